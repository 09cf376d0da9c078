/*
 * Shows a countdown as two-digit hours, minutes and seconds in three inflated text views, driven
 * by an inner CountDownTimer subclass that ticks every 1000 ms. startCountDown resets the shared
 * fields and starts a new ticker. Each tick writes the time left into leftMillis, and the ticker
 * constructor reads that field, so a ticker rebuilt in onAttachedToWindow goes on from the last
 * tick. Detaching stops the ticker and records in stoppedOnDetach whether one was running. On
 * finish the display is zeroed, the ticker is cleared, MSG_FINISH goes to the optional Handler and
 * the optional LimitTimeListener is told.
 */
package com.evsazo.bcfa.util.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.utils.LogUtil;

import java.text.DecimalFormat;

public class CountDownView extends LinearLayout {
    /**
     * MSG_TICK is 273, the same value as the 0x111 that startCountDown sends and
     * onDetachedFromWindow removes; MSG_FINISH is sent when the ticker ends.
     */
    public final static int MSG_TICK = 273;
    public final static int MSG_FINISH = 274;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    private long totalMillis;//需要的时间
    private long leftMillis;//还剩下的时间
    private Handler handler;
    private CountDownTicker countDownTimer;
    private LimitTimeListener limitTimeListener = null;
    /** Set when onDetachedFromWindow stopped a running countdown, so onAttachedToWindow goes on with it. */
    private boolean stoppedOnDetach;
    public CountDownView(Context context) {
        super(context);
        initView(context);
    }

    public void startCountDown(long duration) {
        // The duration is in seconds, so 90 becomes 90000 ms.
        long countDownTime = duration * 1000;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Zeroing leftMillis before the ticker is built makes its constructor pick totalMillis,
        // not time left over from an earlier run.
        leftMillis = 0;
        totalMillis = countDownTime;
        countDownTimer = new CountDownTicker(countDownTime, 1000);
        countDownTimer.start();
        // Only one 0x111 message is sent, at start; the ticks themselves post nothing to the
        // handler.
        if (handler != null) {
            handler.sendEmptyMessage(0x111);
        }
    }

    public void stopCountDown() {
        if (null != countDownTimer) {
            LogUtil.Companion.getInstance().d("==stop");
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Clearing the flag keeps an explicit stop from being resumed on the next attach;
        // onDetachedFromWindow sets the flag again after calling this.
        stoppedOnDetach = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A ticker built while leftMillis is not 0 goes on from the time left at the last tick.
        if (stoppedOnDetach && countDownTimer == null) {
            // If the view detached before the first tick, leftMillis is still 0 and the ticker
            // restarts from the full totalMillis.
            countDownTimer = new CountDownTicker(leftMillis, 1000);
            countDownTimer.start();
        }
        stoppedOnDetach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The running state must be read before stopCountDown, which nulls the ticker and clears
        // stoppedOnDetach.
        boolean running = countDownTimer != null;
        stopCountDown();
        stoppedOnDetach = running;
        if (null != handler) {
            handler.removeMessages(0x111);
        }
    }

    private void initView(Context context) {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_countdown_layout, this);
        hourView = (TextView) findViewById(cn.jiguang.imui.R.id.time_hour);
        minuteView = (TextView) findViewById(cn.jiguang.imui.R.id.time_hour2);
        secondView = (TextView) findViewById(cn.jiguang.imui.R.id.time_hour3);
    }

    private class CountDownTicker extends CountDownTimer {
        /**
         * The millisInFuture argument is not passed on; the length comes from leftMillis or
         * totalMillis, so those fields must be set before construction.
         */
        public CountDownTicker(long millisInFuture, long countDownInterval) {

            /** leftMillis == 0：第一次倒计时
             leftMillis != 0：非第一次，之前暂停过，leftMillis用来记录前一次剩余的时间，把这次传给onTick里面去管理*/

            super(0L == leftMillis ? totalMillis : leftMillis, countDownInterval);
        }

        private void setTimeText(TextView textView, int value) {
            // "#00" pads to at least two digits: 5 becomes "05", and 12 stays "12".
            DecimalFormat formatter = new DecimalFormat("#00");
            String data = formatter.format(value);
            textView.setText(data);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // This is also the value getLeftTime returns and the resume point after a detach.
            leftMillis=millisUntilFinished; //存剩余的时间
            // Example: 3725000 ms is 3725 s, giving 5 seconds, 2 minutes and 1 hour. Hours wrap at
            // 24, so 90000 s (25 h) shows as 01:00:00.
            int seconds = (int) ((millisUntilFinished / 1000) % 60);
            int minutes = (int) (((millisUntilFinished / 1000) / 60) % 60);
            int hour = (int) ((((millisUntilFinished / 1000) / 60) / 60) % 24);
            long day = (((millisUntilFinished / 1000) / 60) / 60) / 24;


            setTimeText(hourView, hour);
            setTimeText(minuteView, minutes);
            setTimeText(secondView, seconds);


        }

        @Override
        public void onFinish() {
            //在这里进行倒计时结束后提示UI的动作
            hourView.setText("00");
            minuteView.setText("00");
            secondView.setText("00");
            // Nulling the ticker lets stopCountDown and onAttachedToWindow see that nothing is
            // running, and lets startCountDown begin again.
            countDownTimer = null;
            if(null != handler)
                handler.sendEmptyMessage(MSG_FINISH);
            if(limitTimeListener!=null){
                limitTimeListener.onTimeUp(true);
            }

        }
    }

    public void dispatchWindowVisibilityChanged(int visibility) {
        super.dispatchWindowVisibilityChanged(visibility);

    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Milliseconds left as of the last tick; 0 after startCountDown until the first tick runs.
     */
    public long getLeftTime() {
        return leftMillis;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Constructor used when the view is inflated from layout XML; both constructors build the same
     * child views through initView.
     */
    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setOnLimitTimeListener(LimitTimeListener limitTimeListener){
        this.limitTimeListener=limitTimeListener;
    }

    /**
     * onFinish always passes true.
     */
    public interface LimitTimeListener{
        void onTimeUp(boolean limitTime);
    }
}
