/*
 * Runs the optional lambda when a dialog is dismissed; with null, dismissal does nothing.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.content.DialogInterface

internal class DismissListener(private val callback: (() -> Unit)?) : DialogInterface.OnDismissListener {

    override fun onDismiss(p0: DialogInterface?) {
        callback?.invoke()
    }
}
