/*
 * Keeps one shared instance that stores key/value configuration in the private "sync"
 * SharedPreferences file and runs registered SyncTasks on a shared job scheduler. addTask
 * registers each key once and posts its task after a short random delay; onComplete reruns every
 * registered task at most once per wall-clock hour. Each SyncTask checks network permission and a
 * per-key timestamp stored in the same preferences before calling doSync with the instance, which
 * exposes getValue and setValue.
 */
package com.xiaomi.push.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

import app.log.LogUtil2;
import app.push2.ResultCallback;
import qmyx.stats.HexUtils;
import qmyx.stats.JobScheduler2;
import qmyx.stats.NetworkUtils;
import qmyx.stats.PrefsEditorUtils;

/**
 * Background JobTask for synchronizing keyValue configuration
 */
@SuppressWarnings({"ALL", "LogNotTimber"})
public final class SyncManager implements ResultCallback {
    // Volatile so the double-checked getInstance publishes a fully built instance; SyncTask.run
    // reads it directly and does nothing while it is null.
    private static volatile SyncManager instance;
    private SharedPreferences prefs;
    private ConcurrentHashMap<String, SyncTask> tasks = new ConcurrentHashMap();
    Context context;
    private long lastSyncTime;
    private volatile boolean syncRunning = false;

    private SyncManager(Context context) {
        // The application context is kept, so the shared instance does not hold on to a
        // shorter-lived caller context.
        this.context = context.getApplicationContext();
        // Mode 0 is MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("sync", 0);
    }


    public static SyncManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SyncManager.class) {
                if (instance == null) {
                    // Only the first caller's Context is used; later arguments are ignored.
                    instance = new SyncManager(context);
                }
            }
        }
        return instance;
    }

    public void addTask(SyncTask task) {
        // putIfAbsent makes a second task with the same key a no-op, and the first task is kept.
        if (this.tasks.putIfAbsent(task.key, task) == null) {
            // Gives a delay from 10 to 39, in whatever unit postDelayed uses.
            int delay = (int) (Math.random() * 30.0D) + 10;
            JobScheduler2.getInstance(this.context).postDelayed(task, delay);
        }
    }

    @Override
    public void onComplete() {
        // Skips while a batch is in flight or within an hour of the last start; for example, calls
        // at 0 and 30 minutes run once, and a call at 61 minutes runs again.
        if (this.syncRunning) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - this.lastSyncTime < 3600000L) {
            return;
        }
        this.lastSyncTime = now;
        this.syncRunning = true;
        // Delay from 0 to 9.
        int delay = (int) (Math.random() * 10.0D);
        JobScheduler2.getInstance(this.context).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception in one task stops the rest of this batch, and syncRunning is
                    // still cleared afterwards.
                    for (SyncTask task : SyncManager.this.tasks.values()) {
                        task.run();
                    }
                } catch (Exception e) {
                    LogUtil2.info("Sync job exception :" + e.getMessage());
                }
                SyncManager.this.syncRunning = false;
            }
        }, delay);
    }

    public static abstract class SyncTask implements Runnable {
        String key;
        /**
         * Despite the constructor parameter's name, the value is compared directly against a
         * difference in milliseconds.
         */
        long intervalMillis;//for every interval millis can only sync once

        SyncTask(String key, long cacheHours) {
            this.key = key;
            this.intervalMillis = cacheHours;
        }

        @Override
        public void run() {
            if (SyncManager.instance == null) {
                return;
            }
            Context context = SyncManager.instance.context;
            if (!NetworkUtils.isNetworkAllowed(context)) {
                return;
            }
            long now = System.currentTimeMillis();
            long lastut = SyncManager.instance.prefs.getLong(":ts-" + this.key, 0L);
            // The timestamp is written before doSync, so a failing doSync still waits a full
            // interval; a true result from HexUtils.isSdkEnabled skips the interval check.
            if (now - lastut > this.intervalMillis || HexUtils.isSdkEnabled(context)) {
                PrefsEditorUtils.applyEditor(SyncManager.instance.prefs.edit().putLong(":ts-" + this.key, System.currentTimeMillis()));
                doSync(SyncManager.instance);
            }
        }

        abstract void doSync(SyncManager manager);
    }

    // Values are stored under "configKey:defKey", and a missing value yields "".
    public String getValue(String configKey, String defKey) {
        return this.prefs.getString(configKey + ":" + defKey, "");
    }

    public void setValue(String configKey, String defKey, String keyValue) {
        // Writes through the shared instance's prefs, which is this object, since the private
        // constructor is reached only through getInstance.
        PrefsEditorUtils.applyEditor(instance.prefs.edit().putString(configKey + ":" + defKey, keyValue));
    }
}
