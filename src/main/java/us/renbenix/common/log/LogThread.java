package us.renbenix.common.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the records taken from LogWriter's queue to "<logFolder>/<filePrefix>_<yyyyMMdd>.log",
 * appending. It ends after writing the end marker that LogWriter.stopLog queues behind the last
 * records, unless logging was started again meanwhile.
 */
final class LogThread extends Thread {
    private static volatile boolean sThreadRunning = false;

    private final String mLogFolder;
    private final String mFilePrefix;

    LogThread(String logFolder, String filePrefix) {
        super("LogThread");
        mLogFolder = logFolder;
        mFilePrefix = filePrefix;
    }

    static void setThreadRunning(boolean running) {
        sThreadRunning = running;
    }

    @Override
    public void run() {
        File folder = new File(mLogFolder);
        folder.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
        File file = new File(folder, mFilePrefix + "_" + day + ".log");
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            LogMsg msg;
            do {
                msg = LogWriter.takeLog();
                writer.write(msg.toLine());
                writer.write('\n');
                writer.flush();
            } while (sThreadRunning || !msg.isEndMarker());
        } catch (IOException e) {
            Log.e("LogThread", "log file " + file, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e("LogThread", "close " + file, e);
                }
            }
        }
    }
}
