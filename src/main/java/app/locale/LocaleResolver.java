/*
 * Declares an empty final class with no fields, methods or state.
 */
package app.locale;

public final class LocaleResolver {
}
