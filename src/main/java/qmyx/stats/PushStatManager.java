/*
 * Entry point for recording stat events: insertRecord builds a model from a name, and saveStat
 * validates it and enqueues an insert job on DbManager for the stat database. Both steps are
 * skipped when the online stat switch is off; the switch defaults to on. Three scheduler tasks
 * trigger uploading, deleting and a database size check, and each saves in shared preferences the
 * time it ran.
 */
package qmyx.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import app.log.LogUtil2;
import app.push2.DefaultNameProvider;
import app.push2.OnlineConfigCache;

public class PushStatManager {

    /**
     * Double-checked locking singleton; only the first caller's context is kept.
     */
    private static volatile PushStatManager  instance;
    private        Context                   context;
    private        UploadListener            listener;
    private        String                    appId;
    private        String                    appKey;
    private        StatListener              statListener;
    /**
     * Preferences file that holds each scheduled task's last run time under the three keys below.
     */
    private final  String                    prefsName        = "push_stat_sp";
    private final  String                    uploadTimeKey    = "upload_time";
    private final  String                    deleteTimeKey    = "delete_time";
    private final  String                    checkTimeKey     = "check_time";

    private PushStatManager(Context context) {
        this.context = context;
    }

    public static PushStatManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushStatManager.class) {
                if (instance == null) {
                    instance = new PushStatManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Read on each call, so the switch is checked again every time a record is inserted or saved.
     */
    private boolean isStatEnabled() {
        return OnlineConfigCache.getInstance(context).getBoolean(ConfigKey.StatDataSwitch.key(),
           true
        );
    }

    public void insertRecord(String name) {
        if (!isStatEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        PushMessageModel model = StatRecordFactory.build(context, name);
        saveStat(model);
    }

    /**
     * Reports a record outcome to the listener if one is set; ok selects onRecordSaved or
     * onRecordFailed.
     */
    public void dispatchStat(String extra, String name, Boolean ok) {
        if (statListener != null) {
            if (ok) {
                statListener.onRecordSaved(context, name, extra);
            } else {
                statListener.onRecordFailed(context, name, extra);
            }
        }
    }

    public void saveStat(PushMessageModel model) {
        // Checked again because saveStat is public and can be called without insertRecord; models
        // whose content DefaultNameProvider rejects are dropped.
        if (!isStatEnabled()) {
            return;
        }
        if (!DefaultNameProvider.isValid(model.getContent())) {
            return;
        }
        String path = getDbPath();
        enqueueJob(StatJobFactory.createInsertJob(context, path, model));
    }

    private String getDbPath() {
        // App database directory path for DB_NAME; the same string keys DbManager's helper cache.
        return context.getDatabasePath(DbConstants.DB_NAME).getAbsolutePath();
    }

    public void enqueueJob(DbManager.DbJob job) {
        DbManager.getInstance(context).enqueue(job);
    }

    /**
     * Stores the current time in milliseconds and applies the edit through PrefsEditorUtils.
     */
    private void saveTime(String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
           .edit();
        editor.putLong(key, System.currentTimeMillis());
        PrefsEditorUtils.applyEditor(editor);
    }

    private JobScheduler2.Task2 uploadJob   = new JobScheduler2.Task2() {
        @Override
        public void run() {
            LogUtil2.debug("exec== mUploadJob");
            // Without a listener nothing is uploaded and no time is saved.
            if (listener != null) {
                listener.onUpload(context);
                saveTime(uploadTimeKey);
            }
        }

        @Override
        public String getKey() {
            return "10052";
        }
    };

    private JobScheduler2.Task2 dbSizeJob   = new JobScheduler2.Task2() {
        @Override
        public void run() {
            LogUtil2.debug("exec== DbSizeControlJob");
            // Posted to DbManager's worker thread, so the size check runs after jobs already
            // queued there and never alongside them. The check time is saved even if no cleanup
            // follows.
            DbSizeChecker task = new DbSizeChecker(getDbPath(), new WeakReference<Context>(context));
            DbManager.getInstance(context).post(task);
            saveTime(checkTimeKey);
        }

        @Override
        public String getKey() {
            return "10054";
        }
    };

    private JobScheduler2.Task2 deleteJob   = new JobScheduler2.Task2() {
        @Override
        public void run() {
            // Like the upload task, it records its time only when a listener handled the call.
            if (listener != null) {
                listener.onDelete(context);
                saveTime(deleteTimeKey);
            }
        }

        @Override
        public String getKey() {
            return "10053";
        }
    };

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
