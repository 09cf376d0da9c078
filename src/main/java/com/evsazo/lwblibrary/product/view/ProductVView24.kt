/*
 * A LinearLayout that inflates a product card with a corner badge, a tagged title, a claim count,
 * a sale price and a remaining-stock line, then fills them from a MallGoodsBean. Construction
 * computes the square picture side and inflates the layout once. Each bindData call rewrites every
 * field, so the card can be rebound. Views are fetched through findCachedView, which caches them
 * by id in viewCache.
 */
package com.evsazo.lwblibrary.product.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.MoneyUtil.moneyPrice
import com.evsazo.lwblibrary.utils.ScreenUtil.dp2px
import com.evsazo.lwblibrary.utils.ScreenUtil.getScreenWidth
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.CustomTextView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

/**
 * 商品列表项view，带角标、领取人数和剩余数量
 */
class ProductVView24 : LinearLayout {

    //列表图片宽度
    var thWidth = 0
    //缓存view
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Same sizing as the other card: (screen width - 28dp) / 2 + 2dp, in integer pixels.
        thWidth = ((getScreenWidth(context) - dp2px(context, 28f)) / 2 + dp2px(context, 2f))
        val view = LayoutInflater.from(context).inflate(ResourceIds.layout.product_v_view24, null)
        addView(view)
    }

    /**
     * The sale price shows shelvesPrice whenever it is non-empty and price otherwise, without the
     * shelvesId check used elsewhere. The claim count prefers volumeStrNew, then volumeStr, then
     * "0". The stock text is cleared when virtualStock is null, so a rebound card does not keep an
     * old count.
     */
    fun bindData(mallGoodsBean: MallGoodsBean, position: Int) {
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            // When thWidth is zero or less, the picture keeps the size it already has instead of
            // being resized to nothing.
            if (thWidth > 0) {
                val lp = RelativeLayout.LayoutParams(thWidth, thWidth)
                (findCachedView(ResourceIds.id.product_img) as CustomRoundImageView).layoutParams = lp
            }
            val content: CustomRoundImageView? = findCachedView(ResourceIds.id.product_img) as CustomRoundImageView?
            content?.setImage(mallGoodsBean.productImg?.resize(""))
        } else {
            (findCachedView(ResourceIds.id.product_img) as CustomRoundImageView?)?.clear()
        }
        //角标
        if (mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            (findCachedView(ResourceIds.id.corner_mark) as CustomImageView?)?.gone()
        } else {
            (findCachedView(ResourceIds.id.corner_mark) as CustomImageView?)?.visible()
            (findCachedView(ResourceIds.id.corner_mark) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
        }
        //标题
        val tagList = ArrayList<String>()
        // The title is drawn with an empty tag list, using the two fixed colors for tag background
        // and text.
        if (!TextUtils.isEmpty(mallGoodsBean.productName)) {
            (findCachedView(ResourceIds.id.discover_title) as CustomTextView?)?.setTagsWithColors(mallGoodsBean.productName,tagList,
                Color.parseColor("#E6F2FC"),Color.parseColor("#4C9CFF"),
            )
            (findCachedView(ResourceIds.id.discover_title) as CustomTextView).visibility = VISIBLE
        } else {
            (findCachedView(ResourceIds.id.discover_title) as CustomTextView).visibility = GONE
        }
        //领取人数，无新销量时使用默认销量
        val volCount = if (mallGoodsBean.volumeStrNew.isNullOrEmpty())mallGoodsBean.volumeStr?:"0" else mallGoodsBean.volumeStrNew?:"0"
        (findCachedView(ResourceIds.id.receive_count) as TextView).text = volCount + "人已领取"
        //价格
        if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
            (findCachedView(ResourceIds.id.sale_price) as MediumBoldTextView).text =
                moneyPrice(mallGoodsBean.shelvesPrice)
        } else {
            (findCachedView(ResourceIds.id.sale_price) as MediumBoldTextView).text =
                moneyPrice(mallGoodsBean.price)
        }
        //剩余数量
        (findCachedView(ResourceIds.id.stock_count) as TextView?)?.text = if (mallGoodsBean.virtualStock != null) "剩"+mallGoodsBean.virtualStock+"件" else ""
    }

    /**
     * 清理缓存
     */
    fun clearViewCache() {
        // Drops every cached view, so the next lookups search the hierarchy again.
        viewCache.clear()
    }

    /**
     * 按id查找view并缓存
     */
    fun findCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            // A missing id returns null from the function itself and is not cached, so it is
            // looked up again on each call.
            findViewById<View>(viewId) ?: return null
        }
    }
}
