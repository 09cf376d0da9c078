package com.evsazo.lwblibrary.widget.pager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import qmyx.listener.PlayerStateListener

/**
 * Lays the items out in one row (or column) like the pages of a ViewPager: the page is the item
 * nearest the centre, and the listener hears of each new page once a scroll settles.
 * An infinite pager goes on from its last page to its first.
 */
open class ViewPagerLayoutManager @JvmOverloads constructor(
    context: Context, orientation: Int = RecyclerView.HORIZONTAL
) : LinearLayoutManager(context, orientation, false) {

    interface OnPageChangeListener {
        fun onPageSelected(position: Int)
        fun onPageScrollStateChanged(state: Int)
    }

    private var onPageChangeListener: OnPageChangeListener? = null
    private var viewPagerListener: PlayerStateListener? = null
    private var currentPage = -1
    var infinite = false
        private set
    var visibleCount = 1
        private set

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        onPageChangeListener = listener
    }

    /**
     * A full-screen video pager's listener (NewVideoListFragment): onReady once the first page is laid out, then for
     * each page a scroll settles on onStateChanged(isNext, the page left) and onModeChanged(page, whether it is the last).
     */
    fun setOnViewPagerListener(listener: PlayerStateListener?) {
        viewPagerListener = listener
    }

    fun setInfinite(infinite: Boolean) {
        this.infinite = infinite
    }

    fun setVisibleCount(count: Int) {
        visibleCount = maxOf(1, count)
    }

    fun getLayoutPositionOfView(v: View): Int = getPosition(v)

    /** The page after position: past the last page an infinite pager wraps to the first. */
    fun nextPage(position: Int): Int =
        if (position + 1 < itemCount) position + 1 else if (infinite) 0 else position

    /** The page nearest the centre, or -1 with no items laid out. */
    fun getCurrentPosition(): Int {
        val centre = if (orientation == HORIZONTAL) width / 2 else height / 2
        var best = -1
        var bestDistance = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val distance = Math.abs(childCentre(child) - centre)
            if (distance < bestDistance) {
                bestDistance = distance
                best = getPosition(child)
            }
        }
        return best
    }

    /** The distance to scroll by to bring the item at position to the centre. */
    fun getOffsetToPosition(position: Int): Int {
        val child = findViewByPosition(position)
        val centre = if (orientation == HORIZONTAL) width / 2 else height / 2
        if (child != null) return childCentre(child) - centre
        val first = getChildAt(0) ?: return 0
        val size = if (orientation == HORIZONTAL) getDecoratedMeasuredWidth(first) else getDecoratedMeasuredHeight(first)
        return (position - getPosition(first)) * size + childCentre(first) - centre
    }

    private fun childCentre(child: View): Int =
        if (orientation == HORIZONTAL) (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
        else (getDecoratedTop(child) + getDecoratedBottom(child)) / 2

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // after the layout: a listener may change the adapter, which the list refuses while it lays out
        if (currentPage == -1) android.os.Handler(android.os.Looper.getMainLooper()).post { notifyPage() }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        onPageChangeListener?.onPageScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) notifyPage()
    }

    private fun notifyPage() {
        val page = getCurrentPosition()
        if (page >= 0 && page != currentPage) {
            val left = currentPage
            currentPage = page
            onPageChangeListener?.onPageSelected(page)
            if (left == -1) {
                viewPagerListener?.onReady()
            } else {
                viewPagerListener?.onStateChanged(page > left, left)
                viewPagerListener?.onModeChanged(page, page == itemCount - 1)
            }
        }
    }
}
