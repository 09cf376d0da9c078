/*
 * Holds one static method with an empty body, so calling it does nothing.
 */
package app.locale;

public final class LocaleDeck {
   public static void doNothing() {
   }
}
