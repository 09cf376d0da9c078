/*
 * Renders a product card from a MallGoodsBean and its list position. The layout is inflated once;
 * after that, bindData fills a square image, an optional corner mark, a title, a sale price, a
 * struck-through original price, a radio line built with getHotCount, and a one-based rank. Unlike
 * ProductVView3, it picks the sale price from shelvesPrice alone and always sizes and loads the
 * image. Child views come from getCachedView, whose map keeps found views across binds until
 * clearViews. No click handling is set.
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

class ProductVView4 : LinearLayout {
    /**
     * Image side in pixels, computed once in initView as (screen width - 28 dp) / 2 + 2 dp with
     * integer division.
     */
    var thWidth = 0

    val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        thWidth =
            (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 28f)) / 2 + ScreenUtil.dp2px(context, 2f)
        // Inflated with no parent, so root layout params from the XML are not applied when it is
        // added.
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.product_v_view4, null)
        addView(view)
    }


    /**
     * Silences the lint warning for setText with concatenated strings, as the rank and radio lines
     * use.
     */
    @SuppressLint("SetTextI18n")
    fun bindData(
        mallGoodsBean: MallGoodsBean,
        position: Int
    ) {
        // The image is always resized to a thWidth square, whatever productImg holds. A null
        // productImg passes null to setImage instead of calling clear. The non-null cast throws if
        // product_img is absent.
        val layoutParams = RelativeLayout.LayoutParams(thWidth, thWidth)
        val mRoundImageView = getCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView
        mRoundImageView.layoutParams = layoutParams

        (getCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView?)?.setImage(
            mallGoodsBean.productImg?.let { it.resize("") }
        )
        // The corner mark is made visible and loaded only for a non-null, non-empty cornerMarkImg.
        // Otherwise it is hidden.
        if (mallGoodsBean.cornerMarkImg != null && mallGoodsBean.cornerMarkImg!!.isNotEmpty()) {
            (getCachedView(ResourceIds.ViewIds.corner_mark) as CustomImageView?)?.visible()
            (getCachedView(ResourceIds.ViewIds.corner_mark) as CustomImageView).setImage(
                mallGoodsBean.cornerMarkImg
            )
        } else {
            (getCachedView(ResourceIds.ViewIds.corner_mark) as CustomImageView?)?.gone()
        }

        (getCachedView(ResourceIds.ViewIds.discover_title) as TextView).text = mallGoodsBean.productName
        // Uses shelvesPrice when it is non-empty, and otherwise price. Example: shelvesPrice ""
        // with price "5" shows moneyPrice("5").
        if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
            (getCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice("" + mallGoodsBean.shelvesPrice)
        } else {
            (getCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice("" + mallGoodsBean.price)
        }
        (getCachedView(ResourceIds.ViewIds.original_price) as TextView).text = "¥" + MoneyUtil.moneyPrice("" + mallGoodsBean.originalPrice)
        (getCachedView(ResourceIds.ViewIds.original_price) as TextView).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The radio line is hidden whenever volumeStr is null or empty, even if volumeStrNew has a
        // value. Otherwise the figure after the fixed prefix comes from volumeStrNew when that is
        // non-empty, and from volumeStr if not. Example: volumeStr "120" with volumeStrNew ""
        // gives getHotCount("120").
        if (mallGoodsBean.volumeStr == null || mallGoodsBean.volumeStr!!.isEmpty()) {
            (getCachedView(ResourceIds.ViewIds.radio) as TextView).gone()
        } else {
            if (mallGoodsBean.volumeStrNew != null && mallGoodsBean.volumeStrNew!!.isNotEmpty()) {
                (getCachedView(ResourceIds.ViewIds.radio) as TextView).text = "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStrNew)
            } else {
                (getCachedView(ResourceIds.ViewIds.radio) as TextView).text = "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStr)
            }

            (getCachedView(ResourceIds.ViewIds.radio) as TextView).visible()
        }
        // A rank appears only when pageCode is 1 and position is below 99, shown one-based.
        // Position 0 shows "1", and position 99 hides the rank.
        if (mallGoodsBean.pageCode == 1 && position < 99) {
            (getCachedView(ResourceIds.ViewIds.rank) as TextView).text = "" + (position + 1)
            (getCachedView(ResourceIds.ViewIds.rank) as TextView).visibility = View.VISIBLE
        } else {
            (getCachedView(ResourceIds.ViewIds.rank) as TextView).visibility = View.GONE
        }
    }

    /**
     * Empties the map so the next lookups go back to findViewById. No view is changed.
     */
    fun clearViews() {
        viewCache.clear()
    }

    // Finds a view by id, caching only views that were found.
    fun getCachedView(id: Int): View? {
        // A found view is returned from the map on later calls. Ids that findViewById misses are
        // searched again each time.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
