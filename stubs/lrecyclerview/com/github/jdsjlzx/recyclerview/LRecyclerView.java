// Stand-in for LRecyclerView (com.github.jdsjlzx.recyclerview.LRecyclerView): a RecyclerView that
// pages. With an LRecyclerViewAdapter it shows a LoadingFooter under the rows, asks its
// OnLoadMoreListener for the next page when the last row shows while scrolling, shows the empty
// view when there are no rows, and tells an LScrollListener the scroll direction and distance.
// Pull-to-refresh is done by the pages' own refresh layouts; setPullRefreshEnabled only records it.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.view.LoadingFooter;

public class LRecyclerView extends RecyclerView {

    /** Told the scroll direction, the distance scrolled from the top and the scroll state. */
    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        /** distanceX, distanceY: how far the list has scrolled from its start. */
        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean noMore;
    private boolean loadingData;
    private LoadingFooter loadMoreFooter;
    private LRecyclerViewAdapter wrapAdapter;
    private OnLoadMoreListener loadMoreListener;
    private OnRefreshListener refreshListener;
    private LScrollListener scrollListener;
    private View emptyView;
    private int scrolledX;
    private int scrolledY;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadingData = false;
            showFooterState();
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public LRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadMoreFooter = new LoadingFooter(context);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.unregisterAdapterDataObserver(dataObserver);
            wrapAdapter.setLoadMoreView(null);
        }
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        super.setAdapter(adapter);
        if (wrapAdapter != null) {
            wrapAdapter.registerAdapterDataObserver(dataObserver);
            wrapAdapter.setLoadMoreView(loadMoreEnabled ? loadMoreFooter : null);
            wrapAdapter.fitLayoutManager(getLayoutManager());
        }
        updateEmptyView();
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (wrapAdapter != null) {
            wrapAdapter.fitLayoutManager(layout);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingData = false;
        }
        if (wrapAdapter != null) {
            wrapAdapter.setLoadMoreView(enabled ? loadMoreFooter : null);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    /** Replaces the load-more row; isDefault only tells the library's own footer from others. */
    public void setLoadMoreFooter(LoadingFooter footer, boolean isDefault) {
        loadMoreFooter = footer;
        showFooterState();
        if (wrapAdapter != null && loadMoreEnabled) {
            wrapAdapter.setLoadMoreView(footer);
        }
    }

    public void setLoadMoreFooter(LoadingFooter footer) {
        setLoadMoreFooter(footer, false);
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        loadMoreFooter.setLoadingHint(loading);
        loadMoreFooter.setNoMoreHint(noMore);
        loadMoreFooter.setNoNetWorkHint(noNetWork);
    }

    /** Colour resource ids of the progress indicator, the hint text and the row's background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        loadMoreFooter.setIndicatorColor(indicatorColor);
        loadMoreFooter.setHintTextColor(hintColor);
        loadMoreFooter.setViewBackgroundColor(backgroundColor);
    }

    /** true: the last page has come, the footer says so and no more pages are asked for. */
    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        showFooterState();
    }

    /** A page has come; fewer rows than pageSize means it was the last one. */
    public void refreshComplete(int pageSize) {
        loadingData = false;
        if (wrapAdapter != null && pageSize > 0) {
            noMore = wrapAdapter.getInnerAdapter().getItemCount() < pageSize;
        }
        showFooterState();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    private void showFooterState() {
        if (noMore) {
            loadMoreFooter.setState(LoadingFooter.State.NoMore);
        } else if (loadingData) {
            loadMoreFooter.setState(LoadingFooter.State.Loading);
        } else {
            loadMoreFooter.setState(LoadingFooter.State.Normal);
        }
    }

    private void updateEmptyView() {
        if (emptyView == null || wrapAdapter == null) {
            return;
        }
        boolean empty = wrapAdapter.getInnerAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledX = Math.max(0, scrolledX + dx);
        scrolledY = Math.max(0, scrolledY + dy);
        if (!canScrollVertically(-1)) {
            scrolledY = 0;
        }
        if (scrollListener != null) {
            if (dy > 0) {
                scrollListener.onScrollUp();
            } else if (dy < 0) {
                scrollListener.onScrollDown();
            }
            scrollListener.onScrolled(scrolledX, scrolledY);
        }
        if (dy > 0) {
            loadMoreIfAtEnd();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
        if (state == SCROLL_STATE_IDLE) {
            loadMoreIfAtEnd();
        }
    }

    /** Asks for the next page once the last row of the wrapped adapter is on screen. */
    private void loadMoreIfAtEnd() {
        if (wrapAdapter == null || loadMoreListener == null || !loadMoreEnabled || noMore || loadingData) {
            return;
        }
        int innerCount = wrapAdapter.getInnerAdapter().getItemCount();
        if (innerCount == 0) {
            return;
        }
        int lastRow = 1 + wrapAdapter.getHeaderViewsCount() + innerCount - 1;
        if (lastVisiblePosition() < lastRow) {
            return;
        }
        loadingData = true;
        showFooterState();
        loadMoreListener.onLoadMore();
    }

    private int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return NO_POSITION;
    }
}
