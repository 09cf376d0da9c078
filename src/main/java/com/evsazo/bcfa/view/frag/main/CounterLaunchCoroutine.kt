/*
 * Runs one step of an animated money counter on the main thread, keeping current, step, target and
 * shown length in shared refs so that each call continues from where the last one stopped.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope

internal class CounterLaunchCoroutine(
    private val current: Ref.FloatRef,
    private val step: Ref.FloatRef,
    private val target: Ref.FloatRef,
    private val fragment: VideoAndGoodsFragment,
    private val onFinish: (() -> Unit)?,
    private val length: Ref.IntRef,
) {
    suspend fun CoroutineScope.invoke() {
        withContext(Dispatchers.Main) {
            current.element += step.element
            // Once current reaches or passes target, it is clamped to target, the fragment's
            // amount timer is cancelled and onFinish runs.
            val finished = current.element >= target.element
            if (finished) {
                current.element = target.element
                fragment.amountTimer?.cancel()
                onFinish?.invoke()
            }
            var text = MoneyUtil.moneyPrice(current.element.toString());
            // pad with zeros until the text is at least as long as the previously shown one
            while (text.length < length.element) {
                text += if (text.contains(".")) "0" else ".0"
            }
            // The width is remembered so that a later, shorter value is padded to match: with a
            // stored length of 4, the text 1.5 becomes 1.50.
            length.element = text.length
            // The final value goes through showFinalAmount instead of this text view.
            if (finished)
                fragment.showFinalAmount(current.element.toString())
            else
                (fragment.findCachedViewById(R.id.tv_readpack) as MediumBoldTextView?)?.text = text + "元"
        }
    }
}
