/*
 * Starts a Typeface.CustomFallbackBuilder whose first family is the given one; callers add
 * fallbacks and build it.
 */
package qmyx.font;

import android.graphics.Typeface;
import android.graphics.fonts.FontFamily;

/**
 * 创建 CustomFallbackBuilder。
 */
public final class FallbackBuilderHelper {
    public static Typeface.CustomFallbackBuilder createFallbackBuilder(FontFamily family) {
        return new Typeface.CustomFallbackBuilder(family);
    }
}
