package app.notification;

import android.app.Notification;
import android.app.Person;

/**
 * Creates messaging styles for a person.
 */
public final class PersonMessagingStyleFactory {

    /**
     * The person stands for the local user of the conversation; API 28.
     */
    public static Notification.MessagingStyle create(Person person) {
        return new Notification.MessagingStyle(person);
    }
}
