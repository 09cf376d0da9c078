/*
 * Shows the score view after the entry animation, the hint delay and playback polling have
 * finished, and does nothing if the activity is finished or the fragment is not visible. It polls
 * isPlayCompleted on the IO dispatcher, then back on the caller's context shows the in-progress
 * score background, hides the final score and time, and calls onScoreViewShown.
 */
package com.evsazo.bcfa.view.frag.main

import android.widget.RelativeLayout

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// 配分视图出现：页面未结束且可见时，等待动画与提示延迟后切换 UI
internal object ScoreRevealCoroutine {

    suspend fun run(fragment: EntertainmentFragment) {
        // Checked once, before any delay; the later steps are not gated by it again.
        if (SysUtil.isFinished(fragment.mActivity) || !fragment.isVisibleToUser()) return
        // Waits for the scale-in animation's duration, or 500 ms when there is none, plus the hint
        // delay. For example, 300 + 200 waits 500 ms.
        val readyDelay = fragment.getScaleInAnim()?.duration ?: 500L
        delay(readyDelay + fragment.getHintDelay())
        // 每 500ms 轮询一次，直到 isPlayCompleted() 为 false
        withContext(Dispatchers.IO) {
            while (fragment.isPlayCompleted()) {
                delay(500)
            }
        }
        (fragment.findViewById2(R.id.score_view) as RelativeLayout?)?.visible()
        (fragment.findViewById2(R.id.bg_score_ing) as OriginalImageView?)?.visible()
        (fragment.findViewById2(R.id.bg_score) as CustomImageView?)?.gone()
        (fragment.findViewById2(R.id.time_score) as MediumBoldTextView?)?.gone()
        LogUtil.d("==on STATE curViewHolder:" + fragment.countdownRemaining + " countdownTime:" + fragment.isTaskPaused())
            if (fragment.isTaskPaused() || fragment.countdownRemaining != 0L) {
                (fragment.findViewById2(R.id.bg_score_ing) as OriginalImageView?)?.visible()
               (fragment.findViewById2(R.id.bg_score) as CustomImageView?)?.gone()
            }
        fragment.onScoreViewShown()

    }
}
