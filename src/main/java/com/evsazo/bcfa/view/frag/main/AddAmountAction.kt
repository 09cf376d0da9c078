/*
 * Adapts the fragment's dismissRedPackDialog into a three-argument function value, passing dialog,
 * view and amount string through unchanged.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Dialog
import android.view.View

class AddAmountAction(private val fragment: HomeShoppingFragment) : (Dialog, View, String) -> Unit {
    override fun invoke(dialog: Dialog, view: View, addAmount: String) {
        fragment.dismissRedPackDialog(dialog, view, addAmount)
    }
}
