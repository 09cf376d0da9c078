/*
 * Holds one shared integer default, whose value is zero.
 */
package qmyx.constants2;

public class Defaults {
    public static final int DEFAULT_VALUE        = 0;
}
