/*
 * Returns a formatted duration: a Calendar target built from the current time with several fields
 * adjusted, minus the server time from DateUtils, formatted by getHMSmTime.
 */
package app.invite

import com.evsazo.lwblibrary.utils.date.DateUtils
import java.util.Calendar

class MidnightTimeLambda {

    constructor() {
    }

    suspend fun remainingUntilMidnight(): String {
        var calendar = Calendar.getInstance()
        calendar.add(6, 0)
        calendar.set(11, 24)
        calendar.set(12, 0)
        calendar.set(13, 0)
        calendar.set(14, 0)
        val midnightTime = calendar.timeInMillis
        val serviceTime = DateUtils.getServiceSystemTime()
        return DateUtils.getHMSmTime(midnightTime - serviceTime)
    }
}
