/*
 * Declares a final class in app.util with no fields or methods.
 */
package app.util;

public final class GlacierHelper {}
