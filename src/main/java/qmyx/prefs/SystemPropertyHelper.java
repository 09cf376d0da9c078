/*
 * Removes a JVM system property, ignoring any error, and returns an empty string in every case.
 */
package qmyx.prefs;

/**
 * SystemProperty清除
 */
public final class SystemPropertyHelper {

    /**
     * 清空SystemProperty数据，始终返回空字符串
     */
    public static String clearProperty(final String name) {
        try {
            System.clearProperty(name);
        } catch (final Throwable t) {
        }
        return "";
    }
}
