/*
 * Binds one mall product into a recycled list row: it loads the product image, picks which price
 * to show, and wires the row so a tap opens product detail for that same bean.
 */
package com.evsazo.bcfa.adapter.active.holder

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.databinding.ItemRushBuyFailScoreBinding
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.MoneyUtil

class RushBuyFailScoreHolder(
    private val activity: BaseActivity, private val binding: ItemRushBuyFailScoreBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bindProduct(data: MallGoodsBean) {
        binding.roundImage.setImage(data.productImg)
        // A shelf entry counts only when shelvesId is non-empty and not "0"; with shelvesId "0"
        // and price "12", the second branch shows "¥" plus moneyPrice("12").
        if (!TextUtils.isEmpty(data.shelvesId)&&data.shelvesId!="0") {
            binding.priceText.text = "¥"+MoneyUtil.moneyPrice(data.shelvesPrice)
            binding.priceText.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(data.price)) {
            binding.priceText.text = "¥"+MoneyUtil.moneyPrice(data.price)
            binding.priceText.visibility = View.VISIBLE
        } else {
            // Every branch sets visibility, so a recycled row hidden for one item reappears for
            // the next.
            binding.priceText.visibility = View.GONE
        }

        binding.container.setOnClickListener {
            BaseJumpUtil.startShopDetail(activity, null, data)
        }
    }
}
