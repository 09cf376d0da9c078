/*
 * A client singleton that turns push operations into Intents for a push service and delivers them.
 * createServiceIntent targets the system xmsf package when it is installed at version 104 or later
 * and not disabled by PushFlags. Otherwise it targets the app's own XMPushService, and it enables
 * or disables that in-app component to match. Each public send method sets an action and extras,
 * then calls dispatchIntent. On API 26 and later (unless DeviceUtils.isMiJa), dispatchIntent binds
 * the service and sends Messages through a Messenger, queuing up to 50 while the bind is pending;
 * otherwise it calls startService. The static appId and the client Messenger are copied into
 * outgoing intents.
 */
package app.push2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.push.service.XMPushService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

import app.log.LogUtil2;
import qmyx.stats.StringUtils;
import qmyx.stats.ClassLoaderHelper;
import qmyx.stats.PushFlags;
import qmyx.stats.NetworkUtils;
import qmyx.stats.StatEventBuffer;
import qmyx.stats.PacketExtra;
import qmyx.stats.PushPacket2;
import qmyx.stats.PushRequest;
import qmyx.stats.PushCommand;
import qmyx.stats.DeviceUtils;

public class PushServiceClient {
    /**
     * Static and shared by all callers; until setAppId runs, the intents carry a null app id
     * extra.
     */
    private static String appId;
    /**
     * Random prefix fixed for the life of the process. Joined with packetIdCounter, it forms the
     * ext_pkt_id of raw packets.
     */
    private static String packetIdPrefix = StringUtils.randomString(5) + "-";
    /**
     * Post-incremented for each raw packet, so the first id ends in "-0", the next in "-1".
     */
    private static long packetIdCounter = 0;
    private static PushServiceClient instance;
    private Context context;
    /**
     * 与已绑定的推送服务通信的对象
     */
    private Messenger serviceMessenger;
    /**
     * 随请求一起传给推送服务的对象
     */
    private Messenger clientMessenger = null;
    /**
     * Decided once in the constructor, so the target service stays fixed for the life of the
     * instance.
     */
    private boolean miuiPushService = false;
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkUtils.onNetworkChanged();
        }
    };
    /**
     * Messages held while a bind is pending, flushed in order once the service connects; capped at
     * 50 by dropping the oldest.
     */
    private List<Message> pendingMessages = new ArrayList<Message>();
    /**
     * True from a successful bindService until onServiceConnected or onServiceDisconnected resets
     * it.
     */
    private boolean binding = false;
    /**
     * Connection passed to the latest successful bindService call; released before binding again.
     */
    private ServiceConnection serviceConnection;

    /**
     * Keeps the application context, so the singleton is not tied to the lifetime of the calling
     * component.
     */
    private PushServiceClient(Context context) {
        this.context = context.getApplicationContext();
        ClassLoaderHelper.init(this.context);
        registerNetworkListener(this.context);
        if (isMiuiPushAvailable()) {
            LogUtil2.debug("use miui push service");
            miuiPushService = true;
        }
    }

    /**
     * State 2 is COMPONENT_ENABLED_STATE_DISABLED and flag 1 is DONT_KILL_APP. The in-app service
     * is turned off while the system package handles push.
     */
    private void disableXmPushService() {
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, XMPushService.class);
        packageManager.setComponentEnabledSetting(componentName, 2, 1);
    }

    /**
     * Runs on every send. It either targets the xmsf package, with a class name chosen by its
     * version, or targets the in-app service. It re-applies the matching enable or disable of the
     * in-app component. Both branches add the caller's package name as an extra.
     */
    private Intent createServiceIntent() {
        Intent intent;
        if (isMiuiPushService()) {
            intent = new Intent();
            intent.setPackage("com.xiaomi.xmsf");
            intent.setClassName("com.xiaomi.xmsf", getXmPushServiceName());
            String packageName = context.getPackageName();
            intent.putExtra(ErrorMessages.EXTRA_PACKAGE_NAME, packageName);
            disableXmPushService();
        } else {
            intent = new Intent(context, XMPushService.class);
            String packageName = context.getPackageName();
            intent.putExtra(ErrorMessages.EXTRA_PACKAGE_NAME, packageName);
            enableXmPushService();
        }
        return intent;
    }

    /**
     * Wraps the intent as the obj of a pooled Message for delivery over the bound Messenger.
     */
    private Message createMessage(Intent intent) {
        Message message = Message.obtain();
        message.what = 17;
        message.obj = intent;
        return message;
    }

    /**
     * Joins the entries as key:value pairs separated by commas, with no trailing comma; for
     * example a=1 and b=2 give "a:1,b:2" in the map's iteration order. An empty map gives an empty
     * string.
     */
    private String encodeMap(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        int i = 1;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.append(entry.getKey());
            builder.append(":");
            builder.append(entry.getValue());
            if (i < map.size()) {
                builder.append(",");
            }
            i++;
        }
        return builder.toString();
    }

    /**
     * A versionCode of 106 or higher selects the newer class name. A lower version, or any lookup
     * failure such as the package being absent, falls back to the older name.
     */
    private String getXmPushServiceName() {
        try {
            if (context.getPackageManager().getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES).versionCode >= 106) {
                return "com.xiaomi.push.service.XMPushService";
            }
        } catch (Exception e) {
            // 查询失败时使用旧的服务类名
        }
        return "com.xiaomi.xmsf.push.service.XMPushService";
    }

    /**
     * A null or empty list gives an empty map and null pairs are skipped. When names repeat, the
     * later value overwrites the earlier one.
     */
    private Map<String, String> toMap(List<NameValuePair> list) {
        HashMap<String, String> map = new HashMap<>();
        if (list != null && list.size() > 0) {
            for (NameValuePair pair : list) {
                if (pair != null) {
                    map.put(pair.getName(), pair.getValue());
                }
            }
        }
        return map;
    }

    /**
     * Catches Throwable so that a failing listener registration cannot abort construction of the
     * client.
     */
    private void registerNetworkListener(Context context) {
        try {
            NetworkUtils.addNetworkStatusListener(context);
        } catch (Throwable e) {
            LogUtil2.info("add network status listener failed:" + e);
        }
    }

    /**
     * Has three states. While a bind is pending, the message is queued. With no Messenger, the
     * client binds afresh and queues this message. When connected, it sends directly. A bind
     * failure throws, and dispatchIntent turns that into false.
     */
    private synchronized void enqueueOrSend(Intent intent) {
        if (binding) {
            Message message = createMessage(intent);
            // Keeps the queue bounded: with 50 already waiting, the 51st message evicts the
            // oldest.
            if (pendingMessages.size() >= 50) {
                pendingMessages.remove(0);
            }
            pendingMessages.add(message);
            return;
        }
        if (serviceMessenger == null) {
            // Releases the previous connection first, so that only one binding is held at a time.
            if (serviceConnection != null) {
                context.unbindService(serviceConnection);
                serviceConnection = null;
            }
            serviceConnection =
                            new ServiceConnection() {
                                @Override
                                public void onServiceConnected(ComponentName name, IBinder binder) {
                                    // Locks the client because the connection callbacks arrive on
                                    // the main thread while enqueueOrSend may run on another
                                    // thread.
                                    synchronized (PushServiceClient.this) {
                                        serviceMessenger = new Messenger(binder);
                                        binding = false;

                                        for (Message message : pendingMessages) {
                                            try {
                                                serviceMessenger.send(message);
                                            } catch (RemoteException e) {
                                                LogUtil2.logException(e);
                                            }
                                        }
                                        pendingMessages.clear();
                                        return;
                                    }
                                }

                                @Override
                                public void onServiceDisconnected(ComponentName name) {
                                    synchronized (PushServiceClient.this) {
                                        // With the Messenger cleared, the next enqueueOrSend
                                        // rebinds instead of sending into a dead binder.
                                        serviceMessenger = null;
                                        binding = false;
                                    }
                                }
                            };
            // BIND_AUTO_CREATE starts the service if it is not already running. On failure the
            // connection is dropped, so the next call does not try to unbind it.
            if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                serviceConnection = null;
                throw new IllegalStateException("push service bind failed");
            }
            binding = true;
            // Discards any stale queue, then stores this intent so that it is the first message
            // sent on connection.
            pendingMessages.clear();
            Message message = createMessage(intent);
            pendingMessages.add(message);
        } else {
            Message message = createMessage(intent);
            try {
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                // A failed send clears the Messenger so that the next call rebinds. This message
                // is not retried.
                serviceMessenger = null;
                binding = false;
            }
        }
    }

    /**
     * Fills the extras shared by register, push-command and app-command intents. appId and
     * clientMessenger come from fields, and each attribute map is added only when it is non-empty.
     */
    private void putPushExtras(Intent intent, String userId, String channelId, String token, String security, String authMethod, boolean kick, Map<String, String> clientAttrs, Map<String, String> cloudAttrs) {
        intent.putExtra(ErrorMessages.EXTRA_USER_ID, userId);
        intent.putExtra(ErrorMessages.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(ErrorMessages.EXTRA_TOKEN, token);
        intent.putExtra(ErrorMessages.EXTRA_AUTH_METHOD, authMethod);
        intent.putExtra(ErrorMessages.EXTRA_SECURITY, security);
        intent.putExtra(ErrorMessages.EXTRA_KICK, kick);
        intent.putExtra(ErrorMessages.EXTRA_APP_ID, appId);
        intent.putExtra(ErrorMessages.EXTRA_CLIENT_MESSENGER, clientMessenger);

        if (clientAttrs != null && clientAttrs.size() > 0) {
            String encodedClientAttrs = encodeMap(clientAttrs);
            if (!TextUtils.isEmpty(encodedClientAttrs)) {
                intent.putExtra(ErrorMessages.EXTRA_CLIENT_ATTRS, encodedClientAttrs);
            }
        }

        if (cloudAttrs != null && cloudAttrs.size() > 0) {
            String encodedCloudAttrs = encodeMap(cloudAttrs);
            if (!TextUtils.isEmpty(encodedCloudAttrs)) {
                intent.putExtra(ErrorMessages.EXTRA_CLOUD_ATTRS, encodedCloudAttrs);
            }
        }
    }

    /**
     * Returns false when PushFlags disables it, when the package lookup fails or returns null, or
     * when the installed versionCode is below 104.
     */
    private boolean isMiuiPushAvailable() {
        boolean disabled = PushFlags.disableMiuiPush;
        boolean available = false;

        if (disabled) {
            return available;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
            if (packageInfo == null||packageInfo.versionCode < 104) {
                return available;
            }
        } catch (Exception e) {
            return available;
        }
        available = true;

        return available;
    }

    /**
     * State 1 is COMPONENT_ENABLED_STATE_ENABLED and flag 1 is DONT_KILL_APP. The in-app service
     * is turned back on when the system package is not used.
     */
    private void enableXmPushService() {
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, XMPushService.class);
        packageManager.setComponentEnabledSetting(componentName, 1, 1);
    }

    /**
     * Only the context from the first call is used; later contexts are ignored.
     */
    public static PushServiceClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushServiceClient(context);
        }
        return instance;
    }

    /**
     * Returns false without building anything when the network is down. The stat buffer is drained
     * once per request, and any text it returns is attached under a pf element with a sent child.
     * An empty array returns false after createServiceIntent has already toggled the component.
     */
    public boolean sendPackets(PushRequest[] requests, boolean encrypted) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        Intent intent = createServiceIntent();
        int count = requests.length;
        Bundle[] bundles = new Bundle[count];

        for (int j = 0; j < requests.length; j++) {
            String events = StatEventBuffer.drainEvents();

            if (!TextUtils.isEmpty(events)) {
                PacketExtra pfExtra = new PacketExtra("pf", null, null, null);
                PacketExtra sentExtra = new PacketExtra("sent", null, null, null);
                sentExtra.setText(events);
                pfExtra.addChild(sentExtra);
                requests[j].addExtension(pfExtra);
            }
            LogUtil2.debug("SEND:" + requests[j].toXml());
            bundles[j] = requests[j].toBundle();
        }
        if (count > 0) {
            intent.setAction(ErrorMessages.ACTION_SEND_BATCH);
            intent.putExtra(ErrorMessages.EXTRA_APP_ID, appId);
            intent.putExtra("ext_packets", bundles);
            intent.putExtra("ext_encrypt", encrypted);
            return dispatchIntent(intent);
        }
        return false;
    }

    /**
     * Unlike the packet senders, it sends without checking the network.
     */
    public boolean sendPing() {
        Intent intent = createServiceIntent();
        intent.setAction(ErrorMessages.ACTION_PING);
        return dispatchIntent(intent);
    }

    public void sendCheckAlive() {
        Intent intent = createServiceIntent();
        intent.setAction("com.xiaomi.push.check_alive");
        dispatchIntent(intent);
    }

    /**
     * Uses the same ping action, plus the channel id.
     */
    public boolean sendCommand(String channelId) {
        Intent intent = createServiceIntent();
        intent.setAction(ErrorMessages.ACTION_PING);
        intent.putExtra(ErrorMessages.EXTRA_CHANNEL_ID, channelId);
        return dispatchIntent(intent);
    }

    /**
     * Uses the same ping action, with both the channel id and the user id.
     */
    public boolean sendCommandWithArg(String channelId, String userId) {
        Intent intent = createServiceIntent();
        intent.setAction(ErrorMessages.ACTION_PING);
        intent.putExtra(ErrorMessages.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(ErrorMessages.EXTRA_USER_ID, userId);
        return dispatchIntent(intent);
    }

    public boolean sendRegisterRequest(String userId, String channelId, String token, String security, String authMethod, boolean kick, Map<String, String> clientAttrs, Map<String, String> cloudAttrs) {
        Intent intent = createServiceIntent();
        intent.setAction(ErrorMessages.ACTION_REGISTER);

        putPushExtras(intent, userId, channelId, token,
                security, authMethod, kick, clientAttrs, cloudAttrs);
        return dispatchIntent(intent);
    }

    /**
     * userId and chid are only checked for emptiness, and chid is logged. The extras come from
     * copying the bundle into the intent.
     */
    public boolean notifyMessage(Bundle bundle, String userId, String chid) {
        if (bundle == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(chid)) {
            LogUtil2.info("Failed to notify message: bundle|userId|chid may be empty");
            return false;
        }
        Intent intent = createServiceIntent();
        intent.setAction(ErrorMessages.ACTION_NOTIFY_MESSAGE);
        intent.putExtras(bundle);
        LogUtil2.infoSafe("notify: chid=" + chid + " bundle:" + bundle);
        return dispatchIntent(intent);
    }

    /**
     * Always returns 0, whatever dispatchIntent reports.
     */
    public int sendPushCommand(String userId, String channelId, String token, String security, String authMethod, Map<String, String> clientAttrs, Map<String, String> cloudAttrs, boolean kick) {
        Intent intent = createServiceIntent();
        intent.setAction(ErrorMessages.ACTION_PUSH_COMMAND);
        putPushExtras(intent, userId, channelId, token,
                security, authMethod, kick, clientAttrs, cloudAttrs);
        dispatchIntent(intent);
        return 0;
    }

    /**
     * Converts both pair lists through toMap, so null lists become empty maps and no attribute
     * extras are added.
     */
    @Deprecated
    public boolean sendRegisterLegacy(String userId, String channelId, String token, String security, String authMethod, boolean kick, List<NameValuePair> clientAttrs, List<NameValuePair> cloudAttrs) {
        return sendRegisterRequest(userId, channelId, token,
                security, authMethod, kick, toMap(clientAttrs), toMap(cloudAttrs));
    }

    public boolean isMiuiPushService() {
        return miuiPushService;
    }

    @Deprecated
    public void sendAppCommandLegacy(String userId, String channelId, String token, String security, String authMethod, boolean kick, List<NameValuePair> clientAttrs, List<NameValuePair> cloudAttrs) {
        sendAppCommand(userId, channelId, token, security, authMethod, kick, toMap(clientAttrs), toMap(cloudAttrs));
    }

    public void sendAppCommand(String userId, String channelId, String token, String security, String authMethod, boolean kick, Map<String, String> clientAttrs, Map<String, String> cloudAttrs) {
        Intent intent = createServiceIntent();
        intent.setAction(ErrorMessages.ACTION_APP_COMMAND);

        putPushExtras(intent, userId,
                channelId, token, security, authMethod, kick, clientAttrs, cloudAttrs);
        dispatchIntent(intent);
    }

    @Deprecated
    public int sendPushCommandLegacy(String userId, String channelId, String token, String security, String authMethod, boolean kick, List<NameValuePair> clientAttrs, List<NameValuePair> cloudAttrs) {
        return sendPushCommand(userId, channelId, token, security, authMethod, toMap(clientAttrs), toMap(cloudAttrs), kick);
    }

    /**
     * A packet whose toBundle returns null is not dispatched, and the method returns false.
     */
    public boolean sendPacket(PushPacket2 packet) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        Intent intent = createServiceIntent();
        Bundle bundle = packet.toBundle();
        if (bundle != null) {
            LogUtil2.debug("SEND:" + packet.toXml());
            intent.setAction(ErrorMessages.ACTION_SEND_PACKET);
            intent.putExtra(ErrorMessages.EXTRA_APP_ID, appId);
            intent.putExtra("ext_packet", bundle);
            return dispatchIntent(intent);
        }
        return false;
    }

    /**
     * Attaches drained stat events the same way sendPackets does, and passes the encrypt flag with
     * the single packet.
     */
    public boolean sendEncryptedPacket(PushRequest request, boolean encrypted) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        Intent intent = createServiceIntent();
        String events = StatEventBuffer.drainEvents();

        if (!TextUtils.isEmpty(events)) {
            PacketExtra pfExtra = new PacketExtra("pf", null, null, null);
            PacketExtra sentExtra = new PacketExtra("sent", null, null, null);
            sentExtra.setText(events);
            pfExtra.addChild(sentExtra);
            request.addExtension(pfExtra);
        }
        Bundle bundle = request.toBundle();
        if (bundle != null) {
            LogUtil2.debug("SEND:" + request.toXml());
            intent.setAction(ErrorMessages.ACTION_SEND_MESSAGE);
            intent.putExtra(ErrorMessages.EXTRA_APP_ID, appId);
            intent.putExtra("ext_packet", bundle);
            intent.putExtra("ext_encrypt", encrypted);
            return dispatchIntent(intent);
        }
        return false;
    }

    /**
     * Returns false before any intent is built when the network is down, the message is null, or
     * the user id or chid is empty.
     */
    public boolean sendRawPacket(byte[] message, String userId, String chid) {
        if (!NetworkUtils.isNetworkAvailable(context) || message == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(chid)) {
            LogUtil2.info("Failed to send message: message|userId|chid may be empty, or the network is unavailable.");
            return false;
        }
        Intent intent = createServiceIntent();
        intent.setAction(ErrorMessages.ACTION_SEND_MESSAGE);
        intent.putExtra(ErrorMessages.EXTRA_APP_ID, appId);
        intent.putExtra("ext_raw_packet", message);

        // userId 形如 user@server/resource
        String user = null;
        String server = null;
        String resource = null;
        // With "u@s/r", user is "u", server is "s" and resource is "r". Without "@", atIndex is
        // -1, so the server starts at index 0; "s/r" gives a null user, server "s" and resource
        // "r". Without "/", the server and resource stay null.
        int atIndex = userId.indexOf("@");
        if (atIndex != -1) {
            user = userId.substring(0, atIndex);
        }
        int slashIndex = userId.lastIndexOf("/");
        if (slashIndex != -1) {
            server = userId.substring(atIndex + 1, slashIndex);
            resource = userId.substring(slashIndex + 1);
        }

        intent.putExtra(ErrorMessages.EXTRA_USER_ID, user);
        intent.putExtra(ErrorMessages.EXTRA_SERVER, server);
        intent.putExtra(ErrorMessages.EXTRA_RESOURCE, resource);

        String packetId = packetIdPrefix + packetIdCounter++;
        intent.putExtra("ext_pkt_id", packetId);
        intent.putExtra("ext_chid", chid);
        LogUtil2.infoSafe("SEND: chid=" + chid + ", packetId=" + packetId);
        return dispatchIntent(intent);
    }

    public boolean sendCommandPacket(PushCommand command) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        Intent intent = createServiceIntent();
        Bundle bundle = command.toBundle();
        if (bundle != null) {
            LogUtil2.debug("SEND:" + command.toXml());
            intent.setAction(ErrorMessages.ACTION_SEND_COMMAND);
            intent.putExtra(ErrorMessages.EXTRA_APP_ID, appId);
            intent.putExtra("ext_packet", bundle);
            return dispatchIntent(intent);
        }
        return false;
    }

    /**
     * The bind route is used on API 26 and later unless isMiJa is true; older releases, or isMiJa,
     * use startService. Any exception is logged and yields false. A true result means the intent
     * was sent, queued or started, not that the service handled it.
     */
    public boolean dispatchIntent(Intent intent) {
        try {
            boolean isMiJa = DeviceUtils.isMiJa();
            boolean supportsOreo = Build.VERSION.SDK_INT >= 26;

            if (!isMiJa && supportsOreo) {
                enqueueOrSend(intent);
            } else {
                context.startService(intent);
            }
            return true;
        } catch (Exception ex) {
            LogUtil2.logException(ex);
            return false;
        }
    }

    /**
     * The message id travels in the channel-id extra. The attribute extras are added only when
     * their encoding is non-empty.
     */
    public void sendAck(String messageId, Map<String, String> extras, Map<String, String> feedbackKeys) {
        Intent intent = createServiceIntent();
        intent.setAction(ErrorMessages.ACTION_ACK);

        if (extras != null) {
            String encodedExtra = encodeMap(extras);
            if (!TextUtils.isEmpty(encodedExtra)) {
                intent.putExtra(ErrorMessages.EXTRA_CLIENT_ATTRS, encodedExtra);
            }
        }

        if (feedbackKeys != null) {
            String encodedFeedback = encodeMap(feedbackKeys);
            if (!TextUtils.isEmpty(encodedFeedback)) {
                intent.putExtra(ErrorMessages.EXTRA_CLOUD_ATTRS, encodedFeedback);
            }
        }

        intent.putExtra(ErrorMessages.EXTRA_CHANNEL_ID, messageId);
        dispatchIntent(intent);
    }

    @Deprecated
    public void sendAckLegacy(String messageId, List<NameValuePair> extras, List<NameValuePair> feedbackKeys) {
        sendAck(messageId, toMap(extras), toMap(feedbackKeys));
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    /**
     * Read by putPushExtras, so it must be set before register or command calls to reach the
     * service.
     */
    public void setClientMessenger(Messenger m) {
        clientMessenger = m;
    }
}
