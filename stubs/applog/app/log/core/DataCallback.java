// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// told when the device ids change. The stand-in makes no ids, so it is never called.
package app.log.core;

public interface DataCallback {
    void onIdLoaded(String deviceId, String installId, String ssid);
}
