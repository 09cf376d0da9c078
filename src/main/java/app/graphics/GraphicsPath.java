/*
 * Declares an empty final class with no fields, methods or state.
 */
package app.graphics;

public final class GraphicsPath {
}
