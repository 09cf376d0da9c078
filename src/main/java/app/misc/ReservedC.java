/*
 * Declares an empty final class with no members beyond the default constructor.
 */
package app.misc;

public final class ReservedC {}
