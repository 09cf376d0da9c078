/*
 * Empty final class: declares no fields, methods or explicit constructors.
 */
package app.insets;

public final class InsetsHolder11 {
}
