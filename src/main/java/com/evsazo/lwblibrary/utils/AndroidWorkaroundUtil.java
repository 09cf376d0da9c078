package com.evsazo.lwblibrary.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a screen's content above the soft keyboard when the window draws under a transparent status
 * bar (where adjustResize does not shrink it): the content's height follows the visible part of the
 * window.
 */
public class AndroidWorkaroundUtil {

    private final View content;
    private int usableHeightPrevious;

    private AndroidWorkaroundUtil(View content) {
        this.content = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    public static void assistActivity(View content) {
        if (content != null) {
            new AndroidWorkaroundUtil(content);
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow <= 0 || usableHeightNow == usableHeightPrevious) {
            return;
        }
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (params != null && usableHeightPrevious != 0) {
            params.height = usableHeightNow;
            content.requestLayout();
        }
        usableHeightPrevious = usableHeightNow;
    }
}
