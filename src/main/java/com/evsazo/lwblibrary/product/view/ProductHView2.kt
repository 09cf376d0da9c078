/*
 * Inflates another horizontal-scroll product card and binds a MallGoodsBean to it. It uses the
 * same order as the other cards: build and inflate first, then bind. setProductBean shows or hides
 * a corner mark, sets the name, picks the current price by shelvesId, shows a heat count from
 * volumeStrNew or volumeStr, and writes the original price struck through. Every child is reached
 * through getCachedView, whose viewCache entries last until clearCache.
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
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

/**
 * 商品横滑-样式2
 */
class ProductHView2:LinearLayout {

    // 缓存控件引用，避免重复调用findViewById
    private val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context?) : super(context) {
        // Inflation happens here, so setProductBean can find the child views right after
        // construction.
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView(){
        val layout = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.product_h_view_2,null)
        addView(layout)
    }

    /**
     * 绑定数据
     */
    fun setProductBean(mallGoodsBean : MallGoodsBean){
        BitmapUtil.displayImage(mallGoodsBean.productImg,getCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView,context)
        // The mark is shown and loaded only when cornerMarkImg is non-empty; otherwise it is set
        // to gone, so a view reused for another bean does not keep an earlier mark.
        if (mallGoodsBean.cornerMarkImg != null && mallGoodsBean.cornerMarkImg.isNotEmpty()){
            getCachedView(ResourceIds.ViewIds.corner_mark_img)?.let { view ->
                (view as CustomImageView).apply { visible() }
            }
            (getCachedView(ResourceIds.ViewIds.corner_mark_img) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
        }else{
            getCachedView(ResourceIds.ViewIds.corner_mark_img)?.let { view ->
                (view as CustomImageView).apply { gone() }
            }
        }
        getCachedView(ResourceIds.ViewIds.product_name)?.let { view ->
            (view as TextView).text = mallGoodsBean.productName
        }

        // With no shelves id (empty or "0"), an empty price hides current_price; with a shelves
        // id, shelvesPrice is shown without any emptiness check.
        if (TextUtils.isEmpty(mallGoodsBean.shelvesId) || mallGoodsBean.shelvesId=="0"){
            if (TextUtils.isEmpty(mallGoodsBean.price)){
                getCachedView(ResourceIds.ViewIds.current_price)?.let { view ->
                    (view as MediumBoldTextView).apply { visibility = View.GONE;  }
                }
            }else{
                // Visibility is set back to VISIBLE because an earlier bind with an empty price
                // may have hidden it.
                getCachedView(ResourceIds.ViewIds.current_price)?.let { view ->
                    (view as MediumBoldTextView).apply { text = MoneyUtil.moneyPrice(mallGoodsBean.price);visibility = View.VISIBLE; }
                }
            }
        }else{
            getCachedView(ResourceIds.ViewIds.current_price)?.let { view ->
                (view as MediumBoldTextView).apply { text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice);visibility = View.VISIBLE; }
            }
        }
        // A non-empty volumeStrNew wins over volumeStr. When both are empty, hot_count is
        // cleared.
        if (mallGoodsBean.volumeStrNew != null && mallGoodsBean.volumeStrNew.isNotEmpty()){
            (getCachedView(ResourceIds.ViewIds.hot_count) as TextView).text = "热度"+SysUtil.getHotCount(mallGoodsBean.volumeStrNew)
        }else if (mallGoodsBean.volumeStr != null && mallGoodsBean.volumeStr.isNotEmpty()){
            (getCachedView(ResourceIds.ViewIds.hot_count) as TextView).text = "热度"+SysUtil.getHotCount(mallGoodsBean.volumeStr)
        }else{
            (getCachedView(ResourceIds.ViewIds.hot_count) as TextView).text = ""
        }
        // If original_price is not in the layout, tv is null and the !! below throws a
        // NullPointerException, so the layout must contain that view.
        val tv = getCachedView(ResourceIds.ViewIds.original_price)?.let { it as TextView }
        tv?.text = "¥"+ MoneyUtil.moneyPrice(mallGoodsBean.originalPrice)
        // Assigning flags replaces every existing paint flag with just strike-through and
        // anti-alias; it does not add to them.
        tv?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG//中划线
    }

    /**
     * 清理缓存
     */
    fun clearCache() {
        // Later lookups will call findViewById again.
        viewCache.clear()
    }
    
    /**
     * 获取缓存的控件引用，避免重复调用findViewById
     */
    fun getCachedView(viewId: Int): View? {
        // A null result returns out of this function before getOrPut stores it, so only views that
        // are found get cached.
        return viewCache.getOrPut(viewId) {
            findViewById<View>(viewId) ?: return null
        }
    }


}
