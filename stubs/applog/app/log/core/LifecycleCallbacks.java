// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// follows the app's activities to tell page views and sessions apart.
package app.log.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final long sessionTimeoutMs;
    public volatile String currentPage;
    public volatile int currentHash;
    public volatile long pausedAt;

    public LifecycleCallbacks(long sessionTimeoutMs) {
        this.sessionTimeoutMs = sessionTimeoutMs;
    }

    public void track(String name, int hashCode) {
        currentPage = name;
        currentHash = hashCode;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        track(activity.getClass().getName(), activity.hashCode());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
