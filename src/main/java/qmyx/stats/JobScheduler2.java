/*
 * Runs keyed jobs on one shared single-thread scheduled executor, so jobs and posted runnables
 * execute one at a time. Each scheduled Task2 is wrapped in a Job whose hooks run around it. Its
 * ScheduledFuture is stored under the task key in a map guarded by lock, and a key already present
 * blocks a second schedule until a one-shot run finishes or cancel removes it. Repeating jobs can
 * record their last run time in shared preferences, so a later schedule waits out the rest of the
 * interval.
 */
package qmyx.stats;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.log.LogUtil2;

/**
 * A simple job scheduler which runs keyed one-shot and repeating jobs.
 */
public class JobScheduler2
{
    /**
     * One core thread: a long task delays every other job and post.
     */
    private ScheduledThreadPoolExecutor executor;
    /**
     * Maps a task key to its pending future. One-shot entries are removed after their run, and
     * repeating entries are removed only by cancel.
     */
    private Map<String, ScheduledFuture> futures;
    private SharedPreferences prefs;
    private Object lock;

    private static volatile JobScheduler2 instance;

    private JobScheduler2(Context context)
    {
        this.executor = new ScheduledThreadPoolExecutor(1);
        this.futures  = new HashMap<String, ScheduledFuture>();
        this.lock     = new Object();
        this.prefs = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field; the context is used only by the call that
     * creates the instance.
     */
    public static JobScheduler2 getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (JobScheduler2.class)
            {
                if (instance == null)
                {
                    instance = new JobScheduler2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Removes the key under the lock, then cancels outside it without interrupting a job already
     * running. Returns false when no future is stored for the key.
     */
    public boolean cancel(String key) {
        ScheduledFuture future = null;
        synchronized (lock)
        {
            if ((future = futures.get(key)) == null)
            {
                return false;
            }
            futures.remove(key);
        }
        return future.cancel(false);
    }

    private ScheduledFuture getFuture(Task2 task)
    {
        synchronized (lock)
        {
            return futures.get(task.getKey());
        }
    }

    public boolean scheduleNow(Task2 task) {
        return scheduleDelayed(task, 0);
    }

    /**
     * The interval is a delay in seconds. Returns false for a null task or for a key that already
     * has a pending or running job.
     */
    public boolean scheduleDelayed(final Task2 task, int interval)
    {
        if (task == null || getFuture(task) != null)
        {
            return false;
        }
        // Drops the key after the task returns, so the same key can be scheduled again.
        Job job = new Job(task) {
        	@Override
            void afterRun() {
                synchronized (lock)
                {
                    futures.remove(task.getKey());
                }
            }
        };
        synchronized (lock)
        {
            // The interval is in seconds. Scheduling under the lock keeps a job that runs at once
            // from clearing its key before its future is stored.
            ScheduledFuture future = executor.schedule(job, interval, TimeUnit.SECONDS);
            futures.put(task.getKey(), future);
        }
        return true;
    }

    public boolean scheduleRepeatingFrom(Task2 task, int interval)
    {
        return scheduleRepeating(task, interval, 0);
    }

	/**
	 * Calls beforeRun, the task, then afterRun on the executor thread; subclasses override the
	 * hooks.
	 */
	private static class Job implements Runnable
    {
        Task2 task;
        
        public Job(Task2 task)
        {
            this.task = task;
        }

		@Override	
		public void run() {
			beforeRun();
            task.run();
            afterRun();
		}
        void beforeRun() {}
        void afterRun() {}
    }

    public abstract static class Task2 implements Runnable
    {
        public abstract String getKey();
    }


    public boolean scheduleRepeating(Task2 task, int interval, int firstInterval)
    {
    	return scheduleRepeatingPersisted(task, interval, firstInterval, false);
    }

    /**
     * Both intervals are in seconds. With ignorePersisted false, the first delay is derived from
     * the last stored run time, and each run stores the time after the task returns.
     */
    public boolean scheduleRepeatingPersisted(Task2 task, int interval, int firstInterval, final boolean ignorePersisted)
    {
        if (task == null || getFuture(task) != null)
        {
            return false;
        }
        final String key = lastJobKey(task.getKey());
        final SharedPreferences prefs = this.prefs;
        Job job = new Job(task) {
            
        	@Override
        	void afterRun()
            {
                if (!ignorePersisted)
                {   // persist task last execution time
                	prefs.edit().putLong(key, System.currentTimeMillis()).commit();
                }
            }
			@Override
			void beforeRun() {
				super.beforeRun();
			}
        };
        if (!ignorePersisted)
        {   
        	long lastExecTime = prefs.getLong(key, 0);
            long interval2 = Math.abs(System.currentTimeMillis() - lastExecTime) / 1000;
            // Example: interval 3600, firstInterval 0, last run 1000 s ago; 1000 < 3600, so the
            // first run waits 2600 s. With no stored time, the default of 0 makes the elapsed
            // value huge and firstInterval stays as given.
            if (interval2 < (interval - firstInterval)) {   // wait out the rest of the interval since the last run
                firstInterval = (int) (interval - interval2);
            }
        }
        try {
            // At a fixed rate the period is measured between start times, and the executor never
            // overlaps runs of the same job.
            ScheduledFuture future = executor.scheduleAtFixedRate(job, firstInterval, interval, TimeUnit.SECONDS);
            synchronized (lock)
            {
                futures.put(task.getKey(), future);
            }
        } catch (Exception e) {
            LogUtil2.logException(e);
        }
        
        return true;
    }

    private static String lastJobKey(String key)
    {
        return "last_job_time" + key;
    }

    public void post(Runnable runnable)
    {
        postDelayed(runnable, 0);
    }

    /**
     * The delay is in seconds. The runnable is not tracked in futures, so cancel cannot stop it.
     */
    public void postDelayed(Runnable runnable, int delay)
    {
        executor.schedule(runnable, delay, TimeUnit.SECONDS);
    }

}
