/*
 * Static helpers for the push sorter built around the system NotificationManager. They obtain the
 * manager, list the app's active notifications, test whether a notification with a given id is
 * showing, and build a group summary. The summary takes its small icon from a Heytap
 * PushNotification.Builder and comes back as null when that builder carries no icon.
 */
package qmyx.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.heytap.msp.push.notification.PushNotification;

public class PushNotificationUtil {
    public static Notification buildGroupNotification(Context context, String group, PushNotification.Builder builder) {
        Notification.Builder builder2 = new Notification.Builder(context);
        // Notification channels exist from API 26, so the channel id is set only there.
        if (Build.VERSION.SDK_INT >= 26) {
            builder2.setChannelId("Heytap PUSH");
        }
        builder2.setGroup(group);
        builder2.setGroupSummary(true);
        // A notification needs a small icon, so when there is none no summary is built and callers
        // get null.
        return applySmallIcon(builder2, builder) ? builder2.build() : null;
    }

    public static NotificationManager getNotificationManager(Context context) {
        if (context != null) {
            try {
                // The literal equals Context.NOTIFICATION_SERVICE; a null context or any thrown
                // error yields null.
                return (NotificationManager) context.getSystemService("notification");
            } catch (Throwable th) {
            }
        }
        return null;
    }

    public static boolean hasNotification(NotificationManager manager, String group, int notifyId) {
        StatusBarNotification[] notifications = getActiveNotifications(manager, group);
        if (notifications == null || notifications.length == 0) {
            return false;
        }
        // Matches on notification id alone.
        for (StatusBarNotification statusBarNotification : notifications) {
            if (statusBarNotification.getId() == notifyId) {
                return true;
            }
        }
        return false;
    }

    private static boolean applySmallIcon(Notification.Builder builder, PushNotification.Builder builder2) {
        int iconRes = builder2.getIconRes();
        int iconLevel = builder2.getIconLevel();
        Icon icon = builder2.getIcon();
        // Icon preference is an explicit Icon, then a resource id with a level, then a bare
        // resource id; 0 means no resource or no level.
        if (icon != null) {
            builder.setSmallIcon(icon);
            return true;
        } else if (iconRes != 0 && iconLevel != 0) {
            builder.setSmallIcon(iconRes, iconLevel);
            return true;
        } else if (iconRes != 0) {
            builder.setSmallIcon(iconRes);
            return true;
        } else {
            return false;
        }
    }

    public static StatusBarNotification[] getActiveNotifications(NotificationManager manager, String str) {
        // manager must be non-null; the platform reports only notifications posted by the calling
        // app.
        return manager.getActiveNotifications();
    }
}
