/*
 * Shows the settings screen. After binding the layout, it hides the purchase-recovery, ad-family
 * and store-rating rows whose conditions fail, then sends each row click to an action. Purchase
 * recovery calls IapManager with a callback that records the outcome in mHasRecoverySucceed and
 * posts a message to handler, whose MyHandler shows a success or failure toast on the thread that
 * created the activity. Once a recovery has succeeded, later clicks show the success toast without
 * asking IapManager again.
 */
package us.renbenix.matrix.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Map;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.AdvFamilyManager;
import us.renbenix.camera360family.webview.WebViewActivity;
import us.renbenix.interaction.InteractionFactoryImpl;
import us.renbenix.interaction.WrappedInteraction;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.iap.IapManager;
import us.renbenix.matrix.model.iap.callback.RecoveryCallback;

/**
 * Setting
 */
public class SettingActivity extends FragmentActivity {
    /**
     * Asset URL passed to WebViewActivity under the web_view_url extra, so the policy page is read
     * from the app's own assets.
     */
    private final String PRIVACY_LOCAL_HTML = "file:///android_asset/privacy.html";
    /**
     * Store listing prefix; toGooglePlay appends getPackageName() to it.
     */
    private final String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=";

    @BindView(R.id.recovery_purchase_layout)
    RelativeLayout mRecoveryPurchaseLayout;
    @BindView(R.id.ad_family_layout)
    RelativeLayout mAdFamilyLayout;
    @BindView(R.id.encourage_latyout)
    RelativeLayout mEncourageLayout;

    private IapManager mIAPManager;
    /**
     * Written only by the recovery callbacks; a failure resets it to false, so the next click
     * tries recovery again.
     */
    private Boolean mHasRecoverySucceed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because binding looks up the row views in the inflated
        // layout.
        ButterKnife.bind(this);
        // Created before initViewStatus, which asks it whether in-app purchase is supported.
        mIAPManager = new IapManager();
        initViewStatus();
    }

    private void initViewStatus() {
        boolean mSupportIAP = mIAPManager.checkIfSupportIAP();
        if (!mSupportIAP) {
            mRecoveryPurchaseLayout.setVisibility(RelativeLayout.GONE);
        }

        // The row stays only when an item exists for this fixed key and AdvFamilyManager accepts
        // it as family data.
        AdvItem advItem = AdvConfigManager.getInstance().getItemHightPrioritys("87924f752153c5ba29d47cbb868f7ff7");
        if (advItem == null || !AdvFamilyManager.isFamilyData(advItem)) {
            mAdFamilyLayout.setVisibility(RelativeLayout.GONE);
        }

        try {
            // The rating row stays only when this activity's UMENG_CHANNEL meta-data equals
            // GoogleMarket, so an absent value hides it. Any exception here, including a missing
            // meta-data bundle, leaves the row visible.
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            String msg = info.metaData.getString("UMENG_CHANNEL");
            if (!"GoogleMarket".equals(msg)) {
                mEncourageLayout.setVisibility(RelativeLayout.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.encourage_latyout)
    public void toGooglePlay() {
        String url = GOOGLE_PLAY_URL + getPackageName();
        InteractionFactoryImpl factory = new InteractionFactoryImpl(this);
        WrappedInteraction interaction = factory.create(url, false);
        interaction.onClick();
    }

    @OnClick(R.id.privacy_latyout)
    public void toPrivacy() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("web_view_url", PRIVACY_LOCAL_HTML);
        startActivity(intent);
    }

    @OnClick(R.id.ad_family_layout)
    public void toAdFamily() {
        // Looks the item up again at click time instead of reusing the one checked in
        // initViewStatus, and opens the family page only if it is still family data.
        AdvItem advItem = AdvConfigManager.getInstance().getItemHightPrioritys("87924f752153c5ba29d47cbb868f7ff7");
        if (AdvFamilyManager.isFamilyData(advItem)) {
            AdvFamilyManager.startFamily(this, "87924f752153c5ba29d47cbb868f7ff7");
        }
    }

    @OnClick(R.id.header_bar_back)
    public void acitionBarBackPressed() {
        onBackPressed();
    }

    @OnClick(R.id.recovery_purchase_layout)
    public void buttonRecoveryClick() {
        // Stops repeat clicks after a success from starting a second recovery request.
        if (mHasRecoverySucceed) {
            Toast.makeText(SettingActivity.this, getResources().getString(R.string.iap_recovery_success), Toast.LENGTH_SHORT).show();
            return;
        }
        mIAPManager.recoveryManual(new RecoveryCallback() {
            @Override
            public void unlockProduct(Map<String, Boolean> unlocked) {
                mHasRecoverySucceed = true;
                // The callback touches no views; it posts a message so handler shows the toast on
                // the thread whose looper it was created with.
                Message message = new Message();
                message.what = RECOVERY_SUCCESS;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(String error) {
                mHasRecoverySucceed = false;
                Message message = new Message();
                message.what = RECOVERY_FAILED;
                handler.sendMessage(message);
            }
        });
    }

    private Handler handler = new MyHandler();
    /**
     * Kept final with literal values because MyHandler's switch uses them as case labels; any
     * other what value, RECOVERY_FAILED included, takes the default branch and shows the failure
     * toast.
     */
    private final int RECOVERY_SUCCESS = 200;
    private final int RECOVERY_FAILED = 400;

    /**
     * A non-static inner class, so it can reach SettingActivity.this and getResources for its
     * toasts.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECOVERY_SUCCESS:
                    Toast.makeText(SettingActivity.this, getResources().getString(R.string.iap_recovery_success), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(SettingActivity.this, getResources().getString(R.string.iap_recovery_failed), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
