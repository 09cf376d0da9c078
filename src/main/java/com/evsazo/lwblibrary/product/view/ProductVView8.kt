/*
 * Builds one product card by inflating layout_product_v_view8 into this LinearLayout and filling
 * its child views from a MallGoodsBean. bindData reaches every child through findCachedView, which
 * stores each view it finds in viewCache, so a reused card searches its hierarchy once per id.
 * initView runs in both constructors and sets thWidth, the side of the square product image.
 * bindData applies thWidth each time it runs, so setThWidth affects only later binds.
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

class ProductVView8 : LinearLayout {
    /**
     * Maps a view id to the child found for it; only successful lookups are stored, and entries
     * stay until clearViews.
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
        // Half of the screen width less 28dp, plus 2dp: if getScreenWidth gives 1080 and dp2px
        // gives 84 and 6, thWidth is (1080 - 84) / 2 + 6 = 504.
        thWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 28f))/2 + ScreenUtil.dp2px(context, 2f)
        // Inflating with a null root drops the layout's root params, so the card is added with
        // this LinearLayout's default params.
        addView(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_product_v_view8, null))
    }

    /**
     * 绑定数据到子视图
     */
    fun bindData(mallGoodsBean: MallGoodsBean, position: Int){
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            // A thWidth square. The new params carry none of the XML rules or margins. When
            // productImg is empty the image keeps its previous size and the picture is cleared.
            val relLayoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(thWidth, thWidth)
            findCachedView<CustomRoundImageView>(ResourceIds.ViewIds.product_img)!!.layoutParams = relLayoutParams
            findCachedView<CustomRoundImageView>(ResourceIds.ViewIds.product_img)?.setImage(mallGoodsBean.productImg?.resize(""))
        } else {
            findCachedView<CustomRoundImageView>(ResourceIds.ViewIds.product_img)?.clear()
        }
        // A non-empty cornerMarkImg makes the badge visible before loading it; otherwise the badge
        // is gone and takes no space.
        if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)?.visible()
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)!!
                .setImage(mallGoodsBean.cornerMarkImg)
        } else {
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_img)?.gone()
        }
        // Ranks show only when pageCode is 1 and for positions 0 to 98, as 1 to 99: position 0
        // shows "1", and position 99 hides the rank.
        if (mallGoodsBean.pageCode == 1 && position < 99) {
            findCachedView<TextView>(ResourceIds.ViewIds.rank_num)!!.text = "${position + 1}"
            findCachedView<TextView>(ResourceIds.ViewIds.rank_num)!!.visibility = View.VISIBLE
        } else {
            findCachedView<TextView>(ResourceIds.ViewIds.rank_num)!!.visibility = View.GONE
        }
        // The inflated layout must hold every id used with !! here, or bindData throws
        // NullPointerException.
        findCachedView<TextView>(ResourceIds.ViewIds.product_name)!!.text = mallGoodsBean.productName
        findCachedView<TextView>(ResourceIds.ViewIds.shelves_price)!!
            .text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice.toString() + "")
        // volumeStrNew is used only when volumeStr is also set. With volumeStr empty, hot_count
        // is cleared.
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
        // After clearing, the next findCachedView for each id searches the hierarchy again and
        // refills the cache.
        viewCache.clear()
    }

    /**
     * 获取视图
     */
    fun <T : View> findCachedView(id: Int): T?{
        // A cache miss falls back to findViewById; a null result is not stored, so a missing id is
        // searched for on every call.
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
        // The product image takes the new size only at the next bindData, which rebuilds its
        // layout params.
        this.thWidth = it
    }

    /**
     * 获取单个item图片大小
     */
    fun getThWidth() : Int {
        return thWidth
    }
}
