// Stand-in for the photo-edit engine's API-level helper.
package us.renbenix.edit.sdk.base.utils;

import android.os.Build;

public class ApiHelper {
    public static final boolean AFTER_ICE_CREAM_SANDWICH =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
}
