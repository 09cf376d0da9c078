/*
 * Registers and unregisters hybrid packages with the push service on behalf of the host app and
 * reports the outcomes to one static listener. registerHybrid either replays a stored
 * registration, or sends a register request (at most once per five seconds per package) and parks
 * a pending record keyed by package name. handleRegisterResult later stores that record through
 * HybridAppManager when the result carries error code 0. Unregistering sends its request and drops
 * the stored record at once, while the remaining methods ack delivered messages with a device
 * status, report clicks and clear notifications.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.push.service.PushServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.log.LogUtil2;
import app.push.PushMessageHelper;
import qmyx.push2.ClickInfoBuilder;
import app.push2.IdUtils;
import qmyx.stats.AckMessage;
import qmyx.stats.ActionType;
import qmyx.stats.AppInfoUtils;
import qmyx.stats.ClickInfo;
import qmyx.stats.ClientRequest;
import qmyx.stats.CommandType;
import qmyx.stats.DeviceIdUtils;
import qmyx.stats.DeviceUtils;
import qmyx.stats.DigestUtil;
import qmyx.stats.MessageType;
import qmyx.stats.PackCodec;
import qmyx.stats.ReRegisterReason;
import qmyx.stats.RegisterRequest;
import qmyx.stats.RegistrationMessage;
import qmyx.stats.UnRegistrationMessage;
import qmyx.stats.UnregisterRequest;

public class MiPushHybridHelper {
    /**
     * Records waiting for a register result, keyed by package name; a newer register call for the
     * same package replaces the older record.
     */
    private static Map<String, HybridAppManager.AppInfo> pendingAppInfos = new HashMap();
    /**
     * Time in milliseconds of the last register request sent for each package, used by the
     * five-second throttle and cleared by unregisterHybrid.
     */
    private static Map<String, Long> lastRegisterTimes = new HashMap();
    /**
     * The single callback target. While it is null, results are dropped, and setCommandListener
     * replaces it.
     */
    private static CommandListener commandListener = null;

    /**
     * The callbacks are no-op defaults, so a subclass overrides only the ones it needs.
     */
    public static class CommandListener {
        public void onRegister(String packageName, MiPushCommandMessage miPushCommandMessage) {
        }

        public void onUnregister(String packageName, MiPushCommandMessage miPushCommandMessage) {
        }

        public void onCommand(String packageName, MiPushCommandMessage miPushCommandMessage) {
        }
    }

    // Offline messages are pulled at most once every five minutes per package.
    private static boolean shouldPullOffline(Context context, String packageName) {
        // Math.abs makes the test symmetric, so a clock set back by more than 300000 ms also
        // allows a pull. A missing entry reads as -1, which always allows a pull.
        long lastPullTime = context.getSharedPreferences("mipush_extra", 0).getLong("last_pull_notification_" + packageName, -1L);
        return Math.abs(System.currentTimeMillis() - lastPullTime) > 300000;
    }

    /**
     * Called after the pull is sent, so the next pull for this package has to wait another full
     * interval.
     */
    private static void recordPullTime(Context context, String packageName) {
        context.getSharedPreferences("mipush_extra", 0).edit().putLong("last_pull_notification_" + packageName, System.currentTimeMillis()).commit();
    }

    public static void sendMessages(Context context, LinkedList<? extends Object> linkedList) {
        PushServiceHelper.sendMessages(context, linkedList);
    }

    /**
     * Takes one of three branches. A stored record whose appId and token match is reused without
     * contacting the server. A repeat attempt for an unmatched package within five seconds is
     * ignored. Otherwise a new register request is sent.
     */
    public static void registerHybrid(Context context, String packageName, String appId, String appToken) {
        if (HybridAppManager.getInstance(context).matchesAppInfo(appId, appToken, packageName)) {
            ArrayList arrayList = new ArrayList();
            HybridAppManager.AppInfo appInfo = HybridAppManager.getInstance(context).getAppInfo(packageName);
            if (appInfo != null) {
                // The listener receives the stored regId with error code 0, just as after a fresh
                // successful registration.
                arrayList.add(appInfo.regId);
                MiPushCommandMessage commandMessage = PushMessageHelper.buildCommandMessage(CommandType.COMMAND_REGISTER.value, arrayList, 0L, null, null, null);
                CommandListener listener = commandListener;
                if (listener != null) {
                    listener.onRegister(packageName, commandMessage);
                }
            }
            // Offline messages are pulled only on the reuse path, and only when shouldPullOffline
            // allows it.
            if (shouldPullOffline(context, packageName)) {
                ClientRequest clientRequest = new ClientRequest();
                clientRequest.setAppId(appId);
                clientRequest.setType(MessageType.PullOfflineMessage.value);
                clientRequest.setId(IdUtils.nextId());
                clientRequest.setRequireAck(false);
                PushManager.getInstance(context).sendToPackage(clientRequest, ActionType.Notification, false, true, null, false, packageName, appId);
                LogUtil2.verbose("MiPushClient4Hybrid pull offline pass through message");
                recordPullTime(context, packageName);
            }
        } else if (Math.abs(System.currentTimeMillis() - (lastRegisterTimes.get(packageName) != null ? lastRegisterTimes.get(packageName).longValue() : 0L)) < 5000) {
            // Repeated register requests for the same package are throttled.
            LogUtil2.info("MiPushClient4Hybrid  Could not send register message within 5s repeatedly.");
        } else {
            // The timestamp is recorded before the request is built and sent, so it blocks further
            // attempts for five seconds whatever the send does.
            lastRegisterTimes.put(packageName, Long.valueOf(System.currentTimeMillis()));
            // The random six-character regResource goes both into the pending record and into the
            // request.
            String regResource = DigestUtil.randomString(6);
            HybridAppManager.AppInfo pendingInfo = new HybridAppManager.AppInfo(context);
            pendingInfo.setAppCredentials(appId, appToken, regResource);
            // Parked here until handleRegisterResult arrives for this package.
            pendingAppInfos.put(packageName, pendingInfo);
            RegisterRequest registerRequest = new RegisterRequest();
            registerRequest.setId(IdUtils.nextId());
            registerRequest.setAppId(appId);
            registerRequest.setToken(appToken);
            registerRequest.setPackageName(packageName);
            registerRequest.setRegResource(regResource);
            registerRequest.setAppVersion(AppInfoUtils.getVersionName(context, context.getPackageName()));
            registerRequest.setAppVersionCode(AppInfoUtils.getVersionCode(context, context.getPackageName()));
            registerRequest.setSdkVersion("5_9_9-C");
            registerRequest.setSdkVersionCode(50909);
            registerRequest.setReason(ReRegisterReason.Init);
            // A device id hash is added only outside privacy mode and only when an id is
            // available; the raw id itself is not put in the request.
            if (!DeviceUtils.isPrivacyMode()) {
                String deviceId = DeviceIdUtils.getDeviceId(context);
                if (!TextUtils.isEmpty(deviceId)) {
                    registerRequest.setDeviceIdHash(DigestUtil.digest(deviceId));
                }
            }
            // A negative user index leaves the field unset.
            int userIndex = DeviceIdUtils.getUserIndex();
            if (userIndex >= 0) {
                registerRequest.setUserIndex(userIndex);
            }
            // The outer request carries the host app's own appId and package name, while the
            // hybrid package's credentials travel inside the serialised RegisterRequest payload.
            ClientRequest clientRequest2 = new ClientRequest();
            clientRequest2.setType(MessageType.HybridRegister.value);
            clientRequest2.setAppId(HybridAppManager.getInstance(context).getAppId());
            clientRequest2.setPackageName(context.getPackageName());
            clientRequest2.setPayload(PackCodec.serialize(registerRequest));
            clientRequest2.setId(IdUtils.nextId());
            PushManager.getInstance(context).sendRequest(clientRequest2, ActionType.Notification, null);
        }
    }

    /**
     * Clears the throttle so that a new registration is not delayed, then sends an unregister only
     * if a stored record exists. The stored record is removed right after sending, without waiting
     * for handleUnregisterResult.
     */
    public static void unregisterHybrid(Context context, String packageName) {
        lastRegisterTimes.remove(packageName);
        HybridAppManager.AppInfo appInfo = HybridAppManager.getInstance(context).getAppInfo(packageName);
        if (appInfo == null) {
            return;
        }
        UnregisterRequest unregisterRequest = new UnregisterRequest();
        unregisterRequest.setId(IdUtils.nextId());
        unregisterRequest.setPackageName(packageName);
        unregisterRequest.setAppId(appInfo.appId);
        unregisterRequest.setRegId(appInfo.regId);
        unregisterRequest.setToken(appInfo.appAppToken);
        ClientRequest clientRequest = new ClientRequest();
        clientRequest.setType(MessageType.HybridUnregister.value);
        clientRequest.setAppId(HybridAppManager.getInstance(context).getAppId());
        clientRequest.setPackageName(context.getPackageName());
        clientRequest.setPayload(PackCodec.serialize(unregisterRequest));
        clientRequest.setId(IdUtils.nextId());
        PushManager.getInstance(context).sendRequest(clientRequest, ActionType.Notification, null);
        HybridAppManager.getInstance(context).removeAppInfo(packageName);
    }

    public static void setCommandListener(CommandListener listener) {
        commandListener = listener;
    }

    public static void handleMessage(Context context, MiPushMessage miPushMessage) {
        PushSdkHelper.reportMessageClick(context, miPushMessage);
    }

    /**
     * True as soon as a stored record exists, whether or not that record still passes the validity
     * checks.
     */
    public static boolean isRegistered(Context context, String packageName) {
        return HybridAppManager.getInstance(context).getAppInfo(packageName) != null;
    }

    /**
     * Stores something only on success with a pending record for the package: the server's regId
     * and secret are attached and putAppInfo persists the record. The listener is told in every
     * case, along with the result's error code and reason.
     */
    public static void handleRegisterResult(Context context, RegistrationMessage registrationMessage) {
        String packageName = registrationMessage.getPackageName();
        if (registrationMessage.getErrorCode() == 0) {
            HybridAppManager.AppInfo appInfo = pendingAppInfos.get(packageName);
            if (appInfo != null) {
                appInfo.setRegistration(registrationMessage.regId, registrationMessage.regSecret);
                HybridAppManager.getInstance(context).putAppInfo(packageName, appInfo);
            }
        }
        List list = null;
        // An empty regId gives a null list rather than an empty one.
        if (!TextUtils.isEmpty(registrationMessage.regId)) {
            list = new ArrayList();
            list.add(registrationMessage.regId);
        }
        MiPushCommandMessage commandMessage = PushMessageHelper.buildCommandMessage(CommandType.COMMAND_REGISTER.value, list, registrationMessage.errorCode, registrationMessage.reason, null, null);
        CommandListener listener = commandListener;
        if (listener != null) {
            listener.onRegister(packageName, commandMessage);
        }
    }

    public static void handleUnregisterResult(Context context, UnRegistrationMessage unRegistrationMessage) {
        MiPushCommandMessage commandMessage = PushMessageHelper.buildCommandMessage(CommandType.COMMAND_UNREGISTER.value, null, unRegistrationMessage.errorCode, unRegistrationMessage.reason, null, null);
        String packageName = unRegistrationMessage.getPackageName();
        CommandListener listener = commandListener;
        if (listener != null) {
            listener.onUnregister(packageName, commandMessage);
        }
    }

    // When notifications are not allowed, the two lowest status bits are replaced by the NOT_ALLOWED value.
    private static short buildDeviceStatus(MiPushMessage miPushMessage, boolean allowed) {
        String deviceStatus = miPushMessage.getExtra() == null ? "" : miPushMessage.getExtra().get("__hybrid_device_status");
        int intValue = !TextUtils.isEmpty(deviceStatus) ? Integer.valueOf(deviceStatus).intValue() : 0;
        AppInfoUtils.PermissionStatus status = AppInfoUtils.PermissionStatus.NOT_ALLOWED;
        // Example: status 7 with allowed false gives 7 & -4 = 4, plus the NOT_ALLOWED value. A
        // missing or empty status counts as 0, and a non-numeric one makes Integer.valueOf throw,
        // which ackMessage catches.
        return (short) (allowed ? intValue : (intValue & -4) + status.getValue());
    }

    /**
     * Acks a delivered message with its hybrid timestamp and device status and attaches click info
     * built from the message.
     */
    public static void ackMessage(Context context, MiPushMessage miPushMessage, boolean allowed) {
        if (miPushMessage != null && miPushMessage.getExtra() != null) {
            try {
                AckMessage ackMessage = new AckMessage();
                ackMessage.setAppId(HybridAppManager.getInstance(context).getAppId());
                ackMessage.setMessageId(miPushMessage.getMessageId());
                // If the timestamp extra is missing, Long.valueOf throws; the catch logs it and no
                // ack is sent.
                ackMessage.setMessageTs(Long.valueOf(miPushMessage.getExtra().get("__hybrid_message_ts")));
                ackMessage.setDeviceStatus(buildDeviceStatus(miPushMessage, allowed));
                if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
                    ackMessage.setTopic(miPushMessage.getTopic());
                }
                ClickInfo clickInfo = ClickInfoBuilder.build(PushMessageHelper.convertMessage(miPushMessage));
                PushManager.getInstance(context).sendMessage(ackMessage, ActionType.AckMessage, false, clickInfo);
                LogUtil2.verbose("MiPushClient4Hybrid ack mina message, messageId is " + miPushMessage.getMessageId());
            } catch (Throwable e) {
                LogUtil2.logException(e);
            } finally {
                // The two hybrid-only extras are removed whether or not the ack went out, so they
                // no longer remain in the message's extras afterwards.
                miPushMessage.getExtra().remove("__hybrid_message_ts");
                miPushMessage.getExtra().remove("__hybrid_device_status");
            }
        } else {
            LogUtil2.info("do not ack message, message is null");
        }
    }

    /**
     * Clears the notification keyed by the jobkey extra, or by the message id when that extra is
     * absent or empty.
     */
    public static void clearNotification(Context context, MiPushMessage miPushMessage) {
        String jobKey = null;
        if (miPushMessage.getExtra() != null) {
            jobKey = miPushMessage.getExtra().get("jobkey");
        }
        if (TextUtils.isEmpty(jobKey)) {
            jobKey = miPushMessage.getMessageId();
        }
        NotificationHelper.clearNotification(context, jobKey);
    }
}
