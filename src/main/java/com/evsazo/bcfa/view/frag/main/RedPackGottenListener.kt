/*
 * Dialog callback that first logs the received amount under the startRedPackTask tag. It then
 * passes the dialog, view and amount to the fragment's dismissRedPackDialog. Calling invoke runs
 * the same path as onRedPackGotten.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Dialog
import android.view.View

import com.evsazo.lwblibrary.utils.LogUtil

internal class RedPackGottenListener(private val fragment: HomeShoppingFragment) : (Dialog, View, String) -> Unit {
    fun onRedPackGotten(dialog: Dialog, view: View, addAmount: String) {
        LogUtil.d("startRedPackTask", "redPackGottenListener=$addAmount")
        fragment.dismissRedPackDialog(dialog, view, addAmount)
    }

    override fun invoke(dialog: Dialog, view: View, addAmount: String) {
        onRedPackGotten(dialog, view, addAmount)
    }
}
