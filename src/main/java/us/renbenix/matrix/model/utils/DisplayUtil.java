package us.renbenix.matrix.model.utils;

import android.content.Context;

public class DisplayUtil {

    /** Density-independent pixels to pixels, rounded to the nearest pixel (sign kept). */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
