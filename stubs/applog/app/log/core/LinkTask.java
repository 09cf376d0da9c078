// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// where the SDK's log lines and errors go.
package app.log.core;

public interface LinkTask {
    void log(String msg, Throwable throwable);
}
