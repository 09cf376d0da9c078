/*
 * Static entry points for an app's push registration, per-app settings and click reporting. The
 * public register methods funnel into registerInternal, which saves the application context and
 * posts doRegister to a JobScheduler2 queue. doRegister either reuses a stored registration
 * (answering from cache, refreshing client info, pulling offline messages) or wipes local state
 * and sends a new RegisterRequest, then starts the report, stats and version-check components.
 * Alias, account, topic and accept-time requests are answered locally when a recent timestamp in
 * the "mipush_extra" preferences shows the same request, and otherwise go to PushManager. That one
 * preference file, keyed by prefix, also holds the registration and offline-pull throttle times,
 * and the static appContext must be set by a register call before the helpers that read it run.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import qmyx.stats.PreferenceUtils;
import qmyx.stats.ClickInfo;
import qmyx.stats.ReceiverRegistrar;
import qmyx.stats.ReRegisterReason;
import qmyx.stats.PrefsEditorUtils;
import qmyx.stats.ClassLoaderHelper;
import qmyx.stats.AppInfoUtils;
import qmyx.stats.CommandPacket;
import qmyx.stats.DeviceIdUtils;
import qmyx.stats.IdManager;
import qmyx.stats.NetworkUtils;
import qmyx.stats.UpdateWorker;
import qmyx.stats.DigestUtil;
import qmyx.stats.TaskExecutor;
import qmyx.stats.ListUploadJob;
import qmyx.stats.ClientReportUploader;
import qmyx.stats.ReportHelper;
import qmyx.stats.CommandType;
import qmyx.stats.ConfigHolder;
import qmyx.stats.JobScheduler2;
import qmyx.stats.ActionType;
import qmyx.stats.ClientRequest;
import qmyx.stats.RegisterRequest;
import qmyx.stats.PushMessageModel;
import qmyx.stats.ConfigKey;
import qmyx.stats.SubscribeRequest;
import qmyx.stats.UnregisterRequest;
import qmyx.stats.UnsubscribeRequest;
import qmyx.stats.DeviceUtils;
import qmyx.stats.MessageType;
import app.push.DailyCheckJob;
import app.push.PushAliasStore;
import app.push.PushAction;
import app.push.PushConfiguration;
import app.push.PushMessageHelper;
import app.push.AssemblePushType;
import qmyx.push.PushInitializer;
import app.push.PushCallbackImpl;
import app.push2.OnlineConfigCache;
import app.push2.IdUtils;
import app.report.ReportConfig;
import app.report2.ReportBootstrap;
import app.report2.ReportManager;
import app.log.LogUtil2;

/**
 * Declared abstract and holds only static methods and nested types, so it is never instantiated;
 * callers use the static methods directly.
 */
public abstract class PushSdkHelper
{
  public static final String ACCEPT_TIME_COMMAND = "accept-time";
  /**
   * Name of the SharedPreferences file holding alias, account and topic timestamps, the
   * accept-time window and throttle keys; the helpers below pass the same literal rather than this
   * constant.
   */
  public static final String PREFS_NAME = "mipush_extra";
  public static final String REGISTER_COMMAND = "register";
  public static final String SET_ACCOUNT_COMMAND = "set-account";
  public static final String SET_ALIAS_COMMAND = "set-alias";
  public static final String SUBSCRIBE_TOPIC_COMMAND = "subscribe-topic";
  public static final String UNREGISTER_COMMAND = "unregister";
  public static final String UNSET_ACCOUNT_COMMAND = "unset-account";
  public static final String UNSET_ALIAS_COMMAND = "unset-alias";
  public static final String UNSUBSCRIBE_TOPIC_COMMAND = "unsubscibe-topic";
  /**
   * Application context captured by registerInternal or registerPush; doRegister,
   * initDataCollection, scheduleVersionCheck, uploadDeviceInfo and syncPendingTokens read it, so
   * one of those register calls must run first.
   */
  private static Context appContext;
  private static long startTime;
  
  static
  {
    startTime = System.currentTimeMillis();
  }

