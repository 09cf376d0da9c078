package qmyx.picker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
/** @noinspection ALL*/
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.bigkoo.pickerview";

  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.bigkoo.pickerview";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 34;

  public static final String VERSION_NAME = "4.1.9";

  // Field from default config.
  public static final String FLAVOR = "";
}
