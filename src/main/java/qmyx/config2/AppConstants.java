/*
 * Shared constants: a 300000 ms (five-minute) timeout and the string "1".
 */
package qmyx.config2;

/**
 * 常量。
 */
public class AppConstants {
    public static final int timeoutMillis = 300000;
    public static final String enabledValue = "1";
}
