package app.config;

import android.content.res.Configuration;

/**
 * Writes the color mode of a {@link Configuration}.
 */
public final class ConfigurationColors {

    /**
     * Replaces the whole colorMode field, gamut and HDR bits alike, with no validation.
     */
    public static void applyColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }
}
