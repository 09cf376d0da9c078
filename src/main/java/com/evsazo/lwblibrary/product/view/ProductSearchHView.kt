/*
 * Fills a horizontal product card from a MallGoodsBean. Both constructors inflate the card layout
 * into this view. setProductBean then sets the image, the highlighted title, the hot count, the
 * struck-through original price and the category row. After that it chooses the price text, tag
 * and price label from waterfallTemplateType. Every child lookup goes through findCachedView,
 * which keeps the views it finds in viewCache by id. On every path the visibility of the price,
 * tag, label and category row is set, so binding a second bean to the same view replaces the first
 * bean's visible state.
 */
package com.evsazo.lwblibrary.product.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

/**
 * Both constructors inflate the layout at once, so child views can be looked up as soon as
 * construction returns.
 */
class ProductSearchHView: LinearLayout {

    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context?): super(context){
        inflateLayout()
    }
    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {
        inflateLayout()
    }

    /**
     * Inflates the card layout without a parent and adds its root as a child of this LinearLayout.
     * findViewById and findCachedView then search that subtree.
     */
    private fun inflateLayout() {
        val layoutId = ResourceIds.LayoutIds.view_product_search_h

        var view = LayoutInflater.from(context).inflate(layoutId, null)
        addView(view)
    }



    /**
     * Binds one bean to the card and can be called again on the same view for another bean. The
     * lint suppression covers the string concatenation used in setText. The order matters only in
     * that the template branch runs last and decides the price, tag and label.
     */
    @SuppressLint("SetTextI18n")
    fun setProductBean(mallGoodsBean: MallGoodsBean) {
        // The nullable cast passes null to BitmapUtil when product_image is not in the layout. A
        // view of another type would throw ClassCastException instead.
        BitmapUtil.displayImage(mallGoodsBean.productImg, findCachedView(ResourceIds.ViewIds.product_image) as CustomRoundImageView?, context)

        // Each <em> and </em> in the name becomes a bold font tag coloured #DD1A21, so
        // Html.fromHtml renders the marked words highlighted. For example, a<em>b</em> becomes
        // a<font color='#DD1A21'><b>b</b></font>. Any other markup already in productName is
        // interpreted by fromHtml as well.
        mallGoodsBean.productName.replace("<em>", "<font color='#DD1A21'><b>").replace("</em>", "</b></font>").let {
            LogUtil.d("title:$it")

            (findCachedView(ResourceIds.ViewIds.product_title) as TextView?)?.apply {
                text = Html.fromHtml(it)
            }

        }
        // The hot count is shown only when volumeStr is non-empty, and volumeStrNew takes priority
        // when it is set. If volumeStr is empty the hot text is cleared. The non-null casts
        // here throw if product_hot is absent from the layout.
        if (!(mallGoodsBean.volumeStr.isNullOrEmpty())) {
            // volumeStrNew is consulted only after volumeStr has passed the outer check. A bean
            // whose only non-empty field is volumeStrNew therefore gets empty hot text.
            // SysUtil.getHotCount does the number formatting, and the literal prefix is prepended.
            if (!mallGoodsBean.volumeStrNew.isNullOrEmpty()) {
                (findCachedView(ResourceIds.ViewIds.product_hot) as TextView).text = "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStrNew)
            } else {
                (findCachedView(ResourceIds.ViewIds.product_hot) as TextView).text = "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStr)
            }
        } else {
            (findCachedView(ResourceIds.ViewIds.product_hot) as TextView?)?.text = ""
        }

        (findCachedView(ResourceIds.ViewIds.product_original_price) as TextView?)?.apply {
            // The original price is set on every call, whatever the template. The statement after
            // this block replaces the paint flags with strike-through plus anti-alias, so the
            // price is drawn crossed out.
            text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.originalPrice)
        }
        (findCachedView(ResourceIds.ViewIds.product_original_price) as TextView?)?.paint!!.flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        // The category row appears only for a non-empty topCategoryTitle. Otherwise the whole row
        // is set gone, and the title text from an earlier bind stays in the hidden row.
        if (!mallGoodsBean.topCategoryTitle.isNullOrEmpty()) {
            (findCachedView(ResourceIds.ViewIds.product_category_title) as TextView?)?.apply {
                text = "${mallGoodsBean.topCategoryTitle}"
            }
            (findCachedView(ResourceIds.ViewIds.product_category_layout) as LinearLayout?)?.apply {
                visible()
            }
        } else {
            (findCachedView(ResourceIds.ViewIds.product_category_layout) as LinearLayout?)?.apply {
                gone()
            }
        }

        // 按瀑布流模板类型设置价格和标签
        when (mallGoodsBean.waterfallTemplateType) {
            "1" -> {
                // A shelf price is used only when shelvesId is non-empty and not "0". Otherwise
                // price is used, and an empty price hides the price view. Example: shelvesId "0"
                // with price "12" shows MoneyUtil.moneyPrice("12"). Both empty hides the view.
                // Every template branch repeats this rule.
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                        visibility = View.VISIBLE
                    }
                } else {
                    if (!TextUtils.isEmpty(mallGoodsBean.price)) {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            visibility = View.VISIBLE
                        }
                    } else {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            // Hiding does not clear the old text. The view stays hidden until a
                            // later bind sets new text together with VISIBLE.
                            visibility = View.GONE
                        }
                    }
                }
                (findCachedView(ResourceIds.ViewIds.product_tag) as TextView?)?.apply {
                    // Template 1 sets its own tag text and shows the tag, so a tag hidden by an
                    // earlier bind becomes visible again.
                    text = "特卖"
                }
                (findCachedView(ResourceIds.ViewIds.product_tag) as TextView?)?.apply {
                    visible()
                }

                (findCachedView(ResourceIds.ViewIds.product_price_label) as TextView?)?.apply {
                    // The label text ends with the yuan sign, which is why the price text in this
                    // template carries no currency symbol of its own.
                    text = "特卖价¥"
                }
                (findCachedView(ResourceIds.ViewIds.product_price_label) as TextView?)?.apply {
                    visible()
                }
            }
            "2" -> {
                // Template 2 follows template 1 step for step and differs only in the tag and
                // label strings.
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                        visibility = View.VISIBLE
                    }
                } else {
                    if (!TextUtils.isEmpty(mallGoodsBean.price)) {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            visibility = View.VISIBLE
                        }
                    } else {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            visibility = View.GONE
                        }
                    }
                }
                (findCachedView(ResourceIds.ViewIds.product_tag) as TextView?)?.apply {
                    text = "补贴"
                }
                (findCachedView(ResourceIds.ViewIds.product_tag) as TextView?)?.apply {
                    visible()
                }

                (findCachedView(ResourceIds.ViewIds.product_price_label) as TextView?)?.apply {
                    text = "补贴价¥"
                }
                (findCachedView(ResourceIds.ViewIds.product_price_label) as TextView?)?.apply {
                    visible()
                }
            }
            "3" -> {
                // Template 3 shows points plus cash. The shelf path uses shelvesScore and
                // shelvesPrice, and the fallback uses activityMax and price. Example: activityMax
                // 100 and price "9.9" give moneyPrice("100"), the points word, moneyPrice("9.9")
                // and the yuan word, joined in that order.
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesScore) + "积分+" + MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice) + "元"
                    }
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                        visibility = View.VISIBLE
                    }
                } else {
                    if (!TextUtils.isEmpty(mallGoodsBean.price)) {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            // activityMax is turned into a string with "" + so it can go through
                            // the same String-taking moneyPrice as the prices.
                            text = MoneyUtil.moneyPrice("" + mallGoodsBean.activityMax) + "积分+" + MoneyUtil.moneyPrice(mallGoodsBean.price) + "元"
                        }
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            visibility = View.VISIBLE
                        }
                    } else {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            visibility = View.GONE
                        }
                    }
                }
                (findCachedView(ResourceIds.ViewIds.product_tag) as TextView?)?.apply {
                    text = "积分兑换"
                }
                (findCachedView(ResourceIds.ViewIds.product_tag) as TextView?)?.apply {
                    visible()
                }

                (findCachedView(ResourceIds.ViewIds.product_price_label) as TextView?)?.apply {
                    // The label is hidden here because the price text already carries its own unit
                    // words.
                    gone()
                }

            }
            "9" -> {
                // Template 9 shows points only. The shelf path formats shelvesScore, and the
                // fallback formats activityMax. Neither path shows a cash amount.
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesScore) + "积分"
                    }
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                        visibility = View.VISIBLE
                    }
                } else {
                    // This fallback runs only when price is non-empty, even though the text it
                    // shows is built from activityMax alone. With an empty price the points text
                    // is hidden.
                    if (!TextUtils.isEmpty(mallGoodsBean.price)) {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            text = MoneyUtil.moneyPrice("" + mallGoodsBean.activityMax) + "积分"
                        }
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            visibility = View.VISIBLE
                        }
                    } else {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            visibility = View.GONE
                        }
                    }
                }
                (findCachedView(ResourceIds.ViewIds.product_tag) as TextView?)?.apply {
                    text = "积分抵扣"
                }
                (findCachedView(ResourceIds.ViewIds.product_tag) as TextView?)?.apply {
                    visible()
                }

                (findCachedView(ResourceIds.ViewIds.product_price_label) as TextView?)?.apply {
                    gone()
                }
            }
            "17" -> {
                // Template 17 prices the same way as templates 1 and 2. It differs only in its tag
                // and in hiding the label.
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                        visibility = View.VISIBLE
                    }
                } else {
                    if (!TextUtils.isEmpty(mallGoodsBean.price)) {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            visibility = View.VISIBLE
                        }
                    } else {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            visibility = View.GONE
                        }
                    }
                }
                (findCachedView(ResourceIds.ViewIds.product_tag) as TextView?)?.apply {
                    // The tag is shown in this branch and product_price_label is hidden.
                    text = "新品试用"
                }
                (findCachedView(ResourceIds.ViewIds.product_tag) as TextView?)?.apply {
                    visible()
                }
                (findCachedView(ResourceIds.ViewIds.product_price_label) as TextView?)?.apply {
                    gone()
                }

            }
            "7" -> {
                // Template 7 uses the same shelf-then-price selection and plain price formatting
                // as template 17, with its own tag string.
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                        visibility = View.VISIBLE
                    }
                } else {
                    if (!TextUtils.isEmpty(mallGoodsBean.price)) {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            visibility = View.VISIBLE
                        }
                    } else {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            visibility = View.GONE
                        }
                    }
                }
                (findCachedView(ResourceIds.ViewIds.product_tag) as TextView?)?.apply {
                    text = "全额返"
                }
                (findCachedView(ResourceIds.ViewIds.product_tag) as TextView?)?.apply {
                    visible()
                }

                (findCachedView(ResourceIds.ViewIds.product_price_label) as TextView?)?.apply {
                    // This template has no label text of its own, so the label is hidden rather
                    // than left showing another template's text.
                    gone()
                }
            }
            else -> {
                // This branch catches any other value of waterfallTemplateType. The price is still
                // chosen by the same shelf-then-price rule, so cards without a known template
                // still show a price when one is present.
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                        text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }
                    (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                        visibility = View.VISIBLE
                    }
                } else {
                    if (!TextUtils.isEmpty(mallGoodsBean.price)) {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            visibility = View.VISIBLE
                        }
                    } else {
                        (findCachedView(ResourceIds.ViewIds.product_price) as MediumBoldTextView?)?.apply {
                            visibility = View.GONE
                        }
                    }
                }
                (findCachedView(ResourceIds.ViewIds.product_tag) as TextView?)?.apply {
                    // Unlisted or null template types hide the tag and product_price_label.
                    gone()
                }
                (findCachedView(ResourceIds.ViewIds.product_price_label) as TextView?)?.apply {
                    gone()
                }
            }
        }
    }
    /**
     * 清除缓存
     */
    fun clearViewCache() {
        // Cached entries keep pointing at the views found earlier. If the children are removed or
        // replaced, this must be called before the next lookup, or findCachedView keeps returning
        // the old views.
        viewCache.clear()
    }
    /**
     * 查找缓存中的视图
     */
    fun findCachedView(viewId: Int): View? {
        // The first lookup of an id searches the subtree with findViewById and stores any hit, so
        // later calls for that id skip the search. A miss returns null without caching, so an id
        // absent from the layout is searched again on every call.
        val cachedView = viewCache[viewId]
        return if (cachedView == null) {
            val view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
            view
        } else {
            cachedView
        }
    }

}
