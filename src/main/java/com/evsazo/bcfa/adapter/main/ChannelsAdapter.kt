/*
 * Shows a paged list of channels where each row is either a channel row or a header row, followed
 * by one footer row that shows a loading spinner or hides itself. setData stores the first
 * non-empty page and appends later pages to the same list. clear empties the list, and
 * setShowLoading switches the footer's mode. The footer exists only while at least one channel is
 * held, so the row count is the channel count plus one, or zero.
 */
package com.evsazo.bcfa.adapter.main

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.active.ChannelActivity
import com.evsazo.bcfa.active.holder.ChannelHeaderHolder
import com.evsazo.bcfa.adapter.main.holder.ChannelHolder
import com.evsazo.bcfa.bean.active.ChannelBean
import com.evsazo.bcfa.databinding.ItemChannelBinding
import com.evsazo.bcfa.databinding.ItemChannelHeaderBinding
import com.evsazo.lwblibrary.base.adapter.holder.FootHolder
import com.evsazo.lwblibrary.databinding.ItemFootLoadingBinding
import com.evsazo.lwblibrary.utils.LogUtil

class ChannelsAdapter(private val activity: ChannelActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until the first non-empty setData. That call keeps the caller's list object
     * itself, and later pages are added into it.
     */
    private var channels: MutableList<ChannelBean>? = null
    private val loadingViewType = 1
    private val headerViewType = 2
    private val channelViewType = 0
    private var showLoading = false
    fun setData(data: MutableList<ChannelBean>?) {
        synchronized(this) {
            // Null or empty pages are ignored, so neither the rows nor the footer change.
            if (data != null && !data.isEmpty()) {
                if (channels == null) {
                    channels = data
                    notifyDataSetChanged()
                } else {
                    val size = channels!!.size
                    channels!!.addAll(data)
                    try {
                        // After clear the list is empty but not null, so the footer reappears
                        // along with the data and one extra row is inserted. For example, size 0
                        // with 5 new rows inserts 6 rows at 0. With size 10 and 5 new rows,
                        // positions 10 to 14 are inserted and the footer moves to 15.
                        notifyItemRangeInserted(size, if (size == 0) data.size + 1 else data.size)
                    } catch (e: Exception) {
                        // If the range notification throws, a full refresh is used instead.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    fun setShowLoading(showLoading: Boolean) {
        this.showLoading = showLoading
        // Refreshes every row even though only the footer depends on this flag.
        notifyDataSetChanged()
    }

    fun clear() {
        synchronized(this) {
            if (channels != null) {
                channels!!.clear()
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always the footer. With 3 channels, itemCount is 4 and position 3
        // is the loading row.
        return if (position == itemCount - 1) loadingViewType else {
            var isChannel = false
            val data = channels
            val channel = data?.get(position)
            // Only type 1 gives a channel row. Any other type, or a missing entry, gives a header
            // row.
            if (data != null && channel != null && channel.type == 1) isChannel = true
            if (isChannel) channelViewType else headerViewType
            // isChannel 为 true 返回 channelViewType
            // isChannel 为 false 返回 headerViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChannelHolder) {
            holder.bind(channels!![position])
        } else if (holder is ChannelHeaderHolder) {
        } else if (holder is FootHolder) {
            if (showLoading) {
                holder.setLoadingTint(Color.WHITE)
                holder.showLoading()
            } else {
                holder.hideContainer()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            channelViewType -> {
                val itemChannelBinding = ItemChannelBinding.inflate(
                    LayoutInflater.from(activity),
                    parent, false
                )
                ChannelHolder(activity, itemChannelBinding)
            }

            loadingViewType -> {
                val loadingBinding = ItemFootLoadingBinding.inflate(
                    LayoutInflater.from(activity),
                    parent, false
                )
                FootHolder(loadingBinding)
            }

            headerViewType -> {
                LogUtil.d("==ITEM_TYPE_HEADER:")
                val headerBinding = ItemChannelHeaderBinding.inflate(
                    LayoutInflater.from(activity),
                    parent, false
                )
                ChannelHeaderHolder(headerBinding)
            }

            else -> throw NullPointerException()
        }

    fun isDataEmpty(): Boolean {
        // A null list counts as empty.
        return channels?.isEmpty() ?: true
    }

    override fun getItemCount(): Int {
        val size = if (channels == null) 0 else channels!!.size
        // For example, 0 channels give 0 rows and no footer, and 3 channels give 4 rows.
        return if (size > 0) size + 1 else size
    }
}
