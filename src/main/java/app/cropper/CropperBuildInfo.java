/*
 * Constant build metadata for the cropper library: package, release build type, version code and
 * name, debugging off.
 */
package app.cropper;

public final class CropperBuildInfo {
	public static final String LIBRARY_PACKAGE = "com.theartofdev.edmodo.cropper";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final int VERSION_CODE = 1;
	public static final String VERSION_NAME = "2.8.0";
	public static final boolean DEBUG = false;
}
