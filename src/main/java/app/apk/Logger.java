/*
 * Static logging helpers that format with String.format and write under one fixed tag. The debug
 * flag is not checked here; callers such as InitGate read it.
 */
package app.apk;

import android.util.Log;

public class Logger {
    public static boolean debug = true;

    public static void logDebug(String msg, Object... args) {
        Log.d("OpenInstall", String.format(msg, args));
    }

    public static void logWarn(String msg, Object... args) {
        Log.w("OpenInstall", String.format(msg, args));
    }

    public static void logError(String msg, Object... args) {
        Log.e("OpenInstall", String.format(msg, args));
    }
}
