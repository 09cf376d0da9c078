/*
 * Gives layout code one set of measurements that do not depend on the axis, so the same logic can
 * place children in rows or in columns. A factory picks one of two anonymous subclasses by
 * orientation: the horizontal one reads width, left and right padding, and left and right margins,
 * while the vertical one reads height, top and bottom. Methods ending in InOther measure the cross
 * axis instead. Each instance also keeps one total-space reading, so calling recordTotalSpace and
 * later getTotalSpaceChange reports how far the usable space grew or shrank between the two calls.
 */
package qmyx.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

public abstract class LayoutOrientationHelper {
	/**
	 * Marks that recordTotalSpace has not yet run for this instance.
	 */
	private static final int           UNDEFINED          = Integer.MIN_VALUE;
	public static final  int           VERTICAL           = RecyclerView.VERTICAL;
	public static final  int           HORIZONTAL         = RecyclerView.HORIZONTAL;
	private              int           lastTotalSpace     = UNDEFINED;
	/**
	 * Scratch rectangle that getTransformedBoundingBox overwrites on every transformed-bounds
	 * call; only one edge of it is read back each time.
	 */
	final                Rect          tmpRect            = new Rect();
	protected final      LayoutManager layoutManager;

	/**
	 * Any orientation other than the two constants falls out of the switch and reaches the
	 * IllegalArgumentException.
	 */
	public static LayoutOrientationHelper createOrientationHelper(LayoutManager layoutManager, int orientation) {
		switch (orientation) {
			case HORIZONTAL:
				return createHorizontalHelper(layoutManager);
			case VERTICAL:
				return createVerticalHelper(layoutManager);
		}
		throw new IllegalArgumentException("invalid orientation");
	}

