/*
 * Singleton client that turns app API calls into intents for an external push service, then either
 * starts that service or binds to it once. A context must arrive first, through initialize,
 * initContext or registerWithExtras. Most calls then check hasContext, and many also need a
 * registration id from setAlias (isReady). Commands go through sendCommand or bindCommandService,
 * which rate-limit each command code via commandRecords; buildIntent then fills in the target
 * action, package, type, app identity and a merged extra JSON. The target package and action are
 * resolved once and cached in static fields, and replies reach callers only through the stored
 * callbacks that other code reads via getters.
 */
package app.push.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.MessageStat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import qmyx.codec.StringDecoder;
import qmyx.task.MessageReportTask;
import qmyx.task.AppStateTask;
import qmyx.task.PushTask;
import qmyx.model.CommandRecord;
import qmyx.model.WeekDaysFormatter;
import qmyx.action.ClientAction;
import qmyx.action.PushAction;
import qmyx.action.NotificationAction;
import qmyx.util.PushUtils;
import qmyx.util.StatReporter;
import qmyx.util.Logger;
import qmyx.config.ConfigInitializer;
import qmyx.ipc.ServiceBinder;

public class PushService implements PushClientAPI {
    /**
     * Decoded by StringDecoder only when first needed and cached in cachedAction; it is used as
     * the action only when findPushPackage located a system-level service.
     */
    private static final String encodedAction = "Y29tLm1jcy5hY3Rpb24uUkVDRUlWRV9TREtfTUVTU0FHRQ==";
    private static final String KEY_TYPE = "type";
    /**
     * Holds the same value as the literal 1019 that isPushSupported compares the service's version
     * code against.
     */
    private static final int MIN_SUPPORTED_VERSION_CODE = 1019;
    private static final String KEY_TASK_ID = "taskID";
    private static final String KEY_EVENT_ID = "eventID";
    private static final String KEY_APP_PACKAGE = "appPackage";
    private static final String KEY_SUPPORT_OPEN_PUSH = "supportOpenPush";
    private static final String KEY_MESSAGE_TYPE = "messageType";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_MESSAGE_ID = "messageID";
    private static final String KEY_GLOBAL_ID = "globalID";
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final String KEY_VERSION_NAME = "versionName";
    private static final String KEY_PUSH_SDK_VERSION = "pushSdkVersion";
    /**
     * MAX_MINUTE and MAX_HOUR are the upper bounds checked by setQuietHoursWithExtras for endMin
     * and endHour.
     */
    private static final int MAX_MINUTE = 59;
    private static final int MAX_HOUR = 23;
    private static final int HOURS_PER_DAY = 24;
    /**
     * Window length for rate limiting: a call more than 1000 ms after the record's lastTime resets
     * its count to 1.
     */
    private static final int MIN_CALL_INTERVAL_MS = 1000;
    /**
     * Set together with cachedPushPackage: true when a system-level package was found, which makes
     * getServiceAction return the decoded action instead of the default action codes.
     */
    private static boolean usesPlatformService;
    /**
     * Because the check is count > 2, the third call of one code inside a window is refused.
     */
    private static final int MAX_COMMAND_COUNT = 2;
    /**
     * Static, so it is resolved once per process and shared by all calls; null means not yet
     * resolved.
     */
    private static String cachedPushPackage;
    /**
     * Character codes that PushUtils.codesToString turns into the fallback package name when no
     * system-level service is found; DEFAULT_ACTION_CODES serves the same role for the action.
     */
    private static final int[] DEFAULT_PACKAGE_CODES = {99, 111, 109, 46, 99, 111, 108, 111, 114, 111, 115, 46, 109, 99, 115};
    private static final int[] DEFAULT_ACTION_CODES = {99, 111, 109, 46, 99, 111, 108, 111, 114, 111, 115, 46, 109, 99, 115, 115, 100, 107, 46, 97, 99, 116, 105, 111, 110, 46, 82, 69, 67, 69, 73, 86, 69, 95, 83, 68, 75, 95, 77, 69, 83, 83, 65, 71, 69};
    /**
     * Empty means the encoded action has not been decoded yet.
     */
    private static String cachedAction = "";
    /**
     * Counts constructions so that the private constructor can refuse a second instance.
     */
    private static int instanceCount = 0;
    /**
     * Stored by getAppNotificationStatus before its command is sent, so a later reply can be
     * delivered through getAppNotificationCallback.
     */
    private IGetAppNotificationCallBackService appNotificationCallback;
    private Context context;
    private String appKey;
    private String appSecret;
    private ICallBackResultService callback;
    private ISetAppNotificationCallBackService setNotificationCallback;
    private List<PushAction> actionList = new ArrayList<>();
    private List<PushTask> taskList = new ArrayList<>();
    /**
     * Stays null until setAlias assigns it, and isReady requires it to be non-null; it is also
     * copied into every intent as registerID, even while null.
     */
    private String registerId = null;
    /**
     * One record per command code, created in the constructor and updated by recordCommand on
     * every rate check.
     */
    private ConcurrentHashMap<Integer, CommandRecord> commandRecords;

