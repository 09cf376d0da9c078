/*
 * Shows one product as a card in a two-column grid. initView inflates the card layout and computes
 * a square image side, and bindData then fills the card from a MallGoodsBean: prices, a rank badge
 * for the first three positions, a sales count, the image and the title. Every child lookup goes
 * through getCachedView, which keeps found views in viewCache, so repeated binds on a reused card
 * touch the same child objects. Anything a branch of bindData does not set keeps what the previous
 * bind left, such as the image size when productImg is empty.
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
import com.evsazo.lwblibrary.ResourceIds.DrawableIds
import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import app.callback.generic.GoodsIconsCallback

//样式48 2列
class ProductVView48 : LinearLayout  {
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
    private var listener: GoodsIconsCallback? = null
    private var selected = false
    private var goodsBean: MallGoodsBean? = null
    private fun initView() {
        // The image side is half of (screen width minus 28dp), plus 2dp. For example, if
        // getScreenWidth returns 1080 and dp2px gives 84 for 28f and 6 for 2f, then thWidth is
        // (1080 - 84) / 2 + 6 = 504. Integer division drops the half pixel when the difference is
        // odd.
        thWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 28f)) / 2 + ScreenUtil.dp2px(context, 2f);
        // Inflating with a null parent means the layout root's layout_ attributes are not applied,
        // and addView then gives the root default LinearLayout params.
        val view = LayoutInflater.from(context).inflate(LayoutIds.view_product_v48, null)
        addView(view)
    }

    /**
     * pos is the card's position in its list and decides only the rank badge. Positions 0, 1 and 2
     * get one, and every other value hides it.
     */
    fun bindData(mallGoodsBean: MallGoodsBean,pos:Int) {
        this.selected = selected
        this.goodsBean = mallGoodsBean
        getCachedView(ViewIds.price_text)?.let {
            (it as TextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price).toString()
        }
        getCachedView(ViewIds.original_price)?.let {
            (it as TextView).visible()
        }


        // The position maps to a one-based label and a matching background. For example, pos 1
        // shows "2" on bg_rank_second.
        when(pos){
            0->{
                getCachedView(ViewIds.corner_mark)?.let{
                    (it as TextView).text = "1"
                }
                getCachedView(ViewIds.corner_mark)?.visible()
                getCachedView(ViewIds.corner_mark)?.let{
                    (it as TextView).setBackgroundResource(DrawableIds.bg_rank_first)
                }

            }
            1->{

                getCachedView(ViewIds.corner_mark)?.let{
                    (it as TextView).text = "2"
                }
                getCachedView(ViewIds.corner_mark)?.visible()
                getCachedView(ViewIds.corner_mark)?.let{
                    (it as TextView).setBackgroundResource(DrawableIds.bg_rank_second)
                }
            }
            2->{

                getCachedView(ViewIds.corner_mark)?.let{
                    (it as TextView).text = "3"
                }
                getCachedView(ViewIds.corner_mark)?.visible()
                getCachedView(ViewIds.corner_mark)?.let{
                    (it as TextView).setBackgroundResource(DrawableIds.bg_rank_third)
                }
            }
            else->{
                // Any other pos, including negative values, hides the badge, so a reused card that
                // showed a rank loses it here.
                getCachedView(ViewIds.corner_mark)?.let{
                    (it as TextView).gone()
                }
            }
        }

        getCachedView(ViewIds.original_price)?.let {
            (it as TextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.originalPrice)
        }
        (getCachedView(ViewIds.original_price) as TextView?)?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // The count comes from volumeStrNew through SysUtil.getHotCount2, with a fixed suffix
        // appended.
        getCachedView(ViewIds.buy_count)?.let {
            (it as TextView).text = SysUtil.getHotCount2(mallGoodsBean.volumeStrNew) + "人已购买"
        }
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            // The image is forced square at thWidth. When productImg is empty, the image keeps its
            // previous size and its picture is cleared.
            val thParam = RelativeLayout.LayoutParams(thWidth, thWidth)
            (getCachedView(ViewIds.product_image) as CustomRoundImageView).layoutParams = thParam

            getCachedView(ViewIds.product_image)?.let {
                (it as CustomRoundImageView).setImage(
                    mallGoodsBean.productImg?.resize("")
                )
            }
        } else {
            getCachedView(ViewIds.product_image)?.let {
                (it as CustomRoundImageView).clear()
            }
        }
        TextUtils.isEmpty(mallGoodsBean.labelPicture)
        // A non-empty name is shown as HTML with an img tag before the name, limited to two lines.
        // An empty name hides the title entirely.
        if (!TextUtils.isEmpty(mallGoodsBean.productName)) {
            (getCachedView(ViewIds.discover_title) as MediumBoldTextView).maxLines = 2
            val ssTitle =
                "<img src=\" \"> " + mallGoodsBean.productName
            // The card's context must be an Activity, or this cast fails. The inline image is
            // drawn 18dp high, with ic_title_tag set as the error drawable.
            EasyImageGetter.create((context as Activity?)!!)
                .setScale(0f)
                .setHeight(ScreenUtil.dp2px(context, 18f))
                .setError(DrawableIds.ic_title_tag).loadHtml(
                    ssTitle, getCachedView(ViewIds.discover_title) as MediumBoldTextView)
            (getCachedView(ViewIds.discover_title) as MediumBoldTextView).visibility = View.VISIBLE
        } else {
            (getCachedView(ViewIds.discover_title) as MediumBoldTextView).visibility = View.GONE
        }
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    // 按 id 查找子 View，找到后缓存
    fun getCachedView(viewId: Int): View? {
        // Only non-null results are stored, so a lookup that finds nothing is tried again on the
        // next call. Found views stay cached until clearViewCache empties the map.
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
