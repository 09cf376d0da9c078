/*
 * Process-wide singleton over SharedPreferences, where key names the preferences file and key2 the
 * entry within it. Reads fall back to the default on any Throwable; writes commit synchronously
 * and do not catch.
 */
package qmyx.stats;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private static volatile PreferenceStore instance;
    private Context context;

    private PreferenceStore(Context context) {
        this.context = context;
    }

    /**
     * The context of the first call is kept and later contexts are ignored; the volatile field
     * lets double-checked locking publish a fully built instance.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    public synchronized long getLong(String key, String key2, long defaultValue) {
        try {
            // Mode 4 is Context.MODE_MULTI_PROCESS.
            return context.getSharedPreferences(key, 4).getLong(key2, defaultValue);
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    public synchronized String getString(String key, String key2, String defaultValue) {
        String result;
        try {
            result = context.getSharedPreferences(key, 4).getString(key2, defaultValue);
        } catch (Throwable th) {
            result = defaultValue;
        }
        return result;
    }

    public synchronized void putLong(String key, String key2, long value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(key, 4).edit();
        edit.putLong(key2, value);
        // commit blocks until the write is stored and returns a success flag, which is not checked
        // here.
        edit.commit();
    }

    public synchronized void putString(String key, String key2, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(key, 4).edit();
        edit.putString(key2, value);
        edit.commit();
    }
}
