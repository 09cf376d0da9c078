package com.evsazo.lwblibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

/**
 * Guard against double taps. isFastClick answers true when the tap may go on: the screen is still
 * open and the same view was not tapped within the last {@link #MIN_INTERVAL} ms.
 */
public class BtnClickUtil {

    public static final long MIN_INTERVAL = 500L;

    private static int lastViewId = 0;
    private static long lastClickTime = 0L;

    public static synchronized boolean isFastClick(Context context, View view) {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return false;
        }
        int viewId = view == null ? 0 : System.identityHashCode(view);
        long now = SystemClock.elapsedRealtime();
        if (viewId == lastViewId && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastViewId = viewId;
        lastClickTime = now;
        return true;
    }
}
