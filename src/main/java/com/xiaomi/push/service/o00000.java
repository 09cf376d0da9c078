/*
 * Static helpers that build push packets and send them over the service's secure connection.
 * Incoming bytes are deserialized into a PushPacket, and OooO0Oo wraps that packet in a Blob on
 * channel 5, retargeted to the stored account's user. OooO0o and OooOOO build encrypted and
 * unencrypted packets around a serialized entity, used for the uninstall, data-cleared and
 * client-info-update notices. OooO0oo prepares the account's client, attaches a status listener
 * that reacts to bind and unbind, and schedules a periodic OAID sync.
 */
package com.xiaomi.push.service;

import android.content.Context;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import app.log.LogUtil2;
import qmyx.stats.Blob;
import qmyx.stats.PackCodec;
import qmyx.stats.Entity2;
import qmyx.stats.ClickInfo;
import qmyx.stats.MessageHeader;
import qmyx.stats.AppException;
import qmyx.stats.Connection;
import qmyx.stats.PushPacket;
import qmyx.stats.IdManager;
import qmyx.stats.SendStats;
import qmyx.stats.ActionType;
import qmyx.stats.ClientRequest;
import qmyx.stats.ConnectionException;
import qmyx.stats.DeviceResult;
import qmyx.stats.MessageType;
import app.push2.IdUtils;

final class o00000 {
    /**
     * The listener reacts to two transitions: binding calls o000000.OooO0Oo(service, true) and
     * then OooO0OO(service); unbinding reports code 70000001 through o000000.OooO00o.
     */
    static void OooO(final XMPushService service, OooOOOO.OooO0O0 client) {
        client.OooO0oo(null);
        client.OooO(new OooOOOO.OooO0O0.OooO0O0_2() {
            @Override
            public void OooO00o(OooOOOO.OooO0OO oldStatus, OooOOOO.OooO0OO newStatus, int reason) {
                if (newStatus == OooOOOO.OooO0OO.binded) {
                    o000000.OooO0Oo(service, true);
                    o000000.OooO0OO(service);
                } else if (newStatus == OooOOOO.OooO0OO.unbind) {
                    LogUtil2.info("onChange unbind");
                    o000000.OooO00o(service, 70000001, " the push is not connected.");
                }
            }
        });
    }

    /**
     * Chooses the sender package. A non-empty ext_traffic_source_pkg in the click info's extra map
     * wins. A null clickInfo, a null map or an empty value falls back to the packet's own package
     * name.
     */
    private static String OooO0O0(PushPacket blob) {
        ClickInfo clickInfo = blob.clickInfo;
        if (clickInfo != null) {
            Map<String, String> map = clickInfo.extra;
            if (map != null) {
                String str = map.get("ext_traffic_source_pkg");
                if (!TextUtils.isEmpty(str)) {
                    return str;
                }
            }
        }
        return blob.packageName;
    }

