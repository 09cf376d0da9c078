// Stand-in for OPPO push: a push notification's builder as the app's notification helper
// (qmyx/push PushNotificationUtil) reads it: its small icon as an Icon, or a resource id with a
// level (0: none).
package com.heytap.msp.push.notification;

import android.graphics.drawable.Icon;

public final class PushNotification {

    private PushNotification() {
    }

    public static class Builder {
        private int iconRes;
        private int iconLevel;
        private Icon icon;

        public int getIconRes() {
            return iconRes;
        }

        public int getIconLevel() {
            return iconLevel;
        }

        public Icon getIcon() {
            return icon;
        }
    }
}
