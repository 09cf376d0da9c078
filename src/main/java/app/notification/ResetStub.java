/*
 * Declares a static reset method whose body does nothing when called.
 */
package app.notification;

public final class ResetStub {

    public static void reset() {}
}
