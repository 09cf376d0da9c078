/*
 * A ViewFlipper whose children come from a ListAdapter. Each rebuild removes all children, adds
 * one view per adapter item and starts flipping, so one child shows at a time and slides to the
 * next every flipInterval milliseconds. A registered DataSetObserver rebuilds on any change or
 * invalidation. Attributes set the interval (default 2000 ms) and an animation duration (default
 * 500 ms), which is applied only when durationEnabled is set.
 */
package com.evsazo.lwblibrary.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;
import android.widget.ViewFlipper;

import com.evsazo.lwblibrary.ResourceIds;

/**
 * 垂直滚动布局
 */
public class VerticalScrollLayout extends ViewFlipper {
    private ListAdapter adapter;
    private boolean durationEnabled = false;
    private int flipInterval = 2000;
    private int animDuration = 500;

    public VerticalScrollLayout(Context context) {
        // Delegates with a null attribute set, so the defaults below apply.
        this(context, null);
    }

    public VerticalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs){
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.Styleable.flipperAttrs);
        animDuration = typedArray.getInt(ResourceIds.Styleable.flipperAnimDuration,animDuration);
        durationEnabled = typedArray.getBoolean(ResourceIds.Styleable.flipperDurationEnabled,false);
        flipInterval = typedArray.getInt(ResourceIds.Styleable.flipperInterval,flipInterval);
        typedArray.recycle();

        setFlipInterval(flipInterval);
        Animation animIn = AnimationUtils.loadAnimation(getContext(),ResourceIds.AnimIds.slideInAnim);
        Animation animOut = AnimationUtils.loadAnimation(getContext(),ResourceIds.AnimIds.slideOutAnim);
        // Without this flag, the durations defined in the animation resources are kept.
        if (durationEnabled) {
            animIn.setDuration(animDuration);
            animOut.setDuration(animDuration);
        }
        setInAnimation(animIn);
        setOutAnimation(animOut);
    }


    private void refreshViews() {
        // A null or empty adapter returns early, leaving the current children and any running flip
        // as they are.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        removeAllViews();

        for (int i = 0; i < adapter.getCount(); ++i) {
            // No view is recycled: every rebuild asks the adapter for fresh views.
            View view = adapter.getView(i, null, this);
            if (view == null) {
                throw new NullPointerException("View can't be null");
            }
            addView(view);
        }


        // Flipping restarts after every rebuild, starting from the newly added children.
        startFlipping();

    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Detaching from the previous adapter stops its changes from rebuilding this view.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }

        refreshViews();

    }

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshViews();
        }

        @Override
        public void onInvalidated() {
            refreshViews();
        }
    };

}
