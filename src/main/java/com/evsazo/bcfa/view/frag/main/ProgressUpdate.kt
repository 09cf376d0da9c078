/*
 * Adds the step in the shared long to the circular progress bar's current value and passes the
 * result to the fragment.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.widget.progressbar.CircleProgressBar2
import kotlin.jvm.internal.Ref

/**
 * Updates progress indicator increments and triggers completion callback.
 */
internal object ProgressUpdate {
    fun run(fragment: HomeShoppingFragment, ref: Ref.LongRef, function: (() -> Unit)?) {
        val view = fragment.requireView().findViewById<CircleProgressBar2>(R.id.progress_view)
        var newProgress = view.progress.toLong() + ref.element
        // At the maximum, the value is clamped, the fragment's timer is cancelled and the optional
        // callback runs; for example, progress 90 plus step 20 with a maximum of 100 gives 100.
        if (newProgress >= fragment.getProgressMax()) {
            newProgress = fragment.getProgressMax()
            fragment.getProgressTimer()?.cancel()
            function?.invoke()
        }
        fragment.invokeSetRedPackProgress(newProgress.toInt())
    }
}
