package com.evsazo.lwblibrary.widget.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout over the screen's content that slides a sheet view up from the bottom: tapping the
 * dimmed content (while touchable) or dismissSheet() slides it away again and tells the
 * dismissed-listeners.
 */
public class BottomSheetLayout extends FrameLayout {

    public interface OnSheetDismissedListener {
        void onDismissed(BottomSheetLayout bottomSheetLayout);
    }

    private static final long DURATION = 250L;

    private final List<OnSheetDismissedListener> dismissedListeners = new ArrayList<>();
    private final View dimView;
    private View sheetView;
    private boolean shouldDimContentView = true;
    private boolean touchable = true;
    private float peekSheetTranslation = -1f;

    public BottomSheetLayout(Context context) {
        this(context, null);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimView = new View(context);
        dimView.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        dimView.setOnClickListener(v -> {
            if (touchable) {
                dismissSheet();
            }
        });
    }

    public void showWithSheetView(View view) {
        if (sheetView != null) {
            removeView(sheetView);
        }
        removeView(dimView);
        sheetView = view;
        dimView.setVisibility(shouldDimContentView ? VISIBLE : INVISIBLE);
        addView(dimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams given = view.getLayoutParams();
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                given == null ? ViewGroup.LayoutParams.WRAP_CONTENT : given.height, Gravity.BOTTOM);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, params);
        float start = peekSheetTranslation > 0 ? peekSheetTranslation : getHeight();
        view.setTranslationY(start);
        view.animate().translationY(0).setDuration(DURATION).start();
    }

    public void dismissSheet() {
        final View view = sheetView;
        if (view == null) {
            return;
        }
        sheetView = null;
        view.animate().translationY(Math.max(getHeight(), view.getHeight())).setDuration(DURATION)
                .withEndAction(() -> {
                    removeView(view);
                    if (sheetView == null) {
                        removeView(dimView);
                        for (OnSheetDismissedListener listener : new ArrayList<>(dismissedListeners)) {
                            listener.onDismissed(this);
                        }
                    }
                }).start();
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    public View getSheetView() {
        return sheetView;
    }

    /** Where the sheet starts its slide from, in px from the top; the layout's height by default. */
    public void setPeekSheetTranslation(float peekSheetTranslation) {
        this.peekSheetTranslation = peekSheetTranslation;
    }

    public float getPeekSheetTranslation() {
        return peekSheetTranslation;
    }

    public void setShouldDimContentView(boolean shouldDimContentView) {
        this.shouldDimContentView = shouldDimContentView;
    }

    /** Whether a tap outside the sheet closes it. */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        dismissedListeners.add(listener);
    }
}
