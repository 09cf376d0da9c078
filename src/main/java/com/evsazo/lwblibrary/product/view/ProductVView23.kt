/*
 * A LinearLayout that inflates one product card and fills it from a MallGoodsBean: a square
 * picture, an HTML title with an optional label image, a struck-through original price and a
 * current price chosen by moduleType. Construction computes the picture side and inflates the
 * layout once. After that, bindData rewrites the picture, title and both prices on every call, so
 * the same card can be rebound to a new bean. Child views are reached through findCachedView,
 * which keeps each found view in viewCache by id until clearViewCache empties it.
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
import app.callback.generic.GoodsIconsCallback
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.MoneyUtil.moneyPrice
import com.evsazo.lwblibrary.utils.ScreenUtil.dp2px
import com.evsazo.lwblibrary.utils.ScreenUtil.getScreenWidth
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

/**
 * 商品列表项view
 */
class ProductVView23 :LinearLayout {

    //列表图片宽度
    var thWidth = 0
    //商城新用户
    private var newUser: Boolean = false
    //缓存view
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private var itemClickListener: GoodsIconsCallback? = null

    private var placeholder = ""

    /**
     * Holds the bean from the latest bindData call and is replaced on each bind.
     */
    private var goodsBean: MallGoodsBean? = null

    constructor(context: Context?) : super(context){
        // Both constructors run the same setup, so thWidth is already set before any bind.
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }

    private fun initView(){
        // Half the screen width minus a 28dp margin, plus 2dp, in integer pixels. For example, a
        // 1080px screen at density 3 gives (1080 - 84) / 2 + 6 = 504.
        thWidth = ((getScreenWidth(context) - dp2px(context,28f)) / 2+ dp2px(context,2f))
        // With a null root the inflated layout's own root params are dropped, and addView gives it
        // the default LinearLayout params instead.
        val view = LayoutInflater.from(context).inflate(ResourceIds.layout.product_v_view23,null)
        addView(view)
    }

