/*
 * Works out the time left before the team order expires and writes it, coloured, into the
 * team_time view along with a refund notice.
 */
package com.evsazo.bcfa.active

import android.text.Html
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.date.DateUtils

/**
 * 以 HTML 文本显示拼团剩余时间的倒计时。
 */
class TeamDetailCountdownTask(private val activity: TeamDetailActivity) {

    fun run(){
        // Throws if teamOrder is still null when run is called.
        val teamOrder = activity.teamOrder!!
        // The four colon-separated parts are read below as days, hours, minutes and seconds.
        val timeList: List<String>? = DateUtils.getDHMSTime(teamOrder.expireTime - System.currentTimeMillis())?.split(":")
        activity.findViewById<TextView>(R.id.team_time)?.let { view ->
            val timeStr =
                "${timeList!![0]}天${timeList[1]}时${timeList[2]}分${timeList[3]}秒"
            val count = TCTextUtil.getHtmlTextString(timeStr, "#FF0010")
            val countdownStr = count + " 内未成团将将自动退款"
            view.text = Html.fromHtml(countdownStr)
        }
    }
}
