package us.renbenix.common.log;

import android.util.Log;

/**
 * Logging facade: every call goes to logcat and, between startLog and stopLog, also to the log
 * file written by LogThread.
 */
public class L {
    private static final String TAG = "L";

    private L() {
    }

    /**
     * Starts writing to "<logFolder>/<filePrefix>_<yyyyMMdd>.log"; a second start while running
     * does nothing.
     */
    public static void startLog(String logFolder, String filePrefix) {
        LogWriter.startLog(logFolder, filePrefix);
    }

    public static void stopLog() {
        LogWriter.stopLog();
    }

    /**
     * Debug message under a tag.
     */
    public static void dt(String tag, String msg) {
        Log.d(tag, msg);
        LogWriter.offerLog(new LogMsg(tag, "D", msg));
    }

    public static void e(Throwable throwable) {
        String trace = Log.getStackTraceString(throwable);
        Log.e(TAG, trace);
        LogWriter.offerLog(new LogMsg(TAG, "E", trace));
    }
}