    /**
     * Clears the picture when productImg is empty and hides the title when productName is empty.
     * The original price is always written, and the current price is picked by the moduleType
     * branches below. The context must be an Activity, because the title loader casts it.
     */
    fun bindData(mallGoodsBean: MallGoodsBean, newUser: Boolean) {
        this.newUser = newUser
        goodsBean = mallGoodsBean
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            // The square size uses RelativeLayout params, so the image's parent in the layout has
            // to be a RelativeLayout. When productImg is empty the picture is cleared.
            val lp = RelativeLayout.LayoutParams(thWidth, thWidth)
            (findCachedView(ResourceIds.id.product_img) as CustomRoundImageView).layoutParams = lp
            // The size set above and this image load both go to the same cached view, so the
            // second lookup is a map hit.
            val content: CustomRoundImageView? = findCachedView(ResourceIds.id.product_img) as CustomRoundImageView?
            content?.setImage(mallGoodsBean.productImg?.resize(""))
        } else {
            (findCachedView(ResourceIds.id.product_img) as CustomRoundImageView?)?.clear()
        }
        // When labelPicture is set, an img tag plus a space goes in front of the name, so the
        // label picture is drawn inline before the title text.
        var labelStr = ""
        if (!TextUtils.isEmpty(mallGoodsBean.labelPicture)) {
            labelStr = "<img src=\"${mallGoodsBean.labelPicture}\"> "
        }
        // The label alone never shows a title: with an empty productName the title view is hidden
        // even if labelPicture is set.
        if (!TextUtils.isEmpty(mallGoodsBean.productName)) {
            (findCachedView(ResourceIds.id.discover_title) as MediumBoldTextView).maxLines = 2
            val originalContent = labelStr + mallGoodsBean.productName
            // Inline images are loaded at 18dp high, and image_error is used when a picture cannot
            // be loaded.
            EasyImageGetter.create(context as Activity)
                .setScale(0f)
                .setHeight(dp2px(context, 18f))
                .setError(ResourceIds.drawable.image_error)
                .loadHtml(originalContent, (findCachedView(ResourceIds.id.discover_title) as MediumBoldTextView))
            (findCachedView(ResourceIds.id.discover_title) as MediumBoldTextView).visibility = VISIBLE
        } else {
            (findCachedView(ResourceIds.id.discover_title) as MediumBoldTextView).visibility = View.GONE
        }
        (findCachedView(ResourceIds.id.original_price) as TextView).text = "¥" + moneyPrice("" + mallGoodsBean.originalPrice)
        (findCachedView(ResourceIds.id.original_price) as TextView).paint.flags =  Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Shelves rule used by most branches: show shelvesPrice only when shelvesId is non-empty,
        // not "0", and shelvesPrice is non-empty; otherwise show price. Example: shelvesId "0",
        // shelvesPrice "9.9", price "19.9" shows 19.9; shelvesId "12" with the same prices shows
        // 9.9.
        when (mallGoodsBean.moduleType) {
            // Type 1 ignores shelves data and always shows price.
            1 -> (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                moneyPrice(mallGoodsBean.price)
            8 -> {
                // For type 8, a non-null modulePrice follows the same rule.
                if (mallGoodsBean.modulePrice != null) {
                    (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                        moneyPrice(if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0" && !TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) mallGoodsBean.shelvesPrice else mallGoodsBean.price)
                } else if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                            moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                            moneyPrice(mallGoodsBean.price)
                    }
                } else {
                    (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                        moneyPrice(mallGoodsBean.price)
                }
            }
            // Both modulePrice branches end in the shelves rule, so for type 4 the result does not
            // depend on modulePrice.
            4 -> {
                if (mallGoodsBean.modulePrice != null) {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                        if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                            (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                                moneyPrice(mallGoodsBean.shelvesPrice)
                        } else {
                            (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                                moneyPrice("" + mallGoodsBean.price)
                        }
                    } else {
                        (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                            moneyPrice("" + mallGoodsBean.price)
                    }
                } else if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                            moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                            moneyPrice(mallGoodsBean.price)
                    }
                } else {
                    (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                        moneyPrice(mallGoodsBean.price)
                }
            }
            // Types 3 and 5 and the else branch apply the shelves rule with no modulePrice check.
            3 -> if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                    (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                        moneyPrice(mallGoodsBean.shelvesPrice)
                } else {
                    (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                        moneyPrice(mallGoodsBean.price)
                }
            } else {
                (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                    moneyPrice(mallGoodsBean.price)
            }
            5 -> if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                    (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                        moneyPrice(mallGoodsBean.shelvesPrice)
                } else {
                    (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                        moneyPrice(mallGoodsBean.price)
                }
            } else {
                (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                    moneyPrice(mallGoodsBean.price)
            }
            // Type 2 differs from type 8: a non-null modulePrice shows price directly and skips
            // the shelves rule. Example: modulePrice set, shelvesId "12", shelvesPrice "9.9",
            // price "19.9" shows 19.9.
            2 -> {
                if (mallGoodsBean.modulePrice != null) {
                    (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                        moneyPrice(mallGoodsBean.price)
                } else if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    // Reached only when modulePrice is null, so type 2 then behaves like the
                    // shelves rule.
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                            moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                            moneyPrice(mallGoodsBean.price)
                    }
                } else {
                    (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                        moneyPrice(mallGoodsBean.price)
                }
            }
            else -> if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                    (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                        moneyPrice(mallGoodsBean.shelvesPrice)
                } else {
                    (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                        moneyPrice(mallGoodsBean.price)
                }
            } else {
                (findCachedView(ResourceIds.id.current_price) as MediumBoldTextView).text =
                    moneyPrice(mallGoodsBean.price)
            }
        }
    }

    /**
     * 绑定数据
     */
    fun bindDataWithListener(mallGoodsBean: MallGoodsBean, newUser: Boolean, listener: GoodsIconsCallback) {
        // The listener is stored before binding, so it is already in place when bindData runs.
        this.itemClickListener = listener
        this.bindData(mallGoodsBean, newUser)
    }

    /**
     * 清理缓存
     */
    fun clearViewCache() {
        // After this, the next lookup of each id searches the hierarchy again. This is needed if
        // child views are replaced, because the map would otherwise keep returning the old
        // instances.
        viewCache.clear()
    }

    /**
     * 按id查找view并缓存
     */
    fun findCachedView(viewId: Int): View? {
        // Found views are stored by id, so repeated lookups in bindData cost one search per id.
        return viewCache.getOrPut(viewId) {
            // The return leaves findCachedView from inside the inline getOrPut, so a missing id is
            // never stored and is searched again on every call.
            findViewById<View>(viewId) ?: return null
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }
}
