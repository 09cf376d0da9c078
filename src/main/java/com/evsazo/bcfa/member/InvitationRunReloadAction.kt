/*
 * Exposes the activity's share call as a callable function object.
 */
package com.evsazo.bcfa.member

internal class InvitationRunReloadAction(private val activity: FriendInvitationActivity) : () -> Unit {
    override fun invoke() {
        activity.share()
    }
}
