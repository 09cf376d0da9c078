/*
 * Declares an empty final class with no fields, methods or explicit constructor.
 */
package qmyx.eta;

public final class Notch {
}
