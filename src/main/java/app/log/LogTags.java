package app.log;

/**
 * log tag 常量
 */
public final class LogTags {
    /**
     * job 相关日志
     */
    public static String JOB_TAG = "Job";

    /**
     * 网络相关日志
     */
    public static String NET_TAG = "Net";
}
