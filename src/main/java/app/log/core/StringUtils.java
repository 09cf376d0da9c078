/*
 * Static helpers for building strings and saving one preference.
 */
package app.log.core;

import android.content.SharedPreferences;

public class StringUtils {
    /**
     * Changes the given builder and returns its whole contents, not only the two added parts.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String initialValue) {
        return new StringBuilder().append(initialValue);
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, reporting no
        // result.
        preferences.edit().putString(key, value).apply();
    }
}
