/*
 * Shows one product as a list card: construction sizes a square image from the screen width and
 * inflates the layout, then bindGoods fills the image, corner mark, rank badge, name, claim count
 * and price from a MallGoodsBean. Children are fetched through getCachedView, which remembers each
 * found view by id until clearCache is called.
 */
package com.evsazo.lwblibrary.product.view

import android.content.Context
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

/**
 * 列表商品样式
 */
class ProductVView10 : LinearLayout {

    /**
     * Pixel side of the square product image, set in initView and read on every bind.
     */
    var thWidth = 0

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }



    /**
     * 计算商品图片宽度并加载布局
     * */
    private fun initView() {
        // Half of the screen width minus 28dp, plus 2dp: with a 1080 px screen and dp conversions
        // returning 84 and 6, this gives (1080 - 84) / 2 + 6 = 504.
        thWidth =
            (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 28F) ) / 2 + ScreenUtil.dp2px(context,2F)

        // Inflated with a null root, so layout_ attributes on the XML root are not applied and
        // addView gives the child default LinearLayout params.
        addView(LayoutInflater.from(context).inflate(LayoutIds.product_v_view10, null))
    }

    /**
     * 绑定数据
     *
     * @param mallGoodsBean
     */
    fun bindGoods(mallGoodsBean: MallGoodsBean, position: Int) {
        // Size and picture are only set when there is an image URL; otherwise the picture is
        // cleared.
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            // A fresh RelativeLayout.LayoutParams replaces whatever the layout set, so any margins
            // or alignment rules on product_img are dropped.
            val ivParams = RelativeLayout.LayoutParams(thWidth, thWidth)
            (getCachedView(ViewIds.product_img) as CustomRoundImageView).layoutParams = ivParams
            (getCachedView(ViewIds.product_img) as CustomRoundImageView?)?.setImage(mallGoodsBean.productImg?.resize(""))
        } else {
            (getCachedView(ViewIds.product_img) as CustomRoundImageView?)?.clear()
        }
        //图片角标加载
        if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            (getCachedView(ViewIds.corner_mark_img) as CustomImageView?)?.visible()
            (getCachedView(ViewIds.corner_mark_img) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg )
        } else {
            (getCachedView(ViewIds.corner_mark_img) as CustomImageView?)?.gone()
        }

        //排名标识加载
        if (mallGoodsBean.pageCode == 1 && position < 99 ) {
            (getCachedView(ViewIds.rank_num) as TextView).setText((position + 1).toString() + "")
            (getCachedView(ViewIds.rank_num) as TextView).visibility = VISIBLE
        } else {
            (getCachedView(ViewIds.rank_num) as TextView).visibility = GONE
        }

        //商品信息
        (getCachedView(ViewIds.product_name) as TextView).setText(mallGoodsBean.productName)

        var nullDayStr =""
        // volumeStrNew wins when non-empty; otherwise volumeStr is used, falling back to "0" only
        // when it is null, so an empty volumeStr shows just the suffix.
        if(!mallGoodsBean.volumeStrNew.isNullOrEmpty()){
            nullDayStr = mallGoodsBean.volumeStrNew?:"0"
        }else{
            nullDayStr = mallGoodsBean.volumeStr?:"0"
        }

        (getCachedView(ViewIds.volume_str) as TextView).setText(nullDayStr + "人已申领")

        if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
            (getCachedView(ViewIds.product_price) as MediumBoldTextView).setText(
                MoneyUtil.moneyPrice(
                    mallGoodsBean.shelvesPrice
                )
            )
        } else {
            (getCachedView(ViewIds.product_price) as MediumBoldTextView).setText(
                MoneyUtil.moneyPrice(
                    mallGoodsBean.price
                )
            )
        }
    }

    /**
     * 存储child
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 获取child，并存储
     */
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        // On a miss the view is looked up and stored; ids that are not found return null and are
        // not cached, so they are searched again on every call.
        if (view == null && findViewById<View>(id) != null) {
            view = findViewById<View>(id)
            viewCache[id] = view!!
        }
        return view
    }

    /**
     * 清空缓存
     */
    fun clearCache() {
        // Entries otherwise stay for the life of this view, even if the child under an id is
        // replaced.
        viewCache.clear()
    }

}
