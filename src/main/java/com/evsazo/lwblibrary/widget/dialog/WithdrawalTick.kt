/*
 * Counts down to the next even-hour boundary and writes the remaining time, with an expiry suffix,
 * into a TextView. withdrawalTick chooses the target hour from the server-based current hour.
 * withdrawalTime then builds that moment on today's local calendar and formats the gap on
 * Dispatchers.Default.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.widget.TextView
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

/** 计算距离下一个提现时间点的剩余时间 */
private fun withdrawalTime(nextHour: Int): String {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DAY_OF_YEAR, 0)
    // A nextHour of 24 rolls over to midnight of the next day on a lenient Calendar.
    calendar[Calendar.HOUR_OF_DAY] = nextHour
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return DateUtils.getHMSmTime(calendar.timeInMillis - DateUtils.getServiceSystemTime())
}

suspend fun withdrawalTick(tvTime: TextView) {
    val currentHour = DateUtils.getCurrentHour(DateUtils.getServiceSystemTime())
    // Rounds up to the next even hour, so hour 13 gives 14 and hour 23 gives 24. Any hour outside
    // 0..23 maps to 0.
    val nextHour = when (currentHour) {
        in 0..1 -> 2
        in 2..3 -> 4
        in 4..5 -> 6
        in 6..7 -> 8
        in 8..9 -> 10
        in 10..11 -> 12
        in 12..13 -> 14
        in 14..15 -> 16
        in 16..17 -> 18
        in 18..19 -> 20
        in 20..21 -> 22
        in 22..23 -> 24
        else -> 0
    }
    LogUtil.d("==nextHour:${nextHour}")
    // The work runs on Dispatchers.Default, and the coroutine then returns to the caller's context
    // for the TextView write.
    val msg = withContext(Dispatchers.Default) {
        withdrawalTime(nextHour)
    }
    LogUtil.d("==time:${msg}")
    val array = msg.split(":")
    // Expects at least four colon-separated parts from getHMSmTime.
    tvTime.text = "${array[0]}:${array[1]}:${array[2]}:${array[3]}后失效"
}
