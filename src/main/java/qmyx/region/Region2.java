/*
 * Deprecated enum of five regions, ordinals following declaration order.
 */
package qmyx.region;

@Deprecated
public enum Region2 {
    China,
    Global,
    Europe,
    Russia,
    India
}
