/*
 * Empty final class with no fields, methods or behavior.
 */
package qmyx.reflectbind;

public final class Holder28 {
}
