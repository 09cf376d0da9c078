/*
 * Launches the activity's info load and list load as two separate coroutines in the given scope;
 * run returns without awaiting either.
 */
package com.evsazo.bcfa.active

import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class LoadLaunchLambda(private val activity: BigBoxDetailActivity) {

    suspend fun run(scope: CoroutineScope) {
        scope.launch {
            activity.loadBigBoxInfo()
        }
        scope.launch {
            activity.loadBigBoxList()
        }
    }

}
