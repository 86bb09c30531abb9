/*
 * Splash activity. It configures AppsFlyer tracking with ids from string resources and the device
 * IMEI as the customer user id, then adds an AdvFragment to guide_container with itself as the
 * fragment's listener. When the fragment calls onAdsFinish, HomeActivity is started and this
 * activity finishes, so Back from the home screen does not return here.
 */
package us.renbenix.matrix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.appsflyer.AppsFlyerLib;

import us.renbenix.matrix.R;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.utils.SystemUtils;
import us.renbenix.matrix.ui.fragment.AdvFragment;

public class WelcomeActivity extends FragmentActivity implements AdvFragment.IWelcomeAdsListener {
    AdvFragment mFragmemtAdv;
    /**
     * Tag the fragment is added under, which lets the fragment manager find it again.
     */
    String TAG = "welecomfragment";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welecom);
        AppsFlyerLib.getInstance().setGCMProjectID(getResources().getString(R.string.appsfly_gcm_id));
        AppsFlyerLib.getInstance().startTracking(MyApplication.getAppInstance(), getResources().getString(R.string.appsfly_id));
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setCustomerUserId(SystemUtils.getIMEI(this));
        // The listener is set on the fragment before the transaction adds it, so it is already in
        // place when the fragment starts running.
        InitFragment();
        showFragments();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void InitFragment(){
        mFragmemtAdv =new AdvFragment();
        mFragmemtAdv.SetIwelcomLisetner(this);
    }
    private void showFragments(){
        FragmentTransaction trans=getSupportFragmentManager().beginTransaction();
        trans.add(R.id.guide_container,mFragmemtAdv,TAG);
        trans.commit();
    }

    @Override
    public void onAdsFinish() {
        Intent intent=new Intent(WelcomeActivity.this,HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
