/*
 * Links a dialog's buttons to Active99DetailActivity: clearn closes the activity.
 */
package com.evsazo.bcfa.active

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.invite.BaseDialog

class ConfirmCallback(private val activity: Active99DetailActivity) : BaseDialog.ConfirmCallback {
    override fun clearn() {
        activity.finish()
    }

    override fun confrim() {
        // loadBuyTodayStatus runs in the activity's lifecycle scope, so it is cancelled if the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            activity.loadBuyTodayStatus()
        }
    }
}
