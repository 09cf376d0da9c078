/*
 * Each timer tick launches a coroutine on MainScope to refresh the countdown text, because a
 * TimerTask runs on the timer's own thread.
 */
package app.invite

import android.widget.TextView
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 定时刷新失效倒计时文本
 */
class CountdownTimerTask(
    private val textView: TextView
) : TimerTask() {

    override fun run() {
        MainScope().launch {
            CountdownTextLambda(textView).show()
        }
    }
}
