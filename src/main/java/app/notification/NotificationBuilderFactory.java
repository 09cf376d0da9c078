/*
 * Wraps the channel-taking Notification.Builder constructor in one static method.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;

/**
 * Creates notification builders for a channel.
 */
public final class NotificationBuilderFactory {

    public static Notification.Builder create(Context context, String channelId) {
        // Both arguments pass through unchecked, and every call builds a new builder.
        return new Notification.Builder(context, channelId);
    }
}
