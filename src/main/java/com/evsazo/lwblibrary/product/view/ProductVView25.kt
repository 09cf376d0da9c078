/*
 * Renders one product card from a MallGoodsBean. The layout is inflated once; after that, each
 * bindData call fills in the price, a struck-through original price, a sold count, a square image
 * and a title that may start with an inline label picture. Child views are looked up through
 * getCachedView, and its map lasts across binds, so later binds reuse the same views. The whole
 * card is the click target, and its handler reads the bean and listener stored by the latest bind,
 * so a bind must happen before any tap. bindDataWithListener stores the listener first and then
 * hands off to bindData.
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

import app.analytics.StatisticsUtil
import app.callback.generic.GoodsIconsCallback
import com.alibaba.android.arouter.launcher.ARouter

class ProductVView25 : LinearLayout {
    
    /**
     * Side of the square product image in pixels, set once in initView as half of the screen width
     * minus 28 dp, plus 2 dp. With a screen width of 1080, where dp2px gives 84 and 6, it is (1080
     * - 84) / 2 + 6 = 504, using integer division.
     */
    var thWidth = 0

    private var newUser: Boolean = false
    /**
     * Bean from the latest bind. It stays null until the first bind, and the click handler does
     * not accept null.
     */
    private var mallBean: MallGoodsBean? = null
    /**
     * Set only by bindDataWithListener. bindData leaves it as it is, so a listener stays in place
     * for later plain binds.
     */
    private var onItemClickListener: GoodsIconsCallback? = null
    /**
     * Id-to-view map filled by getCachedView and kept across binds. Only clearViews empties it.
     */
    val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        thWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 28f)) / 2 + ScreenUtil.dp2px(context, 2f)
        // Inflated with no parent, so layout params on the XML root are not applied. addView then
        // gives the view this LinearLayout's default params.
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.product_v_view25, null)
        // Taps anywhere on the card report the event, tell the listener given with the data, if
        // any, and then open the detail page. bindData must have run before a tap, because
        // mallBean is forced non-null here.
        setOnClickListener { v: View? ->
            StatisticsUtil.reportActivation(2, 19)
            onItemClickListener?.onGoodsClick(mallBean!!, null)
            ARouter.getInstance()
                .build("/qmyx/activityMemberDetail/activity")
                .withParcelable("mallBean", mallBean!!)
                .navigation()
        }
        addView(view)
    }

    fun bindData(
        mallGoodsBean: MallGoodsBean,
        isNewUser: Boolean
    ) {
        newUser = isNewUser
        // Stored before any view is touched, so the click handler opens the bean from this latest
        // bind.
        mallBean = mallGoodsBean
        (getCachedView(ResourceIds.ViewIds.price) as TextView?)?.text = MoneyUtil.moneyPrice(mallGoodsBean.price).toString()
        // The original price is shown only when price is exactly the string "1", so "1.00" or any
        // other value hides it. Its text and strike-through flags are set in both cases. The flags
        // assignment replaces all other paint flags, and it throws if original_price is missing.
        if ("1" == mallGoodsBean.price) {
            (getCachedView(ResourceIds.ViewIds.original_price) as TextView?)?.visible()
        } else {
            (getCachedView(ResourceIds.ViewIds.original_price) as TextView?)?.gone()
        }
        (getCachedView(ResourceIds.ViewIds.original_price) as TextView?)?.text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.originalPrice)
        (getCachedView(ResourceIds.ViewIds.original_price) as TextView?)?.paint!!.flags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        (getCachedView(ResourceIds.ViewIds.sold_count) as TextView?)?.text = "已售" + SysUtil.getHotCount2(mallGoodsBean.volumeStrNew)
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            // The image is forced to a thWidth square so every card's image has the same height.
            // When productImg is empty, the picture is cleared.
            val layoutParams = RelativeLayout.LayoutParams(thWidth, thWidth)
            // This cast is not null-safe, so a layout without product_img throws here.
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
        (getCachedView(ResourceIds.ViewIds.corner_mark) as CustomImageView?)?.gone()
        // Stays empty when labelPicture is null or empty, which leaves the title as the plain
        // product name.
        var imageHtml = ""
        if (!TextUtils.isEmpty(mallGoodsBean.labelPicture)) {
            // Example: labelPicture "a.png" and productName "Tea" give <img src="a.png"> Tea,
            // where the trailing space keeps the picture apart from the name.
            imageHtml = "<img src=\"" + mallGoodsBean.labelPicture + "\"> "
        }
        // The label only appears together with a non-empty name. With an empty name the whole
        // title is hidden, label included.
        if (!TextUtils.isEmpty(mallGoodsBean.productName)) {
            (getCachedView(ResourceIds.ViewIds.discover_title) as MediumBoldTextView).maxLines = 1
            val html = imageHtml + mallGoodsBean.productName
            // The view's context must be an Activity, or this cast throws. The inline picture
            // height is 18 dp converted by dp2px, and the label_error drawable is passed to
            // setError.
            val getter = EasyImageGetter.create(context as Activity)
                .setScale(0f)
                .setHeight(ScreenUtil.dp2px(context, 18f))
                .setError(ResourceIds.DrawableIds.label_error)
            getter.loadHtml(html, (getCachedView(ResourceIds.ViewIds.discover_title) as MediumBoldTextView))
            (getCachedView(ResourceIds.ViewIds.discover_title) as MediumBoldTextView).visibility = View.VISIBLE
        } else {
            (getCachedView(ResourceIds.ViewIds.discover_title) as MediumBoldTextView).visibility = View.GONE
        }
    }

    /**
     * The listener is stored before binding, so the click handler, which calls it before
     * navigating, uses this listener from now on.
     */
    fun bindDataWithListener(
        mallGoodsBean: MallGoodsBean,
        isNewUser: Boolean,
        onItemClickListener: GoodsIconsCallback
    ) {
        this.onItemClickListener = onItemClickListener
        bindData(mallGoodsBean, isNewUser)
    }

    // Finds a view by id, caching only views that were found.
    fun getCachedView(id: Int): View? {
        // A view found once is served from the map afterwards. An id that findViewById misses is
        // searched again on every call.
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
