/*
 * Empty final class with no members beyond Java's implicit public constructor.
 */
package app.notification;

public final class NotificationSlot055 {
}
