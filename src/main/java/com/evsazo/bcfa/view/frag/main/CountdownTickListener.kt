/*
 * Drives a countdown's circular progress bar from timer callbacks. It stores the remaining time on
 * the fragment in hundredths of a second and fills the bar to 1000 on finish.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.widget.progressbar.CircleProgressBar2

// 倒计时回调：tick 更新剩余时间与进度，finish 时归零并把进度置满
class CountdownTickListener internal constructor(
    private val fragment: EntertainmentFragment
) : CustomCountDownTimer.Listener {

    override fun onFinish() {
        // Zeroed first, so the fragment's remaining value is already 0 when handleCountdownFinish
        // runs.
        fragment.countdownRemaining = 0L
        fragment.handleCountdownFinish()
        (fragment.findViewById2(R.id.progress_view2) as CircleProgressBar2?)?.setProgress(1000)

    }

    override fun onTick(millisUntilFinished: Long) {
        // Progress is the elapsed fraction scaled to 0–1000. For example, countdownSeconds 10 with
        // 4000 ms left gives remaining 400 and a progress of (1000 − 400) / 1000 × 1000 = 600.
        fragment.countdownRemaining = millisUntilFinished / 10
        (fragment.findViewById2(R.id.progress_view2) as CircleProgressBar2?)?.setProgress(
            (1000 * ((fragment.countdownSeconds * 100 - fragment.countdownRemaining) * 1.0
                    / (fragment.countdownSeconds * 100.0))).toInt()
        )
    }
}
