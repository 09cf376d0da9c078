package com.evsazo.lwblibrary.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

/**
 * A list that lays out all its rows at full height and leaves scrolling to the scroll view around it.
 */
public class CustomNoScrollRecycleView extends LRecyclerView {

    public CustomNoScrollRecycleView(Context context) {
        super(context);
    }

    public CustomNoScrollRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNoScrollRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
