// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// the header sent with every report: app id, channel, device and user ids.
package app.log.core;

import android.app.Application;
import android.os.Build;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HeaderSource {
    public final JSONObject header = new JSONObject();
    public final SessionConfig config;
    public final Object accountStore = new AccountCache();
    public final Set<String> exposedVids = new CopyOnWriteArraySet<>();
    public volatile boolean headerAbEnabled;
    public volatile boolean overseas;
    public volatile boolean simSerialEnabled;

    public HeaderSource(Application application, SessionConfig config) {
        this.config = config;
        updateHeader("aid", config.adSdkConfig.getAppId());
        updateHeader("channel", config.adSdkConfig.getChannel());
        updateHeader("package", application.getPackageName());
        updateHeader("os", "Android");
        updateHeader("device_model", Build.MODEL);
        updateHeader("sdk_version", getSdkVersion());
    }

    public synchronized JSONObject getHeader() {
        try {
            return new JSONObject(header.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Sets one field; true when its value changed. A null value removes it. */
    public synchronized boolean updateHeader(String key, Object value) {
        Object old = header.opt(key);
        if (value == null ? old == null : value.equals(old)) {
            return false;
        }
        try {
            if (value == null) {
                header.remove(key);
            } else {
                header.put(key, value);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void putHeaders(HashMap<String, Object> headers) {
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            updateHeader(entry.getKey(), entry.getValue());
        }
    }

    public void exposeVid(String vid) {
        exposedVids.add(vid);
    }

    /** The stand-in reads no SIM serial. */
    public boolean hasSimSerial() {
        return simSerialEnabled && header.optString("sim_serial_number", "").length() > 0;
    }

    public void setInstallId(String installId) {
        updateHeader("install_id", installId);
    }

    public void setUserId(String userId) {
        updateHeader("user_unique_id", userId);
    }

    public String getSdkVersion() {
        return String.valueOf(Logger.buildVersion);
    }
}
