// Stand-in for RatioLayout's RatioImageView (net.soulwolf.widget.ratiolayout.widget.RatioImageView).
// The app sets no ratio on it, so it measures and draws as a plain image view.
package net.soulwolf.widget.ratiolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {
    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
