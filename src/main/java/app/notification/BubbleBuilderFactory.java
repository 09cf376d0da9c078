/*
 * Wraps the no-argument BubbleMetadata.Builder constructor in one static call.
 */
package app.notification;

import android.app.Notification;

/**
 * Creates empty bubble metadata builders.
 */
public final class BubbleBuilderFactory {

    public static Notification.BubbleMetadata.Builder create() {
        // A fresh builder on every call; no state is shared.
        return new Notification.BubbleMetadata.Builder();
    }
}
