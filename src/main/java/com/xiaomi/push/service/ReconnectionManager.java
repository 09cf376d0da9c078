/*
 * Picks the delay before the next connect attempt from a failure count and the time of the last
 * successful connect. tryReconnect2 either starts a connect job at once or schedules one with
 * computeNextDelay, and onConnectSuccess resets the failure count that drives the delay tiers.
 */
package com.xiaomi.push.service;

import qmyx.config.StatsConfig;
import app.log.LogUtil2;
import qmyx.stats.ConnectionStats;

class ReconnectionManager {
    private static int maxDelayMs = 300000;
    private int currentDelay;
    private int failCount = 0;
    private int fastRetryCount = 0;
    private long lastAttemptTime;
    private XMPushService xmService;

    public ReconnectionManager(XMPushService xMPushService) {
        this.xmService = xMPushService;
        this.currentDelay = 500;
        this.lastAttemptTime = 0L;
    }

    /**
     * Tiers by failCount: above 8 gives 300000; above 4 gives 60000 and above 1 gives 10000, each
     * times a random 1 to 3, so failCount 3 gives 10000 to 29999 ms.
     */
    private int computeNextDelay() {
        int i;
        double d;
        if (this.failCount > 8) {
            return 300000;
        }
        double random = (Math.random() * 2.0d) + 1.0d;
        if (this.failCount > 4) {
            i = 60000;
        } else if (this.failCount > 1) {
            i = 10000;
        } else if (this.lastAttemptTime == 0) {
            return 0;
        } else {
            // A success at least 310000 ms ago restarts the step-up at 1000 with no wait.
            if (System.currentTimeMillis() - this.lastAttemptTime >= 310000) {
                this.currentDelay = 1000;
                this.fastRetryCount = 0;
                return 0;
            }
            // Soon after a successful connect: grow the delay by 1.5x, capped at maxDelayMs.
            int i2 = this.currentDelay;
            int i3 = maxDelayMs;
            if (i2 >= i3) {
                return i2;
            }
            // From 1000 it returns 1000, then 1500, then 2250; the fourth call returns maxDelayMs.
            int i4 = this.fastRetryCount + 1;
            this.fastRetryCount = i4;
            if (i4 >= 4) {
                i2 = i3;
            } else {
                this.currentDelay = (int) (i2 * 1.5d);
            }
            return i2;
        }
        d = i;
        return (int) (random * d);
    }

    public void onConnectSuccess() {
        // Sets the time the step-up path measures from; it stays 0 until the first success, so the
        // first retry waits 0.
        this.lastAttemptTime = System.currentTimeMillis();
        this.xmService.a(1);
        this.failCount = 0;
    }

    public void tryReconnect2(boolean z) {
        if (this.xmService.a_10()) {
            if (z) {
                if (!this.xmService.a_13(1)) {
                    this.failCount++;
                }
                this.xmService.a(1);
                LogUtil2.infoTagged("ReconnectionManager", "-->tryReconnect(): exec ConnectJob");
                XMPushService xMPushService = this.xmService;
                xMPushService.a(xMPushService.new o00Ooo());
                return;
            }
            if (this.xmService.a_13(1)) {
                return;
            }
            // The delay is computed before failCount grows, so the first scheduled retry still
            // uses the lower tier.
            int computeNextDelay = computeNextDelay();
            this.failCount++;
            LogUtil2.info("schedule reconnect in " + computeNextDelay + "ms");
            XMPushService xMPushService2 = this.xmService;
            xMPushService2.a(xMPushService2.new o00Ooo(), computeNextDelay);
            // The second-retry stat also needs the dot flag, while the third-retry stat does not.
            if (this.failCount == 2 && StatsConfig.getInstance().isDotEnabled()) {
                ConnectionStats.onSecondRetry();
            }
            if (this.failCount == 3) {
                ConnectionStats.onThirdRetry();
            }
            return;
        }
        LogUtil2.debug("should not reconnect as no client or network.");
    }
}
