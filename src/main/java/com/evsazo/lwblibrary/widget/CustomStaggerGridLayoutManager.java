package com.evsazo.lwblibrary.widget;

import android.content.Context;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A staggered (waterfall) grid whose scrolling can be switched off.
 */
public class CustomStaggerGridLayoutManager extends StaggeredGridLayoutManager {

    private boolean scrollEnabled = true;

    public CustomStaggerGridLayoutManager(Context context, int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
