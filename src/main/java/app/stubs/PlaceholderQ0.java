/*
 * Declares an empty final class holding no fields or methods.
 */
package app.stubs;

public final class PlaceholderQ0 {
}
