/*
 * Binds one MallGoodsBean into the product_h_view8 layout: product image, corner mark, title, hot
 * count and a ¥ price taken from shelvesPrice alone, with no original or fallback price. The
 * constructors inflate the layout once, while setProductBean may run many times and reuses the
 * views held by findCachedView until clearCache.
 */
package com.evsazo.lwblibrary.product.view

import android.content.Context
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

class ProductHView8:LinearLayout {

    constructor(context: Context?) : super(context){
        inflateLayout()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        inflateLayout()
    }

    private fun inflateLayout(){
        // inflate gets no parent, so the root element's layout params are dropped and this
        // LinearLayout's default params apply.
        addView(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.product_h_view8,null))
    }

    fun setProductBean(mallGoodsBean: MallGoodsBean){
        BitmapUtil.displayImage(mallGoodsBean.productImg, findCachedView<CustomRoundImageView>(ResourceIds.ViewIds.product_img), context)
        
        // 显示角标图片
        if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            // Visibility is set in both branches, so a corner mark from a previous bind does not
            // stay visible.
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)?.let { visible(it) }
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)!!.setImage(mallGoodsBean.cornerMarkImg)
        } else {
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)?.let { gone(it) }
        }
        findCachedView<TextView>(ResourceIds.ViewIds.discover_title)?.setText(mallGoodsBean.productName)
        // With an empty volumeStr the hot count is cleared; volumeStrNew wins only when volumeStr
        // is non-empty.
        if(!mallGoodsBean.volumeStr.isNullOrEmpty()){
            if(!mallGoodsBean.volumeStrNew.isNullOrEmpty()){
                findCachedView<TextView>(ResourceIds.ViewIds.hot_count)!!.text = "热度"+SysUtil.getHotCount(mallGoodsBean.volumeStrNew)
            }else{
                findCachedView<TextView>(ResourceIds.ViewIds.hot_count)!!.text = "热度"+SysUtil.getHotCount(mallGoodsBean.volumeStr)
            }
        }else{
            findCachedView<TextView>(ResourceIds.ViewIds.hot_count)!!.text = ""
        }
        
        // Only shelvesPrice is shown here; this view reads neither price nor originalPrice.
        findCachedView<TextView>(ResourceIds.ViewIds.product_price)?.setText("¥"+ MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice))
    }
    
    /**
     * 清除view缓存
     */
    fun clearCache() {
        // Needed if the child views are replaced, since cached references would otherwise keep
        // pointing at the old ones.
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
     * A cached entry is returned without a tree search. A null lookup is not cached, so a missing
     * id is searched on each call.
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
