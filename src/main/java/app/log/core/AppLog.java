/*
 * Static facade over one shared analytics session. init builds the application reference, a
 * SessionConfig, a HeaderSource that holds the device header, the lifecycle callbacks and an
 * AppLogContext that owns the worker handlers. The other methods read that state or forward to it.
 * Header getters read one key from the session's header JSON and return an empty string, or null
 * for some, until init has run. Event methods build event objects and hand them to
 * AppLogContext.post, while header setters call updateHeader and write to preferences only when it
 * returns true. Most methods check sSession or sEventManager and do nothing before init.
 */
package app.log.core;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.OooO0O0;
import com.bytedance.applog.OooO0OO;
import com.bytedance.applog.OooO0o;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import qmyx.monitor.MonitorClient;
import qmyx.request.RequestCallback;

public final class AppLog {
   /**
    * Session created by init; null before it, and most methods here test it to decide whether to
    * act at all.
    */
   @SuppressLint({"StaticFieldLeak"})
   public static volatile HeaderSource sSession;
   /**
    * Set to 1 once init has built all the shared objects.
    */
   public static int initState;
   public static Application sApplication;
   public static LinkReporter sListener;
   /**
    * Starts as the config's sync-on-init flag and turns true on the first startUpload call;
    * isInitEnded reports it.
    */
   public static volatile boolean sReady;
   public static volatile LifecycleCallbacks sLifecycleCallbacks;
   /**
    * Settings built from the AdSdkConfig during init; getConfig and the stored-preference getters
    * read through it.
    */
   @SuppressLint({"StaticFieldLeak"})
   public static volatile SessionConfig sSettings;
   /**
    * Event manager created by init; its handler receives the picker messages and its uploadHandler
    * the upload start message.
    */
   public static AppLogContext sEventManager;
   /**
    * When non-null, getHttpMonitorPort returns this instead of the stored preference.
    */
   public static Integer sPortOverride;
   /**
    * Created and started once, by the first startPicker call whose picker class loads; later calls
    * reuse the same thread.
    */
   private static HandlerThread sPickerThread;
   public static final String DEFAULT_EVENT_TYPE = "event_v1";

   /**
    * Every member is static, so an instance carries no state; constructing one only writes a log
    * line.
    */
   public AppLog() {
      Logger.log("U SHALL NOT PASS!", null);
   }

   /**
    * Fills params in place from the current header through UrlSigner.addParams; before init params
    * is left untouched.
    */
   public static void addHeaderParams(Map<String, String> params, boolean flag) {
      if (sSession != null) {
         UrlSigner.addParams(sApplication, sSession.getHeader(), flag, params);
      }

   }

   /**
    * Appends the header-derived parameters to builder in place; before init it only logs and
    * builder is unchanged.
    */
   public static void addNetCommonParams(Context context, StringBuilder builder, boolean flag) {
      if (sSession != null) {
         UrlSigner.appendParams(context, sSession.getHeader(), builder, flag);
      } else {
         Logger.log("addNetCommonParams no init", null);
      }

   }

   /**
    * Removes both stored A/B keys and also drops ab_sdk_version from the live header, so the
    * in-memory header no longer carries the old version either.
    */
   public static void clearAbCache() {
      if (sSession != null) {
         HeaderSource session = sSession;
         StringUtils.putString(session.config.prefs, "ab_configure", null);
         StringUtils.putString(session.config.prefs, "ab_sdk_version", null);
         session.updateHeader("ab_sdk_version", null);
      }
   }

   /**
    * Reads from the header when headerAbEnabled is set, otherwise from the session config; gives
    * an empty string when that config is null and null before init.
    */
   public static String getAbVersion() {
      if (sSession != null) {
         HeaderSource session = sSession;
         String version = "";
         if (session.headerAbEnabled) {
            version = session.header.optString("ab_sdk_version", "");
         } else {
            SessionConfig config = session.config;
            if (config != null) {
               version = config.getAbSdkVersion();
            }
         }
         return version;
      }
      return null;
   }

