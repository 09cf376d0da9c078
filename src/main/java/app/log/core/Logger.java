/*
 * Routes library log messages to an injected LinkTask. It falls back to the platform log only when
 * no LinkTask is set and the host app is debuggable.
 */
package app.log.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

public class Logger {
    /**
     * The first digit of 5030090 is '5', which is at least '4', so this is always 15029689.
     */
    public static final int buildVersion = String.valueOf(5030090).charAt(0) >= '4' ? 15029689 : 5030090;

    public static boolean debug;
    public static LinkTask logger;

    public static void init(Context context, @NonNull LinkTask logger) {
        try {
            debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable t) {
            // If the app flags cannot be read, debug output is assumed.
            debug = true;
        }
        Logger.logger = logger;
    }

    public static void log(String msg, Throwable throwable) {
        if (logger != null) {
            logger.log(msg, throwable);
        } else if (debug) {
            Log.d("AppLog", msg, throwable);
        }
    }
}
