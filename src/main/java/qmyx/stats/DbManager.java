/*
 * Runs database jobs one at a time on a single worker thread, each against the helper cached for
 * its database path. runJob hands a job to the worker at once. enqueue instead holds it in a
 * pending list until a delayed flush; the flush groups two or more pending jobs by path into one
 * BatchJob per path, so each group shares one transaction. setDbHelperFactory must be called
 * before any job is submitted. Jobs can be chained: when a job finishes, its result goes to the
 * next job's onSuccess, which by default enqueues that next job.
 */
package qmyx.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.log.LogUtil2;
import app.push2.OnlineConfigCache;

public class DbManager {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built instance.
     */
    private static volatile DbManager instance;

    /**
     * One helper per database path, shared by all jobs for that path; guarded by synchronizing on
     * the map itself.
     */
    private final HashMap<String, AbstractDbHelper> helperCache = new HashMap<>();

    /**
     * One worker thread with an unbounded queue, so jobs run strictly one after another in
     * submission order.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 15, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Jobs waiting for the next delayed flush; guarded by synchronizing on the list, which the
     * flush task also locks.
     */
    private final ArrayList<DbJob> pendingJobs = new ArrayList<>();

    /**
     * Kept from the first getInstance call; later calls with other contexts do not replace it.
     */
    private Context context;

    private DbHelperFactory dbHelperFactory;

    private DbManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached helper for the path, creating and caching one through the factory on
     * first use, so each path keeps one helper for the life of the manager.
     */
    private AbstractDbHelper getHelper(String dbPath) {
        AbstractDbHelper dbHelper;
        synchronized (helperCache) {
            dbHelper = helperCache.get(dbPath);
            {
                if (dbHelper == null) {
                    dbHelper = dbHelperFactory.create(context, dbPath);
                    helperCache.put(dbPath, dbHelper);
                }
            }
        }
        return dbHelper;
    }

