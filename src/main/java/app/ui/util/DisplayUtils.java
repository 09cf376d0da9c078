/*
 * Converts dp to pixels and reads screen width from display metrics.
 */
package app.ui.util;

import android.content.Context;

public final class DisplayUtils {
    /**
     * Adding 0.5 before truncation rounds non-negative values to nearest: 3 dp at density 1.5
     * gives 5.
     */
    public static int dpToPx(Context context, double num) {
        return (int) (num * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
