package qmyx.view

import android.app.Activity
import app.analytics.StatisticsUtil

/**
 * 元素点击统计：a tap on a tracked element is sent to the app's page-event statistics as a click on
 * that element id, under the page (activity) it happened on.
 */
object ViewClickTracker {

    @JvmStatic
    fun trackElementId(activity: Activity?, elementId: String) {
        if (activity == null) return
        StatisticsUtil.sendPageEventByName(activity, StatisticsUtil.TYPE_CLICK, activity.javaClass.simpleName, elementId)
    }
}