    /**
     * Returns null instead of throwing when the bytes do not deserialize, so callers must check
     * the result.
     */
    static Blob OooO0OO(XMPushService service, byte[] msg) {
        PushPacket blob = new PushPacket();
        try {
            PackCodec.deserialize(blob, msg);
            return OooO0Oo(o0O0O00.OooO0O0(service), service, blob);
        } catch (AppException e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * A NullPointerException raised while building, for example from a null account, is logged and
     * becomes a null return.
     */
    static Blob OooO0Oo(oo0o0Oo account, Context context, PushPacket blob) {
        try {
            Blob message = new Blob();
            message.setChannel(5);
            message.setUserFromString(account.OooO00o);
            message.setFrom(OooO0O0(blob));
            message.setCommand("SECMSG", "message");
            String fullUser = account.OooO00o;
            // Splits the account's full user string: the text before the first '@' becomes the
            // target user id, and the text after the first '/' becomes the resource. For example,
            // "u1@host/res" gives "u1" and "res".
            blob.target.userId = fullUser.substring(0, fullUser.indexOf("@"));
            blob.target.resource = fullUser.substring(fullUser.indexOf("/") + 1);
            // The packet is serialized only after the target is rewritten, so the payload carries
            // the account's user id and resource.
            message.setPayload(PackCodec.serialize(blob), account.OooO0OO);
            message.setType((short) 1);
            LogUtil2.info("try send mi push message. packagename:" + blob.packageName + " action:" + blob.action);
            return message;
        } catch (NullPointerException e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * Builds a "package uninstalled" notification for targetPackage that needs no ack, with a new
     * id from DeviceResult.newId().
     */
    static PushPacket OooO0o0(String packageName, String targetPackage) {
        ClientRequest request = new ClientRequest();
        request.setAppId(targetPackage);
        request.setType("package uninstalled");
        request.setId(DeviceResult.newId());
        request.setRequireAck(false);
        return OooO0o(packageName, targetPackage, request, ActionType.Notification);
    }

    /**
     * Serializes ent into the packet's push action under a fixed channel-5 header, marks the
     * packet as not a request, and sets its app id to targetPackage.
     */
    private static <T extends Entity2<T, ?>> PushPacket OooO0oO(String packageName, String targetPackage, T ent, ActionType action, boolean encrypted) {
        byte[] payload = PackCodec.serialize(ent);
        PushPacket blob = new PushPacket();
        MessageHeader header = new MessageHeader();
        header.channel = 5;
        header.id = "fakeid";
        blob.setHeader(header);
        blob.setPushAction(ByteBuffer.wrap(payload));
        blob.setAction(action);
        blob.setEncrypted(encrypted);
        blob.setPackageName(packageName);
        blob.setRequest(false);
        blob.setAppId(targetPackage);
        return blob;
    }
    /**
     * Does nothing when no account info is stored. Otherwise the client gets the status listener
     * before it is registered with OooOOOO, and the OAID sync is scheduled with period 172800.
     */
    static void OooO0oo(final XMPushService service) {
        oo0o0Oo info = o0O0O00.OooO0O0(service.getApplicationContext());
        if (info != null) {
            OooOOOO.OooO0O0 client = o0O0O00.OooO0O0(service.getApplicationContext()).OooO00o(service);
            LogUtil2.info("prepare account. " + client.OooO00o);
            OooO(service, client);
            OooOOOO.OooO0OO().OooOO0o(client);
            OooOO0(service, info, 172800);
        }
    }

    /**
     * Counts the sent bytes first, then requires a connection that is non-null and secure. Bytes
     * that do not form a valid message are not sent; they are reported to o000000.OooO0O0 with
     * code 70000003.
     */
    static void OooOO0O(XMPushService service, String str, byte[] msg) throws ConnectionException {
        SendStats.onSendBytes(str, service.getApplicationContext(), msg);
        Connection connection = service.a_12();
        if (connection == null) {
            throw new ConnectionException("try send msg while connection is null.");
        } else if (!connection.isSecure()) {
            throw new ConnectionException("Don't support XMPP connection.");
        } else {
            Blob message = OooO0OO(service, msg);
            if (message != null) {
                connection.sendMessage(message);
            } else {
                o000000.OooO0O0(service, str, msg, 70000003, "not a valid message");
            }
        }
    }

    /**
     * Applies the same connection checks as OooOO0O to a packet that is already parsed, but a null
     * Blob from OooO0Oo is dropped here without any report.
     */
    static void OooOO0o(XMPushService service, PushPacket packet) throws ConnectionException {
        SendStats.onSendPacket(packet.getPackageName(), service.getApplicationContext(), packet, -1);
        Connection connection = service.a_12();
        if (connection == null) {
            throw new ConnectionException("try send msg while connection is null.");
        } else if (!connection.isSecure()) {
            throw new ConnectionException("Don't support XMPP connection.");
        } else {
            Blob message = OooO0Oo(o0O0O00.OooO0O0(service), service, packet);
            if (message != null) {
                connection.sendMessage(message);
            }
        }
    }

    /**
     * Same as OooO0o0 but with the app-data-cleared type and an id from IdUtils.nextId().
     */
    static PushPacket OooOOO0(String packageName, String targetPackage) {
        ClientRequest request = new ClientRequest();
        request.setAppId(targetPackage);
        request.setType(MessageType.AppDataCleared.value);
        request.setId(IdUtils.nextId());
        request.setRequireAck(false);
        return OooO0o(packageName, targetPackage, request, ActionType.Notification);
    }

    static String OooO00o(String packageName) {
        return packageName + ".permission.MIPUSH_RECEIVE";
    }

    /**
     * Encrypted builder; OooOOO is the same with encryption off.
     */
    static <T extends Entity2<T, ?>> PushPacket OooO0o(String packageName, String targetPackage, T ent, ActionType action) {
        return OooO0oO(packageName, targetPackage, ent, action, true);
    }

    /**
     * Registers a periodic job named "MSAID". Each run compares the OAID saved under "msaid" with
     * the current one. Only a non-empty current OAID that differs is saved and then sent, as a
     * client-info-update notification carrying the device ids, for the account's app.
     */
    private static void OooOO0(final XMPushService service, final oo0o0Oo accountInfo, int period) {
        o0OoOo0.OooO0OO(service).OooO0o(new o0OoOo0.OooO0O0("MSAID", period) {
            @Override
            void OooO00o(o0OoOo0 syncManager) {
                IdManager idManager = IdManager.getInstance(service);
                String value = syncManager.OooO0Oo("MSAID", "msaid");
                String oaid = idManager.getOaid();
                if (!TextUtils.isEmpty(oaid) && !TextUtils.equals(value, oaid)) {
                    // The value is saved before the send, so a later run will not resend unless
                    // the OAID changes again.
                    syncManager.OooO0oO("MSAID", "msaid", oaid);
                    ClientRequest request = new ClientRequest();
                    request.setAppId(accountInfo.OooO0Oo);
                    request.setType(MessageType.ClientInfoUpdate.value);
                    request.setId(IdUtils.nextId());
                    request.setExtra(new HashMap<>());
                    idManager.putIds(request.getExtra());
                    byte[] payload = PackCodec.serialize(o00000.OooO0o(service.getPackageName(), accountInfo.OooO0Oo, request, ActionType.Notification));
                    service.a(service.getPackageName(), payload, true);
                }
            }
        });
    }

    static <T extends Entity2<T, ?>> PushPacket OooOOO(String packageName, String targetPackage, T ent, ActionType action) {
        return OooO0oO(packageName, targetPackage, ent, action, false);
    }
}
