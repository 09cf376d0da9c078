package com.evsazo.lwblibrary.statistical.tracker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A NestedScrollView that hands its scroll changes to any number of listeners (the page tracker
 * adds one).
 */
public class AdvanceNestedScrollView extends NestedScrollView {

    private final List<NestedScrollView.OnScrollChangeListener> onScrollChangeListeners = new ArrayList<>();

    public AdvanceNestedScrollView(Context context) {
        super(context);
        init();
    }

    public AdvanceNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvanceNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            for (NestedScrollView.OnScrollChangeListener listener : new ArrayList<>(onScrollChangeListeners)) {
                listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    /** Listeners added here all hear every scroll; setOnScrollChangeListener replaces them. */
    @Override
    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        onScrollChangeListeners.clear();
        if (listener != null) {
            onScrollChangeListeners.add(listener);
        }
    }

    public void addOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        if (listener != null && !onScrollChangeListeners.contains(listener)) {
            onScrollChangeListeners.add(listener);
        }
    }

    public List<NestedScrollView.OnScrollChangeListener> getOnScrollChangeListeners() {
        return onScrollChangeListeners;
    }
}
