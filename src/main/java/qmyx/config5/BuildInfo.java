/*
 * Build-time constants that mark a non-debug release build for one application id.
 */
package qmyx.config5;

/**
 * 构建配置信息
 */
public final class BuildInfo {

    public static final boolean debug = false;
    public static final String applicationId = "xyz.doikki.videocontroller";
    public static final String buildType = "release";
}