  /**
   * Registration body, run on the JobScheduler2 queue or, through registerPush, on the caller's
   * thread. It reuses the stored registration when the environment, appId and appToken are
   * unchanged and the stored state is not invalid. Otherwise it wipes local state and sends a
   * fresh RegisterRequest. Both paths that get past the throttle then record the request time and
   * start the shared components.
   */
  private static void doRegister(Context context, String appId, String appToken, final PushSdkHelper.PushCallback callback, String extra, final PushSdkHelper.Callback params)
  {
    try
    {
      LogUtil2.init(context.getApplicationContext());
      LogUtil2.infoSafe("sdk_version = 5_9_9-C");
      IdManager.getInstance(context).reset();
      TaskExecutor.init(context);
      if (callback != null)
        PushMessageHandler.a(callback);
      if (params != null)
        PushMessageHandler.a(params);
      boolean isEnabled = ClassLoaderHelper.isEnabled(appContext);
      if (isEnabled)
        DataSyncHelper.start(appContext);
      boolean isChanged = false;
      // An environment change forces the re-registration branch and also bypasses the 5000 ms
      // throttle below.
      if (HybridAppManager.getInstance(appContext).getEnvType() != EnvType.current())
        isChanged = true;
      // canSendRegister reads last_reg_request. If a register request went out less than 5000 ms
      // ago, only the service is started and nothing else runs, not even markRegRequestTime, so
      // the throttle window is not extended.
      if ((!isChanged) && (!canSendRegister(appContext)))
      {
        PushManager.getInstance(appContext).startService();
        LogUtil2.info("Could not send  register message within 5s repeatly .");
        return;
      }
      if ((!isChanged) && (HybridAppManager.getInstance(appContext).matchesCredentials(appId, appToken)) && (!HybridAppManager.getInstance(appContext).isInvalid()))
      {
        // Already registered with these credentials: report the cached registration
        if (1 == PushMessageHelper.getReceiverState(appContext))
        {
          checkNotNull(callback, "callback");
          callback.onRegisterResult(0L, null, HybridAppManager.getInstance(appContext).getRegId());
        }
        else
        {
          // When the receiver state is not 1, the cached regId is wrapped in a COMMAND_REGISTER
          // message with result code 0 and sent to the app's receiver instead of to a callback.
          List<String> regIds = new ArrayList<>();
          regIds.add(HybridAppManager.getInstance(appContext).getRegId());
          MiPushCommandMessage regMessage = PushMessageHelper.buildCommandMessage(CommandType.COMMAND_REGISTER.code, regIds, 0L, null, null, null);
          PushMessageHelper.sendCommandToReceiver(appContext, regMessage);
        }
        PushManager.getInstance(appContext).startService();
        // Client info is re-sent only when HybridAppManager says it is due: the app version name
        // and code, SDK version values and, when stored, the reg resource under deviceid. The
        // vendor token upload depends on the same condition.
        if (HybridAppManager.getInstance(appContext).shouldUpdateClientInfo())
        {
          ClientRequest request2 = new ClientRequest();
          request2.setAppId(HybridAppManager.getInstance(appContext).getAppId());
          request2.setCommand(MessageType.ClientInfoUpdate.code);
          request2.setRequestId(IdUtils.newToken());
          request2.extra = new HashMap<>();
          request2.extra.put("app_version", AppInfoUtils.getVersionName(appContext, appContext.getPackageName()));
          request2.extra.put("app_version_code", Integer.toString(AppInfoUtils.getVersionCode(appContext, appContext.getPackageName())));
          request2.extra.put("push_sdk_vn", "5_9_9-C");
          request2.extra.put("push_sdk_vc", Integer.toString(50909));
          String regResource = HybridAppManager.getInstance(appContext).getRegResource();
          if (!TextUtils.isEmpty(regResource))
            request2.extra.put("deviceid", regResource);
          PushManager.getInstance(appContext).sendMessageBasic(request2, ActionType.Notification, false, null);
          PushManager.getInstance(appContext).uploadVendorToken(appContext);
        }
        // The update_devId flag makes the device-info upload run once. It is set right after
        // uploadDeviceInfo starts its background thread, not after that upload succeeds.
        if (!PreferenceUtils.getBoolean(appContext, "update_devId", false))
        {
          uploadDeviceInfo();
          PreferenceUtils.setBoolean(appContext, "update_devId", true);
        }
        // Offline messages are pulled only when push is enabled and more than 300000 ms have
        // passed since last_pull_notification. With no stored value, the -1 default makes the gap
        // huge, so the first eligible call pulls.
        if (isPushEnabled(appContext) && (isPullNotificationDue(appContext)))
        {
          ClientRequest pullMessage = new ClientRequest();
          pullMessage.setAppId(HybridAppManager.getInstance(appContext).getAppId());
          pullMessage.setCommand(MessageType.PullOfflineMessage.code);
          pullMessage.setRequestId(IdUtils.newToken());
          pullMessage.setSync(false);
          PushManager.getInstance(appContext).sendMessage(pullMessage, ActionType.Notification, false, null, false);
          markPullNotificationTime(appContext);
        }
      }
      else
      {
        // Each fresh registration gets a new 6-character random app key. It is stored with the
        // credentials before the request is built, so the request and the stored state carry the
        // same key.
        String appKey = DigestUtil.randomString(6);
        HybridAppManager.getInstance(appContext).clearRegistration();
        HybridAppManager.getInstance(appContext).setEnvType(EnvType.current());
        HybridAppManager.getInstance(appContext).setAppCredentials(appId, appToken, appKey);
        MessageDispatcher.Holder.getInstance().remove("com.xiaomi.xmpushsdk.tinydataPending.appId");
        // clearPreferences wipes the whole mipush_extra file, including last_reg_request and every
        // alias, account and topic timestamp, so locally answered commands stop after a credential
        // or environment change.
        clearPreferences(appContext);
        resumePushService(context);
        RegisterRequest request = new RegisterRequest();
        request.setRequestId(IdUtils.nextRegisterId());
        request.setAppId(appId);
        request.setAppToken(appToken);
        request.setPackageName(appContext.getPackageName());
        request.setAppKey(appKey);
        request.setAppVersion(AppInfoUtils.getVersionName(appContext, appContext.getPackageName()));
        request.setAppVersionCode(AppInfoUtils.getVersionCode(appContext, appContext.getPackageName()));
        request.setSdkVersion("5_9_9-C");
        request.setSdkVersionCode(50909);
        // Init marks this as a first registration; reRegister passes its own reason instead.
        request.setAction(ReRegisterReason.Init);
        if (!TextUtils.isEmpty(extra))
          request.setExtra(extra);
        // Outside the overseas case, a non-empty legacy serial is sent as its MD5, joined by a
        // comma with the value from getLegacyOaid.
        if (!DeviceUtils.isOverseas())
        {
          String sn4 = DeviceIdUtils.getLegacySerial(appContext);
          if (!TextUtils.isEmpty(sn4))
            request.setImei(DigestUtil.md5(sn4) + "," + DeviceIdUtils.getLegacyOaid(appContext));
        }
        // A negative user id is treated as unavailable and leaves the space id unset.
        int myUserId = DeviceIdUtils.getMyUserId();
        if (myUserId >= 0)
          request.setSpaceId(myUserId);
        // isChanged is true only for an environment change; on this branch it is false when just
        // the credentials differ or the stored state is invalid.
        PushManager.getInstance(appContext).registerApp(request, isChanged);
        appContext.getSharedPreferences("mipush_extra", 4).getBoolean("mipush_registed", true);
      }
      // Runs after both branches and after clearPreferences, so the fresh timestamp survives the
      // wipe and a repeat call within 5000 ms hits the throttle.
      markRegRequestTime(appContext);
      // The setup steps from here on run on every call that passed the throttle, including the
      // cached-registration path.
      scheduleVersionCheck();
      initDataCollection(appContext);
      initPushComponents(appContext);
      DeviceSyncHelper.sync(appContext);
      // For any package other than this one literal name, the current ProcessInfo is applied when
      // present and the log level is set to 2.
      if (!appContext.getPackageName().equals("com.xiaomi.xmsf"))
      {
        if (ProcessInfo.getCurrent() != null)
          ProcessInfo.apply(appContext, ProcessInfo.getCurrent());
        LogUtil2.setLogLevel(2);
      }
      // Replays token uploads and push enable or disable requests that are still marked as
      // syncing.
      syncPendingTokens(context);
    }
    catch (Throwable t)
    {
      // Every failure is logged and swallowed, so a caller never receives an exception from
      // registration.
      LogUtil2.logException(t);
    }
  }

  /**
   * Sends APP_WAKEUP when visible is true and APP_SLEEP otherwise, as a non-sync notification.
   * Nothing is sent before HybridAppManager is initialized.
   */
  public static void reportAppState(Context context, boolean visible)
  {
    if (!HybridAppManager.getInstance(context).isInitialized())
      return;
    MessageType type = visible ? MessageType.APP_WAKEUP : MessageType.APP_SLEEP;
    ClientRequest request = new ClientRequest();
    request.setAppId(HybridAppManager.getInstance(context).getAppId());
    request.setCommand(type.code);
    request.setPackageName(context.getPackageName());
    request.setRequestId(IdUtils.newToken());
    request.setSync(false);
    PushManager.getInstance(context).sendMessage(request, ActionType.Notification, false, null, false);
  }

  /**
   * Re-registers with the stored appId and appToken under a new random app key. Unlike the
   * fresh-registration branch of doRegister, it removes only alias, account, topic and accept-time
   * entries, keeping throttle keys such as last_reg_request. It always passes false as the change
   * flag.
   */
  static void reRegister(Context context, ReRegisterReason reason)
  {
    LogUtil2.infoSafe("re-register reason: " + reason);
    String appKey = DigestUtil.randomString(6);
    String appId = HybridAppManager.getInstance(context).getAppId();
    String appToken = HybridAppManager.getInstance(context).getAppToken();
    HybridAppManager.getInstance(context).clearRegistration();
    clearExpiredPrefs(context);
    resumePushService(context);
    HybridAppManager.getInstance(context).setEnvType(EnvType.current());
    HybridAppManager.getInstance(context).setAppCredentials(appId, appToken, appKey);
    RegisterRequest request = new RegisterRequest();
    request.setRequestId(IdUtils.nextRegisterId());
    request.setAppId(appId);
    request.setAppToken(appToken);
    request.setAppKey(appKey);
    request.setPackageName(context.getPackageName());
    request.setAppVersion(AppInfoUtils.getVersionName(context, context.getPackageName()));
    request.setAppVersionCode(AppInfoUtils.getVersionCode(context, context.getPackageName()));
    request.setSdkVersion("5_9_9-C");
    request.setSdkVersionCode(50909);
    request.setAction(reason);
    int myUserId = DeviceIdUtils.getMyUserId();
    if (myUserId >= 0)
      request.setSpaceId(myUserId);
    PushManager.getInstance(context).registerApp(request, false);
  }