   /**
    * Looks up key in the A/B config: an entry {"vid":"v1","val":3} returns 3 and exposes v1, while
    * a missing key returns defaultValue. An entry with a vid but no val still exposes the vid and
    * returns defaultValue. The cast is unchecked, so a wrong T only fails with ClassCastException
    * where the caller uses the result; before init the result is null.
    */
   @Nullable
   public static <T> T getAbValue(String key, T defaultValue) {
      if (sSession != null) {
         HeaderSource session = sSession;
         JSONObject item = session.config.getAbConfig().optJSONObject(key);
         if (item != null) {
            String vid = item.optString("vid");
            Object value = item.opt("val");
            // reading a value marks its experiment id as exposed
            session.exposeVid(vid);
            if (value != null) {
               defaultValue = (T) value;
            }
         }
         return defaultValue;
      }
      return null;
   }

   /**
    * Each id getter reads one header key and returns an empty string before init or when the key
    * is absent.
    */
   public static String getAid() {
      return sSession != null ? sSession.header.optString("aid", "") : "";
   }

   public static String getClientUdid() {
      return sSession != null ? sSession.header.optString("clientudid", "") : "";
   }

   public static Context getContext() {
      return sApplication;
   }

   public static String getDeviceId() {
      return sSession != null ? sSession.header.optString("bd_did", "") : "";
   }

   /**
    * Logs a RuntimeException naming the init precondition before returning null, so callers must
    * handle a null header.
    */
   @Nullable
   public static JSONObject getHeader() {
      if (sSession == null) {
         Logger.log("U SHALL NOT PASS!", new RuntimeException("init come first"));
         return null;
      } else {
         return sSession.getHeader();
      }
   }

   /**
    * Reads the raw header field rather than getHeader(); before init it returns null, not
    * defaultValue.
    */
   public static <T> T getHeaderValue(String key, T defaultValue) {
      return sSession != null ? UrlSigner.getValue(sSession.header, key, defaultValue) : null;
   }

   public static String getInstallId() {
      return sSession != null ? sSession.header.optString("install_id", "") : "";
   }

   /**
    * Reads through sSettings without a check, so it needs init to have run.
    */
   public static MonitorClient getMonitorClient() {
      return sSettings.adSdkConfig.getMonitorClient();
   }

   public static String getOpenUdid() {
      return sSession != null ? sSession.header.optString("openudid", "") : "";
   }

   public static String getSsid() {
      return sSession != null ? sSession.header.optString("ssid", "") : "";
   }

   public static String getUdid() {
      return sSession != null ? sSession.header.optString("udid", "") : "";
   }

   public static void flush() {
      if (sEventManager != null) {
         sEventManager.flush(null, true);
      }

   }

   /**
    * Calls the session directly, so it needs init to have run.
    */
   public static boolean hasSimSerial() {
      return sSession.hasSimSerial();
   }

   /**
    * Unlike most setters this throws IllegalStateException before init. After storing the flag it
    * asks the session again, and if it reports no SIM serial the sim_serial_number header entry is
    * cleared.
    */
   public static void setSimEnabled(boolean enabled) {
      if (sSession == null) {
         throw new IllegalStateException("Applog还未init()");
      }
      HeaderSource session = sSession;
      session.simSerialEnabled = enabled;
      if (!session.hasSimSerial()) {
         session.updateHeader("sim_serial_number", null);
      }
   }

