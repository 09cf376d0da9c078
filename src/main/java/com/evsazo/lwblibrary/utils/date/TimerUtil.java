package com.evsazo.lwblibrary.utils.date;

import android.os.Handler;
import android.os.Looper;

/**
 * A seconds countdown: each second it lowers {@link #getTime()} and tells its listener, and at 0 it
 * stops and says so. A start after the end counts again from the last time that was set.
 */
public class TimerUtil {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int time;
    private int duration;
    private TaskListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time <= 0) {
                time = 0;
                if (listener != null) {
                    listener.endTime();
                }
            } else {
                if (listener != null) {
                    listener.loadingTime();
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
        this.duration = time;
    }

    public void setTaskListener(TaskListener listener) {
        this.listener = listener;
    }

    public void startTimer() {
        handler.removeCallbacks(tick);
        if (time <= 0) {
            time = duration;
        }
        handler.postDelayed(tick, 1000);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }

    public interface TaskListener {
        void loadingTime();

        void endTime();
    }
}
