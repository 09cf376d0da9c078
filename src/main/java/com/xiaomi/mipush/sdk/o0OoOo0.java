/*
 * Routes an app's push requests to a background push service: either the external xmsf package or
 * the app's own bundled XMPushService, chosen on each call by getServiceIntent. Public entry
 * points pack a request into bytes with PackCodec and put it on an Intent with an action string
 * and extras. They hand that Intent to startOrBindService, which either starts the service or
 * sends the Intent as a Message over a bound Messenger, depending on the stored and
 * online-configured boot mode. The single instance holds the binding state, a bounded queue of
 * Messages waiting for a connection, and a registration Intent deferred until the device is ready.
 * A static list keeps up to 10 messages cached before initialization until flushPendingMessages
 * sends them. Push enable/disable and token-upload syncs are retried through the main-thread
 * handler every 5 seconds while PushAliasStore still marks the action "syncing".
 */
package com.xiaomi.mipush.sdk;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import qmyx.common.BootModeStore;
import app.push2.ErrorMessages;
import app.push2.IdUtils;
import app.push2.OnlineConfigCache;
import qmyx.common.OnlineConfigRegistry;
import app.log.LogUtil2;
import app.push.AssemblePushType;
import app.push.PushAction;
import app.push.PushAliasStore;
import app.push.PushPlatform;
import qmyx.push.PushPlatformResolver;
import qmyx.stats.ActionType;
import qmyx.stats.ClickInfo;
import qmyx.stats.ClientRequest;
import qmyx.stats.ConfigKey;
import qmyx.stats.DeviceUtils;
import qmyx.stats.Entity2;
import qmyx.stats.HashUtils;
import qmyx.stats.MessageType;
import qmyx.stats.NetworkUtils;
import qmyx.stats.PackCodec;
import qmyx.stats.PushMessageModel;
import qmyx.stats.PushPacket;
import qmyx.stats.Reflect;
import qmyx.stats.RegisterRequest;
import qmyx.stats.SendStats;
import qmyx.stats.ServiceMode;
import qmyx.stats.StatReporter;
import qmyx.stats.UnregisterRequest;

public class o0OoOo0 {
    
    /**
     * Application context taken in the constructor, so the singleton does not keep an Activity or
     * Service alive.
     */
    private Context appContext;
    /**
     * True only when the xmsf package is installed with versionCode 105 or higher.
     * isMiuiChannelEnabled reads it, so it must be set before bindSupported is computed.
     */
    private boolean xmsfInstalled = false;
    /**
     * Created lazily by getInstance under the class lock; every later call reuses it whatever
     * Context is passed.
     */
    private static o0OoOo0 instance;
    /**
     * Set in onServiceConnected and reset to null on disconnect or on a failed send; when
     * non-null, bindAndSend sends directly.
     */
    private Messenger messenger;
    private String sessionId;
    private Handler handler = null;
    /**
     * Messages cached by sendMessageInternal before initialization. cacheMessage caps the list at
     * 10 and flushPendingMessages empties it; both lock on this list.
     */
    private static final ArrayList<OooOO0> pendingMessages = new ArrayList<>();
    /**
     * Messages (what 17) waiting for the bind in progress. The list is capped at 50, drained in
     * onServiceConnected and guarded by this instance's lock.
     */
    private List<Message> queuedMessages = new ArrayList<>();
    /**
     * Elapsed-realtime stamp of the last registration handed to the service, read through
     * getLastElapsedTime.
     */
    private long lastElapsedTime;
    /**
     * True from bindService until onServiceConnected or onServiceDisconnected; while it is true,
     * bindAndSend only queues.
     */
    private boolean binding = false;
    /**
     * Static but assigned in the constructor. It is false only when the external channel is in use
     * and the xmsf versionCode is below 108.
     */
    private static boolean bindSupported;
    /**
     * Cache for getServiceClassName; the first lookup fixes the name for the life of the instance,
     * including its fallback value.
     */
    private String serviceClassName = null;
    /**
     * Registration Intent held back by registerApp when offline or when isBindReady returns false;
     * sendPendingIntent sends and clears it.
     */
    private Intent pendingIntent = null;
    /**
     * Boot mode from BootModeStore, null until isBindReady first reads it; 0 means registration
     * must wait.
     */
    private Integer cachedSwitch = null;

