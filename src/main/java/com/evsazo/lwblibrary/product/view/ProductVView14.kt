/*
 * Shows one product card from a MallGoodsBean. The constructors compute a square image side from
 * the screen width and inflate the card layout. bindData then fills the image, corner badge, HTML
 * title, discount line, struck-out original price and current price. Child views are looked up
 * through findCachedView, which keeps each found view in viewCache so that repeated binds of the
 * same instance skip the hierarchy search until clearCache empties the map. A tap on the add-cart
 * area goes to onAddCartClickListener with the bean of the latest bind.
 */
package com.evsazo.lwblibrary.product.view

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.callback.generic.GoodsCallback
import com.evsazo.lwblibrary.ResourceIds.DrawableIds
import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

class ProductVView14: LinearLayout {

    /**
     * Side in pixels of the square product image, set once in initView and reused on every bind.
     */
    var thWidth = 0
    /**
     * Receives the bean of the latest bindData call when the add-cart area is tapped; while null,
     * the tap does nothing.
     */
    var onAddCartClickListener: GoodsCallback? = null
    /**
     * Maps a view id to the child found for it; an entry stays until clearCache, even if that
     * child is later replaced in the hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>() // 缓存字段

    /**
     * Returns the cached child, or searches with findViewById and stores the hit; the return
     * inside the lambda leaves findCachedView itself, so a missing id yields null, is not stored,
     * and is searched again next time.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    /**
     * Both constructors run initView, so thWidth and the inflated layout exist before any bindData
     * call.
     */
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Half of the screen width less 28 dp, plus 2 dp: on a 1080 px screen where dp2px gives 84
        // for 28 and 6 for 2, this is (1080 - 84) / 2 + 6 = 504, and integer division drops an odd
        // pixel.
        thWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context,28F)) / 2 + ScreenUtil.dp2px(context,2f)
        // With a null root the inflated root's layout_* attributes are not applied, and addView
        // gives it this LinearLayout's default parameters.
        addView(LayoutInflater.from(context).inflate(LayoutIds.productVView14Layout, null))
    }

    /**
     * The layout must hold each id used below with the cast type, or the non-null casts throw; the
     * title step also needs an Activity context.
     */
    fun bindData(mallGoodsBean: MallGoodsBean, position: Int) {

        (findCachedView(ViewIds.addCartLayout) as RelativeLayout).setOnClickListener {
            // A new listener replaces the earlier one on each bind, so the tap reports the bean
            // bound last, not the first one.
            onAddCartClickListener?.onAddCartClick(mallGoodsBean)
        }

        (findCachedView(ViewIds.discountText) as TextView?)?.apply {
            // Set on every bind, whatever the module type; modulePrice is turned into a string
            // before formatting.
            text = "立减${MoneyUtil.moneyPrice("" + mallGoodsBean.modulePrice)}元"
        }

        // When productImg is empty, the image view keeps its earlier size and its picture is cleared.
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            // Replaces the image's params with new RelativeLayout params of thWidth by thWidth, so
            // its parent must be a RelativeLayout, and any earlier rules or margins on the image
            // are dropped.
            val linearLayoutParams: ViewGroup.LayoutParams =
                RelativeLayout.LayoutParams(thWidth, thWidth)
            (findCachedView(ViewIds.productImage) as CustomRoundImageView).setLayoutParams(linearLayoutParams)
            (findCachedView(ViewIds.productImage) as CustomRoundImageView?)?.apply {
                setImage(mallGoodsBean.productImg?.resize(""))
            }
        } else {
            (findCachedView(ViewIds.productImage) as CustomRoundImageView?)?.clear()
        }

        // The badge is shown and loaded only for a non-empty cornerMarkImg and set gone otherwise,
        // so a rebound card does not keep an earlier badge.
        if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            (findCachedView(ViewIds.cornerMarkImage) as CustomImageView?)?.apply {
                visible(this)
            }
            (findCachedView(ViewIds.cornerMarkImage) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
        } else {
            (findCachedView(ViewIds.cornerMarkImage) as CustomImageView?)?.apply {
                gone(this)
            }
        }

        // A non-empty labelPicture becomes an img tag plus a space in front of the name, so the
        // label image sits inline at the start of the title.
        val htmlText = if(!TextUtils.isEmpty(mallGoodsBean.labelPicture)) "<img src=\"${mallGoodsBean.labelPicture}\"> " else ""
        if (!TextUtils.isEmpty(mallGoodsBean.productName)) {
            (findCachedView(ViewIds.productTitle) as TextView).apply {
                maxLines = 2
            }

            // Renders the HTML title into productTitle with inline images 18 dp high and the
            // placeholder drawable when one fails to load; casting context to Activity throws
            // ClassCastException for any other context.
            EasyImageGetter
                .create(context as Activity)
                .setScale(0f)
                .setHeight(ScreenUtil.dp2px(context,18f))
                .setError(DrawableIds.placeholderImage)
                .loadHtml("$htmlText${mallGoodsBean.productName}", findCachedView(ViewIds.productTitle) as TextView)

            (findCachedView(ViewIds.productTitle) as TextView).apply {
                visibility = View.VISIBLE
            }
        } else (findCachedView(ViewIds.productTitle) as TextView).apply {
            visibility = View.GONE
        }

        (findCachedView(ViewIds.originalPriceText) as TextView).text = "¥" + MoneyUtil.moneyPrice("" + mallGoodsBean.originalPrice)
        (findCachedView(ViewIds.originalPriceText) as TextView).getPaint().flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // Picks priceText. The shelf rule used by most branches gives shelvesPrice when shelvesId
        // is non-empty and not "0" and shelvesPrice is non-empty, otherwise price; type 1 always
        // shows price.
        when (mallGoodsBean.moduleType) {
            1 -> (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                text = MoneyUtil.moneyPrice(mallGoodsBean.price)
            }
            // A non-null modulePrice follows the shelf rule too. With no modulePrice and no shelf,
            // priceText shows price.
            8 -> {
                if (mallGoodsBean.modulePrice != null) {
                    (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                        text = MoneyUtil.moneyPrice(if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0" && !TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) mallGoodsBean.shelvesPrice else mallGoodsBean.price)
                    }
                } else if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                            text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }
                    } else {
                        (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                            text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                    }
                } else {
                    (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }
            }
            // A non-null modulePrice shows price. With no modulePrice and no shelf, priceText also
            // shows price.
            2 -> if (mallGoodsBean.modulePrice != null) {
                (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                    text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            } else if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                    (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }
                } else {
                    (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }
            } else {
                (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                    text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
            // Types 3 and 5, like unlisted types, apply the shelf rule directly: shelvesId "0"
            // with shelvesPrice "9.9" shows price, while shelvesId "12" with the same shelvesPrice
            // shows 9.9.
            3 -> if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                    (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }
                } else {
                    (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }
            } else {
                (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                    text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
            5 -> if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                    (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }
                } else {
                    (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }
            } else {
                (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                    text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
            // Type 4 applies the shelf rule whether modulePrice is null or not; only the non-null
            // branch turns price into a string before formatting.
            4 -> if (mallGoodsBean.modulePrice != null) {
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                            text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }
                    } else {
                        (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                            text = MoneyUtil.moneyPrice("" + mallGoodsBean.price)
                        }
                    }
                } else {
                    (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                        text = MoneyUtil.moneyPrice("" + mallGoodsBean.price)
                    }
                }
            } else if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                    (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }
                } else {
                    (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }
            } else {
                (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                    text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
            else -> if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                    (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }
                } else {
                    (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }
            } else {
                (findCachedView(ViewIds.priceText) as MediumBoldTextView).apply {
                    text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
        }

    }

    /**
     * Empties viewCache so that later findCachedView calls search the hierarchy again.
     */
    fun clearCache() {
        viewCache.clear()
    }
}
