package com.evsazo.lwblibrary.utils.time;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that can be paused and resumed: every interval the listener
 * hears the time left, and once at the end that it finished.
 */
public class CustomCountDownTimer {

    public interface Listener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private final long delay;
    private final long duration;
    private long remaining;
    private long endTime;
    private boolean running;
    private boolean paused;
    private Listener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
            if (remaining <= 0) {
                running = false;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(remaining);
            }
            handler.postDelayed(this, Math.min(interval, remaining));
        }
    };

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        this(millisInFuture, countDownInterval, 0);
    }

    /** delay: milliseconds before the first tick. */
    public CustomCountDownTimer(long millisInFuture, long countDownInterval, long delay) {
        this.remaining = millisInFuture;
        this.duration = millisInFuture;
        this.interval = Math.max(1, countDownInterval);
        this.delay = Math.max(0, delay);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        paused = false;
        remaining = duration;
        endTime = SystemClock.elapsedRealtime() + remaining + delay;
        handler.postDelayed(tick, delay);
    }

    public synchronized void pause() {
        if (!running) {
            return;
        }
        remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
        running = false;
        paused = true;
        handler.removeCallbacks(tick);
    }

    public synchronized void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        running = true;
        endTime = SystemClock.elapsedRealtime() + remaining;
        handler.post(tick);
    }

    public synchronized void cancel() {
        running = false;
        paused = false;
        handler.removeCallbacks(tick);
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isRunning() {
        return running;
    }
}
