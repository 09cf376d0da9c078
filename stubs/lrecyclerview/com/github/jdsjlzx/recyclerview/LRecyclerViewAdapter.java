// Stand-in for LRecyclerView (com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter): wraps an
// adapter, shows the refresh header (always position 0, no height while idle: pages refresh with
// their own layouts) and header views above its rows and footer views plus the load-more row below them,
// and reports clicks on the wrapped rows with their inner position.
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER_BASE = -2_000_000;
    private static final int TYPE_FOOTER_BASE = -3_000_000;
    private static final int TYPE_LOAD_MORE = -4_000_000;
    private static final int TYPE_REFRESH_HEADER = -5_000_000;

    private final RecyclerView.Adapter mInnerAdapter;
    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    private final ArrayList<View> footerViews = new ArrayList<>();
    private View loadMoreView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private RecyclerView recyclerView;

    /** Holds a header, footer or load-more view; rows of the wrapped adapter keep its holders. */
    private static final class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View view) {
            super(view);
        }
    }

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.mInnerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + firstRow(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + firstRow(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + firstRow(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + firstRow(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public ArrayList<View> getHeaderViews() {
        return mHeaderViews;
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    /** The adapter position of the wrapped adapter's first row: after the refresh header and the headers. */
    private int firstRow() {
        return 1 + mHeaderViews.size();
    }

    /** The row LRecyclerView shows under the list while paging; null shows none. */
    void setLoadMoreView(View view) {
        if (loadMoreView != view) {
            loadMoreView = view;
            notifyDataSetChanged();
        }
    }

    public boolean isHeader(int position) {
        return position >= 1 && position < firstRow();
    }

    /** True for footer views and the load-more row. */
    public boolean isFooter(int position) {
        return position >= firstRow() + mInnerAdapter.getItemCount() && position < getItemCount();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return firstRow() + mInnerAdapter.getItemCount() + footerViews.size() + (loadMoreView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = firstRow();
        if (position == 0) {
            return TYPE_REFRESH_HEADER;
        }
        if (position < headers) {
            return TYPE_HEADER_BASE + position - 1;
        }
        int inner = mInnerAdapter.getItemCount();
        if (position < headers + inner) {
            return mInnerAdapter.getItemViewType(position - headers);
        }
        int footer = position - headers - inner;
        if (footer < footerViews.size()) {
            return TYPE_FOOTER_BASE + footer;
        }
        return TYPE_LOAD_MORE;
    }

    @Override
    public long getItemId(int position) {
        int headers = firstRow();
        if (hasStableIds() && position >= headers && position < headers + mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemId(position - headers);
        }
        return RecyclerView.NO_ID;
    }

    private static View detached(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            View refreshHeader = new View(parent.getContext());
            refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new FixedViewHolder(refreshHeader);
        }
        if (viewType == TYPE_LOAD_MORE) {
            return new FixedViewHolder(detached(loadMoreView));
        }
        int header = viewType - TYPE_HEADER_BASE;
        if (header >= 0 && header < mHeaderViews.size()) {
            return new FixedViewHolder(detached(mHeaderViews.get(header)));
        }
        int footer = viewType - TYPE_FOOTER_BASE;
        if (footer >= 0 && footer < footerViews.size()) {
            return new FixedViewHolder(detached(footerViews.get(footer)));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof FixedViewHolder) {
            spanWholeRow(holder.itemView);
            return;
        }
        int innerPosition = position - firstRow();
        mInnerAdapter.onBindViewHolder(holder, innerPosition, payloads);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition() - firstRow();
                if (pos >= 0 && pos < mInnerAdapter.getItemCount()) {
                    onItemClickListener.onItemClick(v, pos);
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int pos = holder.getAdapterPosition() - firstRow();
                if (pos >= 0 && pos < mInnerAdapter.getItemCount()) {
                    onItemLongClickListener.onItemLongClick(v, pos);
                }
                return true;
            });
        }
    }

    /** In a staggered grid a header, footer or load-more row takes the whole width. */
    private void spanWholeRow(View view) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        StaggeredGridLayoutManager.LayoutParams staggered;
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            staggered = (StaggeredGridLayoutManager.LayoutParams) params;
        } else if (params != null) {
            staggered = new StaggeredGridLayoutManager.LayoutParams(params);
        } else {
            staggered = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        staggered.setFullSpan(true);
        view.setLayoutParams(staggered);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        fitLayoutManager(recyclerView.getLayoutManager());
    }

    /** In a grid a header, footer or load-more row takes the whole width. */
    void fitLayoutManager(RecyclerView.LayoutManager manager) {
        if (!(manager instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager grid = (GridLayoutManager) manager;
        GridLayoutManager.SpanSizeLookup innerLookup = grid.getSpanSizeLookup();
        if (innerLookup instanceof WholeRowLookup) {
            return;
        }
        grid.setSpanSizeLookup(new WholeRowLookup(grid, innerLookup));
    }

    private final class WholeRowLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup innerLookup;

        WholeRowLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup innerLookup) {
            this.grid = grid;
            this.innerLookup = innerLookup;
        }

        @Override
        public int getSpanSize(int position) {
            if (position == 0 || isHeader(position) || isFooter(position)) {
                return grid.getSpanCount();
            }
            return innerLookup == null ? 1 : innerLookup.getSpanSize(position - firstRow());
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }
}
