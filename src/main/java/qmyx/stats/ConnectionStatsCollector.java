/*
 * Measures how long the network and the push channel stay up, and reports the totals as a
 * CHANNEL_ONLINE_RATE event. Connection callbacks and outside callers run updateDurations. It
 * folds the running intervals into netDuration and channelDuration and restarts them only on
 * Wi-Fi. When the connection point changes or enough time builds up, reportStats queues the event
 * and a fresh period starts. The callbacks also record connect success, failure and close stats
 * through StatsHelper, and log per-uid traffic deltas between closes.
 */
package qmyx.stats;

import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.push.service.XMPushService;

import app.log.LogUtil2;

public class ConnectionStatsCollector implements ConnectionListener {
    Connection connection;
    XMPushService service;
    /**
     * Connection point of the current measuring period; a change seen on Wi-Fi can trigger a
     * report.
     */
    private String connectionPoint;
    /**
     * errorCode and lastException hold the first close recorded since the last onConnecting.
     */
    private int errorCode;
    private Exception lastException;
    /**
     * Start timestamps are elapsedRealtime values, and 0 means that interval is not being timed;
     * the durations hold milliseconds already folded in.
     */
    private long netConnectedTime = 0;
    private long netDuration = 0;
    private long channelConnectedTime = 0;
    private long channelDuration = 0;
    private long lastRxBytes;
    private long lastTxBytes;

    ConnectionStatsCollector(XMPushService xMPushService) {
        this.service = xMPushService;
        this.connectionPoint = "";
        resetDurations();
        int myUid = Process.myUid();
        // A value of -1 marks a baseline that could not be read.
        long lastRx = -1;
        long lastTx = -1;
        try {
            lastRx = TrafficStats.getUidRxBytes(myUid);
            lastTx = TrafficStats.getUidTxBytes(myUid);
        } catch (Exception e) {
            LogUtil2.info("Failed to obtain traffic data during initialization: " + e);
            lastRx = -1;
            lastTx = -1;
        }
        this.lastRxBytes = lastRx;
        this.lastTxBytes = lastTx;
    }

    /**
     * Zeroes the totals and restarts timing at now only for what is up right now, so the next
     * period counts from this moment.
     */
    private void resetDurations() {
        netDuration = 0;
        channelDuration = 0;
        netConnectedTime = 0;
        channelConnectedTime = 0;
        long now = SystemClock.elapsedRealtime();
        if (NetworkUtils.isNetworkConnected(this.service)) {
            netConnectedTime = now;
        }
        if (this.service.c_4()) {
            channelConnectedTime = now;
        }
    }

    /**
     * Values are sent in whole seconds, e.g. a netDuration of 65500 ms becomes 65; after queueing,
     * the period starts over.
     */
    private synchronized void reportStats() {
        LogUtil2.debug("stat connpt = " + connectionPoint + " netDuration = " + netDuration + " ChannelDuration = " + this.channelDuration + " channelConnectedTime = " + channelConnectedTime);
        StatsEvent statsEvent = new StatsEvent();
        statsEvent.chid = (byte) 0;
        statsEvent.setType(BindCode.CHANNEL_ONLINE_RATE.getCode());
        statsEvent.setConnpt(connectionPoint);
        statsEvent.setTime((int) (System.currentTimeMillis() / 1000));
        statsEvent.setValue((int) (netDuration / 1000));
        statsEvent.setSubvalue((int) (channelDuration / 1000));
        StatsManager.getInstance().enqueue(statsEvent);
        resetDurations();
    }

