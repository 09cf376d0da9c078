/*
 * Timer task that writes the time left until the next midnight into a text view. Each run launches
 * on the main thread, does the calendar work on the IO dispatcher, then sets the text back on the
 * main thread.
 */
package app.invite

import android.widget.TextView
import com.evsazo.lwblibrary.utils.date.DateUtils
import java.util.Calendar
import java.util.TimerTask
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers

class MidnightCountdownTask(private val textView: TextView) : TimerTask() {
    override fun run() {
        MainScope().launch {
            val time = withContext(Dispatchers.IO) {
                //当前时间
                val currentCal = Calendar.getInstance()

                //今天24点，即次日零点
                val nextHourCal = currentCal.apply {
                    // The default lenient Calendar turns hour 24 into 00:00 of the next day.
                    add(Calendar.DAY_OF_YEAR, 0)
                    set(Calendar.HOUR_OF_DAY, 24)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }

                DateUtils.getHMSmTime(nextHourCal.timeInMillis - DateUtils.getServiceSystemTime())
            }
            val split = time.split(":")
            textView.text = "${split[0]}:${split[1]}:${split[2]}后失效"
        }
    }
}
