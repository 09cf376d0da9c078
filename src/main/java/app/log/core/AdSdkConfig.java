package app.log.core;

import qmyx.monitor.MonitorClient;

/**
 * What AppLog.init is started with: the app id and channel, and the switches the app sets.
 */
public class AdSdkConfig {
    private final String appId;
    private final String channel;
    private int logLevel;
    private LinkTask errorCallback;
    private boolean debug;
    private boolean logEnabled;
    private boolean crashEnabled;

    public AdSdkConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    /** Where the SDK's log lines and errors go. */
    public void setErrorCallback(LinkTask errorCallback) {
        this.errorCallback = errorCallback;
    }

    public LinkTask getLoggerConfig() {
        return errorCallback;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setCrashEnabled(boolean crashEnabled) {
        this.crashEnabled = crashEnabled;
    }

    /** How long the app may stay in the background before a new session starts, in milliseconds. */
    public long getLifecycleConfig() {
        return 30_000L;
    }

    public boolean isActivityCallbacksEnabled() {
        return true;
    }

    public boolean isSyncOnInit() {
        return true;
    }

    public MonitorClient getMonitorClient() {
        return null;
    }

    public boolean isFlushOnUriChange() {
        return false;
    }
}
