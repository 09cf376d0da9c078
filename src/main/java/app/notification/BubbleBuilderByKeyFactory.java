package app.notification;

import android.app.Notification;

/**
 * Creates bubble metadata builders from a key.
 */
public final class BubbleBuilderByKeyFactory {

    /**
     * The key is passed as the builder's shortcut id; needs API 30.
     */
    public static Notification.BubbleMetadata.Builder create(String key) {
        return new Notification.BubbleMetadata.Builder(key);
    }
}
