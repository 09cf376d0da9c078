/*
 * Empty final class with no fields or methods; it cannot be subclassed.
 */
package qmyx.shared;

public final class Ledger {
}
