/*
 * Declares an empty class that has no fields or methods.
 */
package qmyx.constants2;

public class EmptyHolder {

}
