/*
 * Keeps push registration state in the private "mipush" SharedPreferences file and mirrors it in
 * memory. A single manager, created lazily, loads the host app's own AppInfo from top-level keys
 * when it is constructed, and its setters update that object and write the matching key in the
 * same step. Each hybrid package gets its own AppInfo, stored as a JSON string under
 * "hybrid_app_info_" plus the package name and cached in a map once read or written. Validity
 * checks compare the stored ids and tokens with the caller's values and also require a
 * registration id, a secret and a device id that still matches this device.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.log.LogUtil2;
import qmyx.stats.AppInfoUtils;
import qmyx.stats.DeviceIdUtils;

public class HybridAppManager {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * manager.
     */
    private static volatile HybridAppManager instance = null;
    /**
     * The host app's own registration, loaded from the top-level preference keys; every instance
     * getter and setter below reads or writes this object.
     */
    private AppInfo appInfo;
    /**
     * In-memory cache of per-package hybrid records, filled by putAppInfo and by getAppInfo after
     * a preference read, and emptied per package by removeAppInfo.
     */
    private Map<String, AppInfo> appInfoMap;
    private Context context;
    String configKey;

    /**
     * One registration record: app credentials, the server-issued registration id and secret, the
     * device id and version name captured at registration, and status flags. The persisting
     * methods (markInvalid, saveRegistration, updateAppCredentials, clear2) always write the
     * shared top-level keys, whatever record they are called on, while hybrid records are
     * persisted whole as JSON by putAppInfo.
     */
    public static class AppInfo {
        public String appId;
        public String appAppToken;
        public String regId;
        public String regSec;
        public String devId;
        public String vName;
        /**
         * Starts true and is reset only by markInvalid or clear2; isValid does not read it, and
         * only the manager's isInvalid does.
         */
        public boolean valid = true;
        public boolean paused = false;
        /**
         * Defaults to 1 here, in clear2, and when the preference is missing.
         */
        public int envType = 1;
        public String regResource;

        public String appRegion;
        private Context context;

        public AppInfo(Context context) {
            this.context = context;
        }

        /**
         * Sets the registration in memory only, stamping the current device id and version name
         * and marking the record valid. Nothing is written, so the caller must persist it, as
         * handleRegisterResult does through putAppInfo.
         */
        public void setRegistration(String regId, String regSec) {
            this.regId = regId;
            this.regSec = regSec;
            this.devId = DeviceIdUtils.getClientDeviceId(this.context);
            this.vName = getAppVersionName();
            this.valid = true;
        }

        private String getAppVersionName() {
            return AppInfoUtils.getVersionName(this.context, this.context.getPackageName());
        }

        /**
         * Clears the entire "mipush" preference file, which also drops every stored hybrid JSON
         * entry, and then resets the fields to their defaults; regResource is left as it was.
         */
        public void clear2() {
            HybridAppManager.getPrefs(this.context).edit().clear().commit();
            this.appId = null;
            this.appAppToken = null;
            this.regId = null;
            this.regSec = null;
            this.devId = null;
            this.vName = null;
            this.valid = false;
            this.paused = false;
            this.appRegion = null;
            this.envType = 1;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        public void setEnvType(int envType) {
            this.envType = envType;
        }

        /**
         * Checks the record against its own appId and token, so in effect it passes only when
         * regId and regSec are set and the stored device id still matches.
         */
        public boolean isValid() {
            return matchesCredentials(this.appId, this.appAppToken);
        }

        /**
         * Rebuilds a record from the toJson form. JSONObject throws on any missing key or wrong
         * type, and every throwable is logged and turned into a null result. appRegion is not part
         * of the JSON form and stays null.
         */
        public static AppInfo fromJson(Context context, String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                AppInfo info = new AppInfo(context);
                info.appId = jsonObject.getString("appId");
                info.appAppToken = jsonObject.getString("appToken");
                info.regId = jsonObject.getString("regId");
                info.regSec = jsonObject.getString("regSec");
                info.devId = jsonObject.getString("devId");
                info.vName = jsonObject.getString("vName");
                info.valid = jsonObject.getBoolean("valid");
                info.paused = jsonObject.getBoolean("paused");
                info.envType = jsonObject.getInt("envType");
                info.regResource = jsonObject.getString("regResource");
                return info;
            } catch (Throwable e) {
                LogUtil2.logException(e);
                return null;
            }
        }

        /**
         * Writes the same fields that fromJson reads and returns null if JSONObject throws. A null
         * field is left out by JSONObject.put, and fromJson then fails on that missing key and
         * returns null.
         */
        public static String toJson(AppInfo appInfo) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appId", appInfo.appId);
                jsonObject.put("appToken", appInfo.appAppToken);
                jsonObject.put("regId", appInfo.regId);
                jsonObject.put("regSec", appInfo.regSec);
                jsonObject.put("devId", appInfo.devId);
                jsonObject.put("vName", appInfo.vName);
                jsonObject.put("valid", appInfo.valid);
                jsonObject.put("paused", appInfo.paused);
                jsonObject.put("envType", appInfo.envType);
                jsonObject.put("regResource", appInfo.regResource);
                return jsonObject.toString();
            } catch (Throwable e) {
                LogUtil2.logException(e);
                return null;
            }
        }

        /**
         * Passes only when appId and token equal the given ones (under TextUtils.equals null
         * equals null), regId and regSec are non-empty, and the device check holds. The device
         * check passes when no hardware id is available, or when the stored devId equals either
         * the current client id or the legacy client id.
         */
        public boolean matchesCredentials(String appId, String appToken) {
            boolean appIdMatches = TextUtils.equals(this.appId, appId);
            boolean tokenMatches = TextUtils.equals(this.appAppToken, appToken);
            boolean hasRegId = !TextUtils.isEmpty(this.regId);
            boolean hasRegSec = !TextUtils.isEmpty(this.regSec);
            boolean deviceMatches = TextUtils.isEmpty(DeviceIdUtils.getHardwareId(this.context)) || TextUtils.equals(this.devId, DeviceIdUtils.getClientDeviceId(this.context)) || TextUtils.equals(this.devId, DeviceIdUtils.getLegacyClientDeviceId(this.context));
            boolean matches = appIdMatches && tokenMatches && hasRegId && hasRegSec && deviceMatches;
            if (!matches) {
                // Only the five booleans are logged, never the ids or tokens themselves.
                LogUtil2.infoSafe(String.format("register invalid, aid=%s;atn=%s;rid=%s;rse=%s;did=%s", Boolean.valueOf(appIdMatches), Boolean.valueOf(tokenMatches), Boolean.valueOf(hasRegId), Boolean.valueOf(hasRegSec), Boolean.valueOf(deviceMatches)));
            }
            return matches;
        }

        /**
         * Writes only the valid key; every other stored field stays in place.
         */
        public void markInvalid() {
            this.valid = false;
            HybridAppManager.getPrefs(this.context).edit().putBoolean("valid", this.valid).commit();
        }

        /**
         * Persisting counterpart of setRegistration that also records the region. commit writes
         * synchronously, so the file is updated before the method returns.
         */
        public void saveRegistration(String regId, String regSec, String appRegion) {
            this.regId = regId;
            this.regSec = regSec;
            this.devId = DeviceIdUtils.getClientDeviceId(this.context);
            this.vName = getAppVersionName();
            this.valid = true;
            this.appRegion = appRegion;
            SharedPreferences.Editor editor = HybridAppManager.getPrefs(this.context).edit();
            editor.putString("regId", regId);
            editor.putString("regSec", regSec);
            editor.putString("devId", this.devId);
            editor.putString("vName", getAppVersionName());
            editor.putBoolean("valid", true);
            editor.putString("appRegion", appRegion);
            editor.commit();
        }

        /**
         * In-memory only; the helper uses it for a pending hybrid record before its registration
         * result arrives.
         */
        public void setAppCredentials(String appId, String appToken, String regResource) {
            this.appId = appId;
            this.appAppToken = appToken;
            this.regResource = regResource;
        }

        /**
         * Same as setAppCredentials, but also writes appId, appToken and regResource to the
         * preference file.
         */
        public void updateAppCredentials(String appId, String appToken, String regResource) {
            this.appId = appId;
            this.appAppToken = appToken;
            this.regResource = regResource;
            SharedPreferences.Editor editor = HybridAppManager.getPrefs(this.context).edit();
            editor.putString("appId", this.appId);
            editor.putString("appToken", appToken);
            editor.putString("regResource", regResource);
            editor.commit();
        }
    }

    /**
     * Loading in the constructor means the state is ready before getInstance returns the manager.
     */
    private HybridAppManager(Context context) {
        this.context = context;
        loadFromPrefs();
    }

    /**
     * Creates the single instance under a class lock. The context from the first call is kept for
     * good, and contexts passed on later calls are ignored.
     */
    public static HybridAppManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HybridAppManager.class) {
                if (instance == null) {
                    instance = new HybridAppManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("mipush", 0);
    }

    /**
     * Rebuilds the host record from the top-level keys. Missing keys fall back to null, valid
     * true, paused false and envType 1, the same as the field defaults. The hybrid cache starts
     * empty and fills lazily.
     */
    private void loadFromPrefs() {
        this.appInfo = new AppInfo(this.context);
        this.appInfoMap = new HashMap();
        SharedPreferences prefs = getPrefs(this.context);
        this.appInfo.appId = prefs.getString("appId", null);
        this.appInfo.appAppToken = prefs.getString("appToken", null);
        this.appInfo.regId = prefs.getString("regId", null);
        this.appInfo.regSec = prefs.getString("regSec", null);
        this.appInfo.devId = prefs.getString("devId", null);
        // A stored device id in the outdated form is replaced by the current one.
        if (!TextUtils.isEmpty(this.appInfo.devId) && DeviceIdUtils.isOutdatedDeviceId(this.appInfo.devId)) {
            this.appInfo.devId = DeviceIdUtils.getClientDeviceId(this.context);
            prefs.edit().putString("devId", this.appInfo.devId).commit();
        }
        this.appInfo.vName = prefs.getString("vName", null);
        this.appInfo.valid = prefs.getBoolean("valid", true);
        this.appInfo.paused = prefs.getBoolean("paused", false);
        this.appInfo.envType = prefs.getInt("envType", 1);
        this.appInfo.regResource = prefs.getString("regResource", null);
        this.appInfo.appRegion = prefs.getString("appRegion", null);
    }

    /**
     * Updates the cache under the bare package name and writes the record's JSON under the
     * prefixed key.
     */
    public void putAppInfo(String packageName, AppInfo info) {
        this.appInfoMap.put(packageName, info);
        String json = AppInfo.toJson(info);
        getPrefs(this.context).edit().putString("hybrid_app_info_" + packageName, json).commit();
    }

    /**
     * Looks in the cache first and then in the preference file. Returns null when neither has an
     * entry, and also when the stored JSON fails to parse.
     */
    public AppInfo getAppInfo(String packageName) {
        String key = "hybrid_app_info_" + packageName;
        if (this.appInfoMap.containsKey(packageName)) {
            return this.appInfoMap.get(packageName);
        }
        SharedPreferences prefs = getPrefs(this.context);
        if (!prefs.contains(key)) {
            return null;
        }
        AppInfo fromJson = AppInfo.fromJson(this.context, prefs.getString(key, ""));
        this.appInfoMap.put(key, fromJson);
        return fromJson;
    }

    public void setEnvType(int envType) {
        this.appInfo.setEnvType(envType);
        getPrefs(this.context).edit().putInt("envType", envType).commit();
    }

    public int getEnvType() {
        return this.appInfo.envType;
    }

    public void setVersionName(String versionName) {
        SharedPreferences.Editor editor = getPrefs(this.context).edit();
        editor.putString("vName", versionName);
        editor.commit();
        this.appInfo.vName = versionName;
    }

    public void setPaused(boolean paused) {
        this.appInfo.setPaused(paused);
        getPrefs(this.context).edit().putBoolean("paused", paused).commit();
    }

    /**
     * True when the running app's version name differs from the one saved at registration,
     * including when no name was saved.
     */
    public boolean isVersionChanged() {
        return !TextUtils.equals(AppInfoUtils.getVersionName(this.context, this.context.getPackageName()), this.appInfo.vName);
    }

    /**
     * Requires a stored hybrid record whose appId and token both equal the given ones. Unlike
     * matchesCredentials, it checks neither the registration id nor the device.
     */
    public boolean matchesAppInfo(String appId, String appToken, String packageName) {
        AppInfo info = getAppInfo(packageName);
        return info != null && TextUtils.equals(appId, info.appId) && TextUtils.equals(appToken, info.appAppToken);
    }

    /**
     * Drops the entry from both the cache and the preference file.
     */
    public void removeAppInfo(String packageName) {
        this.appInfoMap.remove(packageName);
        getPrefs(this.context).edit().remove("hybrid_app_info_" + packageName).commit();
    }

    /**
     * Runs the same test as isValid and logs a line when it fails.
     */
    public boolean isInitialized() {
        if (this.appInfo.isValid()) {
            return true;
        }
        LogUtil2.info("Don't send message before initialization succeeded!");
        return false;
    }

    /**
     * Checks only that all four credentials are non-empty; unlike isValid, it ignores the device
     * id.
     */
    public boolean hasCredentials() {
        return (TextUtils.isEmpty(this.appInfo.appId) || TextUtils.isEmpty(this.appInfo.appAppToken) || TextUtils.isEmpty(this.appInfo.regId) || TextUtils.isEmpty(this.appInfo.regSec)) ? false : true;
    }

    /**
     * Wipes the whole preference file, hybrid entries included, through AppInfo.clear2.
     */
    public void clearRegistration() {
        this.appInfo.clear2();
    }

    public String getAppId() {
        return this.appInfo.appId;
    }

    /**
     * Persisting variant: it writes through updateAppCredentials, not through the in-memory
     * setAppCredentials.
     */
    public void setAppCredentials(String appId, String appToken, String regResource) {
        this.appInfo.updateAppCredentials(appId, appToken, regResource);
    }

    public void saveRegistration(String regId, String regSec, String appRegion) {
        this.appInfo.saveRegistration(regId, regSec, appRegion);
    }

    public String getAppToken() {
        return this.appInfo.appAppToken;
    }

    public boolean isPaused() {
        return this.appInfo.paused;
    }

    public void markInvalid() {
        this.appInfo.markInvalid();
    }

    /**
     * Reads the stored flag, which is separate from the check that isValid runs.
     */
    public boolean isInvalid() {
        return !this.appInfo.valid;
    }

    public boolean matchesCredentials(String appId, String appToken) {
        return this.appInfo.matchesCredentials(appId, appToken);
    }

    public String getRegId() {
        return this.appInfo.regId;
    }

    public boolean isValid() {
        return this.appInfo.isValid();
    }

    public String getRegSecret() {
        return this.appInfo.regSec;
    }

    public String getRegResource() {
        return this.appInfo.regResource;
    }

    public String getAppRegion() {
        return this.appInfo.appRegion;
    }
}
