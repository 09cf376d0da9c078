/*
 * Starts four loads in the given scope at once and returns the Job of only the last one, which
 * reloads the invite and may schedule handler message 1.
 */
package com.evsazo.bcfa.member

import app.invite.InviteDialogs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun FriendInvitationActivity.launchFriendLoads(scope: CoroutineScope): Job {
    scope.launch { loadInviteDetail() }
    scope.launch { loadFriendAvatars() }
    scope.launch { loadHagglers() }
    // Cancelling the returned Job stops only this launch, not the three sibling loads above.
    return scope.launch {
        loadMyInvite(false)
        // Poll again in 30 seconds while below the limit
        if (joinCount < InviteDialogs.getDisplayLimit()) handler?.sendEmptyMessageDelayed(1, 30_000)
    }
}
