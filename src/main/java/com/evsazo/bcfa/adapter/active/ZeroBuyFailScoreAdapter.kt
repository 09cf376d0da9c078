/*
 * Shows a list of points-priced goods from a MallGoodsBean list, never more than six rows, each
 * bound by a ZeroBuyFailScoreHolder that receives the activity. Data only grows through addData,
 * which adopts the first non-empty list and appends later ones, notifying just the rows that
 * become visible.
 */
package com.evsazo.bcfa.adapter.active

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.adapter.active.holder.ZeroBuyFailScoreHolder
import com.evsazo.bcfa.databinding.ItemZeroBuyFailScoreBinding
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.MallGoodsBean

/**
 * 0元购 积分商品
 */
class ZeroBuyFailScoreAdapter(private val activity: BaseActivity):RecyclerView.Adapter<RecyclerView.ViewHolder?>(){

    private var data:MutableList<MallGoodsBean>? = null

    override fun getItemCount(): Int {
        // Caps the visible rows at six; a null list counts as zero.
        return Math.min(data?.size?:0, 6)
    }

    fun addData(list: MutableList<MallGoodsBean>?) {
        // Locks on the adapter so that concurrent calls append one after another.
        synchronized(this) {
            if (list != null && list.isNotEmpty()) {
                if (data == null) {
                    // The caller's list becomes the backing list itself, so later appends also add
                    // to that list.
                    data = list
                    notifyDataSetChanged()
                    return
                }
                // Example: 4 stored items plus 5 new ones give positionStart 4 and itemCount 6, so
                // 2 rows are inserted; with 6 already stored, the inserted count is 0.
                val positionStart = Math.min(data!!.size, 6)
                data!!.addAll(list)
                try {
                    notifyItemRangeInserted(positionStart, itemCount - positionStart)
                } catch (e: Exception) {
                    // Any failure of the range notification falls back to a full refresh.
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemZeroBuyFailScoreBinding.inflate(LayoutInflater.from(activity),parent,false)
        return ZeroBuyFailScoreHolder(activity,binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ZeroBuyFailScoreHolder){
            // data is non-null whenever this runs, because itemCount stays 0 until addData stores
            // a list.
            holder.bindProduct(data!![position])
        }
    }
}
