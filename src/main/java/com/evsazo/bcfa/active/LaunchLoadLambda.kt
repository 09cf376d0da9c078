/*
 * Wraps loadUserType as a no-argument function that starts it in the activity's lifecycle
 * coroutine scope.
 */
package com.evsazo.bcfa.active

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class LaunchLoadLambda(
    private val activity: ZeroGoodsDetailActivity
) : () -> Unit {
    override fun invoke() = launchLoad()

    fun launchLoad() {
        activity.lifecycleScope.launch { activity.loadUserType() }
    }
}
