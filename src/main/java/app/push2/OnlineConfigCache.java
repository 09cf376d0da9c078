/*
 * Caches online configuration in two private SharedPreferences files and notifies registered
 * listeners. Values are stored under keys of the form "oc_" plus the numeric id. On every typed
 * read the custom file wins over the normal file, and the caller's default comes back when neither
 * file holds the key or the read throws. The normal file is replaced wholesale along with per-type
 * version numbers, while the custom file is patched entry by entry, where a null value deletes a
 * key. Listeners sit in a set deduplicated by id and run from a copy taken under the instance
 * lock.
 */
package app.push2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import java.util.HashSet;
import java.util.List;

import app.log.LogUtil2;
import qmyx.stats.ByteCodec;
import qmyx.stats.CollectionUtils;
import qmyx.stats.ConfigKey;
import qmyx.stats.ConfigType;

public class OnlineConfigCache {
    /**
     * Volatile so that the double-checked creation in getInstance hands a fully built cache to
     * other threads.
     */
    private static volatile OnlineConfigCache instance;
    protected SharedPreferences normalPrefs;
    protected SharedPreferences customPrefs;
    private HashSet<OcCallback> callbacks = new HashSet<OcCallback>();

    /**
     * Mode 0 is the private mode. The singleton keeps the preference files from the context passed
     * to the first getInstance call.
     */
    private OnlineConfigCache(Context context) {
        normalPrefs = context.getSharedPreferences("mipush_oc_normal", 0);
        customPrefs = context.getSharedPreferences("mipush_oc_custom", 0);
    }

    /**
     * Stores only Integer, Long, String and Boolean values, and skips any other type without
     * error. A string under the AppIsInstalledList key goes through ByteCodec.encode before it is
     * stored, and getString returns that stored form unchanged.
     */
    private void putValue(SharedPreferences.Editor editor, Pair<Integer, Object> pair, String key) {
        Object value = pair.second;
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            String strValue = (String) value;
            if (key.equals(buildKey(ConfigKey.AppIsInstalledList.getValue()))) {
                strValue = ByteCodec.encode(strValue);
            }
            editor.putString(key, strValue);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
    }

