package qmyx.config3;

/**
 * This class stores the required build information.
 */
public final class AppBuildInfo {
  /**
   * The value of the BuildConfig.APPLICATION_ID constant.
   */
  public static final String APPLICATION_ID = "com.evsazo.bcfa";

  /**
   * The value of the BuildConfig.BUILD_TYPE constant.
   */
  public static final String BUILD_TYPE = "release";

  /**
   * The value of the BuildConfig.DEBUG constant.
   */
  public static final boolean DEBUG = false;

  /**
   * The value of the BuildConfig.VERSION_CODE constant.
   */
  public static final int VERSION_CODE = 17246;

  /**
   * The value of the BuildConfig.VERSION_NAME constant.
   */
  public static final String VERSION_NAME = "6.9.5";
}
