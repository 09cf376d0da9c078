/*
 * Runs JobTask instances on one dedicated background thread, at times measured by a millisecond
 * clock that only moves forward. To schedule, SafeTimer locks the TimerThread monitor, turns a
 * relative delay into an absolute time and pushes a TaskEntry onto a min-heap ordered by execution
 * time; addTask then notifies the thread. The thread loop waits on that same monitor, polls the
 * heap root with waits that grow from 50 to 500 ms, removes entries that are due and runs them
 * outside the lock. Cancellation flags entries under their own lock and prunes them from the heap,
 * and FinalizerGuard lets the thread exit once the timer is collected and its queue is empty.
 */
package com.xiaomi.push.service;

import android.os.SystemClock;

import java.util.concurrent.RejectedExecutionException;

import app.log.LogUtil2;

@SuppressWarnings("ALL")
public class SafeTimer {
    private final TimerThread timerThread;
    private final FinalizerGuard finalizerGuard;
    /**
     * Counter for default thread names such as "Timer-0", "Timer-1"; it is read and incremented
     * only through nextId under the class lock.
     */
    private static long nextTimerId = 0L;

    /**
     * Value that monotonicMillis returns; it grows only by the forward steps of elapsedRealtime.
     */
    private static long accumulatedTime;
    /**
     * Last raw elapsedRealtime seen, used as the base for measuring the next step.
     */
    private static long lastElapsedTime;

    static {
        // Both fields start at the current elapsedRealtime, or 0 if it reports nothing positive,
        // so monotonicMillis matches elapsedRealtime until the raw clock goes back.
        long time = 0L;
        if (SystemClock.elapsedRealtime() > 0L) {
            time = SystemClock.elapsedRealtime();
        }
        accumulatedTime = time;
        lastElapsedTime = time;

    }

    public SafeTimer(String name) {
        this(name, false);
    }

    public SafeTimer(boolean daemon) {
        // For example, the first timer built this way gets the thread name "Timer-0".
        this("Timer-" + nextId(), daemon);
    }

    public SafeTimer() {
        this(false);
    }

