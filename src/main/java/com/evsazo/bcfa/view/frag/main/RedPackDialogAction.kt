/*
 * Dialog callback that passes the dialog, view and added amount unchanged to the fragment's
 * dismissRedPackDialog. Calling invoke and calling onAddAmount do the same thing.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Dialog
import android.view.View

internal class RedPackDialogAction(private val fragment: HomeShoppingFragment) : (Dialog, View, String) -> Unit {
    fun onAddAmount(dialog: Dialog, view: View, addAmount: String) {
        fragment.dismissRedPackDialog(dialog, view, addAmount)
    }

    override fun invoke(dialog: Dialog, view: View, addAmount: String) {
        onAddAmount(dialog, view, addAmount)
    }
}
