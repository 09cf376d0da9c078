/*
 * A frame that holds a ViewPager as its first child and turns off child clipping, so neighbouring
 * pages can draw past the pager's bounds inside this container. The pager reference is taken once
 * inflation finishes.
 */
package com.evsazo.lwblibrary.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的外层容器，子视图不裁剪
 */
public class AppPagerContainer extends FrameLayout {

    private ViewPager viewPager;

    public AppPagerContainer(Context context) {
        this(context, null);
    }

    public AppPagerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppPagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContainer();
    }

    private void initContainer() {
        setClipChildren(false);
        // A software layer is set for the whole container together with the unclipped drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // A first child of another type throws ClassCastException, which is rethrown below as
            // IllegalStateException; with no children the null cast succeeds and getViewPager
            // returns null.
            viewPager = (ViewPager) getChildAt(0);
        } catch (Exception e) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }


}
