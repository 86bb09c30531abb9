// Stand-in for the maker's ad-configuration library (advconfigdata): downloads ad images by HTTP GET
// into the app's cache folder (adv_images/, one file per URL) and tells whether a URL is cached.
package us.renbenix.advconfigdata.DownLoadImage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.advconfigdata.Utils.AdvUtils;

public class AdvImageDownloader {
    private static final String TAG = "AdvImageDownloader";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public AdvImageDownloader(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The cache file of the URL's image, whether or not it has been downloaded. */
    private File getCacheFile(Context context, String url) {
        return new File(new File(context.getCacheDir(), "adv_images"), md5(url));
    }

    /** @return the path of the downloaded image of the URL, or "" when it is not cached */
    public String getDownloadedImageCachePath(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File file = getCacheFile(context, url);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /**
     * Downloads the URL on a background thread into path, or into its cache file when path is
     * empty. An existing file counts as downloaded. The listener (may be null) hears of the result
     * on the main thread; progress is not reported.
     */
    public void download(final String url, final String path, final AdvDownLoadLisenter listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String saved = downloadNow(url, path);
                    if (listener != null) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadSuccess(url, saved);
                            }
                        });
                    }
                } catch (final IOException e) {
                    Log.w(TAG, "download failed: " + url, e);
                    if (listener != null) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadFailed(url, -1, String.valueOf(e.getMessage()));
                            }
                        });
                    }
                }
            }
        });
    }

    /** Blocking download (call off the main thread); returns the saved file's path. */
    public String downloadNow(String url, String path) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no url");
        }
        File target = TextUtils.isEmpty(path) ? getCacheFile(mContext, url) : new File(path);
        if (target.exists()) {
            return target.getAbsolutePath();
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Written to a temporary file of this thread first, so an existing target is always complete.
        File tmp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".part");
        HttpURLConnection conn = AdvUtils.open(url);
        try {
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot save " + target);
        }
        return target.getAbsolutePath();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException | IOException e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
