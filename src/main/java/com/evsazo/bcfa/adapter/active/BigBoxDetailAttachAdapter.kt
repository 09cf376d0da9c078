/*
 * Feeds a RecyclerView with goods rows for BigBoxDetailActivity and builds each row as a
 * BigBoxDetailItemHolder. Data comes in through appendGoods and is removed through clear, both
 * under the adapter's own lock, and each change is followed by a notify. Once the list holds
 * countLimit items or more, getItemCount reports Int.MAX_VALUE and onBindViewHolder wraps the
 * position with a modulo, so the rows repeat without end.
 */
package com.evsazo.bcfa.adapter.active

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.active.BigBoxDetailActivity
import com.evsazo.bcfa.adapter.active.holder.BigBoxDetailItemHolder
import com.evsazo.bcfa.databinding.ItemBigboxDetailGoodsBinding
import com.evsazo.lwblibrary.bean.product.MallGoodsBean

class BigBoxDetailAttachAdapter(private val activity: BigBoxDetailActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the item count at which looping starts. With the default of 2, a single item shows
     * once, while two items repeat endlessly.
     */
    var countLimit = 2

    /**
     * This stays null until the first non-empty append, which stores the caller's list as passed
     * rather than a copy, so later appends add to that same list.
     */
    private var goods: MutableList<MallGoodsBean>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun appendGoods(data: MutableList<MallGoodsBean>?) {
        synchronized(this@BigBoxDetailAttachAdapter) {
            // Null or empty input is ignored and triggers no notify.
            if (data != null && data.isNotEmpty()) {
                if (goods == null) {
                    goods = data
                    notifyDataSetChanged()
                } else {
                    // New items go after the current ones. Once the strip loops every position
                    // remaps, so it refreshes fully; otherwise the range notify falls back to a
                    // full refresh if it throws.
                    val positionStart = goods!!.size
                    goods!!.addAll(data)
                    if (goods!!.size >= countLimit) {
                        notifyDataSetChanged()
                    } else try {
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
        synchronized(this@BigBoxDetailAttachAdapter) {
            if (goods != null) {
                goods!!.clear()
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        val size = goods?.size ?: 0
        // Enough items: report an endless count so the list loops
        return if (size >= countLimit) {
            Int.MAX_VALUE
        } else {
            size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BigBoxDetailItemHolder) {
            // This maps the possibly huge position back onto the real list: with 3 goods, position
            // 7 binds index 7 % 3 = 1.
            val mallGoodsBean = goods!![position % goods!!.size]
            holder.bindData(mallGoodsBean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemBigboxDetailGoodsBinding.inflate(LayoutInflater.from(activity), parent, false)
        return BigBoxDetailItemHolder(activity, binding)
    }

    fun isGoodsEmpty(): Boolean = goods.isNullOrEmpty()
}
