/*
 * Shows a horizontal list of selectable effects above a before/after preview, with an opacity
 * slider and paid unlocks. init inflates the layout and connects an EffectPickDataProvider to an
 * EffectPickAdapter. The presenter, once set, builds thumbnails and reports each finished one back
 * through onEditFinish. Clicking an effect asks the presenter for a rendered preview, which
 * replaces the held preview bitmap on the UI thread, and opens a purchase dialog when the item is
 * locked. Saving either hands the selected effect's json to the presenter on a background thread,
 * or merges the original and the preview at the slider's alpha. Purchase results come back through
 * a Handler, so the list is redrawn on the thread that built the view.
 */
package us.renbenix.image.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import us.renbenix.edit.sdk.core.IPGEditCallback;
import us.renbenix.edit.sdk.view.PGEditCompareGLSurfaceView;
import us.renbenix.image.adapter.AbsDataProvider;
import us.renbenix.image.adapter.EffectPickAdapter;
import us.renbenix.image.adapter.EffectPickDataProvider;
import us.renbenix.image.adapter.EffectPickVHFactory;
import us.renbenix.image.entity.EffectInfo;
import us.renbenix.image.entity.IEffectItem;
import us.renbenix.image.entity.item.AbsPickViewItem;
import us.renbenix.image.entity.item.AdvertItem;
import us.renbenix.image.entity.item.EffectItem;
import us.renbenix.image.present.PickEffectPresenter;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.iap.IapManager;
import us.renbenix.matrix.model.iap.IapProductManager;
import us.renbenix.matrix.model.iap.advvideo.EditPerchaseDialog;
import us.renbenix.matrix.model.iap.callback.PayCallback;
import us.renbenix.matrix.model.iap.callback.PayResult;
import us.renbenix.matrix.model.iap.databean.ProductBean;
import us.renbenix.matrix.model.otto.OttoBus;
import us.renbenix.matrix.model.otto.PhotoSaveFinishEvent;
import us.renbenix.matrix.model.statistics.AppsflyerEvent;
import us.renbenix.matrix.model.utils.BitmapUtil;
import us.renbenix.matrix.model.utils.storage.FileUtils;
import us.renbenix.matrix.ui.activity.MatrixResultActivity;

public class EffectPickView extends FrameLayout implements IPickView, EffectItem.EffectClickListener, AdvertItem.AdvClickListener, IPGEditCallback {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private EffectPickAdapter mPickAdapter;
    private EffectPickDataProvider mDataProvider;
    private LinearLayoutManager mLayoutManager = null;
    private RecyclerView mRecyclerView;
    private PickEffectPresenter mPresenter;
    private PGEditCompareGLSurfaceView mPreviewIv;
    /**
     * Original photo supplied by showOriginPreviewPhoto. It is shown for position 0 and used as
     * the base layer when merging, and it is never recycled here.
     */
    private Bitmap mOriginBmp;
    /**
     * Latest rendered preview, owned by this view: each new result recycles the previous one, and
     * recycle() frees it.
     */
    private Bitmap mPreviewBtm;
    private String mInputPath;
    private ImageView mOriginIv;
    private SeekBar mSeekBar;
    private SavePhotoListener savePhotoListener;
    /**
     * Preview opacity in the 0 to 255 range, derived from the slider's 0 to 100 progress and
     * passed to the merge on save.
     */
    private int mSeekBarAlpha;
    private IapManager mIAPManager;
    /**
     * Only the most recently shown dialog is kept, so dismissPerchaseDialog closes that one.
     */
    private EditPerchaseDialog perchaseDialog;

    public void setOnSavePhotoListener(SavePhotoListener savePhotoListener) {
        this.savePhotoListener = savePhotoListener;
    }

    public EffectPickView(Context context) {
        super(context);
        init();
    }

