/*
 * Draws one product card for a two-column grid. On construction it works out a square image size
 * from the screen width and inflates the view_product_v17 layout as its only child. bindData then
 * fills the image, corner badge, title with an optional inline label icon, struck-through original
 * price, heat text, and a price chosen by moduleType. Every child lookup goes through
 * findCachedView, which keeps findViewById results in viewCache, so later binds of a recycled card
 * reuse them. When a title is bound, the context must be an Activity, because bindData casts it.
 */
package com.evsazo.lwblibrary.product.view

import android.app.Activity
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
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

class ProductVView17 : LinearLayout {

    /**
     * Side length in px of the square product image. initView sets it and setThWidth can replace
     * it, but only the next bindData reads it.
     */
    private var itemWidth: Int = 0

    /**
     * Both constructors run initView, so the child layout and itemWidth exist before any bindData
     * call.
     */
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // Half the screen width less 28 dp, plus 2 dp, with integer division. If the screen is
        // 1080 px and dp2px gives 84 for 28 dp and 6 for 2 dp, the result is (1080 - 84) / 2 + 6 =
        // 504.
        itemWidth = (ScreenUtil.getScreenWidth(context)- ScreenUtil.dp2px(context, 28f)) / 2 + ScreenUtil.dp2px(context, 2f)
        // The layout is inflated with a null parent, so its root's layout_ attributes are dropped.
        // addView then gives it this LinearLayout's default params.
        addView(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.view_product_v17, null))
    }

    fun getThWidth(): Int {
        return itemWidth
    }

    /**
     * Changing the width does not resize an image that is already bound. The new size applies only
     * from the next bindData.
     */
    fun setThWidth(width:Int) {
        itemWidth = width
    }

    /**
     * 绑定Data
     */
    fun bindData(mallGoodsBean: MallGoodsBean, position: Int) {
        // 图片
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            // The image is given new itemWidth × itemWidth params on every bind. When productImg
            // is empty, the image is only cleared and keeps the size from its last bind.
            val rl = RelativeLayout.LayoutParams(itemWidth, itemWidth)
            (findCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView).layoutParams = rl
            (findCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView?)?.setImage(mallGoodsBean.productImg?.resize(""))
        } else {
            (findCachedView(ResourceIds.ViewIds.product_img) as CustomRoundImageView?)?.clear()
        }
        // 角标
        if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            // Visibility is set on each bind, so a recycled card never keeps the badge of an
            // earlier item.
            findCachedView(ResourceIds.ViewIds.corner_mark_img) ?.let { it.visible() }
            (findCachedView(ResourceIds.ViewIds.corner_mark_img) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
        } else {
            findCachedView(ResourceIds.ViewIds.corner_mark_img) ?.let { it.gone() }
        }

        // 标题
        val label = if (TextUtils.isEmpty(mallGoodsBean.labelPicture)) "" else "<img src=\"${mallGoodsBean.labelPicture}\"> "
        // With a labelPicture, the HTML becomes `<img src="url"> name`, so the label image loads
        // inline before the name at 18 dp high. Without one, the name is loaded alone.
        if (!TextUtils.isEmpty(mallGoodsBean.productName)) {
            (findCachedView(ResourceIds.ViewIds.discover_title) as TextView).maxLines = 2
            // The cast throws if the view was built with a context that is not an Activity. This
            // line runs only when productName is non-empty.
            EasyImageGetter.create(context as Activity).setScale(0f)
                .setHeight(ScreenUtil.dp2px(context, 18f)).setError(ResourceIds.DrawableIds.title_label_error)
                .loadHtml(label + mallGoodsBean.productName, (findCachedView(ResourceIds.ViewIds.discover_title) as TextView))
            (findCachedView(ResourceIds.ViewIds.discover_title) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(ResourceIds.ViewIds.discover_title) as TextView).visibility = View.GONE
        }

        //  划线价
        (findCachedView(ResourceIds.ViewIds.original_price) as TextView).text = "¥" + MoneyUtil.moneyPrice("" + mallGoodsBean.originalPrice)
        (findCachedView(ResourceIds.ViewIds.original_price) as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        //  热度
        if (!mallGoodsBean.volumeStr.isNullOrEmpty()){
            // volumeStrNew wins over volumeStr, but it is only checked when volumeStr is
            // non-empty. Otherwise the heat text is cleared.
            if (!mallGoodsBean.volumeStrNew.isNullOrEmpty()){
                (findCachedView(ResourceIds.ViewIds.volume_text) as TextView).text = "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStrNew)
            }else{
                (findCachedView(ResourceIds.ViewIds.volume_text) as TextView).text = "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStr)
            }
        } else {
            (findCachedView(ResourceIds.ViewIds.volume_text) as TextView).text = ""
        }

        //  价格
        when (mallGoodsBean.moduleType) {
            // The "shelf rule" used by the other branches shows shelvesPrice only when shelvesId
            // is non-empty, is not "0", and shelvesPrice is non-empty; otherwise it shows price.
            // Type 1 skips that rule and always shows price.
            1 -> {
                (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
            }
            // A non-null modulePrice shows price. When modulePrice is null and the shelf rule does
            // not apply, price is shown too.
            2 -> {
                // modulePrice appears only in null checks, so its own value is never shown.
                if (mallGoodsBean.modulePrice != null) {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)

                } else if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)

                    } else {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)

                    }
                } else {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
            // Types 3 and 5, and any value not listed, apply only the shelf rule.
            3 -> {
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                } else {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
            // Both modulePrice branches reach the same shelf rule, so the null check does not
            // change which field is shown.
            4 -> {
                if (mallGoodsBean.modulePrice != null) {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                        if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                            (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        } else {
                            (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice("" + mallGoodsBean.price)
                        }
                    } else {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice("" + mallGoodsBean.price)
                    }
                } else if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                } else {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)

                }
            }
            5 -> {
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                } else {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
            8 -> {
                // A non-null modulePrice follows the shelf rule too. With neither condition met,
                // price is shown.
                if (mallGoodsBean.modulePrice != null) {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0" && !TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) mallGoodsBean.shelvesPrice else mallGoodsBean.price)
                } else if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    // This matches the single-expression form in the branch above.
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                } else {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
            else -> {
                // For example, moduleType 7 with shelvesId "0" and shelvesPrice "39.9" shows
                // price, because "0" counts as no shelf.
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                } else {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
        }

    }

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Once this is cleared, the next findCachedView for each id searches the view tree again.
     */
    fun clearViewCache(){
        viewCache.clear()
    }

    /**
     * A cache miss falls back to findViewById over this view's subtree, which includes the
     * inflated layout.
     */
    fun findCachedView(id: Int): View? {
        var result = viewCache[id]
        if (result == null) {
            result = findViewById(id)
            // A missing view is not cached, so that id is searched again on every call.
            if (result != null) {
                viewCache[id] = result
            }
        }
        return result
    }

}
