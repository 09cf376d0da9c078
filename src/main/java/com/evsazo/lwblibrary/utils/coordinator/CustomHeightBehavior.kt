package com.evsazo.lwblibrary.utils.coordinator

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The app bar behaviour of the pages whose tabbed pager scrolls under a tall header; the page hands it
 * the pager it coordinates with, or null when it shows none.
 */
class CustomHeightBehavior @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) :
    CustomBehavior(context, attrs) {
    private var viewPager: ViewPager? = null

    fun setViewPager(viewPager: ViewPager?) {
        this.viewPager = viewPager
    }
}
