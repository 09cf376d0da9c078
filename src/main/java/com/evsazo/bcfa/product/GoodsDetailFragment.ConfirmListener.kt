/*
 * Dialog confirm callback whose confrim and clearn handlers both do nothing.
 */
package com.evsazo.bcfa.product

import app.invite.BaseDialog

class ConfirmListener : BaseDialog.ConfirmCallback{
    override fun confrim() {
    }

    override fun clearn() {
    }

}
