/*
 * Hosts the home screen, a ViewPager with one HomeFragmentNew page, plus the hooks that start
 * photo editing. onCreate installs the image filter SDK unless an earlier install reported
 * success, sets up the pager and the edit SDK, starts an upload task, and registers this activity
 * with ProcessByApp and IapCenter; onDestroy undoes those last two. Photos from the camera or a
 * picker come back through onActivityResult and go to startEdit. startEdit picks an output path
 * and opens PhotoEditActivity.
 */
package us.renbenix.matrix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.ProcessByApp.IAppCallback;
import us.renbenix.ProcessByApp.ProcessByApp;
import us.renbenix.c360utilslib.SDCardUtils;
import us.renbenix.edit.sdk.adv.AdvItemOnClick;
import us.renbenix.edit.sdk.adv.PgEditSdkListenerCenter;
import us.renbenix.edit.sdk.core.IPGInstallCallback;
import us.renbenix.image.PhotoEditActivity;
import us.renbenix.image.model.ImageSdkManager;
import us.renbenix.interaction.InteractionFactoryImpl;
import us.renbenix.interaction.WrappedInteraction;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.album.AlbumManager;
import us.renbenix.matrix.model.album.ConfigConstant;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.download.DownLoadFileManager;
import us.renbenix.matrix.model.iap.IapCenter;
import us.renbenix.matrix.model.network.UpLoadTask;
import us.renbenix.matrix.model.utils.SystemUtils;
import us.renbenix.matrix.model.utils.storage.UriUtils;
import us.renbenix.matrix.ui.adapter.HomeFragmentAdapter;
import us.renbenix.matrix.ui.fragment.HomeFragmentNew;

public class HomeActivity extends FragmentActivity implements AdvItemOnClick, IAppCallback {

    private static final String TAG = HomeActivity.class.getSimpleName();
    private ViewPager mViewpager;
    private List<Fragment> mViewpagerList;
    private HomeFragmentAdapter mViewpagerAdapter;
    private AlbumManager mAlbumManager;

    /**
     * Static, so it outlives recreation of this activity within the process. Only initFilter's
     * callback sets it, to true when the install reports code 0.
     */
    public  static  boolean isInstalledFilter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        if (!isInstalledFilter){

            initFilter();
        }
        // InitData must run before InitFragment, which fills the pager only once mViewpagerList
        // exists. InitViews supplies the mViewpager that InitFragment calls setAdapter on.
        InitViews();
        InitData();
        InitFragment();
        InitPGEditSdk();
        new UpLoadTask(this).Execute();
        // Registering lets ProcessByApp call DownLoadApk on this activity. onDestroy sets the
        // callback to null so the shared instance stops pointing at a destroyed activity.
        ProcessByApp.getInstance().SetCallback(this);
        IapCenter.getInstance().initCenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProcessByApp.getInstance().SetCallback(null);
        IapCenter.getInstance().destory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // Code 50016 carries an edited file under "output_file" and opens the result screen.
            // Code 11 is a camera capture. Code 13 is a picked image whose Uri is turned into a
            // file path.
            if(requestCode == 50016) {

                String path = data.getStringExtra("output_file");
                if (!TextUtils.isEmpty(path)) {
                    StartResultActivity(path);
                }
            }else if (requestCode == 11) {

                if (SDCardUtils.hasSDCard()) {
                    // The path comes from createTempImage, not from data, so this branch never
                    // reads the returned Intent.
                    String urlPath = ConfigConstant.createTempImage().getAbsolutePath();

                    startEdit(urlPath);
                }

            } else if(requestCode == 13) {

                Uri uri = data.getData();

                UriUtils uriUtils = new UriUtils();
                // If getPath returns null, startEdit shows a toast and does not open the editor.
                String imgPath = uriUtils.getPath(this, uri);
                startEdit(imgPath);
            }
        }
    }

    private void InitViews() {
        mViewpager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void InitData() {
        mViewpagerList = new ArrayList<>();
        mAlbumManager = new AlbumManager(this);
    }

    // 初始化PGEditSdk
    private void InitPGEditSdk()
    {
        PgEditSdkListenerCenter.InitPgEditCenter(MyApplication.getAppInstance());
        PgEditSdkListenerCenter.GetInstance().setAdvItemClick(this, "9f67b8f990b603f98d6129b1ae9f0e70");
    }

    private void InitFragment() {

        // The list is cleared first, so calling this again does not stack duplicate fragments.
        if(mViewpagerList != null){

            mViewpagerList.clear();
            Fragment homeframent = HomeFragmentNew.InstanceFragment();
            mViewpagerList.add(homeframent);

            FragmentManager fragmentManager = getSupportFragmentManager();
            mViewpagerAdapter = new HomeFragmentAdapter(fragmentManager, mViewpagerList);
            mViewpager.setAdapter(mViewpagerAdapter);
        }
    }

    private void StartResultActivity(String path) {

        Intent intent = new Intent(HomeActivity.this, MatrixResultActivity.class);
        intent.putExtra("save_path", path);
        startActivity(intent);
    }

    @Override
    public void OnClickAdvItem(Activity activity, String interaction, boolean bForceInner) {
        // The interaction string from the ad item decides what the wrapper does; bForceInner is
        // passed through unchanged.
        WrappedInteraction wrappedInteraction = new InteractionFactoryImpl(activity).create(interaction,bForceInner);

        wrappedInteraction.onClick();
    }

    public void startEdit(String path) {

        if(path == null){
            Toast.makeText(this, "Please choose photo first", Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: for a picked "/x/IMG.PNG" this first gives the photo dir plus "1234.jpg". Every
        // "jpg" in that whole string then becomes "png", giving "1234.png". Any other input keeps
        // the .jpg name.
        String outFilePath = SystemUtils.GetMatrixPhotoDir() + System.currentTimeMillis() + ".jpg";
        if (path.toLowerCase().endsWith("png")) {
            outFilePath = outFilePath.replaceAll("jpg", "png");
        }
        jumpToEditActivity(this, path, outFilePath);
    }

    /**
     * Static so that MatrixResultActivity can reuse it. The editor's result returns to the calling
     * activity with request code 100.
     */
    public static void jumpToEditActivity(Activity ac, String inputPath, String outputPath) {

        Intent editIntent = new Intent(ac, PhotoEditActivity.class);
        editIntent.putExtra("input_path", inputPath);
        editIntent.putExtra("output_path", outputPath);
        ac.startActivityForResult(editIntent, 100);
    }

    @Override
    public void DownLoadApk(String url) {

        // Requests that arrive while the activity is finishing, or with an empty URL, are ignored.
        if (isFinishing())
            return;
        if (!TextUtils.isEmpty(url)) {
            DownLoadFileManager.GetInstance().StartDownLoadApk(this,url);
        }
    }

    private void initFilter()
    {
        // A nonzero finish code leaves isInstalledFilter false and shows a network-failure toast,
        // so the next onCreate runs the install again.
        ImageSdkManager.install(new IPGInstallCallback() {
            long  begin;
            @Override
            public void onInstallStart() {

                begin = System.currentTimeMillis();
            }

            @Override
            public void onInstallFinish(int code) {

                if (code == 0){

                    isInstalledFilter = true;
                }else {

                    isInstalledFilter = false;
                    Toast.makeText(HomeActivity.this, getResources().getString(R.string.connect_network_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
