package com.evsazo.lwblibrary.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the full-screen image viewer. Its pages zoom their images with more than one finger, and a
 * ViewPager asked to intercept such a gesture can throw (pointer index out of range); the gesture then stays
 * with the page.
 */
public class RolloutViewPager extends ViewPager {

    public RolloutViewPager(Context context) {
        super(context);
    }

    public RolloutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
