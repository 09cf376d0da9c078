/*
 * A RelativeLayout that watches the touch events going to its children and never takes them over.
 * On a press it records the raw screen coordinates and the local coordinates. On a move it
 * compares how far the pointer has travelled from the raw press point against the system touch
 * slop. Every path returns false, so children always receive the full gesture. The distance checks
 * only decide which return is reached.
 */
package com.evsazo.lwblibrary.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.evsazo.lwblibrary.utils.LogUtil;

import xyz.doikki.videoplayer.util.PlayerUtils;

public class CustomTouchRelativeLayout extends RelativeLayout {

    private OnRelaClickListener listener;
    private int downRawX;
    private int downRawY;
    private int downY;
    private int downX;

    public CustomTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtil.Companion.getInstance().i("==onInterceptTouchEvent ev"+ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                downX = (int) ev.getX();//存储按下去时的坐标值
                // The stored local y is offset by the status bar height from PlayerUtils, so it is
                // not the plain view-relative y.
                downY = (int) (ev.getY()+PlayerUtils.getStatusBarHeight(getContext()));//存储按下去时的坐标值
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances use raw screen coordinates, so moving or scrolling this view during
                // the gesture does not change them.
                float moveDistanceX = Math.abs(ev.getRawX() - downRawX);
                float moveDistanceY = Math.abs(ev.getRawY() - downRawY);

                // 水平滑动超过一定距离
                if (moveDistanceX > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return false;// 不拦截事件
                } else {
                    if (moveDistanceY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    }
                    break;
                }
        }

        return false;//默认不拦截事件
    }

    public CustomTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTouchRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Only stores the callback; passing null clears it.
     */
    public void setOnRelaClicklistener(OnRelaClickListener onRelaClicklistener) {
        listener = onRelaClicklistener;
    }

    public interface OnRelaClickListener {
        void onRelaClick(boolean b);
    }
}
