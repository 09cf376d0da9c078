/*
 * Defines one shared constant, SUCCESS_CODE, whose value is zero.
 */
package qmyx.constants;

public class StatusCode {
    public static final int SUCCESS_CODE = 0;
}
