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
 * A sheet host: the sheet view is shown over this layout's content, anchored at the bottom, with
 * the content dimmed behind it unless told otherwise. A tap on the area around the sheet
 * dismisses it while the sheet is touchable.
 */
public class BottomSheetLayout extends FrameLayout {

    public interface OnSheetDismissedListener {
        void onDismissed(BottomSheetLayout bottomSheetLayout);
    }

    private final List<OnSheetDismissedListener> dismissedListeners = new ArrayList<>();
    private View sheetView;
    private View dimView;
    private boolean shouldDimContentView = true;
    private boolean touchable = true;
    private float peekSheetTranslation;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How far the sheet may rise; the sheet keeps its own height here. */
    public float getPeekSheetTranslation() {
        return peekSheetTranslation;
    }

    public void setPeekSheetTranslation(float peekSheetTranslation) {
        this.peekSheetTranslation = peekSheetTranslation;
    }

    public void setShouldDimContentView(boolean shouldDimContentView) {
        this.shouldDimContentView = shouldDimContentView;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        dismissedListeners.add(listener);
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    public void showWithSheetView(View view) {
        if (sheetView != null) {
            removeSheet();
        }
        View dim = new View(getContext());
        dim.setBackgroundColor(shouldDimContentView ? Color.parseColor("#80000000") : Color.TRANSPARENT);
        dim.setOnClickListener(v -> {
            if (touchable) {
                dismissSheet();
            }
        });
        addView(dim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LayoutParams lp = view.getLayoutParams() != null ? new LayoutParams(view.getLayoutParams())
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(view, lp);
        dimView = dim;
        sheetView = view;
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeSheet();
        for (OnSheetDismissedListener listener : new ArrayList<>(dismissedListeners)) {
            listener.onDismissed(this);
        }
    }

    private void removeSheet() {
        removeView(sheetView);
        removeView(dimView);
        sheetView = null;
        dimView = null;
    }
}
