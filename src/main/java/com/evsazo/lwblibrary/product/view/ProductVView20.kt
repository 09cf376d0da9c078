/*
 * Renders one product card: the constructor sizes a square image slot from the screen width and
 * inflates the layout once, and bindData pushes a MallGoodsBean into it. Every child is reached
 * through findCachedView, so each id is resolved by findViewById at most once until clearCache.
 * bindData sets the image, corner mark, HTML title with an optional inline label image,
 * struck-through original price and heat text. A when on moduleType then picks whether the shelf
 * price or the base price fills the two price views, and the bare price text is reparsed to fill
 * the sold count. Most views are either overwritten or cleared on each bind, so one instance can
 * be rebound for another bean; the sold count keeps its old text when that parse fails.
 */
package com.evsazo.lwblibrary.product.view

import android.app.Activity
import android.content.Context
import android.graphics.Paint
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
 * LinearLayout whose only added child is the inflated card layout; all lookups below go through
 * viewCache rather than calling findViewById directly.
 */
class ProductVView20 : LinearLayout {

 /**
  * Filled lazily by findCachedView and emptied only by clearCache; cached entries keep their views
  * referenced even if the tree under this layout changes later.
  */
 val viewCache = mutableMapOf<Int, View>()

 /**
  * After this, the next lookup of each id goes back to findViewById, so it must run if children
  * under this layout are replaced, or stale views keep being returned.
  */
 fun clearCache() {
  viewCache.clear()
 }

 // Looks up a view by id, caching it once found
 fun findCachedView(id: Int): View? {
  var view = viewCache[id]
  // A miss that findViewById also cannot resolve is not stored, so an absent id is searched again
  // on every call instead of being cached as missing.
  if (view == null) {
   view = findViewById(id)
   if (view != null) {
    viewCache[id] = view
   }
  }
  return view
 }

 // Side length of the square product image
 var thWidth = 0
 
 /**
  * Both constructors run initView, so thWidth is set and the layout inflated before any bindData
  * call can look up views.
  */
 constructor(context: Context?) : super(context) {
  initView()
 }
 
 constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
  initView()
 }
  
 private fun initView() {
  val screenW = ScreenUtil.getScreenWidth(context)
  // Half the screen width left after 28dp of spacing, plus 2dp. With a 1080px screen at 3px per
  // dp: (1080 - 84) / 2 + 6 = 504; integer division drops any odd pixel.
  thWidth = ((screenW - ScreenUtil.dp2px(context, 28f)) / 2 + ScreenUtil.dp2px(context, 2f))
  // Inflating with a null root means the layout's root layout_ attributes are not applied; addView
  // gives it default LinearLayout params instead.
  addView(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.productVView20, null))
 }
 
 /**
  * Fields that are empty clear their views: the image when productImg is empty, and hot count
  * when volumeStr is empty.
  */
 fun bindData(mallGoodsBean: MallGoodsBean, position: Int) {

  // Read once here and used only to choose a price source in the when below.
  val moduleType = mallGoodsBean.moduleType

  if (!mallGoodsBean.productImg.isNullOrEmpty()) {
   // A fresh RelativeLayout.LayoutParams forces the image to a thWidth square and drops any rules
   // or margins from the XML; the cast requires the image's parent to be a RelativeLayout.
   val layoutParams = RelativeLayout.LayoutParams(thWidth, thWidth)
   (findCachedView(ResourceIds.ViewIds.productImage) as CustomRoundImageView).layoutParams = layoutParams
   (findCachedView(ResourceIds.ViewIds.productImage) as CustomRoundImageView?)?.setImage(mallGoodsBean.productImg?.resize(""))
  } else {
   (findCachedView(ResourceIds.ViewIds.productImage) as CustomRoundImageView?)?.clear()
  }

  // Hidden with gone when the URL is empty, so a mark from a previous bind does not linger on a
  // recycled card.
  if (!mallGoodsBean.cornerMarkImg.isNullOrEmpty()) {
   (findCachedView(ResourceIds.ViewIds.cornerMarkImage) as CustomImageView?)?.visible()
   (findCachedView(ResourceIds.ViewIds.cornerMarkImage) as CustomImageView).setImage(mallGoodsBean.cornerMarkImg)
  } else {
   (findCachedView(ResourceIds.ViewIds.cornerMarkImage) as CustomImageView?)?.gone()
  }

  // Builds an inline img tag plus a space that is prepended to the name, so the label picture
  // renders just before the title text; empty when there is no label picture.
  val labelPicture = if (!mallGoodsBean.labelPicture.isNullOrEmpty()) {
   "<img src=\"${mallGoodsBean.labelPicture}\"> "
  } else {
   ""
  }

  // The title is hidden whenever the name is empty, even if a label picture exists, because the
  // label is only shown as a prefix of the name.
  if (!mallGoodsBean.productName.isNullOrEmpty()) {
   val title = labelPicture + mallGoodsBean.productName
   (findCachedView(ResourceIds.ViewIds.discoverTitle) as TextView).maxLines = 2
   // The cast requires this view's context to be an Activity, otherwise it throws; inline images
   // are loaded 18dp high and fall back to the error placeholder on failure.
   EasyImageGetter.create(context as Activity)
    .setScale(0f)
    .setHeight(ScreenUtil.dp2px(context, 18f))
    .setError(ResourceIds.DrawableIds.errorPlaceholder)
    .loadHtml(title, findCachedView(ResourceIds.ViewIds.discoverTitle) as TextView)
   (findCachedView(ResourceIds.ViewIds.discoverTitle) as TextView).visibility = View.VISIBLE
  } else {
   (findCachedView(ResourceIds.ViewIds.discoverTitle) as TextView).visibility = View.GONE
  }

  (findCachedView(ResourceIds.ViewIds.originalPrice) as TextView).text = "¥" + MoneyUtil.moneyPrice("" + mallGoodsBean.originalPrice)
  (findCachedView(ResourceIds.ViewIds.originalPrice) as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

  // Heat text appears only when volumeStr is non-empty, and volumeStrNew then takes priority when
  // present. For example, volumeStr "120" with volumeStrNew null formats "120", while volumeStrNew
  // "1.2k" with volumeStr empty leaves the text blank.
  if (!mallGoodsBean.volumeStr.isNullOrEmpty()) {

   if (!mallGoodsBean.volumeStrNew.isNullOrEmpty()) {
    (findCachedView(ResourceIds.ViewIds.hotCount) as TextView).text = "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStrNew)
   } else {
    (findCachedView(ResourceIds.ViewIds.hotCount) as TextView).text = "热度" + SysUtil.getHotCount(mallGoodsBean.volumeStr)
   }

  } else {
   (findCachedView(ResourceIds.ViewIds.hotCount) as TextView).text = ""
  }

  (findCachedView(ResourceIds.ViewIds.layoutTop) as LinearLayout?)?.visible()
  (findCachedView(ResourceIds.ViewIds.layoutMiddle) as LinearLayout?)?.visible()
  (findCachedView(ResourceIds.ViewIds.layoutBottom) as LinearLayout?)?.gone()

  // Chooses what fills price (bare moneyPrice text) and salePrice (the same text after a ¥ sign).
  // The shelf rule used by most branches: shelvesPrice when shelvesId is non-empty, not "0", and
  // shelvesPrice is non-empty, otherwise price. After the when, salePrice's strike-through flag is
  // cleared while its other flags are kept, since only the original price is struck through.
  when (moduleType) {

   // Type 1 ignores the shelf and modulePrice fields and always shows price.
   1 -> {
    (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
    (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
   }

   2 -> {
    // A non-null modulePrice selects price, not modulePrice. With neither modulePrice nor a shelf,
    // both price views show price.
    if (mallGoodsBean.modulePrice != null) {
     (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
     (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
    } else if (!mallGoodsBean.shelvesId.isNullOrEmpty() && mallGoodsBean.shelvesId != "0") {
     // A real shelf with an empty shelvesPrice still falls back to the base price.
     if (!mallGoodsBean.shelvesPrice.isNullOrEmpty()) {
      (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
      (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
     } else {
      (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
      (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
     }
    } else {
     (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
     (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
    }
   }

   3 -> {
    // shelvesId "0" counts as no shelf: with shelvesPrice "9.9" and price "19.9", both views are
    // built from "19.9".
    if (!mallGoodsBean.shelvesId.isNullOrEmpty() && mallGoodsBean.shelvesId != "0") {
     if (!mallGoodsBean.shelvesPrice.isNullOrEmpty()) {
      (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
      (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
     } else {
      (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
      (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
     }
    } else {
     (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
     (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
    }
   }

   4 -> {
    // Both branches of this modulePrice check apply the same shelf rule, so for type 4 modulePrice
    // does not change which value is shown.
    if (mallGoodsBean.modulePrice != null) {
     if (!mallGoodsBean.shelvesId.isNullOrEmpty() && mallGoodsBean.shelvesId != "0") {
      if (!mallGoodsBean.shelvesPrice.isNullOrEmpty()) {
       (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
       (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
      } else {
       (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice("" + mallGoodsBean.price)
       (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
      }
     } else {
      (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice("" + mallGoodsBean.price)
      (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
     }
    } else if (!mallGoodsBean.shelvesId.isNullOrEmpty() && mallGoodsBean.shelvesId != "0") {

     if (!mallGoodsBean.shelvesPrice.isNullOrEmpty()) {
      (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
      (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
     } else {
      (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
      (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
     }
    } else {
     (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
     (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
    }
   }

   5 -> {
    // Type 5 applies the shelf rule exactly as type 3 does.
    if (!mallGoodsBean.shelvesId.isNullOrEmpty() && mallGoodsBean.shelvesId != "0") {
     if (!mallGoodsBean.shelvesPrice.isNullOrEmpty()) {
      (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
      (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
     } else {
      (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
      (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
     }
    } else {
     (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
     (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
    }
   }

   8 -> {
    // A non-null modulePrice follows the shelf rule too. With neither modulePrice nor a shelf,
    // both price views show price.
    if (mallGoodsBean.modulePrice != null) {
     (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(if (!mallGoodsBean.shelvesId.isNullOrEmpty() && mallGoodsBean.shelvesId != "0" && !mallGoodsBean.shelvesPrice.isNullOrEmpty()) mallGoodsBean.shelvesPrice else mallGoodsBean.price)
     (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(if (!mallGoodsBean.shelvesId.isNullOrEmpty() && mallGoodsBean.shelvesId != "0" && !mallGoodsBean.shelvesPrice.isNullOrEmpty()) mallGoodsBean.shelvesPrice else mallGoodsBean.price)
    } else if (!mallGoodsBean.shelvesId.isNullOrEmpty() && mallGoodsBean.shelvesId != "0") {
     // Reached only when modulePrice is null and a shelf is set; an empty shelvesPrice falls back
     // to price.
     if (!mallGoodsBean.shelvesPrice.isNullOrEmpty()) {
      (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
      (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
     } else {
      (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
      (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
     }
    } else {
     (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
     (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
    }
   }

   else -> {
    // Any moduleType not matched above, such as 6 or 7, lands here and uses the plain shelf rule.
    if (!mallGoodsBean.shelvesId.isNullOrEmpty() && mallGoodsBean.shelvesId != "0") {
     if (!mallGoodsBean.shelvesPrice.isNullOrEmpty()) {
      (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
      (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
     } else {
      (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
      (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
     }
    } else {
     (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text = MoneyUtil.moneyPrice(mallGoodsBean.price)
     (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).text = "¥" + MoneyUtil.moneyPrice(mallGoodsBean.price)
    }
   }

  }

  (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).paint.flags = (findCachedView(ResourceIds.ViewIds.salePrice) as MediumBoldTextView).paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv() or Paint.ANTI_ALIAS_FLAG

  try {
   // Reads back the price view's text rather than a bean field, so it reflects whichever source
   // the when chose; toInt truncates toward zero, so "19.90" becomes 19.9 and then 19.
   val p: Int = (findCachedView(ResourceIds.ViewIds.price) as MediumBoldTextView).text.toString().toDouble().toInt()
   (findCachedView(ResourceIds.ViewIds.soldCount) as MediumBoldTextView?)?.text = p.toString()
  } catch (e: Exception) {
   // Non-numeric price text or a failed cast is only logged, and soldCount keeps whatever text it
   // had from before.
   e.printStackTrace()
  }
 }

}
