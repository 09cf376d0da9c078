/*
 * Binds a MallGoodsBean into a product card: the image, live tag, corner mark, an indented title,
 * a struck-through price, the commission with a thirty-times estimate, the recent heat count and a
 * small line-chart image. The line-chart image is set inside a main-thread coroutine. boundBean
 * holds the bean from the latest bind, and the coroutine writes only if the view still shows that
 * bean. A chart picked at random is stored back on the bean, so later binds of the same bean reuse
 * it.
 */
package com.evsazo.lwblibrary.product.view

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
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
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.bumptech.glide.Glide

import java.math.BigDecimal

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope

class ProductHView13 : LinearLayout {

    /**
     * Maps view ids to views. It is filled by findCachedViewById and cleared by clearViewCache.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Compared by identity inside the coroutine, so a coroutine started by an earlier bind does
     * not overwrite a newer one.
     */
    private var boundBean: MallGoodsBean? = null

    constructor(context: Context?) : super(context) {
        inflateLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    //格式化数量
    private fun formatCount(count: Int?): String {
        // A null count becomes 0.
        val realCount = count ?: 0
        // Negative counts also become 0.
        val realCount1 = if (realCount < 0) { 0 } else { realCount }
        var showCount = realCount1.toString()
        // The check is strictly greater, so 10000 itself shows as "10000".
        if (realCount1 > 10000) {
            var dc: Double = (realCount1.toDouble())/10000
            try {
                // Rounding mode 4 is half-up. For example, 12345 becomes 1.2345 and then "1.2w".
                showCount = BigDecimal(dc).setScale(1, 4).toString() + "w"
            } catch (e : Exception) {
                // If this fails, showCount keeps the plain number string.
                e.printStackTrace()
            }
        }
        return showCount

    }

    fun setProductBean(mallGoodsBean: MallGoodsBean) {
        boundBean = mallGoodsBean
        // The product image is set first, before any of the optional tags.
        BitmapUtil.displayImage(mallGoodsBean.productImg, (findCachedViewById(R.id.iv_product) as? CustomRoundImageView), context)

        if (mallGoodsBean.isLiveFlag) {
            (findCachedViewById(R.id.ll_live_tag) as? LinearLayout)?.visible()
            // For live items, the live_playing drawable is loaded into the tag icon inside the
            // now-visible live tag.
            Glide.with(this)
                .load(R.drawable.live_playing)
                .into(findCachedViewById(R.id.iv_product_dt) as CustomImageView)
        } else {
            (findCachedViewById(R.id.ll_live_tag) as? LinearLayout)?.gone()
        }
        // The corner mark is shown only when an image URL is present.
        if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            (findCachedViewById(R.id.iv_corner_img) as? CustomImageView)?.visible()
            (findCachedViewById(R.id.iv_corner_img) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)

        } else {
            (findCachedViewById(R.id.iv_corner_img) as? CustomImageView)?.gone()
        }



        // The product name can hold HTML markup, which is parsed into styled text.
        val spanned = Html.fromHtml(mallGoodsBean.productName)
        try {
            // The dp_23 value sets how far the first line is indented, leaving room for the
            // iv_title_tag icon.
            val leadingMarginWidth = resources.getDimensionPixelSize(R.dimen.dp_23)
            // Only the first line is indented; the later lines use 0.
            val leadingMarginSpan2Standard = LeadingMarginSpan.Standard(leadingMarginWidth, 0)
            val spannable = SpannableString(spanned)
            // The span covers the whole text.
            spannable.setSpan(leadingMarginSpan2Standard, 0, spanned.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            (findCachedViewById(R.id.tv_product_dt) as? TextView)?.text = spannable
            (findCachedViewById(R.id.iv_title_tag) as? CustomImageView)?.visible()
        }catch (e: Exception) {
            // If this fails, the icon is hidden and the parsed name is shown without an indent.
            e.printStackTrace()
            (findCachedViewById(R.id.iv_title_tag) as? CustomImageView)?.gone()
            (findCachedViewById(R.id.tv_product_dt) as? TextView)?.text = spanned

        }



        if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
            (findCachedViewById(R.id.iv_price) as TextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
        } else {
            (findCachedViewById(R.id.iv_price) as TextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
        }
        (findCachedViewById(R.id.iv_price) as TextView).paint.apply {
            // The price is drawn with a strike-through. Setting flags replaces all paint flags,
            // which is why anti-aliasing is switched on again next.
            flags = Paint.STRIKE_THRU_TEXT_FLAG
            isAntiAlias = true
        }

        (findCachedViewById(R.id.iv_hint_price) as? TextView)?.gone()
        val co = if (!TextUtils.isEmpty(mallGoodsBean.commission)) mallGoodsBean.commission else "0"
        (findCachedViewById(R.id.tv_commission) as TextView).text = "每单返¥${MoneyUtil.moneyPrice(co)}"
        // The estimate is the commission times 30, cut to a whole number. For example, "1.55"
        // gives 46.5, which becomes 46.
        val d: Double = (co.toDouble() * 30)
        (findCachedViewById(R.id.tv_gross) as TextView).text = "预估赚¥${MoneyUtil.moneyPrice(d.toInt().toString())}"
        // Stays 0 when neither volume string is set or when parsing throws.
        var sales = 0
        try{
            // volumeStrNew is preferred, with volumeStr as the fallback.
            sales = if (!mallGoodsBean.volumeStrNew.isNullOrEmpty()) {
                mallGoodsBean.volumeStrNew.toInt()
            } else {
                if (!mallGoodsBean.volumeStr.isNullOrEmpty()) {
                    mallGoodsBean.volumeStr.toInt()
                } else {
                    0
                }
            }
        }catch (e: Exception) {
        }

        (findCachedViewById(R.id.tv_month_sales) as TextView).text = Html.fromHtml("近30日热度<font color='#333333'>${formatCount(sales)}</font>")
        // MainScope dispatches on the main thread, so the view writes inside it run on the UI
        // thread.
        MainScope().launch {
            // A nonzero lineChatRes means a chart was already picked for this bean.
            if (mallGoodsBean.lineChatRes != 0) {
                if (boundBean === mallGoodsBean) {
                    (findCachedViewById(R.id.iv_line_chat) as CustomImageView).setImage(mallGoodsBean.lineChatRes)
                }
            } else {
                val array = intArrayOf(
                    R.drawable.line_chat_1,
                    R.drawable.line_chat_2,
                    R.drawable.line_chat_3,
                    R.drawable.line_chat_4,
                    R.drawable.line_chat_5,
                    R.drawable.line_chat_6,
                    R.drawable.line_chat_7,
                    R.drawable.line_chat_8,
                    R.drawable.line_chat_9,
                    R.drawable.line_chat_10
                )
                // Math.random() is in [0, 1), so the index falls in 0..9.
                val index = (Math.random() * 10).toInt()
                // The suspend point comes before the pick is stored and the image is set.
                delay(22L)
                // Falls back to the first chart if indexing throws.
                val predefinedImage = try {
                    array[index]
                } catch (e: Exception) {
                    array[0]
                }
                // Storing the choice makes later binds of this bean take the branch above.
                mallGoodsBean.lineChatRes = predefinedImage
                if (boundBean === mallGoodsBean) {
                    (findCachedViewById(R.id.iv_line_chat) as CustomImageView).setImage(mallGoodsBean.lineChatRes)
                }
            }
        }
    }

    private fun inflateLayout() {
        // The layout is inflated with no parent and added as this view's only child.
        addView(LayoutInflater.from(context).inflate(R.layout.view_product_h13, null))
    }

    /**
     * Drops the cached views, so the next lookups search the hierarchy again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedViewById(id: Int): View? {
        // A null result is not cached, so a missing id is searched for on every call.
        return viewCache[id] ?: findViewById<View>(id).also { view ->
            if (view != null) {
                viewCache[id] = view
            }
        }
    }
}
