package qmyx.swipeback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.r0adkll.slidr.widget.SliderPanel;

import qmyx.slideconfig.Listener;
import qmyx.slideconfig.OrderStatusCallback;

/**
 * Puts an activity's root or a single view inside a SliderPanel and returns the panel's default
 * interface.
 */
public final class Slidr {

    /**
     * Attach the slider to the activity without changing the status bar color
     *
     * @param activity   the target activity that should be sildr-a-fide
     * @return the panel's {@link OrderStatusCallback}
     */
    @NonNull
    public static OrderStatusCallback attachDefault(@NonNull Activity activity) {
        // -1 for both colors makes StatusBarColorListener skip tinting.
        return attachColor(activity, -1, -1);
    }

    /**
     * Attach the slider to the activity with the specified status bar colors
     *
     * @param activity   the target activity that should be sildr-a-fide
     * @param startColor the color of the statusbar at the start of the transition
     * @param endColor   the color of the statusbar at the end of the transition
     * @return the panel's {@link OrderStatusCallback}
     */
    @NonNull
    public static OrderStatusCallback attachColor(@NonNull Activity activity,
                                                  @ColorInt int startColor,
                                                  @ColorInt int endColor) {
        // No owner is given, so the color listener alone handles slide events.
        SliderPanel panel = createPanel(activity, null);
        panel.setOnPanelSlideListener(new StatusBarColorListener(activity, startColor, endColor));
        return panel.getDefaultInterface();
    }

    /**
     * Attach the slider to the activity with the given configuration, whose listener receives
     * the sliding events so that the activity can perform some custom handling
     *
     * @param activity           the target activity to be sildr-a-fide
     * @param panelSlideListener the configuration for the {@link SliderPanel} and its listener
     * @return the panel's {@link OrderStatusCallback}
     */
    @NonNull
    public static OrderStatusCallback attach(@NonNull Activity activity, @NonNull Listener panelSlideListener) {
        SliderPanel panel = createPanel(activity, panelSlideListener);
        panel.setOnPanelSlideListener(new ActivitySlideListener(activity, panelSlideListener));
        return panel.getDefaultInterface();
    }

    @NonNull
    private static SliderPanel createPanel(@NonNull Activity activity, @NonNull Listener panelOwner) {
        // Child 0 of the decor view is taken as the activity root, so it must exist; a second
        // attach would wrap the first panel.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        // Get activity's rootView
        View oldScreen = decorView.getChildAt(0);

        // remove it
        decorView.removeViewAt(0);

        // Create new slider container
        SliderPanel panel = new SliderPanel(activity, oldScreen, panelOwner);

        // Setup params with id's
        panel.setId(ResourceIds.Id.SLIDER_PANEL);
        oldScreen.setId(ResourceIds.Id.SLIDER_CONTENT);

        // Add the activity's root view to the container panel
        panel.addView(oldScreen);

        // Add the panel back to the activity
        decorView.addView(panel, 0);
        // The panel now takes the old root's place at index 0.
        return panel;
    }

    @NonNull
    public static OrderStatusCallback attachView(@NonNull View view, @NonNull Listener panelSlideListener) {

        // The view needs a ViewGroup parent; its layout params are reused, but the panel is
        // inserted at index 0, not the view's old position.
        ViewGroup parentView = (ViewGroup) view.getParent();
        ViewGroup.LayoutParams params = view.getLayoutParams();

        // remove it
        parentView.removeView(view);

        // Create new slider container
        SliderPanel panel = new SliderPanel(view.getContext(), view, panelSlideListener);

        // Setup params with id's
        panel.setId(ResourceIds.Id.SLIDER_PANEL);
        view.setId(ResourceIds.Id.SLIDER_CONTENT);

        // Add the view to the container panel
        panel.addView(view);

        // Add the panel to the parent view
        parentView.addView(panel, 0, params);


        // On close the view listener pops a fragment or finishes the activity.
        panel.setOnPanelSlideListener(new ViewSlideListener(view, panelSlideListener));

        return panel.getDefaultInterface();
    }
}
