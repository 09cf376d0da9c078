// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// the SDK's settings: the app's config, its stored values and the A/B config.
package app.log.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class SessionConfig {
    public final AdSdkConfig adSdkConfig;
    public final SharedPreferences prefs;
    public final SharedPreferences headerPrefs;

    public SessionConfig(Application application, AdSdkConfig config) {
        this.adSdkConfig = config;
        this.prefs = application.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
        this.headerPrefs = application.getSharedPreferences("header_custom", Context.MODE_PRIVATE);
    }

    public String getAbSdkVersion() {
        return prefs.getString("ab_sdk_version", "");
    }

    /** The A/B experiments the SDK's server gave; the stand-in has no server, so only stored ones. */
    public JSONObject getAbConfig() {
        try {
            return new JSONObject(prefs.getString("ab_configure", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
