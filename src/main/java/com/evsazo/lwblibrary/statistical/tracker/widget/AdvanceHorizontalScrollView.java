package com.evsazo.lwblibrary.statistical.tracker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A HorizontalScrollView that hands its scroll changes to any number of listeners (the page tracker adds one).
 */
public class AdvanceHorizontalScrollView extends HorizontalScrollView {

    private final List<View.OnScrollChangeListener> onScrollChangeListeners = new ArrayList<>();

    public AdvanceHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public AdvanceHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvanceHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            for (View.OnScrollChangeListener listener : new ArrayList<>(onScrollChangeListeners)) {
                listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    /** Listeners added here all hear every scroll; setOnScrollChangeListener replaces them. */
    @Override
    public void setOnScrollChangeListener(View.OnScrollChangeListener listener) {
        onScrollChangeListeners.clear();
        if (listener != null) {
            onScrollChangeListeners.add(listener);
        }
    }

    public void addOnScrollChangeListener(View.OnScrollChangeListener listener) {
        if (listener != null && !onScrollChangeListeners.contains(listener)) {
            onScrollChangeListeners.add(listener);
        }
    }

    public List<View.OnScrollChangeListener> getOnScrollChangeListeners() {
        return onScrollChangeListeners;
    }
}
