/*
 * Both coroutines start independently and may run concurrently; run returns at once without
 * waiting for either.
 */
package com.evsazo.bcfa.active

import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * 在给定作用域内分别启动 loadTeamData 与 refreshTeamData 两个协程。
 */
class TeamDetailLaunchTask(private val activity: TeamDetailActivity) {

    fun run(scope: CoroutineScope){
        scope.launch { activity.loadTeamData() }
        scope.launch { activity.refreshTeamData() }
    }
}
