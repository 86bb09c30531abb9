// Stand-in for the maker's MobVista wrapper (admobvista): unit conversion helper.
package us.renbenix.admobvista.Utils;

import android.content.res.Resources;

public class Util {
    /** dp to pixels at the device's display density. */
    public static int dpToPixel(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
