/*
 * Binds one MallGoodsBean into the product_h_view9 layout: image, corner mark, title, hot count, a
 * price, a module price and a ¥ shelves price. Every write after the image goes through
 * findCachedView, and the hot count, price, module price and shelves price lookups use !!, so the
 * layout must contain those ids. The id-to-view cache fills on the first bind and is reused by
 * later ones until clearCache.
 */
package com.evsazo.lwblibrary.product.view

import android.content.Context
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

class ProductHView9:LinearLayout {

    constructor(context: Context?) : super(context){
        inflateLayout()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        inflateLayout()
    }

    private fun inflateLayout(){
        // Inflated without a parent, so root layout params are dropped and this LinearLayout's
        // default params apply.
        addView(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.product_h_view9,null))
    }


    fun setProductBean(mallGoodsBean: MallGoodsBean){
        BitmapUtil.displayImage(mallGoodsBean.productImg, findCachedView<CustomRoundImageView>(ResourceIds.ViewIds.product_img), context)
        
        // 显示角标图片
        if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            // The mark is shown or hidden on every bind, so a mark from an earlier bean never
            // lingers.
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
        if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0"){
            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price_value)!!.setText(MoneyUtil.moneyPrice(mallGoodsBean.price))
        }else{
            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price_value)!!.setText(MoneyUtil.moneyPrice(mallGoodsBean.price))
        }
        // A null modulePrice shows the literal "0" without going through MoneyUtil; otherwise its
        // toString result is formatted.
        if (mallGoodsBean.modulePrice!=null){
            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.module_price)!!.setText(MoneyUtil.moneyPrice(""+mallGoodsBean.modulePrice.toString()))
        }else{
            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.module_price)!!.setText("0")
        }
        // Concatenating with "" gives MoneyUtil a String whatever type shelvesPrice has, and the
        // result is shown after ¥.
        findCachedView<TextView>(ResourceIds.ViewIds.product_price)!!.setText("¥"+ MoneyUtil.moneyPrice(""+mallGoodsBean.shelvesPrice))
    }
    
    /**
     * 清除view缓存
     */
    fun clearCache() {
        // Makes the next findCachedView calls search the view tree again instead of returning
        // stored references.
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
     * Hits skip findViewById, and only non-null results are stored, so a missing id costs a
     * subtree search on every call. The unchecked cast to T fails at the caller on a type
     * mismatch.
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
