/*
 * Drives a share-order countdown: each tick works out the time left from the bean's end time and
 * writes days, hours, minutes and seconds into whichever views are non-null. When that time runs
 * out, or the timer finishes, it clears the fragment's share orders and cancels the countdown. It
 * then clears the player and refreshes data in a coroutine on the fragment's lifecycle scope, so
 * that work stops if the lifecycle is destroyed.
 */
package com.evsazo.bcfa.view.frag.main

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.soltalia.loginmodule.bean.ShareOrderBean
import kotlinx.coroutines.launch

class ShareCountdownListener(
    private val bean: ShareOrderBean,
    private val fragment: HomeGoodsFragment,
    private val dayView: TextView?,
    private val hourView: TextView?,
    private val minuteView: TextView?,
    private val secondView: TextView?
) : CustomCountDownTimer.Listener {

    override fun onFinish() {
        fragment.shareOrders?.clear()
        fragment.cancelCountDown(null)
        fragment.lifecycleScope.launch {
            LogUtil.d(fragment.TAG, "startShareTime")
            fragment.clearPlayer()
            fragment.refreshData()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Uses the wall clock rather than millisUntilFinished, so the display tracks endTime even
        // if timer ticks drift.
        val time = bean.endTime - System.currentTimeMillis()
        if (time <= 0) {
            fragment.shareOrders?.clear()
            fragment.cancelCountDown(null)
            fragment.lifecycleScope.launch {
                LogUtil.d(fragment.TAG, "startShareTime")
                fragment.clearPlayer()
                fragment.refreshData()
            }
        } else {
            val dhmsTime = DateUtils.getDHMSTime(bean.endTime - System.currentTimeMillis())
            val list = dhmsTime.split(":")
            // Reads four fields, so a formatted string with fewer than four colon-separated parts
            // would throw here.
            dayView?.text = list[0]
            hourView?.text = list[1]
            minuteView?.text = list[2]
            secondView?.text = list[3]
        }
    }
}
