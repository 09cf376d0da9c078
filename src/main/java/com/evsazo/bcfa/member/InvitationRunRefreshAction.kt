/*
 * Wraps the activity's share call as a no-argument function value.
 */
package com.evsazo.bcfa.member

internal class InvitationRunRefreshAction(private val activity: FriendInvitationActivity) : () -> Unit {
    override fun invoke() {
        activity.share()
    }
}
