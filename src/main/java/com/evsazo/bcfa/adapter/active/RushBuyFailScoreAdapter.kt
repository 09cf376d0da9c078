/*
 * Shows at most six goods from a growing list in a RecyclerView, each bound through a
 * RushBuyFailScoreHolder. appendGoods keeps every item it is given, but getItemCount caps the
 * displayed rows at six, so the insert notify covers only the rows that fall under the cap.
 */
package com.evsazo.bcfa.adapter.active

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.adapter.active.holder.RushBuyFailScoreHolder
import com.evsazo.bcfa.databinding.ItemRushBuyFailScoreBinding
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.MallGoodsBean

class RushBuyFailScoreAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var goods: MutableList<MallGoodsBean>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun appendGoods(data: MutableList<MallGoodsBean>?) {
        synchronized(this@RushBuyFailScoreAdapter) {
            if (data != null && data.isNotEmpty()) {
                if (goods == null) {
                    goods = data
                    notifyDataSetChanged()
                } else {
                    // The inserted rows are those between the old shown count and the new one.
                    // With 4 goods and 5 appended, the insert starts at 4 and its count is min(9,
                    // 6) - 4 = 2; once six rows are shown, the count is 0.
                    val positionStart = Math.min(goods!!.size, 6)
                    goods!!.addAll(data)
                    try {
                        notifyItemRangeInserted(positionStart, itemCount - positionStart)
                    } catch (e: Exception) {
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return goods?.size?.let {
            if (it > 6) {
                6
            } else {
                it
            }
        } ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RushBuyFailScoreHolder) {
            // Positions stay below six and below the list size, so the index maps directly.
            val mallGoodsBean = goods!![position]
            holder.bindProduct(mallGoodsBean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRushBuyFailScoreBinding.inflate(LayoutInflater.from(activity), parent, false)
        return RushBuyFailScoreHolder(activity, binding)
    }
}
