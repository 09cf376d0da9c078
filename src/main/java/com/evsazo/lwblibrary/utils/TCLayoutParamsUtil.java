package com.evsazo.lwblibrary.utils;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Layout params from sizes on the 750-px-wide design: each size is scaled to the screen width
 * (WRAP_CONTENT and MATCH_PARENT, being negative, pass unchanged); or params that keep a picture's
 * proportions: a width and the picture's width : height.
 */
public class TCLayoutParamsUtil {
    private static final float DESIGN_WIDTH = 750f;
    private static final TCLayoutParamsUtil INSTANCE = new TCLayoutParamsUtil();

    public static TCLayoutParamsUtil getInstance() {
        return INSTANCE;
    }

    public static TCLayoutParamsUtil getInstance(android.content.Context context) {
        return INSTANCE;
    }

    private static int scale(Activity activity, int size) {
        if (size < 0) {
            return size;
        }
        return Math.round(size * ScreenUtil.getScreenWidth(activity) / DESIGN_WIDTH);
    }

    public LinearLayout.LayoutParams getLLLayoutParams(Activity activity, int width, int height) {
        return new LinearLayout.LayoutParams(scale(activity, width), scale(activity, height));
    }

    public RelativeLayout.LayoutParams getRLLayoutParams(Activity activity, int width, int height) {
        return new RelativeLayout.LayoutParams(scale(activity, width), scale(activity, height));
    }

    public FrameLayout.LayoutParams getFLLayoutParams(Activity activity, int width, int height) {
        return new FrameLayout.LayoutParams(scale(activity, width), scale(activity, height));
    }

    /** width px wide, as high as ratioHeight / ratioWidth of it (1, 1 gives a square). */
    public LinearLayout.LayoutParams getLLLayoutParams(int width, int ratioWidth, int ratioHeight) {
        return new LinearLayout.LayoutParams(width, width * ratioHeight / ratioWidth);
    }

    /** As getLLLayoutParams(int, int, int), for a child of a RelativeLayout. */
    public RelativeLayout.LayoutParams getRLLayoutParams(int width, int ratioWidth, int ratioHeight) {
        return new RelativeLayout.LayoutParams(width, width * ratioHeight / ratioWidth);
    }
}
