/*
 * Tracks activity pause and resume callbacks on the main looper to report when the app comes back
 * to the foreground. Each pause cancels any earlier pending check and posts a new PauseCheckTask
 * 500 ms later. A resume cancels that check and calls onForeground only if visible was false
 * beforehand.
 */
package app.apk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class ForegroundMonitor extends ActivityCallbacks {
    private Runnable pendingCheck = null;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    volatile boolean visible = true;
    volatile boolean paused = false;

    protected ForegroundMonitor() {
    }

    // Abstract callbacks to notify foreground/background state.
    public abstract void onForeground();

    public abstract void onBackground();

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        paused = true;
        // Only one check is pending at a time, because a newer pause replaces the earlier runnable
        // instead of stacking another.
        if (pendingCheck != null) {
            mainHandler.removeCallbacks(pendingCheck);
        }
        pendingCheck = new PauseCheckTask(this);
        mainHandler.postDelayed(pendingCheck, 500);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Read before visible is reset, so onForeground fires only on a hidden-to-visible change
        // and not on every resume.
        boolean wasHidden = !visible;
        visible = true;
        paused = false;
        if (pendingCheck != null) {
            mainHandler.removeCallbacks(pendingCheck);
            pendingCheck = null;
        }
        if (wasHidden) {
            onForeground();
        }
    }
}
