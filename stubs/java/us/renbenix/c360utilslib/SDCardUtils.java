// Stand-in for the maker's c360utilslib utility library: external storage state.
package us.renbenix.c360utilslib;

import android.os.Environment;

public class SDCardUtils {
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
