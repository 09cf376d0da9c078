/*
 * Starts a FontFamily.Builder seeded with one font; callers may add further fonts before building.
 */
package qmyx.font;

import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;

/**
 * 基于字体创建 FontFamily.Builder。
 */
public final class FontFamilyHelper {
    public static FontFamily.Builder createFamilyBuilder(Font font) {
        return new FontFamily.Builder(font);
    }
}
