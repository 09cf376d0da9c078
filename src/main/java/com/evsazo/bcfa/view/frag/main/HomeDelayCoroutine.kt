package com.evsazo.bcfa.view.frag.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class HomeDelayCoroutine(private val fragment: HomeFragment) {

    // Waits longer when the fragment reports it is ready
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends 1000 ms if ready, else 500 ms; either wait is cancellable.
        if (fragment.isReady()) delay(1000) else delay(500)
    }
}
