/*
 * Static logging facade: level methods check shouldLog, prefix the text with the calling thread id
 * and optionally a bracketed tag, and pass it to logMessage, which forwards it to the current
 * LogPrinter only when the level is at least logLevel. State is static and shared by all threads.
 * init should run before infoSafe or logSafeTagged, which branch on the device flags it sets.
 * startTiming and stopTiming pair up through an id that keys two maps.
 */
package app.log;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import qmyx.stats.DeviceUtils;

/**
 * log 类
 */
public abstract class LogUtil2 {

    private static Context context;
    private static boolean miuiDevice;
    private static boolean internalBuild;
    /**
     * Threshold: a message prints only when its level is at least this value; the default of 2
     * hides verbose (0) and debug (1) output.
     */
    private static int logLevel = LogUtil2.LEVEL_INFO;
    private static String logTag;

    /**
     * Start time and label per timing id, filled by startTiming and drained by stopTiming; both
     * maps are touched only while holding the startTimes monitor.
     */
    private static final HashMap<Integer, Long> startTimes = new HashMap<Integer, Long>();
    private static final HashMap<Integer, String> startNames = new HashMap<Integer, String>();
    /**
     * Returned when timing is off; idCounter starts at 1 and is incremented before use, so the
     * first real id is 2 and never equals -1.
     */
    private static final Integer INVALID_ID = -1;
    private static final int LEVEL_VERBOSE = 0;
    public  static final int LEVEL_DEBUG = 1;
    public  static final int LEVEL_INFO = 2;
    private static final int LEVEL_ERROR = 4;
    private static AtomicInteger idCounter = new AtomicInteger(1);
    static {
        logTag = "XMPush-" + android.os.Process.myPid();
    }

    /**
     * Must stay after the static block: static initializers run in source order and the
     * DefaultPrinter constructor copies logTag, which would otherwise still be null.
     */
    private static LogPrinter printer = new DefaultPrinter();

