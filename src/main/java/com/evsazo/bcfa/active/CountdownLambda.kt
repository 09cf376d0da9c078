/*
 * Fills the hour, minute and second views of a BigBoxDetailActivity from an end time held in a
 * shared LongRef, so the holder can move that time between calls; once the time is up it finishes
 * the activity.
 */
package com.evsazo.bcfa.active

import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.date.DateUtils
import kotlin.jvm.internal.Ref

class CountdownLambda(private val endTime: Ref.LongRef, private val activity: BigBoxDetailActivity) {

    // Shows the time left, or closes the page once the end time has passed
    suspend fun run() {
        var timeInterval = endTime.element - System.currentTimeMillis()
        if (timeInterval > 0) {
            // Index 0 of the split is not shown; index 3 goes to the seconds view, padded to two
            // digits, so "7" shows as "07".
            val time = DateUtils.getHMSmTime(timeInterval).split(":")
            var ms = time[3]
            if (ms.length==1) {
                ms = "0$ms"
            }
            activity.findViewById<TextView>(R.id.tv_hour).setText(time[1])
            activity.findViewById<TextView>(R.id.tv_min).setText(time[2])
            activity.findViewById<TextView>(R.id.tv_sec).setText(ms)
        } else {
           activity.finish()
        }
    }

}
