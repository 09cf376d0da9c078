/*
 * Decrements the shared counter on the main dispatcher, then pushes the new value into
 * countdownViewModel's remaining-time holder only if that model is set; the decrement happens
 * either way.
 */
package com.evsazo.bcfa.active

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

// 切换协程调度器后递减倒计时并更新剩余时间
internal suspend fun BigBoxDetailActivity.startCountdown(counter: Ref.LongRef) {
    withContext(Dispatchers.Main) {
        counter.element--
        val viewModel = countdownViewModel
        if (viewModel != null) {
            viewModel.getPeriodFlashRemainTime().set(counter.element)
        }
    }
}
