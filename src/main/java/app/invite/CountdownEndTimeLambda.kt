/*
 * Builds the countdown text for the time left until the next midnight, measured against the server
 * clock.
 */
package app.invite

import com.evsazo.lwblibrary.utils.date.DateUtils
import java.util.Calendar

internal class CountdownEndTimeLambda() : Function0<String> {
  override fun invoke(): String {
    val calendar = Calendar.getInstance()
    // 偏移0天，仍为当天
    calendar.add(Calendar.DAY_OF_YEAR, 0)
    // 设置时间为24：00
    calendar.set(Calendar.HOUR_OF_DAY, 24)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    // 当天24点（即次日零点）的时间戳
    val time = calendar.timeInMillis
    val endTime = time
    return DateUtils.getHMSmTime(endTime - DateUtils.getServiceSystemTime())
  }
}
