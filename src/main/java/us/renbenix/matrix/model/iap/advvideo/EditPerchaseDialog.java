/*
 * Dialog that offers two ways to unlock a paid feature: a buy button handed to the caller's
 * OnperchaseClickListenner, and an ad image and button that report the click and open the
 * advertised link. The constructor loads ad data for the position from EditUnlockAdvManager.
 * onCreate inflates and sizes the layout, binds views with ButterKnife, then calls init to fill
 * them, so the bound fields are usable only after that order. Without ad data the ad button is
 * hidden and a default image is shown; without IAP support the buy button is hidden.
 */
package us.renbenix.matrix.model.iap.advvideo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import us.renbenix.admobvista.Utils.Util;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.DownLoadImage.AdvImageDownloader;
import us.renbenix.advconfigdata.Utils.AdvUtils;
import us.renbenix.interaction.InteractionFactoryImpl;
import us.renbenix.interaction.WrappedInteraction;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.databean.UnlockAdvItemBean;
import us.renbenix.matrix.model.iap.IapManager;
import us.renbenix.matrix.model.iap.databean.ProductBean;
import us.renbenix.matrix.model.manager.EditUnlockAdvManager;
import us.renbenix.matrix.model.statistics.MatrixStatistics;
import us.renbenix.matrix.model.utils.SystemUtils;
import us.renbenix.matrix.view.ImgeView.SelectRoundImageView;

public class EditPerchaseDialog extends Dialog  implements View.OnClickListener {
    @BindView(R.id.perchase_button)
    TextView mPerchaseTextButton;

    @BindView(R.id.ad_button)
    TextView mAdFreeButton;

    @BindView(R.id.album)
    SelectRoundImageView mAlbumImage;


    private UnlockAdvItemBean mAdvData;
    private ProductBean mData;
    private OnperchaseClickListenner mPerchaseListener;

    public EditPerchaseDialog(Context context, int themeResId,
                              ProductBean cell, OnperchaseClickListenner perchaseListener, int position) {
        super(context, themeResId);
        mData = cell;
        mPerchaseListener = perchaseListener;
        // The position is turned into a string key, the same key IapProductManager.isFree uses for
        // ad unlocks.
        mAdvData = EditUnlockAdvManager.getInstance().getAdvDataByProductId(("" + position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind, which finds the views inside the content view set
        // here.
        setContentViewAndWidth();
        ButterKnife.bind(this);
        init();
    }

    /**
     * 设置Dialog 的宽度
     */
    private void setContentViewAndWidth() {
        //获取View的宽
        View contentView = LayoutInflater.from(getContext()).
                inflate(R.layout.edit_dialog_perchase_and_adv, null);
        RelativeLayout contentLayout = (RelativeLayout) contentView.findViewById(R.id.content_layout);
        SelectRoundImageView album = (SelectRoundImageView) contentView.findViewById(R.id.album);

        int screenWidth = SystemUtils.getScreenSize()[0];
        // One 68 dp value covers the left and right margins together.
        int marginLeftAndRightPix = Util.dpToPixel(68);

        int width = screenWidth - marginLeftAndRightPix;
        // 宽是高的1.91倍
        int albumHeight = (int) (width / 1.91);

        //设置view的宽
        contentLayout.getLayoutParams().width = width;
        //设置曝光图的高
        album.getLayoutParams().height = albumHeight;

        setContentView(contentView);
    }

    /**
     * 进行初始化处理
     */
    private void init() {
        //初始化购买的显示信息
        mPerchaseTextButton.setText(getContext().getResources().getString(R.string.edit_buy_text)
                + mData.getCurrency() + mData.getPrice());


        if (mAdvData == null) {
            //没有广告数据时隐藏广告按钮
            mAdFreeButton.setVisibility(View.GONE);
            mAlbumImage.setImageResource(R.drawable.edit_perchase_dialog_default_album);
        } else {
            AdvImageDownloader mAdvImageDownloader = AdvConfigManager.getInstance().getImageDownloader();
            // Prefers the locally cached copy; an empty path means it is not cached, so the remote
            // URL is used instead.
            String uri = mAdvImageDownloader.getDownloadedImageCachePath(MyApplication.getAppContext(), mAdvData.getImage().getUrl());
            if (TextUtils.isEmpty(uri)) {
                uri = mAdvData.getImage().getUrl();
            } else {
                uri = "file://" + uri;
            }
            ImageLoader.getInstance().displayImage(uri, mAlbumImage);
            // A display event is recorded only when an ad image is actually shown.
            MatrixStatistics.BDStatistic(MatrixStatistics.BD_EVENT_DISPLAY, mAdvData.getId(), MatrixStatistics.ADV_STATISTIC_VALUE_UNLOCK);
        }

        mAdFreeButton.setText(getContext().getResources().getString(R.string.edit_perchase_dialog_ad_button_text));

        //如果不支持IAP,则直接隐藏按钮;
        IapManager iapManager = new IapManager();
        if (!iapManager.checkIfSupportIAP()) {
            mPerchaseTextButton.setVisibility(View.GONE);
        }
    }



    @Override
    @OnClick({R.id.perchase_button, R.id.ad_button , R.id.btn_close})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The ad button is visible only when mAdvData is non-null, and this branch
            // dereferences it without a check.
            case R.id.ad_button:
                //上报广告点击行为
                uploadClickEventToThird();
                MatrixStatistics.BDStatistic(MatrixStatistics.BD_EVENT_CLICK, mAdvData.getId(), MatrixStatistics.ADV_STATISTIC_VALUE_UNLOCK);
                //安装app
                installApp();
                // The dialog closes after the link is opened; the purchase branch below leaves
                // closing to the caller.
                dismiss();
                break;
            case R.id.perchase_button:
                //执行购买操作
                mPerchaseListener.onPerchase();
                break;
            case R.id.btn_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 对曝光图进行点击行为处理
     */
    private void installApp() {
        Toast.makeText(getContext(), getContext().getResources().getString(
                R.string.start_install_app), Toast.LENGTH_SHORT).show();
        //将该包名加入到点击队列当中
        EditUnlockAdvManager.getInstance().addClickPackage(mAdvData.getPkgName());
        String advUrl = mAdvData.getLink();
        InteractionFactoryImpl interactionFactory =
                new InteractionFactoryImpl(getContext());
        WrappedInteraction wrappedInteraction =
                interactionFactory.create(advUrl, false);
        wrappedInteraction.onClick();
    }

    /**
     * 上报点击数据到第三方
     */
    private void uploadClickEventToThird() {
        // Returns early when there are no click-tracking URLs to report.
        if (mAdvData.getClick() == null || mAdvData.getClick().size() == 0) {
            return;
        }

        // The requests run on a new thread, off the UI thread; because the try wraps the whole
        // loop, an exception on one URL ends the loop and the remaining URLs are not requested.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < mAdvData.getClick().size(); i++) {
                        AdvUtils.get(mAdvData.getClick().get(i));
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }


    /**
     * Callback implemented by the dialog's caller; only onPerchase is invoked from this dialog.
     */
    public interface OnperchaseClickListenner {
        /**
         * 购买IAP过程中的监听动作
         */
        void onPerchase();


        void onResultSuccess();
    }
}
