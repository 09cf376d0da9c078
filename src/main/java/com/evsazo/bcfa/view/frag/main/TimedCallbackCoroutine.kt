package com.evsazo.bcfa.view.frag.main

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Suspends until ProgressTickCoroutine finishes on the dispatcher from Dispatchers.Main.
 */
suspend fun VideoAndGoodsFragment.TimedCallbackCoroutine(ref: Ref.LongRef, function: () -> Unit) {
    val dispatcher = Dispatchers.Main
    withContext(dispatcher) {
        ProgressTickCoroutine(ref, function)
    }
}
