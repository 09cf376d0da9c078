/*
 * Returns the time left until the next local midnight, measured from server time and formatted by
 * DateUtils.getHMSmTime.
 */
package com.evsazo.bcfa.view.frag.mall

import com.evsazo.lwblibrary.utils.date.DateUtils
import java.util.Calendar

class MidnightCountdownCoroutine {
    fun run(): String {
        val calendar: Calendar = Calendar.getInstance()

        calendar.add(Calendar.DAY_OF_YEAR, 0)
        // Hour 24 rolls over to 00:00 of the following day under the lenient default Calendar.
        calendar.set(Calendar.HOUR_OF_DAY, 24)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        // 距离明天零点的剩余时间
        return DateUtils.getHMSmTime(calendar.timeInMillis.minus(DateUtils.getServiceSystemTime()))
    }

}
