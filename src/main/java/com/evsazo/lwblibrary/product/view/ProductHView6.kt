/*
 * Binds one MallGoodsBean into the product_h_view6 layout, which either constructor inflates and
 * appends as this LinearLayout's only child. setProductBean writes the image, corner mark, title,
 * hot count, struck-through original price, activityMax and a points-plus-money price, and it
 * fetches each view through findCachedView. That cache fills on first lookup and is shared by
 * every later bind until clearCache empties it.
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

class ProductHView6:LinearLayout {

    constructor(context: Context?) : super(context){
        inflateLayout()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        inflateLayout()
    }

    private fun inflateLayout(){
        // No parent is passed to inflate, so layout params on the layout's root element are
        // dropped and this LinearLayout's default params apply.
        addView(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.product_h_view6,null))
    }


    fun setProductBean(mallGoodsBean: MallGoodsBean){
        BitmapUtil.displayImage(mallGoodsBean.productImg, findCachedView<CustomRoundImageView>(ResourceIds.ViewIds.product_img), context)
        
        
        // 显示角标图片
        if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            // Both branches set visibility, so a mark left visible by an earlier bind is hidden
            // when the next bean has none.
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)?.let { visible(it) }
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)!!.setImage(mallGoodsBean.cornerMarkImg)
        } else {
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)?.let { gone(it) }
        }
        findCachedView<TextView>(ResourceIds.ViewIds.discover_title)?.setText(mallGoodsBean.productName)
        // When volumeStr is empty the hot count is cleared; volumeStrNew is preferred but only read
        // when volumeStr is non-empty.
        if(!mallGoodsBean.volumeStr.isNullOrEmpty()){
            if(!mallGoodsBean.volumeStrNew.isNullOrEmpty()){
                findCachedView<TextView>(ResourceIds.ViewIds.hot_count)!!.text = "热度"+SysUtil.getHotCount(mallGoodsBean.volumeStrNew)
            }else{
                findCachedView<TextView>(ResourceIds.ViewIds.hot_count)!!.text = "热度"+SysUtil.getHotCount(mallGoodsBean.volumeStr)
            }
        }else{
            findCachedView<TextView>(ResourceIds.ViewIds.hot_count)!!.text = ""
        }
        findCachedView<TextView>(ResourceIds.ViewIds.product_price)?.setText("¥"+ MoneyUtil.moneyPrice(mallGoodsBean.originalPrice))
        // Assigning flags replaces all paint flags with just strike-through and anti-alias, which
        // drops any other flag the layout set.
        findCachedView<TextView>(ResourceIds.ViewIds.product_price)?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.activity_max)?.setText(mallGoodsBean.activityMax.toString())
        
        // shelvesPrice wins when it is non-empty, and a null or empty shelvesPrice falls back to
        // price; for example, shelvesPrice "" with price "9.9" passes "9.9" to
        // MoneyUtil.moneyPrice.
        if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
            findCachedView<TextView>(ResourceIds.ViewIds.points_price)?.setText(" 积分＋"+ MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)+"元")
        }else{
            findCachedView<TextView>(ResourceIds.ViewIds.points_price)?.setText(" 积分＋"+ MoneyUtil.moneyPrice(mallGoodsBean.price)+"元")
        }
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
     * Returns the cached view for id, or searches the subtree once and stores a hit. A miss
     * returns null and is not stored, so the same id is searched again on the next call. The cast
     * to T is unchecked, so asking for the wrong type fails at the caller rather than here.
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
