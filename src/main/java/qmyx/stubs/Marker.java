/*
 * Empty final class with no fields or methods; it cannot be subclassed.
 */
package qmyx.stubs;

public final class Marker {
}