   /**
    * Only the first call does work: later calls, even with another config, are ignored because
    * sApplication is already set. Objects are built in dependency order, since SessionConfig needs
    * the application, HeaderSource the settings, and AppLogContext all three. Without activity
    * callbacks enabled, sLifecycleCallbacks only sees what trackActivity and notifyActivityPaused
    * pass it.
    */
   public static void init(@NonNull Context context, @NonNull AdSdkConfig config) {
      synchronized(AppLog.class) {
         if (sApplication == null) {
            Logger.init(context, config.getLoggerConfig());
            Logger.log("Inited Begin", null);
            // Throws ClassCastException if the application context is not an Application.
            sApplication = (Application)context.getApplicationContext();
            sSettings = new SessionConfig(sApplication, config);
            sSession = new HeaderSource(sApplication, sSettings);
            sLifecycleCallbacks = new LifecycleCallbacks(config.getLifecycleConfig());
            sEventManager = new AppLogContext(sApplication, sSettings, sSession);
            if (config.isActivityCallbacksEnabled()) {
               sApplication.registerActivityLifecycleCallbacks(sLifecycleCallbacks);
            }

            initState = 1;
            // With sync-on-init on, sReady starts true and startUpload later does nothing.
            sReady = config.isSyncOnInit();
            Logger.log("Inited End", null);
         }
      }

   }

   public static boolean isEnabled() {
      return true;
   }

   public static boolean isInitEnded() {
      return sReady;
   }

   public static boolean isOverseas() {
      return sSession != null ? sSession.overseas : false;
   }

   /**
    * Only Activity contexts count, and the pause is reported with a null activity rather than the
    * context itself.
    */
   public static void onContextPaused(Context context) {
      if (context instanceof Activity) {
         notifyActivityPaused();
      }

   }

   /**
    * Identifies the activity by class name plus hashCode, so two instances of one Activity class
    * are tracked apart.
    */
   public static void onContextResumed(Context context) {
      if (context instanceof Activity) {
         trackActivity(context.getClass().getName(), context.hashCode());
      }

   }

   /**
    * Uses the event_v1 category with no label, zero values and no extra data.
    */
   public static void onEvent(String tag) {
      sendEvent("event_v1", tag, null, 0L, 0L, null);
   }

   /**
    * An empty name, a null object and an empty object such as {} are all rejected with the same
    * log line and nothing is posted. Otherwise an EventMisc is posted, and any exception from post
    * is logged rather than thrown.
    */
   public static void onEventData(@NonNull String eventName, @NonNull JSONObject data) {
      invalidParams: {
         if (!TextUtils.isEmpty(eventName)) {
            if (data != null) {
               if (data.length() <= 0) {
                  break invalidParams;
               }

               try {
                  AppLogContext.post(new EventMisc(eventName, data));
               } catch (Exception e) {
                  Logger.log("call onEventData get exception: ", e);
               }

               return;
            }
         }

         Logger.log("call onEventData with invalid params, return", null);
         return;
      }

      Logger.log("call onEventData with invalid params, return", null);
   }

   /**
    * Posts an OooO0o built from the name and the params' JSON text, or null text when params is
    * null; an empty name is logged first.
    */
   public static void onEventObject(@NonNull String eventName, @Nullable JSONObject params) {
      if (TextUtils.isEmpty(eventName)) {
         Logger.log("eventName is empty", null);
      }

      AppLogContext.post(new OooO0o(eventName, false, params != null ? params.toString() : null));
   }

   /**
    * Copies each bundle entry into a JSONObject; a null or empty bundle gives null params. If a
    * put throws, for example JSONObject rejecting a NaN double, the entries copied before it are
    * still sent.
    */
   public static void onEventWithBundle(@NonNull String eventName, @Nullable Bundle params) {
      JSONObject json = null;
      if (params != null) {
         try {
            if (!params.isEmpty()) {
               json = new JSONObject();
               for (String key : params.keySet()) {
                  json.put(key, params.get(key));
               }
            }
         } catch (Throwable e) {
            Logger.log("U SHALL NOT PASS!", e);
         }
      }

      onEventObject(eventName, json);
   }

   public static void onEventV1(String tag, String label) {
      sendEvent("event_v1", tag, label, 0L, 0L, null);
   }

