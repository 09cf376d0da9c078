/*
 * Shows one goods item as a card built from an inflated layout, filled from a MallGoodsBean.
 * setProductBean sets the image, corner mark, title and sale price, then the struck-through
 * original price. It also fills a separate shelves price view. All children come from
 * findCachedView, which stores findViewById results in viewCache until clearCache empties it.
 */
package com.evsazo.lwblibrary.product.view

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

class ProductHView5 : LinearLayout {

    /**
     * Maps a view id to its found child; entries are added by findCachedView and removed by
     * clearCache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context?) : super(context) {
        inflateLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    private fun inflateLayout() {
        // The null root skips the XML root's layout params; the inflated tree is added under this
        // LinearLayout.
        addView(
            LayoutInflater.from(context).inflate(
                ResourceIds.LayoutIds.view_product_h5,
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
            // Hidden for a null or empty cornerMarkImg, so an earlier mark does not linger.
            findCachedView(ResourceIds.ViewIds.corner_mark_img)?.gone()
        }

        // 商品名称
        (findCachedView(ResourceIds.ViewIds.discover_title) as TextView?)?.text = mallGoodsBean.productName

        // 商品价格
        if (!TextUtils.isEmpty(mallGoodsBean.shelvesId)
            && mallGoodsBean.shelvesId != "0"
        ) {
            (findCachedView(ResourceIds.ViewIds.sale_price) as MediumBoldTextView?)?.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
            // Chosen when shelvesId is non-empty and not "0": shelvesId "5" shows shelvesPrice
            // here, while shelvesId "0" with price "19.9" takes the next branch.
            findCachedView(ResourceIds.ViewIds.sale_price)?.setVisibility(View.VISIBLE)
        } else if (!TextUtils.isEmpty(mallGoodsBean.price)) {
            (findCachedView(ResourceIds.ViewIds.sale_price) as MediumBoldTextView?)?.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
            findCachedView(ResourceIds.ViewIds.sale_price)?.setVisibility(View.VISIBLE)
        } else {
            // Neither a shelves listing nor a price exists, so sale_price leaves the layout.
            findCachedView(ResourceIds.ViewIds.sale_price)?.setVisibility(View.GONE)
        }

        // 商品市场价
        (findCachedView(ResourceIds.ViewIds.original_price) as TextView?)?.text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.originalPrice)
        (findCachedView(ResourceIds.ViewIds.original_price) as TextView?)?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // Writes price into sale_price only when shelvesId is empty or "0" and price is non-empty;
        // for any other bean takeIf yields null, run is skipped, and the text set above stays.
        findCachedView(ResourceIds.ViewIds.sale_price)?.takeIf {
            (TextUtils.isEmpty(mallGoodsBean.shelvesId) || mallGoodsBean.shelvesId == "0")
                    && !TextUtils.isEmpty(mallGoodsBean.price)
        }?.run {
            (this as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
        }
        // shelves_price is filled whenever the view exists, whatever shelvesId holds; shelvesPrice
        // is turned into text by string interpolation before formatting.
        findCachedView(ResourceIds.ViewIds.shelves_price)?.run {
            (this as MediumBoldTextView).text = MoneyUtil.moneyPrice("${mallGoodsBean.shelvesPrice}")
        }

    }


    /**
     * Empties the map, so the next lookup for each id searches the view tree again.
     */
    fun clearCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Returns the stored view, or searches and stores a non-null result; an id not found
        // returns null and is searched again next time.
        return viewCache[id] ?: findViewById<View>(id)?.apply { viewCache[id] = this }
    }
}
