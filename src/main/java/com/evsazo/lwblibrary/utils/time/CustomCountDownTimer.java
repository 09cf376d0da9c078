package com.evsazo.lwblibrary.utils.time;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 可暂停的倒计时：每隔 countDownInterval 毫秒回调一次剩余时间，结束时回调 onFinish。
 * pause() 记下剩余时间，resume() 从剩余时间接着走，cancel() 停止且不再回调。
 */
public class CustomCountDownTimer {

    public interface Listener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /** The same listener under the name the video pages use. */
    public interface OnCountDownTimerListener extends Listener {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long countDownInterval;
    private final long startDelay;
    private long millisRemaining;
    private long stopTimeInFuture;
    private boolean running;
    private boolean paused;
    private Listener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                millisRemaining = 0;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            millisRemaining = left;
            if (listener != null) {
                listener.onTick(left);
            }
            handler.postDelayed(this, Math.min(countDownInterval, left));
        }
    };

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        this(millisInFuture, countDownInterval, 0L);
    }

    /**
     * @param startDelay milliseconds before the first tick after start()
     */
    public CustomCountDownTimer(long millisInFuture, long countDownInterval, long startDelay) {
        this.millisRemaining = Math.max(0L, millisInFuture);
        this.countDownInterval = Math.max(1L, countDownInterval);
        this.startDelay = Math.max(0L, startDelay);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts from the full time; does nothing while already running. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        paused = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + startDelay + millisRemaining;
        handler.postDelayed(tick, startDelay);
    }

    /** Keeps the remaining time; a stopped or finished timer is left as it is. */
    public void pause() {
        if (!running) {
            return;
        }
        millisRemaining = Math.max(0L, stopTimeInFuture - SystemClock.elapsedRealtime());
        running = false;
        paused = true;
        handler.removeCallbacks(tick);
    }

    /** Goes on from the time left at pause(). */
    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        running = true;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisRemaining;
        handler.post(tick);
    }

    public void cancel() {
        running = false;
        paused = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPaused() {
        return paused;
    }
}
