/*
 * Fills a product card inflated from layout_product_v_view9 with a MallGoodsBean's image, corner
 * badge, rank, name, prices and heat count. bindData reaches each child through findCachedView,
 * which keeps found views in viewCache so a reused card searches its hierarchy once per id.
 * initView computes thWidth from the screen width, and every bindData applies it as the image's
 * square size; setThWidth only affects binds that follow it. Beside the listing price, this card
 * also shows price and module_price.
 */
package com.evsazo.lwblibrary.product.view

import android.content.Context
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

class ProductVView9 : LinearLayout {
    /**
     * Child views keyed by id, filled lazily by findCachedView and emptied only by clearViews.
     */
    val viewCache = mutableMapOf<Int, View>()
    private var thWidth: Int = 0

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // Screen width minus 28dp, halved, plus 2dp: with a screen width of 720 and dp2px results
        // of 56 and 4, this gives (720 - 56) / 2 + 4 = 336.
        thWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 28f))/2 + ScreenUtil.dp2px(context, 2f)
        // The null root means the XML root's layout params are not applied; addView gives the card
        // default params instead.
        addView(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_product_v_view9, null))
    }

    /**
     * 绑定数据到子视图
     */
    fun bindData(mallGoodsBean: MallGoodsBean, position: Int){
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            // A thWidth square that replaces the XML params. An empty productImg leaves the
            // previous size in place and clears the picture.
            val relLayoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(thWidth, thWidth)
            findCachedView<CustomRoundImageView>(ResourceIds.ViewIds.product_img)!!.layoutParams = relLayoutParams
            findCachedView<CustomRoundImageView>(ResourceIds.ViewIds.product_img)?.setImage(mallGoodsBean.productImg?.resize(""))
        } else {
            findCachedView<CustomRoundImageView>(ResourceIds.ViewIds.product_img)?.clear()
        }
        // The badge is shown and loaded only for a non-empty cornerMarkImg, else set to gone.
        if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)?.visible()
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)!!
                .setImage(mallGoodsBean.cornerMarkImg)
        } else {
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)?.gone()
        }
        // Only pageCode 1 gets rank numbers, capped at 99: position 98 shows "99", while position
        // 99 and later hide the view.
        if (mallGoodsBean.pageCode == 1 && position < 99) {
            findCachedView<TextView>(ResourceIds.ViewIds.rank_num)!!.text = "${position + 1}"
            findCachedView<TextView>(ResourceIds.ViewIds.rank_num)!!.visibility = View.VISIBLE
        } else {
            findCachedView<TextView>(ResourceIds.ViewIds.rank_num)!!.visibility = View.GONE
        }
        // Every !! lookup in bindData requires the id in layout_product_v_view9; a missing view
        // throws NullPointerException.
        findCachedView<TextView>(ResourceIds.ViewIds.product_name)!!.text = mallGoodsBean.productName

        if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0") {
            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!
                .text = MoneyUtil.moneyPrice(mallGoodsBean.price)
        } else {
            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!
                .text = MoneyUtil.moneyPrice(mallGoodsBean.price)
        }
        // A null modulePrice shows the literal "0" without passing through MoneyUtil, so its
        // format can differ from the formatted branch.
        if (mallGoodsBean.modulePrice == null) {
            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.module_price)!!.text = "0"
        } else {
            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.module_price)!!
                .text =
                MoneyUtil.moneyPrice("" + mallGoodsBean.modulePrice.toString())
        }

        findCachedView<TextView>(ResourceIds.ViewIds.shelves_price)!!
            .text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice.toString() + "")
        // volumeStrNew wins only when volumeStr is also non-empty. If volumeStr is empty,
        // hot_count is cleared.
        if (!TextUtils.isEmpty(mallGoodsBean.volumeStr) && !TextUtils.isEmpty(mallGoodsBean.volumeStrNew)) {
            findCachedView<TextView>(ResourceIds.ViewIds.hot_count)!!
                .text = "热度${SysUtil.getHotCount(mallGoodsBean.volumeStrNew)}"
        } else if (!TextUtils.isEmpty(mallGoodsBean.volumeStr)) {
            findCachedView<TextView>(ResourceIds.ViewIds.hot_count)!!
                .text = "热度${SysUtil.getHotCount(mallGoodsBean.volumeStr)}"
        } else {
            findCachedView<TextView>(ResourceIds.ViewIds.hot_count)!!.text = ""
        }
    }

    /**
     * 清除视图缓存
     */
    fun clearViews(){
        // Later lookups then go back to findViewById and cache what they find again.
        viewCache.clear()
    }

    /**
     * 获取视图
     */
    fun <T : View> findCachedView(id: Int): T?{
        // Misses are resolved with findViewById; only non-null results are cached, so an absent id
        // costs a fresh search on each call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as? T
    }

    /**
     * 设置单个item图片大小
     */
    fun setThWidth(it: Int) {
        // No layout pass is requested; the image picks up this size when bindData next builds its
        // params.
        this.thWidth = it
    }

    /**
     * 获取单个item图片大小
     */
    fun getThWidth() : Int {
        return thWidth
    }
}
