/*
 * Declares an empty final class with no fields or methods to call.
 */
package qmyx.util4;

public final class Utils {

}
