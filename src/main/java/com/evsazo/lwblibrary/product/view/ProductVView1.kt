/*
 * Binds one product record to an inflated card layout. The constructors compute a default square
 * image width from the screen width and inflate the card, then bindData fills in the image, corner
 * mark, rank, title, prices and hot count from a MallGoodsBean. All view lookups in bindData go
 * through findCachedView, which stores findViewById results by id in viewCache until clearCache is
 * called. bindData rewrites the views on each call, so a card can be bound again with another
 * bean; a width given to setThWidth takes effect only at the next bindData. The price area is
 * chosen by moduleType, and each branch sets the main price and the module row's label, text and
 * visibility.
 */
package com.evsazo.lwblibrary.product.view

import android.annotation.SuppressLint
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

/*
* 商品item
* */
class ProductVView1 : LinearLayout {

    /**
     * Side length in pixels of the square product image. initView sets it from the screen width,
     * setThWidth can replace it, and only bindData reads it.
     */
    private var itemWidth: Int = 0

    /**
     * Both constructors run initView in their body, so the card is inflated and itemWidth is set
     * before any bindData call.
     */
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Half the screen width less 28 dp, plus 2 dp. Example: on a 1080 px wide screen where 28
        // dp is 84 px and 2 dp is 6 px, this gives (1080 - 84) / 2 + 6 = 504. The division is
        // integer, so an odd remainder is dropped.
        itemWidth =
            (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 28f)) / 2 + ScreenUtil.dp2px(
                context,
                2f
            )
        // The layout is inflated with a null parent, so layout_ attributes on its root are
        // ignored. addView then gives it this LinearLayout's default layout parameters.
        val root = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.product_v_view1,null)
        addView(root)
    }

    fun getThWidth() = itemWidth

    /**
     * The new width only affects later bindData calls, which size the image from it. A card that
     * is already bound keeps its old image size until it is bound again.
     */
    fun setThWidth(width: Int) {
        itemWidth = width
    }

    /**
     * Expects context to be an Activity, because the title step casts it. Every view id used with
     * !! must exist in the inflated layout, otherwise this throws. position is the item's
     * zero-based index and is used only for the rank badge.
     */
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    fun bindData(mallGoodsBean: MallGoodsBean, position: Int){

        //商品图片
        if(!TextUtils.isEmpty(mallGoodsBean.productImg)){
            // A new RelativeLayout.LayoutParams replaces the image's existing parameters, so
            // margins or rules from the layout file are dropped. The image becomes itemWidth by
            // itemWidth, e.g. 504 x 504.
            val layoutParams = RelativeLayout.LayoutParams(itemWidth, itemWidth)
            findCachedView<CustomRoundImageView>(ResourceIds.ViewIds.product_image)!!.layoutParams = layoutParams

            findCachedView<CustomRoundImageView>(ResourceIds.ViewIds.product_image)?.setImage(mallGoodsBean.productImg?.resize(""))
        }else{
            // With no image URL the view is cleared, so a card bound again does not keep the
            // previous product's picture.
            findCachedView<CustomRoundImageView>(ResourceIds.ViewIds.product_image)?.clear()
        }
        //角标
        if(mallGoodsBean.cornerMarkImg != null && mallGoodsBean.cornerMarkImg!!.isNotEmpty()){
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_image)?.visible()
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_image)!!.setImage(mallGoodsBean.cornerMarkImg)
        }else{
            // The mark is hidden rather than left alone, so a corner mark from an earlier bind
            // does not stay visible.
            findCachedView<CustomImageView>(ResourceIds.ViewIds.corner_mark_image)?.gone()
        }
        //排行
        if(mallGoodsBean.pageCode == 1 && position < 99){
            // The rank is one-based and shown only when pageCode is 1 and position is 0 to 98.
            // Position 0 shows "1", position 98 shows "99", and position 99 hides the badge.
            findCachedView<TextView>(ResourceIds.ViewIds.rank_number)!!.text = "" + (position + 1)
            findCachedView<TextView>(ResourceIds.ViewIds.rank_number)!!.visibility = View.VISIBLE
        }else{
            findCachedView<TextView>(ResourceIds.ViewIds.rank_number)!!.visibility = View.GONE
        }
        //商品名称
        val label = if(!TextUtils.isEmpty(mallGoodsBean.labelPicture)) "<img src=\""+mallGoodsBean.labelPicture+"\"> " else ""
        // The label becomes an inline image tag placed before the name. For example, labelPicture
        // "a.png" and productName "Shoes" give <img src="a.png"> Shoes; with no label the name is
        // used alone.
        if(!TextUtils.isEmpty(mallGoodsBean.productName)) {
            findCachedView<TextView>(ResourceIds.ViewIds.discover_title)!!.maxLines = 2
            val name = label+mallGoodsBean.productName

            // The HTML is rendered into the title with inline images drawn 18 dp high, and the
            // image_error drawable is used when an image fails to load. The cast throws if context
            // is not an Activity.
            EasyImageGetter.create((context as Activity?)!!)
            .setScale(0f)
            .setHeight(ScreenUtil.dp2px(context, 18f))
            .setError(ResourceIds.DrawableIds.image_error)
            .loadHtml(name,
                findCachedView<TextView>(ResourceIds.ViewIds.discover_title)!!)

            findCachedView<TextView>(ResourceIds.ViewIds.discover_title)!!.visibility = View.VISIBLE
        }else{
            // With no product name the whole title is hidden, so the label picture is not shown
            // either.
            findCachedView<TextView>(ResourceIds.ViewIds.discover_title)!!.visibility = View.GONE
        }

        //划线原价
        findCachedView<TextView>(ResourceIds.ViewIds.original_price)!!.text =
            "¥" + MoneyUtil.moneyPrice("" + mallGoodsBean.originalPrice)

        // Assigning flags replaces all existing paint flags with strike-through plus
        // anti-aliasing, so the original price is always drawn crossed out.
        findCachedView<TextView>(ResourceIds.ViewIds.original_price)!!.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // volumeStrNew is preferred over volumeStr. When volumeStr is empty the hot count text is
        // cleared.
        if(mallGoodsBean.volumeStr != null && mallGoodsBean.volumeStr!!.isNotEmpty()){
            if(mallGoodsBean.volumeStrNew != null && mallGoodsBean.volumeStrNew!!.isNotEmpty()){
                findCachedView<TextView>(ResourceIds.ViewIds.hot_count)!!.text = "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStrNew)
            }else{
                findCachedView<TextView>(ResourceIds.ViewIds.hot_count)!!.text = "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStr)
            }
        }else{
            // Only the text is emptied; the view's visibility is left as it was.
            findCachedView<TextView>(ResourceIds.ViewIds.hot_count)!!.text = ""
        }

        //按模块类型显示价格
        when(mallGoodsBean.moduleType){
            // Most paths below share one main-price rule: shelvesPrice is used only when shelvesId
            // is non-empty and not "0" and shelvesPrice is non-empty; otherwise price is used.
            // Type 8 with modulePrice set shows it with the 元 suffix under the 积分可抵 label.
            8 ->{
                if(mallGoodsBean.modulePrice != null){
                    if((!TextUtils.isEmpty(mallGoodsBean.shelvesId)) && (!mallGoodsBean.shelvesId.equals("0")) && (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice))){
                        findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }else{
                        findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                    findCachedView<TextView>(ResourceIds.ViewIds.module_price)!!.text = MoneyUtil.moneyPrice(""+mallGoodsBean.modulePrice.toString())+"元"
                    findCachedView<TextView>(ResourceIds.ViewIds.module_label)!!.text = "积分可抵"
                    findCachedView<LinearLayout>(ResourceIds.ViewIds.module_price_layout)!!.visibility = View.VISIBLE
                }else{
                    // When modulePrice is null and there is no shelves entry, the main price text
                    // is set from price.
                    if((!TextUtils.isEmpty(mallGoodsBean.shelvesId)) && (!mallGoodsBean.shelvesId.equals("0"))){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }else{
                            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                    }else{
                        findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }

                    findCachedView<TextView>(ResourceIds.ViewIds.module_label)!!.text = "积分可抵"
                    // module_price is not written in this branch, so it keeps whatever an earlier
                    // bind set. The row that holds it is hidden, though.
                    findCachedView<LinearLayout>(ResourceIds.ViewIds.module_price_layout)!!.visibility = View.GONE
                }
            }
            // Type 3 always shows the module row, with label 返 and modulePrice followed by 积分,
            // whether or not modulePrice is null.
            3 ->{
                if ((!TextUtils.isEmpty(mallGoodsBean.shelvesId)) && (!mallGoodsBean.shelvesId.equals("0"))) {
                    if (!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) {
                        findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    } else {
                        findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                } else {
                    findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }

                findCachedView<TextView>(ResourceIds.ViewIds.module_label)!!.text = "返"
                findCachedView<TextView>(ResourceIds.ViewIds.module_price)!!.text = "${MoneyUtil.moneyPrice(""+mallGoodsBean.modulePrice)}积分"

                findCachedView<LinearLayout>(ResourceIds.ViewIds.module_price_layout)!!.visibility = View.VISIBLE
            }
            // Type 4 follows the same paths as type 8. It differs only in the label 已补 and in
            // showing modulePrice without a unit suffix.
            4 ->{
                if(mallGoodsBean.modulePrice != null){
                    findCachedView<TextView>(ResourceIds.ViewIds.module_price)!!.text = MoneyUtil.moneyPrice(""+mallGoodsBean.modulePrice.toString())
                    if((!TextUtils.isEmpty(mallGoodsBean.shelvesId)) && (!mallGoodsBean.shelvesId.equals("0"))){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }else{
                            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(""+mallGoodsBean.price)
                        }
                    }else{
                        findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(""+mallGoodsBean.price)
                    }
                    findCachedView<TextView>(ResourceIds.ViewIds.module_label)!!.text = "已补"
                    findCachedView<LinearLayout>(ResourceIds.ViewIds.module_price_layout)!!.visibility = View.VISIBLE
                }else{
                    if((!TextUtils.isEmpty(mallGoodsBean.shelvesId)) && (!mallGoodsBean.shelvesId.equals("0"))){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }else{
                            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                    }else{
                        findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }

                    findCachedView<TextView>(ResourceIds.ViewIds.module_label)!!.text = "已补"
                    findCachedView<LinearLayout>(ResourceIds.ViewIds.module_price_layout)!!.visibility = View.GONE
                }
            }
            // Type 5 picks the main price by the shared rule. Both modulePrice branches hide the
            // module row, so the 已享 label and the 折 text written when modulePrice is set stay out
            // of sight.
            5 ->{

                if((!TextUtils.isEmpty(mallGoodsBean.shelvesId)) && (!mallGoodsBean.shelvesId.equals("0"))){
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                        findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }else{
                        findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }else{
                    findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }

                if(mallGoodsBean.modulePrice != null){
                    findCachedView<TextView>(ResourceIds.ViewIds.module_label)!!.text = "已享"
                    findCachedView<TextView>(ResourceIds.ViewIds.module_price)!!.text = "${mallGoodsBean.modulePrice.toString()}折"
                    findCachedView<LinearLayout>(ResourceIds.ViewIds.module_price_layout)!!.visibility = View.GONE
                }else{
                    findCachedView<LinearLayout>(ResourceIds.ViewIds.module_price_layout)!!.visibility = View.GONE
                }
            }
            // Type 1 always uses price as the main price. The alternative price goes in the
            // visible module row with a ¥ prefix under 会员价: shelvesPrice when the shelves rule
            // holds, otherwise modulePrice.
            1 ->{
                findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)

                if((!TextUtils.isEmpty(mallGoodsBean.shelvesId)) && (!mallGoodsBean.shelvesId.equals("0"))){
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                        findCachedView<TextView>(ResourceIds.ViewIds.module_price)!!.text = "¥" + MoneyUtil.moneyPrice(""+mallGoodsBean.shelvesPrice)
                    }else{
                        findCachedView<TextView>(ResourceIds.ViewIds.module_price)!!.text = "¥" + MoneyUtil.moneyPrice(""+mallGoodsBean.modulePrice)
                    }
                }else{
                    findCachedView<TextView>(ResourceIds.ViewIds.module_price)!!.text = "¥" + MoneyUtil.moneyPrice(""+mallGoodsBean.modulePrice)
                }

                findCachedView<TextView>(ResourceIds.ViewIds.module_label)!!.text = "会员价"
                findCachedView<LinearLayout>(ResourceIds.ViewIds.module_price_layout)!!.visibility = View.VISIBLE
            }
            // Type 2 with modulePrice set works like type 1: the main price comes from price and
            // the module row shows shelvesPrice or modulePrice. There is no prefix on the value
            // here, because the label 兑换价¥ already carries the currency sign.
            2 ->{
                if(mallGoodsBean.modulePrice != null){
                    findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    if((!TextUtils.isEmpty(mallGoodsBean.shelvesId)) && (!mallGoodsBean.shelvesId.equals("0"))){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            findCachedView<TextView>(ResourceIds.ViewIds.module_price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }else{
                            findCachedView<TextView>(ResourceIds.ViewIds.module_price)!!.text = MoneyUtil.moneyPrice(""+mallGoodsBean.modulePrice.toString())
                        }
                    }else{
                        findCachedView<TextView>(ResourceIds.ViewIds.module_price)!!.text = MoneyUtil.moneyPrice(""+mallGoodsBean.modulePrice.toString())
                    }

                    findCachedView<TextView>(ResourceIds.ViewIds.module_label)!!.text = "兑换价¥"
                    findCachedView<LinearLayout>(ResourceIds.ViewIds.module_price_layout)!!.visibility = View.VISIBLE
                }else{
                    // When modulePrice is null and there is no shelves entry, the main price text
                    // is set from price. The module row is hidden.
                    if((!TextUtils.isEmpty(mallGoodsBean.shelvesId)) && (!mallGoodsBean.shelvesId.equals("0"))){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                        }else{
                            findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                        }
                    }else{
                        findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }

                    findCachedView<TextView>(ResourceIds.ViewIds.module_label)!!.text = "兑换价¥"
                    findCachedView<LinearLayout>(ResourceIds.ViewIds.module_price_layout)!!.visibility = View.GONE
                }
            }
            else ->{
                // Any other moduleType shows only the main price. The module label and text keep
                // their values from earlier binds while the row is hidden.
                if((!TextUtils.isEmpty(mallGoodsBean.shelvesId)) && (!mallGoodsBean.shelvesId.equals("0"))){
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                        findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
                    }else{
                        findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                    }
                }else{
                    findCachedView<MediumBoldTextView>(ResourceIds.ViewIds.price)!!.text = MoneyUtil.moneyPrice(mallGoodsBean.price)
                }

                findCachedView<LinearLayout>(ResourceIds.ViewIds.module_price_layout)!!.visibility = View.GONE
            }
        }
    }

    /**
     * Maps view ids to found child views. Entries stay until clearCache, so a child that is later
     * replaced in the hierarchy is still returned from here.
     */
    private val viewCache = mutableMapOf<Int, View>()
    fun <T : View> findCachedView(viewId: Int): T? {
        // getOrPut is inline, so the return null inside the lambda leaves findCachedView directly
        // and stores nothing. An id that is not found is therefore looked up again on every call.
        // The cast to T is unchecked, so asking for the wrong view type fails at the caller, not
        // here.
        return viewCache.getOrPut(viewId) { findViewById<T>(viewId) ?: return null } as T
    }

    fun clearCache() {
        // Drops all cached references, so the next findCachedView for each id calls findViewById
        // again.
        viewCache.clear()
    }
}
