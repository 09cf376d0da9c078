/*
 * Shows one goods item as a card with an inline tag icon before its title, filled from a
 * MallGoodsBean. The layout is inflated once at construction. setProductBean sets the image,
 * corner mark and sold count "已售N件", using an empty string when volumeStrNew is null. It then
 * renders the title as HTML through EasyImageGetter and writes the unprefixed original price,
 * struck through, into product_price. Children are memoized in viewCache by findCachedView until
 * clearCache.
 */
package com.evsazo.lwblibrary.product.view

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView

class ProductHView47 : LinearLayout {

    /**
     * Maps a view id to its found child; filled by findCachedView, cleared by clearCache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context?) : super(context) {
        inflateLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    private fun inflateLayout() {
        // With a null root, the XML root's layout params are ignored; the inflated tree is added
        // under this LinearLayout.
        addView(
            LayoutInflater.from(context).inflate(
                ResourceIds.LayoutIds.view_product_h47,
                null
            )
        )
    }

    // 商品数据
    fun setProductBean(mallGoodsBean: MallGoodsBean) {
        // 商品图片
        BitmapUtil.displayImage(
            mallGoodsBean.productImg,
            findCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView?,
            context
        )

        // 角标图片
        if (!(mallGoodsBean.cornerMarkImg.isNullOrEmpty())) {
            findCachedView(ResourceIds.ViewIds.corner_mark_img)?.visible()
            (findCachedView(ResourceIds.ViewIds.corner_mark_img) as CustomImageView)
                .setImage(mallGoodsBean.cornerMarkImg)
        } else {
            // Hidden when cornerMarkImg is null or empty, so a rebound card drops the old mark.
            findCachedView(ResourceIds.ViewIds.corner_mark_img)?.gone()
        }

        (findCachedView(ResourceIds.ViewIds.sold_count) as TextView?)?.text = "已售${mallGoodsBean.volumeStrNew.orEmpty()}件"

        // The img src is the numeric drawable id of the title tag icon as text, followed by a
        // space and the product name.
        val html = "<img src=\"${ResourceIds.DrawableIds.title_tag_icon}\"> " + mallGoodsBean.productName
        // The context is cast to Activity and asserted non-null, so binding needs an Activity
        // context. The getter gets a scale of 0, a 16 dp height converted to pixels, and the same
        // tag icon as its error image. It then loads the HTML into the title view.
        EasyImageGetter.create((context as Activity?)!!)
            .setScale(0f)
            .setHeight(ScreenUtil.dp2px(context, 16f))
            .setError(ResourceIds.DrawableIds.title_tag_icon)
            .loadHtml(html, findCachedView(ResourceIds.ViewIds.discover_title) as TextView)

        // 商品市场价
        (findCachedView(ResourceIds.ViewIds.product_price) as TextView?)?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        (findCachedView(ResourceIds.ViewIds.product_price) as TextView?)?.text = MoneyUtil.moneyPrice(mallGoodsBean.originalPrice)
    }


    /**
     * Empties the map; later lookups search the view tree again.
     */
    fun clearCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Serves a stored view when present; otherwise searches and stores a non-null result,
        // while a missing id returns null and stays uncached.
        return viewCache[id] ?: findViewById<View>(id)?.apply { viewCache[id] = this }
    }
}