   /**
    * Posts with null params, matching onEventObject with null apart from its empty-name log.
    */
   public static void onEventV3(@NonNull String eventName) {
      AppLogContext.post(new OooO0o(eventName, false, null));
   }

   public static void onEventWithValues(String category, String tag, String label, long value, long extValue) {
      sendEvent(category, tag, label, value, extValue, null);
   }

   /**
    * Drops the event only when category and label are both empty; tag is not checked. extra
    * travels as its JSON text.
    */
   public static void sendEvent(@NonNull String category, @NonNull String tag, String label, long value, long extValue, JSONObject extra) {
      if (TextUtils.isEmpty(category) && TextUtils.isEmpty(label)) {
         Logger.log("category and label is empty", null);
      } else {
         OooO0OO event = new OooO0OO(category, tag, label, value, extValue, extra != null ? extra.toString() : null);
         AppLogContext.post(event);
      }
   }

   /**
    * Needs at least one of secondAppId or secondAppName. The name gets a second_app_ prefix, so
    * click becomes second_app_click. The four marker keys are written after the bundle entries and
    * overwrite same-named ones, and they are added only when the bundle has entries, so a null or
    * empty bundle sends null params.
    */
   public static void onEventForSecondApp(@NonNull String eventName, @Nullable Bundle params, @Nullable String secondAppId, @Nullable String secondAppName, @NonNull String productType) {
      if (TextUtils.isEmpty(secondAppId) && TextUtils.isEmpty(secondAppName)) {
         Logger.log("both second appid and second app name is empty, return", null);
      } else {
         String fullName = "second_app_" + eventName;
         JSONObject json = null;
         if (params != null && !params.isEmpty()) {
            json = new JSONObject();

            try {
               Iterator<String> keys = params.keySet().iterator();

               while(keys.hasNext()) {
                  String key = keys.next();
                  json.put(key, params.get(key));
               }

               json.put("params_for_special", "second_app");
               json.put("second_appid", secondAppId);
               json.put("second_appname", secondAppName);
               json.put("product_type", productType);
            } catch (Throwable e) {
               Logger.log("U SHALL NOT PASS!", e);
            }
         }

         onEventObject(fullName, json);
      }

   }

   /**
    * Unlike the Bundle variant, the marker keys are added even when params is null, and they are
    * written into the caller's own JSONObject, which keeps them afterwards. It posts directly,
    * skipping onEventObject's empty-name log.
    */
   public static void onEventObjectForSecondApp(@NonNull String eventName, @Nullable JSONObject params, @Nullable String secondAppId, @Nullable String secondAppName, @NonNull String productType) {
      if (TextUtils.isEmpty(secondAppId) && TextUtils.isEmpty(secondAppName)) {
         Logger.log("both second appid and second app name is empty, return", null);
      } else {
         if (params == null) {
            params = new JSONObject();
         }

         String fullName = "second_app_" + eventName;

         try {
            params.put("params_for_special", "second_app");
            params.put("second_appid", secondAppId);
            params.put("second_appname", secondAppName);
            params.put("product_type", productType);
         } catch (Throwable e) {
            Logger.log("U SHALL NOT PASS!", e);
         }

         AppLogContext.post(new OooO0o(fullName, false, params.toString()));
      }

   }

   /**
    * Copies only non-empty ids, so before init the map is unchanged; the bd_did header value is
    * stored under device_id.
    */
   public static void putDeviceIds(Map<String, String> ids) {
      String value = getDeviceId();
      if (!TextUtils.isEmpty(value)) {
         ids.put("device_id", value);
      }

      value = getInstallId();
      if (!TextUtils.isEmpty(value)) {
         ids.put("install_id", value);
      }

      value = getOpenUdid();
      if (!TextUtils.isEmpty(value)) {
         ids.put("openudid", value);
      }

      value = getClientUdid();
      if (!TextUtils.isEmpty(value)) {
         ids.put("clientudid", value);
      }

   }

