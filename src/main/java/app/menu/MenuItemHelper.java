/*
 * Passes a content description or tooltip text to a SupportMenuItem's own setter.
 */
package app.menu;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemHelper {

    /**
     * Returns whatever MenuItem the setter returns, so callers can keep chaining calls on it.
     */
    public static MenuItem setMenuItemDescription(SupportMenuItem item, CharSequence description) {
        return item.setContentDescription(description);
    }

    public static MenuItem setMenuItemTooltip(SupportMenuItem item, CharSequence tooltip) {
        return item.setTooltipText(tooltip);
    }
}
