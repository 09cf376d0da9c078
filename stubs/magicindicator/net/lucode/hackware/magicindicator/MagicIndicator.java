// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.MagicIndicator): the frame that
// holds a navigator (tab titles with a selection indicator) and hands it the pager's page events.
// Navigators are app.ui.listener.PageChangeListener, the project's name for the library's navigator
// interface.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.listener.PageChangeListener;

public class MagicIndicator extends FrameLayout {
    private PageChangeListener mNavigator;

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageChangeListener getNavigator() {
        return mNavigator;
    }

    /** Shows the navigator (when it is a view) and tells it it is attached (onPageReady). */
    public void setNavigator(PageChangeListener navigator) {
        if (this.mNavigator == navigator) {
            return;
        }
        if (this.mNavigator != null) {
            this.mNavigator.onPageReset();
        }
        removeAllViews();
        this.mNavigator = navigator;
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (navigator != null) {
            navigator.onPageReady();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
