/*
 * Builds a log file for a date range in the .logcache directory under the app's files directory,
 * then hands it to an UploadTask. LogManager runs execute and then onFinish: execute stores the
 * built file in cacheFile, and onFinish appends the upload to the same queue and asks the manager
 * to run the next ready task. isReady is inherited and returns true, so building never waits for a
 * network.
 */
package qmyx.stats;

import java.io.File;
import java.util.Date;

/**
 * 日志文件创建任务（LogTask子类）
 * 属性：包含文件生成参数、上传参数和缓存文件引用
 */
class LogFileTask
        extends LogManager.LogTask {
    final LogManager manager;
    final int mode;
    final Date startDate;
    final Date endDate;
    final String url;
    final String token;
    final boolean wifiOnly;
    /**
     * This stays null when execute returns early or catches a NullPointerException, and then
     * onFinish queues no upload.
     */
    File cacheFile;

    /**
     * 任务执行方法
     * 逻辑：创建日志目录 → 生成日志文件 → 关联缓存文件
     * 异常处理：空指针异常 → 静默处理
     */
    @Override
    public void execute() {
        try {
            File logDir = new File(manager.context.getFilesDir() + "/.logcache");
            // FileChecker.isUsable is checked before mkdirs; a rejection returns early and leaves
            // cacheFile null.
            if (!FileChecker.isUsable(logDir)){
                return ;
            }
            logDir.mkdirs();

            if (logDir.isDirectory()) {
                LogFileBuilder builder = new LogFileBuilder();
                builder.setMode(mode);
                cacheFile = builder.build(manager.context, startDate, endDate, logDir);
            }
        } catch (NullPointerException e) {
            // 忽略空指针异常
        }
    }

    /**
     * 任务完成回调
     * 逻辑：文件有效性检查 → 创建上传任务 → 触发任务链
     */
    @Override
    public void onFinish() {
        if (cacheFile != null &&
                cacheFile.exists()) {
            manager.taskQueue.add(
                    manager.new UploadTask(url, token, cacheFile, wifiOnly));
        }

        // 触发任务链调度（无延迟）
        manager.runNextIfReady(0);
    }

    /**
     * 构造函数
     * @param logManager LogManager实例引用
     * @param mode 日志文件生成模式
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param url 上传地址
     * @param token 访问令牌
     */
    LogFileTask(LogManager logManager,
            int mode, Date startDate, Date endDate,
            String url, String token, boolean wifiOnly) {
        // LogTask is an inner class of LogManager, so its constructor needs an enclosing instance,
        // which logManager.super() supplies; the same object is also kept in manager.
        logManager.super();

        manager = logManager;  // 设置管理器关联
        this.mode = mode;
        this.startDate = startDate;
        this.endDate = endDate;
        this.url = url;
        this.token = token;
        this.wifiOnly = wifiOnly;
    }
}
