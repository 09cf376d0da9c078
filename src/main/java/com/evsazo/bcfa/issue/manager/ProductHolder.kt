/*
 * Binds one product row: image, title, an earn amount, and a select button whose tint and label
 * follow the selected flag. Tapping the button on an unselected item makes it the only selected
 * one, redraws the list and passes the product to the listener. Tapping an already selected item
 * does nothing.
 */
package com.evsazo.bcfa.issue.manager

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback2.ProductSelectListener
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.bean.video.Product
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView

class ProductHolder(val adapter: ProductAdapter, view: View, val listener: ProductSelectListener) : RecyclerView.ViewHolder(view) {

    // Declare variables
    private val iconView: CustomImageView = view.findViewById(R.id.iv_icon)
    private val titleView: TextView = view.findViewById(cn.jiguang.imui.R.id.tv_title)
    private val earnView: TextView = view.findViewById(R.id.tv_earn)
    private val statusView: TextView = view.findViewById(R.id.tv_status)


    fun bind(product: Product) {
        iconView.setImage(product.imgUrl)
        titleView.text = product.title

        if(product.isSelected){
            statusView.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#BABABA"))
            statusView.text= "已选择"
        }else{
            statusView.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#DD1A21"))
            statusView.text= "选择"
        }

        // The stored amount is multiplied by 30. A null amount gives 0, and any exception thrown
        // while converting it also falls back to 0.
        val earnAmount = try {
            30 * (product.earnAmount?.toDouble() ?: 0.0)
        } catch (e : Exception) {
            0.0
        }

        // toInt truncates before formatting, so 30 × 1.25 = 37.5 is passed on as "37".
        earnView.text = "¥${MoneyUtil.moneyPrice(earnAmount.toInt().toString())}"

        statusView.setOnClickListener {
            if(!product.isSelected){
                adapter.clearSelection()
                product.isSelected = true
                adapter.notifyDataSetChanged()
                listener.onProductSelected(product)
            }
        }
    }

}
