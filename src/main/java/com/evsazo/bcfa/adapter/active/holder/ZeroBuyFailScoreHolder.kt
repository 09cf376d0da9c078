/*
 * Binds one mall product into a recycled row: it loads the thumbnail, chooses a price, and sets a
 * tap on the content layout that opens product detail with this bean.
 */
package com.evsazo.bcfa.adapter.active.holder

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.databinding.ItemZeroBuyFailScoreBinding
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.MoneyUtil

class ZeroBuyFailScoreHolder(
    private val activity: BaseActivity, private val binding: ItemZeroBuyFailScoreBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bindProduct(data: MallGoodsBean) {
        binding.thumbImage.setImage(data.productImg)
        // With shelvesId "7" the shelf price wins even if price is set; an empty or "0" shelvesId
        // falls back to price, and a missing price hides the label.
        if (!TextUtils.isEmpty(data.shelvesId)&&data.shelvesId!="0") {
            binding.priceText.text = "¥"+MoneyUtil.moneyPrice(data.shelvesPrice)
            binding.priceText.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(data.price)) {
            binding.priceText.text = "¥"+MoneyUtil.moneyPrice(data.price)
            binding.priceText.visibility = View.VISIBLE
        } else {
            binding.priceText.visibility = View.GONE
        }

        // The listener is replaced on every bind, so a recycled row never opens the previous item.
        binding.contentLayout.setOnClickListener {
            BaseJumpUtil.startShopDetail(activity, null, data)
        }
    }
}
