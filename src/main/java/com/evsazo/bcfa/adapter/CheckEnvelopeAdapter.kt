/*
 * Binds each DetailEnvelopeBean into an item_check_envelope row. The bean's validity sets the
 * row's colours, background and checkbox visibility. The length of the money text sets the price
 * size, and the bean's check flag sets the checkbox's selected state. Every field is set on each
 * bind, so a recycled view carries nothing over.
 */
package com.evsazo.bcfa.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cn.jiguang.imui.R
import com.evsazo.bcfa.bean.order.DetailEnvelopeBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder

class CheckEnvelopeAdapter(context: Context?) : ListBaseAdapter<DetailEnvelopeBean>(context) {

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val bean = items[position]!!
        val parentView = holder.findView<LinearLayout>(R.id.prent_view)
        val title = holder.findView<TextView>(com.evsazo.bcfa.R.id.title)
        val checkbox = holder.findView<AppCompatImageView>(com.evsazo.bcfa.R.id.checkbox)
        val price = holder.findView<TextView>(R.id.price)
        val price2 = holder.findView<TextView>(R.id.price2)
        val day = holder.findView<TextView>(com.evsazo.bcfa.R.id.day)
        // Both branches set the title colour, background and checkbox visibility, so a row reused
        // from a valid bean for an invalid one is fully restyled. Invalid envelopes get the
        // lighter grey and lose the checkbox.
        if (bean.getValidity()) {
            title?.setTextColor(Color.parseColor("#333333"))
            parentView?.setBackgroundResource(com.evsazo.bcfa.R.drawable.bg_check_envelope_true)
            checkbox?.visibility = View.VISIBLE
        } else {
            checkbox?.visibility = View.GONE
            title?.setTextColor(Color.parseColor("#999999"))
            parentView?.setBackgroundResource(com.evsazo.bcfa.R.drawable.bg_check_envelope_false)
        }
        // The size follows the length of the money's string form. "100" has three characters and
        // gets 40sp, while "50" gets 45sp.
        if (bean.getMoney().toString().length > 2) {
            price?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
        } else {
            price?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45f)
        }
        price?.text = bean.getMoney().toString()
        price2?.text = "满" + bean.getUseMoney() + "可用"
        day?.text = bean.getExpireTime() + "后失效"
        // The selected state mirrors the bean's isCheck on every bind. The adapter keeps no
        // selection of its own, so a toggle must change the bean and then rebind the row.
        checkbox.isSelected = bean.isCheck
    }

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return com.evsazo.bcfa.R.layout.item_check_envelope
    }
}
