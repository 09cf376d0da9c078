/*
 * Holds the minimum and maximum selection counts as static fields behind a singleton's getters and
 * setters. The setters write the shared statics, so a change made through INSTANCE affects the
 * direct static fields too.
 */
package app.media.selector;

import org.jetbrains.annotations.NotNull;

public final class AppConfig {

    public static final @NotNull AppConfig INSTANCE = new AppConfig();

    public static int minCount = 1;  // Default 1
    public static int maxCount = 9;  // Default 9

    private AppConfig() {
    }

    public final int getMaxCount() {
        return maxCount;
    }

    public final int getMinCount() {
        return minCount;
    }

    public final void setMaxCount(int maxCount) {
        AppConfig.maxCount = maxCount;
    }

    public final void setMinCount(int minCount) {
        AppConfig.minCount = minCount;
    }
}
