/*
 * Switches to the main dispatcher before applying a progress step, because the update reads and
 * writes views; the caller resumes once it finishes.
 */
package com.evsazo.bcfa.view.frag.main

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the progress update on the main dispatcher.
 */
internal object ProgressTicker {
    suspend fun run(fragment: HomeShoppingFragment, ref: Ref.LongRef, function: (() -> Unit)?) {
            withContext(Dispatchers.Main) {
                ProgressUpdate.run(fragment, ref, function)
            }
        }
}
