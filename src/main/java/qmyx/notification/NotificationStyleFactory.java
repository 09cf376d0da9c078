/*
 * Returns a new platform Notification.DecoratedMediaCustomViewStyle on every createMediaStyle
 * call.
 */
package qmyx.notification;

import android.app.Notification;

public final class NotificationStyleFactory {
    public static Notification.DecoratedMediaCustomViewStyle createMediaStyle() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }
}
