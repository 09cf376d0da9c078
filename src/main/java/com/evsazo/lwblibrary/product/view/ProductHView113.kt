/*
 * Shows a banner of goods from a GoodsBannerBean, with item width chosen so three items fit across
 * the screen. setProductBean computes that width and registers an adapter callback that binds each
 * item view from mallGoodsBeans by position. It then turns on clip-children mode and hands the
 * item_product_h113 layout and the same list to the banner. Clicking an item opens the shop detail
 * for its bean.
 */
package com.evsazo.lwblibrary.product.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.bean.product.GoodsBannerBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.xbanner.CustomXBanner

/**
 * 商品列表，3个
 *
 */
class ProductHView113 : LinearLayout {

    val cachedViews = mutableMapOf<Int, View>()
    constructor(context: Context?) : super(context) {
        initView()
    }

    private fun initView() {
        val productView = LayoutInflater.from(context).inflate(R.layout.view_product_h113,null)
        addView(productView)
    }

    fun setProductBean(mallGoodsBean: GoodsBannerBean) {
        // 每屏显示的商品数
        val pageGoodsCount = 3
        // Uses integer division of the width left after padding. For example, a 1080 px screen
        // with 60 px padding gives 340 px per item, and any remainder is dropped.
        val bannerItemWidth = (ScreenUtil.getScreenWidth(context) - resources.getDimensionPixelOffset(
            R.dimen.product_banner_padding)) / pageGoodsCount

        (findCachedView(R.id.product_banner) as? CustomXBanner)?.setBannerAdapter { customXBanner, any, view, i ->
                val bean = mallGoodsBean.mallGoodsBeans[i]
                // 底部容器
                val productContain = view.findViewById<LinearLayout>(R.id.product_contain)
                // 副图
                val productImgVw = view.findViewById<CustomRoundImageView>(R.id.product_item_img)
                // 产品名
                val productNameTxt = view.findViewById<TextView>(R.id.product_item_name)
                // 产品价格
                val productPriceTxt = view.findViewById<TextView>(R.id.product_item_price)

                // Position i indexes mallGoodsBeans, the same list passed to setBannerData, so
                // each item shows the bean at its own position.
                productImgVw.setImage(bean.productImg)
                productNameTxt.text = bean.productName
                productPriceTxt.text = MoneyUtil.moneyPrice(bean.price)

                val innerParams = LinearLayout.LayoutParams(bannerItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Only the first item gets a start margin, while every item gets an end margin, so
                // neighbouring items are separated by a single margin.
                if (i == 0) {
                    innerParams.marginStart = resources.getDimensionPixelSize(R.dimen.product_item_margin)
                }
                innerParams.marginEnd = resources.getDimensionPixelSize(R.dimen.product_item_margin)
                productContain.layoutParams = innerParams
                // context is cast to Activity, so this view must be built with an Activity context
                // or a click throws ClassCastException.
                productContain.setOnClickListener { v ->
                    BaseJumpUtil.startShopDetail(context as Activity, v, bean )
                }
            }
        (findCachedView(R.id.product_banner) as? CustomXBanner)?.setIsClipChildrenMode(true)

        (findCachedView(R.id.product_banner) as? CustomXBanner)?.setBannerData(R.layout.item_product_h113,
            mallGoodsBean.mallGoodsBeans)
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
        // Misses are not stored, so a missing id is looked up again each time.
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
