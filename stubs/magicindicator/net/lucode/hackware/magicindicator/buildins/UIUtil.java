// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.UIUtil): dp to pixels,
// handed on to the project's app.ui.util.DisplayUtils.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

import app.ui.util.DisplayUtils;

public final class UIUtil {
    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        return DisplayUtils.dpToPx(context, dpValue);
    }
}
