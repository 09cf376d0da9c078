/*
 * Passes id and name straight to the NotificationChannelGroup constructor.
 */
package app.notification;

import android.app.NotificationChannelGroup;

/**
 * Creates notification channel groups.
 */
public final class NotificationChannelGroupFactory {

    public static NotificationChannelGroup create(String id, CharSequence name) {
        // Nothing is checked here; each call yields a new group.
        return new NotificationChannelGroup(id, name);
    }
}
