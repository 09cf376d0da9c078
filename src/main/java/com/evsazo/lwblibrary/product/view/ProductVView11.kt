/*
 * Shows one product as a discount list card: construction sizes a square image from the screen
 * width and inflates the layout, then bindGoods fills the image, corner mark, rank badge, discount
 * amount, hot-sale text, struck-through original price, name and sale price from a MallGoodsBean.
 * Children come from getCachedView, which remembers found views by id until clearCache is called.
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
 * 列表商品样式 立减
 */
class ProductVView11 : LinearLayout {

    /**
     * Pixel side of the square product image, computed once in initView.
     */
    var thWidth = 0

    /**
     * Both constructors run initView, so the children exist before bindGoods looks them up.
     */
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
        // (screen width - 28dp) / 2 + 2dp; for example (1080 - 84) / 2 + 6 = 504 when the dp
        // conversions give 84 and 6.
        thWidth =
            (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 28F) ) / 2 + ScreenUtil.dp2px(context,2F)

        // Inflated without a root, so attributes on the XML root are ignored and addView supplies
        // default LinearLayout params.
        addView(LayoutInflater.from(context).inflate(LayoutIds.product_v_view11, null))
    }

    /**
     * 绑定数据
     *
     * @param mallGoodsBean
     */
    fun  bindGoods(mallGoodsBean: MallGoodsBean,position:Int) {
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            // The existing params are resized in place rather than replaced, so alignment rules
            // and margins from the layout survive; this relies on the inflated image already
            // having params.
            val layoutParams = (getCachedView(ViewIds.product_img) as CustomRoundImageView).layoutParams
            layoutParams.width = thWidth
            layoutParams.height = thWidth
            (getCachedView(ViewIds.product_img) as CustomRoundImageView).layoutParams = layoutParams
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
        (getCachedView(ViewIds.module_price) as TextView?)?.setText("立减"+MoneyUtil.moneyPrice("${mallGoodsBean.modulePrice}")+"元")


        // A non-empty hotSaleNum is shown as it stands; otherwise the text falls back to the index
        // label followed by 0.
        if(!TextUtils.isEmpty(mallGoodsBean.hotSaleNum)){
            (getCachedView(ViewIds.hot_sale_num) as TextView?)?.setText(mallGoodsBean.hotSaleNum +"")
        }else{
            (getCachedView(ViewIds.hot_sale_num) as TextView?)?.setText("热销指数"+0)
        }

        //商品信息
        (getCachedView(ViewIds.original_price) as TextView?)?.setText("¥"+MoneyUtil.moneyPrice(mallGoodsBean.originalPrice))
        (getCachedView(ViewIds.original_price) as TextView?)?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        (getCachedView(ViewIds.product_name) as TextView).setText(mallGoodsBean.productName)

        // shelvesId decides the price: a non-empty id other than "0" shows shelvesPrice, while an
        // empty id or "0" shows price, so shelvesId "0" with price "9.9" shows the formatted 9.9.
        if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
            (getCachedView(ViewIds.sale_price) as MediumBoldTextView).setText(
                MoneyUtil.moneyPrice(
                    mallGoodsBean.shelvesPrice
                )
            )
        } else {
            (getCachedView(ViewIds.sale_price) as MediumBoldTextView).setText(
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
        // Misses fall back to findViewById; found views are cached, while absent ids return null
        // uncached and are searched again next time.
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
        // Cached views otherwise persist for the life of this card.
        viewCache.clear()
    }

}
