/*
 * Fills a product card inflated from view_product_h11 with a MallGoodsBean, caching child lookups
 * in cachedViews through findCachedView. setProductBean first queues a main-thread coroutine. When
 * the bean lacks zheKou or buTie, the coroutine generates random values for them and then writes
 * the discount and hint texts. The rest of the method sets the image, corner mark, indented name,
 * sales count and price directly. Generated values are written back into the bean, so binding the
 * same bean again reuses them instead of drawing new ones.
 */
package com.evsazo.lwblibrary.product.view

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProductHView11 : LinearLayout {

    val cachedViews = mutableMapOf<Int, View>()
    constructor(context: Context?) : super(context) {
        initView()
    }

    private fun initView() {
        val productView = LayoutInflater.from(context).inflate(R.layout.view_product_h11,null)
        addView(productView)
    }

    /**
     * Sales count prefers volumeStrNew over volumeStr and hides product_volume when both are null
     * or empty. product_original_price is hidden on every bind.
     */
    fun setProductBean(mallGoodsBean: MallGoodsBean) {
        // MainScope uses Dispatchers.Main without immediate dispatch. When called on the main
        // thread, this block is posted and runs after setProductBean returns, so its two texts
        // appear after the others.
        MainScope().launch {
            // One value in [0, 1) drives both zheKou and buTie, so both come from the same draw.
            val random = Math.random()
            if (mallGoodsBean.zheKou.isNullOrEmpty()) {
                // zheKou falls in [2.3, 3.8). For example, random 0.2 gives about 2.6, which the
                // one-decimal format turns into "2.6".
                val zheKou = 2.3f + 1.5f * random
                val format: NumberFormat = DecimalFormat("#.0")
                mallGoodsBean.zheKou = format.format(zheKou)
            }
            (findCachedView(R.id.product_discount) as TextView).text = "限时打${mallGoodsBean.zheKou}折"

            if (mallGoodsBean.buTie.isNullOrEmpty()) {
                var moneyFloat = 0.0
                try {
                    // If parsing price throws, moneyFloat stays 0.0 and the lowest tier is used.
                    moneyFloat = java.lang.Double.valueOf(mallGoodsBean.price)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                val buTie: Int
                // The first tier whose upper bound is not below the price is used, and toInt
                // truncates. For example, price 45 with random 0.5 falls in the <= 50 tier and
                // gives 11 + 3 = 14.
                buTie = when {
                    moneyFloat <= 15 -> (2 + 2 * random).toInt()
                    moneyFloat <= 30 -> (4 + 3 * random).toInt()
                    moneyFloat <= 50 -> (11 + 6 * random).toInt()
                    moneyFloat <= 100 -> (18 + 7 * random).toInt()
                    moneyFloat <= 300 -> (46 + 23 * random).toInt()
                    else -> (70 + 27 * random).toInt()
                }
                mallGoodsBean.buTie = buTie.toString()
            }
            (findCachedView(R.id.product_hint) as TextView).text = "平台已补贴${mallGoodsBean.buTie}元"

            delay(5)
        }

        BitmapUtil.displayImage(mallGoodsBean.productImg, findCachedView(R.id.product_img) as? CustomRoundImageView, context)
        // 角标
        if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            (findCachedView(R.id.corner_mark_img) as? CustomImageView)?.visible()
            (findCachedView(R.id.corner_mark_img) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
        } else {
            (findCachedView(R.id.corner_mark_img) as? CustomImageView)?.gone()
        }
        // 名字
        val html: Spanned = Html.fromHtml(mallGoodsBean.productName)
        // The indent and name tag are applied together as in the other cards. Here the tag is cast
        // as TextView, and as? skips the call when the view is of another type.
        try {
            val padding = resources.getDimensionPixelSize(R.dimen.product_name_indent)
            val first = LeadingMarginSpan.Standard(padding, 0)
            val ss = SpannableString(html)
            ss.setSpan(first, 0, html.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            (findCachedView(R.id.product_name) as? TextView)?.text = ss
            (findCachedView(R.id.product_name_tag) as? TextView)?.visible()
        } catch (e: Exception) {
            e.printStackTrace()
            (findCachedView(R.id.product_name_tag) as? TextView)?.gone()
            (findCachedView(R.id.product_name) as? TextView)?.text = html
        }

        // 销量
        if (!mallGoodsBean.volumeStrNew.isNullOrEmpty()) {
            (findCachedView(R.id.product_volume) as TextView).text = SysUtil.getHotCount2(mallGoodsBean.volumeStrNew) + "人付款"
            (findCachedView(R.id.product_volume) as? TextView)?.visible()
        } else if (!mallGoodsBean.volumeStr.isNullOrEmpty()) {
            (findCachedView(R.id.product_volume) as TextView).text = SysUtil.getHotCount2(mallGoodsBean.volumeStr) + "人付款"
            (findCachedView(R.id.product_volume) as? TextView)?.visible()
        } else {
            (findCachedView(R.id.product_volume) as? TextView)?.gone()
        }
        (findCachedView(R.id.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
        // 划线/底价
        (findCachedView(R.id.product_original_price) as? TextView)?.gone()
    }


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * 清除view缓存
     */
    fun clearCache(){
        cachedViews.clear()
    }

    /**
     * 从缓存里寻找view，没有则去布局找后存入缓存
     */
    fun findCachedView(id:Int): View? {
        // Misses are not stored, so an id absent from the layout is searched again on each call.
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }
}
