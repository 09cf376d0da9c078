/*
 * Formats the time left until the next midnight, measured from the server clock rather than the
 * device clock.
 */
package com.evsazo.lwblibrary.widget.dialog

import com.evsazo.lwblibrary.utils.date.DateUtils
import java.util.Calendar

internal fun expireTime(): String {
    val calendar = Calendar.getInstance().apply {
        // Hour 24 rolls over to 00:00 of the next day, and adding 0 days changes nothing.
        add(Calendar.DAY_OF_YEAR, 0)
        set(Calendar.HOUR_OF_DAY, 24)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return DateUtils.getHMSmTime(calendar.timeInMillis - DateUtils.getServiceSystemTime())
}
