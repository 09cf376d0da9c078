/*
 * Computes the time left until midnight off the main thread, then writes its first three
 * colon-separated parts into the text view as a countdown.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.widget.TextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//异步更新时间控件
suspend fun updateRemainingTime(tvTime: TextView) {
    val newTimerStr = withContext(Dispatchers.Default) {
        timeUntilMidnight()
    }
    val times = newTimerStr.split(":")
    tvTime.text = "${times[0]}:${times[1]}:${times[2]}后失效"
}
