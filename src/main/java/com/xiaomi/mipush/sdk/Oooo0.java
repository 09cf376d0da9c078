/*
 * Builds outgoing push packets from message entities and turns incoming packets back into
 * entities. On send, OooO0OO serializes the body with PackCodec, may AES-encrypt it with a key
 * decoded from a hex string, and wraps it with a fixed header and the action, package, app id and
 * flags. OooO00o, OooO0O0 and OooO0o are entry points that fill in some of those arguments. On
 * receive, OooO0Oo decrypts the payload when the packet is marked encrypted. It then picks an
 * empty entity from the action via OooO0o0 and fills it from the bytes.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.nio.ByteBuffer;

import app.log.LogUtil2;
import app.push.AssemblePushType;
import app.push.PushException;
import qmyx.stats.ActionType;
import qmyx.stats.AesCipher;
import qmyx.stats.AppException;
import qmyx.stats.ByteCodec;
import qmyx.stats.Entity2;
import qmyx.stats.MessageHeader;
import qmyx.stats.AckMessage;
import qmyx.stats.ClientRequest;
import qmyx.stats.ConfigMessage;
import qmyx.stats.FeedbackMessage;
import qmyx.stats.NotificationMessage;
import qmyx.stats.PackCodec;
import qmyx.stats.PushPacket;
import qmyx.stats.RegistrationMessage;
import qmyx.stats.SendMessage;
import qmyx.stats.SubscriptionMessage;
import qmyx.stats.UnRegistrationMessage;
import qmyx.stats.UnSubscriptionMessage;

public class Oooo0 {

    /**
     * Encryption is on for every action except Registration. The package name comes from the
     * context and the app id from OooOOO.OooO0Oo(context).OooO0o0(). The packet is marked as a
     * request through OooO0O0.
     */
    protected static <T extends Entity2<T, ?>> PushPacket OooO00o(Context context, T body, ActionType type) {
        return OooO0O0(
                context,
                body,
                type,
                !type.equals(ActionType.Registration),
                context.getPackageName(),
                OooOOO.OooO0Oo(context).OooO0o0()
        );
    }

    /**
     * Returns null in three cases: serialization gives null, encryption is wanted but the hex key
     * string is empty, or encryption throws. Otherwise the packet's encrypted flag equals f and
     * its request flag equals flag.
     */
    protected static <T extends Entity2<T, ?>> PushPacket OooO0OO(
            Context context,
            T body,
            ActionType action,
            boolean f,
            String pkgName,
            String appId,
            boolean flag
    ) {
        byte[] plain = PackCodec.toBytes(body);
        if (plain == null) {
            LogUtil2.info("invoke convertThriftObjectToBytes method, return null.");
            return null;
        }
        PushPacket packet = new PushPacket();
        if (f) {
            // The payload is encrypted with the registration secret
            String hex = OooOOO.OooO0Oo(context).OooOo0o();
            if (TextUtils.isEmpty(hex)) {
                LogUtil2.info("regSecret is empty, return null");
                return null;
            }

            // The hex text is turned into raw key bytes, which is the form AesCipher takes.
            byte[] key = ByteCodec.decode(hex);
            try {
                plain = AesCipher.encrypt(key, plain);
            } catch (Exception ex) {
                LogUtil2.error("encryption error. ");
                return null;
            }
        }
        // These header values are constants, identical on every packet built here.
        MessageHeader h = new MessageHeader();
        h.channelId = 5L;
        h.userId = "fakeid";
        packet.setHeader(h);
        packet.setPayload(ByteBuffer.wrap(plain));
        packet.setAction(action);
        packet.setRequest(flag);
        packet.setPackageName(pkgName);
        // The receiver reads this flag in OooO0Oo to decide whether the payload must be decrypted.
        packet.setEncrypted(f);
        packet.setAppId(appId);
        return packet;
    }
    
    /**
     * Reverses OooO0OO. It returns null when the action has no matching entity type and throws
     * PushException when decryption fails.
     */
    public static Entity2 OooO0Oo(Context context, PushPacket pkt) throws PushException, AppException {
        byte[] aesKey, secret;
        
        if (pkt.isEncrypted()) {
            // The key from OooOo00.OooOOoo is tried first. Only when it is null does the code fall
            // back to the same hex string that OooO0OO encrypts with.
            aesKey = OooOo00.OooOOoo(context, pkt, AssemblePushType.ASSEMBLE_PUSH_FCM);
            if (aesKey == null) {
                aesKey = ByteCodec.decode(OooOOO.OooO0Oo(context).OooOo0o());
            }
           secret = aesKey;
           try {
                secret = AesCipher.decrypt(secret, pkt.getPayload());
            } catch (Exception ex) {
                throw new PushException("the aes decrypt failed.", ex);
            }
        } else {
            secret = pkt.getPayload();
        }

        // The entity type depends on both the action and the request flag. For example,
        // Notification with the request flag true yields a ClientRequest.
        Entity2 o = OooO0o0(pkt.getAction(), pkt.isRequest);
        if (o != null) {
            // When no type matches, the payload is never parsed and null is returned.
            PackCodec.fromBytes(o, secret);
        }
        return o;
    }

    /**
     * SetConfig and Command both map to ConfigMessage. Notification gives ClientRequest when the
     * flag is true, otherwise a NotificationMessage already set enabled. Any action not listed
     * gives null.
     */
    private static Entity2 OooO0o0(ActionType type, boolean westatistic) {
        switch (type) {
            case Registration:
                return new RegistrationMessage();
            case UnRegistration:
                return new UnRegistrationMessage();
            case Subscription:
                return new SubscriptionMessage();
            case UnSubscription:
                return new UnSubscriptionMessage();
            case SendMessage:
                return new SendMessage();
            case AckMessage:
                return new AckMessage();
            case SetConfig:
                return new ConfigMessage();
            case Command:
                return new ConfigMessage();
            case Notification:
                if (westatistic) {
                    return new ClientRequest();
                }

                NotificationMessage m = new NotificationMessage();
                m.setEnabled(true);
                return m;
            case ReportFeedback:
                return new FeedbackMessage();
            default:
                return null;
        }
    }
    
    protected static <T extends Entity2<T, ?>> PushPacket OooO0O0(
            Context context,
            T body,
            ActionType type,
            boolean f,
            String pkgName,
            String appId
    ) {
        // Marks the packet as a request.
        return OooO0OO(context, body, type, f, pkgName, appId, true);
    }
    
    protected static <T extends Entity2<T, ?>> PushPacket OooO0o(
            Context context,
            T body,
            ActionType type,
            boolean f,
            String pkgName,
            String appId
    ) {
        // Same build as OooO0O0, except the packet is not marked as a request.
        return OooO0OO(context, body, type, f, pkgName, appId, false);
    }
}
