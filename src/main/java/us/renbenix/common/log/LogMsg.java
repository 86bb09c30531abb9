package us.renbenix.common.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One queued log record: who wrote it, its level (or a marker such as LogWriter's end marker),
 * the text, and when it was made.
 */
final class LogMsg {
    final String tag;
    final String level;
    final String msg;
    final long time;

    LogMsg(String tag, String level, String msg) {
        this.tag = tag;
        this.level = level;
        this.msg = msg;
        this.time = System.currentTimeMillis();
    }

    /**
     * The record LogWriter.stopLog queues last.
     */
    boolean isEndMarker() {
        return LogWriter.class.getName().equals(tag) && "-E N D-".equals(level);
    }

    /**
     * The line written to the log file, e.g. "2024-05-01 10:00:00.000 D/Tag: text".
     */
    String toLine() {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date(time));
        return date + " " + level + "/" + tag + ": " + msg;
    }
}