    /**
     * Only the first caller's context is stored; every later call returns that same instance.
     */
    public static DbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager(context);
                }
            }
        }
        return instance;
    }

    public void setDbHelperFactory(DbHelperFactory factory) {
        dbHelperFactory = factory;
    }

    /**
     * Attaches the job to its path's helper and submits it straight to the worker, bypassing the
     * pending list. A null job is ignored and a missing factory throws; once the executor has shut
     * down the job is dropped.
     */
    public void runJob(DbJob job) {
        if (job == null) {
            return;
        }

        if (dbHelperFactory == null) {
            throw new IllegalStateException("should exec init method first!");
        }

        String dbPath = job.getDbPath();

        AbstractDbHelper dbHelper;
        synchronized (helperCache) {
            dbHelper = helperCache.get(dbPath);
            if (dbHelper == null) {
                dbHelper = dbHelperFactory.create(context, dbPath);
                helperCache.put(dbPath, dbHelper);
            }
        }

        if (!executor.isShutdown()) {
            job.attach(dbHelper, context);
            post(job);
        }
    }

    /**
     * Also used for plain Runnables such as the size check, so they run on the same thread as the
     * jobs and never overlap them.
     */
    public void post(Runnable command) {
        if (!executor.isShutdown()) {
            executor.execute(command);
        }
    }

    /**
     * The helper's name is also what jobs use as their table name.
     */
    public String getDbName(String dbPath) {
        return getHelper(dbPath).getDbName();
    }

    /**
     * Queues the job for the next flush instead of running it now. Every call schedules another
     * delayed flush, so after a burst of enqueues the first flush to run drains the list and later
     * flushes find it empty or shorter.
     */
    public void enqueue(DbJob job) {
        if (job == null) {
            return;
        }
        if (dbHelperFactory == null) {
            throw new IllegalStateException("should exec init method first!");
        }

        String dbPath = job.getDbPath();

        AbstractDbHelper dbHelper;
        synchronized (helperCache) {
            dbHelper = helperCache.get(dbPath);
            if (dbHelper == null) {
                dbHelper = dbHelperFactory.create(context, dbPath);
                helperCache.put(dbPath, dbHelper);
            }
        }

        if (!executor.isShutdown()) {
            // Attached here so the job already has its helper and table when the flush hands it to
            // runJob or executeBatch.
            job.attach(dbHelper, context);
            synchronized (pendingJobs) {
                pendingJobs.add(job);
                scheduleFlush();
            }
        }
    }

    /**
     * The delay comes from online config, with 5 passed to getInt as the default; its unit is
     * whatever JobScheduler2 uses.
     */
    private void scheduleFlush() {
        JobScheduler2.getInstance(context)
                .scheduleDelayed(new JobScheduler2.Task2() {
                                 @Override
                                 public void run() {
                                     synchronized (pendingJobs) {
                                         if (pendingJobs.size() > 0) {
                                             // Two or more pending jobs go through executeBatch;
                                             // exactly one goes through runJob. Both only submit
                                             // work, and BatchJob copies its list while runJob
                                             // holds the job itself, so clearing the list right
                                             // after does not lose any job.
                                             if (pendingJobs.size() > 1) {
                                                 executeBatch(pendingJobs);
                                             } else {
                                                 runJob(pendingJobs.get(0));
                                             }
                                             pendingJobs.clear();
                                             System.gc();
                                         }
                                     }
                                 }

                                 @Override
                                 public String getKey() {
                                     return "100957";
                                 }
                             },
                        OnlineConfigCache.getInstance(context)
                                .getInt(ConfigKey.StatDataProcessFrequency.key(), 5));
    }

    /**
     * Groups jobs by database path and submits one BatchJob per path. For example, five jobs on
     * path A and two on path B become two executor tasks, each running its jobs in one
     * transaction. Batches for different paths follow HashMap iteration order, so they run in no
     * fixed order.
     */
    public void executeBatch(ArrayList<DbJob> jobs) {
        if (dbHelperFactory == null) {
            throw new IllegalStateException("should exec setDbHelperFactory method first!");
        }

        HashMap<String, ArrayList<DbJob>> grouped = new HashMap<>();

        if (!executor.isShutdown()) {

            for (DbJob job : jobs) {
                // Enqueued jobs are already attached; this attaches jobs passed in directly that
                // are not.
                if (job.isInvalid()) {
                    job.attach(getHelper(job.getDbPath()), context);
                }
                ArrayList<DbJob> group = grouped.get(job.getDbPath());
                if (group == null) {
                    group = new ArrayList<>();
                    grouped.put(job.getDbPath(), group);
                }
                group.add(job);
            }

            for (String sub : grouped.keySet()) {
                ArrayList<DbJob> res = grouped.get(sub);
                if (res != null && res.size() > 0) {
                    BatchJob batchJob = new BatchJob(sub, res);
                    // The batch uses the first member's helper; all members share the path and
                    // therefore the same cached helper.
                    batchJob.attach(res.get(0).dbHelper, context);
                    executor.execute(batchJob);
                }
            }
        }
    }

    /**
     * Reads rows with SQLiteDatabase.query, turns each row into a T via readRow and passes the
     * list to onResult. A null or empty column list selects all columns, and a limit of zero or
     * less adds no LIMIT clause.
     */
    public static abstract class QueryJob<T> extends DbJob {
        private List<String> columns;
        private String       selection;
        private String[]     selectionArgs;
        private String       groupBy;
        private String       having;
        private String       orderBy;
        private int          limit;

        public QueryJob(String path, List<String> columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, int limit) {
            super(path);
            this.columns = columns;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.groupBy = groupBy;
            this.having = having;
            this.orderBy = orderBy;
            this.limit = limit;
        }

        /**
         * Reused across runs and cleared at the start of each execute, so onResult sees only the
         * rows of the latest run, always in this same list object.
         */
        private List<T> result = new ArrayList<>();
        @Override
        public void execute(Context context, SQLiteDatabase db) {
            if (result != null) {
                result.clear();
            }
            String[] columns = null;
            if (this.columns != null && this.columns.size() > 0) {
                columns = new String[this.columns.size()];
                this.columns.toArray(columns);
            }
            String limit = null;
            if (this.limit > 0) {
                limit = String.valueOf(this.limit);
            }
            Cursor cursor = db.query(tableName, columns,
                    selection, selectionArgs, groupBy, having, orderBy, limit);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            T t  = readRow(context, cursor);
                            // Rows for which readRow returns null are skipped rather than stored.
                            if(t != null){
                                result.add(t);
                            }
                        } while(cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
            // Called even when there is no cursor or no rows, with an empty list.
            onResult(context, result);
        }

        @Override
        public SQLiteDatabase getWritableDb() {
            return dbHelper.getReadableDatabase();
        }

        public abstract void onResult(Context context, List<T> result);
        public abstract T readRow(Context context, Cursor cursor);
    }

    /**
     * Deletes the rows of the job's table that match where and whereArgs; a null where deletes
     * every row.
     */
    public static class DeleteJob extends DbJob {

        private String where;
        protected String[] whereArgs;

        public DeleteJob(String path, String where, String[] where_args) {
            super(path);
            this.where = where;
            whereArgs = where_args;
        }
        @Override
        public void execute(Context context, SQLiteDatabase db) {
            db.delete(tableName, where, whereArgs);
        }
    }

    public static class InsertJob extends DbJob {

        private ContentValues values;

        public InsertJob(String path, ContentValues values) {
            super(path);
            this.values = values;
        }

        @Override
        public void execute(Context context, SQLiteDatabase db) {
            // Inserts one row; with a null nullColumnHack an empty ContentValues makes the insert
            // fail and return -1 instead of adding a row.
            db.insert(tableName, null, values);
        }
    }

    /**
     * Base for all jobs: attach binds a job to a helper, table name and context, run executes it
     * inside a transaction while holding a lock file, and finish passes its result on to the
     * chained next job.
     */
    public static abstract class DbJob implements Runnable {

        protected AbstractDbHelper dbHelper = null;
        protected String           tableName;
        /**
         * Weak, so a queued job does not keep the context alive; run does nothing once it has been
         * collected.
         */
        private WeakReference<Context> contextRef;
        private DbJob nextJob;
        private Random rnd = new Random();

        private int    retries = 0;

        private String dbPath;

        public DbJob(String path) {
            dbPath = path;
        }

        /**
         * Runs after every run, whether execute succeeded or threw, so a chain continues even when
         * a step fails. The next job receives this job's getResult, then onCleanup runs.
         */
        void finish(Context context) {
            if (nextJob != null) {
                nextJob.onSuccess(context, getResult());
            }
            onCleanup(context);
        }

        /**
         * The table name is the helper's getDbName, so every job on one path works on the same
         * table.
         */
        void attach(AbstractDbHelper helper, Context context) {
            dbHelper = helper;
            tableName = helper.getDbName();
            contextRef = new WeakReference<>(context);
        }

        public final void run() {
            if (contextRef == null) {
                return;
            }
            final Context context = contextRef.get();
            if (context == null || context.getFilesDir() == null || dbHelper == null
                    || TextUtils.isEmpty(dbPath)) {
                return;
            }
            // The lock file sits in the database's directory and is named by a hash of the
            // database's absolute path, so all jobs on one database use the same lock file.
            String token = HashUtils.hash(new File(dbPath).getAbsolutePath());
            File file = new File(new File(dbPath).getParentFile(), token);
            // The transaction runs while the lock file beside the database is held.
            LockedTask.runLocked(context, file, new Runnable() {
                @Override
                public void run() {
                    SQLiteDatabase database = null;
                    try {
                        database = getWritableDb();
                        if (database != null && database.isOpen()) {
                            // Marked successful only after execute returns; if execute throws, the
                            // exception is logged and endTransaction rolls the work back.
                            database.beginTransaction();
                            execute(context, database);
                            database.setTransactionSuccessful();
                        }
                    } catch (Exception ex) {
                        LogUtil2.logException(ex);
                    } finally {
                        try {
                            if (database != null) {
                                database.endTransaction();
                            }
                            if (dbHelper != null) {
                                // The helper is closed after every job, so the next job reopens
                                // the database through getWritableDb.
                                dbHelper.close();
                            }
                        } catch (Exception ex) {
                            LogUtil2.logException(ex);
                        }
                        finish(context);
                    }
                }
            });
        }

        /**
         * Stays true until attach has set a helper whose name is non-empty.
         */
        public boolean isInvalid() {
            if (dbHelper == null
                    || TextUtils.isEmpty(tableName)
                    || contextRef == null) {
                return true;
            }
            return false;
        }

        public SQLiteDatabase getWritableDb() {
            return dbHelper.getWritableDatabase();
        }

        public abstract void execute(Context context, SQLiteDatabase db);

        public Object getResult() {
            return null;
        }

        public void onCleanup(Context context) {
        }

        public void setNext(DbJob job){
            nextJob = job;
        }

        public String getDbPath() {
            return dbPath;
        }

        /**
         * Default reaction when the preceding job finishes: it ignores the result and enqueues
         * this job, so chained jobs run one flush after another rather than immediately.
         */
        public void onSuccess(Context context, Object result){
           DbManager.getInstance(context).enqueue(this);
        }
    }

    /**
     * Runs several jobs for one path inside the batch's single transaction. Member execute methods
     * are called directly, so the members' own run, locking and getWritableDb are not used. If one
     * member throws, the remaining members are skipped and the work of all of them is rolled back.
     */
    public static class BatchJob extends DbJob {
        private ArrayList<DbJob> jobs = new ArrayList<>();

        public BatchJob(String path, ArrayList<DbJob> jobs) {
            super(path);
            // Copied, so the caller may clear its own list afterwards.
            this.jobs.addAll(jobs);
        }
        @Override
        public final void finish(Context context) {
            super.finish(context);
            for (DbJob job : jobs) {
                if (job != null) {
                    job.finish(context);
                }
            }
        }

        @Override
        public void execute(Context context, SQLiteDatabase db) {
            for (DbJob job : jobs) {
                if (job != null) {
                    job.execute(context, db);
                }
            }
        }
    }
}
