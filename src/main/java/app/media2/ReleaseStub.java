/*
 * Declares a static release method whose body does nothing when called.
 */
package app.media2;

public final class ReleaseStub {

    public static void release() {}
}