    // Counts calls per command code; the count restarts once the interval has passed.
    private CommandRecord recordCommand(int code) {
        // Example: calls at t=0, 500 and 800 ms give counts 1, 2 and 3; a call at t=1200 resets
        // the count to 1 with lastTime 1200. lastTime changes only on reset, so each window is
        // measured from the first call of a burst.
        CommandRecord record;

        if (commandRecords.containsKey(code)) {
            record = commandRecords.get(code);
            if (isIntervalExpired(record)) {
                record.setCount(1);
                record.setLastTime(System.currentTimeMillis());
                Logger.debug("addCommandToMap : appLimitBean.setCount(1)");
            } else {
                record.setCount(record.getCount() + 1);
                Logger.debug("addCommandToMap :" + "appLimitBean.getCount() + 1");
            }
        } else {
            record = new CommandRecord(System.currentTimeMillis(), 1);
            commandRecords.put(code, record);
            Logger.debug("addCommandToMap :" + "appBean is null");
        }
        return record;
    }

    /**
     * Called only from the constructor here; null tasks are skipped so the list holds no nulls.
     */
    private synchronized void addTask(PushTask task) {
        if (task != null) {
            taskList.add(task);
        }
    }

    private synchronized void addAction(PushAction action) {
        if (action != null) {
            actionList.add(action);
        }
    }

    private boolean isIntervalExpired(CommandRecord record) {
        long lastedTime = record.getLastTime();
        long currentTimeMillis = System.currentTimeMillis();
        Logger.debug("checkTimeNeedUpdate : lastedTime " + lastedTime + " currentTime:" + currentTimeMillis);

        // Strict comparison: a call exactly 1000 ms after lastTime still counts inside the window.
        return currentTimeMillis - lastedTime > (long) MIN_CALL_INTERVAL_MS;
    }

