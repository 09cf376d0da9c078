/*
 * Renders a ranked product card from a MallGoodsBean and its list position. The layout is inflated
 * once; after that, bindData fills a square image, an optional corner mark, a one-based rank, a
 * name of up to two lines, a sale price, a module price and a struck-through original price. Child
 * views come from getCachedView, whose map keeps each found view across binds until clearViews. No
 * click handling is set. Most lookups use non-null casts, so the layout must contain those ids or
 * bindData throws.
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

import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

class ProductVView3 : LinearLayout {
    /**
     * Image side in pixels, computed once in initView as (screen width - 28 dp) / 2 + 2 dp with
     * integer division. This is the same formula as ProductVView25.
     */
    var thWidth = 0

    /**
     * Kept across bindData calls and emptied only by clearViews.
     */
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
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.product_v_view3, null)
        addView(view)
    }

    fun bindData(
        mallGoodsBean: MallGoodsBean,
        position: Int
    ) {
        // Sizing and loading happen only when productImg is non-empty. Otherwise this call leaves
        // the image view's size unchanged and clears its picture.
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            val layoutParams = RelativeLayout.LayoutParams(thWidth, thWidth)
            // This cast is not null-safe, so it throws if product_img is absent.
            val mRoundImageView = getCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView
            mRoundImageView.layoutParams = layoutParams

            (getCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView?)?.setImage(
                mallGoodsBean.productImg?.let {
                    it.resize("")
                }
            )
        } else {
            (getCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView?)?.clear()
        }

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
        
        // A rank appears only when pageCode is 1 and position is 0 to 98, and it is shown
        // one-based. Position 0 shows "1", position 98 shows "99", and position 99 hides the rank.
        if (mallGoodsBean.pageCode == 1 && position < 99) {
            (getCachedView(ResourceIds.ViewIds.rank) as TextView).text = "" + (position + 1)
            (getCachedView(ResourceIds.ViewIds.rank) as TextView).visibility = View.VISIBLE
        } else {
            (getCachedView(ResourceIds.ViewIds.rank) as TextView).visibility = View.GONE
        }
        // The name is capped at two lines. An empty or null name hides the view.
        if (!TextUtils.isEmpty(mallGoodsBean.productName)) {
            (getCachedView(ResourceIds.ViewIds.product_name) as TextView).maxLines = 2
            (getCachedView(ResourceIds.ViewIds.product_name) as TextView).text = mallGoodsBean.productName
            (getCachedView(ResourceIds.ViewIds.product_name) as TextView).visibility = View.VISIBLE
        } else {
            (getCachedView(ResourceIds.ViewIds.product_name) as TextView).visibility = View.GONE
        }
        // The sale price comes from shelvesPrice when shelvesId is non-empty and not "0";
        // otherwise it comes from price, and if price is also empty the view is hidden. Example:
        // shelvesId "0" with price "9.9" shows moneyPrice("9.9").
        if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
            (getCachedView(ResourceIds.ViewIds.shelves_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
            (getCachedView(ResourceIds.ViewIds.shelves_price) as MediumBoldTextView).visibility = View.VISIBLE
        } else {
            if (!TextUtils.isEmpty(mallGoodsBean.price)) {
                (getCachedView(ResourceIds.ViewIds.shelves_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                (getCachedView(ResourceIds.ViewIds.shelves_price) as MediumBoldTextView).visibility = View.VISIBLE
            } else {
                (getCachedView(ResourceIds.ViewIds.shelves_price) as MediumBoldTextView).visibility = View.GONE
            }
        }


        // A null modulePrice shows the literal "0", which does not go through moneyPrice.
        // Otherwise its string form is formatted.
        if (mallGoodsBean.modulePrice != null) {
            (getCachedView(ResourceIds.ViewIds.module_price) as MediumBoldTextView).text =
                MoneyUtil.moneyPrice("" + mallGoodsBean.modulePrice.toString())
        } else {
            (getCachedView(ResourceIds.ViewIds.module_price) as MediumBoldTextView).text = "0"
        }

        (getCachedView(ResourceIds.ViewIds.old_price) as TextView).text = "¥" + MoneyUtil.moneyPrice("" + mallGoodsBean.originalPrice)
        (getCachedView(ResourceIds.ViewIds.old_price) as TextView).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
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

    /**
     * Empties the map so the next lookups go back to findViewById. No view is changed.
     */
    fun clearViews() {
        viewCache.clear()
    }
}
