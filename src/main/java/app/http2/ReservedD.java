/*
 * Declares an empty final class with no members beyond the default constructor.
 */
package app.http2;

public final class ReservedD {}
