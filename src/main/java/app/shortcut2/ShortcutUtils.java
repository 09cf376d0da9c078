/*
 * Holds one static method with an empty body, so calling it does nothing.
 */
package app.shortcut2;

public final class ShortcutUtils {
   public static void doNothing() {
   }
}