  /**
   * Timestamp checked by isPullNotificationDue; written through PrefsEditorUtils.applyEditor
   * rather than commit.
   */
  private static void markPullNotificationTime(Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("mipush_extra", 0).edit();
    editor.putLong("last_pull_notification", System.currentTimeMillis());
    PrefsEditorUtils.applyEditor(editor);
  }

  /**
   * Timestamp read by canSendRegister for the 5000 ms register throttle.
   */
  private static void markRegRequestTime(Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("mipush_extra", 0).edit();
    editor.putLong("last_reg_request", System.currentTimeMillis());
    PrefsEditorUtils.applyEditor(editor);
  }

  /**
   * Validates the arguments and saves the application context, falling back to context itself when
   * getApplicationContext returns null. It registers the network receiver unless
   * NetworkStatusReceiver.a() returns true, and stores the push configuration. It then posts
   * doRegister to the JobScheduler2 queue, so registration does not run on the calling thread. The
   * PushCallback argument is null on this path; only the generic callback is passed through.
   */
  private static void registerInternal(Context context, String appId, String appToken, PushConfiguration configuration, String extra, Callback callback)
  {
    checkNotNull(context, "context");
    checkNotNull(appId, "appID");
    checkNotNull(appToken, "appToken");
    if ((appContext = context.getApplicationContext()) == null)
      appContext = context;
    Context appCtx = appContext;
    ClassLoaderHelper.init(appCtx);
    if (!NetworkStatusReceiver.a())
      registerNetworkReceiver(appContext);
    AssembleManager.getInstance(appContext).setConfiguration(configuration);
    JobScheduler2.getInstance(appCtx).post(new Runnable()
    {
      public void run()
      {
        // appContext is read when the task runs, so a later register call that replaced it before
        // this task started determines the context used.
        PushSdkHelper.doRegister(PushSdkHelper.appContext, appId, appToken, null, extra, callback);
      }
    });
  }

  /**
   * Wakes at most one other package. It looks for an exported, enabled service with the
   * PushMessageHandler class name that belongs to a different package. On the first match it
   * waits, sends a WAKEUP intent carrying this package as waker_pkgname, and returns. Any
   * exception ends the scan silently.
   */
  private static void wakeUpPushService(Context context, PackageInfo info)
  {
    ServiceInfo[] services = info.services;
    if (services != null)
    {
      int i = 0;
      while (i < services.length)
      {
        if ((services[i].exported) && (services[i].enabled) && ("com.xiaomi.mipush.sdk.PushMessageHandler".equals(services[i].name)) && (!context.getPackageName().equals(services[i].packageName)))
        {
          try
          {
            // 1.0 + 2.0 * random() lies in [1, 3), and the long cast truncates it to 1 or 2, so
            // the wait is 1000 or 2000 ms. For example, random() = 0.6 gives 2.2, then 2, then
            // 2000 ms.
            long delay = ((long)(1.0D + 2.0D * Math.random())) * 1000L;
            Thread.sleep(delay);
            Intent intent = new Intent();
            intent.setClassName(services[i].packageName, services[i].name);
            intent.setAction("com.xiaomi.mipush.sdk.WAKEUP");
            intent.putExtra("waker_pkgname", context.getPackageName());
            PushMessageHandler.a(context, intent);
            return;
          }
          catch (Throwable t)
          {
            return;
          }
        }
        ++i;
      }
    }
  }

  /**
   * Removes every key in mipush_extra with commit, so the wipe is written synchronously before the
   * caller's next step reads preferences.
   */
  protected static void clearPreferences(Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("mipush_extra", 0).edit();
    editor.clear();
    editor.commit();
  }

  /**
   * Narrower than clearPreferences: only the alias_, account_ and topic_ entries returned by the
   * getters, plus accept_time, are removed, so the throttle timestamps stay. Topic keys containing
   * **ALL** are skipped by getTopics and therefore survive here too.
   */
  private static void clearExpiredPrefs(Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("mipush_extra", 0).edit();
    Iterator aliasIt = getAliases(context).iterator();
    while (aliasIt.hasNext())
      editor.remove("alias_" + (String)aliasIt.next());
    Iterator accountIt = getAccounts(context).iterator();
    while (accountIt.hasNext())
      editor.remove("account_" + (String)accountIt.next());
    Iterator topicIt = getTopics(context).iterator();
    while (topicIt.hasNext())
      editor.remove("topic_" + (String)topicIt.next());
    editor.remove("accept_time");
    editor.commit();
  }

  /**
   * Returns the value written by saveAcceptTime in start,end form, or the fixed default when
   * nothing is saved.
   */
  protected static String getAcceptTime(Context context)
  {
    return context.getSharedPreferences("mipush_extra", 0).getString("accept_time", "00:00-23:59");
  }

  /**
   * Returns the millisecond time the account was last saved, or -1 if it never was; handleCommand
   * treats a negative value as not set.
   */
  public static long getAccountTime(Context context, String account)
  {
    return context.getSharedPreferences("mipush_extra", 0).getLong("account_" + account, -1);
  }

