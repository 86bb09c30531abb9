/*
 * Buffers LogMsg records in a 300-slot shared queue drained by a LogThread. startLog raises the
 * running flag and starts the thread, offerLog enqueues only while running, takeLog blocks for the
 * next record, and stopLog clears the thread flag and queues an end marker.
 */
package us.renbenix.common.log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 日志输出的缓存队列
 */
final class LogWriter {
    private LogWriter() {
    }

    public static final int LOG_QUEUE_CAPACITY = 300;    // 日志队列长度

    /**
     * 创建一个缓存队列
     */
    private static LinkedBlockingQueue<LogMsg> linkedQueue = new LinkedBlockingQueue<LogMsg>(LOG_QUEUE_CAPACITY);

    private static volatile boolean logRunning = false;     // 日志写出状态

    /**
     * 开始记录和输出日志
     */
    static final synchronized void startLog(String logFolder, String filePrefix) {
        if (!logRunning) {
            logRunning = true;
            LogThread.setThreadRunning(true);
            new LogThread(logFolder, filePrefix).start();
        }
    }

    /**
     * 退出日志的输出
     */
    static final synchronized void stopLog() {
        LogThread.setThreadRunning(false);
        LogMsg data = new LogMsg(LogWriter.class.getName(), "-E N D-", "日志结束");
        try {
            // put waits for room in the queue, so the end marker is not dropped.
            linkedQueue.put(data);
        } catch (InterruptedException e) {
            linkedQueue.offer(data);
        }
        logRunning = false;
    }

    /**
     * 向日志队列添加日志记录
     */
    static final void offerLog(LogMsg data) {
        if (logRunning) {
            // offer drops the record instead of blocking when the queue is full.
            linkedQueue.offer(data);
        }
    }

    /**
     * 取日志队列第一个记录
     */
    static final LogMsg takeLog() throws InterruptedException {
        return linkedQueue.take();
    }

    /**
     * 清空日志记录队列
     */
    static final void clearLog() {
        linkedQueue.clear();
    }
}
