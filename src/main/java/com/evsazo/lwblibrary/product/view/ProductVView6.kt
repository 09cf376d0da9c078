/*
 * Binds one MallGoodsBean into a two-column product card that shows either a points exchange or a
 * price. The choice depends on the member type read from UserInfoCache. initView inflates
 * view_product_v6 and computes the square image side. bindData then sets the image, corner mark,
 * rank, strike-through market price, hot count, title, and score fields. Child views come through
 * getCachedView, which keeps found views in viewCache across binds. Fields that bindData sets only
 * in some branches, such as the score texts, keep their earlier values when skipped.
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
import com.evsazo.lwblibrary.ResourceIds.DimenIds
import com.evsazo.lwblibrary.ResourceIds.DrawableIds
import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.CustomTextView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

//样式6  2列
class ProductVView6: LinearLayout {


    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        initView()
    }

    var thWidth: Int = 0

    private fun initView() {
        // The image side is half of (screen width minus 28dp), plus 2dp, using integer division.
        // For example, it is (1080 - 84) / 2 + 6 = 504 when dp2px gives 84 and 6.
        thWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 28f)) / 2 + ScreenUtil.dp2px(context, 2f);
        val view = LayoutInflater.from(context).inflate(LayoutIds.view_product_v6, null)
        addView(view)
    }

    fun bindData(mallGoodsBean: MallGoodsBean,pos:Int) {
        // A non-empty productImg forces the image to a thWidth square and loads it. An empty one
        // clears the picture and keeps the previous size.
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            val thParam = RelativeLayout.LayoutParams(thWidth, thWidth)
            (getCachedView(ViewIds.product_image) as CustomRoundImageView).layoutParams = thParam

            getCachedView(ViewIds.product_image)?.let {
                (it as CustomRoundImageView).setImage(
                    mallGoodsBean.productImg?.resize("")
                )
            }
        } else {
            (getCachedView(ViewIds.product_image) as CustomRoundImageView?)?.clear()
        }
        // The corner mark is hidden for a null or empty cornerMarkImg. Otherwise it is made
        // visible and loaded.
        if (mallGoodsBean?.cornerMarkImg.isNullOrEmpty()){
            getCachedView(ViewIds.corner_mark)?.let{
                (it as CustomImageView).gone()
            }
        }else{
            getCachedView(ViewIds.corner_mark)?.let{
                (it as CustomImageView).visible()
            }


            (getCachedView(ViewIds.corner_mark) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
        }
        // The one-based rank shows only on pageCode 1 with pos under 99. For example, pos 4 shows
        // "5", and pos 99 or above hides it.
        if(mallGoodsBean.pageCode==1 && pos < 99){
            (getCachedView(ViewIds.rank_number) as TextView).text=(pos+1).toString()
            (getCachedView(ViewIds.rank_number) as TextView).visibility = View.VISIBLE

        }else{
            (getCachedView(ViewIds.rank_number) as TextView).visibility = View.GONE

        }

        (getCachedView(ViewIds.market_price) as TextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.originalPrice.toString())
        (getCachedView(ViewIds.market_price) as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Hot count is set only when volumeStr is non-empty, and volumeStrNew is used instead when
        // it has text. When volumeStr is empty, hot_count is cleared.
        if(!mallGoodsBean.volumeStr.isNullOrEmpty()){
            if(mallGoodsBean.volumeStrNew.isNullOrEmpty()){
                (getCachedView(ViewIds.hot_count) as TextView).text = "热度"+ SysUtil.getHotCount(mallGoodsBean.volumeStr)
            }else{
                (getCachedView(ViewIds.hot_count) as TextView).text = "热度"+ SysUtil.getHotCount(mallGoodsBean.volumeStrNew)
            }
        }else{
            (getCachedView(ViewIds.hot_count) as TextView).text = ""
        }

        // Any member type other than "2", including null, takes the exchange layout. Type "2"
        // takes the price layout.
        if(UserInfoCache.getMemberType(context)!="2") {

            // The context must be an Activity for this cast. The title becomes HTML with an img
            // tag before the product name. The image height comes from the title_tag_height
            // dimension, and ic_exchange_tag is set as the error drawable. The !! requires
            // discover_title to exist.
            EasyImageGetter.create(context as Activity)
                .setScale(0f)
                .setHeight(resources.getDimensionPixelOffset(DimenIds.title_tag_height))
                .setError(DrawableIds.ic_exchange_tag).loadHtml(
                    "<img src=> " + mallGoodsBean.productName,
                    (getCachedView(ViewIds.discover_title) as CustomTextView?)!!
                )

            // The exchange branch sets a fixed button label, hides price_layout and shows
            // exchange_layout.
            getCachedView(ViewIds.exchange_text)?.let{
                (it as MediumBoldTextView).text = "去兑换"
            }
            getCachedView(ViewIds.price_layout)?.let{
                (it as LinearLayout).gone()
            }
            getCachedView(ViewIds.exchange_layout)?.let{
                (it as LinearLayout).visible()
            }
        }else{
            // The price branch swaps the two layouts and shows the name as plain text, without the
            // inline image.
            getCachedView(ViewIds.price_layout)?.let{
                (it as LinearLayout).visible()
            }
            getCachedView(ViewIds.exchange_layout)?.let{
                (it as LinearLayout).gone()
            }
            (getCachedView(ViewIds.discover_title) as CustomTextView).text = mallGoodsBean.productName

        }

        // moduleScore takes priority for both score fields. score_text gets the formatted number,
        // and score_price gets it with a "¥" prefix.
        if (!mallGoodsBean.moduleScore.isNullOrEmpty()) {
            getCachedView(ViewIds.score_text)?.let{
                (it as MediumBoldTextView).text=MoneyUtil.moneyPrice(mallGoodsBean.moduleScore.toString()).toString()
            }
            getCachedView(ViewIds.score_price)?.let{
                (it as MediumBoldTextView).text="¥"+MoneyUtil.moneyPrice(mallGoodsBean.moduleScore.toString())
            }

        } else {
            // shelvesScore is used only when moduleScore is empty. If both are empty, neither
            // score field is written and both keep the text of an earlier bind.
            if (!mallGoodsBean.shelvesScore.isNullOrEmpty()) {
                getCachedView(ViewIds.score_price)?.let {
                    (it as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.shelvesScore)
                }
                getCachedView(ViewIds.score_text)?.let{
                    (it as MediumBoldTextView).text=MoneyUtil.moneyPrice(mallGoodsBean.shelvesScore).toString()
                }
            }

        }

        (getCachedView(ViewIds.score_price) as MediumBoldTextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // price_text always receives the same fixed label, whichever branch ran above.
        getCachedView(ViewIds.price_text)?.let{
            (it as TextView).text = "积分"
        }

    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    // 按 id 查找子 View，找到后缓存
    fun getCachedView(viewId: Int): View? {
        // Only non-null lookups are cached, so a missing id triggers findViewById on every call.
        // Cached entries remain until clearViewCache is called.
        var cachedView = viewCache[viewId]
        if (cachedView == null) {
            cachedView = findViewById(viewId)
            cachedView?.let {
                viewCache[viewId] = it
            }
        }
        return cachedView
    }
}
