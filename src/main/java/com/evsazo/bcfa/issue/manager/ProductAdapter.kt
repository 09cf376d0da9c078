/*
 * Lists products for selection, creating ProductHolder rows that share this adapter and the select
 * listener. Selection is a flag on each Product. setData must run before any row binds, because
 * binding reads the list with !!.
 */
package com.evsazo.bcfa.issue.manager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.callback2.ProductSelectListener
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.bean.video.Product

class ProductAdapter(val activity: AppCompatActivity,
                     val listener: ProductSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var products: List<Product>? = null

    fun setData(list: List<Product>) {
        products = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProductHolder).bind(products!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_publish_product, parent, false)
        return ProductHolder(this, view, listener)
    }

    override fun getItemCount(): Int = products?.size ?: 0

    /**
     * Only resets the flags and does not redraw. ProductHolder calls notifyDataSetChanged after it
     * sets the new selection.
     */
    fun clearSelection() {
        products?.forEach {
            it.isSelected = false
        }
    }
}
