/*
 * A ViewPager that, once it has more than one child view, blocks parent interception from the down
 * event through every move and releases it when the finger lifts or the gesture is cancelled. In
 * that case its onTouchEvent claims every event.
 */
package com.evsazo.lwblibrary.widget.viewpager;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.evsazo.lwblibrary.utils.LogUtil;

/**
 * 触摸过程中不让父布局拦截事件的 ViewPager。
 */
public class CustomAndParentViewpager extends ViewPager {
    // 计算差值的点
    PointF downPoint = new PointF();
    // 当前触摸点
    PointF movePoint = new PointF();

    public CustomAndParentViewpager(Context context) {
        super(context);
    }

    public CustomAndParentViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With zero or one child view, the default handling runs and the parent stays free to
        // intercept.
        if ( getChildCount() <= 1 ) {
            return super.onTouchEvent(ev);
        }
        movePoint.x = ev.getX();
        movePoint.y = ev.getY();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
            //按下的时候拦截父布局，然后记录初始点。
            getParent().requestDisallowInterceptTouchEvent(true);
        }


        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            LogUtil.Companion.getInstance().d("==2");
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
            LogUtil.Companion.getInstance().d("==3");
            getParent().requestDisallowInterceptTouchEvent(false);
            //手指抬起，如果移动位置==原始位置 则是 一次单纯的点击事件。
            if(downPoint.x == movePoint.x && downPoint.y == movePoint.y){
                // At this point movePoint holds the up or cancel position, so a lift exactly where
                // the finger went down returns without passing the event to the pager.
                return true;
            }
        }
        super.onTouchEvent(ev);
        return true;
    }


}
