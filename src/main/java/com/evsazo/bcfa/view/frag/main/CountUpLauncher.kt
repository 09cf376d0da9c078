/*
 * Runs one frame of the amount count-up on the main thread, adding a step to a shared float and
 * clamping it to the target. The Ref holders are fields, so current and minLength carry over from
 * one run() to the next on the same instance. On reaching the target it cancels the fragment's
 * redPackTimer, runs onFinish and shows the raw final value; otherwise it shows padded text with a
 * "元" suffix.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.utils.MoneyUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * 金额增长任务
 *
 * 职责：按步长递增当前金额并刷新显示，达到目标金额时停止计时器并回调
 *
 * @param current 当前金额
 * @param step 增长步长
 * @param target 目标金额
 * @param fragment 首页Fragment实例
 * @param onFinish 动画完成回调
 * @param minLength 金额文本的最小长度
 */
class CountUpLauncher(
    private val current: Ref.FloatRef,
    private val step: Ref.FloatRef,
    private val target: Ref.FloatRef,
    private val fragment: HomeShoppingFragment,
    private val onFinish: (() -> Unit)?,
    private val minLength: Ref.IntRef
) {
    suspend fun run() {
        // All view updates and the timer cancel happen on Dispatchers.Main, whatever dispatcher
        // the caller is on.
        withContext(Dispatchers.Main) {
            current.element += step.element
            var isFinished = false

            // Overshoot is clamped, e.g. current 9.8 plus step 0.5 gives 10.3, which becomes
            // target 10.
            if (current.element >= target.element) {
                current.element = target.element
                fragment.redPackTimer?.cancel()
                onFinish?.invoke()
                isFinished = true
            }

            var money = MoneyUtil.moneyPrice(current.element.toString())
            var len = money.length
            // Pads with zeros so the text never gets shorter than the previous frame, e.g. "1"
            // with minLength 4 becomes "1.0" and then "1.00".
            while (len < minLength.element) {
                money += if (money.contains(".")) "0" else ".0"
                len = money.length
            }
            // Because money is at least minLength long after padding, this value never decreases
            // between frames.
            minLength.element = money.length

            // 更新UI
            if (isFinished) {
                // The final frame skips the formatted text and passes the float string to
                // setRedPackAmount.
                fragment.setRedPackAmount(current.element.toString())
            } else {
                fragment.setRedPackText("${money}元")
            }
        }
    }
}
