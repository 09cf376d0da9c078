/*
 * Final class with no members at all.
 */
package app.util4;

public final class Constants {
}
