package qmyx.swipeback;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.r0adkll.slidr";

  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.r0adkll.slidr";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = -1;

  public static final String FLAVOR = "";

  public static final String VERSION_NAME = "";
}
