/*
 * Runs tasks one at a time on a background thread that starts lazily, and reports each task's
 * start and finish on the main thread. enqueue starts a worker when none exists. The worker polls
 * its queue, posts message 0, runs execute, then posts message 1, which the main-thread handler
 * turns into onStart and onFinish calls. With a positive idle timeout, the worker stops itself
 * once the queue stays empty that long, and the next enqueue starts a new one.
 */
package qmyx.stats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.log.LogUtil2;

public class WorkerQueue {
    private WorkerThread worker;
    private Handler handler = null;
    /**
     * Set to every poll result, including null after an idle timeout.
     */
    private volatile Task2 currentTask;
    private final boolean daemon;
    private volatile boolean stopped = false;
    private int idleTimeout = 0;

    public abstract static class Task2 {
        public abstract void execute();

        public void onStart() {
        }

        public void onFinish() {
        }
    }

    private class WorkerThread extends Thread {
        private final LinkedBlockingQueue<Task2> taskQueue = new LinkedBlockingQueue<>();

        public WorkerThread() {
            super("PackageProcessor");
        }

        /**
         * what is 0 for started and 1 for finished, matching the handler's dispatch.
         */
        private void sendTask(int what, Task2 task) {
            try {
                WorkerQueue.this.handler.sendMessage(WorkerQueue.this.handler.obtainMessage(what, task));
            } catch (Exception e) {
                LogUtil2.logException(e);
            }
        }

        public void submit(Task2 task) {
            try {
                // The queue is unbounded, so add does not block or fail for capacity.
                this.taskQueue.add(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Idle timeout is in seconds; without one the thread waits indefinitely
            long timeout = WorkerQueue.this.idleTimeout > 0 ? WorkerQueue.this.idleTimeout : Long.MAX_VALUE;
            while (!WorkerQueue.this.stopped) {
                try {
                    Task2 task = this.taskQueue.poll(timeout, TimeUnit.SECONDS);
                    WorkerQueue.this.currentTask = task;
                    if (task != null) {
                        sendTask(0, task);
                        // execute runs on this thread while onStart is only posted, so onStart may
                        // run before or during execute. Only InterruptedException is caught, so an
                        // exception thrown by execute ends the thread.
                        task.execute();
                        sendTask(1, task);
                    } else if (WorkerQueue.this.idleTimeout > 0) {
                        synchronized (WorkerQueue.this) {
                            // enqueue holds the same lock. A task added during the timeout either
                            // leaves the queue non-empty here, keeping this worker, or arrives
                            // after clearWorker and starts a new worker.
                            if (this.taskQueue.isEmpty()) {
                                WorkerQueue.this.clearWorker();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    LogUtil2.logException(e);
                }
            }
        }
    }

    public WorkerQueue() {
        this(false);
    }

    private synchronized void clearWorker() {
        this.worker = null;
        // Ends the current worker's loop; enqueue sets it back to false when it starts a
        // replacement.
        this.stopped = true;
    }

    public synchronized void enqueue(Task2 task) {
        if (this.worker == null) {
            WorkerThread workerThread = new WorkerThread();
            this.worker = workerThread;
            workerThread.setDaemon(this.daemon);
            this.stopped = false;
            this.worker.start();
        }
        this.worker.submit(task);
    }

    public WorkerQueue(boolean daemon) {
        this(daemon, 0);
    }

    public WorkerQueue(boolean daemon, int idleTimeout) {
        // The handler is bound to the main looper, so the queue can be built on any thread and
        // onStart and onFinish still run on the main thread.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                Task2 task = (Task2) message.obj;
                int what = message.what;
                if (what == 0) {
                    task.onStart();
                } else if (what == 1) {
                    task.onFinish();
                }
                super.handleMessage(message);
            }
        };
        this.daemon = daemon;
        this.idleTimeout = idleTimeout;
    }

    public void enqueueDelayed(final Task2 task, long delayMillis) {
        // The delay happens before queueing; afterwards the task still waits behind any tasks
        // already queued.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WorkerQueue.this.enqueue(task);
            }
        }, delayMillis);
    }
}
