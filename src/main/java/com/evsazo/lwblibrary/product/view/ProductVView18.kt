/*
 * Draws one product card from the view_product_v18 layout. Construction and view caching work as
 * in the v17 card. bindData fills the image and corner badge, a remaining-stock line, the title,
 * the cashback amount, and a struck-through original price, and it has no moduleType price switch.
 * A null virtualStock clears the stock line, while any other value, 0 included, is shown in the
 * "仅剩N件" text. An empty cashback clears its text instead of showing a currency sign.
 */
package com.evsazo.lwblibrary.product.view

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView

class ProductVView18 : LinearLayout {

    /**
     * Side of the square product image in px, read only when bindData sizes the image.
     */
    private var itemWidth: Int = 0

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // Uses the same width formula as the v17 card, so both cards size their images alike in
        // the same grid.
        itemWidth = (ScreenUtil.getScreenWidth(context)- ScreenUtil.dp2px(context, 28f)) / 2 + ScreenUtil.dp2px(context, 2f)
        addView(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.view_product_v18, null))
    }

    fun getThWidth(): Int {
        return itemWidth
    }

    fun setThWidth(width:Int) {
        itemWidth = width
    }

    /**
     * 绑定Data
     */
    fun bindData(mallGoodsBean: MallGoodsBean, position: Int) {
        // 图片
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            // Params are reapplied on each bind so that a width set through setThWidth takes
            // effect.
            val rl = RelativeLayout.LayoutParams(itemWidth, itemWidth)
            (findCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView).layoutParams = rl
            (findCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView?)?.setImage(mallGoodsBean.productImg?.resize(""))
        } else {
            (findCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView?)?.clear()
        }
        // 角标
        if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            findCachedView(ResourceIds.ViewIds.corner_mark_img) ?.let { it.visible() }
            (findCachedView(ResourceIds.ViewIds.corner_mark_img) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
        } else {
            findCachedView(ResourceIds.ViewIds.corner_mark_img) ?.let { it.gone() }
        }

        //  剩余库存
        if (!mallGoodsBean.virtualStock?.toString().isNullOrEmpty()){
            (findCachedView(ResourceIds.ViewIds.volume_text) as TextView).text = "仅剩${mallGoodsBean.virtualStock}件"
        } else {
            (findCachedView(ResourceIds.ViewIds.volume_text) as TextView).text = ""
        }

        // 标题
        if (!TextUtils.isEmpty(mallGoodsBean.productName)) {
            (findCachedView(ResourceIds.ViewIds.discover_title) as TextView).maxLines = 2
            // The title HTML always starts with the fixed img fragment, whatever the data holds,
            // and title_tag is set as the error drawable. The cast requires an Activity context
            // and runs only when productName is non-empty.
            EasyImageGetter.create(context as Activity).setScale(0f)
                .setHeight(ScreenUtil.dp2px(context, 18f)).setError(ResourceIds.DrawableIds.title_tag)
                .loadHtml("<img src=> ${mallGoodsBean.productName}", (findCachedView(ResourceIds.ViewIds.discover_title) as TextView))
            (findCachedView(ResourceIds.ViewIds.discover_title) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(ResourceIds.ViewIds.discover_title) as TextView).visibility = View.GONE
        }

        //  返现金额
        if (!TextUtils.isEmpty(mallGoodsBean.cashback)) {
            (findCachedView(ResourceIds.ViewIds.cashback) as TextView).text = "¥" + MoneyUtil.moneyPrice("" + mallGoodsBean.cashback)
        } else {
            (findCachedView(ResourceIds.ViewIds.cashback) as TextView).text = ""
        }

        //  划线价
        (findCachedView(ResourceIds.ViewIds.original_price) as TextView).text = "¥" + MoneyUtil.moneyPrice("" + mallGoodsBean.originalPrice)
        (findCachedView(ResourceIds.ViewIds.original_price) as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache(){
        viewCache.clear()
    }

    /**
     * The first lookup of an id runs findViewById and stores the view. Later calls read it from
     * viewCache until clearViewCache runs.
     */
    fun findCachedView(id: Int): View? {
        var result = viewCache[id]
        if (result == null) {
            result = findViewById(id)
            if (result != null) {
                viewCache[id] = result
            }
        }
        return result
    }

}
