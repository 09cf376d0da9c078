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

    override fun calculateItemDecorationsForChild(child: View, outRect: Rect) {
        super.calculateItemDecorationsForChild(child, outRect)
        outRect.left += itemSpace / 2
        outRect.right += itemSpace / 2
    }
}
