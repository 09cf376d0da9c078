/*
 * Shows the time left until the next local midnight, measured against
 * DateUtils.getServiceSystemTime, in a TextView with an expiry suffix. The computation runs on
 * Dispatchers.Default and the text is written back on the main dispatcher.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.widget.TextView
import com.evsazo.lwblibrary.utils.date.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.TimerTask

/** 倒计时任务 */
class OrderSuccessTimerTask(private val tvTime: TextView) : TimerTask() {
    override fun run() {
        // TimerTask.run executes on the Timer's thread, so each tick launches a coroutine on the
        // main dispatcher before it touches the view.
        MainScope().launch { orderSuccessTick(tvTime) }
    }

}

private fun orderSuccessTime(): String {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DAY_OF_YEAR, 0)
    // Hour 24 on a lenient Calendar rolls over to 00:00 of the next day.
    calendar[Calendar.HOUR_OF_DAY] = 24
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return DateUtils.getHMSmTime(calendar.timeInMillis - DateUtils.getServiceSystemTime())
}

private suspend fun orderSuccessTick(tvTime: TextView) {
    val msg = withContext(Dispatchers.Default) {
        orderSuccessTime()
    }
    val array = msg.split(":")
    // Only the first three colon-separated parts are shown, followed by a suffix meaning the offer
    // expires after that time.
    tvTime.text = "${array[0]}:${array[1]}:${array[2]}后失效"
}
