package app.graphics;

import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;

public final class AdaptiveIconFactory {

    /**
     * AdaptiveIconDrawable needs API 26. The two layers are passed to the platform constructor in
     * background, foreground order.
     */
    public static AdaptiveIconDrawable createAdaptiveIcon(Drawable foreground, Drawable background) {
        return new AdaptiveIconDrawable(background, foreground);
    }
}
