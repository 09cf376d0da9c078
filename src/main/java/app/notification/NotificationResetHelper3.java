/*
 * Its static reset has an empty body, so calling it does nothing.
 */
package app.notification;

public final class NotificationResetHelper3 {

    public static void reset() {
    }
}