   /**
    * Wraps one pair in a map so single and bulk updates share putHeaders; an empty key is ignored.
    */
   public static void putHeader(String key, Object value) {
      if (sSession != null && !TextUtils.isEmpty(key)) {
         HashMap<String, Object> headers = new HashMap<>();
         headers.put(key, value);
         sSession.putHeaders(headers);
      }

   }

   public static void putHeaderMap(HashMap<String, Object> headers) {
      if (sSession != null) {
         sSession.putHeaders(headers);
      }

   }

   public static void registerInterceptor(Interceptor interceptor) {
      InterceptorManager.getInstance().addInterceptor(interceptor);
   }

   public static void registerListener(EventCallback2 listener) {
      ListenerManager.getInstance().addListener(listener);
   }

   public static void registerMonitorListener(MonitorListener listener) {
      MonitorManager.getInstance().addListener(listener);
   }

   /**
    * Both request methods pass the manager and its handler and differ only in the type code, 0
    * here and 1 for requestHeaderUpdate. Before init, or without a handler, the callback is never
    * called.
    */
   public static void requestConfig(JSONObject params, RequestCallback callback) {
      if (sEventManager != null && sEventManager.handler != null) {
         RequestHelper.request(sEventManager, 0, params, callback, sEventManager.handler, false);
      }

   }

   public static void requestHeaderUpdate(JSONObject params, RequestCallback callback) {
      if (sEventManager != null && sEventManager.handler != null) {
         RequestHelper.request(sEventManager, 1, params, callback, sEventManager.handler, false);
      }

   }

   public static void notifyActivityPaused() {
      if (sLifecycleCallbacks != null) {
         sLifecycleCallbacks.onActivityPaused(null);
      }

   }

   /**
    * The session's accountStore must be an AccountCache, or the cast throws ClassCastException.
    */
   public static void setAccount(Account account) {
      if (sSession != null) {
         Logger.log("setAccount " + account, null);
         ((AccountCache)sSession.accountStore).setAccount(account);
      }

   }

   /**
    * Unlike the other header setters, this stores the JSON text in headerPrefs rather than prefs;
    * a null appTrack is ignored entirely.
    */
   public static void setAppTrack(JSONObject appTrack) {
      if (appTrack != null) {
         if (sSession != null) {
            HeaderSource session = sSession;
            if (session.updateHeader("app_track", appTrack)) {
               SessionConfig config = session.config;
               String value = appTrack.toString();
               StringUtils.putString(config.headerPrefs, "app_track", value);
            }
         }

      }
   }

   public static void setCrashEnabled(Context context, boolean enabled) {
      ProcessUtils.setCrashEnabled(context, enabled);
   }

   @AnyThread
   public static void setDataCallback(@Nullable DataCallback callback) {
      IdHelper.setCallback(callback);
   }

   /**
    * Enabling creates a DomPicker only if none exists and registers it in domPickers. It also
    * clears any pending message 6 before sending one, so repeated calls do not queue several.
    * Disabling sets the picker's OooO0o0 flag, removes it from the list and clears the field, so a
    * later enable builds a fresh picker.
    */
   public static void setDomPicker(boolean enabled, String url) {
      if (sEventManager != null) {
         if (enabled) {
            if (sEventManager.domPicker == null) {
               sEventManager.domPicker = new DomPicker(sEventManager, url);
               sEventManager.domPickers.add(sEventManager.domPicker);
               sEventManager.handler.removeMessages(6);
               sEventManager.handler.sendEmptyMessage(6);
            }
         } else if (sEventManager.domPicker != null) {
            OooO0O0 picker = sEventManager.domPicker;
            picker.OooO0o0 = true;
            sEventManager.domPickers.remove(picker);
            sEventManager.domPicker = null;
         }
      }

   }

