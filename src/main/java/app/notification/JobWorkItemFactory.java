package app.notification;

import android.app.job.JobWorkItem;
import android.content.Intent;

/**
 * Wraps an intent in a job work item.
 */
public final class JobWorkItemFactory {

    /**
     * Each call wraps the intent in a new item; needs API 26.
     */
    public static JobWorkItem create(Intent intent) {
        return new JobWorkItem(intent);
    }
}
