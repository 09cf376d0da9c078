/*
 * Holds three nullable strings in static fields behind the single INSTANCE, so every caller shares
 * the same values. Each starts as an empty string, and the setters store whatever is passed, null
 * included, with no synchronisation.
 */
package app.statistics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CachedValues {
    @NotNull
    public static final CachedValues INSTANCE;
    @Nullable
    private static String firstValue;
    @Nullable
    private static String secondValue;
    @Nullable
    private static String thirdValue;

    @Nullable
    public final String getFirstValue() {
        return this.firstValue;
    }

    @Nullable
    public final String getThirdValue() {
        return this.thirdValue;
    }

    @Nullable
    public final String getSecondValue() {
        return this.secondValue;
    }

    public final void setFirstValue(@Nullable String str) {
        this.firstValue = str;
    }

    public final void setSecondValue(@Nullable String str) {
        this.secondValue = str;
    }

    public final void setThirdValue(@Nullable String str) {
        this.thirdValue = str;
    }

    private CachedValues() {
    }

    static {
        // The static initializer runs once at class load, creating the instance before the fields
        // get their empty defaults.
        CachedValues instance = new CachedValues();
        INSTANCE = instance;
        firstValue = "";
        secondValue = "";
        thirdValue = "";
    }
}