	/**
	 * Because this is the only constructor and it is private, the two anonymous subclasses created
	 * in this class are the only implementations.
	 */
	private LayoutOrientationHelper(LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public static LayoutOrientationHelper createHorizontalHelper(final LayoutManager layoutManager) {
		return new LayoutOrientationHelper(layoutManager) {
			@Override
			public int getEndAfterPadding() {
				// Example: width 1080 with right padding 40 gives 1040, the far edge of the usable
				// space.
				return layoutManager.getWidth() - layoutManager.getPaddingRight();
			}

			@Override
			public int getEnd() {
				return layoutManager.getWidth();
			}

			@Override
			public int getEndPadding() {
				return layoutManager.getPaddingRight();
			}

			@Override
			public int getDecoratedMeasurement(View view) {
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
				// Example: a decorated measured width of 200, which already includes decoration
				// insets, with left and right margins of 8 and 12, gives 220 along x.
				return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
			}

			@Override
			public int getDecoratedMeasurementInOther(View view) {
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
				return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
			}

			@Override
			public int getDecoratedEnd(View view) {
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
				// Adding the right margin here and subtracting the left margin in
				// getDecoratedStart makes end minus start equal the margin-inclusive extent.
				return layoutManager.getDecoratedRight(view) + params.rightMargin;
			}

			@Override
			public int getDecoratedStart(View view) {
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
				return layoutManager.getDecoratedLeft(view) - params.leftMargin;
			}

			@Override
			public int getTransformedEndWithDecoration(View view) {
				// Passing true includes decoration insets. The box reflects the view's transform,
				// such as translation, whereas getDecoratedEnd uses the untransformed position.
				layoutManager.getTransformedBoundingBox(view, true, tmpRect);
				return tmpRect.right;
			}

			@Override
			public int getTransformedStartWithDecoration(View view) {
				layoutManager.getTransformedBoundingBox(view, true, tmpRect);
				return tmpRect.left;
			}

			@Override
			public int getTotalSpace() {
				// Example: width 1080 with left and right padding of 40 each gives 1000.
				return layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
			}

			@Override
			public int getTotalSpaceInOther() {

				return layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
			}

			@Override
			public int getMode() {
				// Returns the width MeasureSpec mode, so callers can tell whether the main-axis
				// size is exact, at most, or unspecified.
				return layoutManager.getWidthMode();
			}

			@Override
			public int getModeInOther() {
				return layoutManager.getHeightMode();
			}

			@Override
			public int getStartAfterPadding() {
				// Left padding is also the start coordinate of the usable space along x.
				return layoutManager.getPaddingLeft();
			}
		};
	}

	public static LayoutOrientationHelper createVerticalHelper(final LayoutManager layoutManager) {
		return new LayoutOrientationHelper(layoutManager) {
			@Override
			public int getEndAfterPadding() {
				// Example: height 1920 with bottom padding 60 gives 1860.
				return layoutManager.getHeight() - layoutManager.getPaddingBottom();
			}

			@Override
			public int getEnd() {
				return layoutManager.getHeight();
			}

			@Override
			public int getEndPadding() {
				return layoutManager.getPaddingBottom();
			}

			@Override
			public int getDecoratedMeasurement(View view) {
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
						.getLayoutParams();
				// Same sum as the horizontal case but taken along y: decorated height plus the top
				// and bottom margins.
				return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
						+ params.bottomMargin;
			}

			@Override
			public int getDecoratedMeasurementInOther(View view) {
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
						.getLayoutParams();
				return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
						+ params.rightMargin;
			}

			@Override
			public int getDecoratedEnd(View view) {
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
						.getLayoutParams();
				return layoutManager.getDecoratedBottom(view) + params.bottomMargin;
			}

			@Override
			public int getDecoratedStart(View view) {
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
						.getLayoutParams();
				return layoutManager.getDecoratedTop(view) - params.topMargin;
			}

			@Override
			public int getTransformedEndWithDecoration(View view) {
				layoutManager.getTransformedBoundingBox(view, true, tmpRect);
				return tmpRect.bottom;
			}

			@Override
			public int getTransformedStartWithDecoration(View view) {
				layoutManager.getTransformedBoundingBox(view, true, tmpRect);
				return tmpRect.top;
			}

			@Override
			public int getTotalSpace() {
				// Example: height 1920 with top padding 60 and bottom padding 60 gives 1800.
				return layoutManager.getHeight() - layoutManager.getPaddingTop()
						- layoutManager.getPaddingBottom();
			}

			@Override
			public int getTotalSpaceInOther() {
				return layoutManager.getWidth() - layoutManager.getPaddingLeft()
						- layoutManager.getPaddingRight();
			}

			@Override
			public int getMode() {
				return layoutManager.getHeightMode();
			}

			@Override
			public int getModeInOther() {
				return layoutManager.getWidthMode();
			}

			@Override
			public int getStartAfterPadding() {
				return layoutManager.getPaddingTop();
			}
		};
	}

	/**
	 * Gets the end after applying padding.
	 *
	 * @return The end of total space after applying the padding
	 * of the layout.
	 */
	abstract public int getEndAfterPadding();

	/**
	 * Gets the end of the total space.
	 *
	 * @return The end of total space.
	 */
	abstract public int getEnd();

	/**
	 * Padding at the trailing edge of the main axis: right padding when horizontal, bottom padding
	 * when vertical.
	 */
	abstract public int getEndPadding();

	abstract public int getDecoratedMeasurement(View view);

	abstract public int getDecoratedMeasurementInOther(View view);

	abstract public int getDecoratedEnd(View view);

	abstract public int getDecoratedStart(View view);

	abstract public int getTransformedEndWithDecoration(View view);

	abstract public int getTransformedStartWithDecoration(View view);

	/**
	 * Main-axis size minus both paddings; recordTotalSpace and getTotalSpaceChange are built on
	 * this value.
	 */
	abstract public int getTotalSpace();

	abstract public int getTotalSpaceInOther();

	/**
	 * MeasureSpec mode of the cross axis, the opposite dimension from getMode.
	 */
	abstract public int getModeInOther();

	abstract public int getMode();

	/**
	 * Gets the start of the space after applying the leading padding.
	 *
	 * @return The leading padding of the layout.
	 */
	abstract public int getStartAfterPadding();

	/**
	 * Returns the total change in available space since the last record of total space.
	 *
	 * @return The difference between the current total space and previously recorded
	 * total space.
	 * @see #recordTotalSpace()
	 */
	public int getTotalSpaceChange() {
		// Example: recordTotalSpace stores 1000, then the padding grows so total space becomes
		// 960, and this returns -40. Before any record it returns 0, because subtracting the
		// Integer.MIN_VALUE marker would overflow.
		return UNDEFINED == lastTotalSpace ? 0 : getTotalSpace() - lastTotalSpace;
	}

	/**
	 * Records the current total space.
	 *
	 * @see #getTotalSpaceChange()
	 */
	public void recordTotalSpace() {
		// Overwrites any earlier record; the next getTotalSpaceChange compares against this value.
		lastTotalSpace = getTotalSpace();
	}
}
