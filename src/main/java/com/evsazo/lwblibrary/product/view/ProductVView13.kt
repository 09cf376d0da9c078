/*
 * Inflates a ranked product card into this LinearLayout and fills it from a MallGoodsBean. The
 * card shows a square image sized from the screen width, an optional corner mark, the name, a
 * selling price and a struck-through market price. It also shows an optional hot count and a rank
 * badge on the first page. Child views come from getCachedView, which keeps findViewById results
 * until clearViews empties the map.
 */
package com.evsazo.lwblibrary.product.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

class ProductVView13 : LinearLayout{
    var thWidth = 0
    init {
        initView()
    }
    constructor(context: Context?) : super(context){

    }
    constructor(context: Context?,attrs: AttributeSet?) : super(context,attrs){

    }
    private fun initView() {
        // Half of the screen width minus 28 dp, plus 2 dp, in integer pixels.
        thWidth = (ScreenUtil.getScreenWidth(context)- ScreenUtil.dp2px(context,28f))/2+ ScreenUtil.dp2px(context,2f)
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.view_product_v13,null)
        addView(view)
    }
    @SuppressLint("SetTextI18n")
    fun bindGoods(mallGoodsBean: MallGoodsBean, position: Int){
        // The image is sized and loaded even when productImg is null or empty. On null, resize is
        // skipped and setImage receives null.
        val ivLayoutParams = RelativeLayout.LayoutParams(thWidth, thWidth)
        (getCachedView(ResourceIds.ViewIds.product_image) as CustomRoundImageView).setLayoutParams(ivLayoutParams)
        getCachedView(ResourceIds.ViewIds.product_image)?.let {
            (it as CustomImageView).setImage(mallGoodsBean.productImg?.resize(""))
        }
        if(mallGoodsBean.cornerMarkImg != null && mallGoodsBean.cornerMarkImg!!.isNotEmpty()){
            getCachedView(ResourceIds.ViewIds.corner_mark_image)?.visible()
            (getCachedView(ResourceIds.ViewIds.corner_mark_image) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
        }else{
            getCachedView(ResourceIds.ViewIds.corner_mark_image)?.gone()
        }
        (getCachedView(ResourceIds.ViewIds.discover_title) as TextView).text = mallGoodsBean.productName
        // Only whether shelvesPrice is empty decides here. shelvesId is not checked, so any
        // non-empty shelvesPrice wins over price.
        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
            (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice("" + mallGoodsBean.shelvesPrice)
        }else{
            (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice("" + mallGoodsBean.price)
        }
        (getCachedView(ResourceIds.ViewIds.market_price)as TextView).text = "¥"+MoneyUtil.moneyPrice("" + mallGoodsBean.originalPrice)
        (getCachedView(ResourceIds.ViewIds.market_price)as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The hot count is shown only when volumeStr is non-empty, but its number comes from
        // volumeStrNew whenever that is also non-empty.
        if(mallGoodsBean.volumeStr!=null && mallGoodsBean.volumeStr!!.isNotEmpty()){
            if(mallGoodsBean.volumeStrNew!=null && mallGoodsBean.volumeStrNew!!.isNotEmpty()){
                (getCachedView(ResourceIds.ViewIds.hot_count)as TextView?)?.text = "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStrNew)
            }else{
                (getCachedView(ResourceIds.ViewIds.hot_count)as TextView?)?.text = "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStr)
            }
            (getCachedView(ResourceIds.ViewIds.hot_count)as TextView?)?.visible()
        }else {
            (getCachedView(ResourceIds.ViewIds.hot_count) as TextView?)?.gone()
        }
        // Rank badges appear only when pageCode is 1 and for positions 0 to 98, counted from one.
        // Position 0 reads 1, position 98 reads 99, and position 99 hides the badge.
        if(mallGoodsBean.pageCode==1 && position<99){
            (getCachedView(ResourceIds.ViewIds.rank_number) as TextView).text = "" + (position + 1)
            (getCachedView(ResourceIds.ViewIds.rank_number) as TextView).visibility = View.VISIBLE
        }else{
            (getCachedView(ResourceIds.ViewIds.rank_number) as TextView).visibility = View.GONE
        }
    }

    /**
     * Declared after the init block, so initView must not use getCachedView. A null result is
     * looked up again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    // Finds a child view by id and keeps it for later lookups
    fun getCachedView(id: Int) = viewCache.getOrPut(id) { findViewById(id) }

    /**
     * Empties the cache so the next getCachedView calls search the view hierarchy again.
     */
    fun clearViews() {
        viewCache.clear()
    }
}
