/*
 * Lists WithdrawalRecordBean rows for WithdrawalRecordActivity, with a loading footer, and flags
 * each record as the first or last of its calendar month. Every addData call appends the page,
 * recomputes those flags over the whole list through updateGroupEdges, and refreshes all rows.
 * This is because a new page can change which record ends a month. The footer row exists only when
 * records exist and sits at the last position. setLoading toggles it between loading and hidden.
 */
package com.evsazo.bcfa.adapter.wallet

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.adapter.wallet.holder.WithdrawalRecordHolder
import com.evsazo.bcfa.bean.wallet.WithdrawalRecordBean
import com.evsazo.bcfa.databinding.ItemWithdrawalRecordBinding
import com.evsazo.bcfa.member.wallet.WithdrawalRecordActivity
import com.evsazo.lwblibrary.base.adapter.holder.FootHolder
import com.evsazo.lwblibrary.databinding.ItemFootLoadingBinding

import java.text.SimpleDateFormat
import java.util.Date

class WithdrawalRecordAdapter(private val activity: WithdrawalRecordActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val itemViewType = 0
    private val footViewType = 1
    private var loading = false
    private var beans: MutableList<WithdrawalRecordBean>? = null

    // Marks the first and last record of each month
    private fun updateGroupEdges() {
        // LinkedHashMap keeps months in the order they first appear, and records keep their list
        // order within each month.
        val groups = LinkedHashMap<String, MutableList<WithdrawalRecordBean>>()
        beans?.forEach { bean ->
            val key = SimpleDateFormat("yyyy-MM").format(Date(bean.getTimeLong()))
            val list = groups[key] ?: ArrayList<WithdrawalRecordBean>().also { groups[key] = it }
            list.add(bean)
        }
        val ordered = ArrayList<WithdrawalRecordBean>()
        groups.values.forEach { groupList ->
            groupList.forEachIndexed { index, bean ->
                bean.isTop = index == 0
                // If a later page adds more records of the month that ended the previous page, the
                // earlier last record loses isBottom here.
                bean.isBottom = index == groupList.size - 1
                ordered.add(bean)
            }
        }
    }

    fun addData(data: MutableList<WithdrawalRecordBean>?) {
        synchronized(this) {
            if (data.isNullOrEmpty()) return
            if (beans == null) {
                // The caller's list object is kept, so later pages are appended into it.
                beans = data
                updateGroupEdges()
                notifyDataSetChanged()
            } else {
                val lastPosition = beans!!.size
                beans!!.addAll(data)
                updateGroupEdges()
                try {
                    // A full refresh is used instead of a range insert because flags on rows
                    // already shown may have changed.
                    notifyDataSetChanged()
                } catch (e: Exception) {
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun setLoading(showLoading: Boolean) {
        this.loading = showLoading
        // Rebinds the footer so it shows loading or hides its container.
        notifyDataSetChanged()
    }

    fun clear() {
        synchronized(this) {
            if (beans != null) {
                // Clears in place, so itemCount becomes 0 and the footer goes too.
                beans!!.clear()
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 records itemCount is 4, so position 3 is the footer.
        return if (position == itemCount - 1) footViewType else itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WithdrawalRecordHolder -> { holder.bind(beans!![position]) }
            is FootHolder -> {
                if (loading) holder.showLoading()
                else holder.hideContainer()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(activity)
        when (viewType) {
            itemViewType -> {
                val binding = ItemWithdrawalRecordBinding.inflate(layoutInflater, parent, false)
                return WithdrawalRecordHolder(binding)
            }
            footViewType -> {
                val binding = ItemFootLoadingBinding.inflate(layoutInflater, parent, false)
                return FootHolder(binding)
            }
        }
        // Reached for any view type other than item or footer.
        throw NullPointerException()
    }

    fun isEmpty(): Boolean = beans.isNullOrEmpty()

    // One extra row for the footer, only when there are items
    override fun getItemCount(): Int {
        val size = beans?.size ?: 0
        return if (size > 0) size + 1 else size
    }

}
