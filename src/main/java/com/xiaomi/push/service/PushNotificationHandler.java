/*
 * Declares abstract hooks for push notification handling: whether to show an alert, whether a
 * notification can be displayed, building a message, showing it, and handling a command string.
 * Because every method is package-private, only subclasses in this package can implement them.
 */
package com.xiaomi.push.service;

import android.app.Notification;
import android.content.Context;

import java.util.Map;

import qmyx.stats.NotificationBuilder;
import qmyx.stats.PushPacket;

public abstract class PushNotificationHandler {

    // 显示消息
    abstract void showNotification(PushPacket packet, Map<String, String> map, int notificationId, Notification notification);

    // 决定有没有在show
    abstract boolean shouldShow(Context ctx, int alertDisableFlag, String alertKey, Map<String, String> extra);

    /**
     * Receives the same map, id and notification arguments as showNotification.
     */
    abstract boolean canDisplay(Map<String, String> map, int notificationId, Notification notification);

    abstract NotificationBuilder createMessage(Context ctx, int displayType, String title, Map<String, String> extra);

    abstract void handleCommand(String extra);
}
