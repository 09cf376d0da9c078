/*
 * Flows children left to right, separated by horizontalSpacing, and starts a new row, offset by
 * verticalSpacing, when a child no longer fits. A positive maxRows caps the number of rows; the
 * default of -1 means no cap. onMeasure estimates the height as the first child's height plus, for
 * each wrap, the height of the child that wrapped. onLayout places children by tracking the width
 * left in the current row. Only the two-argument constructor reads attributes; the one-argument
 * form keeps zero spacing and no cap.
 */
package com.evsazo.lwblibrary.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evsazo.lwblibrary.ResourceIds;

/**
 * 定宽换行的流集合
 */
public class UnevenLayout extends ViewGroup {
    private int maxRows = -1;
    private int horizontalSpacing;
    private int verticalSpacing;

    private int measuredRows = 0;
    /**
     * Both row counters are reset at the start of their pass and count wraps, so the first row is
     * row 0.
     */
    private int layoutRows = 0;

    public UnevenLayout(Context context) {
        super(context);
    }

    public UnevenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                ResourceIds.Styleable.unevenAttrs, 0, 0);
        horizontalSpacing = (int) array.getDimension(
                ResourceIds.Styleable.unevenHorizontalSpacing, 0);
        verticalSpacing = (int) array.getDimension(
                ResourceIds.Styleable.unevenVerticalSpacing, 0);
        maxRows = array.getInt(ResourceIds.Styleable.unevenMaxRows, -1);
        array.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows = 0;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int width = r - l;
        // Remaining width in the current row, shrinking as children are placed.
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With width 300, no padding, spacing 10 and 120px children, the remaining width goes
            // 300, 170, 40; the third child then wraps.
            if (child.getMeasuredWidth() <= availableWidth) {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + horizontalSpacing;
                availableWidth -= child.getMeasuredWidth() + horizontalSpacing;
            } else {
                layoutRows++;
                if (maxRows > 0) {
                    // Once the cap is reached, a wrapping child gets no layout call, and x, y and
                    // the remaining width stay put. A later, narrower child can still land in the
                    // last row.
                    if (layoutRows >= maxRows) {
                        continue;
                    }
                    x = getPaddingLeft();
                    // The new row's offset uses the wrapping child's own height, not the tallest
                    // child of the previous row.
                    y += child.getMeasuredHeight() + verticalSpacing;
                    child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                    x += child.getMeasuredWidth() + horizontalSpacing;
                    // x already includes this child and the spacing, so the remaining width is
                    // what is left to the right of it.
                    availableWidth = width - x - getPaddingRight();
                } else {
                    x = getPaddingLeft();
                    y += child.getMeasuredHeight() + verticalSpacing;
                    child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                    x += child.getMeasuredWidth() + horizontalSpacing;
                    availableWidth = width - x - getPaddingRight();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredRows = 0;
        int measuredHeight = 0;
        int rowWidth = 0;
        int maxRowWidth = 0;
        int childState = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (i == 0) {
                // The first row's height comes from the first child alone, plus vertical padding;
                // with no children the height stays 0 with no padding.
                measuredHeight = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            }
            int childWidth = child.getMeasuredWidth();
            // The first child of a row adds the horizontal padding; each later one adds the
            // spacing.
            rowWidth += (rowWidth == 0 ? getPaddingLeft() + getPaddingRight() : horizontalSpacing)
                    + childWidth;
            if (rowWidth > MeasureSpec.getSize(widthMeasureSpec)) {
                measuredRows++;
                // The wrapping child opens the new row, so its width plus padding starts the next
                // sum.
                rowWidth = getPaddingLeft() + getPaddingRight() + childWidth;
                if (maxRows > 0) {
                    // Height is added only while the wrap count is below maxRows, matching layout;
                    // with maxRows 2, the first wrap adds a row and later wraps add nothing.
                    if (measuredRows < maxRows) {
                        measuredHeight += child.getMeasuredHeight() + verticalSpacing;
                    }
                } else {
                    measuredHeight += child.getMeasuredHeight() + verticalSpacing;
                }
            }
            maxRowWidth = Math.max(maxRowWidth, rowWidth);
            childState = combineMeasuredStates(childState, child.getMeasuredState());
        }

        // Clamps to the spec and carries the children's too-small flags; the height flags are
        // shifted into the height state bits.
        int width = resolveSizeAndState(maxRowWidth, widthMeasureSpec, childState);
        int height = resolveSizeAndState(measuredHeight, heightMeasureSpec,
                childState << MEASURED_HEIGHT_STATE_SHIFT);
        setMeasuredDimension(width, height);
    }
}
