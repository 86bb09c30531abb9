/*
 * Builds the home page's top banner from a configured AdvItem. The caller passes the container and
 * a click listener to the constructor, then calls SetAdvItem and then ShowBanner. ShowBanner
 * creates a fresh HomeTopAdvView and fills its image, button background and texts from the item
 * and the local paths. It logs a display event, tags both clickable views with the item and
 * replaces whatever the container held. With no item set, it still shows the view with its layout
 * defaults and logs "defaultImage".
 */
package us.renbenix.matrix.view.AdView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.statistics.MatrixStatistics;
import us.renbenix.matrix.model.utils.BitmapUtil;
import us.renbenix.matrix.view.HomeTopAdvView;
import us.renbenix.matrix.view.ImgeView.BannerImageView;

public class HomeBranchAdapter {

    private RelativeLayout mParent;
    private AdvItem mBannerData;
    private Context mContext;
    /**
     * Local file path of the button background, read through BitmapUtil.GetBitmapFromLocal, not a
     * URL.
     */
    private String mstrBtnBg;
    private View.OnClickListener mLisenter;

    /**
     * HomeBranchAdapter
     *
     * @param parent RelativeLayout
     */
    public HomeBranchAdapter(Context context, RelativeLayout parent, View.OnClickListener lisenter) {
        mParent = parent;
        mContext = context;
        mLisenter = lisenter;
    }

    /**
     * Sets the banner data and the local path of the button background.
     *
     * @param item AdvItem
     */
    public void SetAdvItem(AdvItem item, String strBtnBg) {
        mBannerData = item;
        mstrBtnBg = strBtnBg;
    }

    /**
     * Show Banner
     */
    public void ShowBanner() {
        // Without a container nothing is built or logged.
        if (mParent != null) {
            HomeTopAdvView topBannerView = new HomeTopAdvView(mContext);
            BannerImageView bannerView = (BannerImageView) topBannerView.findViewById(R.id.iv_banner);
            TextView buttonStart = (TextView) topBannerView.findViewById(R.id.bt_start);
            TextView bannerText = (TextView) topBannerView.findViewById(R.id.banner_text);
            buttonStart.getPaint().setFakeBoldText(true);

            // These empty defaults apply when no item is set; the isEmpty checks below then skip
            // the setText calls, so the layout's own texts stay.
            String btn_text = "";
            String btn_desc = "";
            String imgurl = "";
            if (mBannerData != null) {
                btn_text = mBannerData.btnText;
                btn_desc = mBannerData.desc;
                imgurl = mBannerData.downloadedFilePath;
                // An empty advId is logged as "" and an empty imageUrl as "defaultImage"; for
                // example, an item with advId "x" and no imageUrl logs ("x", "defaultImage").
                MatrixStatistics.onEvent_advShow(mContext, "adv_home_top_banner_display",
                        TextUtils.isEmpty(mBannerData.advId) ? "" : mBannerData.advId,
                        TextUtils.isEmpty(mBannerData.imageUrl) ? "defaultImage" : mBannerData.imageUrl);
            } else {
                MatrixStatistics.onEvent_advShow(mContext, "adv_home_top_banner_display", "", "defaultImage");
            }


            Bitmap bitmap = BitmapUtil.GetBitmapFromLocal(mContext, imgurl);
            // If the local file cannot be decoded, the banner keeps its layout image.
            if (bitmap != null) {
                bannerView.setImageBitmap(bitmap);
            }

            bitmap = BitmapUtil.GetBitmapFromLocal(mContext, mstrBtnBg);
            // The button background is replaced only when the decode succeeded.
            if (bitmap != null && buttonStart != null) {
                Drawable sd = new BitmapDrawable(bitmap);
                buttonStart.setBackgroundDrawable(sd);
            }

            if (!TextUtils.isEmpty(btn_text)) {
                buttonStart.setText(btn_text);
            }
            if (!TextUtils.isEmpty(btn_desc)) {
                bannerText.setText(btn_desc);
            }

            // the click listener reads the banner data from the tag
            bannerView.setTag(mBannerData);
            buttonStart.setTag(mBannerData);
            // Both views share one listener; with no item set, the tag it reads is null.
            bannerView.setOnClickListener(mLisenter);
            buttonStart.setOnClickListener(mLisenter);
            // Clearing first keeps repeated ShowBanner calls from stacking banners in the
            // container.
            mParent.removeAllViews();
            mParent.addView(topBannerView);
        }
    }
}
