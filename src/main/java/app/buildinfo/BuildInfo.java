/*
 * Constant build metadata for a release build: library package, version name and code, empty
 * flavor, debugging off.
 */
package app.buildinfo;

public final class BuildInfo {
	public static final String LIBRARY_PACKAGE = "com.suke.widget";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final int VERSION_CODE = 3;
	public static final String VERSION_NAME = "0.0.3";
	public static final boolean DEBUG = false;
}