    /**
     * logLevel: 0 ~ 5
     */
    public static void setLogLevel(int level) {
        // An out-of-range level is only announced, then stored anyway; the announcement itself is
        // filtered against the previous logLevel.
        if (level < 0 || level > 5) {
            logMessage(LEVEL_INFO, "set log level as " + level);
        }

        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void init(Context context) {
        // Flags are only ever set to true here, so a later init call cannot clear them.
        LogUtil2.context = context;
        if (DeviceUtils.isMiuiDevice(context)) {
            miuiDevice = true;
        }

        if (DeviceUtils.isInternalBuild()) {
            internalBuild = true;
        }
    }

    /**
     * tidPrefix + msg
     */
    private static String withTidPrefix(String msg) {
        return tidPrefix() + msg;
    }

    /**
     * tidPrefix + [tag] msg
     */
    private static String taggedWithTid(String tag, String msg) {
        return tidPrefix() + formatTagged(tag, msg);
    }

    /**
     * [tag] msg
     */
    public static String formatTagged(String tag, String msg) {
        // Example: formatTagged("Net", "ok") returns "[Net] ok".
        return String.format("[%1$s] %2$s", tag, msg);
    }

    /**
     * thread id prefix, eg: [Tid:1]
     */
    private static String tidPrefix() {
        // Example: on the thread with id 1 this yields "[Tid:1] " with a trailing space, so the
        // message can be appended directly.
        return String.format("[Tid:%1$s] ", Thread.currentThread().getId());
    }

    private static boolean isLogEnabled() {
        return false;
    }

    /**
     * Whatever the level, text that passes the threshold goes to printVerbose; only the throwable
     * overloads use printError.
     */
    public static void logMessage(int level, String msg) {
        if (level >= logLevel) {
            printer.printVerbose(msg);
        } else if (isLogEnabled()) {
            Log.d("MyLog", "-->log(" + level + "): " + msg);
        }
    }

    public static void logMessage(int level, String msg, Throwable throwable) {
        if (level >= logLevel) {
            printer.printError(msg, throwable);
        } else if (isLogEnabled()) {
            Log.w("MyLog", "-->log(" + level + "): " + msg, throwable);
        }
    }

    public static void logThrowable(int level, Throwable throwable) {
        if (level >= logLevel) {
            printer.printError("", throwable);
        } else if (isLogEnabled()) {
            Log.w("MyLog", "-->log(" + level + "): ", throwable);
        }
    }

    private static boolean shouldLog(int level) {
        return level >= logLevel || isLogEnabled();
    }

    /**
     * With the default logLevel of 2, the check 0 >= 2 fails and nothing is built or printed.
     */
    public static void verbose(String msg) {
        if (shouldLog(LEVEL_VERBOSE)) {
            logMessage(LEVEL_VERBOSE, withTidPrefix(msg));
        }
    }

    public static void debug(String msg) {
        if (shouldLog(LEVEL_DEBUG)) {
            logMessage(LEVEL_DEBUG, withTidPrefix(msg));
        }
    }

    public static void info(String msg) {
        if (shouldLog(LEVEL_INFO)) {
            logMessage(LEVEL_INFO, withTidPrefix(msg));
        }
    }

    /**
     * On MIUI devices this is plain info; elsewhere the prefixed text always goes to logcat as a
     * warning under logTag regardless of logLevel, and also through info unless the build is
     * internal.
     */
    public static void infoSafe(String msg) {
        if (miuiDevice) {
            info(msg);
        } else {
            Log.w(logTag, withTidPrefix(msg));
            if (!internalBuild) {
                info(msg);
            }
        }
    }

    public static void infoTagged(String tag, String msg) {
        if (shouldLog(LEVEL_INFO)) {
            logMessage(LEVEL_INFO, taggedWithTid(tag, msg));
        }
    }

    /**
     * Example: infoFormat("net", 1, "a") on thread 5 produces "[Tid:5] [net] 1a"; parameters are
     * concatenated without separators.
     */
    public static void infoFormat(String message, Object... params) {
        if (shouldLog(LEVEL_INFO)) {
            logMessage(LEVEL_INFO, formatMessage(message, params));
        }
    }

    public static void debugFormat(String message, Object... params) {
        if (shouldLog(LEVEL_DEBUG)) {
            logMessage(LEVEL_DEBUG, formatMessage(message, params));
        }
    }

    public static void debugTagged(String tag, String msg) {
        if (shouldLog(LEVEL_DEBUG)) {
            logMessage(LEVEL_DEBUG, taggedWithTid(tag, msg));
        }
    }

    public static void errorTagged(String tag, String msg) {
        if (shouldLog(LEVEL_ERROR)) {
            logMessage(LEVEL_ERROR, taggedWithTid(tag, msg));
        }
    }

    public static void error(String msg) {
        if (shouldLog(LEVEL_ERROR)) {
            logMessage(LEVEL_ERROR, withTidPrefix(msg));
        }
    }

    public static void errorWithThrowable(String msg, Throwable t) {
        if (shouldLog(LEVEL_ERROR)) {
            logMessage(LEVEL_ERROR, withTidPrefix(msg), t);
        }
    }

    public static void logException(Throwable t) {
        if (shouldLog(LEVEL_ERROR)) {
            logThrowable(LEVEL_ERROR, t);
        }
    }

    public static Integer startTiming(String message) {
        // Timing runs only when logLevel is verbose or debug; at the default info level callers
        // get INVALID_ID back.
        if (logLevel <= LEVEL_DEBUG) {
            Integer id = idCounter.incrementAndGet();
            synchronized (startTimes) {
                startTimes.put(id, System.currentTimeMillis());
                startNames.put(id, message);
            }
            printer.printVerbose(message + " starts");
            return id;
        }
        return INVALID_ID;
    }

    /**
     * Each id can be stopped once: its entries are removed, so a repeated or unknown id, including
     * INVALID_ID, returns without output.
     */
    public static void stopTiming(Integer id) {
        if (logLevel <= LEVEL_DEBUG) {
            long start;
            String name;
            synchronized (startTimes) {
                if (!startTimes.containsKey(id)) {
                    return;
                }
                start = startTimes.remove(id);
                name = startNames.remove(id);
            }
            // Example: a start recorded at 1000 ms and stopped at 1250 ms prints "<label> ends in
            // 250 ms".
            long cost = System.currentTimeMillis() - start;
            printer.printVerbose(name + " ends in " + cost + " ms");
        }
    }

    public static void setPrinter(LogPrinter printer) {
        LogUtil2.printer = printer;
    }

    private static String formatMessage(String message, Object... params) {
        StringBuilder builder = new StringBuilder();
        builder.append("[Tid:");
        builder.append(Thread.currentThread().getId());
        builder.append("] ");
        builder.append("[");
        builder.append(message);
        builder.append("] ");
        if (params != null && params.length > 0) {
            for (Object object : params) {
                builder.append(object);
            }
        }

        return builder.toString();
    }

    /**
     * 在miui环境下直接使用info级别；否则先输出到logcat，非内部版本再使用info级别
     */
    public static void logSafeTagged(String tag, String msg) {
        if (miuiDevice) {
            infoTagged(tag, msg);
        } else {
            Log.w(logTag, taggedWithTid(tag, msg));
            if (!internalBuild) {
                infoTagged(tag, msg);
            }
        }
    }
    /**
     * Sends both plain and error text to the Android log at verbose priority, under the tag
     * captured when the instance is created.
     */
    static class DefaultPrinter implements LogPrinter {
        private String tag;

        DefaultPrinter() {
            this.tag = LogUtil2.logTag;
        }

        @Override
        public void printError(String content, Throwable t) {
            Log.v(tag, content, t);
        }

        @Override
        public void printVerbose(String content) {
            Log.v(tag, content);
        }

        @Override
        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
