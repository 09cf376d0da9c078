/*
 * A horizontal product card that inflates one layout into itself and fills that layout's child
 * views from a MallGoodsBean. bindData first sets the image, the corner badge, the name, a base
 * price and its visibility, the heat text and a struck-through original price. A switch on
 * moduleType then rewrites the price text and fills or hides the module row, which holds the
 * label, the value and the layout. Every lookup goes through findCachedView, which keeps found
 * views in viewCache by id, and clearViewCache empties that map.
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
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

/**
 * description：横向View
 */
class ProductHView1 : LinearLayout{
    /**
     * Both constructors inflate at once, so the child views exist before any bindData call.
     */
    constructor(context: Context?):super(context){
        inflateLayout()
    }
    constructor(context: Context?, attrs: AttributeSet?):super(context, attrs){
        inflateLayout()
    }

    private fun inflateLayout() {
        // The layout is inflated with no parent and then added as the single child. findViewById
        // on this layout reaches the child's views through it.
        val v = LayoutInflater.from(context).inflate(LayoutIds.view_product_h1, null)
        addView(v)
    }

    //缓存View(避免多次findViewById)
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    //bindData数据
    fun bindData(mallGoodsBean: MallGoodsBean, position: Int) {
        // The image view is looked up with a nullable cast, so a layout without product_img passes
        // null to BitmapUtil.
        BitmapUtil.displayImage(
                mallGoodsBean.productImg,
                findCachedView(ViewIds.product_img) as CustomRoundImageView?,
                context
        )
        // A null or empty cornerMarkImg hides the corner badge; otherwise the badge is shown and
        // loaded. The null checks guard only the visibility calls and setImage casts without one,
        // so the layout must contain corner_mark_img whenever an image is present.
        if (mallGoodsBean.cornerMarkImg == null || mallGoodsBean.cornerMarkImg!!.isEmpty()) {
            if (findCachedView(ViewIds.corner_mark_img) != null) {
                (findCachedView(ViewIds.corner_mark_img) as CustomImageView?)!!.gone()
            }
        } else {
            if (findCachedView(ViewIds.corner_mark_img) != null) {
                (findCachedView(ViewIds.corner_mark_img) as CustomImageView?)!!.visible()
            }
            (findCachedView(ViewIds.corner_mark_img) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
        }
        if (findCachedView(ViewIds.product_name) != null) {
            (findCachedView(ViewIds.product_name) as TextView?)!!.text = mallGoodsBean.productName
        }
        // This is the base price pass. A shelvesId that is non-empty and not "0" marks a shelf
        // item and selects shelvesPrice. Otherwise a non-empty price is used, and with neither,
        // product_price is hidden. The switch below may rewrite the text, but only this block sets
        // its visibility. For example, shelvesId "0" with price "19.9" shows moneyPrice("19.9").
        if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
            if (findCachedView(ViewIds.product_price) != null) {
                (findCachedView(ViewIds.product_price) as MediumBoldTextView?)!!.text =
                        MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
            }
            if (findCachedView(ViewIds.product_price) != null) {
                (findCachedView(ViewIds.product_price) as MediumBoldTextView?)!!.visibility =
                    View.VISIBLE
            }
        } else if (!TextUtils.isEmpty(mallGoodsBean.price)) {
            if (findCachedView(ViewIds.product_price) != null) {
                (findCachedView(ViewIds.product_price) as MediumBoldTextView?)!!.text =
                        MoneyUtil.moneyPrice(mallGoodsBean.price)
            }
            if (findCachedView(ViewIds.product_price) != null) {
                (findCachedView(ViewIds.product_price) as MediumBoldTextView?)!!.visibility =
                    View.VISIBLE
            }
        } else {
            if (findCachedView(ViewIds.product_price) != null) {
                (findCachedView(ViewIds.product_price) as MediumBoldTextView?)!!.visibility = View.GONE
            }
        }

        //热度
        if (mallGoodsBean.volumeStr != null && !mallGoodsBean.volumeStr!!.isEmpty()) {
            // volumeStrNew is preferred, but only when volumeStr is non-empty. If volumeStr is
            // null or empty, hot_count is cleared.
            if (mallGoodsBean.volumeStrNew != null && !mallGoodsBean.volumeStrNew!!.isEmpty()) //字符串显示热度
                (findCachedView(ViewIds.hot_count) as TextView).text =
                        "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStrNew)
            else (findCachedView(ViewIds.hot_count) as TextView).text =
                    "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStr)
        } else {
            (findCachedView(ViewIds.hot_count) as TextView).text = ""
        }
        // The text gets a ¥ prefix. The paint flags are then replaced by strike-through plus
        // anti-aliasing, which drops any other flags. That assignment has no null check, so the
        // layout must contain original_price.
        if (findCachedView(ViewIds.original_price) != null) {
            (findCachedView(ViewIds.original_price) as TextView?)!!.text =
                    "¥" + MoneyUtil.moneyPrice(mallGoodsBean.originalPrice)
        }
        (findCachedView(ViewIds.original_price) as TextView?)!!.paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Most cases repeat one shelf rule: they use shelvesPrice when shelvesId is valid and
        // shelvesPrice is non-empty, and price otherwise. These casts are unguarded, so every view
        // they name must exist. Views are reused across binds, so a branch that skips a field
        // leaves the text from the previous bind in place.
        when (mallGoodsBean.moduleType) {
            // Type 8 with modulePrice: product_price follows the shelf rule, module_price shows
            // the formatted modulePrice under the label "积分可抵¥", and the row is shown.
            8 -> if (mallGoodsBean.modulePrice != null) {
                (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                        MoneyUtil.moneyPrice(if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0" && !TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) mallGoodsBean.shelvesPrice else mallGoodsBean.price)
                (findCachedView(ViewIds.module_price) as TextView).text =
                        MoneyUtil.moneyPrice("" + mallGoodsBean.modulePrice.toString())
                (findCachedView(ViewIds.module_label) as TextView).text = "积分可抵¥"
                (findCachedView(ViewIds.module_layout) as LinearLayout).visibility = View.VISIBLE
            } else {
                // Without modulePrice, the price is rewritten only for shelf items. A non-shelf
                // item keeps the text from the base pass, and the row is hidden with its label
                // still set.
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                                MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                                MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }
                (findCachedView(ViewIds.module_label) as TextView).text = "积分可抵¥"
                (findCachedView(ViewIds.module_layout) as LinearLayout).visibility = View.GONE
            }
            // Type 5 resolves product_price by the shelf rule before it looks at modulePrice.
            5 -> {
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    //重新给Price赋值
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                                MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                                MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                } else {
                    (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                            MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
                // The value is the raw modulePrice text followed by "折", not passed through
                // moneyPrice. module_layout ends GONE in both branches of this type.
                if (mallGoodsBean.modulePrice != null) {
                    (findCachedView(ViewIds.module_label) as TextView).text = "已享"
                    (findCachedView(ViewIds.module_price) as TextView).text =
                            mallGoodsBean.modulePrice.toString() + "折"
                    (findCachedView(ViewIds.module_layout) as LinearLayout).visibility = View.GONE
                } else {
                    (findCachedView(ViewIds.module_layout) as LinearLayout).visibility = View.GONE
                }
            }
            // Type 4 example: shelvesId "12", shelvesPrice "9.9" and modulePrice 3 give
            // product_price moneyPrice("9.9"), module_price moneyPrice("3"), the label "已补" and a
            // visible row. An empty shelvesPrice falls back to price.
            4 -> if (mallGoodsBean.modulePrice != null) {
                (findCachedView(ViewIds.module_price) as TextView).text =
                        MoneyUtil.moneyPrice("" + mallGoodsBean.modulePrice.toString())
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                                MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                                MoneyUtil.moneyPrice("" + mallGoodsBean.price)
                    }
                } else {
                    (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                            MoneyUtil.moneyPrice("" + mallGoodsBean.price)
                }
                (findCachedView(ViewIds.module_label) as TextView).text = "已补"
                (findCachedView(ViewIds.module_layout) as LinearLayout).visibility = View.VISIBLE
            } else {
                // Without modulePrice, the price still follows the shelf rule for every item,
                // shelf or not, and only the row is hidden.
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                                MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                                MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                } else {
                    (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                            MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
                (findCachedView(ViewIds.module_label) as TextView).text = "已补"
                (findCachedView(ViewIds.module_layout) as LinearLayout).visibility = View.GONE
            }
            // Type 3 shows module_layout only when modulePrice is present, with an "积分" suffix
            // after the formatted value.
            3 -> {
                // product_price follows the shelf rule, and module_price is written from
                // modulePrice before the visibility check that may hide it.
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                                MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                                MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                } else {
                    (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                            MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
                (findCachedView(ViewIds.module_label) as TextView).text = "返"
                (findCachedView(ViewIds.module_price) as TextView).text =
                        MoneyUtil.moneyPrice("" + mallGoodsBean.modulePrice) + "积分"
                (findCachedView(ViewIds.module_layout) as LinearLayout).visibility =
                        if (mallGoodsBean.modulePrice != null) View.VISIBLE else View.GONE
            }
            // Types 1 and 2 reverse the roles. product_price always shows price, and a shelf
            // price, when present, goes into module_price in place of modulePrice.
            1 -> {
                (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                        MoneyUtil.moneyPrice(mallGoodsBean.price)
                // Type 1 shows module_layout with a ¥ prefix on the value and the label "会员价",
                // whatever modulePrice holds.
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ViewIds.module_price) as TextView).text =
                                "¥" + MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ViewIds.module_price) as TextView).text =
                                "¥" + MoneyUtil.moneyPrice("" + mallGoodsBean.modulePrice)
                    }
                } else {
                    (findCachedView(ViewIds.module_price) as TextView).text =
                            "¥" + MoneyUtil.moneyPrice("" + mallGoodsBean.modulePrice)
                }
                (findCachedView(ViewIds.module_label) as TextView).text = "会员价"
                (findCachedView(ViewIds.module_layout) as LinearLayout).visibility = View.VISIBLE
            }
            // Type 2 with modulePrice works like type 1 but without the ¥ prefix in module_price,
            // because the label "兑换价¥" already ends with it.
            2 -> if (mallGoodsBean.modulePrice != null) {
                (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                        MoneyUtil.moneyPrice(mallGoodsBean.price)
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ViewIds.module_price) as TextView).text =
                                MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ViewIds.module_price) as TextView).text =
                                MoneyUtil.moneyPrice("" + mallGoodsBean.modulePrice.toString())
                    }
                } else {
                    (findCachedView(ViewIds.module_price) as TextView).text =
                            MoneyUtil.moneyPrice("" + mallGoodsBean.modulePrice.toString())
                }
                (findCachedView(ViewIds.module_label) as TextView).text = "兑换价¥"
                (findCachedView(ViewIds.module_layout) as LinearLayout).visibility = View.VISIBLE
            } else {
                // Without modulePrice, type 2 applies the shelf rule to product_price for shelf
                // items only, as type 8 does, and hides the row.
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                                MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                                MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }
                (findCachedView(ViewIds.module_label) as TextView).text = "兑换价¥"
                (findCachedView(ViewIds.module_layout) as LinearLayout).visibility = View.GONE
            }
            else -> {
                // Unknown types resolve product_price by the shelf rule and hide the row. The
                // module label and value keep whatever an earlier bind wrote.
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                                MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                                MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                } else {
                    (findCachedView(ViewIds.product_price) as MediumBoldTextView).text =
                            MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
                (findCachedView(ViewIds.module_layout) as LinearLayout).visibility = View.GONE
            }
        }
    }

    //销毁Cache缓存数据
    fun clearViewCache() {
        // Call this when the child views are replaced; otherwise later lookups keep returning the
        // old View objects stored in the map.
        viewCache.clear()
    }

    //查找View
    fun findCachedView(viewId: Int): View? {
        // A cache hit skips findViewById. A miss searches this layout's tree and stores only
        // non-null results, so an id absent from the layout is searched again on every call. For
        // example, the first product_name lookup runs findViewById and caches the view, and later
        // lookups read it from the map.
        var view: View? = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
