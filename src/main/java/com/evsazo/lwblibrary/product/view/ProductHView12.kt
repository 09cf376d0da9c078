/*
 * Renders one mall goods item as a horizontal card. Each constructor inflates a fixed item layout
 * into this LinearLayout, and setProductBean then fills that layout's thumbnail, corner tag,
 * title, sold count and price views from a MallGoodsBean. Views are looked up by id on every call,
 * so setProductBean must run after construction and can be called again to rebind another item.
 */
package com.evsazo.lwblibrary.product.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

class ProductHView12 : LinearLayout {

    constructor(context: Context?) : super(context) {
        inflateLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    /**
     * 布局
     */
    private fun inflateLayout() {
        // With no parent passed to inflate, the inflated root is added with LinearLayout's default
        // params instead of its XML layout params.
        addView(LayoutInflater.from(context).inflate(R.layout.item_mall_good_price_h_goods, null))
    }

    /**
     * 设置商品数据
     */
    fun setProductBean(mallGoodsBean: MallGoodsBean) {
        with(mallGoodsBean) {
            BitmapUtil.displayImage(productImg, findViewById<CustomRoundImageView>(R.id.discover_thumb), context)
            // The tag is hidden with gone when cornerMarkImg is empty, so rebinding clears a tag
            // left by an earlier item.
            if (!cornerMarkImg.isNullOrEmpty()) {
                findViewById<CustomImageView>(R.id.iv_goods_list_tag)?.visible()
                findViewById<CustomImageView>(R.id.iv_goods_list_tag).setImage(cornerMarkImg)
            } else {
                findViewById<CustomImageView>(R.id.iv_goods_list_tag)?.gone()
            }

            findViewById<MediumBoldTextView>(R.id.discover_title)?.text = productName



            // Nothing is shown unless volumeStr is non-empty; then volumeStrNew wins when
            // present. Otherwise nub_people is cleared.
            if (!volumeStr.isNullOrEmpty() ) {
                if (!volumeStrNew.isNullOrEmpty()){
                    findViewById<TextView>(R.id.nub_people)!!.text =
                        "已抢" + SysUtil.getHotCount2(volumeStrNew)
                }else{
                    findViewById<TextView>(R.id.nub_people)!!.text =
                        "已抢" + SysUtil.getHotCount2(volumeStr)
                }
            }else{
                findViewById<TextView>(R.id.nub_people)!!.text = ""
            }

            // A non-empty shelvesId other than "0" selects the shelf price: the shown price is
            // shelvesPrice and the saving is originalPrice minus it. For example, originalPrice
            // "99" and shelvesPrice "79" pass "20.0" to moneyPrice.
            if (!shelvesId.isNullOrEmpty() && shelvesId != "0"){
                findViewById<MediumBoldTextView>(R.id.shelves2_price)!!.text = MoneyUtil.moneyPrice(shelvesPrice)
                findViewById<MediumBoldTextView>(R.id.shelves2_j_price)!!.text = MoneyUtil.moneyPrice((originalPrice.toDouble()-shelvesPrice.toDouble()).toString())
            }else{
                // Without a shelf, both the saving and the shown price come from price instead.
                findViewById<MediumBoldTextView>(R.id.shelves2_j_price)!!.text = MoneyUtil.moneyPrice((originalPrice.toDouble()-price.toDouble()).toString())
                findViewById<MediumBoldTextView>(R.id.shelves2_price)!!.text = MoneyUtil.moneyPrice(price)
            }

            // The original price gets a ¥ prefix and is struck through on the next line. Assigning
            // flags there replaces all of the paint's flags with just these two.
            findViewById<TextView>(R.id.o_price)!!.text = "¥" + MoneyUtil.moneyPrice(originalPrice + "")
            findViewById<TextView>(R.id.o_price)!!.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        }
    }
}