    public EffectPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EffectPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("NewApi")
    public EffectPickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here, so all inflation paths get the same layout, adapter and slider
     * setup.
     */
    private void init() {
        mContext = getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        mLayoutInflater.inflate(R.layout.view_effect_pick, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.effect_pick_rv);
        mPreviewIv = (PGEditCompareGLSurfaceView) findViewById(R.id.effect_pick_preview_iv);
        mSeekBar = (SeekBar) findViewById(R.id.seek_alpha);
        mOriginIv = (ImageView) findViewById(R.id.effect_pick_origin_iv);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The provider receives this view as its IPickView and both click listeners before its
        // data is built.
        mDataProvider = new EffectPickDataProvider(mContext, this);
        mDataProvider.setEffectClickListener(this);
        mDataProvider.setAdvClickListener(this);
        mDataProvider.initData();
        EffectPickVHFactory effectPickVHFactory = new EffectPickVHFactory(mContext);
        mPickAdapter = new EffectPickAdapter(effectPickVHFactory, mDataProvider);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mPickAdapter);
        mSeekBar.setProgress(100);
        // Starting at 100 gives 100 / 100 * 255 = 255, a fully opaque preview.
        mSeekBarAlpha = mSeekBar.getProgress() / 100 * 255;
        // The listener is attached after the initial setProgress, so that first change does not
        // pass through it.
        mSeekBar.setOnSeekBarChangeListener(mSeekBarchangeListener);

    }

    public void refreshList() {
        if (mPickAdapter != null) {
            mPickAdapter.notifyDataSetChanged();
        }
    }

    public void setInputPath(String inputPath) {
        mInputPath = inputPath;
    }

    public void setPresenter(PickEffectPresenter presenter) {
        mPresenter = presenter;

        //prepare thumbnail data
        mPresenter.makeAllThumb(this);
    }

    public PickEffectPresenter getPresenter() {
        return mPresenter;
    }

    public String getInputPath() {
        return mInputPath;
    }

    public String getInputUri() {
        return "file://" + mInputPath;
    }

    /**
     * Call this only when the view is finished, because later calls such as selectPosition or
     * onItemClick would reach the nulled fields.
     */
    public void recycle() {
        if (mPreviewBtm != null) {
            mPreviewBtm.recycle();
            mPreviewBtm = null;
        }
        mPickAdapter = null;
        mDataProvider = null;
        mPresenter = null;
    }

    /**
     * 保存处理选中的滤镜
     */
    public void savePhotoInfo() {
        // The processing flag is raised only when there is an item to save, and is cleared in the
        // edit callback of savePhoto.
        EffectItem lastSelectedItem = (EffectItem) mDataProvider.getLastSelectedItem();
        // With no selected item, nothing is saved, the flag stays down and the save listener is
        // not called. The stored item must be an EffectItem, or the cast throws.
        if (lastSelectedItem != null) {
            MatrixResultActivity.sIsProcessPhoto.set(true);
            EffectInfo effectInfo = lastSelectedItem.getEffectInfo();
            String json = effectInfo.json;
            savePhoto(json);
        }
    }

    public void savePhoto(final String json) {
        // begin is captured before the thread starts, so the posted event carries the total time
        // in milliseconds, including thread startup.
        final long begin = System.currentTimeMillis();
        new Thread() {
            @Override
            public void run() {
                super.run();
                mPresenter.makePhoto(json, new IPGEditCallback() {
                    @Override
                    public void onEditFinish(int code, Object result) {
                        // This runs whatever the code is: the flag is cleared and success is
                        // reported on the thread that delivers the callback.
                        MatrixResultActivity.sIsProcessPhoto.set(false);
                        OttoBus.getInstance().post(new PhotoSaveFinishEvent(System.currentTimeMillis() - begin));
                        if (savePhotoListener != null) {
                            savePhotoListener.onSaveSuccess();
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void selectPosition(int position) {
        int lastSelectedPos = getSelectedPosition();
        // Any negative position clears the selection of every effect item and forgets the last
        // selected item.
        if (position < 0) {
            for (AbsPickViewItem item : mDataProvider.getDataList()) {
                if (item instanceof EffectItem) {
                    EffectItem ei = (EffectItem) item;
                    ei.setSelected(false);
                    ei.changeSelectStatus();
                }
            }
            mDataProvider.setLastSelectedItem(null);
        } else if (position != lastSelectedPos) {
            // Reselecting the current position does nothing. The item at position must be an
            // EffectItem, or the cast throws.
            EffectItem selectedItem = (EffectItem) mDataProvider.getItem(position);
            selectedItem.setSelected(true);
            selectedItem.changeSelectStatus();
            // The new item is marked before the old one is cleared. It then becomes the provider's
            // last selected item, which getSelectedPosition reads.
            EffectItem lastItem = (EffectItem) mDataProvider.getLastSelectedItem();
            if (lastItem != null) {
                lastItem.setSelected(false);
                lastItem.changeSelectStatus();
            }
            mDataProvider.setLastSelectedItem(selectedItem);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mPickAdapter;
    }

    @Override
    public int getSelectedPosition() {
        // Delegates to the provider, so it reflects whatever selectPosition last stored.
        return mDataProvider.getLastSelectedPosition();
    }

    @Override
    public AbsDataProvider getDataProvider() {
        return mDataProvider;
    }

    /**
     * show the origin bitmap
     */
    public void showOriginPreviewPhoto(Bitmap originBmp) {
        // The field is set at once, so a click before the post runs already sees it, while the
        // views are updated on the UI thread.
        mOriginBmp = originBmp;
        post(new Runnable() {
            @Override
            public void run() {
                mPreviewIv.setImageViewPhoto(mOriginBmp);
                mOriginIv.setImageBitmap(mOriginBmp);

            }
        });
    }

    @Override
    public void onItemClick(final IEffectItem item) {
        // Advert items go straight to the presenter. Effect items get a preview render and, when
        // locked, a purchase prompt.
        if (item instanceof AdvertItem) {
            mPresenter.onAdvClick((AdvertItem) item);
        } else if (item instanceof EffectItem) {
            final EffectItem ei = (EffectItem) item;

            // When the selection is position 0, the original is shown immediately instead of
            // waiting for the render.
            if (getSelectedPosition() == 0) {
                mOriginIv.setImageBitmap(mOriginBmp);

                mPreviewIv.setImageViewPhoto(mOriginBmp);
            }

            mPresenter.previewPhoto(ei.getEffectInfo(), new IPGEditCallback() {
                @Override
                public void onEditFinish(int code, final Object result) {
                    // Failed or empty renders leave the current preview and its bitmap untouched.
                    if (code == 0 && null != result) {
                        // The callback may not run on the UI thread, so the swap and view updates
                        // are posted, where the old preview is no longer shown or merged.
                        post(new Runnable() {

                            @Override
                            public void run() {
                                if (mPreviewBtm != null) {
                                    mPreviewBtm.recycle();
                                    mPreviewBtm = null;
                                }
                                mPreviewBtm = (Bitmap) result;
                                // The selection is read again when the result arrives, so the
                                // presenter and views follow the current selection, not the one at
                                // click time.
                                mPresenter.setCurrentSelectedIndex(getSelectedPosition());
                                mOriginIv.setImageBitmap(mOriginBmp);
                                // Position 0 shows the original even though the new bitmap is
                                // kept.
                                if (getSelectedPosition() == 0) {

                                    mPreviewIv.setImageViewPhoto(mOriginBmp);
                                } else {
                                    mPreviewIv.setImageViewPhoto(mPreviewBtm);
                                }
                            }
                        });
                    }
                }
            });

            // The preview is requested before this check, so a locked effect still renders behind
            // the purchase dialog. If the position has no product id, no dialog opens.
            if (((EffectItem) item).getIslocked()) {
                String productId = IapProductManager.getProductIdByPosition(getSelectedPosition());
                if (!TextUtils.isEmpty(productId)) {
                    AppsflyerEvent.eventFilterUnlock(productId);
                    ProductBean productInfo = IapProductManager.getProductData(productId, "", "");
                    showPerchaseDialog(productInfo);
                }
            }
        }
    }

    public void onSaveClick() {
        saveEditResualtBitmap();
    }

    public Boolean isCanSave() {
        // A free position allows saving. Otherwise the purchase dialog opens when a product id
        // exists, and false is returned either way.
        if (IapProductManager.isFree(getSelectedPosition())) {
            return true;
        } else {
            String productId = IapProductManager.getProductIdByPosition(getSelectedPosition());
            if (!TextUtils.isEmpty(productId)) {
                AppsflyerEvent.eventFilterUnlock(productId);
                ProductBean productInfo = IapProductManager.getProductData(productId, "", "");
                showPerchaseDialog(productInfo);
            }
            return false;
        }
    }

    private void saveEditResualtBitmap() {
        // Blends the preview over the original at mSeekBarAlpha, for example 127 for a slider at
        // 50. The result is written under a name ending in the current time in milliseconds, so
        // saves made at different times get different names.
        Bitmap resultBmp = BitmapUtil.MergeBitmap(mOriginBmp, mPreviewBtm, mSeekBarAlpha);
        FileUtils.saveBitmap(resultBmp, "edit_origin_bitmap" + System.currentTimeMillis());
    }

    private void showPerchaseDialog(ProductBean mCurCell) {
        // Each call builds a new dialog and replaces the stored reference; the selected position
        // is passed along with the product.
        perchaseDialog = new EditPerchaseDialog(getContext(), R.style.CustomDialog, mCurCell, mOnperchaseClickListenner, getSelectedPosition());
        perchaseDialog.setCanceledOnTouchOutside(false);
        perchaseDialog.show();
    }

    private EditPerchaseDialog.OnperchaseClickListenner mOnperchaseClickListenner = new EditPerchaseDialog.OnperchaseClickListenner() {
        @Override
        public void onPerchase() {
            onClickBuy();
        }

        @Override
        public void onResultSuccess() {
            // Redraws the whole list so that item lock states are refreshed.
            mPickAdapter.notifyDataSetChanged();
        }

    };

    public void onClickBuy() {
        // The manager is created on the first purchase and reused after that.
        if (mIAPManager == null) {
            mIAPManager = new IapManager();
        }

        int position = getSelectedPosition();
        final String productId = IapProductManager.getProductIdByPosition(position);
        if (!TextUtils.isEmpty(productId)) {
            AppsflyerEvent.eventFilterPay(productId);

            // The getContext() cast requires this view to live in an Activity context. The pay
            // callbacks only send Handler messages, so UI work runs on the Handler's thread, and a
            // cancel does nothing.
            mIAPManager.payAnProduct(productId, (Activity) getContext(), new PayCallback() {
                @Override
                public void paySuccess(PayResult payResult) {
                    //refresh UI
                    mHandler.sendEmptyMessage(MSG_PAY_SUCCESS);
                    AppsflyerEvent.eventFilterPayFinished(productId);

                }

                @Override
                public void payCancel(PayResult payResult) {

                }

                @Override
                public void payFailed(PayResult payResult) {
                    mHandler.sendEmptyMessage(MSG_PAY_FAILED);
                }
            });

        }
    }

    public final int MSG_PAY_FAILED = 1003;
    public final int MSG_PAY_SUCCESS = 1004;
    /**
     * Created during construction with the no-argument constructor, so it runs on the looper of
     * the thread that builds this view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PAY_FAILED:
                    Toast.makeText(getContext(), getContext().getString(R.string.iap_pay_failed_exception), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_PAY_SUCCESS:
                    mPickAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onEditFinish(int code, Object result) {
        // code is used as the adapter position of the item whose thumbnail finished. Negative
        // codes are ignored, and result is unused.
        if (code >= 0) {
            final int position = code;
            post(new Runnable() {
                @Override
                public void run() {

                    mPickAdapter.notifyItemChanged(position);

                }
            });
        }

    }

    /**
     * effect seekbar changelistenner
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarchangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The view alpha runs from 0.0 to 1.0, while the merge alpha runs from 0 to 255. For
            // example, 50 gives 0.5 here and 50 * 255 / 100 = 127 below, rounded down by integer
            // division.
            mPreviewIv.setAlpha(progress / 100.0F);
            mSeekBarAlpha = progress * 255 / 100;

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public void dismissPerchaseDialog() {
        // Does nothing if no dialog has been shown yet.
        if (perchaseDialog != null) {
            perchaseDialog.dismiss();
        }
    }
}
