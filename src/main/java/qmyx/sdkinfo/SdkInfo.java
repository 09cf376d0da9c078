/*
 * Build metadata held as compile-time constants, such as version, package name, build type, commit
 * and tag. Java inlines such constants into the classes that read them, so those classes see a
 * changed value only after they are recompiled.
 */
package qmyx.sdkinfo;

public final class SdkInfo {
    public static final String VERSION = "15.8.02";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.alipay.sdk";
    @Deprecated
    public static final String DEPRECATED_PACKAGE_NAME = "com.alipay.sdk";
    public static final String BUILD_TYPE = "release";
    public static final int API_LEVEL = 1;
    public static final String SDK_NAME = "alipaySdk";
    public static final String VERSION_NAME = "15.8.02";
    public static final String BUILD_COMMIT = "c619a9f-clean";
    public static final String BUILD_TAG = "h.a.3.8.02";

}
