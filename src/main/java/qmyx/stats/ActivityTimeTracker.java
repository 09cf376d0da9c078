/*
 * Measures how long each activity stays in the foreground and reports it as an event. Resume
 * stores the start second as a string, and the following pause builds a record from that start and
 * the current second, hands it to BaseUploadJob, then clears the stored state, so a pause with no
 * resume since the last pause reports nothing.
 */
package qmyx.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public class ActivityTimeTracker implements Application.ActivityLifecycleCallbacks {
    private Context context;
    /**
     * Resume time in whole seconds since the epoch, held as a decimal string; empty or null means
     * no open session.
     */
    private String resumeTimestamp;
    private String activityName;

    public ActivityTimeTracker(Context context, String resumeTimestamp) {
        this.context = context;
        this.resumeTimestamp = resumeTimestamp;
    }

    /**
     * 上报数据
     */
    private void reportActivity(String value) {
        // The record's own timestamp is in milliseconds, while the value string carries seconds.
        EventRecord item = new EventRecord();
        item.setName(value);
        item.setTimestamp(System.currentTimeMillis());
        item.setType(EventType.ActivityActiveTimeStamp);
        BaseUploadJob.uploadRecord(context, item);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String currentName = activity.getLocalClassName();
        // Skips the report when no resume was seen since the last pause, or the activity has no
        // class name.
        if (!TextUtils.isEmpty(resumeTimestamp) && !TextUtils.isEmpty(currentName)) {
            activityName = "";
            if (!TextUtils.isEmpty(activityName) && !TextUtils.equals(activityName, currentName)) {
                resumeTimestamp = "";
                return;
            }
            // Value format is package|class:resume,pause in seconds; e.g. resume at 100 and pause
            // at 130 for ui.Main in package p gives "p|ui.Main:100,130".
            reportActivity(context.getPackageName() + "|" + currentName + ":" + resumeTimestamp + "," + String.valueOf(System.currentTimeMillis() / 1000));
            resumeTimestamp = "";
            activityName = "";
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Keeps the first resumed name until a pause clears it, while the timestamp below is
        // overwritten on every resume.
        if (TextUtils.isEmpty(activityName)) {
            activityName = activity.getLocalClassName();
        }
        resumeTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
