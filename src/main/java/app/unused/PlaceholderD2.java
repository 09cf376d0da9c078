/*
 * Declares an empty final class holding no fields or methods.
 */
package app.unused;

public final class PlaceholderD2 {
}
