package com.evsazo.lwblibrary.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 能感知软键盘的 RelativeLayout：高度因键盘收缩超过阈值时回调 inputMethodPop，恢复时回调 inputMethodHide；
 * 另外把自身挂到窗口、离开窗口告诉 OnWindowListener。
 */
public class CustomRelativeLayout extends RelativeLayout {

    /** Height change (px) that counts as the keyboard opening or closing. */
    private static final int KEYBOARD_THRESHOLD = 150;

    public interface ResizeListener {
        void inputMethodPop();

        void inputMethodHide();
    }

    public interface OnWindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    private ResizeListener resizeListener;
    private OnWindowListener windowListener;

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setResizeListener(ResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public void setOnWindowListener(OnWindowListener windowListener) {
        this.windowListener = windowListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeListener == null || oldh == 0) {
            return;
        }
        if (oldh - h > KEYBOARD_THRESHOLD) {
            resizeListener.inputMethodPop();
        } else if (h - oldh > KEYBOARD_THRESHOLD) {
            resizeListener.inputMethodHide();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (windowListener != null) {
            windowListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windowListener != null) {
            windowListener.onDetachedFromWindow();
        }
    }
}
