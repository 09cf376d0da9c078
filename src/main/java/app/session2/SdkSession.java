/*
 * Captures per-call SDK state and uses it to inject a bizcontext JSON into ampersand-joined
 * parameter strings. That state is a generated token, start time, runtime id, launching activity,
 * and the host app's package name and version. The constructor generates the token before reading
 * PackageInfo, and when callType is empty it skips every StatRecorder and AppInfoHolder call.
 * appendBizContext chooses plain or quoted handling, and findSegment locates an existing
 * bizcontext item. That item is either completed by rewriteBizContext, or a fresh one is built by
 * buildRequestJson and appended. PendingRegistry holds sessions in static maps so another
 * component can take each one once.
 */
package app.session2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import qmyx.util.Logger;
import qmyx.util.RandomText;
import qmyx.appinfo.AppInfoHolder;
import qmyx.stat.StatRecorder;
import qmyx.stat.SessionLogger;

public class SdkSession {
    public static final String KEY_APPKEY = "appkey";
    public static final String KEY_TYPE = "ty";
    public static final String KEY_APP_NAME = "an";
    public static final String KEY_APP_VERSION = "av";
    public static final String KEY_SDK_START_TIME = "sdk_start_time";
    public static final String KEY_SDK_VERSION = "sv";
    public static final String KEY_ACT_INFO = "act_info";
    public static final String KEY_EXT_INFO = "extInfo";
    public static final String KEY_AP_LINK_TOKEN = "ap_link_token";
    public static final String KEY_SETTING = "setting";
    public static final String AMP_SEPARATOR = "&";
    public static final String QUOTED_AMP_SEPARATOR = "\"&";
    public static final String BIZCONTEXT_PREFIX = "bizcontext=";
    public static final String BIZCONTEXT_QUOTED_PREFIX = "bizcontext=\"";
    public static final String QUOTE = "\"";
    public static final String CHARSET_UTF8 = "UTF-8";

    public final ActivityInfo activityInfo;
    public final String callType;
    public final String token;
    public final long startTime;
    public final SessionLogger reporter;
    public final int runtimeId;
    public String appVersionName = "";
    public String packageName = "";
    public Context appContext = null;

