/*
 * Declares an empty final class with no fields, methods or state.
 */
package app.shortcut2;

public final class ShortcutIndex {
}
