/*
 * Binds one MallGoodsBean into a product card. initView inflates view_product_v5 and computes a
 * square image side from the screen width. bindData then sets the image, an optional corner-mark
 * image, a rank number, the title and three price fields. Child views are fetched through
 * getCachedView, which stores each found view in viewCache so that later binds skip findViewById.
 */
package com.evsazo.lwblibrary.product.view

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

//样式5
class ProductVView5: LinearLayout {


    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        initView()
    }

    var thWidth: Int = 0

    private fun initView() {
        // The image side is half of (screen width minus 28dp), plus 2dp, using integer division.
        // For example, (1080 - 84) / 2 + 6 = 504 when dp2px yields 84 and 6.
        thWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 28f)) / 2 + ScreenUtil.dp2px(context, 2f);
        val view = LayoutInflater.from(context).inflate(LayoutIds.view_product_v5, null)
        addView(view)
    }

    fun bindData(mallGoodsBean: MallGoodsBean,pos:Int) {
        // An empty productImg leaves the image view's size unchanged and clears its picture.
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            // The non-null cast on the next line requires product_image to exist in the layout.
            // When productImg is empty, the size set on an earlier bind stays in place.
            val thParam = RelativeLayout.LayoutParams(thWidth, thWidth)

            (getCachedView(ViewIds.product_image) as CustomRoundImageView).layoutParams = thParam

            getCachedView(ViewIds.product_image)?.let {
                (it as CustomRoundImageView).setImage(
                    mallGoodsBean.productImg?.resize("")
                )
            }
        } else {
            (getCachedView(ViewIds.product_image) as CustomRoundImageView?)?.clear()
        }
        // The corner mark is hidden when cornerMarkImg is null or empty. Otherwise it is shown and
        // loaded with that value.
        if (mallGoodsBean?.cornerMarkImg.isNullOrEmpty()){
            getCachedView(ViewIds.corner_mark)?.let{
                (it as CustomImageView).gone()
            }
        }else{
            getCachedView(ViewIds.corner_mark)?.let{
                (it as CustomImageView).visible()
            }


            (getCachedView(ViewIds.corner_mark) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
        }

        // A rank shows only when pageCode is 1 and pos is below 99, as the one-based pos. For
        // example, pos 0 shows "1" and pos 98 shows "99", while pos 99 hides the rank.
        if(mallGoodsBean.pageCode==1 && pos < 99){
            (getCachedView(ViewIds.rank_number) as TextView).text=(pos+1).toString()
            (getCachedView(ViewIds.rank_number) as TextView).visibility = View.VISIBLE

        }else{
            (getCachedView(ViewIds.rank_number) as TextView).visibility = View.GONE

        }

        (getCachedView(ViewIds.discover_title) as TextView).text = mallGoodsBean.productName
        (getCachedView(ViewIds.market_price) as TextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.originalPrice.toString())
        (getCachedView(ViewIds.market_price) as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG



        // Both price fields are cast to MediumBoldTextView, so the layout must use that type for
        // price_text and shelves_price.
        getCachedView(ViewIds.price_text)?.let {
            (it as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price.toString())
        }
        // shelvesPrice is converted to a string and formatted through MoneyUtil.moneyPrice, the
        // same way as price.
        getCachedView(ViewIds.shelves_price)?.let {
            (it as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice.toString())
        }
           val half = mallGoodsBean.goodRatio

    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    // 按 id 查找子 View，找到后缓存
    fun getCachedView(viewId: Int): View? {
        // Only found views are stored, so a missing id is searched again on each call. Entries
        // stay until clearViewCache is called.
        var cachedView = viewCache[viewId]
        if (cachedView == null) {
            cachedView = findViewById(viewId)
            cachedView?.let {
                viewCache[viewId] = it
            }
        }
        return cachedView
    }
}
