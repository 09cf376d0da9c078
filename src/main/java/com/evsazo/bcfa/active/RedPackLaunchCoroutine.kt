package com.evsazo.bcfa.active

import qmyx.coroutines.CoroutineLauncher
import qmyx.coroutines.CoroutineScope
import qmyx.coroutines.LaunchJob

/**
 * Starts three separate launches in one scope, but only the auto-open job is returned to the
 * caller.
 */
fun launchRedPackCoroutines(activity: RedPackActivity, coroutine: CoroutineScope, activityStatus: Boolean): LaunchJob {
    CoroutineLauncher.runCoroutine(coroutine) {
        activity.initHome()
    }
    CoroutineLauncher.runCoroutine(coroutine) {
        activity.initMallProductListData()
    }
    return CoroutineLauncher.runCoroutine(coroutine) {
        activity.autoOpenRedPackActivity(activityStatus)
    }
}
