/*
 * Shows one product as a card that also carries a bestseller-list strip and a rank number.
 * Construction and view lookup work as in ProductVView19: initView sets thWidth and adds the
 * inflated layout, and findCachedViewById stores found views by id until clearViewCache. bindData
 * sets the image, corner mark, rank strip, rank badge, a one-line title, heat text, a price chosen
 * only by the shelf id, and the original price.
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
import androidx.appcompat.widget.LinearLayoutCompat
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView

/**
 *@Description 商品垂直方向的样式布局1/2
 */
class ProductVView2 : LinearLayout {

    var thWidth: Int = 0

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private val viewCache = mutableMapOf<Int, View?>()

    private fun initView() {
        val screenWidth =ScreenUtil.getScreenWidth(context)
        // Uses the same formula as ProductVView19. For example, a 720px screen at density 2 gives
        // (720 - 56) / 2 + 4 = 332 + 4 = 336.
        thWidth = (screenWidth - ScreenUtil.dp2px(context, 28f))/2  + ScreenUtil.dp2px(context, 2f)
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.product_v_view2,null)
        addView(view)
    }

    /**
     * position is the item's 0-based index. It is read only for the rank badge.
     */
    fun bindData(mallGoodsBean: MallGoodsBean, position: Int){
        //设置商品图片
        if(!TextUtils.isEmpty(mallGoodsBean.productImg)){
            // These params assume the image's parent is a RelativeLayout. When productImg is
            // empty the size is left untouched and the picture is cleared.
            val ivParams = RelativeLayout.LayoutParams(thWidth, thWidth)
            findCachedViewById<CustomRoundImageView>(ResourceIds.ViewIds.product_image)!!.layoutParams = ivParams
            findCachedViewById<CustomRoundImageView>(ResourceIds.ViewIds.product_image)?.setImage(mallGoodsBean.productImg?.resize(""))
        }else{
            findCachedViewById<CustomRoundImageView>(ResourceIds.ViewIds.product_image)?.clear()
        }
        //角标
        val cornerImg = mallGoodsBean.cornerMarkImg
        if(!TextUtils.isEmpty(cornerImg)){
            findCachedViewById<CustomImageView>(ResourceIds.ViewIds.corner_mark_image)?.visible()
            findCachedViewById<CustomImageView>(ResourceIds.ViewIds.corner_mark_image)!!.setImage(mallGoodsBean.cornerMarkImg)
        }else{
            findCachedViewById<CustomImageView>(ResourceIds.ViewIds.corner_mark_image)?.gone()
        }

        //入选热销榜
        SysUtil.getActivity(context)
        // A non-empty threeCategoryTitle shows the strip with the text 入选<title>畅销榜. Otherwise the
        // strip is gone and its old text is left as it was.
        if(!TextUtils.isEmpty(mallGoodsBean.threeCategoryTitle)){
            findCachedViewById<LinearLayoutCompat>(ResourceIds.ViewIds.category_rank_layout)?.visible()
            findCachedViewById<TextView>(ResourceIds.ViewIds.category_rank_text)?.text = "入选${mallGoodsBean.threeCategoryTitle}畅销榜"

        }else{
            findCachedViewById<LinearLayoutCompat>(ResourceIds.ViewIds.category_rank_layout)?.gone()
        }

        //是否做角标显示数字值
        if(mallGoodsBean.pageCode == 1 && position < 99){
            // The badge is shown only when pageCode is 1 and position is below 99, so it reads 1
            // to 99. For example, position 0 shows "1", position 98 shows "99", and position 99
            // hides the badge.
            findCachedViewById<TextView>(ResourceIds.ViewIds.rank_number)!!.text = (position + 1).toString() + ""
            findCachedViewById<TextView>(ResourceIds.ViewIds.rank_number)!!.visibility = View.VISIBLE
        }else{
            findCachedViewById<TextView>(ResourceIds.ViewIds.rank_number)!!.visibility = View.GONE
        }

        if(!TextUtils.isEmpty(mallGoodsBean.productName)){
            // The name is set as plain text on one line, with no inline label image.
            findCachedViewById<TextView>(ResourceIds.ViewIds.discover_title)!!.maxLines = 1
            findCachedViewById<TextView>(ResourceIds.ViewIds.discover_title)!!.text = mallGoodsBean.productName
            findCachedViewById<TextView>(ResourceIds.ViewIds.discover_title)!!.visibility = View.VISIBLE
        }else{
            findCachedViewById<TextView>(ResourceIds.ViewIds.discover_title)!!.visibility = View.GONE
        }

        // volumeStrNew takes precedence but is read only when volumeStr is non-empty. With an
        // empty volumeStr the view turns INVISIBLE, which keeps its space and its old text.
        if(!mallGoodsBean.volumeStr.isNullOrEmpty()){
            if(!mallGoodsBean.volumeStrNew.isNullOrEmpty()){
                findCachedViewById<TextView>(ResourceIds.ViewIds.hot_count_text)!!.text = "热度${SysUtil.getHotCount(mallGoodsBean.volumeStrNew)}"
            }else{
                findCachedViewById<TextView>(ResourceIds.ViewIds.hot_count_text)!!.text = "热度${SysUtil.getHotCount(mallGoodsBean.volumeStr)}"
            }
            findCachedViewById<TextView>(ResourceIds.ViewIds.hot_count_text)?.visible()
        }else{
            findCachedViewById<TextView>(ResourceIds.ViewIds.hot_count_text)?.invisible()
        }

        if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0"){//用户专属的
            // There is no fallback here: a shelf id that is non-empty and not "0" always shows
            // shelvesPrice, even when shelvesPrice is empty. For example, shelvesId "5" with
            // shelvesPrice "" passes "" to moneyPrice.
            findCachedViewById<TextView>(ResourceIds.ViewIds.price_text)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
        }else {
            findCachedViewById<TextView>(ResourceIds.ViewIds.price_text)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
        }

        //商品原价
        if(!TextUtils.isEmpty(mallGoodsBean.originalPrice)){
            // The ¥ prefix is added only to a non-empty original price. No strike-through flag is
            // set in this class.
            findCachedViewById<TextView>(ResourceIds.ViewIds.original_price_text)!!.text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.originalPrice)
        }else {
            findCachedViewById<TextView>(ResourceIds.ViewIds.original_price_text)!!.text = ""
        }


    }

    fun clearViewCache(){
        viewCache.clear()
    }

    /**
     * A found view is cached, and an id that is not found is searched again on each call. The
     * result is cast to T without a check.
     */
    fun <T : View> findCachedViewById(id: Int): T? {
        var cacheView = viewCache[id]
        if(cacheView == null){
            cacheView = findViewById(id)
            if(cacheView != null){
                viewCache[id] = cacheView
            }else{
                cacheView = null
            }
        }
        return cacheView as T?
    }
}
