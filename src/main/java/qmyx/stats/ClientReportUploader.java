package qmyx.stats;

import android.content.Context;

import java.util.List;

import app.upload.cache.PerfCache;

/**
 * Passes each cached report string to ReportHelper.sendAll, where it becomes a topic.
 */
public  class ClientReportUploader extends PerfCache {

public ClientReportUploader(Context context) {
    super(context);
}

@Override
public void uploadReports(List<String> messages) {
    ReportHelper.sendAll(context, messages);
}

}
