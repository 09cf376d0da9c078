/*
 * Declares an empty final class with no fields, methods or state.
 */
package app.location;

public final class LocationAmber {
}
