/*
 * Forwards a plan chosen in MemberPriceDialog to the activity's selectPlan with the same index and
 * member type; close does nothing.
 */
package com.evsazo.bcfa.active

import qmyx.popup.MemberPriceDialog

class MemberTypeListener(private val activity: BigBoxDetailActivity) : MemberPriceDialog.OnPlanSelectedListener{
    override fun onPlanSelected(index: Int, memberType: String) {
        activity.selectPlan(index, memberType)
    }

    override fun close() {
    }

}
