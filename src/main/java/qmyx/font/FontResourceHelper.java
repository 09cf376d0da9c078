/*
 * Creates a Font.Builder that loads its font from an app resource, identified by a resource ID.
 */
package qmyx.font;

import android.content.res.Resources;
import android.graphics.fonts.Font;

/**
 * 提供基于资源的 Font.Builder。
 */
public final class FontResourceHelper {
    public static Font.Builder createFontBuilderFromResource(Resources res, int resourceId) {
        return new Font.Builder(res, resourceId);
    }
}
