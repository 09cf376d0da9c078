/*
 * Passes id, name and importance straight to the NotificationChannel constructor.
 */
package app.notification;

import android.app.NotificationChannel;

/**
 * Creates notification channels.
 */
public final class NotificationChannelFactory {

    public static NotificationChannel create(String id, CharSequence name, int importance) {
        // Arguments are not checked here; each call builds a new channel.
        return new NotificationChannel(id, name, importance);
    }
}
