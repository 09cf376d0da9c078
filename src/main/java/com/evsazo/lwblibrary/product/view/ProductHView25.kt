/*
 * Inflates a horizontal-scroll product card that shows a subsidy worked out from the bean's
 * prices, and binds a MallGoodsBean to it. As with the other cards, the constructors inflate first
 * and setProductBean reaches children only through the viewCache-backed getCachedView. Binding
 * shows or hides a corner mark, sets the name and sold count, chooses price or shelvesPrice by
 * shelvesId, sets the subsidy to the original price minus that chosen price, and strikes through
 * the original price.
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
 * 商品横滑-样式25
 */
class ProductHView25:LinearLayout {

    // 缓存控件引用，避免重复调用findViewById
    private val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView(){
        // With a null root, the root's layout_* attributes are dropped and addView applies default
        // params.
        val layout = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.product_h_view_25,null)
        addView(layout)
    }

    /**
     * 绑定数据
     */
    fun setProductBean(mallGoodsBean : MallGoodsBean){
        BitmapUtil.displayImage(mallGoodsBean.productImg,getCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView,context)
        // The mark is loaded only when cornerMarkImg is non-empty and hidden otherwise, so no
        // earlier image stays visible.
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
            (view as MediumBoldTextView).text = mallGoodsBean.productName
        }
        // A non-empty volumeStrNew takes priority. When volumeStr is empty, sold_count is cleared.
        if (mallGoodsBean.volumeStr != null && mallGoodsBean.volumeStr.isNotEmpty()){
            // volumeStrNew is only checked inside the non-empty volumeStr case; for example,
            // volumeStr "" with volumeStrNew "50" leaves sold_count blank.
            if (mallGoodsBean.volumeStrNew == null || mallGoodsBean.volumeStrNew.isEmpty()){
                (getCachedView(ResourceIds.ViewIds.sold_count) as TextView).text = "已抢"+SysUtil.getHotCount2(mallGoodsBean.volumeStr)
            }else{
                (getCachedView(ResourceIds.ViewIds.sold_count) as TextView).text = "已抢"+SysUtil.getHotCount2(mallGoodsBean.volumeStrNew)
            }
        }else{
            (getCachedView(ResourceIds.ViewIds.sold_count) as TextView).text = ""
        }

        if (TextUtils.isEmpty(mallGoodsBean.shelvesId) || mallGoodsBean.shelvesId=="0"){
            (getCachedView(ResourceIds.ViewIds.subsidy_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice((mallGoodsBean.originalPrice.toDouble()-mallGoodsBean.price.toDouble()).toString())//注册补贴
            (getCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)//抵扣价格
        }else{
            (getCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)//优惠价格
            (getCachedView(ResourceIds.ViewIds.subsidy_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice((mallGoodsBean.originalPrice.toDouble()-mallGoodsBean.shelvesPrice.toDouble()).toString())//注册补贴
        }

        (getCachedView(ResourceIds.ViewIds.original_price) as TextView).text = "¥"+ MoneyUtil.moneyPrice(""+mallGoodsBean.originalPrice)
        (getCachedView(ResourceIds.ViewIds.original_price) as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG//中划线
    }

    /**
     * 清理缓存
     */
    fun clearCache() {
        // After this, getCachedView searches the hierarchy again for each id.
        viewCache.clear()
    }
    
    /**
     * 获取缓存的控件引用，避免重复调用findViewById
     */
    fun getCachedView(viewId: Int): View? {
        // The return inside the inline lambda leaves this function with null, so ids that are not
        // found are never stored and are looked up again next time.
        return viewCache.getOrPut(viewId) {
            findViewById<View>(viewId) ?: return null
        }
    }


}
