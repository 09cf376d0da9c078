/*
 * Offers a static release method whose body does nothing when called.
 */
package app.util;

public final class ReleaseUtil {

    public static void release() {
        // No-op.
    }
}
