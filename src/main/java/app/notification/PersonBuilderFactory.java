/*
 * Wraps the no-argument Person.Builder constructor; every call gets a new builder.
 */
package app.notification;

import android.app.Person;

/**
 * Creates empty person builders.
 */
public final class PersonBuilderFactory {

    public static Person.Builder create() {
        return new Person.Builder();
    }
}
