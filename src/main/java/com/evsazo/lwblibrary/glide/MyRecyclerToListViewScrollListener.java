/*
 * Converts RecyclerView scroll callbacks into AbsListView.OnScrollListener calls, so code written
 * for list views can watch a RecyclerView. onScrolled works out the first visible position, the
 * visible count and the total count. It forwards them only when one of the three differs from the
 * last values it sent. Scroll states are mapped one to one onto the AbsListView constants. Both
 * forwarded calls pass null as the list view.
 */
package com.evsazo.lwblibrary.glide;

import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Converts RecyclerView scroll events into {@link AbsListView.OnScrollListener} callbacks.
 */
public class MyRecyclerToListViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Sent in place of a scroll state when RecyclerView reports a state that has no AbsListView
     * equivalent.
     */
    public static final int STATE_UNKNOWN = Integer.MIN_VALUE;

    private final AbsListView.OnScrollListener scrollListener;
    /**
     * These start at -1 so that the first onScrolled always reports: even an empty list gives a
     * count of 0, which differs from -1.
     */
    private int lastFirstVisible = -1;
    private int lastVisibleCount = -1;
    private int lastItemCount = -1;

    public MyRecyclerToListViewScrollListener(@NonNull AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The layout manager must be a LinearLayoutManager, or this cast throws. An adapter must
        // also be attached, because getItemCount is called on it below.
        LinearLayoutManager rLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int firstVisibleItem = rLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = rLayoutManager.findLastVisibleItemPosition();
        // The count is one more than the difference of the two positions: first 3 and last 7 give 5.
        // If nothing is visible, both are -1 and the count is 0.
        int visibleItemCount = firstVisibleItem == RecyclerView.NO_POSITION ? 0 : Math.abs(firstVisibleItem - lastVisibleItem) + 1;

        int totalItemCount = recyclerView.getAdapter().getItemCount();

        // Repeated scroll events that leave all three numbers unchanged are not forwarded.
        if (firstVisibleItem != lastFirstVisible || visibleItemCount != lastVisibleCount || totalItemCount != lastItemCount) {
            scrollListener.onScroll(null, firstVisibleItem, visibleItemCount, totalItemCount);
            lastFirstVisible = firstVisibleItem;
            lastVisibleCount = visibleItemCount;
            lastItemCount = totalItemCount;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int count;
        // IDLE maps to IDLE, DRAGGING to TOUCH_SCROLL and SETTLING to FLING. Any other value
        // becomes STATE_UNKNOWN.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                count = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                count = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                count = AbsListView.OnScrollListener.SCROLL_STATE_FLING;
                break;
            default:
                count = STATE_UNKNOWN;
        }

        scrollListener.onScrollStateChanged(null, count);
    }
}
