/*
 * Final class exposing a single static, argument-free initialize method.
 */
package qmyx.notification;

public final class NotificationHelper {
    public static void initialize() {
    }
}
