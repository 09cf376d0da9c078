/*
 * Checks the database file's size and, when it exceeds DB_SIZE_LIMIT, starts a three-step job
 * chain; otherwise it only logs.
 */
package qmyx.stats;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.log.LogUtil2;

public class DbSizeChecker implements Runnable {
    private WeakReference<Context> contextRef;
    private String                 dbPath;

    public DbSizeChecker(String path, WeakReference<Context> ref){
        dbPath = path;
        contextRef = ref;
    };

    @Override
    public void run() {
        // Does nothing once the context has been collected.
        if (contextRef == null) {
            return ;
        }
        Context context = contextRef.get();
        if (context == null) {
            return ;
        }
        long limit = DbConstants.DB_SIZE_LIMIT;
        if (FileSizeUtil.getFileSize(dbPath) > limit) {
            // Chain: delete uploaded rows, then count the rest, then run the cleanup job.
            DeleteUploadedJob deleteUploadedJob = DeleteUploadedJob.createDeleteUploadedJob(dbPath);
            CountMessagesJob countMessagesJob = CountMessagesJob.createCountJob(dbPath);
            // Only the first job is enqueued. When a job finishes it calls the next job's
            // onSuccess: the count job's default onSuccess enqueues it, and the cleanup job then
            // receives the row count as the result.
            deleteUploadedJob.setNext(countMessagesJob);
            DbManager.DbJob cleanupJob = CleanupJobFactory.createCleanupJob(context, dbPath, 1000);
            countMessagesJob.setNext(cleanupJob);
            DbManager.getInstance(context).enqueue(deleteUploadedJob);
        } else {
            LogUtil2.verbose("=====> do not need clean db");
        }
    }
}
