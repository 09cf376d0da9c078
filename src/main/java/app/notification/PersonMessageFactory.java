package app.notification;

import android.app.Notification;
import android.app.Person;

/**
 * Creates messaging-style messages with a person as sender.
 */
public final class PersonMessageFactory {

    /**
     * A null sender marks the message as sent by the local user; needs API 28.
     */
    public static Notification.MessagingStyle.Message create(CharSequence text, long timestamp, Person sender) {
        return new Notification.MessagingStyle.Message(text, timestamp, sender);
    }
}
