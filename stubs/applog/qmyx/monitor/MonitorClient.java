// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// the client the SDK's health metrics go to.
package qmyx.monitor;

public interface MonitorClient {
    void report(String name, long value);
}
