package com.evsazo.lwblibrary.widget.xbanner;

import android.content.Context;
import android.util.AttributeSet;

import com.stx.xhb.xbanner.XBanner;

/**
 * The app's banner: an XBanner.
 */
public class CustomXBanner extends XBanner {

    public CustomXBanner(Context context) {
        super(context);
    }

    public CustomXBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
