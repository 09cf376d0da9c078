/*
 * Wraps the BlendModeColorFilter constructor, pairing a packed ARGB color int with a BlendMode and
 * returning the new filter.
 */
package qmyx.font;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

/**
 * 创建 BlendModeColorFilter。
 */
public final class BlendColorFilterHelper {
    public static BlendModeColorFilter createColorFilter(int color, BlendMode mode) {
        return new BlendModeColorFilter(color, mode);
    }
}
