/*
 * Declares a final class with no members and no behaviour.
 */
package qmyx.lifecycle2;

public final class EmptyLifecycleHolder {
}