    public static OnlineConfigCache getInstance(Context context) {
        if (instance == null) {
            synchronized (OnlineConfigCache.class) {
                if (instance == null) {
                    instance = new OnlineConfigCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Looks in the custom file first, then the normal one; for example id 7 reads key oc_7 from
     * the custom file if present. A value stored under that key with another type makes getInt
     * throw, and the catch logs it and returns the default. The 0 passed to getInt is never used,
     * because contains is checked first.
     */
    public int getInt(int id, int defaultValue) {
        try {
            String key = buildKey(id);
            if (customPrefs.contains(key)) {
                return customPrefs.getInt(key, 0);
            }
            if (normalPrefs.contains(key)) {
                return normalPrefs.getInt(key, 0);
            }
        } catch (Exception e) {
            LogUtil2.info(id + " oc int error " + e);
        }
        return defaultValue;
    }

    /**
     * Reads only the normal file, because replaceNormalConfig is the only method that writes
     * version keys.
     */
    public int getVersion(ConfigType type, int defaultValue) {
        try {
            return normalPrefs.getInt(buildVersionKey(type), defaultValue);
        } catch (Exception e) {
            LogUtil2.info(type + " version error " + e);
        }
        return defaultValue;
    }

    /**
     * Uses the same custom-then-normal lookup and the same exception fallback as getInt.
     */
    public long getLong(int id, long defaultValue) {
        try {
            String key = buildKey(id);
            if (customPrefs.contains(key)) {
                return customPrefs.getLong(key, 0L);
            }
            if (normalPrefs.contains(key)) {
                return normalPrefs.getLong(key, 0L);
            }
        } catch (Exception e) {
            LogUtil2.info(id + " oc long error " + e);
        }
        return defaultValue;
    }

    /**
     * Returns the stored string as is, including a value written in ByteCodec-encoded form by
     * putValue.
     */
    public String getString(int id, String defaultValue) {
        try {
            String key = buildKey(id);
            if (customPrefs.contains(key)) {
                return customPrefs.getString(key, null);
            }
            if (normalPrefs.contains(key)) {
                return normalPrefs.getString(key, null);
            }
        } catch (Exception e) {
            LogUtil2.info(id + " oc string error " + e);
        }
        return defaultValue;
    }

    public synchronized void clearCallbacks() {
        callbacks.clear();
    }

    /**
     * A null or empty list changes nothing. Pairs with a null id are skipped, and a null value
     * removes the custom key so that reads fall back to the normal file. All edits are committed
     * together by one asynchronous apply.
     */
    public void updateCustomConfig(List<Pair<Integer, Object>> configs) {
        if (CollectionUtils.isEmpty(configs)) {
            return;
        }
        SharedPreferences.Editor editor = customPrefs.edit();
        for (Pair<Integer, Object> pair : configs) {
            if (pair.first == null) {
                continue;
            }
            String key = buildKey((Integer) pair.first);
            if (pair.second == null) {
                editor.remove(key);
                continue;
            }
            putValue(editor, pair, key);
        }
        editor.apply();
    }

    /**
     * Does nothing unless both lists are non-empty. The editor applies clear() before the puts, so
     * every earlier normal key and version is dropped and only the given ones remain. Pairs with a
     * null part are skipped.
     */
    public void replaceNormalConfig(List<Pair<ConfigType, Integer>> versions, List<Pair<Integer, Object>> configs) {
        if (CollectionUtils.isEmpty(versions) || CollectionUtils.isEmpty(configs)) {
            LogUtil2.info("not update oc, because versions or configs are empty");
            return;
        }
        SharedPreferences.Editor editor = normalPrefs.edit();
        editor.clear();
        for (Pair<ConfigType, Integer> versionPair : versions) {
            if (versionPair.first == null || versionPair.second == null) {
                continue;
            }
            editor.putInt(buildVersionKey((ConfigType) versionPair.first), (Integer) versionPair.second);
        }
        for (Pair<Integer, Object> configPair : configs) {
            if (configPair.first == null || configPair.second == null) {
                continue;
            }
            putValue(editor, configPair, buildKey((Integer) configPair.first));
        }
        editor.apply();
    }

    /**
     * The contains check relies on OcCallback.equals, so a second callback with the same id but a
     * different name is not added.
     */
    public synchronized void addCallback(OcCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Uses the same custom-then-normal lookup and the same exception fallback as getInt.
     */
    public boolean getBoolean(int id, boolean defaultValue) {
        try {
            String key = buildKey(id);
            if (customPrefs.contains(key)) {
                return customPrefs.getBoolean(key, false);
            }
            if (normalPrefs.contains(key)) {
                return normalPrefs.getBoolean(key, false);
            }
        } catch (Exception e) {
            LogUtil2.info(id + " oc boolean error " + e);
        }
        return defaultValue;
    }

    private String buildKey(int keyCode) {
        return "oc_" + keyCode;
    }

    private String buildVersionKey(ConfigType type) {
        return "oc_version_" + type.getValue();
    }

    /**
     * Copies the set under the lock and runs the callbacks outside it. A running callback can
     * therefore add or clear callbacks without a ConcurrentModificationException and without
     * holding the lock. The run order follows HashSet iteration and is unspecified.
     */
    void notifyCallbacks() {
        LogUtil2.debug("OC_Callback : receive new oc data");
        HashSet<OcCallback> snapshot = new HashSet<OcCallback>();

        synchronized (this) {
            snapshot.addAll(callbacks);
        }

        for (OcCallback callback : snapshot) {
            if (callback != null) {
                callback.run();
            }
        }
        snapshot.clear();
    }

    /**
     * Identity is the id alone: equals and hashCode ignore the name, and this decides membership
     * in the callback set.
     */
    public static abstract class OcCallback implements Runnable {
        private int callbackId;
        private String callbackName;

        public OcCallback(int id, String name) {
            callbackId = id;
            callbackName = name;
        }

        protected abstract void execute();

        /**
         * Final, so subclasses can supply behaviour only through execute.
         */
        @Override
        public final void run() {
            execute();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof OcCallback) {
                return callbackId == ((OcCallback) obj).callbackId;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return callbackId;
        }
    }
}
