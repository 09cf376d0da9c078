package com.evsazo.lwblibrary.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

/**
 * A list that tells its listener, as it scrolls, how far its content has moved: 0 at the top,
 * negative as the list scrolls down (the older mall tab moves its search bar by it).
 */
public class CustomRecycleView extends LRecyclerView {

    public interface ScrollListener {
        void onScroll(float scrollY);
    }

    private ScrollListener listener;
    private int scrolledY;

    public CustomRecycleView(Context context) {
        super(context);
    }

    public CustomRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledY = canScrollVertically(-1) ? Math.max(0, scrolledY + dy) : 0;
        if (listener != null) {
            listener.onScroll(-scrolledY);
        }
    }
}
