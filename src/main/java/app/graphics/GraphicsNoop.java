/*
 * Holds one static method with an empty body, so calling it does nothing.
 */
package app.graphics;

public final class GraphicsNoop {

    public static void doNothing() {
    }
}
