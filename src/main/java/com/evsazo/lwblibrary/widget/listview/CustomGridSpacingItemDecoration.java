package com.evsazo.lwblibrary.widget.listview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces a grid's items: horizontalSpacing between items side by side, verticalSpacing between
 * rows; with includeEdge the same space goes around the outer edge too.
 */
public class CustomGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public CustomGridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean first = position == 0;
        outRect.left = first && !includeEdge ? 0 : horizontalSpacing;
        outRect.top = includeEdge ? verticalSpacing : 0;
        outRect.bottom = includeEdge ? verticalSpacing : 0;
    }
}