    // Returns the package of a system app (or one sharing the system uid) that handles the action.
    private String findPushPackage(Context context) {
        String action;
        // Decodes at most once; later calls reuse the cached string.
        if (TextUtils.isEmpty(cachedAction)) {
            action = new String(StringDecoder.decode(encodedAction));
            cachedAction = action;
        } else {
            action = cachedAction;
        }

        Intent intent = new Intent(action);

        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> services = pm.queryIntentServices(intent, 8192);

        // getPackageUid(String, int) exists only from API level 24, so older devices skip the
        // loop, get null and fall back to the default package.
        if (Build.VERSION.SDK_INT >= 24) {
            for (ResolveInfo info : services) {
                String name = info.serviceInfo.packageName;
                try {
                    // FLAG_SYSTEM equals 1, so masking and comparing with 1 tests that single bit.
                    boolean isSystemApp = (context.getPackageManager().getApplicationInfo(name, 0).flags & ApplicationInfo.FLAG_SYSTEM) == 1;
                    // A package is also accepted when it shares the uid of the "android" package.
                    boolean isSystemUid = context.getPackageManager().getPackageUid(name, 0) == context.getPackageManager().getPackageUid("android", 0);

                    // The first matching service in query order wins.
                    if (isSystemApp || isSystemUid) {
                        return name;
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }

        return null;
    }

    /**
     * Action and package come from the cached resolution, so the first call may trigger
     * findPushPackage. The extra JSON starts with the host app's versionName and versionCode; user
     * keys are copied after them, so a user key with the same name overwrites them.
     */
    private Intent buildIntent(int type, String params, JSONObject extraUserJson) {
        Intent intent = new Intent();
        intent.setAction(getServiceAction(this.context));
        intent.setPackage(getPushPackageName(this.context));
        intent.putExtra(KEY_TYPE, type);
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(KEY_VERSION_NAME, PushUtils.getVersionName(this.context, this.context.getPackageName()));
            extra.putOpt(KEY_VERSION_CODE, PushUtils.getVersionCode(this.context, this.context.getPackageName()));
            if (extraUserJson != null) {
                Iterator it = extraUserJson.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    extra.putOpt(key, extraUserJson.get(key));
                }
            }
        } catch (Exception ignored) {
        } finally {
            // In finally so the extra field is always present, even when building it threw.
            intent.putExtra(KEY_EXTRA, extra.toString());
        }
        intent.putExtra("params", params);
        intent.putExtra(KEY_APP_PACKAGE, this.context.getPackageName());
        intent.putExtra("appKey", this.appKey);
        intent.putExtra("appSecret", this.appSecret);
        intent.putExtra("registerID", this.registerId);
        intent.putExtra("sdkVersion", PushService.getSdkVersionName());
        return intent;
    }

    private boolean isPushSupported(Context context1) {
        // Sets the context only when none is held yet, so an earlier context is never replaced
        // here.
        if (this.context == null) {
            this.context = context1.getApplicationContext();
        }
        String packageName = getPushPackageName(this.context);
        // All three must hold: the service package is available, its version code is at least
        // 1019, and its meta-data flag supportOpenPush is true.
        return PushUtils.isPackageAvailable(this.context, packageName) && PushUtils.getVersionCode(this.context, packageName) >= 1019 && PushUtils.getMetaDataBoolean(this.context, packageName, KEY_SUPPORT_OPEN_PUSH);
    }

    @Deprecated
    private static void reportAppStart(Context context1) {
        MessageStat stat = new MessageStat(context1.getPackageName(), "app_start", null);
        StatReporter.report(context1, stat);
    }

    private void sendCommand(int code, String params, JSONObject userExtra) {
        // The check also records this call, so rejected calls still raise the count for the
        // current window.
        if (isCommandTooFrequent(code)) {
            if (callback != null) {
                // The error code comes from mapErrorCode; with no callback the call is dropped
                // silently.
                callback.onError(mapErrorCode(code), "api_call_too_frequently");
                return;
            } else {
                return;
            }
        }
        try {
            Intent intent = buildIntent(code, params, userExtra);
            // Any exception from building or starting is only logged; the caller gets no callback
            // for it.
            context.startService(intent);
        } catch (Exception ex) {
            Logger.error("startMcsService--Exception" + ex.getMessage());
        }
    }

    private void sendCommandSimple(int code, JSONObject userExtra) {
        sendCommand(code, "", userExtra);
    }

    @Override
    public void init() {
        if (hasContext()) {
            // Unlike the other commands, init binds to the service and hands over the extras
            // directly instead of calling startService.
            bindCommandService(12313);
        } else {
            Logger.log("mcssdk---", "please call the register first!");
        }
    }

    @Override
    public void sendStatistics(JSONObject extra) {
        if (hasContext()) {
            sendCommandSimple(12311, extra);
        } else {
            Logger.log("mcssdk---", "please call the register first!");
        }
    }

    @Override
    public void sendNotificationSetting(JSONObject extra) {
        if (isReady()) {
            sendCommandSimple(12319, extra);
        } else {
            Logger.log("mcssdk---", "please call the register first!");
        }
    }

    @Override
    public void sendUnregister(JSONObject extra) {
        if (isReady()) {
            // Needs both a context and a registration id; otherwise the callback, if any, gets
            // status -2.
            sendCommandSimple(12309, extra);
        } else if (getCallback() != null) {
            getCallback().onGetNotificationStatus(-2, 0);
        }
    }

    @Override
    public void getAppNotificationStatus(IGetAppNotificationCallBackService callback) {
        if (hasContext()) {
            // The callback is stored before sending, so a reply arriving later can find it.
            this.appNotificationCallback = callback;
            sendCommandSimple(12318, null);
        } else if (callback != null) {
            callback.onGetAppNotificationSwitch(-2, 0);
        }
    }

    @Override
    public void sendSubscribe(JSONObject extra) {
        if (isReady()) {
            sendCommandSimple(12299, extra);
        } else {
            Logger.log("mcssdk---", "please call the register first!");
        }
    }

    @Override
    public void unregisterAll(JSONObject extra) {
        if (hasContext()) {
            sendCommandSimple(12290, extra);
        } else if (getCallback() != null) {
            getCallback().onUnRegister(-2);
        }
    }

    @Override
    public void sendLegacyMessage(int code, JSONObject extra) {
        if (isReady()) {
            // The numeric argument travels as the params string, e.g. 5 becomes "5".
            sendCommand(12307, code + "", extra);
        } else {
            Logger.log("mcssdk---", "please call the register first!");
        }
    }

    @Override
    public void registerWithExtras(Context context, String appKey, String appSecret, JSONObject extra, ICallBackResultService callback) {
        if (context == null) {
            if (callback != null) {
                callback.onRegister(-2, null);
            }
            return;
        }
        // An already held context is kept; only the first one is stored.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        // Unsupported devices get onRegister(-2, null) and nothing is sent or stored.
        if (!PushUtils.isSupported(this.context)) {
            if (callback != null) {
                callback.onRegister(-2, null);
            }
            return;
        }
        // Credentials and callback are stored before sending because buildIntent reads appKey and
        // appSecret from the fields.
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.callback = callback;
        // A caller-supplied JSONObject is changed in place: the app version keys are added to it.
        if (extra == null) {
            extra = new JSONObject();
        }
        try {
            extra.putOpt("appVersionCode", PushUtils.getAppVersionCode(context));
            extra.putOpt("appVersionName", PushUtils.getAppVersionName(context));
        } catch (JSONException ex) {
            Logger.error("register-Exception:" + ex.getMessage());
        }
        // Registration needs only a context, not a registration id.
        sendCommandSimple(12289, extra);
    }

    @Override
    public void sendLegacyRequest(JSONObject extra) {
        if (isReady()) {
            sendCommandSimple(12308, extra);
        } else {
            Logger.log("mcssdk---", "please call the register first!");
        }
    }

    @Override
    public void setAppNotificationCallback(ISetAppNotificationCallBackService callback) {
        if (hasContext()) {
            this.setNotificationCallback = callback;
            sendCommandSimple(12317, null);
        } else if (callback != null) {
            callback.onSetAppNotificationSwitch(-2);
        }
    }

    @Override
    public void sendAliasRequest(JSONObject extra) {
        if (isReady()) {
            sendCommandSimple(12300, extra);
        } else {
            Logger.log("mcssdk---", "please call the register first!");
        }
    }

    @Override
    public void sendUnbindAlias(JSONObject extra) {
        if (isReady()) {
            sendCommandSimple(12310, extra);
        } else {
            Logger.log("mcssdk---", "please call the register first!");
        }
    }

    @Override
    public void sendTopicRequest(JSONObject extra) {
        if (hasContext()) {
            // Sends the same code as registerWithExtras, but without refreshing the credentials or
            // adding the app version keys.
            sendCommandSimple(12289, extra);
        } else if (getCallback() != null) {
            getCallback().onRegister(-2, null);
        }
    }

    @Override
    public void setNotificationSwitchCallback(ISetAppNotificationCallBackService callback) {
        if (hasContext()) {
            this.setNotificationCallback = callback;
            // Shares the setNotificationCallback field with setAppNotificationCallback, so the
            // later call replaces the earlier callback.
            sendCommandSimple(12316, null);
        } else if (callback != null) {
            callback.onSetAppNotificationSwitch(-2);
        }
    }

    @Override
    public void setQuietHoursWithExtras(List<Integer> daysOfWeek, int startHour, int startMin, int endHour, int endMin, JSONObject extra) throws IllegalArgumentException {
        if (isReady()) {
            // Each field is checked on its own: start 22:00 to end 06:00 fails because endHour <
            // startHour, and 08:30 to 09:00 fails because endMin 0 < startMin 30. startHour has no
            // upper bound of its own apart from endHour <= 23.
            boolean paramsValid = ((daysOfWeek != null && daysOfWeek.size() > 0)
                    && (startHour >= 0 && startMin >= 0 && endHour >= startHour && endHour <= MAX_HOUR && endMin >= startMin && endMin <= MAX_MINUTE));
            if (!paramsValid) {
                // Thrown only when the client is ready; without readiness the callback gets
                // onSetPushTime(-2, ...).
                throw new IllegalArgumentException("params are not all right,please check params");
            }
            try {
                JSONObject extraJson = new JSONObject();
                extraJson.put("weekDays", WeekDaysFormatter.format(daysOfWeek));
                extraJson.put("startHour", startHour);
                extraJson.put("startMin", startMin);
                extraJson.put("endHour", endHour);
                extraJson.put("endMin", endMin);
                // The quiet-hours JSON goes as the params string, while the caller's extra is
                // merged into the intent's extra field.
                sendCommand(12298, extraJson.toString(), extra);
            } catch (JSONException ex) {
                Logger.log("mcssdk---", ex.getLocalizedMessage());
            }
        } else if (getCallback() != null) {
            getCallback().onSetPushTime(-2, "please call the register first!");
        }
    }

    /**
     * Same rate limit as sendCommand, but the service is bound and handed the extras directly. The
     * connection makes one process call and then unbinds itself whether or not that call
     * succeeded.
     */
    public void bindCommandService(final int commandCode) {
        if (isCommandTooFrequent(commandCode)) {
            if (callback != null) {
                callback.onError(mapErrorCode(commandCode), "api_call_too_frequently");
            }
            return;
        }
        // Declared final so the anonymous connection can read it when the service connects.
        final Intent intent = buildIntent(commandCode, "", null);
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder ibinder) {
                Bundle args = new Bundle();
                // Copies all intent extras, including type, credentials and the extra JSON, into
                // the bundle passed to process.
                args.putAll(intent.getExtras());
                try {
                    ServiceBinder.ServiceStubFactory.asInterface(ibinder).process(args);
                } catch (Exception ex) {
                    Logger.debug("bindMcsService exception:" + ex);
                }
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name1) {
            }
        };

