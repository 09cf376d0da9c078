/*
 * Deletes an entry only when the user confirms the dialog, by handing the bound bean to the
 * activity's deletePerson.
 */
package com.soltalia.loginmodule.subscribe

import app.invite.BaseDialog
import com.soltalia.loginmodule.bean.SubscribePeopleBean

class DeleteConfirmListener(private var activity: SubscribePeopleListActivity, private var addressBean: SubscribePeopleBean) : BaseDialog.ConfirmCallback {
    override fun clearn() {
    }

    override fun confrim() {
        activity.deletePerson(addressBean)
    }
}
