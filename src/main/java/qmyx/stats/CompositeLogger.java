/*
 * Sends each log call to two LogPrinter targets, primary first and then secondary, skipping
 * whichever is null. setTag accepts a tag and ignores it, so neither target gets it.
 */
package qmyx.stats;

import app.log.LogPrinter;

/**
 * LogPrinter 的组合实现
 * 功能：同时将日志输出到两个目标（primary 和 secondary）
 */
public class CompositeLogger implements LogPrinter {
    /** 主输出目标 */
    private LogPrinter primary;

    /** 次要输出目标 */
    private LogPrinter secondary;

    /**
     * 构造函数：初始化主次输出器
     * @param main 主日志输出器（可为null）
     * @param secondary 次要日志输出器（可为null）
     */
    public CompositeLogger(LogPrinter main, LogPrinter secondary) {
        primary = main;
        this.secondary = secondary;
    }

    /** 输出错误日志到两个目标 */
    @Override
    public void printError(String error, Throwable throwable) {
        // If primary throws, the exception leaves this method before secondary receives the error;
        // printVerbose below behaves the same way.
        if(primary!= null){
            primary.printError(error, throwable);
        }
        if(secondary != null){
            secondary.printError(error, throwable);
        }
    }

    /** 输出详细日志到两个目标 */
    @Override
    public void printVerbose(String message) {
        if(primary != null){
            primary.printVerbose(message);
        }
        if(secondary != null){
            secondary.printVerbose(message);
        }
    }

    /** 设置日志标签（不做处理） */
    @Override
    public void setTag(String tag) {
    }
}
