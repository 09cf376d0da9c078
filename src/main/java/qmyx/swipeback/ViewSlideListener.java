/*
 * Passes the slide, opened and state events of a panel wrapping a single view on to the owner's
 * slide listener; no status bar is tinted. On close, unless that listener returns true from
 * onSlideClosed, the view's FragmentActivity goes back one step. It pops the support fragment back
 * stack when that stack has entries, and finishes the activity without animation when it is empty.
 */
package qmyx.swipeback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.r0adkll.slidr.widget.SliderPanel;

import qmyx.slideconfig.Listener;

class ViewSlideListener implements SliderPanel.OnPanelSlideListener {

    private final View view;
    private final Listener panelOwner;

    ViewSlideListener(@NonNull View view, @NonNull Listener panelOwner) {
        this.view = view;
        this.panelOwner = panelOwner;
    }

    @Override
    public void onSlideChange(float percent) {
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

        if (!intercepted) {
            // If the view's context is not a FragmentActivity, an unclaimed close does nothing at
            // all.
            if (this.view.getContext() instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) this.view.getContext();
                // A count of zero means there is no fragment transaction to pop, so the activity
                // itself closes. With two entries, popBackStack removes only the top entry and the
                // activity stays open.
                if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    activity.getSupportFragmentManager().popBackStack();
                }

            }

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

}
