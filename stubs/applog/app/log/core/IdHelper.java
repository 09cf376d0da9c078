// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// keeps the listener of device-id changes.
package app.log.core;

public final class IdHelper {
    public static volatile DataCallback callback;

    private IdHelper() {
    }

    public static void setCallback(DataCallback dataCallback) {
        callback = dataCallback;
    }
}
