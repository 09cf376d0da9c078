/*
 * Fills a product card, inflated from view_product_v21, with one MallGoodsBean: main image, corner
 * mark, title with an optional label image, a struck-through original price, a hot count and a
 * price chosen by moduleType. The children come from initView, which both constructors run, so
 * bindGoods works only after construction. bindGoods reaches every child through findCachedView,
 * which keeps each findViewById result in viewCache so later binds reuse the same references.
 * clearCache empties that map. thWidth is computed once at construction from the screen width and
 * sizes the main image as a square.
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
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.MoneyUtil.moneyPrice
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.utils.system.SysUtil.getHotCount
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

class ProductVView21 : LinearLayout {

    /**
     * Side length in px of the square main image, set in initView and 0 before it runs. Example:
     * on a 1080 px screen, if dp2px gives 84 for 28dp and 6 for 2dp, the result is (1080 - 84) / 2
     * + 6 = 498 + 6 = 504.
     */
    var thWidth = 0

    constructor(context: Context?) : super(context) {
        // Each constructor runs initView, so a card built in code or from XML holds the same
        // inflated layout and the same thWidth.
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // xml
        initView()
    }



    /**
     * Maps a view id to the child found for it. It holds only non-null results and is public and
     * mutable, so outside code can also clear or change entries.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private fun initView() {
        // Integer division drops any odd pixel before the 2dp is added.
        thWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 28f)) / 2 + ScreenUtil.dp2px(context, 2f)
        // The layout is inflated with no parent, so the root's XML layout params are not applied;
        // addView gives it default LinearLayout params.
        addView(LayoutInflater.from(context).inflate(R.layout.view_product_v21,null))
    }

    // 清理缓存
    fun clearCache() {
        // After this, the next lookup of each id goes back to findViewById and fills the map
        // again.
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // A miss searches this view's own subtree.
            view = findViewById<View>(id)
            // A null result is returned but not stored, so an id absent from this layout is
            // searched again on every call.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Each section writes its view in both branches (visibility, text or price), so a card bound
     * before keeps no stale values from the earlier goods.
     */
    fun bindGoods(mallGoodsBean: MallGoodsBean, pos: Int) {
        // 图片
        if(!TextUtils.isEmpty(mallGoodsBean.productImg)){
            // On every bind the image gets fresh thWidth by thWidth params, which replace any
            // margins or rules the XML gave it.
            val layoutParams = RelativeLayout.LayoutParams(thWidth, thWidth)
            (findCachedView(R.id.discover_img) as CustomRoundImageView).layoutParams = layoutParams
            (findCachedView(R.id.discover_img) as CustomRoundImageView).visibility = VISIBLE
            (findCachedView(R.id.discover_img) as CustomRoundImageView?)?.setImage(mallGoodsBean.productImg?.let {
                it.resize(
                    ""
                )
            })
        }else{
            (findCachedView(R.id.discover_img) as CustomRoundImageView).visibility = INVISIBLE
        }

        // 角标图片
        if(!TextUtils.isEmpty(mallGoodsBean.cornerMarkImg)){
            (findCachedView(R.id.corner_mark_img) as CustomImageView?)?.visible()
            (findCachedView(R.id.corner_mark_img) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
        }else{
            (findCachedView(R.id.corner_mark_img) as CustomImageView?)?.gone()
        }

        // 名称
        var txtnPiction = "";
        // The label picture becomes an img tag followed by a space, placed before the name.
        // Example: labelPicture "a.png" and productName "Tea" give <img src="a.png"> Tea.
        if(!TextUtils.isEmpty(mallGoodsBean.labelPicture)){
            txtnPiction = "<img src=\"${mallGoodsBean.labelPicture}\"> "
        }
        // Without a productName the title is hidden even when labelPicture is set, so the label
        // never shows on its own.
        if(!TextUtils.isEmpty(mallGoodsBean.productName)){
            (findCachedView(R.id.discover_title) as TextView).maxLines = 2
            val htmlName = "$txtnPiction${mallGoodsBean.productName}"

            // The view's context must be an Activity. Any other context, such as an application
            // context, makes this cast throw ClassCastException.
            EasyImageGetter.create(context as Activity)
                .setScale(0f)
                .setHeight(ScreenUtil.dp2px(context, 18f))
                .setError(R.drawable.label_img_error)
                .loadHtml(htmlName, findCachedView(R.id.discover_title) as TextView)
            (findCachedView(R.id.discover_title) as TextView).visibility = VISIBLE
        }else{
            (findCachedView(R.id.discover_title) as TextView).visibility = GONE
        }

        // 原价（划线）
        (findCachedView(R.id.original_price) as TextView).text = "¥" + moneyPrice("" + mallGoodsBean.originalPrice)
        (findCachedView(R.id.original_price) as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // 热度值
        if(!TextUtils.isEmpty(mallGoodsBean.volumeStr)){
            // volumeStrNew takes priority over volumeStr, but is only read when volumeStr is
            // non-empty. With volumeStr empty, the hot count text is cleared.
            if(!TextUtils.isEmpty(mallGoodsBean.volumeStrNew)){
                (findCachedView(R.id.hot_count) as TextView).text = "热度" + getHotCount(mallGoodsBean.volumeStrNew)
            }else{
                (findCachedView(R.id.hot_count) as TextView).text = "热度" + getHotCount(mallGoodsBean.volumeStr)
            }
        }else{
            (findCachedView(R.id.hot_count) as TextView).text = ""
        }

        // 商品价格
        when(mallGoodsBean.moduleType){
            // Across the branches, shelvesPrice is shown only when shelvesId is non-empty and not
            // "0" and shelvesPrice is non-empty, and price is shown otherwise. Type 1 never checks
            // the shelf and always shows price. Type 2 skips the shelf check when modulePrice is
            // non-null.
            1 -> {
                (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.price)
            }
            // With modulePrice null and no usable shelvesId, this branch shows price.
            // Type 8 behaves the same way.
            2 -> {
                // With modulePrice present, type 2 shows price even when a usable shelvesId and
                // shelvesPrice exist.
                if(mallGoodsBean.modulePrice!=null){
                    (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.price)
                }else{
                    // The shelf id must be non-empty and not the string "0". Example: shelvesId
                    // "0" with shelvesPrice "9.9" still shows price.
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId!="0"){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.shelvesPrice)
                        }else{
                            (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.price)
                        }
                    }else{
                        (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.price)
                    }
                }
            }
            3 -> {
                // Type 3 applies the shelf rule without looking at modulePrice.
                if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId!="0"){
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                        (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.shelvesPrice)
                    }else{
                        (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.price)
                    }
                }else{
                    (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.price)
                }
            }
            4 -> {
                // Both modulePrice branches of type 4 apply the same shelf rule and reach the same
                // choice. The non-null branch differs only in passing price through string
                // concatenation before moneyPrice.
                if(mallGoodsBean.modulePrice!=null){
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId!="0"){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.shelvesPrice)
                        }else{
                            (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice("" + mallGoodsBean.price)
                        }
                    }else{
                        (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice("" + mallGoodsBean.price)
                    }
                }else{
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId!="0"){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.shelvesPrice)
                        }else{
                            (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.price)
                        }
                    }else{
                        (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.price)
                    }
                }
            }
            // Type 5 matches type 3: the shelf rule only, with modulePrice ignored.
            5 -> {
                if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId!="0"){
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                        (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.shelvesPrice)
                    }else{
                        (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.price)
                    }
                }else{
                    (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.price)
                }
            }
            8 -> {
                // With modulePrice set, type 8 follows the same shelf rule.
                if(mallGoodsBean.modulePrice!=null){
                    (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(if (!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId != "0" && !TextUtils.isEmpty(mallGoodsBean.shelvesPrice)) mallGoodsBean.shelvesPrice else mallGoodsBean.price)
                }else{
                    // This branch applies the same rule as the modulePrice branch above, so for
                    // type 8 modulePrice does not change the price shown.
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId!="0"){
                        if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                            (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.shelvesPrice)
                        }else{
                            (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.price)
                        }
                    }else{
                        (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.price)
                    }
                }
            }
            else -> {
                // Every moduleType not listed above, such as 6, 7 or any value above 8, falls here
                // and uses the shelf rule.
                if(!TextUtils.isEmpty(mallGoodsBean.shelvesId) && mallGoodsBean.shelvesId!="0"){
                    if(!TextUtils.isEmpty(mallGoodsBean.shelvesPrice)){
                        (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.shelvesPrice)
                    }else{
                        (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.price)
                    }
                }else{
                    (findCachedView(R.id.product_price) as MediumBoldTextView).text = moneyPrice(mallGoodsBean.price)
                }
            }
        }

    }

}
