package com.evsazo.bcfa.view.frag.main

/**
 * Runs the fragment's suspending deduction fetch.
 */
internal object RefreshCoroutine {
    suspend fun run(fragment: HomeShoppingFragment) {
        // Suspends the caller until the fragment's deduction fetch finishes.
        fragment.invokeFetchRedPackDeduction()
    }
}