        // The intent's explicit package from buildIntent picks the service; BIND_AUTO_CREATE
        // starts it if it is not running.
        this.context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    // Every command except 12291 and 12312 is limited to MAX_COMMAND_COUNT calls per interval.
    public boolean isCommandTooFrequent(int code) {
        // Recording happens before the exemption check, so the exempt codes are still counted even
        // though they are never refused.
        CommandRecord record = recordCommand(code);

        if (code == 12291
                || code == 12312) {
            return false;
        }
        return record.getCount() > (long) MAX_COMMAND_COUNT;

    }

    public String getPushPackageName(Context context1) {
        // Resolves once; later calls return the cached value without querying the package manager.
        if (cachedPushPackage == null) {
            String found = findPushPackage(context1);
            if (found == null) {
                cachedPushPackage = PushUtils.codesToString(DEFAULT_PACKAGE_CODES);
                usesPlatformService = false;
            } else {
                cachedPushPackage = found;
                usesPlatformService = true;
            }
        }
        return cachedPushPackage;
    }

    public void getPushStatus() {
        if (isReady()) {
            sendCommandSimple(12306, null);
        } else if (getCallback() != null) {
            getCallback().onGetPushStatus(-2, 0);
        }
    }

    public int getServiceVersionCode() {
        if (hasContext()) {
            return PushUtils.getVersionCode(context, getPushPackageName(context));
        }
        // Without a context it returns 0 instead of asking the package manager.
        return 0;
    }

