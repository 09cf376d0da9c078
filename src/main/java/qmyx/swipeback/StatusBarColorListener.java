/*
 * Tints the activity's status bar between a start color and an end color as the panel slides. When
 * the panel closes, it finishes the activity with no exit animation. Opened and state-change
 * events are ignored. Subclasses may override the two color getters, and -1 for either color turns
 * tinting off.
 */
package qmyx.swipeback;

import android.animation.ArgbEvaluator;
import android.app.Activity;

import androidx.annotation.ColorInt;

import com.r0adkll.slidr.widget.SliderPanel;

class StatusBarColorListener implements SliderPanel.OnPanelSlideListener {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private final Activity activity;
    private final int startColor;
    private final int endColor;

    StatusBarColorListener(Activity activity, @ColorInt int startColor, @ColorInt int endColor) {
        this.activity = activity;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void onSlideChange(float percent) {
        if (hasColors()) {
            // ArgbEvaluator blends the two ARGB values, so percent 0 gives the start color and 1
            // gives the end color. Its Object result is unboxed by the int cast.
            int color = (int) this.evaluator.evaluate(percent, getStartColor(), getEndColor());
            this.activity.getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public void OooO0O0() {
        this.activity.finish();
        // This call comes right after finish, so the closing activity plays no transition
        // animation.
        this.activity.overridePendingTransition(0, 0);
    }

    @Override
    public void OooO0OO() {
        // Unused
    }

    @Override
    public void onStateChanged(int state) {
        // Unused
    }

    protected boolean hasColors() {
        // Both colors must be set; for example, attachDefault's -1, -1 makes this return false,
        // and onSlideChange then leaves the status bar alone.
        return getStartColor() != -1 && getEndColor() != -1;
    }

    protected int getEndColor() {
        return endColor;
    }

    protected int getStartColor() {
        return startColor;
    }
}