    public synchronized void updateDurations() {
        if (service == null) return;
        String currentPoint = NetworkUtils.getConnectionPoint(this.service);
        boolean isWifi = NetworkUtils.isWifi(this.service);
        long now = SystemClock.elapsedRealtime();
        // Folds each running interval into its total and stops it. It is restarted below only on
        // Wi-Fi, so time spent off Wi-Fi is not counted.
        if (this.netConnectedTime > 0) {
            netDuration = (now - this.netConnectedTime) + netDuration;
            this.netConnectedTime = 0;
        }
        if (this.channelConnectedTime != 0) {
            this.channelDuration = (now - this.channelConnectedTime) + this.channelDuration;
            this.channelConnectedTime = 0;
        }
        if (isWifi) {
            // Reports when the point changed after more than 30000 ms (30 s) of net time, or after
            // more than 5400000 ms (90 min) on any point. For example, a change at 20000 ms does
            // not report, and that time carries into the new point's period.
            if ((!TextUtils.equals(this.connectionPoint, currentPoint) && this.netDuration > 30000) || this.netDuration > 5400000) {
                reportStats();
            }
            this.connectionPoint = currentPoint;
            if (this.netConnectedTime == 0) {
                this.netConnectedTime = now;
            }
            if (this.service.c_4()) {
                this.channelConnectedTime = now;
            }
        }
    }

    @Override
    public void onConnecting(Connection connection) {
        errorCode = 0;
        lastException = null;
        this.connection = connection;
        connectionPoint = NetworkUtils.getConnectionPoint(this.service);
        StatsHelper.markStart(0, BindCode.CONN_SUCCESS.getCode());
    }

    @Override
    public void onConnected(Connection connection) {
        // Closes the pending intervals first, then restarts channel timing from the moment of
        // connection.
        updateDurations();
        channelConnectedTime = SystemClock.elapsedRealtime();
        StatsHelper.recordEnd(0, BindCode.CONN_SUCCESS.getCode(), connection.getServerName(), connection.getSequence());
    }

    @Override
    public void onConnectFailed(Connection connection, Exception exception) {
        int wifi = NetworkUtils.isWifi(this.service) ? 1 : 0;
        String serverName = connection.getServerName();
        int code = BindCode.CHANNEL_CON_FAIL.getCode();
        StatsHelper.recordStat(0, code, 1, serverName, wifi);
        updateDurations();
    }

    @Override
    public void onClosed(Connection connection, int code, Exception exception) {
        // Only the first close per attempt is recorded, since onConnecting clears these; if the
        // code is 0 and the exception null, later closes are recorded too.
        if (this.errorCode == 0 && this.lastException == null) {
            this.errorCode = code;
            this.lastException = exception;
            StatsHelper.recordConnectFailure(connection.getServerName(), exception);
        }
        // For code 22, channel time is credited up to the last activity, clamped at 0 when that
        // predates the start. For example, start 1000, last activity 61000 and interval 240000 add
        // 60000 + 120000. Zeroing the start keeps updateDurations from adding it twice.
        if (code == 22 && this.channelConnectedTime != 0) {
            long lastActivity = connection.getLastActivity() - this.channelConnectedTime;
            if (lastActivity < 0) {
                lastActivity = 0;
            }
            // assume the channel stayed up for half an interval after the last activity
            this.channelDuration += lastActivity + PingConfig.getPingInterval() / 2;
            this.channelConnectedTime = 0;
        }
        updateDurations();
        int myUid = Process.myUid();
        long c = -1;
        long d = -1;
        try {
            c = TrafficStats.getUidRxBytes(myUid);
            d = TrafficStats.getUidTxBytes(myUid);
        } catch (Exception e) {
            LogUtil2.info("Failed to obtain traffic data: " + e);
            c = -1;
            d = -1;
        }
        // The deltas cover traffic since construction or the previous close, and the new readings
        // become the next baseline.
        LogUtil2.debug("Stats rx=" + (c - this.lastRxBytes) + ", tx=" + (d - this.lastTxBytes));
        this.lastRxBytes = c;
        this.lastTxBytes = d;
    }

    /**
     * Returns the first close exception since the last onConnecting, or null.
     */
    Exception getLastException() {
        return lastException;
    }
}
