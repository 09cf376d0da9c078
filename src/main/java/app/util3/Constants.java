/*
 * Final class with only an empty public constructor and no fields or methods.
 */
package app.util3;

public final class Constants {
    public Constants() {
    }
}
