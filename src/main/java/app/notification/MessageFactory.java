package app.notification;

import android.app.Notification;

/**
 * Creates messaging-style messages with a text sender.
 */
public final class MessageFactory {

    /**
     * A null sender marks the message as sent by the local user.
     */
    public static Notification.MessagingStyle.Message create(CharSequence text, long timestamp, CharSequence sender) {
        return new Notification.MessagingStyle.Message(text, timestamp, sender);
    }
}
