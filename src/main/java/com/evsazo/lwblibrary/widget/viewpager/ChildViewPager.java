/*
 * A ViewPager meant to sit inside a horizontally scrolling parent. It keeps the parent from
 * intercepting while the finger drags within its pages and lets the parent take over only when the
 * drag pushes past the first or last page. All decisions happen before the normal ViewPager
 * dispatch, which always runs afterwards.
 */
package com.evsazo.lwblibrary.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.evsazo.lwblibrary.utils.LogUtil;

public class ChildViewPager extends ViewPager {
    int startRawX;
    int lastOffset;
    boolean intercept = false;


    public ChildViewPager(@NonNull Context context) {
        super(context);
    }

    public ChildViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }


    //通过dispatchTouchEvent优先分发滑动事件，判断到底是要ViewPager还是父布局滑动
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before an adapter is set there are no pages, so the touch is handled as on an empty pager.
        int itemCount = getAdapter() == null ? 0 : getAdapter().getCount();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://按下时记录起点，先不让父布局拦截
                startRawX = (int) ev.getRawX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE://拿到当前x轴距离
                // Measured in screen coordinates from the down point: with three pages and page 2
                // showing, dragging from x 500 to 420 gives an offset of -80, so the parent may
                // intercept; dragging the other way keeps it blocked.
                int offset = (int) ev.getRawX() - startRawX;

                int currentItem = getCurrentItem();
                if (currentItem == itemCount - 1 && offset < 0 ) {//最后一页继续左滑，交给父布局
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (currentItem == 0 && offset > 0) {//第一页继续右滑，交给父布局
                    LogUtil.Companion.getInstance().d("==2");
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    LogUtil.Companion.getInstance().d("==3");
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;
            case MotionEvent.ACTION_CANCEL://这个动作和手抬起是一样的
                // Every gesture end releases the parent, so the next gesture starts without the
                // block.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP://手抬起操作
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

}
