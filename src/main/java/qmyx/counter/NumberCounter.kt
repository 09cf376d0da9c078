/*
 * Animates a TextView counting up from zero to a target number, ticking on a java.util.Timer and
 * posting each text update to the main thread through MainScope. The timers map keeps one timer
 * per view key, so calling startCount again for a view cancels its running count first.
 */
package qmyx.counter

import android.widget.TextView
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope

object NumberCounter {

    private val timers = mutableMapOf<Int, Timer>()

    fun startCount(textView: TextView, integer: Int?) {
        val value = integer ?: 0
        val coinsValue = if (value < 0) 0 else value
        val tag = textView.id + textView.hashCode()  // 每个 TextView 对应一个计时器
        val timisOld = timers[tag]
        timisOld?.cancel()
        // Null and negative input end here and show 0, after any running count for this view has
        // been cancelled.
        if (coinsValue == 0) {
            textView.text = coinsValue.toString()
            return
        }
        val timer = Timer()
        timers[tag] = timer
        var showWan = false
        var coins = coinsValue
        // 超过一万时以“万”为单位显示
        if (coins > 10000) {
            showWan = true
            // Integer division: 25000 becomes 2, which is shown as "2w+".
            coins /= 10000
        }
        var count = 0
        // 需要动画的总的时长
        val totalTime = if (coins < 10) 500 else 1500
        var delay: Long = 1
// 每次增加的数值  delay时间内增加的数值
        var increase = (coins * 1f / totalTime).toInt()
// 如果每次增加的数值为0,那么没次增加一个数字
        if (increase < 1) {
            increase = 1
            delay = (totalTime * 1f / coins).toLong()
        }

        if (delay < 1) {
            delay = 1
        }



        val finalCoins = count + coins
        val finalShowWan = showWan
        val finalDelay = delay
        val finalIncrease = increase


        timer.schedule(object : TimerTask() {
            override fun run() {
                MainScope().launch {
                    count += finalIncrease

                    // Clamps an overshoot: a target of 3001 with a step of 2 would otherwise reach
                    // 3002.
                    if (count >= finalCoins) {
                        count = finalCoins
                        timer.cancel()
                    }

                    if (finalShowWan) {
                        textView.text = "${count}w+"
                    } else {
                        textView.text = count.toString()
                    }


                }
            }
        }, 0, finalDelay)

    }


}
