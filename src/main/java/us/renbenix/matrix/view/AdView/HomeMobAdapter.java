/*
 * Shows a Mobvista native ad as the home top banner using two slots. mAdvUnUsed holds a loaded ad
 * whose image may not be on disk yet, and mAdvUsed holds the ad currently shown. RefreshAdv loads
 * a campaign into the unused slot and starts preloading its image. When that image lands, or on
 * onResume, RefreshUI promotes the ad to the used slot, starts loading the next ad at once and
 * rebuilds the banner view. isReady reports whether a banner is shown and, as a side effect,
 * retries image loads or fetches new ads.
 */
package us.renbenix.matrix.view.AdView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobvista.msdk.out.Campaign;

import java.io.File;
import java.util.List;

import us.renbenix.admobvista.ActivityStatusListener;
import us.renbenix.admobvista.AdvBigItem;
import us.renbenix.admobvista.Interface.AdDataCallBack;
import us.renbenix.admobvista.MobVistaManager;
import us.renbenix.admobvista.MobvistaCache;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.statistics.MatrixStatistics;
import us.renbenix.matrix.model.utils.BitmapUtil;
import us.renbenix.matrix.model.utils.DisplayUtil;
import us.renbenix.matrix.view.HomeTopAdvView;
import us.renbenix.matrix.view.ImgeView.BannerImageView;

public class HomeMobAdapter implements ActivityStatusListener {
    private ViewGroup mParentView;
    private MobvistaCache mMobvistaCache;
    private Context mContext;
    /**
     * Loaded ad waiting for its image file; it is cleared when RefreshUI promotes it.
     */
    private AdvBigItem mAdvUnUsed;
    /**
     * Ad on screen now; it changes only on the next promotion.
     */
    private AdvBigItem mAdvUsed;
    private String mAdvId;
    /**
     * Time of the last successful load; together with mRetryLoadTimes it limits image retries to
     * one hour.
     */
    private long mGetAdvTime = 0;
    /**
     * Image preload attempts for the pending ad; a load sets it to 1 because it preloads once
     * itself.
     */
    private int mRetryLoadTimes = 0;
    /**
     * Set once and never reset in this class, so only the first finished image redraws from the
     * listener; later redraws come from onResume.
     */
    private Boolean isForceShow = false;

    /**
     * HomeMobAdapter
     *
     * @param RootView ViewGroup
     */
    public HomeMobAdapter(Context context, ViewGroup RootView, int mobIndex) {
        // With a null root nothing is set; RefreshAdv and RefreshUI then do nothing, so mAdvUnUsed
        // stays null and isReady never reaches the cache.
        if (RootView != null) {
            mParentView = RootView;
            mContext = context;
            // The index selects one cache from the shared manager.
            mMobvistaCache = MobVistaManager.getInstance().getMobCache(mobIndex);
        }
    }

    private MobvistaCache.OnAdvImgLoadedListener mOnAdvImgLoadedListener = new MobvistaCache.OnAdvImgLoadedListener() {
        @Override
        public void onLoaded(String imgUrl) {
            if (!isForceShow) {
                isForceShow = true;
                RefreshUI();
            }
        }
    };

    /**
     * @param advid String
     */
    public void SetAdvId(String advid) {
        mAdvId = advid;
    }

    @Override
    public void onResume() {
        // Coming back to the screen promotes a pending ad whose image is now on disk; otherwise
        // the current banner stays.
        RefreshUI();
    }

    @Override
    public void onParentStop() {

    }

    public void Preload ()
    {
        if (mMobvistaCache != null) {
            mMobvistaCache.preload();
        }
    }

    /**
     * @return true if an ad is shown or its image is ready
     */
    public boolean isReady() {
        boolean retval = false;

        // With no ad at all, a load starts and the result is false.
        if (mAdvUnUsed == null && mAdvUsed == null) {
            RefreshAdv();
        } else {
            if (mAdvUnUsed == null) {
                RefreshAdv();
            } else {
                // True as soon as the pending image is on disk, even before anything is shown; the
                // next RefreshUI will show it.
                if (mMobvistaCache.CheckAdvBigItemFileExiste(mAdvUnUsed)) {
                    return true;
                }

                // retry the image load a few times within an hour of getting the ad, otherwise load a new ad
                if (mRetryLoadTimes < 3 && (System.currentTimeMillis() - mGetAdvTime <= (60 * 60 * 1000))) {
                    // Example: a load sets the count to 1. The next two isReady calls retry,
                    // raising it to 2 and then 3. The third call sees 3 and loads a new ad. After
                    // an hour, any call loads a new ad.
                    mRetryLoadTimes++;
                    mMobvistaCache.PreLoadAdvImage(mAdvUnUsed, mOnAdvImgLoadedListener);
                } else {
                    RefreshAdv();
                }
            }

            // A banner already on screen counts as ready while the next ad is still pending.
            if (mAdvUsed != null) {
                retval = true;
            }
        }

        return retval;
    }

