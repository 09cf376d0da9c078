/*
 * Declares a marker interface with no methods for types to implement.
 */
package qmyx.stats;

public interface Token {

}
