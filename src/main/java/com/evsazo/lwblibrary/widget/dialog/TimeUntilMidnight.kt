/*
 * Returns the time left in the current day as the gap between the coming local midnight and
 * DateUtils.getServiceSystemTime, formatted by getHMSmTime.
 */
package com.evsazo.lwblibrary.widget.dialog

import com.evsazo.lwblibrary.utils.date.DateUtils

import java.util.Calendar

//获取当天剩余时分秒
fun timeUntilMidnight(): String {
    val instance = Calendar.getInstance()
    instance.add(Calendar.DAY_OF_YEAR, 0)
    // Setting HOUR_OF_DAY to 24 rolls the lenient calendar to 00:00 of the next day, which is the
    // end of today.
    instance.set(Calendar.HOUR_OF_DAY, 24)
    instance.set(Calendar.MINUTE, 0)
    instance.set(Calendar.SECOND, 0)
    instance.set(Calendar.MILLISECOND, 0)
    val targetTime = instance.timeInMillis
    val nowTime = DateUtils.getServiceSystemTime()
    return DateUtils.getHMSmTime(targetTime - nowTime)
}
