/*
 * Empty final class: declares no fields, methods or explicit constructors.
 */
package app.touch;

public final class TouchHolder15 {
}
