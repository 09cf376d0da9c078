/*
 * Binds PhoneFeeBean items to item_phone_fee rows showing the product image, name, struck-through
 * base price, current price, a gift line and a popularity figure. The gift line uses the
 * adapter-wide giftText rather than a value from each item, so every row shows the same amount.
 * The popularity figure prefers volumeStrNew, falls back to volumeStr, and formats either one with
 * SysUtil.getHotCount.
 */
package com.evsazo.bcfa.member.topup

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.jiguang.imui.R
import com.evsazo.bcfa.bean.topup.PhoneFeeBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.ResourceIds.DrawableIds.placeholderImage
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView

class PhoneFeeAdapter : ListBaseAdapter<PhoneFeeBean> {
    constructor(context: Context?) : super(context)

    /**
     * All rows share this value, and a change shows only in rows bound afterwards. With the
     * default "" the gift line has no amount; if it is set to null, the string template prints the
     * word null.
     */
    var giftText: String? = ""

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return com.evsazo.bcfa.R.layout.item_phone_fee
    }

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val bean: PhoneFeeBean = items[position]
        // The thumb and price ids come from cn.jiguang.imui.R. The others come from
        // com.evsazo.bcfa.R.
        val thumb = holder.findView<CustomRoundImageView>(R.id.thumb)
        val title = holder.findView<TextView>(com.evsazo.bcfa.R.id.title)
        val dPrice = holder.findView<TextView>(com.evsazo.bcfa.R.id.d_price)
        val price = holder.findView<TextView>(R.id.price)
        val feeNum = holder.findView<TextView>(com.evsazo.bcfa.R.id.fee_num)
        val soldNum = holder.findView<TextView>(com.evsazo.bcfa.R.id.sold_num)
        if (!TextUtils.isEmpty(bean.productImg)) {
            BitmapUtil.displayImage(bean.productImg, thumb, placeholderImage, context)
        }
        if (!TextUtils.isEmpty(bean.productName)) {
            title.text = bean.productName
            title.visibility = View.VISIBLE
        } else {
            // GONE also hides the title of a recycled row whose previous item had a name.
            title.visibility = View.GONE
        }
        feeNum.text = "赠送${giftText}元话费"

        // The new field wins whenever it is non-empty. For example, if volumeStrNew is null or "",
        // volumeStr is formatted instead.
        if(!bean.volumeStrNew.isNullOrEmpty()){
            soldNum.text = "热度${SysUtil.getHotCount(bean.volumeStrNew)}"
        }else{
            soldNum.text = "热度${SysUtil.getHotCount(bean.volumeStr)}"
        }

        // Assigning the flag replaces all paint flags with strike-through alone rather than adding
        // it to the existing flags.
        dPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG //给原价加中间横线
        dPrice.text = "底价¥${bean.originalPrice}"
        // The current price is shown as a bare number, without the ¥ sign used for the base price.
        price.text = bean.price.toString()
    }

    override fun onViewRecycled(holder: SuperViewHolder) {
        super.onViewRecycled(holder)
    }
}
