/*
 * Feeds a RecyclerView with attached goods for BigBoxActivity, one BigBoxListAttachHolder per row.
 * appendGoods and clear change the list under the adapter's lock and then notify, and getItemCount
 * is the plain list size, so each row shows once with no looping. The onAttachClickListener given
 * at construction is handed unchanged to every holder created.
 */
package com.evsazo.bcfa.adapter.active

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.active.BigBoxActivity
import com.evsazo.bcfa.adapter.active.holder.BigBoxListAttachHolder
import com.evsazo.bcfa.databinding.ItemBigboxListAttachGoodsBinding
import com.evsazo.lwblibrary.bean.product.MallGoodsBean

class BigBoxListAttachAdapter(private val activity: BigBoxActivity, private val onAttachClickListener: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var countLimit = 2

    /**
     * This stays null until the first non-empty append, which keeps the caller's list itself;
     * later appends add to that list.
     */
    private var goods: MutableList<MallGoodsBean>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun appendGoods(data: MutableList<MallGoodsBean>?) {
        synchronized(this@BigBoxListAttachAdapter) {
            if (data != null && data.isNotEmpty()) {
                if (goods == null) {
                    goods = data
                    notifyDataSetChanged()
                } else {
                    // The old size is where the new rows begin. For example, 3 existing items plus
                    // 2 appended notifies an insert at 3 with a count of 2; if that notify throws,
                    // the whole list is refreshed instead.
                    val positionStart = goods!!.size
                    goods!!.addAll(data)
                    try {
                        notifyItemRangeInserted(positionStart, data.size)
                    } catch (e: Exception) {
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        synchronized(this@BigBoxListAttachAdapter) {
            if (goods != null) {
                goods!!.clear()
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return goods?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BigBoxListAttachHolder) {
            // The count equals the list size, so the modulo leaves the position unchanged.
            val mallGoodsBean = goods!![position % goods!!.size]
            holder.bindData(mallGoodsBean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemBigboxListAttachGoodsBinding.inflate(LayoutInflater.from(activity), parent, false)
        return BigBoxListAttachHolder(activity, binding, onAttachClickListener)
    }

    fun isGoodsEmpty(): Boolean = goods.isNullOrEmpty()
}
