package app.notification;

import android.app.Notification;

/**
 * Creates messaging styles from a display name.
 */
public final class TextMessagingStyleFactory {

    /**
     * The display name names the local user; needs API 24.
     */
    public static Notification.MessagingStyle create(CharSequence displayName) {
        return new Notification.MessagingStyle(displayName);
    }
}
