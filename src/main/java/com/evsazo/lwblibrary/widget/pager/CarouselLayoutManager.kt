package com.evsazo.lwblibrary.widget.pager

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal pager of cards with itemSpace pixels between them.
 */
class CarouselLayoutManager(context: Context, private val itemSpace: Int) :
    ViewPagerLayoutManager(context, RecyclerView.HORIZONTAL) {

    /** Measuring and layout take a card's insets from the list's item decorations, so the space is one. */
    private val space = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left += itemSpace / 2
            outRect.right += itemSpace / 2
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        view.addItemDecoration(space)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        view.removeItemDecoration(space)
        super.onDetachedFromWindow(view, recycler)
    }
}
