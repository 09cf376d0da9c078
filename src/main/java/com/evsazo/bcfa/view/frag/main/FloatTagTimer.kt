/*
 * Works out how long remains until the coming midnight, measured against DateUtils' server time
 * instead of the device clock, and writes it into the fragment's tv_float_tag view. Because start
 * is a suspend function, it has to be called from a coroutine.
 */
package com.evsazo.bcfa.view.frag.main

import android.annotation.SuppressLint
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.date.DateUtils
import java.util.Calendar
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * 首页浮动标签  计时器
 */
class FloatTagTimer constructor(context: MainFragment){

    private @SuppressLint("StaticFieldLeak") var fragContext = context

    /**
     * 倒计时开始
     */
    @SuppressLint("SetTextI18n")
    suspend fun start() {
        var time = withContext(Dispatchers.IO) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, 0)
            // Hour 24 rolls over to 00:00 of the next day because Calendar is lenient by default.
            // For example, 15:20 today becomes 00:00 tomorrow.
            calendar.set(Calendar.HOUR_OF_DAY, 24)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            DateUtils.getHMSmTime(calendar.timeInMillis - DateUtils.getServiceSystemTime())
        }
        withContext(Dispatchers.Main) {
            time.split(":").let {
                // Only the first three colon-separated parts are used. If the fragment has no
                // view, nothing is written.
                fragContext.view?.findViewById<TextView>(R.id.tv_float_tag)?.setText(it[0] + ":" + it[1] + ":" + it[2])
            }
        }
    }
}
