/*
 * Empty final class with no fields or methods; it cannot be subclassed.
 */
package qmyx.support;

public final class Ribbon {
}
