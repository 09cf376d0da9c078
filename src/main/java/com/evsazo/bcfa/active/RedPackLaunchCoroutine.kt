/*
 * Starts three coroutines in the given scope: home data, the mall product list and the red pack
 * auto-open. Only the last Job is returned, so cancelling it leaves the other two running.
 */
package com.evsazo.bcfa.active

import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

fun launchRedPackCoroutines(activity: RedPackActivity, coroutine: CoroutineScope, activityStatus: Boolean): Job {
    coroutine.launch {
        activity.initHome()
    }
    coroutine.launch {
        activity.initMallProductListData()
    }
    return coroutine.launch {
        activity.autoOpenRedPackActivity(activityStatus)
    }
}
