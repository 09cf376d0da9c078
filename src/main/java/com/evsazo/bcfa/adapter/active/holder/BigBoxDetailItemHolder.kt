/*
 * Binds one goods card of the big box detail screen: image, name and formatted shelf price, with a
 * tap opening the product detail page. The navigation call passes the goods' template type,
 * product id, shelves id, subject id and plate id, with empty strings for the other two text
 * arguments.
 */
package com.evsazo.bcfa.adapter.active.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.active.BigBoxDetailActivity
import com.evsazo.bcfa.databinding.ItemBigboxDetailGoodsBinding
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.MoneyUtil

class BigBoxDetailItemHolder(
    private val activity: BigBoxDetailActivity,
    private val binding: ItemBigboxDetailGoodsBinding
) : RecyclerView.ViewHolder(binding.root){

    private fun openGoodsDetail(data: MallGoodsBean, view: View?){
        BaseJumpUtil.startShopDetail(data.waterfallTemplateType, "", data.productId.toString(), "",
            data.shelvesId, data.subjectId, data.plateId)
    }

    fun bindData(data: MallGoodsBean){
        binding.goodsImage.setImage(data.productImg)
        binding.titleText.text = data.productName
        // The shelf price is shown without a currency prefix.
        binding.priceText.text = MoneyUtil.moneyPrice(data.shelvesPrice)
        binding.root.setOnClickListener {
            openGoodsDetail(data, it)
        }
    }

}
