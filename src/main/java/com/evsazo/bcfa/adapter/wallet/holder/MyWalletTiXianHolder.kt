/*
 * Renders one wallet balance record from a MyWalletTiXianBean: title, time, an order line shown
 * only when an order number exists, and a signed, coloured amount.
 */
package com.evsazo.bcfa.adapter.wallet.holder

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.bean.wallet.MyWalletTiXianBean
import com.evsazo.bcfa.databinding.ItemMyWalletTixianBinding
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible

class MyWalletTiXianHolder(private val binding: ItemMyWalletTixianBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data: MyWalletTiXianBean) {
        binding.titleText.text = data.getTitle()

        if (data.ordersNo.isNullOrEmpty()) {
            binding.tvOrder.gone()
        } else {
            binding.tvOrder.visible()
            binding.tvOrder.text = "订单号：${data.ordersNo}"
        }

        binding.timeText.text = data.getTime()

        // Type is matched to "sub" ignoring case, so "SUB" also shows a grey minus; any other
        // value shows a red plus before the unchanged balance.
        if (data.type.equals("sub", true)) {
            binding.amountText.setTextColor(Color.parseColor("#666666"))
            binding.amountText.text = "-${data.balance}"
        } else {
            binding.amountText.setTextColor(Color.parseColor("#DD1A21"))
            binding.amountText.text = "+${data.balance}"
        }
    }

}
