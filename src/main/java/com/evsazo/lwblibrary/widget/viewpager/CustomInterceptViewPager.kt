/*
 * A ViewPager whose horizontal scrolling is a switch: canScrollHorizontally reports only the flag
 * set through setIntercept, whatever the direction or page. setViewPagerScrollerTime reaches into
 * ViewPager's private scroller by reflection and replaces it with a SlowScroller that keeps
 * ViewPager's own static interpolator, so page animations can be stretched. Views looked up by id
 * are kept in a map until clearViewCache empties it.
 */
package com.evsazo.lwblibrary.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

class CustomInterceptViewPager : ViewPager {

    /**
     * Starts false, so the pager reports it cannot scroll horizontally until setIntercept(true) is
     * called.
     */
    private var intercepting: Boolean = false

    /**
     * Only successful lookups are stored, so an id that was not found is searched again on the
     * next call.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()


    fun setViewPagerScrollerTime(scrollSlowly: Boolean) {
        try {
            val mScrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            mScrollerField.isAccessible = true
            val sInterpolatorField = ViewPager::class.java.getDeclaredField("sInterpolator")
            sInterpolatorField.isAccessible = true
            // Passing null to the field read works because sInterpolator is static, so the
            // replacement scroller animates with the same curve as the default one.
            mScrollerField.set(this, SlowScroller(
                    scrollSlowly,context,sInterpolatorField[null] as Interpolator))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    fun clearViewCache(){
        viewCache.clear()
    }

    fun getCachedView(id : Int) : View?{
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * 是否拦截
     */
    fun isIntercept(): Boolean {
        return intercepting
    }

    /**
     * 水平是否支持滑动
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        // The direction argument is ignored; both directions give the same answer.
        return isIntercept()
    }

    /**
     * 设置是否拦截
     */
    fun setIntercept(intercept: Boolean) {
        this.intercepting = intercept
    }

    class SlowScroller(private val  scrollSlowly : Boolean,context: Context, interpolator: Interpolator ) : Scroller(context, interpolator) {

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // With scrollSlowly, a requested 600 ms scroll runs for 2400 ms; otherwise the
            // duration is unchanged.
            super.startScroll(startX, startY, dx, dy, duration * if (scrollSlowly) 4 else 1)
        }

    }
}
