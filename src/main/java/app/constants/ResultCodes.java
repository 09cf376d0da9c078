/*
 * Holds integer result codes; only SUCCESS, equal to zero, is defined.
 */
package app.constants;

public class ResultCodes {
    public static final int SUCCESS = 0;
}
