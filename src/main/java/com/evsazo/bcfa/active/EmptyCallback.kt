/*
 * Dialog callback whose two buttons do nothing.
 */
package com.evsazo.bcfa.active

import app.invite.BaseDialog

class EmptyCallback : BaseDialog.ConfirmCallback {
    override fun clearn() {
    }
    override fun confrim() {
    }
}
