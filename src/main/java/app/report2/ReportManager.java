/*
 * Singleton that buffers event and performance reports in maps shared with the stores given to
 * init, and triggers their upload. The add calls hand work to one single-thread executor, so
 * recording, counting and threshold uploads run in order on that thread. A flush runs at once when
 * ten or more items are buffered; otherwise a keyed delayed task checks again later. Separately,
 * scheduleJobs sets up repeating upload tasks whose period comes from the config, with a floor.
 * updateConfig rebuilds the config and cancels or reschedules those jobs when a switch or
 * frequency changes.
 */
package app.report2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.LogUtil2;
import app.report.BaseReport;
import app.report.EventReport;
import app.report.PerfReport;
import app.report.ReportConfig;
import app.upload.cache.CacheStore;
import app.upload.cache.EventStore;
import qmyx.stats.AppInfo;
import qmyx.stats.DeviceUtils;
import qmyx.stats.DigestUtil;
import qmyx.stats.EventUploadTask;
import qmyx.stats.JobScheduler2;
import qmyx.stats.PreferenceStore;
import qmyx.stats.RequestService;
import qmyx.stats.UploadJob;

public class ReportManager {

    /**
     * Delay passed to scheduleNow for the delayed flush tasks: 30 on tablets and 10 otherwise,
     * fixed once when the class loads.
     */
    private static final int interval = DeviceUtils.isTablet() ? 30 : 10;


    /**
     * Stamps the event with the current time and a random six-character id and sets fixed
     * production, report-type and interface values. The SDK version comes from reportTag, which
     * stays null until setReportTag is called.
     */
    public EventReport createEvent(int type, String content) {
        EventReport eventReport = new EventReport();
        eventReport.eventContent = content;
        eventReport.eventTime = System.currentTimeMillis();
        eventReport.eventType = type;
        eventReport.eventId = DigestUtil.randomString(6);
        eventReport.production = 1000;
        eventReport.reportType = 1001;
        eventReport.clientInterfaceId = "E100004";
        eventReport.setPkgName(appContext.getPackageName());
        eventReport.setSdkVersion(reportTag);
        return eventReport;
    }

