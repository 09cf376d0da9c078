package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;

/**
 * Creates bubble metadata builders from an intent and an icon.
 */
public final class BubbleBuilderWithIntentFactory {

    /**
     * The intent supplies the bubble's content and the icon its collapsed image; needs API 30.
     */
    public static Notification.BubbleMetadata.Builder create(PendingIntent intent, Icon icon) {
        return new Notification.BubbleMetadata.Builder(intent, icon);
    }
}
