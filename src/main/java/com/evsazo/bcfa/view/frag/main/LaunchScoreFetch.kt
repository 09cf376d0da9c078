/*
 * Launches the new-user score fetch in the caller's scope and returns its Job; the shared flag is
 * only set once that job has run.
 */
package com.evsazo.bcfa.view.frag.main

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches coroutine for new-user score fetch.
 */
internal object LaunchScoreFetch {
    fun run(scope: CoroutineScope, fragment: HomeShoppingFragment, ref: Ref.BooleanRef): Job =
        scope.launch {
            FetchNewUserScore.run(fragment, ref)
        }
}
