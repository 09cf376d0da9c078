/*
 * Passes the panel's slide events on to the owner's slide listener, when one is set. It keeps the
 * parent's status-bar tinting, which draws its colors from the owner. An activity closes only when
 * that listener does not claim the close event.
 */
package qmyx.swipeback;

import android.app.Activity;

import androidx.annotation.NonNull;

import qmyx.slideconfig.Listener;

class ActivitySlideListener extends StatusBarColorListener {

    private final Listener panelOwner;

    ActivitySlideListener(@NonNull Activity activity, @NonNull Listener panelOwner) {
        // The two -1 values stored by the parent are never read, because both color getters below
        // are overridden to return the owner's colors.
        super(activity, -1, -1);
        this.panelOwner = panelOwner;
    }

    @Override
    public void onSlideChange(float percent) {
        // The super call runs first, so the status bar is already tinted for this percent before
        // the owner's listener sees it.
        super.onSlideChange(percent);
        if (this.panelOwner.getSlideListener() != null) {
            this.panelOwner.getSlideListener().onSlideChange(percent);
        }
    }

    @Override
    public void OooO0O0() {
        // Only close activity if we are not trying to intercept the event
        boolean intercepted = false;
        if (this.panelOwner.getSlideListener() != null) {
            intercepted = this.panelOwner.getSlideListener().onSlideClosed();
        }

        // The parent's close handling, which finishes the activity, runs only when onSlideClosed
        // returned false or no listener is set.
        if (!intercepted) {
            super.OooO0O0();
        }

    }

    @Override
    public void OooO0OO() {
        if (this.panelOwner.getSlideListener() != null) {
            this.panelOwner.getSlideListener().onSlideOpened();
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (this.panelOwner.getSlideListener() != null) {
            this.panelOwner.getSlideListener().onSlideStateChanged(state);
        }
    }

    @Override
    protected int getEndColor() {
        return this.panelOwner.getEndColor();
    }

    @Override
    protected int getStartColor() {
        return this.panelOwner.getStartColor();
    }
}