    private String reportTag;

    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    /**
     * Double-checked locking on the volatile field; the singleton keeps the context from the first
     * call and ignores contexts from later calls.
     */
    public static ReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager(context);
                }
            }
        }
        return instance;
    }

    private static volatile ReportManager instance;

    /**
     * These maps are passed to the stores in init, and eventCount and perfCount read them to
     * decide when to flush.
     */
    private HashMap<String, HashMap<String, BaseReport>> perfCache;
    private HashMap<String, ArrayList<BaseReport>> eventCache;

    private CacheStore perfStore;
    private EventStore eventStore;
    private Context appContext;
    private ReportConfig config;

    /**
     * Lazy fallback: if init has not set a config, a default one is built, so the switch checks in
     * the add methods still have a config to read.
     */
    public synchronized ReportConfig getConfig() {
        if (config == null) {
            config = ReportConfig.createDefault(appContext);
        }
        return config;
    }


    private ReportManager(Context appContext) {
        this.appContext = appContext;
        perfCache = new HashMap<>();
        eventCache = new HashMap<>();
    }

    /**
     * Must run before recording. Passing null stores would throw at setEventMap, and without init
     * recordEvent and recordPerf skip every report.
     */
    public void init(ReportConfig config, EventStore eventStore, CacheStore perfStore) {
        this.config = config;
        this.eventStore = eventStore;
        this.perfStore = perfStore;
        this.eventStore.setEventMap(eventCache);
        this.perfStore.setPerfMap(perfCache);
    }

    /**
     * getInstance returns this same singleton, so both jobs are scheduled on this object.
     */
    public void scheduleJobs() {
        ReportManager.getInstance(appContext).scheduleEventJob();
        ReportManager.getInstance(appContext).schedulePerfJob();
    }

    /**
     * Single thread, so recording, uploads and UploadJob runs submitted here execute one at a time
     * in submit order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The switch is read when addEvent is called, not when the queued task runs.
     */
    public void addEvent(final EventReport eventReport) {
        if (ReportManager.getInstance(appContext).getConfig().isEventUploadSwitchOpen()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    recordEvent(eventReport);
                }
            });
        }
    }

    /**
     * Sums the list sizes across all tables; a null list counts as zero.
     */
    private int eventCount() {
        int cnt = 0;
        if (eventCache != null) {
            Set<String> tables = eventCache.keySet();
            for (String table : tables) {
                ArrayList<BaseReport> events = eventCache.get(table);
                cnt += events == null ? 0 : events.size();
            }
        }
        return cnt;
    }

    /**
     * Sums perfCounts rather than counting entries, so a single entry with perfCounts 12 reaches
     * the threshold of 10 on its own; values that are not PerfReport add nothing.
     */
    private int perfCount() {
        int cnt = 0;
        if (perfCache != null) {
            Set<String> tables = perfCache.keySet();
            for (String table : tables) {
                HashMap<String, BaseReport> map = perfCache.get(table);
                if (map != null) {
                    Set<String> entities = map.keySet();
                    for (String ent : entities) {
                        BaseReport report = map.get(ent);
                        if (report instanceof PerfReport) {
                            cnt += ((PerfReport) report).perfCounts;
                        }
                    }
                }
            }
        }
        return cnt;
    }

    public void addPerf(final PerfReport perfReport) {
        if (ReportManager.getInstance(appContext).getConfig().isPerfUploadSwitchOpen()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    recordPerf(perfReport);
                }
            });
        }
    }

    private void recordEvent(EventReport eventReport) {
        if (eventStore != null) {
            eventStore.add(eventReport);
            // Example: with 9 events buffered, adding one makes 10, so the upload runs now on the
            // executor thread and any pending delayed flush under the same key is cancelled. With
            // fewer events, a delayed flush is scheduled under that key instead.
            if (eventCount() >= 10) {
                uploadEvents();
                JobScheduler2.getInstance(appContext).cancel("100888");
            } else {
                scheduleTask(new JobScheduler2.Task2() {
                    @Override
                    public String getKey() {
                        return "100888";
                    }

                    @Override
                    public void run() {
                        // This runs on the scheduler's side, so it only checks the count and hands
                        // the upload back to the executor, keeping it in order with recording.
                        if (eventCount() > 0) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    uploadEvents();
                                }
                            });
                        }
                    }
                }, interval);
            }
        }
    }

    private void recordPerf(PerfReport perfReport) {
        if (perfStore != null) {
            perfStore.add(perfReport);
            // Same threshold rule as for events, but perfCount decides, using the total of
            // perfCounts.
            if (perfCount() >= 10) {
                uploadPerfs();
                JobScheduler2.getInstance(appContext).cancel("100889");
            } else {
                scheduleTask(new JobScheduler2.Task2() {
                    @Override
                    public String getKey() {
                        return "100889";
                    }

                    @Override
                    public void run() {
                        if (perfCount() > 0) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    uploadPerfs();
                                }
                            });
                        }
                    }
                }, interval);
            }
        }
    }


    private void scheduleTask(JobScheduler2.Task2 task, int delay) {
        JobScheduler2.getInstance(appContext).scheduleNow(task, delay);
    }


    public void updateConfig(boolean eventCanUpload,
                             boolean perfCanUpload,
                             long eventFrequency,
                             long perfFrequency) {
        // Returns without doing anything when init never set a config; getConfig's lazy default is
        // not used here.
        if (config == null) {
            return;
        }

        // If all four values are unchanged, nothing is rebuilt or rescheduled.
        if (eventCanUpload == config.isEventUploadSwitchOpen()
                && perfCanUpload == config.isPerfUploadSwitchOpen()
                && eventFrequency == config.getEventUploadFrequency()
                && perfFrequency == config.getPerfUploadFrequency()) {
            return;
        }
        // The old frequencies are saved before config is replaced, so the later checks can tell
        // whether the repeating jobs need rescheduling.
        long oldEventFreq = config.getEventUploadFrequency();
        long oldPerfFreq = config.getPerfUploadFrequency();
        // The rebuilt config keeps the current event-encryption flag but takes the AES key from
        // AppInfo's default rather than from the old config.
        config = ReportConfig.builder()
                .setAesKey(AppInfo.getDefaultAesKey(appContext))
                .setEventEncrypted(config.isEventEncrypted())
                .setEventUploadSwitchOpen(eventCanUpload)
                .setEventUploadFrequency(eventFrequency)
                .setPerfUploadSwitchOpen(perfCanUpload)
                .setPerfUploadFrequency(perfFrequency)
                .build(appContext);

        // Turning the switch off cancels the repeating job by key. Turning it on with an unchanged
        // frequency schedules nothing, because only a frequency change calls scheduleEventJob.
        if (!config.isEventUploadSwitchOpen()) {
            JobScheduler2.getInstance(appContext).cancel("100886");
        } else {
            if (oldEventFreq != config.getEventUploadFrequency()) {
                LogUtil2.debug(appContext.getPackageName() + "reset event job " + config.getEventUploadFrequency());
                scheduleEventJob();
            }
        }

        if (!config.isPerfUploadSwitchOpen()) {
            JobScheduler2.getInstance(appContext).cancel("100887");
        } else {
            if (oldPerfFreq != config.getPerfUploadFrequency()) {
                LogUtil2.debug(appContext.getPackageName() + " reset perf job " + config.getPerfUploadFrequency());
                schedulePerfJob();
            }
        }
    }

    /**
     * Queues an UploadJob for the event store on the executor when the event switch is open.
     * startPerfUpload does the same for the perf store, reading config through this, which is the
     * same singleton.
     */
    public void startEventUpload() {
        if (ReportManager.getInstance(appContext).getConfig().isEventUploadSwitchOpen()) {
            UploadJob task = new UploadJob();
            task.setContext(appContext);
            task.setStore(eventStore);
            executor.execute(task);
        }
    }

    public void startPerfUpload() {
        if (this.getConfig().isPerfUploadSwitchOpen()) {
            UploadJob task = new UploadJob();
            task.setStore(perfStore);
            task.setContext(appContext);
            executor.execute(task);
        }
    }

    /**
     * Failures are only logged, so the task that called this ends normally.
     */
    private void uploadEvents() {
        try {
            eventStore.upload();
        } catch (Exception e) {
            LogUtil2.error("we: " + e.getMessage());
        }
    }

    private void uploadPerfs() {
        try {
            perfStore.upload();
        } catch (Exception e) {
            LogUtil2.error("wp: " + e.getMessage());
        }
    }

    private void scheduleEventJob() {
        if (!ReportManager.getInstance(appContext).getConfig().isEventUploadSwitchOpen()) {
            return;
        }
        final EventUploadTask uploadTask = new EventUploadTask(appContext);
        int freq = (int) ReportManager.getInstance(appContext).getConfig().getEventUploadFrequency();
        // The frequency is raised to at least 1800. It is multiplied by 1000 and compared with a
        // millisecond difference below, so it is read as seconds. Example: a configured 600
        // becomes 1800, which gives a 1,800,000 ms window.
        if (freq < 30 * 60) {
            freq = 30 * 60;
        }
        final int frequency = freq;
        // 上次启动距离现在超过指定时间了，则立即执行
        long lastStartTime = PreferenceStore.getInstance(appContext).
                getLong3("sp_client_report_status", "event_last_upload_time", 0);
        long current = System.currentTimeMillis();
        // With no stored time, the default 0 makes the difference the whole current time, so the
        // first run posts an upload after a short delay of 10.
        if (current - lastStartTime > (frequency * 1000)) {
            JobScheduler2.getInstance(appContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadTask.run();
                }
            }, 10);
        }

        // Scheduling happens under the class lock. If scheduleRepeatingFrom reports failure, the
        // job key is cancelled and scheduling is tried once more, and the second result is not
        // checked.
        synchronized (ReportManager.class) {
            // 定时轮询上报
            boolean success = JobScheduler2.getInstance(appContext).
                    scheduleRepeatingFrom(uploadTask, frequency);
            if (!success) {
                JobScheduler2.getInstance(appContext).cancel("100886");
                JobScheduler2.getInstance(appContext).
                        scheduleRepeatingFrom(uploadTask, frequency);
            }
        }
    }


    private void schedulePerfJob() {
        if (!ReportManager.getInstance(appContext).getConfig().isPerfUploadSwitchOpen()) {
            return;
        }

        // Same flow as scheduleEventJob, using the perf frequency, preference key and job key,
        // with a post delay of 15 instead of 10.
        final RequestService uploadTask = new RequestService(appContext);
        int freq = (int) ReportManager.getInstance(appContext).getConfig().getPerfUploadFrequency();
        if (freq < 30 * 60) {
            freq = 30 * 60;
        }
        final int frequency = freq;
        long lastStartTime = PreferenceStore.getInstance(appContext).
                getLong3("sp_client_report_status", "perf_last_upload_time", 0);
        long current = System.currentTimeMillis();
        if (current - lastStartTime > (frequency * 1000)) {
            JobScheduler2.getInstance(appContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadTask.run();
                }
            }, 15);
        }

        synchronized (ReportManager.class) {
            // 定时轮询上报
            boolean success = JobScheduler2.getInstance(appContext).
                    scheduleRepeatingFrom(uploadTask, frequency);
            if (!success) {
                JobScheduler2.getInstance(appContext).cancel("100887");
                JobScheduler2.getInstance(appContext).
                        scheduleRepeatingFrom(uploadTask, frequency);
            }
        }
    }

}
