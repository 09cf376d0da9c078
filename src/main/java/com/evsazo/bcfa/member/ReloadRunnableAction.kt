/*
 * Adapts the activity's share call to a plain Kotlin function type.
 */
package com.evsazo.bcfa.member

internal class ReloadRunnableAction(private val activity: FriendInvitationActivity) : () -> Unit {
    override fun invoke() {
        activity.share()
    }
}
