package us.renbenix.matrix.model.utils.storage;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import us.renbenix.matrix.model.application.MyApplication;

public class FileUtils {

    private static String sBitmapPath;

    /**
     * Saves bitmap as "<files dir>/<name>.png" and remembers that path for getBitmapPath. A null
     * bitmap or a failed write forgets the path and returns null.
     */
    public static String saveBitmap(Bitmap bitmap, String name) {
        sBitmapPath = null;
        if (bitmap == null) {
            return null;
        }
        File file = new File(MyApplication.getAppContext().getFilesDir(), name + ".png");
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                    // the result is already decided
                }
            }
        }
        sBitmapPath = file.getAbsolutePath();
        return sBitmapPath;
    }

    /**
     * The path of the last bitmap saved by saveBitmap, or null.
     */
    public static String getBitmapPath() {
        return sBitmapPath;
    }
}
