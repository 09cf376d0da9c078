/*
 * Holds one snapshot of counters for two states labelled off and on, each with up, down, ping and
 * pong counts and a duration, plus a start time, an end time and the int fields xmsfVc and
 * androidVc. PowerStatsReporter.report reads every getter and sends each value under its own key.
 * The class does no checking or arithmetic, so unset fields report as 0, and durations pass
 * through in whatever unit the caller used.
 */
package qmyx.stats;

public class PowerStatsModel {
    /**
     * The start and end times are stored as given. Nothing here derives onDuration or offDuration
     * from them, so those are set separately.
     */
    private long endTime;
    private long onDuration;
    private long offDuration;
    private long startTime;
    /**
     * The reporter sends these two as Integer values under xmsf_vc and android_vc.
     */
    private int xmsfVc;
    private int androidVc;
    /**
     * Each off counter has an on counterpart below, and the reporter maps each to its own key, for
     * example offDownCount to off_dn_ct and onDownCount to on_dn_ct.
     */
    private int offDownCount;
    private int offPingCount;
    private int offPongCount;
    private int offUpCount;
    private int onDownCount;
    private int onPingCount;
    private int onPongCount;
    private int onUpCount;

    // getter & setter 方法
    public int getOffPingCount() {
        return offPingCount;
    }

    public int getOffUpCount() {
        return offUpCount;
    }

    public long getOffDuration() {
        return offDuration;
    }

    public void setOffUpCount(int value) {
        offUpCount = value;
    }

    public void setOffDuration(long value) {
        offDuration = value;
    }

    public long getOnDuration() {
        return onDuration;
    }

    public int getOffDownCount() {
        return offDownCount;
    }

    public void setOffDownCount(int value) {
        offDownCount = value;
    }

    public void setOnDuration(long value) {
        onDuration = value;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setOffPingCount(int value) {
        offPingCount = value;
    }

    public void setStartTime(long value) {
        startTime = value;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getOffPongCount() {
        return offPongCount;
    }

    public void setOffPongCount(int value) {
        offPongCount = value;
    }

    public void setEndTime(long value) {
        endTime = value;
    }

    public void setOnUpCount(int value) {
        onUpCount = value;
    }

    public int getOnUpCount() {
        return onUpCount;
    }

    public int getOnDownCount() {
        return onDownCount;
    }

    public void setOnPongCount(int value) {
        onPongCount = value;
    }

    public int getOnPingCount() {
        return onPingCount;
    }

    public void setOnDownCount(int value) {
        onDownCount = value;
    }

    public void setOnPingCount(int value) {
        onPingCount = value;
    }

    public int getOnPongCount() {
        return onPongCount;
    }

    public void setXmsfVc(int value) {
        xmsfVc = value;
    }

    public int getXmsfVc() {
        return xmsfVc;
    }

    public int getAndroidVc() {
        return androidVc;
    }

    public void setAndroidVc(int value) {
        androidVc = value;
    }

    // 重写toString方法
    @Override
    public String toString() {
        // This lists every field, off group first, for logging. The reporter builds its own map
        // and does not use this text.
        return "PowerStatsModel{" +
                "offUpCount=" + offUpCount +
                ", offDownCount=" + offDownCount +
                ", offPingCount=" + offPingCount +
                ", offPongCount=" + offPongCount +
                ", offDuration=" + offDuration +
                ", onUpCount=" + onUpCount +
                ", onDownCount=" + onDownCount +
                ", onPingCount=" + onPingCount +
                ", onPongCount=" + onPongCount +
                ", onDuration=" + onDuration +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", xmsfVc=" + xmsfVc +
                ", androidVc=" + androidVc +
                '}';
    }
}
