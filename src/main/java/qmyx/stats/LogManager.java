/*
 * Keeps one process-wide queue of log tasks and runs them one at a time. schedule posts a job to
 * TaskScheduler; the job removes the head task only if it is ready, runs its execute, and later
 * forwards onFinish to it. Tasks chain from there: LogFileTask.onFinish appends an UploadTask, and
 * UploadTask.onFinish may re-queue itself and then schedules the next head after a backoff delay.
 * When the head is not ready, the queue waits until flush or addUploadTask schedules again. All
 * tasks read the shared context field.
 */
package qmyx.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.push.service.o000oOoO;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class LogManager {

    // 静态成员：存储唯一实例
    private static volatile LogManager instance;

    // 存储上下文
    Context context;

    // 核心任务队列（线程安全）
    final ConcurrentLinkedQueue<LogTask> taskQueue = new ConcurrentLinkedQueue<>();

    // 私有构造函数（保证单例模式）
    private LogManager(Context context) {
        // The CleanupTask is queued before addUploadTask can add anything, so leftover cache files
        // are deleted before new ones are built.
        this.context = context;

        // 初始化时添加清理任务并启动调度
        taskQueue.add(new CleanupTask());
        schedule(0);
    }

    /**
     * 清理日志缓存目录
     * 逻辑：遍历缓存目录，删除所有文件
     */
    private void cleanLogDir() {
        try {
            File logDirectory = new File(context.getFilesDir() + "/.logcache");
            if (logDirectory.exists() &&
                    logDirectory.isDirectory()) {

                // listFiles returns null for an unreadable path, and the NullPointerException from
                // iterating it is caught here, as is one caused by a null context.
                for (File file : logDirectory.listFiles()) {
                    file.delete();
                }
            }
        } catch (NullPointerException e) {
            // 忽略空指针异常
        }
    }

    /**
     * 获取单例实例 (双重检查锁)
     * 逻辑：首次调用时创建实例，后续返回缓存实例
     */
    public static LogManager getInstance(Context context) {
        // Double-checked locking on the volatile field: the second null check inside the lock
        // stops two threads that both saw null from building two instances. After that, context is
        // overwritten on every call, so tasks use the most recent caller's Context.
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager(context);
                }
            }
        }
        // 更新上下文
        instance.context = context;
        return instance;
    }

    /**
     * 任务链启动控制器
     * 逻辑：检查队列头部任务，满足执行条件时触发调度
     * @param delay 延迟执行时间(ms)，用于错误重试的指数退避
     */
    final void runNextIfReady(long delay) {
        // Only a ready head is scheduled. An UploadTask waiting for network therefore stalls the
        // queue until a later call.
        LogTask next = taskQueue.peek();
        if (next != null &&
                next.isReady()) {
            schedule(delay);
        }
    }

    /**
     * 任务调度器
     * 逻辑：延迟执行队列头部的任务
     */
    private void schedule(long delay) {
        // Each call posts its own job, so several can be pending at once, all competing for the
        // same head.
        if (!taskQueue.isEmpty()) {
            TaskScheduler.enqueueDelayed(new WorkerQueue.Job() {
                WorkerQueue.Job pending;

                @Override
                public void execute() {
                    LogTask top = taskQueue.peek();
                    if (top != null &&
                            top.isReady()) {
                        // 原子移除，移除成功才由本次调度执行
                        boolean removed = taskQueue.remove(top);
                        if (removed) {
                            pending = top;
                        }

                        WorkerQueue.Job lastPending = pending;
                        if (lastPending != null) {
                            lastPending.execute();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    WorkerQueue.Job last = pending;
                    if (last != null) {
                        last.onFinish();
                    }
                }
            }, delay);
        }
    }

    /**
     * 清理过期任务（队列维护）
     * 逻辑：移除队首的过期任务，队列超过6个时也移除队首任务
     */
    private void removeExpiredTasks() {
        // Trims only from the head: expired tasks are dropped, and while more than 6 remain the
        // head is dropped even if fresh. With 8 fresh tasks, two heads go and the loop stops at 6.
        while (!taskQueue.isEmpty()) {
            LogTask task = taskQueue.peek();
            if (task == null) {
                continue;         // 空任务跳过
            }

            // 移除条件：过期 或 队列过大(>6)
            if (task.isExpired() ||
                    taskQueue.size() > 6) {
                qmyx.log.LogUtil.debug("remove Expired task");
                taskQueue.remove(task);
            } else {
                break;
            }
        }
    }

    /**
     * 主动触发任务执行
     */
    public void flush() {
        // Trimming first means an upload whose network condition never comes true is dropped on a
        // flush once it is over two days old.
        removeExpiredTasks();
        runNextIfReady(0);
    }

    /**
     * 添加日志上传任务
     * @param url 上传地址
     * @param token 上传token
     * @param startDate 开始日期
     * @param endDate 结束日期
     */
    public void addUploadTask(String url, String token,
            Date startDate, Date endDate, int mode, boolean wifiOnly) {
        // This task only builds the file. Its onFinish adds the UploadTask at the tail, behind
        // anything already waiting.
        taskQueue.add(new LogFileTask(this, mode, startDate, endDate,
                url, token, wifiOnly));
        // 立即触发调度
        schedule(0);
    }

    /**
     * 抽象任务基类
     * 职责：定义任务生命周期方法
     */
    class LogTask
            extends WorkerQueue.Job{
        /**
         * This is set once when the object is built. An UploadTask re-queued for retry keeps it,
         * so retries share the same two-day age.
         */
        long createTime = System.currentTimeMillis();

        @Override
        public void execute() {
        }

        /**
         * 任务准备就绪检查
         * @return true 表示立即执行
         */
        public boolean isReady() {
            return true;
        }

        /**
         * 判断任务是否过期
         * @return 创建时间超过2天返回true
         */
        final boolean isExpired() {
            return System.currentTimeMillis() - createTime > 172800000L; // 2天=172800000ms
        }
    }

    /**
     * 上传任务（可重试任务）
     * 扩展：添加重试计数器和文件句柄
     */
    class UploadTask
            extends LogTask{
        /**
         * This is incremented in onFinish before the retry test, so it counts failed attempts.
         */
        int retryCount;   // 重试计数器
        boolean uploaded;    // 上传成功标志
        String url;    // 上传地址
        String token;   // 上传凭证
        File logFile;    // 日志文件
        boolean wifiOnly;

        UploadTask(String url, String token, File logFile, boolean wifiOnly) {
            this.url = url;
            this.token = token;
            this.logFile = logFile;
            this.wifiOnly = wifiOnly;
        }

        // 24h 次数限制
        private boolean withinDailyLimit() {
            // The limit is stored as JSON with time, the start of the current 24-hour window, and
            // times, the number of calls allowed in it.
            SharedPreferences prefs = LogManager.this.context.getSharedPreferences("log.timestamp", 0);
            String storedData = prefs.getString("log.requst", "");
            long startTime = System.currentTimeMillis();
            int count = 0;

            try {
                // Missing or unparsable data leaves startTime at now and count at 0, which opens a
                // fresh window.
                JSONObject data = new JSONObject(storedData);
                startTime = data.getLong("time");
                count = data.getInt("times");
            } catch (JSONException ex) {
                // 忽略JSON解析异常
            }

            // 检查是否在24小时窗口内
            if (System.currentTimeMillis() - startTime < 86400000L) {
                // times values 0 through 10 pass and are rewritten as 1 through 11, so the 12th
                // call within 24 hours is refused and nothing is written. After the window passes,
                // both values reset.
                if (count > 10) return false;
            } else {
                startTime = System.currentTimeMillis();
                count = 0;
            }

            try {
                JSONObject updateData = new JSONObject();
                updateData.put("time", startTime);
                updateData.put("times", count + 1);
                prefs.edit().putString("log.requst", updateData.toString()).commit();
            } catch (JSONException e) {
                qmyx.log.LogUtil.debug("JSONException on put "+e.getMessage());
            }

            return true;
        }

        @Override
        public void execute() {
            try {
                // The uid header comes from o000oOoO.OooO0OO() and net comes from
                // NetworkUtils.getNetworkType.
                if (withinDailyLimit()) {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("uid", o000oOoO.OooO0OO());
                    headers.put("token", token);
                    headers.put("net", NetworkUtils.getNetworkType(context));
                    NetworkUtils.uploadFile(url, headers, logFile, "file");
                }
                // This is set whenever no IOException escapes, including when withinDailyLimit
                // refuses, so onFinish then deletes the file without a retry.
                uploaded = true;
            } catch (IOException ioException) {
                // 上传失败，等待重试
            }
        }

        @Override
        public void onFinish() {
            // 错误重试逻辑
            if (!uploaded && ++retryCount < 3) {
                // A failed task goes back to the tail, behind other queued tasks, and keeps its
                // retryCount.
                taskQueue.add(this);
            }

            // 文件清理条件
            if (uploaded || retryCount >= 3) {
                logFile.delete();
            }

            // The delay is 2^retryCount seconds: 1000 ms after a first-try success, 2000 and 4000
            // ms after the first and second failures, and 8000 ms after the third, when the task
            // is dropped and its file is deleted.
            runNextIfReady((1 << retryCount) * 1000);// 指数退避延迟
        }

        @Override
        public boolean isReady() {
            // Wi-Fi satisfies every upload; any other connection counts only when wifiOnly is
            // false.
            return NetworkUtils.isWifiConnected(context) ||
                    (!wifiOnly && NetworkUtils.isNetworkConnected(context));
        }
    }

    /**
     * 日志清理任务（继承LogTask）
     */
    class CleanupTask
            extends LogTask {
        @Override
        public void execute() {
            cleanLogDir();
        }
    }
}