    /**
     * Building a timer starts its thread at once, because the TimerThread constructor calls
     * start(), so the thread is already waiting before any task is scheduled.
     */
    public SafeTimer(String name, boolean daemon) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        this.timerThread = new TimerThread(name, daemon);
        // The guard holds the thread, but the thread holds neither the guard nor the timer, so
        // once the SafeTimer is unreachable the guard can be finalized and wake the thread.
        this.finalizerGuard = new FinalizerGuard(this.timerThread);
    }

    private static synchronized long nextId() {
        return nextTimerId++;
    }

    // Elapsed time that only moves forward, even if elapsedRealtime goes back
    static synchronized long monotonicMillis() {
        // Example: with both fields at 1000, now=1200 returns 1200; if now then drops to 900,
        // nothing is added and 1200 is returned; a later 950 adds 50 and returns 1250.
        long now = SystemClock.elapsedRealtime();
        if (now > lastElapsedTime) {
            accumulatedTime += (now - lastElapsedTime);
        }
        // The base is updated even when the clock went back, so later progress counts from the new
        // reading.
        lastElapsedTime = now;
        return accumulatedTime;
    }

    private void scheduleAt(JobTask task, long delay) {
        // The canceled check, the heap insert and the notify all happen under the thread monitor,
        // so the run loop and cancel see them as one step.
        synchronized (this.timerThread) {
            if (this.timerThread.canceled) {
                throw new IllegalStateException("Timer was canceled");
            }
            // delay becomes an absolute monotonic time; both parts are non-negative, so a negative
            // sum can only come from overflow.
            delay += monotonicMillis();
            if (delay < 0L) {
                throw new IllegalArgumentException("Illegal delay to start the TimerTask: " +
                        delay);
            }
            TaskEntry entry = new TaskEntry();
            // The id is copied when the task is scheduled, so later changes to jobId do not affect
            // cancelById or hasJob for this entry.
            entry.taskId = task.jobId;
            entry.task = task;
            entry.executionTime = delay;
            this.timerThread.addTask(entry);
        }
    }

    public void quit() {
        LogUtil2.info("quit. finalizer:" + this.finalizerGuard);
        // Sets canceled, drops all queued entries and wakes the thread; a task already running is
        // not interrupted, and any later scheduling throws IllegalStateException.
        this.timerThread.cancel();
    }

    /**
     * Flags every queued entry with this id as canceled and removes them from the heap.
     */
    public void cancelById(int jobId) {
        synchronized (this.timerThread) {
            this.timerThread.queue.removeById(jobId);
        }
    }

    /**
     * Entries are matched by JobTask reference only.
     */
    public void cancelByTask(int jobId, JobTask task) {
        synchronized (this.timerThread) {
            this.timerThread.queue.removeByTask(jobId, task);
        }
    }

    public void scheduleDelayed(JobTask task, long delay) {
        if (delay < 0L) {
            throw new IllegalArgumentException("delay < 0: " + delay);
        }
        scheduleAt(task, delay);
    }

    /**
     * Runs the task at once on the calling thread; when the log level is below 1 the caller must
     * be this timer's thread or RejectedExecutionException is thrown, and at other levels any
     * thread may call it.
     */
    public void execute(JobTask task) {
        if (LogUtil2.getLogLevel() < 1) {
            if (Thread.currentThread() != this.timerThread) {
                LogUtil2.error("run job outside job job thread");
                throw new RejectedExecutionException("Run job outside job thread");
            }
        }
        task.run();
    }

    /**
     * Linear scan of queued entries, so an entry already taken off for running is not counted.
     */
    public boolean hasJob(int jobId) {
        synchronized (this.timerThread) {
            return this.timerThread.queue.containsId(jobId);
        }
    }

    /**
     * Drops queued entries without setting canceled, so scheduling keeps working afterwards.
     */
    public void purge() {
        synchronized (this.timerThread) {
            this.timerThread.queue.clear();
        }
    }

    public boolean isStuck() {
        return this.timerThread.isJobStuck();
    }

    public abstract static class JobTask implements Runnable {
        protected int jobId;

        public JobTask(int jobId) {
            this.jobId = jobId;
        }
    }

    private static final class FinalizerGuard {
        private final TimerThread thread;

        FinalizerGuard(TimerThread thread) {
            this.thread = thread;
        }

        @Override
        protected void finalize() throws Throwable {
            try {
                synchronized (this.thread) {
                    this.thread.finalized = true;
                    this.thread.notify();
                }
            } finally {
                super.finalize();
            }
        }
    }

    private static final class TimerThread extends Thread {
        /**
         * Volatile because isJobStuck reads these from other threads without taking the monitor.
         */
        private volatile long taskStartTime = 0L;
        private volatile boolean executing = false;


        /**
         * canceled and finalized are read and written only under this thread's monitor.
         */
        private boolean canceled;


        private boolean finalized;
        /**
         * Upper bound on the next wait while the root is not yet due; it grows by 50 per wait up
         * to 500 and drops back to 50 once a task is taken.
         */
        private long backoffMillis = 50L;


        private TaskQueue queue = new TaskQueue();

        TimerThread(String name, boolean isDaemon) {
            setName(name);
            setDaemon(isDaemon);
            start();
        }

        /**
         * The caller must hold this thread's monitor, since notify() requires it and the queue is
         * guarded by it.
         */
        private void addTask(TaskEntry entry) {
            this.queue.add(entry);
            notify();
        }


        public synchronized void cancel() {
            this.canceled = true;
            this.queue.clear();
            notify();
        }

        @Override
        public void run() {
            while (true) {
                TaskEntry task;
                long taskStart;
                // Everything up to taking the entry off the heap happens under the monitor; the
                // task itself runs after the lock is released, so scheduling and cancel calls are
                // not blocked while it runs.
                synchronized (this) {
                    if (this.canceled) {
                        return;
                    }
                    if (this.queue.isEmpty()) {
                        if (this.finalized) {
                            return;
                        }
                        try {
                            // Waits with no timeout until addTask, cancel or the finalizer calls
                            // notify.
                            wait();
                        } catch (InterruptedException ignored) {
                        }
                        continue;
                    }
                    long now = SafeTimer.monotonicMillis();
                    task = this.queue.peek();
                    synchronized (task.lock) {
                        if (task.canceled) {
                            this.queue.removeAt(0);
                            continue;
                        }
                        // Milliseconds until the root is due; zero or less means it is due now.
                        taskStart = task.executionTime - now;
                    }
                    if (taskStart > 0L) {
                        // Example: with the root due in 2000 ms and a backoff of 50, the loop
                        // waits 50 and raises the backoff to 100, then waits 100, 150 and so on up
                        // to 500; a wait never exceeds the time remaining, and addTask's notify
                        // wakes the loop for a new earlier task.
                        if (taskStart > this.backoffMillis) {
                            taskStart = this.backoffMillis;
                        }
                        this.backoffMillis += 50L;
                        if (this.backoffMillis > 500L) {
                            this.backoffMillis = 500L;
                        }
                        try {
                            wait(taskStart);
                        } catch (InterruptedException ignored) {
                        }
                        continue;
                    }
                    this.backoffMillis = 50L;
                    int index = 0;
                    synchronized (task.lock) {
                        if (this.queue.peek().executionTime != task.executionTime) {
                            index = this.queue.indexOf(task);
                        }
                        if (task.canceled) {
                            index = this.queue.indexOf(task);
                            this.queue.removeAt(index);
                            continue;
                        }
                        // Removes the entry and sets executionTime to 0, so a later cancel() on it
                        // reports that it is no longer pending.
                        task.markRunning(task.executionTime);
                        this.queue.removeAt(index);
                        task.executionTime = 0L;
                    }
                }
                // An exception or error from a task marks the timer canceled and is rethrown,
                // which ends this thread; any later scheduling then throws IllegalStateException.
                try {
                    this.taskStartTime = SystemClock.uptimeMillis();
                    this.executing = true;
                    task.task.run();
                    this.executing = false;
                } catch (Throwable throwable) {
                    synchronized (this) {
                        this.canceled = true;
                        throw throwable;
                    }
                }
            }
        }

        public boolean isJobStuck() {
            return (this.executing && (SystemClock.uptimeMillis() - this.taskStartTime > 600000L));
        }


        /**
         * Binary min-heap on executionTime held in heap[0..size); slot i has children 2i+1 and
         * 2i+2, so peek returns the earliest entry, and the array doubles when full, starting at
         * 256 slots.
         */
        private static final class TaskQueue {
            private int initialCapacity = 256;
            private TaskEntry[] heap = new TaskEntry[initialCapacity];
            private int size = 0;
            private int removedCount = 0;

            /**
             * Compares references across the whole array; slots at or beyond size are null, so an
             * absent entry gives -1.
             */
            private int indexOf(TaskEntry tasks) {
                for (int index = 0; index < this.heap.length; index++) {
                    if (this.heap[index] == tasks) {
                        return index;
                    }
                }
                return -1;
            }

            /**
             * Moves the newest entry, at size-1, up while it is earlier than its parent; at slot 0
             * the parent works out to 0, and the strict comparison ends the loop.
             */
            private void siftUp() {
                int child = size - 1;
                int parent = (child - 1) / 2;
                while (heap[child].executionTime < heap[parent].executionTime) {
                    TaskEntry taskEntry = heap[child];
                    heap[child] = heap[parent];
                    heap[parent] = taskEntry;
                    child = parent;
                    parent = (child - 1) / 2;
                }
            }


            /**
             * Moves the entry at i down, swapping it with its smaller child until it is strictly
             * earlier than that child; on a tie it still swaps.
             */
            private void siftDown(int i) {
                int child = i * 2 + 1;
                while (child < size && size > 0) {
                    int minIndex;
                    // The left child is chosen when there is no right child or the right child is
                    // not earlier.
                    if (child + 1 >= size ||
                            heap[child + 1].executionTime >= heap[child].executionTime) {
                        minIndex = child;
                    } else {
                        minIndex = child + 1;
                    }
                    if (heap[i].executionTime < heap[minIndex].executionTime) {
                        break;
                    }
                    TaskEntry taskEntry = heap[i];
                    heap[i] = heap[minIndex];
                    heap[minIndex] = taskEntry;
                    i = minIndex;
                    child = i * 2 + 1;
                }
            }

            public boolean containsId(int id) {
                for (int i = 0; i < size; i++) {
                    if (heap[i].taskId == id) {
                        return true;
                    }
                }
                return false;
            }

            public void clear() {
                // Replacing the array also shrinks a grown heap back to 256 slots.
                heap = new TaskEntry[initialCapacity];
                size = 0;
            }

            public void removeByTask(int id, JobTask task) {
                for (int i = 0; i < size; i++) {
                    TaskEntry b = heap[i];
                    if (b.task == task) {
                        b.cancel();
                    }
                }
                removeCanceled();
            }

            public void removeById(int id) {
                for (int i = 0; i < size; i++) {
                    TaskEntry b = heap[i];
                    if (b.taskId == id) {
                        b.cancel();
                    }
                }
                removeCanceled();
            }

            public void add(TaskEntry e) {
                // Example: the 257th add copies 256 entries into a new 512-slot array.
                if (heap.length == size) {
                    TaskEntry[] t = new TaskEntry[heap.length * 2];
                    System.arraycopy(heap, 0, t, 0, size);
                    heap = t;
                }
                heap[size++] = e;
                siftUp();
            }

            /**
             * Setting i to -1 scans again from the start, because removeAt may move entries into
             * slot i or into earlier slots.
             */
            public void removeCanceled() {
                // removedCount counts only the entries removed here, not those the run loop takes
                // off.
                for (int i = 0; i < size; i++) {
                    if (heap[i].canceled) {
                        removedCount++;
                        removeAt(i);
                        i = -1;
                    }
                }
            }

            public void removeAt(int index) {
                // Out-of-range indexes, including -1 from indexOf, are ignored.
                if (index < 0 || index >= size) {
                    return;
                }
                // The last entry fills the hole; it is sifted down and then up, because an entry
                // from another branch may be out of order in either direction.
                heap[index] = heap[--size];
                heap[size] = null;
                siftDown(index);
                int child = index;
                while (child > 0 && child < size &&
                        heap[child].executionTime < heap[(child - 1) / 2].executionTime) {
                    TaskEntry taskEntry = heap[child];
                    heap[child] = heap[(child - 1) / 2];
                    heap[(child - 1) / 2] = taskEntry;
                    child = (child - 1) / 2;
                }
            }

            public TaskEntry peek() {
                // Callers check isEmpty first, since an empty heap returns null here.
                return heap[0];
            }

            public boolean isEmpty() {
                return size == 0;
            }
        }
    }


    @SuppressWarnings("WeakerAccess")
    static class TaskEntry {
        /**
         * Guards canceled, executionTime and runningSince against cancel() calls from caller
         * threads while the loop reads them.
         */
        final Object lock = new Object();
        JobTask task;
        long executionTime;
        boolean canceled;
        int taskId;
        private long runningSince;

        void markRunning(long now) {
            synchronized (lock) {
                this.runningSince = now;
            }
        }

        /**
         * Returns true only if the entry was not already canceled and was still waiting
         * (executionTime above 0); the run loop sets executionTime to 0 when it takes an entry, so
         * cancelling a taken entry returns false.
         */
        public boolean cancel() {
            synchronized (lock) {
                boolean pending = !this.canceled && this.executionTime > 0L;
                this.canceled = true;
                return pending;
            }
        }
    }

}
