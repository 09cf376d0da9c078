package app.invite

/**
 * 邀请详情：InviteDialogs.loadInviteDetail 交给回调的审核进度，以及邀请弹窗是否再次弹出
 */
data class InviteDetailBean(
    val audit_step: Int?,
    val invite_dialog_again: Boolean?
)