    public String getServiceVersionName() {
        if (hasContext()) {
            return PushUtils.getVersionName(context, getPushPackageName(context));
        }
        return "";
    }

    public String getServiceAction(Context context1) {
        // Runs resolution first so usesPlatformService reflects the found package before it is
        // read.
        if (cachedPushPackage == null) {
            getPushPackageName(context1);
        }

        if (usesPlatformService) {
            if (TextUtils.isEmpty(cachedAction)) {
                cachedAction = new String(StringDecoder.decode(encodedAction));
            }
            return cachedAction;
        }
        // The fallback action is rebuilt from codes on each call rather than cached.
        return PushUtils.codesToString(DEFAULT_ACTION_CODES);
    }

    public PushService initialize(Context context1, boolean enableLogs) {
        // Fails fast on null; otherwise it returns this so calls can be chained after
        // getInstance().
        if (context1 == null) {
            throw new IllegalArgumentException("context can't be null");
        } else {
            initContext(context1);
            new ConfigInitializer().init(this.context);
            Logger.setDebugEnabled(enableLogs);
            return this;
        }
    }

    public void initContext(Context context1) {
        // Unlike registerWithExtras, this always replaces any earlier context.
        this.context = context1.getApplicationContext();
        if (cachedPushPackage == null) {
            String found = findPushPackage(this.context);
            if (found == null) {
                cachedPushPackage = PushUtils.codesToString(DEFAULT_PACKAGE_CODES);
                usesPlatformService = false;
            } else {
                cachedPushPackage = found;
                usesPlatformService = true;
            }
        }
    }

