package com.evsazo.bcfa.view.frag.main

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import qmyx.o0Oo.o00O0

/**
 * Suspends until ProgressTickCoroutine finishes on the dispatcher from o00O0.OooO0o0().
 */
suspend fun VideoAndGoodsFragment.TimedCallbackCoroutine(ref: Ref.LongRef, function: () -> Unit) {
    val dispatcher = o00O0.OooO0o0()
    withContext(dispatcher) {
        ProgressTickCoroutine(ref, function)
    }
}
