/*
 * Wraps the DecoratedCustomViewStyle constructor in one static call.
 */
package app.notification;

import android.app.Notification;

/**
 * Creates decorated custom view styles.
 */
public final class DecoratedCustomViewStyleFactory {

    public static Notification.DecoratedCustomViewStyle create() {
        // A new style is made on each call; none is cached.
        return new Notification.DecoratedCustomViewStyle();
    }
}
