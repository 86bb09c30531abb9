// Stand-in for the maker's c360utilslib utility library: the installed version code.
package us.renbenix.c360utilslib;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {
    /**
     * The version code as a string (callers store it and read it back as a String); "" when the
     * package cannot be found.
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
