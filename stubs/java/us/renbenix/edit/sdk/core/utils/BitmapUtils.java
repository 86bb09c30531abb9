// Stand-in for the photo-edit engine's bitmap helper: decodes a local picture scaled down to a
// longest side.
package us.renbenix.edit.sdk.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Decodes path with a power-of-two sample size that keeps the longest side at least maxLength;
     * when exact is true the result is then scaled so its longest side is at most maxLength. A
     * picture smaller than maxLength is never enlarged. Returns null when the file cannot be decoded.
     */
    public static Bitmap scalePicture(String path, int maxLength, boolean exact) {
        if (path == null || maxLength <= 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= maxLength) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || !exact) {
            return bitmap;
        }
        int sampledLongest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (sampledLongest <= maxLength) {
            return bitmap;
        }
        float scale = (float) maxLength / sampledLongest;
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
