/*
 * Empty final class with no members or behaviour.
 */
package app.extra;

public final class Extras {
}
