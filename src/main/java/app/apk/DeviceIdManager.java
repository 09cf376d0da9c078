package app.apk;

import android.text.TextUtils;

import java.util.UUID;

/**
 * A random id for this install, one per app key, made once and kept in the SDK's settings.
 */
public class DeviceIdManager {
    private final PrefsStore prefs;

    DeviceIdManager(PrefsStore prefs) {
        this.prefs = prefs;
    }

    public synchronized String getId(String channel) {
        String key = "FM_device_id_" + channel;
        String id = prefs.getString(key);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.putString(key, id);
        }
        return id;
    }
}
