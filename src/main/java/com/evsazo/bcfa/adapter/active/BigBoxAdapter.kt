/*
 * Shows a growing list of BigBoxBean rows for BigBoxActivity, followed by one footer row that
 * exists only while at least one bean is held. Batches arrive through addData, and clear empties
 * the list in place. The loading flag switches the footer between a white spinner and a hidden
 * container. Row holders receive this adapter, so their child RecyclerViews can register through
 * addRecyclerView and then be nudged together by scrollRecyclerViews.
 */
package com.evsazo.bcfa.adapter.active

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.active.BigBoxActivity
import com.evsazo.bcfa.adapter.active.holder.BigBoxItemHolder
import com.evsazo.bcfa.bean.active.BigBoxBean
import com.evsazo.bcfa.databinding.ItemBigboxBinding
import com.evsazo.lwblibrary.base.adapter.holder.FootHolder
import com.evsazo.lwblibrary.databinding.ItemFootLoadingBinding
import java.util.Collections

class BigBoxAdapter(private val activity: BigBoxActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the first non-empty batch, and that batch's list is kept by reference, not
     * copied. clear empties the list but leaves it non-null.
     */
    private var data: MutableList<BigBoxBean>? = null

    private val normalType = 0
    private val footType = 1

    /**
     * Holds the child lists registered through addRecyclerView. Entries are only ever added, and a
     * list already present is skipped.
     */
    private val recyclerViews: MutableList<RecyclerView> =
        Collections.synchronizedList(ArrayList())

    var loading = false
        set(showLoading) {
            // Only a real change to the flag triggers a full refresh.
            if (field == showLoading) {
                return
            }
            field = showLoading
            notifyDataSetChanged()
        }

    fun addData(data: MutableList<BigBoxBean>?) {
        synchronized(this) {
            if (data == null || data.isEmpty()) {
                return
            }
            if (this.data == null) {
                this.data = data
                notifyDataSetChanged()
            } else {
                val startIndex = this.data!!.size
                this.data!!.addAll(data)
                try {
                    // After a clear, startIndex is 0 and the footer returns as well, so adding 5
                    // beans inserts 6 rows. Otherwise only the new rows are inserted: with 3 held
                    // and 2 added, the insert starts at 3 with count 2, and the footer moves from
                    // 3 to 5.
                    notifyItemRangeInserted(startIndex, if (startIndex == 0) data.size + 1 else data.size)
                } catch (e: Exception) {
                    // If the range notification throws, the adapter falls back to a full refresh.
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun addRecyclerView(rv: RecyclerView) {
        val count = recyclerViews.size
        var contain = false
        for (i in 0 until count) {
            val v = recyclerViews[i]
            if (v == rv) {
                contain = true
                break
            }
        }
        if (!contain) {
            recyclerViews.add(rv)
        }
    }

    fun scrollRecyclerViews() {
        for (rv in recyclerViews) {
            // Scrolls each registered list one pixel horizontally.
            rv.scrollBy(1, 0)
        }
    }

    fun clear() {
        synchronized(this) {
            if (null != data) {
                data!!.clear()
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is the footer. For example, with 3 beans itemCount is 4, and position
        // 3 is the footer.
        return if (position == itemCount - 1) {
            footType
        } else {
            normalType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BigBoxItemHolder) {
            holder.bindData(data!![position])
        } else if (holder is FootHolder) {
            if (loading) {
                holder.setLoadingTint(Color.WHITE)
                holder.showLoading()
            } else {
                holder.hideContainer()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == normalType) {
            val binding = ItemBigboxBinding.inflate(
                LayoutInflater.from(activity), parent, false
            )
            holder = BigBoxItemHolder(this, activity, binding)
        } else if (viewType == footType) {
            val binding: ItemFootLoadingBinding =
                ItemFootLoadingBinding.inflate(LayoutInflater.from(activity), parent, false)
            holder = FootHolder(binding)
        }
        // getItemViewType returns only these two types, so a holder is always created.
        return holder!!
    }

    val isEmpty2: Boolean
        get() = if (null != data) {
            data!!.isEmpty()
        } else true

    override fun getItemCount(): Int {
        // A null or empty list gives 0 rows, so no footer appears without data.
        var count = if (null == data) 0 else data!!.size
        if (count > 0) {
            count += 1
        }
        return count
    }
}
