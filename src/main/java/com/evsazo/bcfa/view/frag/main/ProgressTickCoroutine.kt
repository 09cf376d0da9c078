/*
 * Advances the circular progress bar by one step per call and stops the fragment's progress timer
 * at maxProgress.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.widget.progressbar.CircleProgressBar2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class ProgressTickCoroutine(
    private val fragment: VideoAndGoodsFragment,
    private val step: Ref.LongRef,
    private val onFinish: (() -> Unit)?,
) {
    suspend operator fun CoroutineScope.invoke() {
        var l = (fragment.findCachedViewById(R.id.progress_view) as CircleProgressBar2).progress + step.element
        // Overshoot is clamped: with progress 95, step 10 and a max of 100, the bar shows 100,
        // after the timer is cancelled and onFinish runs.
        if (l >= fragment.maxProgress) {
            l = fragment.maxProgress
            fragment.progressTimer?.cancel()
            onFinish?.invoke()
        }
        (fragment.findCachedViewById(R.id.progress_view) as CircleProgressBar2).setProgress(l.toInt())
    }
}
