/*
 * Inflates a product card layout into this LinearLayout and fills it from a MallGoodsBean. The
 * card shows a square image sized from the screen width, an optional corner mark, and a title that
 * may start with an inline label image. It also shows a struck-through original price and a
 * selling price chosen by moduleType and the shelf fields. Child views are found through
 * getCachedView, which keeps findViewById results in viewCache until clearViews empties it. Taps
 * on the add-cart area go to onAddCartClickListener, which is read only when the tap happens.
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
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import app.callback.generic.GoodsCallback

class ProductVView12 : LinearLayout{
    var thWidth = 0
    /**
     * Runs inside each secondary constructor right after its super call, so the layout is inflated
     * whichever constructor is used. It must not reach getCachedView, because viewCache is
     * declared further down and is still unassigned while this block runs.
     */
    init {
        initView()
    }
    constructor(context:Context?) : super(context){

    }
    constructor(context:Context?,attrs: AttributeSet?) : super(context,attrs){

    }
    private fun initView(){
        // Side length in pixels of the square product image: half of the screen width minus 28 dp,
        // plus 2 dp. For example, with a 1080 px screen where 28 dp is 84 px and 2 dp is 6 px,
        // (1080 - 84) / 2 + 6 = 504, and integer division drops any half pixel.
        thWidth = (ScreenUtil.getScreenWidth(context)- ScreenUtil.dp2px(context,28f))/2+ ScreenUtil.dp2px(context,2f)
        // With a null root, the layout root's own layout_ attributes are not applied, and addView
        // gives it this LinearLayout's default params instead.
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.view_product_v12,null)
        addView(view)
    }
    /**
     * Sets or resets every field from one bean, so a reused view can be bound again: the corner
     * mark and title are hidden, and the image is cleared, when their data is empty. The non-null
     * casts throw if add_cart_layout, discover_title, original_price or goods_price is missing or
     * has another type. Only discount_text may be absent.
     */
    fun bindGoods(mallGoodsBean: MallGoodsBean,position:Int){
        val thView = getCachedView(ResourceIds.ViewIds.add_cart_layout) as RelativeLayout
        // The click listener is replaced on every bind, so a tap always reports the bean bound
        // most recently, not one from an earlier position.
        thView!!.setOnClickListener {
            onAddCartClick(mallGoodsBean, it)
        }
        // A nullable cast lets layouts without discount_text skip the label. When the view is
        // present, its text wraps the formatted modulePrice in a fixed prefix and suffix.
        val frozenContentView = getCachedView(ResourceIds.ViewIds.discount_text) as TextView?
        if(frozenContentView!=null){
            frozenContentView!!.text = "立减"+
                    MoneyUtil.moneyPrice(mallGoodsBean.modulePrice.toString())+
                    "元"
        }
        // The image is resized to the thWidth square and loaded only when productImg is non-empty;
        // otherwise the picture is cleared.
        if (mallGoodsBean.productImg != null && !TextUtils.isEmpty(mallGoodsBean.productImg)) {
            val ivLayoutParams = RelativeLayout.LayoutParams(thWidth, thWidth)
            (getCachedView(ResourceIds.ViewIds.product_image) as CustomRoundImageView).setLayoutParams(ivLayoutParams)
            getCachedView(ResourceIds.ViewIds.product_image)?.let {
                (it as CustomImageView).setImage(mallGoodsBean.productImg?.resize(""))
            }
        }else{
            (getCachedView(ResourceIds.ViewIds.product_image) as CustomImageView?)?.clear()
        }
        if(mallGoodsBean.cornerMarkImg != null && mallGoodsBean.cornerMarkImg!!.isNotEmpty()){
            // Made visible before loading, so a view hidden by an earlier bind shows again.
            getCachedView(ResourceIds.ViewIds.corner_mark_image)?.visible()
            (getCachedView(ResourceIds.ViewIds.corner_mark_image) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
        }else{
            getCachedView(ResourceIds.ViewIds.corner_mark_image)?.gone()
        }
        var iconImageTitle: String = ""
        // TextUtils.isEmpty treats null and empty alike, so either one leaves the title without a
        // label image.
        if (!TextUtils.isEmpty(mallGoodsBean.labelPicture) ) {
            // The label becomes an HTML img tag followed by a space. EasyImageGetter below turns
            // it into an inline drawable placed ahead of the product name.
            iconImageTitle = "<img src=\"" + mallGoodsBean.labelPicture + "\"> "
        }
        if(!TextUtils.isEmpty(mallGoodsBean.productName)) {
            (getCachedView(ResourceIds.ViewIds.discover_title) as TextView).maxLines = 2
            val builder = (iconImageTitle) + (mallGoodsBean.productName)
            // The view's context must be an Activity, or this cast throws. Inline images are drawn
            // 18 dp high.
            EasyImageGetter.create(context as Activity).setScale(0f).setHeight(ScreenUtil.dp2px(context, 18f))
                .setError(ResourceIds.DrawableIds.error_image).loadHtml(builder, getCachedView(ResourceIds.ViewIds.discover_title) as TextView)
            (getCachedView(ResourceIds.ViewIds.discover_title) as TextView).visibility = View.VISIBLE
        }else{
            (getCachedView(ResourceIds.ViewIds.discover_title) as TextView).visibility = View.GONE
        }
        (getCachedView(ResourceIds.ViewIds.original_price) as TextView).text = "¥"+ MoneyUtil.moneyPrice("" + mallGoodsBean.originalPrice)
        (getCachedView(ResourceIds.ViewIds.original_price) as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Picks the selling price. Type 1 always shows price, and type 2 with a modulePrice also
        // shows price. Every other path applies the shelf rule, including types 4 and 8 in both
        // modulePrice states. The shelf rule uses shelvesPrice when shelvesId is non-empty and not
        // "0" and shelvesPrice is non-empty, and price otherwise. For example, type 5 with
        // shelvesId "12" and shelvesPrice "9.9" shows 9.9, while type 2 with the same fields and
        // modulePrice set shows price.
        when(mallGoodsBean.moduleType){
            1-> {
                (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
            }
            2-> {
                // This is the only branch where a set modulePrice bypasses the shelf price.
                if(mallGoodsBean.modulePrice==null){
                    // A shelvesId of "0" counts as no shelf, the same as null or empty.
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId!="0"){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }else{
                            (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                    }else{
                        (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }else{
                    (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
            3-> {
                if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId!="0"){
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                        (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }else{
                        (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }else{
                    (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
            // Whether modulePrice is null or set, both branches apply the same shelf rule. Only
            // the way the price string is built differs.
            4-> {
                if(mallGoodsBean.modulePrice==null) {
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId!="0") {
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }else{
                            (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                    }else{
                        (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }else{
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId!="0") {
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }else{
                            (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice("" + mallGoodsBean.price)
                        }
                    }else{
                        (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice("" + mallGoodsBean.price)
                    }
                }
            }
            5-> {
                if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId!="0"){
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                        (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }else{
                        (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }else{
                    (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }
            // When modulePrice is set, type 8 follows the same shelf rule.
            8->{
                if(mallGoodsBean.modulePrice!=null){
                    (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text =  MoneyUtil.moneyPrice(if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0" && !TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) mallGoodsBean.shelvesPrice else mallGoodsBean.price)
                }else{
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId!="0"){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }else{
                            (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                    }else{
                        (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }
            }
            else-> {
                // Any moduleType not matched above uses the shelf rule.
                if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId!="0"){
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                        (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }else{
                        (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }else{
                    (getCachedView(ResourceIds.ViewIds.goods_price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }
            }}
    }
    /**
     * Forwards the bound bean to the listener. Nothing happens while onAddCartClickListener is
     * null.
     */
    private fun onAddCartClick(mallGoodsBean: MallGoodsBean, view: View) {
        onAddCartClickListener?.onAddCartClick(mallGoodsBean)
    }
    /**
     * Read at click time, so it may be assigned before or after bindGoods.
     */
    var onAddCartClickListener: GoodsCallback? = null

    /**
     * Keyed by view id. getOrPut treats a stored null as absent, so an id with no matching child
     * is searched again on every call instead of being remembered.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    // Finds a child view by id and keeps it for later lookups
    fun getCachedView(id: Int) = viewCache.getOrPut(id) { findViewById(id) }

    /**
     * Drops the kept views so later lookups call findViewById again. This matters if the child
     * views are replaced.
     */
    fun clearViews() {
        viewCache.clear()
    }
}
