/*
 * Opens the friend invitation only when invoked with false and built with justDismiss set to
 * false.
 */
package com.evsazo.lwblibrary.widget.dialog

/**
 * 判定是否关闭成功回调方法
 */
internal class JudgeInviteDismissCallback(private val justDismiss: Boolean) : Function1<Boolean, Unit> {

    override fun invoke(isWithdraw: Boolean) {

        // 为 true 时不做处理
        if (isWithdraw) return

        // 如果是直接关闭的话不用管这里
        if (justDismiss) return

        // 否则，打开好友邀请
        InviteDialog.openFriendInvitation()
    }
}
