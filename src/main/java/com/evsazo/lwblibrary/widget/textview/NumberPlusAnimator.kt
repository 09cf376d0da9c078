/*
 * Animates a TextView counting up from zero to a target with a java.util.Timer, keeping one timer
 * per view in a map so that a new call cancels the previous count on that view. Targets above
 * 10000 count in units of ten thousand with a "w+" suffix.
 */
package com.evsazo.lwblibrary.widget.textview

import android.widget.TextView
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object NumberPlusAnimator {
    private var timers = mutableMapOf<Int, Timer>()

    fun startFansNum(textView: TextView, integer: Int?) {
        val i = integer ?: 0
        val nums = if(i < 0) 0 else i

        val timerId = textView.id + textView.hashCode()
        var timer = timers[timerId]
        timer?.cancel()
        // The old timer is cancelled before this check, so a zero or negative target also stops a
        // running count.
        if(nums == 0){
            textView.text = nums.toString()
            return
        }

        timer = Timer()
        timers[timerId] = timer
        var needW = false
        var ns = nums
        if (nums > 10000) {
            // Integer division drops the remainder: 35000 becomes 3 and shows 1w+, 2w+, 3w+.
            ns /= 10000
            needW = true
        }
        val duration = if(ns < 10) 500 else 1500
        //永远为增长
        var initNum: Int = 0
        var step = (ns / duration.toFloat()).toInt()//递增步长
        var period: Long = 1//执行间隔
        if (step < 1) {
            step = 1
            // For 35000, ns is 3 and duration 500, so step becomes 1 and period 166 ms; for 5000,
            // step is 3 at a 1 ms period.
            period = (duration / ns.toFloat()).toLong()
        }
        if(period < 1) period = 1
        val finishNum = initNum + ns

        timer?.schedule(object : TimerTask() {
            override fun run() {
                // Each tick posts to the main thread, where the counter and the text are updated.
                MainScope().launch {
                    initNum += step
                    if(initNum >= finishNum){ //防止递增超出目标值
                        initNum = finishNum
                        timer?.cancel()
                    }
                    if(needW){
                        textView.text = "${initNum}w+"
                    }else{
                        textView.text = "$initNum"
                    }
                }
            }
        }, 0, period)
    }
}
