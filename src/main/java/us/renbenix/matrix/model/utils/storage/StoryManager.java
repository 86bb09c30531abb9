/*
 * Keeps app settings through SPUtils behind one lazily created shared instance. The theme color is
 * saved as a string and read back as a parsed ARGB int, which is cached in mCurColor until the
 * next save. Long values are stored and read under keys the caller gives, with 0 returned when the
 * stored object is null.
 */
package us.renbenix.matrix.model.utils.storage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

public class StoryManager {

    /**
     * Created on the first getStoryManager call and reused after that. The public constructor
     * still allows separate instances, each with its own mCurColor cache.
     */
    static StoryManager mStoryManager = null;
    public final String mDefaultColor = "#6090F1";
    public int mCurColor = 0;

    public StoryManager() {

    }

    public static StoryManager getStoryManager() {

        if(mStoryManager == null) {
            mStoryManager = new StoryManager();
        }
        return mStoryManager;
    }

    public void SaveThemeColor(Context context, String colorstr) {

        SPUtils.put(context, SPKey.Key_Theme_Color, colorstr);
        mCurColor = 0;
    }

    public int GetThemeColor(Context context) {

        // 0 means "not loaded yet". A stored color that parses to 0, such as "#00000000", is
        // re-read on every call. SaveThemeColor resets it, so a new color is read on the next call.
        if(mCurColor == 0) {

            String color = (String) SPUtils.get(context, SPKey.Key_Theme_Color, mDefaultColor);
            mCurColor = getColor(color);
        }
        return mCurColor;
    }

    public void SaveLongValue(Context context, String Key, long value) {

        SPUtils.put(context, Key, value);
    }

    public long GetLongValue(Context context, String Key) {

        // 0L is the default passed for a missing key; a null result falls through to return 0.
        Object object = SPUtils.get(context, Key, 0L);
        if(object != null) {
            return (long) object;
        }
        return 0L;
    }

    private int getColor(String color) {
        // -1 is opaque white (0xFFFFFFFF). It is returned for a null or empty string, or one
        // Color.parseColor rejects, such as "#12"; the exception is only printed.
        int res = -1;
        if(!TextUtils.isEmpty(color)) {
            try {
                res = Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }
}
