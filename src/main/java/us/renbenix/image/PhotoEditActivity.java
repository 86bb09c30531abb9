/*
 * Hosts the photo filter picker screen. It reads an input and output image path from its launching
 * Intent, hands them and the screen width to a PickEffectPresenter, and wires that presenter to
 * the EffectPickView in both directions. Lifecycle callbacks are forwarded to the presenter and
 * the view, and purchase results are passed to IapCenter. The back, share and save buttons are
 * handled by the activity. On save or share, the view is stored in SaveInstanceProxy and the
 * result activity is started. Before setup, the filter SDK install is requested if the shared
 * HomeActivity flag says it is not yet installed.
 */
package us.renbenix.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import us.renbenix.edit.sdk.base.utils.ApiHelper;
import us.renbenix.edit.sdk.core.IPGInstallCallback;
import us.renbenix.image.model.ImageSdkManager;
import us.renbenix.image.present.PickEffectPresenter;
import us.renbenix.image.view.EffectPickView;
import us.renbenix.image.view.SaveInstanceProxy;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.iap.IapCenter;
import us.renbenix.matrix.ui.activity.HomeActivity;
import us.renbenix.matrix.ui.activity.MatrixResultActivity;

public class PhotoEditActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = PhotoEditActivity.class.getSimpleName();

    /**
     * Extra keys the caller uses for the source image path and the destination file path; an
     * absent extra leaves the matching field null, and that null is passed on to the presenter and
     * view.
     */
    public static final String KEY_INPUT_PATH = "input_path";
    public static final String KEY_OUTPUT_PATH = "output_path";
    
    /**
     * 屏幕宽度
     */
    private static int mScreenWidth = 0;

    /**
     * 初始化相关组件
     */
    private PickEffectPresenter mPresenter;
    private EffectPickView mEffectPickView;
    private RelativeLayout mBackRl;
    private RelativeLayout mShareRl;
    private RelativeLayout mSaveRl;

    private String inputPath;
    private String outputPath;


    /**
     * Receives the EffectPickView at save time, just before MatrixResultActivity is started.
     */
    private SaveInstanceProxy mSaveInstanceProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), because init() looks up views by id.
        setContentView(R.layout.activity_effect_pick);
        // The install is only requested here; init() runs straight after the request and does not
        // wait for the callback in initFilter to report success.
        if (!HomeActivity.isInstalledFilter) {
            initFilter();
        }
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //回调IAP的处理结果
        IapCenter.getInstance().payActivityResult(requestCode, resultCode, data);
        mEffectPickView.dismissPerchaseDialog();
    }


    /**
     * 初始化
     */
    private void init() {

        mSaveInstanceProxy = new SaveInstanceProxy(this);

        //清除内存中的缓存图片
        ImageLoader.getInstance().clearMemoryCache();

        mEffectPickView = (EffectPickView) findViewById(R.id.effect_pick_epv);
        mBackRl = (RelativeLayout) findViewById(R.id.effect_pick_back_rl);
        mBackRl.setOnClickListener(this);
        mShareRl = (RelativeLayout) findViewById(R.id.effect_pick_share_rl);
        mShareRl.setOnClickListener(this);
        mSaveRl = (RelativeLayout) findViewById(R.id.effect_pick_save_rl);
        mSaveRl.setOnClickListener(this);


        // Both paths stay null when there is no Intent or when the extras are missing.
        Intent intent = getIntent();
        if (null != intent) {
            inputPath = intent.getStringExtra(KEY_INPUT_PATH);
            //图片输出的地址
            outputPath = intent.getStringExtra(KEY_OUTPUT_PATH);
        }

        // Must run before setMaxLength, because it fills the static width; on a 1080-pixel-wide
        // display the presenter receives 1080 as its max length.
        getScreenWidth();
        
        // The presenter is built around the view, and then the view is given the presenter, so
        // each refers to the other; onCreate runs before the path and size setters.
        mPresenter = new PickEffectPresenter(mEffectPickView);
        mPresenter.onCreate();
        mPresenter.setMaxLength(mScreenWidth);
        mPresenter.setOrgPath(inputPath);
        //设置输出文件的绝对路径
        mPresenter.setOutputPath(outputPath);

        mEffectPickView.setInputPath(inputPath);
        mEffectPickView.setPresenter(mPresenter);
    }



    /**
     * 获取屏幕宽度
     */
    public void getScreenWidth() {
        // Zero means not measured yet; the field is static, so the first instance measures it and
        // later instances in the same process reuse the cached width.
        if (mScreenWidth == 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mScreenWidth = dm.widthPixels;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
        // The keep-screen-on window flag is cleared on pause only when
        // ApiHelper.AFTER_ICE_CREAM_SANDWICH is true.
        if (ApiHelper.AFTER_ICE_CREAM_SANDWICH) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null != mPresenter) {
            mPresenter.onResume(this);
        }
        if (ApiHelper.AFTER_ICE_CREAM_SANDWICH) {
            // The status bar is hidden again and the pick list refreshed on every return to the
            // foreground, not only on the first.
            getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
        }
        if (mEffectPickView != null) {
            mEffectPickView.refreshList();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is torn down first, then the view releases its resources.
        if (null != mPresenter){
            mPresenter.onDestroy();
        }
        mEffectPickView.recycle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the key, so the default back handling
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.effect_pick_back_rl:
                finish();
                break;
            // Share and save take the same path; when isCanSave() is false, nothing happens for
            // either button.
            case R.id.effect_pick_share_rl:
            case R.id.effect_pick_save_rl:
                if (mEffectPickView.isCanSave()) {
                    // Order matters: the view performs its save, is then handed to the proxy, and
                    // only then is the result activity launched, with an Intent that carries no
                    // extras.
                    mEffectPickView.onSaveClick();
                    //设置mEffectPickView
                    mSaveInstanceProxy.setEffectPickView(mEffectPickView);

                    Intent intent = new Intent(this, MatrixResultActivity.class);
                    startActivity(intent);
                } 
                break;
            default:
                break;
        }
    }


    private void initFilter() {

        ImageSdkManager.install(new IPGInstallCallback() {
            @Override
            public void onInstallStart() {

            }

            @Override
            public void onInstallFinish(int errorCode) {

                // 0 表示安装成功
                if (errorCode == 0) {
                    HomeActivity.isInstalledFilter = true;
                } else {
                    HomeActivity.isInstalledFilter = false;
                    Toast.makeText(PhotoEditActivity.this, getResources().getString(R.string.connect_network_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
