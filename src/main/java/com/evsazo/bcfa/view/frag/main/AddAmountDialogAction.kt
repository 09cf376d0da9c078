/*
 * Forwards the dialog, its view and the amount string unchanged to the fragment's onAddAmount
 * handler.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Dialog
import android.view.View

internal class AddAmountDialogAction(private val fragment: VideoAndGoodsFragment) {
    operator fun invoke(dialog: Dialog, view: View, addAmount: String) {
        fragment.onAddAmount(dialog, view, addAmount)
    }
}
