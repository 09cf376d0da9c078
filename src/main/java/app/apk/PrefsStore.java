/*
 * Gives typed access to one SharedPreferences file that is supplied as a Future. Every method
 * blocks on the future until the preferences are loaded. If that wait is interrupted or the load
 * failed, reads return a default (empty string, 0, null, a blank StatsConfig or NOT_INITIALIZED)
 * and writes do nothing. Writes go through apply, so memory updates at once and the disk write
 * happens later.
 */
package app.apk;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class PrefsStore {
    /**
     * Default for missing string keys, and also the stored form of a null ChannelRecord.
     */
    private final String emptyValue = "";
    private Future<SharedPreferences> prefsFuture;

    public PrefsStore(Future<SharedPreferences> prefsFuture) {
        this.prefsFuture = prefsFuture;
    }

    public ChannelRecord getPbData() {
        try {
            SharedPreferences prefs = prefsFuture.get();
            String json = prefs.getString("FM_pb_data", emptyValue);
            return ChannelRecord.fromJson(json);
        } catch (InterruptedException | ExecutionException e) {
            // Null only when the preferences could not be obtained; a missing key still reaches
            // fromJson as an empty string.
            return null;
        }
    }

    public String getString(String key) {
        try {
            SharedPreferences prefs = prefsFuture.get();
            return prefs.getString(key, emptyValue);
        } catch (InterruptedException | ExecutionException e) {
            return emptyValue;
        }
    }

    public StatsConfig getConfig() {
        try {
            SharedPreferences prefs = prefsFuture.get();
            String json = prefs.getString("FM_config_data", emptyValue);
            return StatsConfig.fromJson(json);
        } catch (InterruptedException | ExecutionException e) {
            // A blank config whose is*Enabled getters all report true, the same as for unset
            // values.
            return new StatsConfig();
        }
    }

    public void putLong(String key, long value) {
        try {
            SharedPreferences prefs = prefsFuture.get();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

    public void putString(String key, String value) {
        try {
            SharedPreferences prefs = prefsFuture.get();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

    public void putPbData(ChannelRecord record) {
        try {
            SharedPreferences prefs = prefsFuture.get();
            SharedPreferences.Editor editor = prefs.edit();
            // A null record writes an empty string instead of removing the key.
            String value = record == null ? emptyValue : record.toJson();
            editor.putString("FM_pb_data", value);
            editor.apply();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

    public void putStatus(String key, InitStatus status) {
        try {
            SharedPreferences prefs = prefsFuture.get();
            SharedPreferences.Editor editor = prefs.edit();
            // Stored as the numeric code, so SUCCESS is written as 0 and read back through
            // fromCode.
            editor.putInt(key, status.getCode());
            editor.apply();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

    public void putConfig(StatsConfig config) {
        try {
            SharedPreferences prefs = prefsFuture.get();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("FM_config_data", config.toJson());
            editor.apply();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

    public long getLong(String key) {
        try {
            SharedPreferences prefs = prefsFuture.get();
            // A missing key reads as 0, which looks the same as a stored 0.
            return prefs.getLong(key, 0);
        } catch (InterruptedException | ExecutionException e) {
            return 0;
        }
    }

    public InitStatus getStatus(String key) {
        try {
            SharedPreferences prefs = prefsFuture.get();
            // A missing key reads as 1, which fromCode turns into NOT_INITIALIZED.
            int code = prefs.getInt(key, InitStatus.NOT_INITIALIZED.getCode());
            return InitStatus.fromCode(code);
        } catch (InterruptedException | ExecutionException e) {
            return InitStatus.NOT_INITIALIZED;
        }
    }

    public void clear() {
        try {
            SharedPreferences prefs = prefsFuture.get();
            SharedPreferences.Editor editor = prefs.edit();
            // Removes every key in the file, including pb data, config and statuses.
            editor.clear();
            editor.apply();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

}
