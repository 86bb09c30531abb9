// Stand-in for the maker's "bigdata" analytics library: events are written to logcat only,
// nothing is sent over the network.
package us.renbenix.bigdata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class BDStatistics {
    private static final String TAG = "BDStatistics";

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String area, String eventId, String value) {
        Log.d(TAG, area + "/" + eventId + ": " + value);
    }

    public static void onEvent(Context context, String area, String eventId, String key, String value) {
        Log.d(TAG, area + "/" + eventId + ": " + key + "=" + value);
    }

    public static void onEventNoKey(Context context, String eventId, String value) {
        Log.d(TAG, eventId + ": " + value);
    }
}
