/*
 * Lists the user's topic submissions with a trailing footer row whose loading indicator is
 * switched by setShowLoading. Data flows much like the topics adapter: addData takes the first
 * page, or replaces an empty list, and appends later pages, while clear empties the list.
 * getItemCount adds one footer slot only when records exist, and getItemViewType marks the last
 * position as that footer, so record positions 0 to size-1 map straight to the list.
 */
package com.evsazo.bcfa.adapter.topics

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.adapter.topics.holder.TopicsRecordHolder
import com.evsazo.bcfa.bean.topic.TopicRecordBean
import com.evsazo.bcfa.databinding.ItemTopicsRecordBinding
import com.evsazo.bcfa.topic.TopicsRecordActivity
import com.evsazo.lwblibrary.base.adapter.holder.FootHolder
import com.evsazo.lwblibrary.databinding.ItemFootLoadingBinding

class TopicsRecordAdapter(private val activity: TopicsRecordActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemViewType: Int = 0
    private val footViewType: Int = 1
    private var records: MutableList<TopicRecordBean>? = null
    /**
     * Read when the footer binds: true shows the loading view, and false hides the footer
     * container.
     */
    private var showLoading = false

    fun addData(data: MutableList<TopicRecordBean>?) {
        synchronized(this) {
            if (data.isNullOrEmpty()) return
            val local = records
            // An existing but empty list, such as one left by clear, is replaced by the incoming
            // page rather than appended to.
            if (null == local || local.isEmpty()) {
                records = data
                notifyDataSetChanged()
            } else {
                val oldSize = local.size
                records?.addAll(data)
                try {
                    notifyItemRangeInserted(oldSize, data.size)
                } catch (e: Exception) {
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Rebinds every row, including the footer, so FootHolder picks up the new loading state.
     */
    fun setShowLoading(loading: Boolean) {
        this.showLoading = loading
        notifyDataSetChanged()
    }

    fun clear() {
        synchronized(this) {
            val local: MutableList<TopicRecordBean>? = records ?: return
            local?.clear()
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 records itemCount is 4, so position 3 is the footer and positions 0 to 2 are
        // records; with no records itemCount is 0 and no view type is asked for.
        return if (position == itemCount - 1) footViewType else itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TopicsRecordHolder -> {
                holder.bind(records!![position])
            }
            is FootHolder -> {
                if (showLoading) {
                    holder.showLoading()
                } else {
                    holder.hideContainer()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            itemViewType -> {
                val binding = ItemTopicsRecordBinding.inflate(LayoutInflater.from(activity), parent, false)
                return TopicsRecordHolder(activity, binding)
            }
            footViewType -> {
                val binding = ItemFootLoadingBinding.inflate(LayoutInflater.from(activity), parent, false)
                return FootHolder(binding)
            }
        }
        return null!!
    }

    fun isEmpty(): Boolean {
        return records?.isEmpty() ?: true
    }

    override fun getItemCount(): Int {
        val count = records?.size ?: 0
        // The footer appears only after at least one record, so 5 records give 6 rows and 0
        // records give 0 rows.
        return if (count > 0) {
            count + 1
        } else {
            count
        }
    }
}
