/*
 * Builds one product card by inflating view_product_h10 into this LinearLayout at construction,
 * then fills its child views from a MallGoodsBean on each setProductBean call. Child views are
 * reached through findCachedView, which stores findViewById results in cachedViews by id, so later
 * binds skip the tree search. setProductBean shows or hides the live tag, corner mark, name tag
 * and sales hint depending on which bean fields are set. The layout must hold every id that is
 * hard-cast with as, or binding throws.
 */
package com.evsazo.lwblibrary.product.view

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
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
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.bumptech.glide.Glide

class ProductHView10 : LinearLayout {
    /**
     * Maps a view id to the child found for it. Entries stay until clearCache, so if children are
     * replaced without clearing, the old views keep being returned.
     */
    val cachedViews = mutableMapOf<Int, View>()

    constructor(context: Context?) : super(context) {
        initView()
    }

    private fun initView() {
        // Inflating with a null root ignores the layout root's own layout params, so addView gives
        // it this LinearLayout's default params.
        val productView = LayoutInflater.from(context).inflate(R.layout.view_product_h10,null)
        addView(productView)
    }

    /**
     * Each optional part is set visible in one branch and gone in the other, so the same card can
     * be bound again with a different bean. The sales hint uses volumeStrNew when it is non-empty,
     * otherwise volumeStr, and is hidden when both are null or empty.
     */
    fun setProductBean(mallGoodsBean: MallGoodsBean) {
        BitmapUtil.displayImage(mallGoodsBean.productImg, findCachedView(R.id.product_img) as? CustomRoundImageView, context)
        if (mallGoodsBean.isLiveFlag) {
            (findCachedView(R.id.ll_live_tag) as LinearLayout).visible()
            // 直播中
            Glide.with(this).load(R.drawable.ic_live)
                .into(findCachedView(R.id.live_icon) as CustomImageView)
        } else {
            // 非直播中
            (findCachedView(R.id.ll_live_tag) as LinearLayout).gone()
        }

        // 角标
        if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            (findCachedView(R.id.corner_mark_img) as? CustomImageView)?.visible()
            (findCachedView(R.id.corner_mark_img) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
        } else {
            (findCachedView(R.id.corner_mark_img) as? CustomImageView)?.gone()
        }
        // 名字
        val html: Spanned = Html.fromHtml(mallGoodsBean.productName)
        // The indent and product_name_tag are shown together. If reading the dimension or building
        // the span throws, the tag is hidden and the parsed name is shown without the indent.
        try {
            val padding = resources.getDimensionPixelSize(R.dimen.product_name_indent)
            // Indents the first line of the name by padding pixels and every following line by 0.
            val first = LeadingMarginSpan.Standard(padding, 0)
            val ss = SpannableString(html)
            ss.setSpan(first, 0, html.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            (findCachedView(R.id.product_name) as? TextView)?.text = ss
            (findCachedView(R.id.product_name_tag) as? CustomImageView)?.visible()
        } catch (e: Exception) {
            e.printStackTrace()
            (findCachedView(R.id.product_name_tag) as? CustomImageView)?.gone()
            (findCachedView(R.id.product_name) as? TextView)?.text = html
        }

        // 销量
        if (!mallGoodsBean.volumeStrNew.isNullOrEmpty()) {
            (findCachedView(R.id.product_hint) as TextView).text = SysUtil.getHotCount2(mallGoodsBean.volumeStrNew) + "人已申领"
            (findCachedView(R.id.product_hint) as? TextView)?.visible()
        } else if (!mallGoodsBean.volumeStr.isNullOrEmpty()) {
            (findCachedView(R.id.product_hint) as TextView).text = SysUtil.getHotCount2(mallGoodsBean.volumeStr) + "人已申领"
            (findCachedView(R.id.product_hint) as? TextView)?.visible()
        } else {
            (findCachedView(R.id.product_hint) as? TextView)?.gone()
        }
        if (TextUtils.isEmpty(mallGoodsBean.shelvesId) || mallGoodsBean.shelvesId == "0") {
            (findCachedView(R.id.product_price) as TextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
        } else {
            (findCachedView(R.id.product_price) as TextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
        }
        // 划线/底价

        (findCachedView(R.id.product_price) as TextView).paint?.apply {
            // Assigning flags replaces every existing paint flag with strike-through alone, which
            // is why anti-aliasing is switched back on right after.
            flags = Paint.STRIKE_THRU_TEXT_FLAG
            isAntiAlias = true
        }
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
        // A lookup that finds nothing is not stored. A missing id is searched again on every call
        // and returns null each time.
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
