package us.renbenix.matrix.model.utils.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri of a picked image into a file path the editor can open.
 */
public class UriUtils {

    /**
     * The file the media store records for the Uri; when the provider names no readable file, its
     * content is copied into the cache folder and that copy's path is returned. Null when the Uri
     * is null or cannot be read.
     */
    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = queryDataColumn(context, uri);
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private String queryDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private String copyToCache(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        File out = null;
        InputStream in = null;
        OutputStream os = null;
        try {
            String extension = "image/png".equals(resolver.getType(uri)) ? ".png" : ".jpg";
            out = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + extension);
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                out.delete();
            }
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