    public SdkSession(Context context, String appKey, String callType) {
        boolean isBlank = TextUtils.isEmpty(callType);
        // isBlank decides both the SessionLogger mode and whether any of the stats below are
        // recorded.
        this.reporter = new SessionLogger(context, isBlank);
        this.token = generateToken(appKey, packageName);
        this.startTime = SystemClock.elapsedRealtime();
        this.runtimeId = RandomText.getRuntimeId();
        this.activityInfo = RandomText.getActivityInfo(context);
        this.callType = callType;
        if (!isBlank) {
            StatRecorder.logWithParam(this, "biz", "eptyp", this.callType + "|" + this.token);
            StatRecorder.logWithParam(this, "biz", "actInfo", this.activityInfo != null ? this.activityInfo.name + "|" + this.activityInfo.launchMode : "null");
            StatRecorder.logWithParam(this, "biz", "sys", RandomText.getSystemInfo(this));
        }
        // If the package lookup throws, appContext stays null and the version and package name
        // keep their initial values; the error is only logged.
        try {
            this.appContext = context.getApplicationContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.appVersionName = pi.versionName;
            packageName = pi.packageName;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        if (!isBlank) {
            StatRecorder.logSimple(this, "biz", "u" + RandomText.getRuntimeId());
            StatRecorder.logWithParam(this, "biz", "PgApiInvoke", SystemClock.elapsedRealtime() + "");
            StatRecorder.saveRecord(context, this, appKey, token);
        }
        // AppInfoHolder receives the session only after appContext and the package fields have
        // been filled in.
        if (!isBlank && AppInfoHolder.getInstance().isEnabled()) {
            AppInfoHolder.getInstance().handleSession(this, appContext, true);
        }
    }

    // Hands sessions over by a UUID stored in an Intent extra or by a string key.
    public static final class PendingRegistry {
        public static final String EXTRA_KEY = "i_uuid_b_c";
        /**
         * Both maps are static HashMaps without synchronization, and entries leave them only
         * through the take methods.
         */
        public static final HashMap<UUID, SdkSession> byUuid = new HashMap<>();
        public static final HashMap<String, SdkSession> byKey = new HashMap<>();

        /**
         * Taking is one-shot: remove means a second call with the same Intent returns null. An
         * extra that is not a UUID also yields null.
         */
        public static SdkSession takeFromIntent(Intent intent) {
            if (intent == null) return null;
            Serializable uuid = intent.getSerializableExtra(EXTRA_KEY);
            return uuid instanceof UUID ? byUuid.remove((UUID) uuid) : null;
        }

        public static SdkSession takeByKey(String key) {
            return TextUtils.isEmpty(key) ? null : byKey.remove(key);
        }

        /**
         * Each call creates a fresh UUID, so putting the same session into two Intents creates two
         * independent entries.
         */
        public static void putIntoIntent(SdkSession session, Intent intent) {
            if (session == null || intent == null) return;
            UUID uuid = UUID.randomUUID();
            byUuid.put(uuid, session);
            intent.putExtra(EXTRA_KEY, uuid);
        }

        /**
         * Storing under a key that is already present replaces the earlier session.
         */
        public static void storeByKey(SdkSession session, String key) {
            if (session != null && !TextUtils.isEmpty(key)) {
                byKey.put(key, session);
            }
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * A failing put is swallowed, so at worst the result is an empty object.
     */
    private JSONObject buildExtInfo() {
        JSONObject extInfo = new JSONObject();
        try {
            extInfo.put(KEY_AP_LINK_TOKEN, this.token);
        } catch (Throwable e) {
        }
        return extInfo;
    }

    private boolean isPlainFormat(String url) {
        // The quoted format is recognised by a double quote directly followed by & anywhere in the
        // string.
        return !url.contains(QUOTED_AMP_SEPARATOR);
    }

    // --- BizContext injection ---
    private String findSegment(String url, String separator, String prefix) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String[] items = url.split(separator);
        for (int i = 0; i < items.length; i++) {
            if (!TextUtils.isEmpty(items[i]) && items[i].startsWith(prefix)) {
                return items[i];
            }
        }
        return null;
    }

    private String wrapWithRequestJson(String prefix, String suffix) throws JSONException, UnsupportedEncodingException {
        // Passing an empty key adds no extra field to the generated JSON.
        return prefix + buildRequestJson("", "") + suffix;
    }

    // Adds missing default keys to the bizcontext JSON, keeping its original quoting.
    private String rewriteBizContext(String segment, String prefix, String suffix, boolean needsInjection)
            throws JSONException, UnsupportedEncodingException {
        String jsonContent = segment.substring(prefix.length());
        jsonContent = jsonContent.substring(0, jsonContent.length() - suffix.length());

        JSONObject jsonObj;
        boolean wasQuoted = false;
        if (jsonContent.length() >= 2 && jsonContent.startsWith(QUOTE) && jsonContent.endsWith(QUOTE)) {
            jsonObj = new JSONObject(jsonContent.substring(1, jsonContent.length() - 1));
            wasQuoted = true;
        } else {
            jsonObj = new JSONObject(jsonContent);
        }

        if (!jsonObj.has(KEY_APPKEY)) {
            jsonObj.put(KEY_APPKEY, "YOUR_APP_KEY");
        }
        if (!jsonObj.has(KEY_TYPE)) {
            jsonObj.put(KEY_TYPE, "and_lite");
        }
        if (!jsonObj.has(KEY_SDK_VERSION)) {
            jsonObj.put(KEY_SDK_VERSION, "h.a.3.8.02");
        }
        if (!jsonObj.has(KEY_APP_NAME)) {
            // an is left out only when the package name contains "setting" and
            // RandomText.isSettingApp returns true, the same rule buildRequestJson applies.
            if (!packageName.contains(KEY_SETTING) || !RandomText.isSettingApp(appContext)) {
                jsonObj.put(KEY_APP_NAME, packageName);
            }
        }
        if (!jsonObj.has(KEY_APP_VERSION)) {
            jsonObj.put(KEY_APP_VERSION, appVersionName);
        }
        if (!jsonObj.has(KEY_SDK_START_TIME)) {
            jsonObj.put(KEY_SDK_START_TIME, System.currentTimeMillis());
        }
        if (!jsonObj.has(KEY_EXT_INFO)) {
            jsonObj.put(KEY_EXT_INFO, buildExtInfo());
        }

        String encoded = jsonObj.toString();
        if (wasQuoted) {
            encoded = QUOTE + encoded + QUOTE;
        }
        return prefix + encoded + suffix;
    }

    /**
     * With no bizcontext item, a fresh one is appended after "&", so "a=1" becomes
     * "a=1&bizcontext={...}". Otherwise the first occurrence of the item's text is replaced in
     * place. url is reassigned only after a branch completes, so any exception returns the input
     * unchanged.
     */
    private String injectBizContext(String url) {
        try {
            String segment = findSegment(url, AMP_SEPARATOR, BIZCONTEXT_PREFIX);
            if (TextUtils.isEmpty(segment)) {
                String newSegment = wrapWithRequestJson(BIZCONTEXT_PREFIX, "");
                url = url + "&" + newSegment;
            } else {
                int startIdx = url.indexOf(segment);
                String before = url.substring(0, startIdx);
                String after = url.substring(startIdx + segment.length());
                url = before + rewriteBizContext(segment, BIZCONTEXT_PREFIX, "", true) + after;
            }
        } catch (Throwable e) {
        }
        return url;
    }

    /**
     * Items are split on the quote-ampersand pair, so every item except the last loses its closing
     * quote. The quote is re-added here before the text is located, and it is passed as the suffix
     * so rewriteBizContext strips it and writes it back. For example, bizcontext="{}"&y="2" first
     * yields bizcontext="{}, which becomes bizcontext="{}" again.
     */
    private String injectQuotedBizContext(String url) {
        try {
            String segment = findSegment(url, QUOTED_AMP_SEPARATOR, BIZCONTEXT_QUOTED_PREFIX);
            if (TextUtils.isEmpty(segment)) {
                String newSegment = wrapWithRequestJson(BIZCONTEXT_QUOTED_PREFIX, QUOTE);
                url = url + "&" + newSegment;
            } else {
                String effectiveSegment = segment;
                if (!effectiveSegment.endsWith(QUOTE)) {
                    effectiveSegment = effectiveSegment + QUOTE;
                }
                int startIdx = url.indexOf(effectiveSegment);
                String before = url.substring(0, startIdx);
                String after = url.substring(startIdx + effectiveSegment.length());
                url = before + rewriteBizContext(effectiveSegment, BIZCONTEXT_QUOTED_PREFIX, QUOTE, false) + after;
            }
        } catch (Throwable e) {
        }
        return url;
    }

    /**
     * Empty input and strings beginning with new_external_info== are returned untouched; otherwise
     * the format check picks the plain or quoted path.
     */
    public String appendBizContext(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("new_external_info==")) {
            return url;
        }
        if (isPlainFormat(url)) {
            return injectBizContext(url);
        } else {
            return injectQuotedBizContext(url);
        }
    }

    /**
     * A null session yields an empty map. ts_api_invoke is the elapsedRealtime value taken at
     * construction, not wall-clock time.
     */
    public static HashMap<String, String> toParamMap(SdkSession session) {
        HashMap<String, String> params = new HashMap<>();
        if (session != null) {
            params.put("sdk_ver", "15.8.02");
            params.put("app_name", session.packageName);
            params.put("token", session.token);
            params.put("call_type", session.callType);
            params.put("ts_api_invoke", String.valueOf(session.startTime));
        }
        return params;
    }

    public static SdkSession getInstance() {
        return null;
    }

    /**
     * Builds "EP1", then RandomText.hash of the app key, package name, current millis and a random
     * UUID, then "_" and a second currentTimeMillis reading. Null inputs become empty strings, and
     * if anything throws the token stays "-".
     */
    public static String generateToken(String appKey, String packageName) {
        String token = "-";
        try {
            String input = String.format(Locale.getDefault(), "%s%s%d%s",
                    appKey == null ? "" : appKey,
                    packageName == null ? "" : packageName,
                    System.currentTimeMillis(),
                    UUID.randomUUID().toString());
            token = String.format("EP%s%s_%s", "1", RandomText.hash(input), System.currentTimeMillis());
        } catch (Throwable thr) {
            // ignore
        }
        return token;
    }

    /**
     * Unlike rewriteBizContext, this always writes every default key plus act_info. A non-empty
     * key is put last, so it overwrites a default of the same name; for example, key "sv" replaces
     * the SDK version. Returns an empty string if anything throws.
     */
    public String buildRequestJson(String key, String value) {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_APPKEY, "YOUR_APP_KEY");
            json.put(KEY_TYPE, "and_lite");
            json.put(KEY_SDK_VERSION, "h.a.3.8.02");
            if (!packageName.contains(KEY_SETTING) || !RandomText.isSettingApp(appContext)) {
                json.put(KEY_APP_NAME, packageName);
            }
            json.put(KEY_APP_VERSION, appVersionName);
            json.put(KEY_SDK_START_TIME, System.currentTimeMillis());
            json.put(KEY_EXT_INFO, buildExtInfo());
            json.put(KEY_ACT_INFO, activityInfo != null ? activityInfo.name + "|" + activityInfo.launchMode : "null");

            if (!TextUtils.isEmpty(key)) {
                json.put(key, value);
            }
            return json.toString();
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
        return "";
    }
}
