/*
 * Binds one MallGoodsBean into the product_h_view7 layout: product image, corner mark, a buyer
 * count, a title led by an inline icon and a struck-through original price. The title is rendered
 * as HTML through EasyImageGetter, which needs an Activity context. Views come from an id-to-view
 * cache that fills on first lookup and lives until clearCache.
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

class ProductHView7: LinearLayout {

    constructor(context: Context?) : super(context){
        inflateLayout()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        inflateLayout()
    }

    private fun inflateLayout(){
        addView(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.product_h_view7,null))
    }


    fun setProductBean(mallGoodsBean: MallGoodsBean){
        BitmapUtil.displayImage(mallGoodsBean.productImg, findCachedView<CustomRoundImageView>(ResourceIds.ViewIds.product_img), context)
        
        // 显示角标图片
        if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)?.let { visible(it) }
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)!!.setImage(mallGoodsBean.cornerMarkImg)
        } else {
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)?.let { gone(it) }
        }
        // A null volumeStrNew becomes an empty string, so the label then shows only the 人抢购
        // suffix.
        findCachedView<TextView>(ResourceIds.ViewIds.buy_count)?.setText(mallGoodsBean.volumeStrNew?.toString().orEmpty()+"人抢购")
        val url = ResourceIds.DrawableIds.title_icon
        // The icon's drawable id goes into an img tag ahead of the product name, and the same id
        // serves as the error image.
        val text = "<img src=\"" + url + "\"> " + mallGoodsBean.productName
        // The cast throws ClassCastException unless this view was built with an Activity context;
        // the icon height is 16dp converted to pixels.
        val easyImageGetter: EasyImageGetter = EasyImageGetter.create(context as Activity)
            .setScale(0f)
            .setHeight(ScreenUtil.dp2px(context, 16f))
            .setError(url)
        easyImageGetter.loadHtml(text, findCachedView<TextView>(ResourceIds.ViewIds.discover_title)!!)
        // Setting flags replaces every paint flag with strike-through and anti-alias, and this
        // original price gets no ¥ prefix.
        findCachedView<TextView>(ResourceIds.ViewIds.price_value)?.paint!!.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        findCachedView<TextView>(ResourceIds.ViewIds.price_value)?.setText(MoneyUtil.moneyPrice(mallGoodsBean.originalPrice))
    }
    
    /**
     * 清除view缓存
     */
    fun clearCache() {
        viewCache.clear()
    }

    /**
     * 带缓存，避免重复findViewById
     * @param id view Id
     * @param <T> view
     * @return 目标view
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Hits come from the map. Misses search the subtree, and only non-null results are cached, so
     * an absent id is searched on every call.
     */
    fun <T : View?> findCachedView(id: Int): T? {
        var v = viewCache[id] as T?
        if (v == null) {
            v = findViewById(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }


}
