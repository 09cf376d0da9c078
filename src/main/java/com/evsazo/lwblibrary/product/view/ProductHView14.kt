/*
 * Inflates a horizontal-scroll product card and fills its child views from a MallGoodsBean. Each
 * constructor adds the inflated layout as a child, and setProductBean then reaches every child
 * through getCachedView, which remembers findViewById results in viewCache until clearCache
 * empties it. setProductBean shows the image, the name with a fixed tag, a sold count taken from
 * volumeStrNew or volumeStr, and a price chosen by shelvesId. The subsidy amount and discount
 * figure are not read from the bean: they are drawn at random on each call.
 */
package com.evsazo.lwblibrary.product.view

import android.content.Context
import android.graphics.Color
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
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.CustomTextView

/**
 * 商品横滑-样式14
 */
class ProductHView14:LinearLayout {

    // 缓存控件引用，避免重复调用findViewById
    private val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context?) : super(context) {
        // Both constructors inflate the layout at construction, so the child views exist before
        // setProductBean is first called.
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView(){
        // Because the root is null, the layout_* attributes on the inflated root are ignored, and
        // addView gives the child this LinearLayout's default layout params.
        val layout = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.product_h_view_14,null)
        addView(layout)
    }

    /**
     * 绑定数据
     */
    fun setProductBean(mallGoodsBean : MallGoodsBean){
        // This cast is non-null, so product_img must be in the layout; if it is missing,
        // getCachedView returns null and the cast throws.
        BitmapUtil.displayImage(mallGoodsBean.productImg,getCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView,context)
        getCachedView(ResourceIds.ViewIds.product_name)?.let { view ->
            (view as CustomTextView).apply {
                // Passes the name, a fixed tag string, the tag background drawable and white as
                // the tag colour.
                setTagWithDrawable(mallGoodsBean.productName,
                    "新人特惠",
                    ResourceIds.DrawableIds.new_user_tag_bg,
                    Color.WHITE)
            }
        }

        // If volumeStr is null or empty, sold_count is cleared. A non-empty volumeStrNew takes
        // priority over volumeStr.
        if (mallGoodsBean.volumeStr != null && mallGoodsBean.volumeStr.isNotEmpty()){
            // volumeStrNew is only looked at when volumeStr is non-empty; for example, volumeStr
            // "" with volumeStrNew "120" still leaves sold_count blank.
            if (mallGoodsBean.volumeStrNew == null || mallGoodsBean.volumeStrNew.isEmpty()){
                (getCachedView(ResourceIds.ViewIds.sold_count) as TextView).text = "已抢"+SysUtil.getHotCount2(mallGoodsBean.volumeStr)+"件"

            }else{
                (getCachedView(ResourceIds.ViewIds.sold_count) as TextView).text = "已抢"+SysUtil.getHotCount2(mallGoodsBean.volumeStrNew)+"件"
            }
        }else{
            (getCachedView(ResourceIds.ViewIds.sold_count) as TextView).text = ""
        }

        // An empty or "0" shelvesId takes the plain price path; any other value uses shelvesPrice.
        // Both branches build the subsidy and discount the same way and differ only in which price
        // drives them.
        if (TextUtils.isEmpty(mallGoodsBean.shelvesId) || mallGoodsBean.shelvesId=="0"){//优惠价格
            (getCachedView(ResourceIds.ViewIds.product_price) as TextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)//优惠价格
            var base = 5
            if (mallGoodsBean.price.toDouble() > 1 && mallGoodsBean.price.toDouble() <20){
                // (Math.random()*3).toInt() gives 0 to 2, so base is 5 to 7; a random value of 0.9
                // gives 2, so base is 7.
                base = (Math.random() * 3).toInt() + 5
            }else if (mallGoodsBean.price.toDouble() > 21 && mallGoodsBean.price.toDouble() <50){
                // Gives 0 to 7 plus 10, so base is 10 to 17.
                base = (Math.random() * 8).toInt() + 10
            } else if (mallGoodsBean.price.toDouble() > 51 && mallGoodsBean.price.toDouble() <150){
                // Gives base 20 to 27.
                base = (Math.random() * 8).toInt() + 20
            } else if (mallGoodsBean.price.toDouble() > 150){
                // Gives 0 to 17 plus 50, so base is 50 to 67.
                base = (Math.random() * 18).toInt() + 50
            }
            (getCachedView(ResourceIds.ViewIds.subsidy_price) as TextView).text =  "平台已补贴" + MoneyUtil.moneyPrice(base.toString()) + "元"
            // Math.random()*2 + 1.6 lies in [1.6, 3.6); a random value of 0.5 gives 2.6 before
            // moneyPrice formats it.
            var discount = Math.random() * 20 / 10 + 1.6
            getCachedView(ResourceIds.ViewIds.discount)?.let { view ->
                (view as TextView).text = "限时打" + MoneyUtil.moneyPrice(discount.toString()) + "折"
            }
        }else{
            (getCachedView(ResourceIds.ViewIds.product_price) as TextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)//优惠价格
            // 根据商品价格设置不同的默认平台补贴
            var base = 5
            // Same ranges and random bases as the other branch, but applied to shelvesPrice.
            if (mallGoodsBean.shelvesPrice.toDouble() > 1 && mallGoodsBean.shelvesPrice.toDouble() <20){
                base = (Math.random() * 3).toInt() + 5
            }else if (mallGoodsBean.shelvesPrice.toDouble() > 21 && mallGoodsBean.shelvesPrice.toDouble() <50){
                base = (Math.random() * 8).toInt() + 10
            } else if (mallGoodsBean.shelvesPrice.toDouble() > 51 && mallGoodsBean.shelvesPrice.toDouble() <150){
                base = (Math.random() * 8).toInt() + 20
            } else if (mallGoodsBean.shelvesPrice.toDouble() > 150){
                base = (Math.random() * 18).toInt() + 50
            }
            (getCachedView(ResourceIds.ViewIds.subsidy_price) as TextView).text =  "平台已补贴" + MoneyUtil.moneyPrice(base.toString()) + "元"
            var discount = Math.random() * 20 / 10 + 1.6
            getCachedView(ResourceIds.ViewIds.discount)?.let { view ->
                (view as TextView).text = "限时打" + MoneyUtil.moneyPrice(discount.toString()) + "折"
            }
        }


    }

    /**
     * 清理缓存
     */
    fun clearCache() {
        // This only drops the stored references. Later getCachedView calls search the hierarchy
        // again, so call it if the child views are replaced.
        viewCache.clear()
    }
    
    /**
     * 获取缓存的控件引用，避免重复调用findViewById
     */
    fun getCachedView(viewId: Int): View? {
        // getOrPut stores each view that is found. The return inside the inline lambda leaves
        // getCachedView with null before anything is stored, so a missing id is never cached and
        // is searched again on every call.
        return viewCache.getOrPut(viewId) {
            findViewById<View>(viewId) ?: return null
        }
    }


}
