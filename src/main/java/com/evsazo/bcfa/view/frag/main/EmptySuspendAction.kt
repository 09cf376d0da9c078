/*
 * Provides a suspending CoroutineScope extension whose body does nothing.
 */
package com.evsazo.bcfa.view.frag.main

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.emptySuspendAction() {
}
