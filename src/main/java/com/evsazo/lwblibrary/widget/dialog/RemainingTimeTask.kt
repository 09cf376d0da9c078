/*
 * Updates a text view from a timer thread by launching updateRemainingTime in a main-thread
 * coroutine on each run.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.widget.TextView

import java.util.TimerTask

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

//简单的时间任务，传入目标更新时间控件
class RemainingTimeTask(private val tvTime: TextView) : TimerTask() {
    override fun run() {
        MainScope().launch {
            updateRemainingTime(tvTime)
        }
    }
}
