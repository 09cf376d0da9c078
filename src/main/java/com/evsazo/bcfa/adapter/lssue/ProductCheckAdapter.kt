/*
 * Binds ShoppingBean products into item_product_check rows for picking a product to attach. Each
 * row shows the product name after a "# " prefix, the income amount in the price view and the
 * product image loaded through BitmapUtil. The class has no listener, so selection is handled
 * outside this adapter.
 */
package com.evsazo.bcfa.adapter.lssue

import android.content.Context
import android.view.View
import android.text.TextUtils
import android.widget.TextView

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.product.ShoppingBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.CustomTextView

/**
 * 产品选择adapter
 */
class ProductCheckAdapter(context: Context?) : ListBaseAdapter<ShoppingBean>(context) {

    override fun getLayoutIdForViewType(type: Int): Int {
        return R.layout.item_product_check
    }

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val item = items[position]!!

        val title: CustomTextView = holder.findView<View>(R.id.title) as CustomTextView
        val price: TextView = holder.findView<View>(cn.jiguang.imui.R.id.price) as TextView
        val buy: TextView = holder.findView<View>(cn.jiguang.imui.R.id.btn) as TextView
        val photo: CustomRoundImageView = holder.findView<View>(cn.jiguang.imui.R.id.thumb) as CustomRoundImageView

        // The name gets a "# " prefix, so productName "Tea" shows as "# Tea".
        title.text = "# ${item.productName}"
        // The price is cleared when the amount is empty, so a recycled row never keeps another
        // product's amount.
        if (!TextUtils.isEmpty(item.incomeAmount)){
            price.text = item.incomeAmount
        }else{
            price.text = ""
        }

        BitmapUtil.displayImage(item.productImg, photo, context)
    }
}
