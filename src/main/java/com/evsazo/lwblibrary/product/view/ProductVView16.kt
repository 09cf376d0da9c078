/*
 * Shows one product card from a MallGoodsBean with a rank badge and a points line. initView sizes
 * a square image from the screen width and inflates the layout. bindData then fills the image,
 * corner badge, rank number, title, heat text, struck-out original price, current price and
 * points. Child views come through findCachedView and stay in viewCache until clearCache. The
 * price and the points amount share one source: shelvesPrice when a shelf id is present, and price
 * otherwise.
 */
package com.evsazo.lwblibrary.product.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

class ProductVView16: LinearLayout {

    var thWidth = 0
    private val viewCache = mutableMapOf<Int, View>() // 缓存字段

    /**
     * A missing id returns null through the lambda's non-local return and is not cached.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Same formula as ProductVView14: half of the screen width less 28 dp, plus 2 dp, in
        // pixels.
        thWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context,28F)) / 2 + ScreenUtil.dp2px(context,2f)
        addView(LayoutInflater.from(context).inflate(LayoutIds.productVView16Layout, null))
    }

    /**
     * When pageCode is 1, rankText shows position + 1 for positions 0 to 98, so ranks run 1 to 99;
     * position 99 or above, or any other pageCode, hides it.
     */
    @SuppressLint("SetTextI18n")
    fun bindData(mallGoodsBean: MallGoodsBean, position: Int) {

        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            val linearLayoutParams: ViewGroup.LayoutParams = RelativeLayout.LayoutParams(thWidth, thWidth)
            (findCachedView(ViewIds.productImage) as CustomRoundImageView).setLayoutParams(linearLayoutParams)
            (findCachedView(ViewIds.productImage) as CustomRoundImageView?)?.apply {
                setImage(mallGoodsBean.productImg?.resize(""))
            }
        } else {
            (findCachedView(ViewIds.productImage) as CustomRoundImageView?)?.clear()
        }

        if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            (findCachedView(ViewIds.cornerMarkImage) as CustomImageView?)?.apply {
                visible(this)
            }
            (findCachedView(ViewIds.cornerMarkImage) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
        } else {
            (findCachedView(ViewIds.cornerMarkImage) as CustomImageView?)?.apply {
                gone(this)
            }
        }

        //排行榜
        if (mallGoodsBean.pageCode == 1 && position < 99) {
            (findCachedView(ViewIds.rankText) as TextView).text = "" + (position + 1)
            (findCachedView(ViewIds.rankText) as TextView).visibility = View.VISIBLE
        } else (findCachedView(ViewIds.rankText) as TextView).visibility = View.GONE

        // Set as plain text, not HTML as in ProductVView14; an empty name hides the title.
        if (!TextUtils.isEmpty(mallGoodsBean.productName)) {
            (findCachedView(ViewIds.productTitle) as TextView).maxLines = 2
            (findCachedView(ViewIds.productTitle) as TextView).text = mallGoodsBean.productName
            (findCachedView(ViewIds.productTitle) as TextView).visibility = View.VISIBLE
        } else (findCachedView(ViewIds.productTitle) as TextView).visibility = View.GONE

        // volumeStrNew is preferred, but only when volumeStr is non-empty. Otherwise hotText is
        // cleared.
        if (mallGoodsBean.volumeStr.isNullOrEmpty() == false) {
            // Either value goes through SysUtil.getHotCount, with 热度 put before the result.
            if (mallGoodsBean.volumeStrNew.isNullOrEmpty() == false) {
                (findCachedView(ViewIds.hotText) as TextView).text = "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStrNew)
            } else {
                (findCachedView(ViewIds.hotText) as TextView).text = "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStr)
            }
        } else {
            (findCachedView(ViewIds.hotText) as TextView).text = ""
        }

        (findCachedView(ViewIds.originalPriceText) as TextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.originalPrice)
        (findCachedView(ViewIds.originalPriceText) as TextView).getPaint().flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // Only shelvesId is tested here; a non-empty id other than "0" makes shelvesPrice the
        // source of both priceText and the points amount.
        if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0"){
            (findCachedView(ViewIds.priceText) as TextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
            try {
                (findCachedView(ViewIds.pointsText) as MediumBoldTextView).text = "返${mallGoodsBean.shelvesPrice.toDouble().toInt()}积分"
            } catch (e: Exception){
                e.printStackTrace()
                (findCachedView(ViewIds.pointsText) as MediumBoldTextView).text = "返${mallGoodsBean.shelvesPrice}积分"
            }

            (findCachedView(ViewIds.pointsTagView) as TextView?)?.apply {
                // The points tag is made visible in both branches and is not hidden anywhere in
                // bindData.
                visible(this)
            }

        } else  {
            (findCachedView(ViewIds.priceText) as TextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
            try {
                (findCachedView(ViewIds.pointsText) as MediumBoldTextView).text = "返${mallGoodsBean.price.toDouble().toInt()}积分"
            } catch (e: Exception){
                e.printStackTrace()
                (findCachedView(ViewIds.pointsText) as MediumBoldTextView).text = "返${mallGoodsBean.price}积分"
            }

            (findCachedView(ViewIds.pointsTagView) as TextView?)?.apply {
                visible(this)
            }
        }
    }

    /**
     * Empties viewCache so that later lookups search the hierarchy again.
     */
    fun clearCache() {
        viewCache.clear()
    }
}
