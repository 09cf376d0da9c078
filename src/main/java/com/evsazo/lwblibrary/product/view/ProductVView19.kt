/*
 * Shows one product as a vertical card built from a MallGoodsBean. Each constructor runs initView,
 * which works out the square image side thWidth from the screen width and adds the inflated layout
 * as this LinearLayout's only child. bindData is then called once per bean and sets the image,
 * corner mark, title, struck-through original price, heat text and a price chosen by moduleType
 * and the shelf fields. Every child lookup in bindData goes through findCachedViewById, which
 * stores found views in viewCache by id; clearViewCache empties that map so the next lookups
 * search the hierarchy again.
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

/**
 *@Description 商品垂直方向的样式布局
 */
class ProductVView19 : LinearLayout {

    /**
     * Side length in pixels of the square product image. initView sets it once, and bindData reads
     * it each time a non-empty productImg is bound.
     */
    var thWidth: Int = 0

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * The class has no primary constructor, so this initializer and thWidth's run after the super
     * call and before either constructor body. The map therefore exists before any lookup, and
     * thWidth's 0 is never written over the value initView sets.
     */
    private val viewCache = mutableMapOf<Int, View?>()


    private fun initView() {
        val screenWidth = ScreenUtil.getScreenWidth(context)
        // The operands are Int, so the division truncates. Example: a 1080px screen at density 3
        // gives 28dp = 84px and 2dp = 6px, so (1080 - 84) / 2 + 6 = 498 + 6 = 504.
        thWidth = (screenWidth - ScreenUtil.dp2px(context, 28f))/2  + ScreenUtil.dp2px(context, 2f)
        // Inflating with a null root drops the layout file's root layout attributes, so addView
        // gives the child this LinearLayout's default params instead.
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.product_v_view19,null)
        addView(view)
    }

    /**
     * Each call writes one bean over the same child views. Most fields are set in both their
     * present and absent cases, so a reused card does not keep an earlier bean's values.
     */
    fun bindData(mallGoodsBean: MallGoodsBean, position: Int){

        //设置商品图片
        if(!TextUtils.isEmpty(mallGoodsBean.productImg)){
            // These params assume the image's parent is a RelativeLayout. The image is sized to a
            // thWidth square only when productImg is non-empty; otherwise the picture is cleared.
            val ivParams = RelativeLayout.LayoutParams(thWidth, thWidth)
            findCachedViewById<CustomRoundImageView>(ResourceIds.ViewIds.product_image)!!.layoutParams = ivParams
            findCachedViewById<CustomRoundImageView>(ResourceIds.ViewIds.product_image)?.setImage(mallGoodsBean.productImg?.resize(""))
        }else{
            findCachedViewById<CustomRoundImageView>(ResourceIds.ViewIds.product_image)?.clear()
        }

        //角标
        val cornerImg = mallGoodsBean.cornerMarkImg
        // A non-empty corner image makes the view visible and loads it. Otherwise the view is gone
        // and takes no space.
        if(!TextUtils.isEmpty(cornerImg)){
            findCachedViewById<CustomImageView>(ResourceIds.ViewIds.corner_mark_image)?.visible()
            findCachedViewById<CustomImageView>(ResourceIds.ViewIds.corner_mark_image)!!.setImage(mallGoodsBean.cornerMarkImg)
        }else{
            findCachedViewById<CustomImageView>(ResourceIds.ViewIds.corner_mark_image)?.gone()
        }
        //标题前面的角标
        var labelPic = ""
        if(!TextUtils.isEmpty(mallGoodsBean.labelPicture)){
            // Builds an HTML img tag with a trailing space to put in front of the name. For
            // example, a labelPicture of a.png becomes <img src="a.png"> followed by the product
            // name.
            labelPic = "<img src=\""+mallGoodsBean.labelPicture+"\"> " //商品角标
        }

        if(!TextUtils.isEmpty(mallGoodsBean.productName)){
            findCachedViewById<TextView>(ResourceIds.ViewIds.discover_title)!!.maxLines = 2
            val proTitle = labelPic + mallGoodsBean.productName
            // The context must be an Activity, or this cast throws ClassCastException. The builder
            // is set to scale 0, an 18dp height and an error drawable before loadHtml writes the
            // label and name into discover_title.
            EasyImageGetter.create(context as Activity)
                .setScale(0f)
                .setHeight(ScreenUtil.dp2px(context, 18f))
                .setError(ResourceIds.DrawableIds.image_error)
                .loadHtml(proTitle, findCachedViewById<TextView>(ResourceIds.ViewIds.discover_title)!!)
            findCachedViewById<TextView>(ResourceIds.ViewIds.discover_title)!!.visibility = View.VISIBLE
        }else{
            // When the name is empty the title is gone, and its maxLines and text stay as an
            // earlier bind left them.
            findCachedViewById<TextView>(ResourceIds.ViewIds.discover_title)!!.visibility = View.GONE
        }

        //商品原价
        findCachedViewById<TextView>(ResourceIds.ViewIds.original_price)!!.text = "¥" + MoneyUtil.moneyPrice("${mallGoodsBean.originalPrice}")
        // Assigning flags replaces every existing paint flag with only strike-through and
        // anti-alias. The string template above turns a null originalPrice into the text "null"
        // before moneyPrice receives it.
        findCachedViewById<TextView>(ResourceIds.ViewIds.original_price)!!.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        //商品销量
        val volume = mallGoodsBean.volumeStr
        // Heat text is set only when volumeStr is non-empty, and volumeStrNew then takes
        // precedence. With volumeStr empty, hot_count is cleared.
        if(!volume.isNullOrEmpty()){
            if(!mallGoodsBean.volumeStrNew.isNullOrEmpty()){
                findCachedViewById<TextView>(ResourceIds.ViewIds.hot_count)!!.text = "热度${SysUtil.getHotCount(mallGoodsBean.volumeStrNew)}"
            }else{
                findCachedViewById<TextView>(ResourceIds.ViewIds.hot_count)!!.text = "热度${SysUtil.getHotCount(mallGoodsBean.volumeStr)}"
            }
        }else{
            // The text is emptied rather than hidden, so hot_count keeps whatever visibility it
            // already had.
            findCachedViewById<TextView>(ResourceIds.ViewIds.hot_count)!!.text = ""
        }
        //根据模块类型显示价格
        when(mallGoodsBean.moduleType){
            // Every branch writes product_price from either shelvesPrice or price. Type 1 always
            // uses price and ignores the shelf fields.
            1->{
                findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)

            }
            // With modulePrice null and no shelf id, this type shows price.
            2->{
                // Only whether modulePrice is null is checked, never its value. A non-null
                // modulePrice shows price for type 2.
                if(mallGoodsBean.modulePrice != null){
                    findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }else{
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0"){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }else {
                            findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                    }else{
                        findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }
            }
            3->{
                // Shelf rule: shelvesPrice is used only if shelvesId is non-empty, shelvesId is
                // not "0" and shelvesPrice is non-empty. Otherwise price is used. For example,
                // shelvesId "12" with an empty shelvesPrice gives price, and shelvesId "0" gives
                // price whatever shelvesPrice holds.
                if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0"){
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                        findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }else {
                        findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }else{
                    findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
            4->{
                // Both modulePrice branches of type 4 apply the same shelf rule. In this branch
                // price goes through a string template, which turns a null price into "null".
                if(mallGoodsBean.modulePrice != null){
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0"){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }else {
                            findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice("${mallGoodsBean.price}")
                        }
                    }else{//普通的
                        findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice("${mallGoodsBean.price}")
                    }
                }else{
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0"){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }else {
                            findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                    }else{//普通的
                        findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)

                    }
                }
            }
            5->{
                // Type 5 applies the shelf rule with no modulePrice check, the same as type 3.
                if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0"){
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                        findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }else {
                        findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }else{//普通的
                    findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)

                }
            }
            8->{
                // A non-null modulePrice follows the shelf rule too. Without modulePrice or a shelf
                // id, price is shown.
                if(mallGoodsBean.modulePrice != null){
                    // The shelf rule is written as one expression here: all three conditions must
                    // hold for shelvesPrice to be chosen.
                    findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0" && !TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) mallGoodsBean.shelvesPrice else mallGoodsBean.price)
                }else{
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0"){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }else {
                            findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                    }else{
                        findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }
            }
            else->{//默认值
                // Any moduleType not listed above, such as 6 or 7, falls back to the shelf rule.
                if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0"){
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                        findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }else {
                        findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }else{//普通的
                    findCachedViewById<MediumBoldTextView>(ResourceIds.ViewIds.product_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
        }

    }

    /**
     * If children are replaced or removed, call this so cached references to the old views are not
     * returned.
     */
    fun clearViewCache(){
        viewCache.clear()
    }

    /**
     * On a cache miss this searches this view's hierarchy, and it caches only views that are
     * found, so an id that is missing is searched again on every call. The cast to T is unchecked:
     * asking for the wrong type compiles, then throws ClassCastException where the caller uses the
     * result as T.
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
