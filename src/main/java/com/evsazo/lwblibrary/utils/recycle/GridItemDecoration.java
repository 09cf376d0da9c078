package com.evsazo.lwblibrary.utils.recycle;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gaps of a grid (px): rowSpacing between rows, columnSpacing between columns and edgeSpacing at
 * the left and right edges, all columns as wide as each other. The first headerCount items (full
 * width headers) get no gaps.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final float rowSpacing;
    private final int spanCount;
    private final float columnSpacing;
    private final float edgeSpacing;
    private int headerCount;

    public GridItemDecoration(int rowSpacing, int spanCount, int columnSpacing, int edgeSpacing) {
        this((float) rowSpacing, spanCount, (float) columnSpacing, (float) edgeSpacing);
    }

    public GridItemDecoration(float rowSpacing, int spanCount, float columnSpacing, float edgeSpacing) {
        this.rowSpacing = rowSpacing;
        this.spanCount = Math.max(1, spanCount);
        this.columnSpacing = columnSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // every column gives up the same width: (2 edges + gaps) / spanCount
        float total = 2 * edgeSpacing + (spanCount - 1) * columnSpacing;
        float each = total / spanCount;
        float left = edgeSpacing + column * (columnSpacing - each);
        outRect.left = Math.round(left);
        outRect.right = Math.round(each - left);
        outRect.top = position < spanCount ? 0 : Math.round(rowSpacing);
    }
}
