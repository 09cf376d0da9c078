/*
 * Binds PhoneChargesBean items to item_phone_charges rows, showing the bonus points, the price in
 * yuan and whether the row is checked. The bean's isCheck sets the container's activated state and
 * the selected state of both texts, so the highlight comes from view state. A change to isCheck
 * shows only after the row is bound again.
 */
package com.evsazo.bcfa.member.topup

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import cn.jiguang.imui.R
import com.evsazo.bcfa.bean.topup.PhoneChargesBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder

class PhoneChargesAdapter : ListBaseAdapter<PhoneChargesBean> {
    constructor(context: Context?) : super(context)

    var giftText: String? = ""

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return com.evsazo.bcfa.R.layout.item_phone_charges
    }

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val bean: PhoneChargesBean = items[position]
        // The prent_view and price ids come from cn.jiguang.imui.R. The integral id comes from
        // com.evsazo.bcfa.R.
        val prentView = holder.findView<LinearLayout>(R.id.prent_view)
        val price = holder.findView<TextView>(R.id.price)
        val integral = holder.findView<TextView>(com.evsazo.bcfa.R.id.integral)
        integral.text = "赠送${bean.giveIntegral}积分"
        price.text = "${bean.price}元"
        // Both states are set on every bind, including to false, so a recycled row does not keep
        // the previous item's check state.
        prentView.isActivated = bean.isCheck
        price.isSelected = bean.isCheck
        integral.isSelected = bean.isCheck
    }

    override fun onViewRecycled(holder: SuperViewHolder) {
        super.onViewRecycled(holder)
    }
}
