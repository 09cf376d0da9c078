// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// the time stamp the app sets, which is also the session id.
package app.log.core;

public final class TimeStampHolder {
    public static volatile long timeStamp;

    private TimeStampHolder() {
    }
}
