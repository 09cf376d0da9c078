/*
 * Timer task that writes the time left until the next even hour into a text view. Each run reads
 * the current hour from the service time on the main thread, picks the following even hour, and
 * builds that time today on the IO dispatcher. It then writes the remaining time back on the main
 * thread.
 */
package app.invite

import android.widget.TextView
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import java.util.Calendar
import java.util.TimerTask
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers

class NextHourCountdownTask(private val textView: TextView) : TimerTask() {
    override fun run() {
        MainScope().launch {
            //当前时间小时数
            val currentHour = DateUtils.getCurrentHour(DateUtils.getServiceSystemTime())
            //下一个小时数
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
            // The mapping above always moves to a strictly later even hour: 13 gives 14, 14 gives
            // 16, and 22 or 23 gives 24, which the lenient Calendar turns into the next midnight.
            LogUtil.d("==nextHour:$nextHour")
            val time = withContext(Dispatchers.IO) {
                //当前时间
                val currentCal = Calendar.getInstance()

                //下一个小时
                val nextHourCal = currentCal.apply {
                    add(Calendar.DAY_OF_YEAR, 0)
                    set(Calendar.HOUR_OF_DAY, nextHour)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }

                DateUtils.getHMSmTime(nextHourCal.timeInMillis - DateUtils.getServiceSystemTime())
            }
            LogUtil.d("==time:$time")
            val split = time.split(":")
            // Unlike the midnight task, this shows four colon-separated fields.
            textView.text = "${split[0]}:${split[1]}:${split[2]}:${split[3]}后失效"
        }
    }
}