    public void RefreshAdv() {
        if (mMobvistaCache != null) {
            mMobvistaCache.load(new AdDataCallBack() {

                @Override
                public void onAdLoaded(List<Campaign> list, int template) {
                    // Replaces any earlier pending ad and restarts its timing and retry count.
                    mAdvUnUsed = mMobvistaCache.ConstructBigItemSingle(list, template);
                    mGetAdvTime = System.currentTimeMillis();
                    mRetryLoadTimes = 1;
                    mMobvistaCache.PreLoadAdvImage(mAdvUnUsed, mOnAdvImgLoadedListener);
                }



                @Override
                public void onAdClick(Campaign campaign) {
                    // Clicks are logged under the id from SetAdvId, which is null if it was never
                    // set.
                    MatrixStatistics.onEvent_advClick(MyApplication.getAppContext(), "adv_home_top_banner_click", mAdvId, "");
                }

                @Override
                public boolean isUICallback() {
                    return true;
                }

                // Errors are ignored; the slots keep their values, and a later isReady call tries
                // again.
                @Override
                public void onAdLoadError(String s) {
                }
            });
        }
    }

    private void RefreshUI() {
        // Promotion happens only when the cache reports the pending ad's image file present.
        if (mMobvistaCache != null && mMobvistaCache.CheckAdvBigItemFileExiste(mAdvUnUsed)) {
            mAdvUsed = mAdvUnUsed;
            mAdvUnUsed = null;
            // The next ad is requested right away, so one can be waiting for the following
            // onResume.
            RefreshAdv();
            if (mAdvUsed != null) {
                // Only the item's first campaign is displayed.
                Campaign entry = mAdvUsed.mMultiCampaign.get(0);
                String title = entry.getAdCall();
                if (title != null) {
                    title = title.trim();
                }
                String appDesc = entry.getAppDesc();
                HomeTopAdvView topBannerView = new HomeTopAdvView(mContext);

                BannerImageView big_photo = (BannerImageView) topBannerView.findViewById(R.id.iv_banner);
                View layoutParentImage = topBannerView.findViewById(R.id.layout_ImageView);

                TextView tv_title = (TextView) topBannerView.findViewById(R.id.banner_text);
                TextView btnInstall = (TextView) topBannerView.findViewById(R.id.bt_start);
                FrameLayout facebookParent = (FrameLayout) topBannerView.findViewById(R.id.ad_choice);

                if (!TextUtils.isEmpty(appDesc)) {
                    tv_title.setText(appDesc);
                }

                if (!TextUtils.isEmpty(title)) {
                    // The call-to-action is padded with spaces; "Open" is used when there is none.
                    String btnText = "  " + title + "  ";
                    btnInstall.setText(btnText);
                } else {
                    btnInstall.setText("  Open  ");
                }

                // Uses the SDK's cached image file if it exists; otherwise it downloads through
                // AdvConfigManager and sets the image on success, keeping the layout image on
                // failure.
                String path = mMobvistaCache.GetFileSdkPath(entry.getImageUrl());
                File file = new File(path);
                String finaUrl = entry.getImageUrl();
                if (file.exists()) {
                    finaUrl = path;
                    Bitmap bitmap = BitmapUtil.GetBitmapFromLocal(mContext, finaUrl);
                    big_photo.setImageBitmap(bitmap);
                } else {
                    AdvConfigManager.getInstance().loadImage(finaUrl, new AdvDownLoadLisenter() {
                        @Override
                        public void onLoadProgress(String strURL, int value) {

                        }

                        @Override
                        public void onLoadSuccess(String strURL, String strPath) {
                            File file = new File(strPath);
                            if (file.exists()) {
                                Bitmap bitmap = BitmapUtil.GetBitmapFromLocal(mContext, strPath);
                                big_photo.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(String strURL, int lErrorCode, String strErrorDesc) {

                        }
                    });
                }

                // type 3 ads show a facebook icon in the ad choice corner
                int advType = entry.getType();
                if (advType == 3) {
                    // The icon is a 15 dp square, converted to pixels for this display.
                    int px = DisplayUtil.dpToPx(mContext, 15);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(px, px);
                    ImageView imageView = new ImageView(mParentView.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageResource(R.drawable.facebook_icon);
                    facebookParent.addView(imageView, layoutParams);
                    facebookParent.setVisibility(View.VISIBLE);
                }
                // The cache registers the new view for this campaign; the old banner is then
                // replaced and a display event is logged.
                mMobvistaCache.registerView(mContext, topBannerView, layoutParentImage, entry);
                mParentView.removeAllViews();
                mParentView.addView(topBannerView);
                MatrixStatistics.onEvent_advShow(MyApplication.getAppContext(), "adv_home_top_banner_display", mAdvId, "");
            }
        }
    }
}
