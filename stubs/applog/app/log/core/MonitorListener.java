// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// told of the SDK's own health metrics.
package app.log.core;

public interface MonitorListener {
    void onMetric(String name, long value);
}
