/*
 * Carries reporting switches, a report period and an install id as boxed values, where null means
 * unset. fromJson and toJson convert to and from the JSON that PrefsStore keeps under
 * FM_config_data. The is*Enabled getters treat unset as enabled, while the get* getters and
 * copyFrom expose and copy the raw nullable values. equals and hashCode cover all six fields, so
 * unset and false differ.
 */
package app.apk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsConfig {
    /**
     * Null means the key was absent, and false is an explicit off.
     */
    private Boolean wakeupStatsEnabled;
    private Boolean aliveStatsEnabled;
    private Boolean registerStatsEnabled;
    private Boolean eventStatsEnabled;
    private Long reportPeriod;
    private String installId;

    public static StatsConfig fromJson(String json) {
        // Empty or null input returns a config with every field unset.
        StatsConfig config = new StatsConfig();
        if (TextUtils.isEmpty(json)) {
            return config;
        }
        // The opt* lookups do not throw, so the catch fires only when the text is not a JSON
        // object, which leaves every field null.
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has("wakeupStatsEnabled")) {
                // A JSON false or the string "false" gives false, while a non-boolean such as 5
                // falls back to true.
                config.setWakeupStatsEnabled(obj.optBoolean("wakeupStatsEnabled", true));
            }
            if (obj.has("aliveStatsEnabled")) {
                // No setter exists for this field, so it is assigned directly, as copyFrom also
                // does.
                config.aliveStatsEnabled = obj.optBoolean("aliveStatsEnabled", true);
            }
            if (obj.has("registerStatsEnabled")) {
                config.setRegisterStatsEnabled(obj.optBoolean("registerStatsEnabled", true));
            }
            if (obj.has("eventStatsEnabled")) {
                config.setEventStatsEnabled(obj.optBoolean("eventStatsEnabled", true));
            }
            if (obj.has("reportPeriod")) {
                // Non-numeric values read as 0, and a numeric string such as "60" is coerced to
                // 60.
                config.setReportPeriod(obj.optLong("reportPeriod"));
            }
            if (obj.has("installId")) {
                config.setInstallId(obj.optString("installId"));
            }
        } catch (JSONException ignored) {
        }
        return config;
    }

    private boolean valueOrTrue(Boolean value) {
        // Unset switches count as enabled, so a fresh StatsConfig reports wakeup, register and
        // event stats as enabled.
        return value == null ? true : value;
    }

    public Boolean getRegisterStatsEnabled() {
        return registerStatsEnabled;
    }

    public Boolean getWakeupStatsEnabled() {
        return wakeupStatsEnabled;
    }

    public void setWakeupStatsEnabled(Boolean wakeupStatsEnabled) {
        this.wakeupStatsEnabled = wakeupStatsEnabled;
    }

    public void setReportPeriod(Long reportPeriod) {
        this.reportPeriod = reportPeriod;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
    }

    public void copyFrom(StatsConfig other) {
        // Nulls are copied too, so an unset field in other clears the value here.
        wakeupStatsEnabled = other.getWakeupStatsEnabled();
        aliveStatsEnabled = other.aliveStatsEnabled;
        registerStatsEnabled = other.getRegisterStatsEnabled();
        eventStatsEnabled = other.getEventStatsEnabled();
        reportPeriod = other.getReportPeriod();
        installId = other.getInstallId();
    }

    public void setRegisterStatsEnabled(Boolean registerStatsEnabled) {
        this.registerStatsEnabled = registerStatsEnabled;
    }

    public boolean isWakeupStatsEnabled() {
        return valueOrTrue(wakeupStatsEnabled);
    }

    public void setEventStatsEnabled(Boolean eventStatsEnabled) {
        this.eventStatsEnabled = eventStatsEnabled;
    }

    public boolean isRegisterStatsEnabled() {
        return valueOrTrue(registerStatsEnabled);
    }

    public boolean isEventStatsEnabled() {
        return valueOrTrue(eventStatsEnabled);
    }

    public Boolean getEventStatsEnabled() {
        return eventStatsEnabled;
    }

    public Long getReportPeriod() {
        return reportPeriod;
    }

    public String getInstallId() {
        return installId;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so unset fields are left out and
            // fromJson's has checks leave them null again.
            json.put("wakeupStatsEnabled", wakeupStatsEnabled);
            json.put("aliveStatsEnabled", aliveStatsEnabled);
            json.put("registerStatsEnabled", registerStatsEnabled);
            json.put("eventStatsEnabled", eventStatsEnabled);
            json.put("reportPeriod", reportPeriod);
            json.put("installId", installId);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StatsConfig that = (StatsConfig) o;
        // The comparison is null-safe per field: two nulls match, but null and false do not.
        if (wakeupStatsEnabled != null ? !wakeupStatsEnabled.equals(that.wakeupStatsEnabled) : that.wakeupStatsEnabled != null) {
            return false;
        }
        if (aliveStatsEnabled != null ? !aliveStatsEnabled.equals(that.aliveStatsEnabled) : that.aliveStatsEnabled != null) {
            return false;
        }
        if (registerStatsEnabled != null ? !registerStatsEnabled.equals(that.registerStatsEnabled) : that.registerStatsEnabled != null) {
            return false;
        }
        if (eventStatsEnabled != null ? !eventStatsEnabled.equals(that.eventStatsEnabled) : that.eventStatsEnabled != null) {
            return false;
        }
        if (reportPeriod != null ? !reportPeriod.equals(that.reportPeriod) : that.reportPeriod != null) {
            return false;
        }
        return installId != null ? installId.equals(that.installId) : that.installId == null;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals with the usual multiplier 31, so equal configs get equal
        // hashes.
        int result = wakeupStatsEnabled != null ? wakeupStatsEnabled.hashCode() : 0;
        result = 31 * result + (aliveStatsEnabled != null ? aliveStatsEnabled.hashCode() : 0);
        result = 31 * result + (registerStatsEnabled != null ? registerStatsEnabled.hashCode() : 0);
        result = 31 * result + (eventStatsEnabled != null ? eventStatsEnabled.hashCode() : 0);
        result = 31 * result + (reportPeriod != null ? reportPeriod.hashCode() : 0);
        result = 31 * result + (installId != null ? installId.hashCode() : 0);
        return result;
    }
}
