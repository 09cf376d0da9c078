/*
 * A ViewPager whose paging is switched on and off by setScanScroll and is off by default. Each
 * time it is asked whether to intercept, it first stops its parent from intercepting, whatever
 * canScroll is.
 */
package com.evsazo.lwblibrary.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.evsazo.lwblibrary.utils.LogUtil;

/**
 * 监听视图子布局是滑动的，设置父布局 不要在 onInterceptTouchEvent 方法中对事件进行拦截。
 */
public class CustomViewPager extends ViewPager {

    private boolean canScroll = false;

    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 请求父布局不要再拦截事件。
        getParent().requestDisallowInterceptTouchEvent(true);
        LogUtil.Companion.getInstance().d("==isCanScroll:"+canScroll);
        if (!canScroll) {
            // When scrolling is off this returns false, so touches go on to the pages instead of
            // the pager.
            return canScroll;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // Returning false leaves the event unconsumed, so it passes back up to the parent,
            // which is still told not to intercept.
            return canScroll;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * 是否支持滑动
     */
    public void setScanScroll(boolean isCanScroll) {
        canScroll = isCanScroll;
    }
}
