package us.renbenix.matrix.model.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;

public class BitmapUtil {

    /**
     * A new bitmap of origin's size: origin, with preview drawn over it (scaled to that size) at
     * alpha 0..255. Without a preview it is a copy of origin; without an origin, null.
     */
    public static Bitmap MergeBitmap(Bitmap origin, Bitmap preview, int alpha) {
        if (origin == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(origin, 0, 0, null);
        if (preview != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(alpha);
            canvas.drawBitmap(preview, null, new Rect(0, 0, origin.getWidth(), origin.getHeight()), paint);
        }
        return result;
    }

    /**
     * Decodes the local file at path, or returns null when there is none or it is no image.
     */
    public static Bitmap GetBitmapFromLocal(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
