/*
 * A LogoutListener whose confirm and cancel handlers both do nothing.
 */
package com.evsazo.bcfa.member.setting

import qmyx.dialog2.LogoutDialog

class EmptyDialogCallback : LogoutDialog.LogoutListener {
    override fun onConfirm() {

    }

    override fun onCancel() {

    }
}
