package app.constants;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.etebarian.meowbottomnavigation";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 14010300;
  public static final String VERSION_NAME = "1.3.0";
}
