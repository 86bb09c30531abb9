package us.renbenix.matrix.model.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import us.renbenix.matrix.model.utils.SystemUtils;

/**
 * Downloads app packages to SystemUtils.GetDownSavePath and offers them to the system installer.
 */
public class DownLoadFileManager {
    private static final String TAG = "DownLoadFileManager";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    /**
     * Authority suffix of ApkFileProvider, declared in the manifest.
     */
    private static final String FILE_PROVIDER_SUFFIX = ".apkprovider";

    private static DownLoadFileManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private DownLoadFileManager() {
    }

    public static synchronized DownLoadFileManager GetInstance() {
        if (sInstance == null) {
            sInstance = new DownLoadFileManager();
        }
        return sInstance;
    }

    /**
     * Downloads on a background thread, replacing an earlier file of the same URL, then starts the
     * install screen from the application context, so it opens even if the activity has gone.
     */
    public void StartDownLoadApk(Activity activity, final String url) {
        final String path = SystemUtils.GetDownSavePath(activity, url);
        if (path == null) {
            return;
        }
        final Context appContext = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(path);
                try {
                    download(url, file);
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + url, e);
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        install(appContext, file);
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * Writes to a ".tmp" file first, so the target only ever holds a complete package.
     */
    private void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        File tmp = new File(file.getPath() + ".tmp");
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if ((file.exists() && !file.delete()) || !tmp.renameTo(file)) {
            throw new IOException("cannot move " + tmp + " to " + file);
        }
    }

    private void install(Context context, File file) {
        Uri uri = ApkFileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no installer for " + file, e);
        }
    }
}
