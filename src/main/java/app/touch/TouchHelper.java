/*
 * Holds a static init method whose empty body does no work.
 */
package app.touch;

public final class TouchHelper {
    public static void init() {
    }
}
