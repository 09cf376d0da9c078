/*
 * Starts a one-shot or patterned vibration through the system Vibrator, and keeps the last
 * Vibrator in a static field so stop() can cancel it.
 */
package com.evsazo.lwblibrary.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrateHelp {
    /**
     * Replaced by each start call. Stays null until one succeeds, and while it is null stop() does
     * nothing.
     */
    private static Vibrator vibrator;

    /**
     * 震动式样单一（震动时间）毫秒为单位
     *
     * @param context
     * @param millTime 震动时间
     */
    public static void vSimple(Context context, int millTime) {
        try {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(millTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 震动式样复杂(震动频率序列)
     *
     * @param context
     * @param timePaters 震动式样（代表：震动、停止、震动、停止、震动、停止。。。）
     * @param repeat
     */
    public static void vComplicated(Context context, long[] timePaters, int repeat) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Unlike vSimple, any failure here propagates to the caller.
        vibrator.vibrate(timePaters, repeat);
    }

    /**
     * 终止震动
     */
    public static void stop() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
