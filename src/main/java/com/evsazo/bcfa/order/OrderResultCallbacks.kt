package com.evsazo.bcfa.order

import android.app.Activity
import qmyx.express.SelectionListener

/**
 * What the order detail does once an order request ends (1 done, 0 failed; a failure has already
 * been shown as a toast): a done request closes the detail with result code 2, which makes the
 * order list that opened it reload.
 */
open class FinishCallback(private val activity: Activity) : SelectionListener {
    override fun onSelected(status: Int) {
        if (status == 1) {
            activity.setResult(2)
            activity.finish()
        }
    }
}

/** Deleting an order: its detail closes once the order is gone. */
class FinishOnResultCallback(activity: Activity) : FinishCallback(activity)

/** Confirming receipt: the detail closes and the list shows the order done. */
class ConfirmReceiptCallback(activity: Activity) : FinishCallback(activity)
