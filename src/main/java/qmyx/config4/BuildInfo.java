/*
 * Build-time constants for a release build with debugging off; the deprecated legacy package name
 * holds the same value as PACKAGE_NAME.
 */
package qmyx.config4;

public final class BuildInfo {
	public static final boolean DEBUG = false;
	public static final String PACKAGE_NAME = "com.zaaach.transformerslayout";
	public static final String BUILD_TYPE = "release";
	public static final int VERSION_CODE = 1;
	public static final String FLAVOR = "";
	public static final String VERSION_NAME = "1.0";
	@Deprecated
	public static final String LEGACY_PACKAGE_NAME = "com.zaaach.transformerslayout";
}
