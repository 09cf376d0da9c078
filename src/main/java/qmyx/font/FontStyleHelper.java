/*
 * Builds a FontStyle from a weight and a slant value, passed straight through.
 */
package qmyx.font;

import android.graphics.fonts.FontStyle;

/**
 * 创建 FontStyle。
 */
public final class FontStyleHelper {
    public static FontStyle createFontStyle(int weight, int slant) {
        return new FontStyle(weight, slant);
    }
}
