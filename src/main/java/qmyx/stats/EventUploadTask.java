/*
 * Background task that starts ReportManager's event upload only when its config has uploading
 * enabled; any Exception from the check or the upload is logged rather than thrown out of run.
 */
package qmyx.stats;

import android.content.Context;

import app.log.LogUtil2;
import app.report2.ReportManager;
import task.BaseTask;

public class EventUploadTask extends BaseTask {
    private Context context;

    public EventUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (shouldUpload()) {
                LogUtil2.debug(context.getPackageName() + " begin upload event");
                ReportManager.getInstance(context).startEventUpload();
            }
        } catch (Exception e) {
            LogUtil2.logException(e);
        }
    }

    private boolean shouldUpload() {
        return ReportManager.getInstance(context).getConfig().isUploadEnabled();
    }

    @Override
    public String getKey() {
        return "100886";
    }
}