  /**
   * Collects names from every key starting with account_ by stripping the 8-character prefix; for
   * example, account_x1 becomes x1. The order follows the map returned by getAll and is not
   * defined.
   */
  public static List<String> getAccounts(Context context)
  {
    List accounts = new ArrayList();
    Iterator localIterator = context.getSharedPreferences("mipush_extra", 0).getAll().keySet().iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return accounts;
      String account = (String)localIterator.next();
      if (account.startsWith("account_"))
        accounts.add(account.substring(8));
    }
  }

  public static long getAliasTime(Context context, String alias)
  {
    return context.getSharedPreferences("mipush_extra", 0).getLong("alias_" + alias, -1);
  }

  /**
   * Same scan as getAccounts, for the 6-character alias_ prefix.
   */
  public static List<String> getAliases(Context context)
  {
    List aliases = new ArrayList();
    Iterator localIterator = context.getSharedPreferences("mipush_extra", 0).getAll().keySet().iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return aliases;
      String alias = (String)localIterator.next();
      if (alias.startsWith("alias_"))
        aliases.add(alias.substring(6));
    }
  }

  /**
   * Returns null unless HybridAppManager reports valid state; getRegId follows the same rule.
   */
  public static String getAppRegion(Context context)
  {
    if (HybridAppManager.getInstance(context).isValid())
      return HybridAppManager.getInstance(context).getAppRegion();
    return null;
  }

  public static String getRegId(Context context)
  {
    if (HybridAppManager.getInstance(context).isValid())
      return HybridAppManager.getInstance(context).getRegId();
    return null;
  }

  /**
   * Returns topic names from topic_ keys, skipping any key that contains **ALL**, so those entries
   * are never listed here or removed by removeAllTopics.
   */
  public static List<String> getTopics(Context context)
  {
    List result = new ArrayList();
    Iterator localIterator = context.getSharedPreferences("mipush_extra", 0).getAll().keySet().iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return result;
      String key = (String)localIterator.next();
      if ((key.startsWith("topic_")) && (!key.contains("**ALL**")))
        result.add(key.substring(6));
    }
  }

  /**
   * Reads the data-collection switch from online config, defaulting to whether this is a debug
   * build. When the switch is on, it installs a PushCallbackImpl into ConfigHolder and posts
   * UpdateWorker.start with a delay argument of 10. The online-config read and the posted task use
   * appContext, not the context argument.
   */
  private static void initDataCollection(Context context)
  {
    int configKey = ConfigKey.DataCollectionSwitch.getKey();
    boolean enabled = OnlineConfigCache.getInstance(appContext).getBoolean(configKey, isDebugBuild());
    if (enabled)
    {
      ConfigHolder.getInstance().setCallback(new PushCallbackImpl(context));
      JobScheduler2.getInstance(appContext).postDelayed(new Runnable()
      {
        public void run()
        {
          UpdateWorker.start(PushSdkHelper.appContext);
        }
      }
      , 10);
    }
  }

  /**
   * Wires up reporting. Report models are routed to MessageDispatcher.dispatch. The config from
   * ReportHelper seeds ReportBootstrap, together with a list upload job and a client report
   * uploader, and StatsConfigurator. An online-config callback re-reads the report config through
   * ReportHelper.updateConfig whenever the online config changes.
   */
  private static void initPushComponents(final Context context)
  {
    ReportHelper.setSender(new ReportHelper.Sender()
    {
      @Override
      public void send(Context ctx, PushMessageModel model)
      {
        MessageDispatcher.dispatch(ctx, model);
      }
    });
    ReportConfig config = ReportHelper.getConfig(context);
    ReportManager.getInstance(context).setSdkVersion("5_9_9-C");
    ReportBootstrap.init(context, config, new ListUploadJob(context), new ClientReportUploader(context));
    PushInitializer.init(context);
    StatsConfigurator.configure(context, config);
    OnlineConfigCache.getInstance(context).addCallback(new OnlineConfigCache.ConfigCallback(100, "perf event job update")
    {
      @Override
      protected void onConfigChanged()
      {
        ReportHelper.updateConfig(context);
      }
    });
  }

  private static boolean isDebugBuild()
  {
    return DeviceUtils.isDebug();
  }

  /**
   * Due when the absolute gap from last_pull_notification exceeds 300000 ms. Because of Math.abs,
   * a clock moved back by more than that also counts as due, and the -1 default makes the first
   * check due.
   */
  private static boolean isPullNotificationDue(Context context)
  {
    long last = context.getSharedPreferences("mipush_extra", 0).getLong("last_pull_notification", -1);
    long elapsed = System.currentTimeMillis() - last;
    return Math.abs(elapsed) > 300000;
  }

  public static long getTopicTime(Context context, String topic)
  {
    return context.getSharedPreferences("mipush_extra", 0).getLong("topic_" + topic, -1);
  }

  /**
   * Decides whether an alias or account command needs the network. A recent set is answered
   * locally with result 0: an alias set within 86400000 ms, or an account set within 3600000 ms.
   * Unsetting a name that has no stored time is only logged. Every other case goes to sendCommand.
   */
  protected static void handleCommand(Context context, String command, String cmdValue, String category)
  {
    ArrayList args = new ArrayList();
    if (!TextUtils.isEmpty(cmdValue))
      args.add(cmdValue);
    // Example: an alias saved 2 hours ago gives a gap of 7200000 ms, which is under 86400000, so
    // the reply is local and nothing is sent.
    if ((CommandType.COMMAND_SET_ALIAS.code.equalsIgnoreCase(command)) && (Math.abs(System.currentTimeMillis() - getAliasTime(context, cmdValue)) < 86400000L))
    {
      // Receiver state 1 passes the result straight to PushMessageHandler; any other state wraps
      // it in a command message for sendCommandToReceiver.
      if (1 == PushMessageHelper.getReceiverState(context))
        PushMessageHandler.a(context, category, command, 0L, null, args);
      else
        PushMessageHelper.sendCommandToReceiver(context, PushMessageHelper.buildCommandMessage(CommandType.COMMAND_SET_ALIAS.code, args, 0L, null, category, null));
    }
    else if ((CommandType.COMMAND_UNSET_ALIAS.code.equalsIgnoreCase(command)) && (getAliasTime(context, cmdValue) < 0L))
    {
      LogUtil2.info("Don't cancel alias for " + DigestUtil.truncate(args.toString(), 3) + " is unseted");
    }
    else if ((CommandType.COMMAND_SET_ACCOUNT.code.equalsIgnoreCase(command)) && (Math.abs(System.currentTimeMillis() - getAccountTime(context, cmdValue)) < 3600000L))
    {
      if (1 == PushMessageHelper.getReceiverState(context))
        PushMessageHandler.a(context, category, command, 0L, null, args);
      else
        PushMessageHelper.sendCommandToReceiver(context, PushMessageHelper.buildCommandMessage(CommandType.COMMAND_SET_ACCOUNT.code, args, 0L, null, category, null));
    }
    else if ((CommandType.COMMAND_UNSET_ACCOUNT.code.equalsIgnoreCase(command)) && (getAccountTime(context, cmdValue) < 0L))
    {
      LogUtil2.info("Don't cancel account for " + DigestUtil.truncate(args.toString(), 3) + " is unseted");
    }
    else
    {
      sendCommand(context, command, args, category);
    }
  }

  /**
   * Compares the stored value with the GMT+8 pair in the same comma-joined form that
   * saveAcceptTime writes; for example, 06:30 and 15:00 match a stored 06:30,15:00.
   */
  private static boolean isAcceptTimeMatch(Context context, String start, String end)
  {
    return TextUtils.equals(getAcceptTime(context), start + "," + end);
  }

  /**
   * Asks AssembleManager whether the given AssemblePushType is enabled; the three sibling checks
   * below differ only in the type.
   */
  protected static boolean isFcmAssembleEnabled(Context context)
  {
    checkNotNull(context, "context");
    return AssembleManager.getInstance(context).isAssembleEnabled(AssemblePushType.ASSEMBLE_PUSH_FCM);
  }

  protected static boolean isFtosAssembleEnabled(Context context)
  {
    return AssembleManager.getInstance(context).isAssembleEnabled(AssemblePushType.ASSEMBLE_PUSH_FTOS);
  }

  protected static boolean isHuaweiAssembleEnabled(Context context)
  {
    checkNotNull(context, "context");
    return AssembleManager.getInstance(context).isAssembleEnabled(AssemblePushType.ASSEMBLE_PUSH_HUAWEI);
  }

  protected static boolean isCosAssembleEnabled(Context context)
  {
    checkNotNull(context, "context");
    return AssembleManager.getInstance(context).isAssembleEnabled(AssemblePushType.ASSEMBLE_PUSH_COS);
  }

  public static boolean isPushEnabled(Context context)
  {
    return PushManager.getInstance(context).isMiuiChannelEnabled();
  }

  /**
   * Listens for connectivity-change broadcasts in the DEFAULT category, passing flag 2 to
   * ReceiverRegistrar. A registration failure is only logged, and NetworkUtils.init still runs
   * afterwards with appContext.
   */
  private static void registerNetworkReceiver(Context context)
  {
    try
    {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      filter.addCategory("android.intent.category.DEFAULT");
      ReceiverRegistrar.register(context.getApplicationContext(), new NetworkStatusReceiver(null), filter, 2);
    }
    catch (Throwable t)
    {
      LogUtil2.info("dynamic register network status receiver failed:" + t);
    }
    NetworkUtils.init(appContext);
  }

  @Deprecated
  public static void registerPush(Context context, String appId, String appToken, PushCallback callback)
  {
    // Runs synchronously on the caller's thread and skips registerInternal's null checks and
    // receiver registration.
    if ((appContext = context.getApplicationContext()) == null)
      appContext = context;
    doRegister(context, appId, appToken, callback, null, null);
  }

  /**
   * Every public register variant funnels into registerInternal. The extra string reaches the
   * RegisterRequest only on a fresh registration and only when it is non-empty.
   */
  public static void registerWithExtra(Context context, String appId, String appToken, String extra)
  {
    registerInternal(context, appId, appToken, new PushConfiguration(), extra, null);
  }

  public static void register(Context context, String appId, String appToken)
  {
    registerWithListener(context, appId, appToken, new PushConfiguration());
  }

  public static void registerWithListener(Context context, String appId, String appToken, PushConfiguration configuration)
  {
    registerInternal(context, appId, appToken, configuration, null, null);
  }

  /**
   * The StringResultCallback goes to doRegister as its generic callback parameter.
   */
  public static void registerWithCallback(Context context, String appId, String appToken, String extra, StringResultCallback callback)
  {
    registerInternal(context, appId, appToken, new PushConfiguration(), extra, callback);
  }

  /**
   * Runs on the JobScheduler2 queue, where each matched package adds a 1 to 2 second sleep.
   * getPackageInfo with flag 4 (PackageManager.GET_SERVICES) fills info.services for
   * wakeUpPushService. Empty names are skipped, but one exception, such as an unknown package
   * name, ends the loop for all remaining names because the try wraps the whole loop.
   */
  public static void wakeUpPackages(Context context, String[] names)
  {
    JobScheduler2.getInstance(context).post(new Runnable()
    {
      public void run()
      {
        try
        {
          for (String name: names) {
              if (!TextUtils.isEmpty(name)) {
                  PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(name, 4);
                  if (pkgInfo != null) {
                      PushSdkHelper.wakeUpPushService(context, pkgInfo);
                  }
              }
          }
        }
        catch (Throwable t)
        {
            LogUtil2.logException(t);
        }
      }
    });
  }

  /**
   * Throws IllegalArgumentException naming the parameter.
   */
  private static void checkNotNull(Object param, String name)
  {
    if (param == null)
      throw new IllegalArgumentException("param " + name + " is not nullable");
  }

  /**
   * Delegates to PushManager.clearNotification with no arguments; unregisterPush calls it just
   * before resumePushService.
   */
  public static void pausePushService(Context context)
  {
    PushManager.getInstance(context).clearNotification();
  }

  /**
   * Passes -1 to PushManager.clearNotification; doRegister, reRegister and unregisterPush call it
   * while resetting state.
   */
  public static void resumePushService(Context context)
  {
    PushManager.getInstance(context).clearNotification(-1);
  }

  /**
   * An empty alias is ignored; otherwise handleCommand chooses between a local answer and a
   * network request.
   */
  public static void setAlias(Context paramContext, String paramString1, String paramString2)
  {
    if (!TextUtils.isEmpty(paramString1))
      handleCommand(paramContext, CommandType.COMMAND_SET_ALIAS.code, paramString1, paramString2);
  }

  /**
   * Same gate as setAlias, with the one-hour account window applied in handleCommand.
   */
  public static void setAccount(Context paramContext, String paramString1, String paramString2)
  {
    if (!TextUtils.isEmpty(paramString1))
      handleCommand(paramContext, CommandType.COMMAND_SET_ACCOUNT.code, paramString1, paramString2);
  }

  /**
   * There is no empty check here; handleCommand only logs an alias that has no stored time.
   */
  public static void unsetAlias(Context context, String alias, String category)
  {
    handleCommand(context, CommandType.COMMAND_UNSET_ALIAS.code, alias, category);
  }

  public static void unsetAccount(Context context, String account, String category)
  {
    handleCommand(context, CommandType.COMMAND_UNSET_ACCOUNT.code, account, category);
  }

  /**
   * Copies the message fields into ClickInfo and reports with no app id, so reportClick falls back
   * to the stored app id.
   */
  public static void reportMessageClick(Context context, MiPushMessage miPushMessage)
  {
    ClickInfo info = new ClickInfo();
    info.setMessageId(miPushMessage.getMessageId());
    info.setTopic(miPushMessage.getTopic());
    info.setDescription(miPushMessage.getDescription());
    info.setTitle(miPushMessage.getTitle());
    info.setNotifyId(miPushMessage.getNotifyId());
    info.setNotifyType(miPushMessage.getNotifyType());
    info.setPassThrough(miPushMessage.getPassThrough());
    info.setExtra(miPushMessage.getExtra());
    reportClick(context, miPushMessage.getMessageId(), info, null);
  }

  @Deprecated
  public static void reportMessageClicked(Context context, String messageId)
  {
    reportClick(context, messageId, null, null);
  }

  /**
   * Sends a non-sync bar:click notification whose request id is the message id. An empty appId
   * means the stored app id is used, and nothing is sent before HybridAppManager is initialized.
   */
  static void reportClick(Context context, String messageId, ClickInfo clickInfo, String appId)
  {
    ClientRequest dataMessage = new ClientRequest();
    if (TextUtils.isEmpty(appId))
    {
      if (!HybridAppManager.getInstance(context).isInitialized())
      {
        LogUtil2.error("do not report clicked message");
        return;
      }
      dataMessage.setAppId(HybridAppManager.getInstance(context).getAppId());
    }
    else
    {
      dataMessage.setAppId(appId);
    }
    dataMessage.setCommand("bar:click");
    dataMessage.setRequestId(messageId);
    dataMessage.setSync(false);
    PushManager.getInstance(context).sendMessageBasic(dataMessage, ActionType.Notification, false, clickInfo);
  }

  /**
   * Reports on behalf of a given app id. An empty appId aborts; otherwise the topic and appId are
   * passed to sendMessageForPackage.
   */
  static void reportClickedMessage(Context context, String messageId, ClickInfo info, String topic, String appId)
  {
    ClientRequest dataMessage = new ClientRequest();
    if (TextUtils.isEmpty(appId))
    {
      LogUtil2.error("do not report clicked message");
      return;
    }
    dataMessage.setAppId(appId);
    dataMessage.setCommand("bar:click");
    dataMessage.setRequestId(messageId);
    dataMessage.setSync(false);
    PushManager.getInstance(context).sendMessageForPackage(dataMessage, ActionType.Notification, false, true, info, true, topic, appId);
  }

  /**
   * Allows a register request only when the absolute gap from last_reg_request exceeds 5000 ms.
   * Example: stored 10000 and now 13000 give 3000, so it returns false. With nothing stored, the
   * -1 default makes the gap large, so it returns true.
   */
  private static boolean canSendRegister(Context context)
  {
    SharedPreferences prefs = context.getSharedPreferences("mipush_extra", 0);
    long last = prefs.getLong("last_reg_request", -1);
    long now = System.currentTimeMillis();
    now -= last;
    return Math.abs(now) > 5000L;
  }

  /**
   * Static synchronized, so all the preference writers below share the class lock; commit writes
   * synchronously.
   */
  static synchronized void removeAccount(Context context, String account)
  {
    SharedPreferences prefs = context.getSharedPreferences("mipush_extra", 0);
    SharedPreferences.Editor editor = prefs.edit();
    String key = "account_" + account;
    editor.remove(key);
    editor.commit();
  }

  static synchronized void removeAlias(Context context, String alias)
  {
    SharedPreferences prefs = context.getSharedPreferences("mipush_extra", 0);
    SharedPreferences.Editor editor = prefs.edit();
    String key = "alias_" + alias;
    editor.remove(key);
    editor.commit();
  }

  /**
   * Iterates a snapshot list from getAccounts and commits one removal per name. Calling the
   * synchronized removeAccount from here works because Java monitors are reentrant.
   */
  static synchronized void removeAllAccounts(Context context)
  {
    Iterator iterator = getAccounts(context).iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      String account = (String)iterator.next();
      removeAccount(context, account);
    }
  }

  static synchronized void removeAllAliases(Context context)
  {
    Iterator iterator = getAliases(context).iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      String alias = (String)iterator.next();
      removeAlias(context, alias);
    }
  }

  /**
   * Same pattern as removeAllAccounts; keys containing **ALL** are not returned by getTopics, so
   * they remain.
   */
  static synchronized void removeAllTopics(Context context)
  {
    Iterator iterator = getTopics(context).iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      String topic = (String)iterator.next();
      removeTopic(context, topic);
    }
  }

  static synchronized void removeTopic(Context context, String topic)
  {
    SharedPreferences prefs = context.getSharedPreferences("mipush_extra", 0);
    SharedPreferences.Editor editor = prefs.edit();
    String key = "topic_" + topic;
    editor.remove(key);
    editor.commit();
  }

  /**
   * Uses applyEditor, unlike the alias, account and topic writers, which call commit.
   */
  static synchronized void removeAcceptTime(Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("mipush_extra", 0).edit();
    editor.remove("accept_time");
    PrefsEditorUtils.applyEditor(editor);
  }

  /**
   * Stores the pair as start,end; setAcceptTime compares against exactly this form through
   * isAcceptTimeMatch.
   */
  static synchronized void saveAcceptTime(Context context, String startHour, String endHour)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("mipush_extra", 0).edit();
    editor.putString("accept_time", startHour + "," + endHour);
    PrefsEditorUtils.applyEditor(editor);
  }

  /**
   * Stores the current millisecond time under account_ plus the name; handleCommand measures its
   * one-hour local-answer window from this value.
   */
  static synchronized void saveAccountTime(Context context, String account)
  {
    SharedPreferences prefs = context.getSharedPreferences("mipush_extra", 0);
    SharedPreferences.Editor editor = prefs.edit();
    String key = "account_" + account;
    long time = System.currentTimeMillis();
    editor.putLong(key, time).commit();
  }

  /**
   * handleCommand measures its 86400000 ms local-answer window for aliases from this timestamp.
   */
  static synchronized void saveAliasTime(Context context, String alias)
  {
    SharedPreferences prefs = context.getSharedPreferences("mipush_extra", 0);
    SharedPreferences.Editor editor = prefs.edit();
    String key = "alias_" + alias;
    long time = System.currentTimeMillis();
    editor.putLong(key, time).commit();
  }

  /**
   * subscribeTopic answers locally while this timestamp is within one day, and unsubscribeTopic
   * requires it to exist.
   */
  static synchronized void saveTopicTime(Context context, String topic)
  {
    SharedPreferences prefs = context.getSharedPreferences("mipush_extra", 0);
    SharedPreferences.Editor editor = prefs.edit();
    String key = "topic_" + topic;
    long time = System.currentTimeMillis();
    editor.putLong(key, time).commit();
  }

  /**
   * Does nothing without a stored app id. Arguments are added to the CommandPacket in list order,
   * and the packet gets a fresh request id, which is also logged with the command.
   */
  protected static void sendCommand(Context context, String command, ArrayList<String> cmdArgs, String category)
  {
    if (TextUtils.isEmpty(HybridAppManager.getInstance(context).getAppId()))
      return;
    CommandPacket request = new CommandPacket();
    String requestId = IdUtils.newToken();
    request.setRequestId(requestId);
    request.setAppId(HybridAppManager.getInstance(context).getAppId());
    request.setCommand(command);
    Iterator iterator = cmdArgs.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        request.setCategory(category);
        request.setPackageName(context.getPackageName());
        LogUtil2.infoSafe("cmd:" + command + ", " + requestId);
        PushManager.getInstance(context).sendMessageDefault(request, ActionType.Command, null);
        return;
      }
      String arg = (String)iterator.next();
      request.addArg(arg);
    }
  }

  /**
   * The frequency comes from the OcVersionCheckFrequency online config, falling back to 86400;
   * each doRegister call that passes the throttle schedules DailyCheckJob again.
   */
  private static void scheduleVersionCheck()
  {
    int configKey = ConfigKey.OcVersionCheckFrequency.getKey();
    int freq = OnlineConfigCache.getInstance(appContext).getInt(configKey, 86400);
    JobScheduler2.getInstance(appContext).scheduleRepeating(new DailyCheckJob(appContext), freq, 5);
  }

  /**
   * Replaces the process-wide default handler for uncaught exceptions on every thread.
   */
  @Deprecated
  public static void setUncaughtHandler(Thread.UncaughtExceptionHandler handler)
  {
    Thread.setDefaultUncaughtExceptionHandler(handler);
  }

  /**
   * Validates hours 0 to 23 and minutes 0 to 59, then builds two pairs: cmdArgs1 in GMT+8, for the
   * server and for the stored comparison, and cmdArgs2 in local time, for local answers. If the
   * stored window already equals the GMT+8 pair, the result is delivered locally with the local
   * times; otherwise the GMT+8 pair is sent through sendCommand.
   */
  public static void setAcceptTime(Context context, int startTimeHour, int startTimeMin, int endTimeHour, int endTimeMin, String category)
  {
    if ((startTimeHour < 0) || (startTimeHour >= 24) || (endTimeHour < 0) || (endTimeHour >= 24) || (startTimeMin < 0) || (startTimeMin >= 60) || (endTimeMin < 0) || (endTimeMin >= 60))
      throw new IllegalArgumentException("the input parameter is not valid.");
    // Minutes to add to convert local time into GMT+8
    long midDiff = (TimeZone.getTimeZone("GMT+08").getRawOffset() - TimeZone.getDefault().getRawOffset()) / 1000 / 60;
    // Adding 1440 before % keeps the result non-negative when midDiff is negative. In UTC, midDiff
    // is 480, so 22:30 gives (1350 + 480 + 1440) % 1440 = 390, sent as 06:30. In UTC+14, midDiff
    // is -360, so 00:00 becomes 18:00. getRawOffset excludes daylight saving.
    long startMin1 = (startTimeHour * 60 + startTimeMin + midDiff + 1440) % 1440;
    long endMin1 = (endTimeHour * 60 + endTimeMin + midDiff + 1440) % 1440;
    ArrayList cmdArgs1 = new ArrayList();
    cmdArgs1.add(String.format("%1$02d:%2$02d", new Object[] { Long.valueOf(startMin1 / 60), Long.valueOf(startMin1 % 60) }));
    cmdArgs1.add(String.format("%1$02d:%2$02d", new Object[] { Long.valueOf(endMin1 / 60), Long.valueOf(endMin1 % 60) }));
    ArrayList cmdArgs2 = new ArrayList();
    cmdArgs2.add(String.format("%1$02d:%2$02d", new Object[] { Integer.valueOf(startTimeHour), Integer.valueOf(startTimeMin) }));
    cmdArgs2.add(String.format("%1$02d:%2$02d", new Object[] { Integer.valueOf(endTimeHour), Integer.valueOf(endTimeMin) }));
    if (isAcceptTimeMatch(context, (String)cmdArgs1.get(0), (String)cmdArgs1.get(1)))
    {
      if (1 == PushMessageHelper.getReceiverState(context))
        PushMessageHandler.a(context, category, CommandType.COMMAND_SET_ACCEPT_TIME.code, 0L, null, cmdArgs2);
      else
        PushMessageHelper.sendCommandToReceiver(context, PushMessageHelper.buildCommandMessage(CommandType.COMMAND_SET_ACCEPT_TIME.code, cmdArgs2, 0L, null, null, null));
    }
    else
      sendCommand(context, CommandType.COMMAND_SET_ACCEPT_TIME.code, cmdArgs1, category);
  }

  /**
   * Start and end are both 00:00.
   */
  public static void setAcceptTimeZero(Context context, String category)
  {
    setAcceptTime(context, 0, 0, 0, 0, category);
  }

  /**
   * Sets the window from 00:00 to 23:59 in local time.
   */
  public static void setAcceptTimeAllDay(Context context, String category)
  {
    setAcceptTime(context, 0, 0, 23, 59, category);
  }

  public static void setIntervalValue(Context context, int intervalValue)
  {
    PushManager.getInstance(context).clearNotification(intervalValue);
  }

  public static void setStatusValue(Context context, String statusTitle, String statusInfo)
  {
    PushManager.getInstance(context).clearNotificationByTag(statusTitle, statusInfo);
  }

  /**
   * Masking with ~0 keeps every bit, so notifyType reaches setNotificationType unchanged.
   */
  public static void updateConfig(Context context, int notifyType)
  {
    PushManager.getInstance(context).setNotificationType(notifyType & ~0);
  }

  public static void syncPushState(Context context)
  {
    PushManager.getInstance(context).syncState();
  }

  @Deprecated
  public static void noopFirst(Context context)
  {
  }

  @Deprecated
  public static void noopSecond(Context context)
  {
  }

  @Deprecated
  public static void noopThird(Context context)
  {
  }

  /**
   * setPushDisabled(true) here and setPushDisabled(false) in enableDataSync; syncPendingTokens
   * replays either one while it is marked as syncing.
   */
  public static void disableDataSync(Context context)
  {
    PushManager.getInstance(context).setPushDisabled(true);
  }

  public static void enableDataSync(Context context)
  {
    PushManager.getInstance(context).setPushDisabled(false);
  }

  /**
   * The callback gets value 0 as soon as the request is handed to PushManager; it does not wait
   * for a server reply.
   */
  public static void disablePushWithCallback(Context context, LongResultCallback callback)
  {
    disableDataSync(context);
    if (callback != null)
    {
      LongResult result = new LongResult();
      result.setValue(0L);
      result.getValue();
      callback.onResult(result);
    }
  }

  public static void enablePushWithCallback(Context context, LongResultCallback callback)
  {
    enableDataSync(context);
    if (callback != null)
    {
      LongResult result = new LongResult();
      result.setValue(0L);
      result.getValue();
      callback.onResult(result);
    }
  }

  /**
   * Needs a stored app id and a non-empty topic; otherwise nothing happens.
   */
  public static void subscribeTopic(Context context, String topic, String category)
  {
    if (TextUtils.isEmpty(HybridAppManager.getInstance(context).getAppId()) || TextUtils.isEmpty(topic))
      return;
    // Subscriptions younger than a day are answered locally
    if (Math.abs(System.currentTimeMillis() - getTopicTime(context, topic)) > 86400000L)
    {
      // With no stored topic time, the -1 default makes the gap exceed one day, so a first
      // subscription goes to the server.
      SubscribeRequest request = new SubscribeRequest();
      String requestId = IdUtils.newToken();
      request.setRequestId(requestId);
      request.setAppId(HybridAppManager.getInstance(context).getAppId());
      request.setTopic(topic);
      request.setPackageName(context.getPackageName());
      request.setCategory(category);
      LogUtil2.infoSafe("cmd:" + CommandType.COMMAND_SUBSCRIBE_TOPIC + ", " + requestId);
      PushManager.getInstance(context).sendMessageDefault(request, ActionType.Subscription, null);
    }
    else if (1 == PushMessageHelper.getReceiverState(context))
    {
      // A recent subscription is answered locally with result 0: through PushMessageHandler when
      // the receiver state is 1, otherwise as a subscribe command message to the receiver.
      PushMessageHandler.a(context, category, 0L, null, topic);
    }
    else
    {
      List<String> topics = new ArrayList<>();
      topics.add(topic);
      PushMessageHelper.sendCommandToReceiver(context, PushMessageHelper.buildCommandMessage(CommandType.COMMAND_SUBSCRIBE_TOPIC.code, topics, 0L, null, null, null));
    }
  }

  /**
   * Requires initialized state and a stored topic time; a topic that was never saved is only
   * logged. Unlike subscribeTopic, there is no local answer for unsubscribing.
   */
  public static void unsubscribeTopic(Context context, String topic, String category)
  {
    if (!HybridAppManager.getInstance(context).isInitialized())
      return;
    if (getTopicTime(context, topic) < 0L)
    {
      LogUtil2.info("Don't cancel subscribe for " + DigestUtil.truncate(topic, 3) + " is unsubscribed");
      return;
    }
    UnsubscribeRequest request = new UnsubscribeRequest();
    String requestId = IdUtils.newToken();
    request.setRequestId(requestId);
    request.setAppId(HybridAppManager.getInstance(context).getAppId());
    request.setTopic(topic);
    request.setPackageName(context.getPackageName());
    request.setCategory(category);
    LogUtil2.infoSafe("cmd:" + CommandType.COMMAND_UNSUBSCRIBE_TOPIC + ", " + requestId);
    PushManager.getInstance(context).sendMessageDefault(request, ActionType.UnSubscription, null);
  }

  /**
   * The transport reset and the removal of online-config callbacks happen before the
   * initialization check, so they run even without a registration. The request is built from
   * HybridAppManager before markInvalid. Local state is then torn down, and the whole mipush_extra
   * file is cleared last.
   */
  public static void unregisterPush(Context context)
  {
    PushTransport.reset(context);
    OnlineConfigCache.getInstance(context).clearCallbacks();
    if (!HybridAppManager.getInstance(context).isInitialized())
      return;
    UnregisterRequest request = new UnregisterRequest();
    request.setRequestId(IdUtils.newToken());
    request.setAppId(HybridAppManager.getInstance(context).getAppId());
    request.setRegId(HybridAppManager.getInstance(context).getRegId());
    request.setAppToken(HybridAppManager.getInstance(context).getAppToken());
    request.setPackageName(context.getPackageName());
    PushManager.getInstance(context).unregisterApp(request);
    PushMessageHandler.a_6();
    PushMessageHandler.b();
    HybridAppManager.getInstance(context).markInvalid();
    pausePushService(context);
    resumePushService(context);
    clearPreferences(context);
  }

  /**
   * Runs on a new plain thread, so doRegister does not wait for the device-id lookups. Nothing is
   * sent in the overseas case, or when there is neither a legacy MEID nor IdManager support.
   */
  private static void uploadDeviceInfo()
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        if ((!DeviceUtils.isOverseas()) && ((DeviceIdUtils.getLegacyMeid(PushSdkHelper.appContext) != null) || (IdManager.getInstance(PushSdkHelper.appContext).isSupported())))
        {
          ClientRequest request = new ClientRequest();
          request.setAppId(HybridAppManager.getInstance(PushSdkHelper.appContext).getAppId());
          request.setCommand(MessageType.ClientInfoUpdate.code);
          request.setRequestId(IdUtils.newToken());
          request.setExtra(new HashMap());
          String imei = DeviceIdUtils.getLegacyMeid(PushSdkHelper.appContext);
          // imei_md5 is the MD5 of the MEID value, with a comma and the getLegacyId value appended
          // only when that MD5 part exists. For example, hash h and id v give h,v, while a
          // getLegacyId value alone is never sent under this key.
          String deviceId = "";
          if (!TextUtils.isEmpty(imei))
            deviceId = deviceId + DigestUtil.md5(imei);
          String oaid = DeviceIdUtils.getLegacyId(PushSdkHelper.appContext);
          if ((!TextUtils.isEmpty(deviceId)) && (!TextUtils.isEmpty(oaid)))
            deviceId = deviceId + "," + oaid;
          if (!TextUtils.isEmpty(deviceId))
            request.getExtra().put("imei_md5", deviceId);
          // IdManager adds its own identifiers to the same extra map.
          IdManager.getInstance(PushSdkHelper.appContext).putIds(request.getExtra());
          int suser = DeviceIdUtils.getMyUserId();
          if (suser >= 0)
            request.getExtra().put("space_id", Integer.toString(suser));
          PushManager.getInstance(PushSdkHelper.appContext).sendMessageBasic(request, ActionType.Notification, false, null);
        }
      }
    }
    ).start();
  }

  /**
   * Reports code 0 and a null reason right after unregisterPush returns, without a server
   * confirmation.
   */
  public static void unregisterWithCallback(Context context, ResultCallback resultCallback)
  {
    unregisterPush(context);
    if (resultCallback != null)
    {
      StringLongResult result = new StringLongResult();
      result.setReason(null);
      result.getReason();
      result.setCode(0L);
      result.getCode();
      resultCallback.onResult(result);
    }
  }

  /**
   * Asks PushManager to sync the FCM-type token with an empty final argument; syncPendingTokens
   * calls this for a pending upload of that type.
   */
  public static void uploadFcmToken(Context context)
  {
    PushManager.getInstance(context).syncToken(null, PushAction.UPLOAD_FCM_TOKEN, AssemblePushType.ASSEMBLE_PUSH_FCM, "");
  }

  /**
   * Replays actions whose PushAliasStore value is still the string syncing: disabling and enabling
   * push, then token uploads for each assemble type, passing init as the final argument, except
   * for the FCM type. If both disable and enable are pending, enable is issued after disable.
   */
  private static void syncPendingTokens(Context context)
  {
    PushAliasStore aliasStore;
    if ("syncing".equals(PushAliasStore.getInstance(appContext).getStoredValue(PushAction.DISABLE_PUSH)))
      disableDataSync(appContext);
    if ("syncing".equals(PushAliasStore.getInstance(appContext).getStoredValue(PushAction.ENABLE_PUSH)))
      enableDataSync(appContext);
    aliasStore = PushAliasStore.getInstance(appContext);
    PushAction action = PushAction.UPLOAD_HUAWEI_TOKEN;
    if ("syncing".equals(aliasStore.getStoredValue(action)))
      PushManager.getInstance(appContext).syncToken(null, action, AssemblePushType.ASSEMBLE_PUSH_HUAWEI, "init");
    if ("syncing".equals(PushAliasStore.getInstance(appContext).getStoredValue(PushAction.UPLOAD_FCM_TOKEN)))
      uploadFcmToken(appContext);
    aliasStore = PushAliasStore.getInstance(appContext);
    action = PushAction.UPLOAD_COS_TOKEN;
    if ("syncing".equals(aliasStore.getStoredValue(action)))
      PushManager.getInstance(appContext).syncToken(null, action, AssemblePushType.ASSEMBLE_PUSH_COS, "init");
    aliasStore = PushAliasStore.getInstance(appContext);
    action = PushAction.UPLOAD_FTOS_TOKEN;
    if ("syncing".equals(aliasStore.getStoredValue(action)))
      PushManager.getInstance(context).syncToken(null, action, AssemblePushType.ASSEMBLE_PUSH_FTOS, "init");
  }

  /**
   * Result for the push enable and disable callbacks. The value stays -1 until set, and only code
   * in this package or in subclasses can set it.
   */
  public static class LongResult
  {
    private long value = -1;

    public long getValue()
    {
      return this.value;
    }

    protected void setValue(long value)
    {
      this.value = value;
    }
  }

  /**
   * Result for the register and unregister callbacks. The code defaults to -1 and the reason to
   * null; unregisterWithCallback fills in code 0 and a null reason.
   */
  public static class StringLongResult
  {
    private String reason = null;
    private long code = -1;

    public long getCode()
    {
      return this.code;
    }

    public String getReason()
    {
      return this.reason;
    }

    protected void setCode(long code)
    {
      this.code = code;
    }

    protected void setReason(String reason)
    {
      this.reason = reason;
    }
  }

  /**
   * Generic single-method callback; the three interfaces below fix R to LongResult or
   * StringLongResult.
   */
  public static abstract interface Callback<R>
  {
    public abstract void onResult(R paramR);
  }

  public static abstract interface LongResultCallback
          extends PushSdkHelper.Callback<PushSdkHelper.LongResult>
  {
  }

  /**
   * Every hook has an empty default, so subclasses override only what they need. doRegister calls
   * onRegisterResult directly when it answers from the cached registration.
   */
  @Deprecated
  public static abstract class PushCallback
  {
    private String name;

    protected String getName()
    {
      return this.name;
    }

    public void onCommandResult(String command, long resultCode, String reason, List<String> params)
    {
    }

    public void onRegisterResult(long resultCode, String reason, String regId)
    {
    }

    public void onMessageArrived(MiPushMessage miPushMessage)
    {
    }

    public void onSetAliasResult(long resultCode, String result, String reason)
    {
    }

    public void onSubscribeResult(String name, String cmd, String resultCode, boolean type)
    {
    }

    public void onUnsetAliasResult(long resultCode, String result, String reason)
    {
    }

    protected void setName(String name)
    {
      this.name = name;
    }
  }

  public static abstract interface ResultCallback
          extends PushSdkHelper.Callback<PushSdkHelper.StringLongResult>
  {
  }

  public static abstract interface StringResultCallback
          extends PushSdkHelper.Callback<PushSdkHelper.StringLongResult>
  {
  }
}
