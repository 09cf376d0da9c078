/*
 * Binds MallGoodsBean items into rows of the red pack recommendation list. Each row shows the
 * product image, capped at one third of the screen width left after subtracting dp_70, and the
 * price prefixed with a yen sign.
 */
package com.evsazo.bcfa.active

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView

class RedPackCommendAdapter(context: Context?) : ListBaseAdapter<MallGoodsBean?>(context) {
    override fun getLayoutIdForViewType(viewType: Int): Int {
        return com.evsazo.bcfa.R.layout.item_red_pack_commend_list
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        // Items are nullable, but a null entry at this position throws here.
        val data = items[position]!!
        val thumb = holder.findView<CustomRoundImageView?>(cn.jiguang.imui.R.id.thumb)
        val price = holder.findView<TextView>(cn.jiguang.imui.R.id.price)
        val itemWidthTotal = context.resources.getDimensionPixelOffset(com.evsazo.bcfa.R.dimen.dp_70)
        val screenWidth: Int = ScreenUtil.getScreenWidth(context)
        // With a 1080px screen and dp_70 at 210px, each image is capped at (1080 - 210) / 3 =
        // 290px.
        val itemWidth = (screenWidth - itemWidthTotal) / 3
        // The image is set only when there is a product image and the row has a thumb view;
        // otherwise the thumb is left untouched.
        if (!TextUtils.isEmpty(data.productImg) && null != thumb) {
            thumb.setImageMaxWidth(data.productImg, itemWidth)
        }
        // The price is turned into a string before MoneyUtil formats it.
        price.text = "\u00A5" + MoneyUtil.moneyPrice(data.price.toString())
    }
}
