/*
 * A timer task that refreshes the countdown TextView.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.widget.TextView
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

//更新失效时间
internal class ExpireTimerTask(
    private val tvPacketTime: TextView,
) : TimerTask() {
    override fun run() {
        // The TextView must be updated on the main thread, not on the Timer thread.
        MainScope().launch {
            updateExpireTime(tvPacketTime)
        }
    }
}
