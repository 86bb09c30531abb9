/*
 * Downloads an app package from a URL and then opens the system installer for it. StartDownLoadApk
 * gives the URL and a save path to AdvImageDownloader, and install runs only from that
 * downloader's success callback. A failed download is only logged, and progress is ignored. One
 * lazily created instance is shared.
 */
package us.renbenix.matrix.model.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

import us.renbenix.advconfigdata.DownLoadImage.AdvImageDownloader;
import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.matrix.model.utils.SystemUtils;

/**
 * Downloads app packages to SystemUtils.GetDownSavePath and offers them to the system installer.
 */
public class DownLoadFileManager {
    private static final String TAG = "DownLoadFileManager";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private static DownLoadFileManager sInstance;

    private DownLoadFileManager() {
    }

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized DownLoadFileManager GetInstance() {
        if (sInstance == null) {
            sInstance = new DownLoadFileManager();
        }
        return sInstance;
    }

    /**
     * Downloads in the background (a package already downloaded from the URL is kept), then starts
     * the install screen from the application context, so it opens even if the activity has gone.
     */
    public void StartDownLoadApk(Activity activity, String url) {
        final Context appContext = activity.getApplicationContext();
        // The save path comes from the activity and the URL. After this call the activity itself
        // is no longer used.
        new AdvImageDownloader(appContext).download(url, SystemUtils.GetDownSavePath(activity, url),
                new AdvDownLoadLisenter() {
                    @Override
                    public void onLoadProgress(String strURL, int value) {
                    }

                    @Override
                    public void onLoadSuccess(String strURL, String strPath) {
                        install(appContext, new File(strPath));
                    }

                    @Override
                    public void onLoadFailed(String strURL, int lErrorCode, String strErrorDesc) {
                        Log.e(TAG, "download failed: " + strURL + " " + strErrorDesc);
                    }
                });
    }

    private void install(Context context, File file) {
        // The authority must match a FileProvider declared for this package with the
        // ".fileprovider" suffix. getUriForFile throws IllegalArgumentException when the file lies
        // outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // NEW_TASK is needed because an application context, not an activity, starts the screen.
        // The read grant lets the installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
