/*
 * Makes a ViewPager page vertically. It swaps the touch axes so the horizontal paging logic sees
 * vertical drags, and it repositions each page so pages stack top to bottom.
 */
package com.welbelio.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 竖向的ViewPager
 */
public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        this(context, null);
    }
    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Moves each page from its horizontal slot to the same offset downwards, so pages stack and slide vertically.
        setPageTransformer(true, (page, position) -> {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        });
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Swapping a second time maps the coordinates back to the original, so the same event
        // reaches children unchanged if it is not intercepted.
        boolean intercepted = super.onInterceptTouchEvent(swapAxes(event));
        swapAxes(event);
        return intercepted;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapAxes(event));
    }
    // 轴交换
    private MotionEvent swapAxes(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // The vertical fraction becomes the horizontal one and vice versa. Example: in a 1080x1920
        // view, a touch at (540, 480) becomes (270, 960).
        float newX = (event.getY() / height) * width;
        float newY = (event.getX() / width) * height;
        event.setLocation(newX, newY);
        return event;
    }
}
