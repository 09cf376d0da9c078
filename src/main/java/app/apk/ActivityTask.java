package app.apk;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * A task started from an activity, which it holds weakly; its work uses the application context.
 */
abstract class ActivityTask extends ApiTask {
    final Context appContext;
    final WeakReference<Activity> activityRef;

    ActivityTask(RequestConfig config, WeakReference<Activity> activityRef) {
        super(config);
        this.appContext = OpenInstallConfig.getInstance().getContext();
        this.activityRef = activityRef;
    }
}
