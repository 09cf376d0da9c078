package qmyx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.statistics.ActivityCollector;

/**
 * Starts the page tracking: keeps app.statistics.ActivityCollector's record of every open
 * activity, and holds the switches of the three kinds of tracking. The screens report their own
 * pauses and resumes.
 */
public class LifecycleManager {

    public static boolean pageTrackingEnabled = true;
    public static boolean scrollTrackingEnabled = true;
    public static boolean clickTrackingEnabled = true;

    private static final String WEB_ACTIVITY_NAME = "WebViewActivity";
    private static Application application;

    public static synchronized void init(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                ActivityCollector.addActivity(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                ActivityCollector.removeActivity(activity);
            }
        });
    }

    public static boolean isInitialized() {
        return application != null;
    }

    public static Application getApplication() {
        return application;
    }

    /** Simple class name of the in-app web page, whose pages are tracked by their URLs. */
    public static String getWebActivityName() {
        return WEB_ACTIVITY_NAME;
    }
}
