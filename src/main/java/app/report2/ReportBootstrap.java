/*
 * Static entry points that wire up the reporting singleton. The start variants hand a config and
 * the event and perf stores to ReportManager.init, and they schedule the repeating upload jobs
 * only in the main process. Report and config calls go straight to the same singleton, so start
 * has to run first; before that, the null-store checks in ReportManager drop recorded reports.
 */
package app.report2;

import android.content.Context;
import android.os.Process;

import app.log.LogUtil2;
import app.report.ReportConfig;
import app.report.EventReport;
import app.report.PerfReport;
import app.upload.cache.CacheStore;
import app.upload.cache.EventCache;
import app.upload.cache.EventStore;
import app.upload.cache.PerfCache;
import qmyx.stats.AppInfoUtils;

public class ReportBootstrap {

    /**
     * Uses the default config built from the context, and fresh cache-backed stores.
     */
    public static void startDefault(Context appContext) {
        ReportBootstrap.start(appContext, ReportConfig.createDefault(appContext),
                new EventCache(appContext),
                new PerfCache(appContext));
    }

    public static void startWithConfig(Context appContext, ReportConfig config) {
        ReportBootstrap.start(appContext, config,
                new EventCache(appContext),
                new PerfCache(appContext));
    }


    /**
     * Null reports are ignored; otherwise the manager queues the report, but only if the event
     * switch is open.
     */
    public static void reportEvent(Context appContext, EventReport eventReport) {
        if (eventReport != null) {
            ReportManager.getInstance(appContext).addEvent(eventReport);
        }
    }

    public static void reportPerf(Context appContext, PerfReport perfReport) {
        if (perfReport != null) {
            ReportManager.getInstance(appContext).addPerf(perfReport);
        }
    }

    public static void start(Context appContext, ReportConfig config, EventStore eventStore, CacheStore perfStore) {
        LogUtil2.debug("init in  pid :" + Process.myPid() + " threadId: " + Thread.currentThread().getId());
        ReportManager.getInstance(appContext).init(config, eventStore, perfStore);
        // Init runs in every process so each one can record, but only the main process schedules
        // repeating upload jobs.
        if (AppInfoUtils.isMainProcess(appContext)) {
            LogUtil2.debug("init in process　start scheduleJob");
            ReportManager.getInstance(appContext).scheduleJobs();
        }
    }


    /**
     * A null config is ignored; only the two switches and the two frequencies are forwarded.
     */
    public static void updateConfig(Context appContext, ReportConfig config) {
        if (config == null) {
            return;
        }
        ReportManager.getInstance(appContext).updateConfig(config.isEventUploadSwitchOpen(),
                config.isPerfUploadSwitchOpen(),
                config.getEventUploadFrequency(),
                config.getPerfUploadFrequency());
    }

}
