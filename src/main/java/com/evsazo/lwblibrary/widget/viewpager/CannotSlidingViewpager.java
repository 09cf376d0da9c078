/*
 * A ViewPager whose touch handling depends on canScroll, which starts false. When it is true,
 * dispatchTouchEvent sums horizontal and vertical travel since the finger went down, hands mostly
 * vertical drags to the parent and keeps horizontal ones, and then follows the normal ViewPager
 * path. When it is false, dispatchTouchEvent never calls the ViewPager's own dispatch, so neither
 * the pager nor its pages receive the event, and onInterceptTouchEvent and onTouchEvent both
 * return false.
 */
package com.evsazo.lwblibrary.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.evsazo.lwblibrary.utils.LogUtil;

/**
 * 可通过 setCanScroll 禁用滑动的 ViewPager。
 */
public class CannotSlidingViewpager extends ViewPager {
    private boolean canScroll = false;
    private boolean leftSide = false;
    private float startX;
    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;

    public CannotSlidingViewpager(Context context) {
        super(context);
    }

    public CannotSlidingViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(canScroll){
            switch(ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float x = ev.getX();
                    float y = ev.getY();
                    // The totals grow by absolute steps, so back-and-forth movement also counts:
                    // moves of (3,5) then (4,1) give dx 7 and dy 6, which counts as horizontal.
                    totalDx += Math.abs(x - lastX);
                    totalDy += Math.abs(y - lastY);
                    lastX = x;
                    lastY = y;
                    if (totalDx < totalDy) {// 上下滑动时，交给父布局拦截触摸事件。
                        getParent().requestDisallowInterceptTouchEvent(false);
                        LogUtil.Companion.getInstance().d("==fa");
                        // Returning false skips super for this move, so the pager does not scroll
                        // with it.
                        return false;
                    }else{
                        // For a mostly horizontal drag, the parent is kept from intercepting so
                        // the pager keeps the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;

                case MotionEvent.ACTION_DOWN://按下时重置。
                    totalDx = totalDy = 0;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    // At each new gesture the parent may intercept again until the first move
                    // decides.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;

            }
            return super.dispatchTouchEvent(ev);
        }else{
            int op = ev.getAction();
            switch (op){
                case MotionEvent.ACTION_DOWN:
                    startX = ev.getX();
                    LogUtil.Companion.getInstance().d("==ACTION_DOWN:");
                    break;
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.Companion.getInstance().d("==ACTION_CANCEL:");
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.Companion.getInstance().d("==ACTION_UP:");
                    break;
                case MotionEvent.ACTION_MOVE:
                    float endX = ev.getX();
                    LogUtil.Companion.getInstance().d("==ACTION_MOVE:" + leftSide);
                    if ((endX - startX) > 0) {//移动距离在右边
                        // A rightward move from the last point is reported as consumed; a leftward
                        // or zero move resets startX, so each move is measured from the previous
                        // one.
                        return true;
                    } else {
                        startX = ev.getX();
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // canScroll is checked first, so super is not consulted while scrolling is off.
        return canScroll && super.onInterceptTouchEvent(arg0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        return canScroll && super.onTouchEvent(arg0);
    }

    public boolean getCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean isCanScroll) {
        this.canScroll = isCanScroll;
    }

    public void setLeft(boolean left) {
        leftSide = left;
    }
}