    /**
     * Runs once, through getInstance. checkXmsfInstalled must run before checkBindSupported,
     * because the latter calls isMiuiChannelEnabled, which reads xmsfInstalled. With the order
     * swapped, bindSupported would always be computed as if the xmsf package were absent.
     */
    private o0OoOo0(Context context) {
        appContext = context.getApplicationContext();
        sessionId = null;
        
        xmsfInstalled = checkXmsfInstalled();
        bindSupported = checkBindSupported();
        
        // Main-looper handler that performs the retry for what 19 messages posted by
        // sendSyncCommand: obj carries the alias and arg1 the PushAction ordinal.
        handler = new Handler(Looper.getMainLooper()) {
            public void dispatchMessage(Message message) {
                if (message.what == 19) {
                    String alias = (String) message.obj;
                    int actionType = message.arg1;

                    // Locks on PushAliasStore.class, as sendSyncCommand does when it adds an
                    // alias, so the count checks and updates here do not interleave with that add.
                    synchronized (PushAliasStore.class) {
                        // An alias no longer in the store gets nothing resent and schedules no
                        // further retry.
                        if (PushAliasStore.getInstance(appContext).containsAlias(alias)) {
                            // Caps retries. While getEntryCount is below 10, the matching action
                            // is resent and the count is bumped. From 10 on, the alias is removed
                            // and no new what 19 message is scheduled for it.
                            if (PushAliasStore.getInstance(appContext).getEntryCount(alias) < 10) {
                                String syncReason = "";
                                // The sync reason travels in the message Bundle that
                                // sendSyncCommand fills from the extras. It is put back into
                                // freshly built extras for three of the token actions below.
                                if (message.getData() != null) {
                                    syncReason = message.getData().getString("third_sync_reason");
                                }
                                
                                // Compares arg1 against each action's ordinal in turn and resends
                                // only if that action's stored value is still "syncing". Example:
                                // arg1 equal to ENABLE_PUSH.ordinal() while ENABLE_PUSH is stored
                                // as "" resends nothing, yet the count below is still incremented.
                                PushAction action = PushAction.DISABLE_PUSH;
                                if (action.ordinal() == actionType && "syncing".equals(PushAliasStore.getInstance(appContext).getStoredValue(action))) {
                                    // Passes the same alias back, so sendSyncCommand reuses it
                                    // instead of generating one, and the retries keep counting
                                    // against a single store entry.
                                    sendSyncCommand(alias, action, true, null);
                                } else {
                                    action = PushAction.ENABLE_PUSH;
                                    if (action.ordinal() == actionType && "syncing".equals(PushAliasStore.getInstance(appContext).getStoredValue(action))) {
                                        sendSyncCommand(alias, action, true, null);
                                    } else {
                                        action = PushAction.UPLOAD_HUAWEI_TOKEN;
                                        if (action.ordinal() == actionType && "syncing".equals(PushAliasStore.getInstance(appContext).getStoredValue(action))) {
                                            // Token extras are rebuilt by buildExtras on every
                                            // retry rather than reused from the first attempt.
                                            HashMap<String, String> extras = OooOo00.buildExtras(appContext, AssemblePushType.ASSEMBLE_PUSH_HUAWEI);
                                            extras.put("third_sync_reason", syncReason);
                                            sendSyncCommand(alias, action, false, extras);
                                        } else {
                                            action = PushAction.UPLOAD_FCM_TOKEN;
                                            if (action.ordinal() == actionType && "syncing".equals(PushAliasStore.getInstance(appContext).getStoredValue(action))) {
                                                // UPLOAD_FCM_TOKEN is the one token action resent
                                                // without third_sync_reason.
                                                sendSyncCommand(alias, action, false, OooOo00.buildExtras(appContext, AssemblePushType.ASSEMBLE_PUSH_FCM));
                                            } else {
                                                action = PushAction.UPLOAD_COS_TOKEN;
                                                if (action.ordinal() == actionType && "syncing".equals(PushAliasStore.getInstance(appContext).getStoredValue(action))) {
                                                    HashMap<String, String> extras = OooOo00.buildExtras(appContext, AssemblePushType.ASSEMBLE_PUSH_COS);
                                                    extras.put("third_sync_reason", syncReason);
                                                    sendSyncCommand(alias, action, false, extras);
                                                } else {
                                                    action = PushAction.UPLOAD_FTOS_TOKEN;
                                                    if (action.ordinal() == actionType && "syncing".equals(PushAliasStore.getInstance(appContext).getStoredValue(action))) {
                                                        HashMap<String, String> extras = OooOo00.buildExtras(appContext, AssemblePushType.ASSEMBLE_PUSH_FTOS);
                                                        extras.put("third_sync_reason", syncReason);
                                                        sendSyncCommand(alias, action, false, extras);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Counts this attempt against the limit of 10 checked above,
                                // whether or not an action matched.
                                PushAliasStore.getInstance(appContext).incrementAlias(alias);
                            } else {
                                // Limit reached: dropping the alias from the store ends its
                                // retries.
                                PushAliasStore.getInstance(appContext).removeAlias(alias);
                            }
                        }
                    }
                }
            }
        };
        if (DeviceUtils.isXiaomiDevice(context)) {
            OnlineConfigRegistry.addListener(new OnlineConfigRegistry.ConfigListener() {
            });
        }
        
        // Starts the service chosen by createInitialIntent straight away; startServiceSafely
        // catches and logs any exception.
        Intent intent = createInitialIntent();
        if (intent != null) {
            startServiceSafely(intent);
        }
    }
    
    /**
     * Reads the last mode saved by saveServiceBootMode from the mipush_extra preferences, or -1 if
     * none was saved; it shares the instance lock with the save.
     */
    private synchronized int getServiceBootMode() {
        SharedPreferences prefs = appContext.getSharedPreferences("mipush_extra", 0);
        return prefs.getInt("service_boot_mode", -1);
    }
    
    /**
     * Target for requests after construction. It is the xmsf service when isMiuiChannelEnabled is
     * true and this app is not itself the xmsf package; otherwise it is the app's bundled service.
     * Each call builds a new Intent and, through its helper, also disables or enables the bundled
     * component.
     */
    private Intent getServiceIntent() {
        if (isMiuiChannelEnabled() && !"com.xiaomi.xmsf".equals(appContext.getPackageName())) {
            return createXmsfIntent();
        } else {
            return createOwnIntent();
        }
    }
    
    /**
     * Wraps an Intent as a what 17 Message for the bound service's Messenger, with the Intent as
     * obj.
     */
    private Message createMessage(Intent intent) {
        Message msg = Message.obtain();
        msg.what = 17;
        msg.obj = intent;
        return msg;
    }

    /**
     * The Context of the first call decides appContext; Contexts passed later are ignored.
     */
    public static synchronized o0OoOo0 getInstance(Context context) {
        if (instance == null) {
            instance = new o0OoOo0(context);
        }
        return instance;
    }
    
    /**
     * Chooses the xmsf service class by installed versionCode. 106 or higher selects the
     * push.service class name; anything lower, or a failed lookup such as a missing package,
     * selects the xmsf.push.service one. The result is cached either way.
     */
    private String getServiceClassName() {
        if (serviceClassName != null) {
            return serviceClassName;
        }
        
        try {
            PackageInfo pkgInfo = appContext.getPackageManager().getPackageInfo("com.xiaomi.xmsf", 4);
            if (pkgInfo.versionCode >= 106) {
                serviceClassName = "com.xiaomi.push.service.XMPushService";
                return serviceClassName;
            }
        } catch (Exception e) {
            // Ignore
        }
        
        serviceClassName = "com.xiaomi.xmsf.push.service.XMPushService";
        return serviceClassName;
    }
    
    /**
     * Sends an enable/disable or token-upload request and schedules its retry. Nothing happens
     * unless OooOOO reports valid and the network is up. The request always goes through
     * sendMessageBasic; for push on/off a second copy is also packed and delivered on the service
     * Intent. Finally a what 19 message with the alias and action ordinal is posted 5 seconds
     * ahead, and the handler uses it to resend while the action stays "syncing".
     */
    private void sendSyncCommand(String alias, PushAction action, boolean includePayload, HashMap<String, String> extras) {
        if (!OooOOO.getInstance(appContext).isValid() || !NetworkUtils.isConnected(appContext)) {
            return;
        }
        
        ClientRequest request = new ClientRequest();
        request.setAck(true);
        
        String aliasId = alias;
        ClientRequest secondRequest = null;
        Intent intent = getServiceIntent();
        
        // An empty or null alias gets a fresh id from IdUtils, recorded in PushAliasStore so the
        // handler's containsAlias check passes on retry. A given alias is used as is and is not
        // added here.
        if (TextUtils.isEmpty(alias)) {
            aliasId = IdUtils.generate();
            request.setId(aliasId);
            if (includePayload) {
                // Callers must pass true for DISABLE_PUSH and ENABLE_PUSH, because the switch
                // below sets fields on secondRequest for those actions; every shown caller does.
                secondRequest = new ClientRequest(aliasId, true);
            }
            
            synchronized (PushAliasStore.class) {
                PushAliasStore.getInstance(appContext).addAlias(aliasId);
            }
        } else {
            request.setId(alias);
            if (includePayload) {
                secondRequest = new ClientRequest(alias, true);
            }
        }
        
        // Push on/off requests set their MessageType on both copies and an action on the service
        // Intent. Token uploads set only the first request, as ThirdPartyRegUpdate, and leave the
        // Intent's action unset, since that Intent is sent only when includePayload is true.
        switch (action) {
            case DISABLE_PUSH:
                MessageType disableType = MessageType.DisablePushMessage;
                request.setType(disableType.code);
                secondRequest.setType(disableType.code);
                if (extras != null) {
                    request.setExtra(extras);
                    secondRequest.setExtra(extras);
                }
                intent.setAction("com.xiaomi.mipush.DISABLE_PUSH_MESSAGE");
                break;
                
            case ENABLE_PUSH:
                MessageType enableType = MessageType.EnablePushMessage;
                request.setType(enableType.code);
                secondRequest.setType(enableType.code);
                if (extras != null) {
                    request.setExtra(extras);
                    secondRequest.setExtra(extras);
                }
                intent.setAction("com.xiaomi.mipush.ENABLE_PUSH_MESSAGE");
                break;
                
            case UPLOAD_HUAWEI_TOKEN:
            case UPLOAD_FCM_TOKEN:
            case UPLOAD_COS_TOKEN:
            case UPLOAD_FTOS_TOKEN:
                MessageType tokenType = MessageType.ThirdPartyRegUpdate;
                request.setType(tokenType.code);
                if (extras != null) {
                    request.setExtra(extras);
                }
                break;
        }
        
        LogUtil2.debug("type:" + action + ", " + aliasId);
        
        request.setAppId(OooOOO.getInstance(appContext).getAppId());
        request.setPackageName(appContext.getPackageName());
        
        // Sent as a Notification with isBasicMessage false; through sendMessageBasic, the request
        // is cached rather than sent if OooOOO is not yet initialized.
        ActionType actionType = ActionType.Notification;
        sendMessageBasic(request, actionType, false, null);
        
        // The second copy skips the initialization check. It is packed with packMessageFlagged
        // directly, counted in SendStats and started with the app id and token attached; a null
        // encoding silently skips it.
        if (includePayload) {
            secondRequest.setAppId(OooOOO.getInstance(appContext).getAppId());
            secondRequest.setPackageName(appContext.getPackageName());
            byte[] data = PackCodec.encode(Oooo0.packMessageFlagged(appContext, secondRequest, actionType, false,
                    appContext.getPackageName(), OooOOO.getInstance(appContext).getAppId()));
            if (data != null) {
                SendStats.recordSend(appContext.getPackageName(), appContext, secondRequest, actionType, data.length);
                intent.putExtra("mipush_payload", data);
                intent.putExtra("com.xiaomi.mipush.MESSAGE_CACHE", true);
                intent.putExtra("mipush_app_id", OooOOO.getInstance(appContext).getAppId());
                intent.putExtra("mipush_app_token", OooOOO.getInstance(appContext).getAppToken());
                startOrBindService(intent);
            }
        }
        
        // Retry trigger for the constructor's handler. obj is the alias actually used (generated
        // if none was given) and arg1 is the action ordinal.
        Message msg = Message.obtain();
        msg.what = 19;
        int actionOrdinal = action.ordinal();
        msg.obj = aliasId;
        msg.arg1 = actionOrdinal;
        
        // Only third_sync_reason is carried over, because the handler rebuilds the rest of the
        // extras on retry.
        if (extras != null && extras.get("third_sync_reason") != null) {
            Bundle bundle = new Bundle();
            bundle.putString("third_sync_reason", extras.get("third_sync_reason"));
            msg.setData(bundle);
        }
        
        // Posted even if the first request was cached, so each call schedules exactly one retry
        // check 5000 ms later.
        handler.sendMessageDelayed(msg, 5000L);
    }
    
    /**
     * Starts the service directly when DeviceUtils.isMiuiDevice accepts the device or the API
     * level is below 26. From API 26 on it binds instead, since Android can refuse background
     * startService calls there. Any exception is logged and the Intent is dropped.
     */
    private void startServiceSafely(Intent intent) {
        try {
            if (DeviceUtils.isMiuiDevice() || Build.VERSION.SDK_INT < 26) {
                appContext.startService(intent);
            } else {
                bindAndSend(intent);
            }
        } catch (Exception e) {
            LogUtil2.logException(e);
        }
    }
    
    /**
     * The xmsf package itself always uses its own bundled service; other apps follow
     * isMiuiChannelEnabled via createAppStartIntent.
     */
    private Intent createInitialIntent() {
        if (!"com.xiaomi.xmsf".equals(appContext.getPackageName())) {
            return createAppStartIntent();
        } else {
            // XMSF own channel initialization
            LogUtil2.trace("pushChannel xmsf create own channel");
            return createOwnIntent();
        }
    }
    
    /**
     * commit writes synchronously, so a getServiceBootMode call straight afterwards, such as the
     * one in startOrBindService for the message setServiceBootMode sends, already sees the new
     * value.
     */
    private synchronized void saveServiceBootMode(int bootMode) {
        SharedPreferences prefs = appContext.getSharedPreferences("mipush_extra", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("service_boot_mode", bootMode).commit();
    }
    
    /**
     * Unlike getServiceIntent, this does not check the app's own package name, because
     * createInitialIntent has already excluded the xmsf package.
     */
    private Intent createAppStartIntent() {
        if (isMiuiChannelEnabled()) {
            // MIUI China channel
            LogUtil2.trace("pushChannel app start miui china channel");
            return createXmsfIntent();
        } else {
            // Own channel
            LogUtil2.trace("pushChannel app start  own channel");
            return createOwnIntent();
        }
    }
    
    /**
     * Binds only when the online ServiceBootMode config equals BIND (the default is START) and
     * bindSupported is true; otherwise it starts the service. A mode that differs from the saved
     * one is first saved and reported by setServiceBootMode. The report comes back through here,
     * but the saved mode now matches, so it does not recurse again. Example: config BIND with
     * bindSupported false gives START; if -1 was saved, START is saved and reported, then the
     * Intent is started.
     */
    private void startOrBindService(Intent intent) {
        int configValue = OnlineConfigCache.getInstance(appContext).getInt(
                ConfigKey.ServiceBootMode.getValue(), ServiceMode.START.getValue());
        int savedMode = getServiceBootMode();
        boolean shouldBind = configValue == ServiceMode.BIND.getValue() && bindSupported;
        
        int newMode = shouldBind ? ServiceMode.BIND.getValue() : ServiceMode.START.getValue();
        if (newMode != savedMode) {
            setServiceBootMode(newMode);
        }
        
        if (shouldBind) {
            bindAndSend(intent);
        } else {
            startServiceSafely(intent);
        }
    }
    
    /**
     * Targets the xmsf service explicitly by package and class, tags the Intent with this app's
     * package and disables the app's own XMPushService component. createOwnIntent enables that
     * component again, so it follows whichever channel was chosen last.
     */
    private Intent createXmsfIntent() {
        Intent intent = new Intent();
        String packageName = appContext.getPackageName();
        intent.setPackage("com.xiaomi.xmsf");
        intent.setClassName("com.xiaomi.xmsf", getServiceClassName());
        intent.putExtra("mipush_app_package", packageName);
        disableService();
        return intent;
    }
    
    /**
     * Three states, guarded by the instance lock. A bind in progress queues the Intent, keeping at
     * most 50 by dropping the oldest, so a 51st arrival evicts the first. No Messenger starts a
     * bind and seeds the queue with this Intent. A live Messenger sends at once. binding is set
     * under the same lock that onServiceConnected takes, so the queue cannot drain before the
     * first Message is added.
     */
    private synchronized void bindAndSend(Intent intent) {
        if (binding) {
            // Already binding - queue the message
            Message msg = createMessage(intent);
            if (queuedMessages.size() >= 50) {
                queuedMessages.remove(0);
            }
            queuedMessages.add(msg);
        } else if (messenger == null) {
            // No messenger - start binding
            appContext.bindService(intent, new ServiceConnection() {
                public void onServiceConnected(ComponentName name, IBinder service) {
                    synchronized (o0OoOo0.this) {
                        messenger = new Messenger(service);
                        binding = false;
                        
                        // Send queued messages immediately
                        for (Message msg : queuedMessages) {
                            try {
                                messenger.send(msg);
                            } catch (RemoteException e) {
                                LogUtil2.logException(e);
                            }
                        }
                        queuedMessages.clear();
                    }
                }
                
                // Resetting both fields lets the next bindAndSend call bind again.
                public void onServiceDisconnected(ComponentName name) {
                    synchronized (o0OoOo0.this) {
                        messenger = null;
                        binding = false;
                    }
                }
            }, 1);
            binding = true;
            // The queue is reset so that this Intent is the first one delivered once connected.
            queuedMessages.clear();
            Message msg = createMessage(intent);
            queuedMessages.add(msg);
        } else {
            Message msg = createMessage(intent);
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                messenger = null;
                binding = false;
            }
        }
    }

    
    /**
     * Binding is always allowed for the app's own channel. For the external channel it needs an
     * xmsf versionCode of 108 or more, and a failed lookup also allows it.
     */
    private boolean checkBindSupported() {
        if (!isMiuiChannelEnabled()) {
            return true;
        }
        
        try {
            PackageInfo pkgInfo = appContext.getPackageManager().getPackageInfo("com.xiaomi.xmsf", 4);
            return pkgInfo.versionCode >= 108;
        } catch (Exception e) {
            return true;
        }
    }
    
    /**
     * Enables the bundled component before targeting it by class, since createXmsfIntent may have
     * disabled it.
     */
    private Intent createOwnIntent() {
        Intent intent = new Intent();
        String packageName = appContext.getPackageName();
        
        // Make sure the bundled push service component is enabled
        enableServiceComponent();
        intent.setComponent(new ComponentName(appContext, "com.xiaomi.push.service.XMPushService"));
        intent.putExtra("mipush_app_package", packageName);
        
        return intent;
    }
    
    /**
     * True if the package name contains either of the two vendor substrings or the app carries
     * FLAG_SYSTEM; isBindReady waits on the boot mode only for such apps.
     */
    private boolean isSystemPushApp() {
        String pkgName = appContext.getPackageName();
        return pkgName.contains("miui") || pkgName.contains("xiaomi") || 
               (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
    
    /**
     * Skips the write when the component is already disabled. DONT_KILL_APP keeps the process
     * alive across the change, and any failure, such as an undeclared component, is swallowed.
     */
    private void disableService() {
        try {
            PackageManager pm = appContext.getPackageManager();
            ComponentName component = new ComponentName(appContext, "com.xiaomi.push.service.XMPushService");
            
            int currentState = pm.getComponentEnabledSetting(component);
            if (currentState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                return;
            }
            
            pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Throwable e) {
            // Ignore
        }
    }
    
    /**
     * Skips the write only when the component is already ENABLED. A component in the default state
     * fails that check, so it gets written once explicitly; failures are ignored.
     */
    private void enableServiceComponent() {
        try {
            PackageManager pm = appContext.getPackageManager();
            ComponentName component = new ComponentName(appContext, "com.xiaomi.push.service.XMPushService");
            
            int currentState = pm.getComponentEnabledSetting(component);
            if (currentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                return;
            }
            
            pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Throwable e) {
            // Ignore
        }
    }
    
    /**
     * False when the xmsf package is absent, its info is null or its versionCode is below 105;
     * NameNotFoundException or any other Throwable also returns false.
     */
    private boolean checkXmsfInstalled() {
        PackageManager pm = appContext.getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo("com.xiaomi.xmsf", 4);
            if (pkgInfo == null) {
                return false;
            }
            return pkgInfo.versionCode >= 105;
        } catch (Throwable e) {
            return false;
        }
    }
    
    void clearNotificationById(int notificationId, int messageType) {
        Intent intent = getServiceIntent();
        intent.setAction("com.xiaomi.mipush.CLEAR_NOTIFICATION");
        intent.putExtra(ErrorMessages.EXTRA_PACKAGE_NAME, appContext.getPackageName());
        intent.putExtra(ErrorMessages.EXTRA_NOTIFY_ID, notificationId);
        intent.putExtra(ErrorMessages.EXTRA_MESSAGE_TYPE, messageType);
        startOrBindService(intent);
    }
    
    /**
     * Calls startServiceSafely directly, skipping the boot-mode choice made in startOrBindService.
     */
    void sendThirdPartyEvent(int level, String desc) {
        Intent intent = getServiceIntent();
        intent.setAction("com.xiaomi.mipush.thirdparty");
        intent.putExtra("com.xiaomi.mipush.thirdparty_LEVEL", level);
        intent.putExtra("com.xiaomi.mipush.thirdparty_DESC", desc);
        startServiceSafely(intent);
    }
    
    /**
     * Flags 24 combine FILL_IN_COMPONENT and FILL_IN_PACKAGE, so the target from getServiceIntent
     * replaces any component or package already on the caller's Intent, while the caller's action
     * is kept unless it had none.
     */
    void sendPreparedIntent(Intent intent) {
        intent.fillIn(getServiceIntent(), 24);
        startOrBindService(intent);
    }
    
    /**
     * Returns at once if DeviceUtils.isMiuiDevice is true. Otherwise it starts a token sync for
     * the platform PushPlatformResolver reports, with at most one of the three branches matching.
     * Each sync passes a null alias, so sendSyncCommand generates a new one, and "update" is the
     * recorded reason.
     */
    public void uploadVendorToken(Context context) {
        if (DeviceUtils.isMiuiDevice()) {
            return;
        }
        
        PushPlatform platform = PushPlatformResolver.resolve(context);
        
        if (PushPlatform.HUAWEI.equals(platform)) {
            syncToken(null, PushAction.UPLOAD_HUAWEI_TOKEN, AssemblePushType.ASSEMBLE_PUSH_HUAWEI, "update");
        }
        
        if (PushPlatform.OPPO.equals(platform)) {
            syncToken(null, PushAction.UPLOAD_COS_TOKEN, AssemblePushType.ASSEMBLE_PUSH_COS, "update");
        }
        
        if (PushPlatform.VIVO.equals(platform)) {
            syncToken(null, PushAction.UPLOAD_FTOS_TOKEN, AssemblePushType.ASSEMBLE_PUSH_FTOS, "update");
        }
    }
    
    /**
     * Records the regId on OooOOO.configKey, packs the request and builds a REGISTER_APP Intent.
     * It is sent only when the device is online and isBindReady allows; otherwise it replaces
     * pendingIntent, which the boot-mode observer sends once the mode turns non-zero.
     * pendingIntent is cleared first, so a packing failure also discards an earlier deferred
     * registration.
     */
    public final void registerApp(RegisterRequest request, boolean envChanged) {
        String appPackage = appContext.getPackageName();
        StatReporter.getInstance(appContext.getApplicationContext()).reportWithCode(appPackage, 
                "E100003", request.getRegId(), 6001, null);
        
        pendingIntent = null;
        OooOOO.getInstance(appContext).configKey = request.getRegId();
        Intent intent = getServiceIntent();
        byte[] data = PackCodec.encode(Oooo0.packMessage(appContext, request, ActionType.Registration));
        if (data == null) {
            LogUtil2.info("register fail, because msgBytes is null.");
            return;
        }
        intent.setAction("com.xiaomi.mipush.REGISTER_APP");
        intent.putExtra("mipush_app_id", OooOOO.getInstance(appContext).getAppId());
        intent.putExtra("mipush_payload", data);
        intent.putExtra("mipush_session", sessionId);
        intent.putExtra("mipush_env_chanage", envChanged);
        intent.putExtra("mipush_env_type", OooOOO.getInstance(appContext).getEnvType());
        
        // Stamps the time just before handing off, so getLastElapsedTime reflects the latest
        // registration actually sent.
        if (NetworkUtils.isConnected(appContext) && isBindReady()) {
            recordElapsedTime();
            startOrBindService(intent);
        } else {
            pendingIntent = intent;
        }
    }
    
    /**
     * Marking the action "syncing" before sending is what lets the handler's retry fire. The
     * extras come from buildExtras for the vendor type, plus the given reason.
     */
    public final void syncToken(String alias, PushAction action, AssemblePushType vendorType, String reason) {
        PushAliasStore.getInstance(appContext).putStoredValue(action, "syncing");
        HashMap<String, String> extras = OooOo00.buildExtras(appContext, vendorType);
        extras.put("third_sync_reason", reason);
        sendSyncCommand(alias, action, false, extras);
    }
    
    public void clearNotificationByTag(String tag, String key) {
        Intent intent = getServiceIntent();
        intent.setAction("com.xiaomi.mipush.CLEAR_NOTIFICATION");
        intent.putExtra(ErrorMessages.EXTRA_PACKAGE_NAME, appContext.getPackageName());
        intent.putExtra(ErrorMessages.EXTRA_NOTIFY_TAG, tag);
        intent.putExtra(ErrorMessages.EXTRA_NOTIFY_KEY, key);
        startOrBindService(intent);
    }
    
    /**
     * Encodes the model as is, without the Oooo0 packing used elsewhere, and starts the service
     * directly rather than through startOrBindService.
     */
    public final void sendTinyData(PushMessageModel model) {
        Intent intent = getServiceIntent();
        byte[] data = PackCodec.encode(model);
        if (data == null) {
            LogUtil2.info("send TinyData failed, because tinyDataBytes is null.");
            return;
        }
        intent.setAction("com.xiaomi.mipush.SEND_TINYDATA");
        intent.putExtra("mipush_payload", data);
        startServiceSafely(intent);
    }
    
    /**
     * Packs and encodes first, so no Intent is built when encoding fails. Unlike registerApp, it
     * does not wait for network or boot mode.
     */
    public final void unregisterApp(UnregisterRequest request) {
        byte[] data = PackCodec.encode(Oooo0.packMessage(appContext, request, ActionType.UnRegistration));
        if (data == null) {
            LogUtil2.info("unregister fail, because msgBytes is null.");
            return;
        }
        
        Intent intent = getServiceIntent();
        intent.setAction("com.xiaomi.mipush.UNREGISTER_APP");
        intent.putExtra("mipush_app_id", OooOOO.getInstance(appContext).getAppId());
        intent.putExtra("mipush_payload", data);
        startOrBindService(intent);
    }
    
    /**
     * Keeps the newest 10. The add comes before the size check, so an 11th entry evicts the
     * oldest. The static list is locked, so this method and flushPendingMessages run one at a
     * time.
     */
    public <T extends Entity2<T, ?>> void cacheMessage(T message, ActionType type, boolean isBasicMessage) {
        OooOO0<T> pending = new OooOO0<>();
        pending.message = message;
        pending.type = type;
        pending.encrypt = isBasicMessage;
        
        synchronized (pendingMessages) {
            pendingMessages.add(pending);
            if (pendingMessages.size() > 10) {
                pendingMessages.remove(0);
            }
        }
    }
    
    /**
     * Fills in this app's package and app id, then passes through sendMessageForPackage,
     * sendMessageWithFlags (callBackFilter true) and sendMessageInternal (forceFlushFirst true).
     */
    public final <T extends Entity2<T, ?>> void sendMessage(
            T message, 
            ActionType type, 
            boolean isBasicMessage, 
            boolean createMessageId, 
            ClickInfo clickInfo, 
            boolean needEncryption) {
        
        sendMessageForPackage(message, type, isBasicMessage, createMessageId, clickInfo, needEncryption,
                appContext.getPackageName(), OooOOO.getInstance(appContext).getAppId());
    }
    
    /**
     * A true flag marks DISABLE_PUSH as "syncing" and sends a DisablePushMessage; false does the
     * reverse with ENABLE_PUSH. Setting the opposite marker to "" stops the handler from resending
     * that other action for any alias still pending.
     */
    public final void setPushEnabled(boolean enable, String topicOrUserId) {
        if (enable) {
            PushAliasStore.getInstance(appContext).putStoredValue(PushAction.DISABLE_PUSH, "syncing");
            PushAliasStore.getInstance(appContext).putStoredValue(PushAction.ENABLE_PUSH, "");
            sendSyncCommand(topicOrUserId, PushAction.DISABLE_PUSH, true, null);
        } else {
            PushAliasStore.getInstance(appContext).putStoredValue(PushAction.ENABLE_PUSH, "syncing");
            PushAliasStore.getInstance(appContext).putStoredValue(PushAction.DISABLE_PUSH, "");
            sendSyncCommand(topicOrUserId, PushAction.ENABLE_PUSH, true, null);
        }
    }
    
    /**
     * When forceFlushFirst is set and OooOOO is not initialized, the message is cached if
     * createMessageId is true and dropped otherwise; no Intent is built in either case. Otherwise
     * callBackFilter selects packMessageFlagged or packMessagePlain, clickInfo is attached, and
     * the packet is encoded and recorded in SendStats. A SEND_MESSAGE Intent then carries it, with
     * needEncryption as the MESSAGE_CACHE flag.
     */
    public final <T extends Entity2<T, ?>> void sendMessageInternal(
            T message, 
            ActionType type, 
            boolean encrypt, 
            boolean createMessageId, 
            ClickInfo clickInfo, 
            boolean needEncryption,
            String targetPackage, 
            String targetToken, 
            boolean callBackFilter, 
            boolean forceFlushFirst) {
        
        PushPacket packet;
        
        byte[] msgBytes;
        
        if (forceFlushFirst && !OooOOO.getInstance(appContext).isInitialized()) {
            if (createMessageId) {
                cacheMessage(message, type, encrypt);
            } else {
                LogUtil2.info("drop the message before initialization.");
            }
            return;
        }
        
        packet = callBackFilter 
            ? Oooo0.packMessageFlagged(appContext, message, type, encrypt, targetPackage, targetToken)
            : Oooo0.packMessagePlain(appContext, message, type, encrypt, targetPackage, targetToken);
        
        if (clickInfo != null) {
            packet.setClickInfo(clickInfo);
        }
        
        msgBytes = PackCodec.encode(packet);
        if (msgBytes == null) {
            LogUtil2.info("send message fail, because msgBytes is null.");
            return;
        }
        
        SendStats.recordSend(appContext.getPackageName(), appContext, message, type, msgBytes.length);
        Intent intent = getServiceIntent();
        intent.setAction("com.xiaomi.mipush.SEND_MESSAGE");
        intent.putExtra("mipush_payload", msgBytes);
        intent.putExtra("com.xiaomi.mipush.MESSAGE_CACHE", needEncryption);
        startOrBindService(intent);
    }

    /**
     * True only when xmsf is installed at versionCode 105 or above and OooOOO's env type is 1; any
     * other env type uses the app's own service.
     */
    public boolean isMiuiChannelEnabled() {
        if (xmsfInstalled) {
            int envType = OooOOO.getInstance(appContext).getEnvType();
            return 1 == envType;
        }
        return false;
    }

    /**
     * Returns false and saves nothing unless OooOOO is valid. Otherwise it saves the mode, then
     * reports it as a ClientABTest request whose boot_mode extra holds the mode in decimal, e.g.
     * "1" for 1.
     */
    public boolean setServiceBootMode(int bootMode) {
        OooOOO appConfig = OooOOO.getInstance(appContext);
        if (!appConfig.isValid()) {
            return false;
        }
        saveServiceBootMode(bootMode);

        ClientRequest requestObj = new ClientRequest();
        
        requestObj.setId(IdUtils.generate());
        requestObj.setAppId(OooOOO.getInstance(appContext).getAppId());
        requestObj.setPackageName(appContext.getPackageName());
        requestObj.setType(MessageType.ClientABTest.code);
        
        // Create extra HashMap for boot mode info
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("boot_mode", bootMode + "");
        requestObj.extra = extra;
        
        getInstance(appContext).sendMessageBasic(requestObj, ActionType.Notification, false, null);
        return true;
    }
    
    /**
     * Sends a bare DISABLE_PUSH action with no payload, unlike the DisablePushMessage that
     * sendSyncCommand builds.
     */
    public final void sendDisablePush() {
        Intent intent = getServiceIntent();
        intent.setAction("com.xiaomi.mipush.DISABLE_PUSH");
        startOrBindService(intent);
    }
    
    /**
     * The signature extra is the md5 of the package name followed by the decimal type; e.g.
     * "com.example.app" with type 2 hashes "com.example.app2".
     */
    public void setNotificationType(int notificationType) {
        Intent intent = getServiceIntent();
        intent.setAction("com.xiaomi.mipush.SET_NOTIFICATION_TYPE");
        intent.putExtra(ErrorMessages.EXTRA_PACKAGE_NAME, appContext.getPackageName());
        intent.putExtra(ErrorMessages.EXTRA_NOTIFICATION_TYPE, notificationType);
        intent.putExtra(ErrorMessages.EXTRA_SIGNATURE, 
                HashUtils.md5(appContext.getPackageName() + notificationType));
        startOrBindService(intent);
    }

    /**
     * Only gates apps that use the external channel and pass isSystemPushApp; all others are
     * ready. The BootModeStore mode is read once and cached. If it is 0, a ContentObserver is
     * registered on the main looper, at most once because cachedSwitch is then non-null. Returns
     * false while the cached mode is 0.
     */
    public boolean isBindReady() {
        boolean isReady = true;
        if (isMiuiChannelEnabled() && isSystemPushApp()) {
            if (cachedSwitch == null) {
                cachedSwitch = BootModeStore.getInstance(appContext).getMode();
                if (cachedSwitch == 0) {
                    // Wait for the switch to be set, then send the pending intent
                    ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                        @Override
                        public void onChange(boolean selfChange) {
                            // Re-reads the mode on every change. Once it is non-zero, the observer
                            // unregisters itself and, if online, sends the registration that
                            // registerApp deferred.
                            cachedSwitch = BootModeStore.getInstance(appContext).getMode();
                            if (cachedSwitch != 0) {
                                appContext.getContentResolver().unregisterContentObserver(this);
                                if (NetworkUtils.isConnected(appContext)) {
                                    sendPendingIntent();
                                }
                            }
                        }
                    };
                    appContext.getContentResolver().registerContentObserver(
                            BootModeStore.getInstance(appContext).getUri(), false, observer);
                }
            }

            if (cachedSwitch == 0) {
                isReady = false;
            }
        }
        return isReady;
    }

    /**
     * Sends at most once, because the Intent is cleared after being handed over; a null
     * pendingIntent does nothing.
     */
    public void sendPendingIntent() {
        if (pendingIntent != null) {
            recordElapsedTime();
            startOrBindService(pendingIntent);
            pendingIntent = null;
        }
    }
    
    /**
     * Resends each cached message with createMessageId false. A message that still hits the
     * uninitialized check is then dropped rather than added back to the list being iterated. Off
     * the main thread, it pauses 100 ms between sends while holding the lock, so cacheMessage
     * callers wait; 10 entries take about a second. On the main thread it sends them back to back.
     */
    public void flushPendingMessages() {
        synchronized (pendingMessages) {
            boolean isUiThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            Iterator<OooOO0> it = pendingMessages.iterator();
            
            while (it.hasNext()) {
                OooOO0 pending = it.next();
                sendMessage(pending.message, pending.type, pending.encrypt, false, null, true);
                
                // Avoid blocking UI thread
                if (!isUiThread) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        // Ignore
                    }
                }
            }
            
            pendingMessages.clear();
        }
    }
    
    /**
     * Prefers the package of the current Application, found by reflection on
     * ActivityThread.currentApplication, when it differs from appContext's, and logs the mismatch.
     * If that lookup yields nothing, the context's package is used.
     */
    public void clearHeadsUpNotification() {
        Intent intent = getServiceIntent();
        intent.setAction("com.xiaomi.mipush.CLEAR_HEADSUPNOTIFICATION");
        
        String packageName = null;
        Application app = (Application) Reflect.invokeStatic("android.app.ActivityThread", "currentApplication");
        if (app != null && app.getApplicationContext() != null) {
            packageName = app.getApplicationContext().getPackageName();
        }
        
        String currentPackage = appContext.getPackageName();
        if (!TextUtils.isEmpty(packageName) && !packageName.equals(currentPackage)) {
            LogUtil2.info("application package name: " + packageName + ", not equals context package name: " + currentPackage);
        } else {
            packageName = currentPackage;
        }
        
        intent.putExtra(ErrorMessages.EXTRA_PACKAGE_NAME, packageName);
        startOrBindService(intent);
    }
    
    public void setDefaultNotificationType() {
        Intent intent = getServiceIntent();
        intent.setAction("com.xiaomi.mipush.SET_NOTIFICATION_TYPE");
        intent.putExtra(ErrorMessages.EXTRA_PACKAGE_NAME, appContext.getPackageName());
        intent.putExtra(ErrorMessages.EXTRA_SIGNATURE, HashUtils.md5(appContext.getPackageName()));
        startOrBindService(intent);
    }
    
    private void recordElapsedTime() {
        lastElapsedTime = SystemClock.elapsedRealtime();
    }
    
    public long getLastElapsedTime() {
        return lastElapsedTime;
    }
    
    /**
     * Passes messageType on as the notification id, with 0 as the message type.
     */
    public void clearNotification(int messageType) {
        clearNotificationById(messageType, 0);
    }
    
    /**
     * Starts whichever service getServiceIntent selects, skipping the boot-mode choice in
     * startOrBindService.
     */
    public void startService() {
        startServiceSafely(getServiceIntent());
    }
    
    /**
     * isBasicMessage is true for every type except Registration.
     */
    public final <T extends Entity2<T, ?>> void sendMessageDefault(T message, ActionType type, ClickInfo clickInfo) {
        sendMessageBasic(message, type, !type.equals(ActionType.Registration), clickInfo);
    }
    
    /**
     * Always passes true as createMessageId and forwards the createMessageId parameter as
     * needEncryption, so these messages are cached if sent before initialization.
     */
    public final <T extends Entity2<T, ?>> void sendMessageWithCallback(
            T message, ActionType type, boolean isBasicMessage, ClickInfo clickInfo, boolean createMessageId) {
        sendMessage(message, type, isBasicMessage, true, clickInfo, createMessageId);
    }
    
    /**
     * Sets both createMessageId and needEncryption to true: the message is cached before
     * initialization, and otherwise sent with MESSAGE_CACHE true.
     */
    public final <T extends Entity2<T, ?>> void sendMessageBasic(T message, ActionType type, boolean isBasicMessage, ClickInfo clickInfo) {
        sendMessage(message, type, isBasicMessage, true, clickInfo, true);
    }
    
    /**
     * Fixes callBackFilter to true, so these messages use packMessageFlagged.
     */
    public final <T extends Entity2<T, ?>> void sendMessageForPackage(
            T message, 
            ActionType type, 
            boolean isBasicMessage, 
            boolean createMessageId, 
            ClickInfo clickInfo, 
            boolean needEncryption,
            String targetPackage, 
            String targetToken) {
        sendMessageWithFlags(message, type, isBasicMessage, createMessageId, clickInfo, needEncryption, 
                targetPackage, targetToken, true);
    }

    /**
     * Fixes forceFlushFirst to true, so every path through here gets the initialization check.
     */
    public final <T extends Entity2<T, ?>> void sendMessageWithFlags(
            T message, 
            ActionType type, 
            boolean isBasicMessage, 
            boolean createMessageId, 
            ClickInfo clickInfo, 
            boolean needEncryption,
            String targetPackage, 
            String targetToken, 
            boolean callBackFilter) {
        sendMessageInternal(message, type, isBasicMessage, createMessageId, clickInfo, needEncryption, 
                targetPackage, targetToken, callBackFilter, true);
    }
    
    /**
     * A null alias makes sendSyncCommand generate a fresh one.
     */
    public final void setPushEnabledDefault(boolean enable) {
        setPushEnabled(enable, null);
    }
    
    /**
     * One entry of the pendingMessages cache: the message, its ActionType and the isBasicMessage
     * flag, stored as encrypt and passed back as isBasicMessage by flushPendingMessages.
     */
    static class OooOO0<T extends Entity2<T, ?>> {
        T message;
        ActionType type;
        boolean encrypt;
    }
}
