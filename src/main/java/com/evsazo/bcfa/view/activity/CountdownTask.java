/*
 * Runs a splash-ad countdown on a Timer. The start value comes from the ad bean's animation
 * execution time. Each tick hops to the UI thread, shows the number and decrements it, and at zero
 * it stops the timer and opens the main screen.
 */
package com.evsazo.bcfa.view.activity;

import android.widget.TextView;

import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean;

import java.util.TimerTask;

import kotlin.Pair;

class CountdownTask extends TimerTask {
    final WelcomeActivity welcomeActivity;
    final Pair pair;
    final TextView textView;
    int second;

    CountdownTask(WelcomeActivity welcomeActivity, Pair pair, TextView textView) {
        this.welcomeActivity = welcomeActivity;
        this.pair = pair;
        this.textView = textView;
        second = ((AdvertHomePageImageBean) pair.getFirst()).getAnimationExecutionTime();
    }

    @Override
    public void run() {
        welcomeActivity.runOnUiThread(() -> {
            textView.setText("" + second);
            // The number is shown before the decrement, so a start of 3 shows 3, 2, 1 and
            // navigates on the third tick, while a start of 0 or less shows that value once and
            // navigates at once.
            if (--second <= 0) {
                welcomeActivity.countdownTimer.cancel();
                welcomeActivity.startMainActivity(true);
            }
        });
    }
}
