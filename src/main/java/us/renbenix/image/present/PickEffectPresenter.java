package us.renbenix.image.present;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.renbenix.edit.sdk.adv.PgEditSdkListenerCenter;
import us.renbenix.edit.sdk.core.IPGEditCallback;
import us.renbenix.edit.sdk.core.utils.BitmapUtils;
import us.renbenix.image.entity.EffectInfo;
import us.renbenix.image.entity.item.AbsPickViewItem;
import us.renbenix.image.entity.item.AdvertItem;
import us.renbenix.image.entity.item.EffectItem;
import us.renbenix.image.model.ImageSdkManager;
import us.renbenix.image.view.EffectPickView;

/**
 * Presenter of the effect-pick screen. Thumbnails and previews render one at a time on a worker
 * thread, in the order asked; the effect manager of ImageSdkManager is shared, so every render
 * holds the manager's lock.
 */
public class PickEffectPresenter {

    /**
     * Longest side, in pixels, of the effect thumbnails.
     */
    private static final int THUMB_LENGTH = 200;

    private final EffectPickView mView;
    private final ImageSdkManager mSdkManager;
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private final Map<Integer, Bitmap> mThumbs = new ConcurrentHashMap<Integer, Bitmap>();

    private int mMaxLength;
    private String mOrgPath;
    private String mOutputPath;
    private Bitmap mOriginBmp;

    public PickEffectPresenter(EffectPickView view) {
        mView = view;
        mSdkManager = ImageSdkManager.getInstance();
    }

    public void onCreate() {
        mSdkManager.onCreate();
    }

    /**
     * Makes the shared core API again when another filter screen's onDestroy has dropped it.
     */
    public void onResume(Activity activity) {
        mSdkManager.onCreate();
        mSdkManager.onResume(activity);
    }

    public void onPause() {
        mSdkManager.onPause();
    }

    public void onDestroy() {
        mWorker.shutdownNow();
        mSdkManager.onDestroy();
        mThumbs.clear();
    }

    /**
     * Longest side of the original shown on screen (the screen width).
     */
    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public void setOrgPath(String orgPath) {
        mOrgPath = orgPath;
    }

    public void setOutputPath(String outputPath) {
        mOutputPath = outputPath;
    }

    /**
     * The view reports the adapter position whose preview it shows. Nothing here depends on it:
     * previews and saves carry their effect's json.
     */
    public void setCurrentSelectedIndex(int index) {
    }

    /**
     * The thumbnail rendered for an adapter position, or null while it is not ready.
     */
    public Bitmap getEffectThumbBmp(int position) {
        return mThumbs.get(position);
    }

    /**
     * On the worker: loads the screen-sized original and hands it to the view, then renders the
     * thumbnail of every effect item in the view's list and reports its adapter position to
     * callback once it is kept.
     */
    public void makeAllThumb(final IPGEditCallback callback) {
        final List<Integer> positions = new ArrayList<Integer>();
        final List<String> jsons = new ArrayList<String>();
        List<AbsPickViewItem> items = mView.getDataProvider().getDataList();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof EffectItem) {
                positions.add(i);
                jsons.add(((EffectItem) items.get(i)).getEffectInfo().json);
            }
        }
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap origin = BitmapUtils.scalePicture(mOrgPath, mMaxLength, true);
                if (origin == null) {
                    return;
                }
                mOriginBmp = origin;
                mView.showOriginPreviewPhoto(origin);
                Bitmap thumbSrc = BitmapUtils.scalePicture(mOrgPath, THUMB_LENGTH, true);
                for (int i = 0; i < positions.size() && !Thread.currentThread().isInterrupted(); i++) {
                    final int position = positions.get(i);
                    synchronized (mSdkManager) {
                        mSdkManager.previewPhoto(thumbSrc, jsons.get(i), new IPGEditCallback() {
                            @Override
                            public void onEditFinish(int code, Object result) {
                                if (code == 0 && result instanceof Bitmap) {
                                    mThumbs.put(position, (Bitmap) result);
                                    callback.onEditFinish(position, result);
                                }
                            }
                        });
                    }
                }
                thumbSrc.recycle();
            }
        });
    }

    /**
     * On the worker: renders the effect on the screen-sized original; callback gets 0 and a new
     * bitmap, or a negative code and null when there is no original.
     */
    public void previewPhoto(final EffectInfo effectInfo, final IPGEditCallback callback) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mSdkManager) {
                    mSdkManager.previewPhoto(mOriginBmp, effectInfo.json, callback);
                }
            }
        });
    }

    /**
     * Renders the full-size input with the effect json to the output path, on the calling thread.
     */
    public void makePhoto(String json, IPGEditCallback callback) {
        synchronized (mSdkManager) {
            mSdkManager.makePhoto(mOrgPath, mOutputPath, json, callback);
        }
    }

    /**
     * Opens the ad's link through the click hook the host app registered with the edit engine.
     */
    public void onAdvClick(AdvertItem item) {
        PgEditSdkListenerCenter.GetInstance().getAdvItemClick()
                .OnClickAdvItem((Activity) mView.getContext(), item.getClickUrl(), item.getForceInnerBrowser());
    }
}
