/*
 * Renders one pending-settlement rebate row from a MyWalletJieSuanBean. Status picks the title and
 * amount styling, and the order line appears only when an order number exists.
 */
package com.evsazo.bcfa.adapter.wallet.holder

import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.bean.wallet.MyWalletJieSuanBean
import com.evsazo.bcfa.databinding.ItemMyWalletJiesuanBinding
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible

class MyWalletJieSuanHolder(private val binding: ItemMyWalletJiesuanBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(data: MyWalletJieSuanBean) {

        // Status 3 or 4 gets grey text and an unsigned, struck-through amount; any other status,
        // known or not, shows as a pending rebate with a plus sign.
        if (data.status == 3 || data.status == 4) {
            binding.tvTitle.text = "订单失效（买家取消/退款）"
            binding.tvAmount.text = "${data.brokerage}"
            binding.tvTitle.setTextColor(Color.parseColor("#999999"))
            binding.tvAmount.setTextColor(Color.parseColor("#999999"))
            // Assigning paint.flags replaces all flags, so the else branch must reset them too, or
            // a recycled view would keep the strike-through.
            binding.tvAmount.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        } else {
            binding.tvTitle.text = "待结算返利"
            binding.tvAmount.text = "+${data.brokerage}"
            binding.tvTitle.setTextColor(Color.parseColor("#333333"))
            binding.tvAmount.setTextColor(Color.parseColor("#DD1A21"))
            binding.tvAmount.paint.flags = Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG
        }

        if (data.childOrderNo.isNullOrEmpty()) {
            binding.tvOrder.gone()
        } else {
            binding.tvOrder.visible()
            binding.tvOrder.text = "订单号：${data.childOrderNo}"
        }

        binding.tvTime.text = data.getTime()
    }
}
