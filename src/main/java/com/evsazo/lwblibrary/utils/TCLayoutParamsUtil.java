package com.evsazo.lwblibrary.utils;

import android.widget.LinearLayout;

/**
 * Layout params that keep a picture's proportions: a width and the picture's width : height.
 */
public class TCLayoutParamsUtil {

    private static final TCLayoutParamsUtil INSTANCE = new TCLayoutParamsUtil();

    public static TCLayoutParamsUtil getInstance() {
        return INSTANCE;
    }

    /** width px wide, as high as ratioHeight / ratioWidth of it (1, 1 gives a square). */
    public LinearLayout.LayoutParams getLLLayoutParams(int width, int ratioWidth, int ratioHeight) {
        return new LinearLayout.LayoutParams(width, width * ratioHeight / ratioWidth);
    }
}
