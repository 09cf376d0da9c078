/*
 * Forwards ExpressDialog events to AfterSaleDetailActivity: submit posts the courier details, a
 * photo request opens photoPickDialog, and cancel does nothing.
 */
package com.soltalia.loginmodule.order.after

import qmyx.dialog2.ExpressDialog

class RefundGoodsDialogHandler(private val activity: AfterSaleDetailActivity) : ExpressDialog.Listener {

    override fun onCancel() {}

    override fun onSubmit(company: String?, note: String?, expressNo: String?) {
        activity.submitReturnExpress(company, note, expressNo)
    }

    override fun onPickRequested() {
        activity.photoPickDialog?.show()
    }
}