    /**
     * Overwrites credentials, context and callback without a support check, then sends the
     * unregisterAll command with the given extra.
     */
    public void sendCommandWithService(Context context, String appKey, String appSecret, JSONObject extra, ICallBackResultService callback) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.context = context.getApplicationContext();
        this.callback = callback;
        unregisterAll(extra);
    }

    public void setAppCredentials(String key, String secret) {
        this.appKey = key;
        this.appSecret = secret;
    }

    private PushService() {
        // Synchronized on the class so two threads cannot both pass the instanceCount check; a
        // second construction throws.
        synchronized (PushService.class) {
            if (instanceCount > 0) {
                throw new RuntimeException("PushService can't create again!");
            }
            instanceCount++;
        }
        addTask(new MessageReportTask());
        addTask(new AppStateTask());
        addAction(new NotificationAction());
        addAction(new ClientAction());
        // Created after the tasks and actions are added, and before getInstance can return the
        // instance.
        commandRecords = new ConcurrentHashMap<>();
    }

    private boolean isReady() throws IllegalArgumentException {
        // Ready means both a context and a registration id are present.
        return hasContext() && hasRegisterId();
    }

    private boolean hasContext() {
        return context != null;
    }

    private boolean hasRegisterId() {
        return registerId != null;
    }

    public static PushService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static int getSdkVersionCode() {
        // Numeric form of the version name "3.1.0" that buildIntent sends as sdkVersion.
        return 3100;
    }

    public static String getSdkVersionName() {
        return "3.1.0";
    }

    @Override
    public void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        registerWithExtras(context, appKey, appSecret, null, callback);
    }

    @Override
    public String getRegistrationId() {
        return registerId;
    }

    @Override
    public void unregisterAll() {
        unregisterAll(null);
    }

    @Override
    public void pause() {
        sendStatistics(null);
    }

    @Override
    public void setQuietHours(List<Integer> daysOfWeek, int startHour, int startMin, int endHour, int endMin) {
        setQuietHoursWithExtras(daysOfWeek, startHour, startMin, endHour, endMin, null);
    }

    @Override
    public void resume() {
        sendSubscribe(null);
    }

    @Override
    public void requestPushToken() {
        sendUnbindAlias(null);
    }

    @Override
    public void clearNotifications() {
        sendUnregister(null);
    }

    @Override
    public void setAlias(String alias) {
        // The only place in this class that assigns registerId, which is what isReady checks.
        registerId = alias;
    }

    @Override
    public void setPushMode(int mode) {
        sendLegacyMessage(mode, null);
    }

    @Override
    public void disableLegacy() {
        sendLegacyRequest(null);
    }

    @Override
    public void stop() {
        sendTopicRequest(null);
    }

    @Override
    public void release() {
        sendAliasRequest(null);
    }

    public int mapErrorCode(int code) {
        // Maps command codes to negative error codes for onError; codes not listed, such as 12319
        // from sendNotificationSetting, map to 0. Example: 12289 maps to -1.
        switch (code) {
            case 12289:
                return -1;
            case 12290:
                return -2;
            case 12291:
                return -14;
            case 12299:
                return -3;
            case 12300:
                return -4;
            case 12309:
                return -5;
            case 12307:
                return -6;
            case 12308:
                return -7;
            case 12310:
                return -8;
            case 12311:
                return -9;
            case 12306:
                return -10;
            case 12298:
                return -11;
            case 12312:
                return -13;
            case 12313:
                return -12;
            case 12316:
                return -15;
            case 12317:
                return -16;
            case 12318:
                return -17;
            default:
                return 0;
        }
    }

    public Map<Integer, CommandRecord> getCommandRecords() {
        // Returns the field itself, so callers see and can change the live map.
        return commandRecords;
    }

    public Context getContext() {
        return context;
    }

    public List<PushTask> getTasks() {
        // Returns the list filled in the constructor, not a copy.
        return taskList;
    }

    public ICallBackResultService getCallback() {
        return callback;
    }

    public IGetAppNotificationCallBackService getAppNotificationCallback() {
        return appNotificationCallback;
    }

    public ISetAppNotificationCallBackService getSetNotificationCallback() {
        return setNotificationCallback;
    }

    public boolean isPushAvailable(Context context) {
        return isPushSupported(context);
    }

    public List<PushAction> getActions() {
        return actionList;
    }

    public void setCallback(ICallBackResultService callback) {
        this.callback = callback;
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs that
     * initialization only once, so exactly one instance is created.
     */
    private static class SingletonHolder {
        private static final PushService INSTANCE = new PushService();
    }
}