   /**
    * Sets a static field on UrlSigner and does not need init.
    */
   public static void setEncryptor(ExtraParamsProvider provider) {
      UrlSigner.extraParamsProvider = provider;
   }

   /**
    * As in setUserAgent, preferences are written only when updateHeader returns true, keeping
    * stored and header values in step.
    */
   public static void setGoogleAid(String googleAid) {
      if (sSession != null) {
         HeaderSource session = sSession;
         if (session.updateHeader("google_aid", googleAid)) {
            StringUtils.putString(session.config.prefs, "google_aid", googleAid);
         }
      }

   }

   public static void setHttpsEnabled(boolean enabled) {
   }

   public static void setInstallId(String installId) {
      if (sSession != null) {
         sSession.setInstallId(installId);
      }

   }

   /**
    * Language and region are updated and saved separately. The register and config tasks are
    * triggered once if either one changed, so a new language with an unchanged region still
    * triggers both.
    */
   public static void setLanguageAndRegion(String language, String region) {
      AppLogContext manager = sEventManager;
      if (manager != null) {
         HeaderSource session = manager.session;
         boolean languageChanged = false;
         if (session.updateHeader("app_language", language)) {
            StringUtils.putString(session.config.prefs, "app_language", language);
            languageChanged = true;
         }

         HeaderSource regionSession = manager.session;
         boolean regionChanged = false;
         if (regionSession.updateHeader("app_region", region)) {
            StringUtils.putString(regionSession.config.prefs, "app_region", region);
            regionChanged = true;
         }

         if (languageChanged || regionChanged) {
            manager.trigger(manager.registerTask);
            manager.trigger(manager.configTask);
         }
      }

   }

   public static void setListener(LinkReporter listener) {
      sListener = listener;
   }

   public static void setLogEnabled(boolean enabled) {
      if (sEventManager != null) {
         sEventManager.setLogEnabled(enabled);
      }

   }

   /**
    * Boxed into sPortOverride; from then on getHttpMonitorPort ignores the stored preference.
    */
   public static void setPortOverride(int port) {
      sPortOverride = port;
   }

   public static void setSessionSeed(String seed) {
      if (sEventManager != null) {
         sEventManager.setSeed(seed);
      }

   }

   /**
    * getSessionId returns this same static value as text, so 1700 becomes "1700".
    */
   public static void setTimeStamp(long timeStamp) {
      TimeStampHolder.timeStamp = timeStamp;
   }

   /**
    * runtime must be non-null because its name is logged first. The register task is triggered on
    * every call, and pending events are flushed through syncEvents(true) only when the config asks
    * for a flush on URI change.
    */
   public static void setUriRuntime(UriRuntime runtime) {
      if (sEventManager != null) {
         Logger.log(StringUtils.newBuilder("setUriRuntime ").append(runtime.getName()).toString(), null);
         AppLogContext manager = sEventManager;
         manager.uriRuntime = runtime;
         manager.trigger(manager.registerTask);
         if (manager.settings.adSdkConfig.isFlushOnUriChange()) {
            manager.syncEvents(true);
         }
      }

   }

   /**
    * An empty id is ignored, so this cannot clear a user id already set.
    */
   public static void setUserId(String userId) {
      if (sSession != null && !TextUtils.isEmpty(userId)) {
         sSession.setUserId(userId);
      }

   }

   public static void setUserAgent(String userAgent) {
      if (sSession != null) {
         HeaderSource session = sSession;
         if (session.updateHeader("user_agent", userAgent)) {
            StringUtils.putString(session.config.prefs, "user_agent", userAgent);
         }
      }

   }

