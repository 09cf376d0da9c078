/*
 * Keeps a creation-ordered list of ActivityRecord entries and updates the matching entry's
 * timestamps and paused flag as activities pause and resume. Every list access happens under LOCK,
 * and the log calls run after the lock is released. Pause and resume pass the updated record to
 * PageTracker. Resume also arms SystemDialogWatcher, records the page in PageTracker2 and hooks
 * scroll views. An activity's record is updated only if addActivity ran for it first.
 */
package app.statistics;

import android.app.Activity;
import android.view.Window;

import com.evsazo.lwblibrary.utils.LogUtil;

import java.util.ArrayList;

import qmyx.tracking.ViewScrollTracker;
import app.scroll.hook.ScrollViewHooker;

public class ActivityCollector {

    private static final Object LOCK = new Object();
    /**
     * Ordered oldest first, so the newest activity is the last element.
     */
    private static final ArrayList<ActivityRecord> activityStack = new ArrayList<>();

    public static void addActivity(Activity activity) {
        synchronized (LOCK) {
            // Adding the same activity twice creates two records, and pause and resume touch only
            // the first match.
            activityStack.add(new ActivityRecord(activity));
            ScrollViewHooker.hookWindowCallback(activity);
        }
        LogUtil.Companion.d("_Collector Activity create", activityStack);
    }

    public static void removeActivity(Activity activity) {
        synchronized (LOCK) {
            for (int i = 0; i < activityStack.size(); i++) {
                ActivityRecord record = activityStack.get(i);
                if (record.getActivity().equals(activity)) {
                    activityStack.remove(record);
                    i = 0;
                }
            }
        }
        LogUtil.Companion.d("_Collector Activity destroy", activityStack);
    }

    /**
     * Walks from the newest record toward older ones and returns the first whose activity
     * currently has a window; an empty list returns null.
     */
    public static ActivityRecord getTopRecord() {
        synchronized (LOCK) {
            ActivityRecord activityRecord = null;
            if (activityStack.size() > 0) {
                int i = activityStack.size() - 1;
                Window window = null;
                while (window == null) {
                    activityRecord = activityStack.get(i);
                    Activity activity = activityRecord == null ? null : activityRecord.getActivity();
                    window = activity == null ? null : activity.getWindow();
                    if (window == null) {
                        i--;
                    }
                    if (window != null || i < 0) {
                        break;
                    }
                }
            }
            return activityRecord;
        }
    }


    /**
     * Only the first record whose activity equals the argument is stamped with the current time
     * and reported; an activity with no record is only logged.
     */
    public static void onActivityPaused(Activity activity) {
        synchronized (LOCK) {
            for (ActivityRecord record : activityStack) {
                if (record.getActivity().equals(activity)) {
                    record.setPauseTime(System.currentTimeMillis());
                    record.setPaused(true);
                    PageTracker.onPagePause(record);
                    break;
                }
            }
        }
        LogUtil.Companion.d("_Collector Activity pause", activityStack);
    }

    public static void onActivityResumed(Activity activity) {
        // 添加App最小化的监听

        SystemDialogWatcher watcher = SystemDialogWatcher.getInstance();
        // The listener is replaced on every resume. When it fires it unregisters the receiver and
        // reports minimising, so the next resume registers again.
        watcher.setListener(new SystemDialogWatcher.Listener() {
            @Override
            public void onSystemTrigger() {
                watcher.unregister();
                PageTracker.onMinified();
            }
        });
        watcher.register();

        PageTracker2.recordActivity(activity);

        synchronized (LOCK) {
            for (ActivityRecord record : activityStack) {
                if (record.getActivity().equals(activity)) {
                    record.setResumeTime(System.currentTimeMillis());
                    // Zeroing pauseTime marks the record as visible again until the next pause
                    // stamp, which getDuration measures against resumeTime.
                    record.setPauseTime(0);
                    record.setPaused(false);

                    PageTracker.onPageResume(record);

                    ScrollViewHooker.hookActivity(record);

                    ViewScrollTracker.clearScrollTimes();
                    break;
                }
            }
        }
        LogUtil.Companion.d("_Collector Activity resume", activityStack);
    }
}
