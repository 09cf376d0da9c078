/*
 * Holds one static method with an empty body, so calling it does nothing.
 */
package app.location;

public final class LocationKeel {
   public static void doNothing() {
   }
}
