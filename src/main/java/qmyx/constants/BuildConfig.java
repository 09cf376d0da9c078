package qmyx.constants;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evsazo.lwblibrary";
    public static final String BUILD_TYPE = "release";
}