   /**
    * Any existing picker first gets its OooO0o0 flag set. A new one is then built by reflection
    * with AppLogContext.instance, not sEventManager, and sent to the handler as message 9. If the
    * class is not present, the exception is logged and the flagged old picker stays in the field.
    */
   public static void startPicker(String url) {
      if (sEventManager != null) {
         if (sEventManager.picker != null) {
            OooO0O0 previous = sEventManager.picker;
            previous.OooO0o0 = true;
         }

         try {
            // the picker is optional and only present when its module is bundled
            Constructor<?> constructor = Class.forName("com.bytedance.applog.picker.DomSender").getConstructor(AppLogContext.class, String.class);
            if (sPickerThread == null) {
               sPickerThread = new HandlerThread("bd_tracker_d");
               sPickerThread.start();
            }
            sEventManager.picker = (OooO0O0)constructor.newInstance(AppLogContext.instance, url);
            sEventManager.handler.sendMessage(sEventManager.handler.obtainMessage(9, sEventManager.picker));
         } catch (Exception e) {
            Logger.log("U SHALL NOT PASS!", e);
         }

      }
   }

   /**
    * Acts only on the first call while sReady is false: it sets sReady, and unless the manager
    * already started it marks it started and sends message 1 to uploadHandler. It needs init,
    * since sEventManager is used unchecked.
    */
   public static void startUpload() {
      if (!sReady) {
         sReady = true;
         AppLogContext manager = sEventManager;
         if (!manager.started) {
            manager.started = true;
            manager.uploadHandler.sendEmptyMessage(1);
         }
      }

   }

   public static void trackActivity(String name, int hashCode) {
      if (sLifecycleCallbacks != null) {
         sLifecycleCallbacks.track(name, hashCode);
      }

   }

   public static void unregisterInterceptor(Interceptor interceptor) {
      InterceptorManager.getInstance().removeInterceptor(interceptor);
   }

   public static void unregisterListener(EventCallback2 listener) {
      ListenerManager.getInstance().removeListener(listener);
   }

   public static void unregisterMonitorListener(MonitorListener listener) {
      MonitorManager.getInstance().removeListener(listener);
   }

   /**
    * Stored under the touch_point header key through putHeader, so it is ignored before init.
    */
   public static void onTouchPoint(String touchPoint) {
      putHeader("touch_point", touchPoint);
   }

   public static AdSdkConfig getConfig() {
      return sSettings != null ? sSettings.adSdkConfig : null;
   }

   public static LinkReporter getDataListener() {
      return sListener;
   }

   /**
    * Reads the stored rate, 0 when absent or before init.
    */
   public static int getBavMonitorRate() {
      return sSettings != null ? sSettings.prefs.getInt("bav_monitor_rate", 0) : 0;
   }

   /**
    * Before init this returns null, not the url, unlike addCommonParams.
    */
   public static String getParamsString(String url, boolean flag) {
      return sSession != null ? UrlSigner.appendParams(sApplication, sSession.getHeader(), new StringBuilder(url), flag) : null;
   }

   /**
    * The override from setPortOverride wins, then the stored http_monitor_port, then 0.
    */
   public static int getHttpMonitorPort() {
      if (sPortOverride != null) {
         return sPortOverride;
      } else {
         return sSettings != null ? sSettings.prefs.getInt("http_monitor_port", 0) : 0;
      }
   }

   public static String getSessionId() {
      return String.valueOf(TimeStampHolder.timeStamp);
   }

   public static String getSdkVersion() {
      return sSession != null ? sSession.getSdkVersion() : "";
   }

   /**
    * Calls syncEvents with false and returns its answer; setUriRuntime uses the same method with
    * true to flush.
    */
   public static boolean isSyncing() {
      return sEventManager != null ? sEventManager.syncEvents(false) : false;
   }

   public static boolean isMainProcess(Context context) {
      return ProcessUtils.isMainProcess(context);
   }

   /**
    * Copies url and appends the common parameters; before init the url comes back unchanged and a
    * warning is logged.
    */
   public static String addCommonParams(Context context, String url, boolean flag) {
      StringBuilder builder = new StringBuilder(url);
      addNetCommonParams(context, builder, flag);
      return builder.toString();
   }
}
