package com.evsazo.bcfa.active

import qmyx.coroutines.CoroutineLauncher
import qmyx.coroutines.CoroutineScope

class LoadLaunchLambda(private val activity: BigBoxDetailActivity) {

    suspend fun run(scope: CoroutineScope) {
        // The info and list loads are launched separately in scope, not one after the other.
        CoroutineLauncher.launch(scope) {
            activity.loadBigBoxInfo()
        }
        CoroutineLauncher.launch(scope) {
            activity.loadBigBoxList()
        }
    }

}
