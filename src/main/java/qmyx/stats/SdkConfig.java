/*
 * Build constants; being static final primitives and strings, they are inlined at compile time
 * into code that uses them.
 */
package qmyx.stats;

public final class SdkConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.xiaomi.push";
    public static final int VERSION_CODE = 50909;
    public static final String VERSION_NAME = "5_9_9-C";
}
