/*
 * Feeds a RecyclerView with topic rows, binding each TopicBean into a TopicsHolder inflated from
 * ItemTopicsBinding. Callers append pages with addData or empty the list with clear. The list
 * starts as null, takes the first non-empty page, and then grows in place, so getItemCount and
 * isEmpty treat null as zero items.
 */
package com.evsazo.bcfa.adapter.topics

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.adapter.topics.holder.TopicsHolder
import com.evsazo.bcfa.bean.topic.TopicBean
import com.evsazo.bcfa.databinding.ItemTopicsBinding

class TopicsAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var topics: MutableList<TopicBean>? = null

    fun addData(data: MutableList<TopicBean>?) {
        synchronized(this) {
            if (data.isNullOrEmpty()) return
            val local = topics
            if (null == local) {
                // The caller's list object is kept as it is, so later appends also grow that same
                // list.
                topics = data
                notifyDataSetChanged()
            } else {
                val oldSize = local.size
                topics?.addAll(data)
                // If the range notification throws, a full refresh is issued instead.
                try {
                    notifyItemRangeInserted(oldSize, data.size)
                } catch (e: Exception) {
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun clear() {
        synchronized(this) {
            // Returns early if nothing was ever added; otherwise the same list is emptied, so the
            // next addData takes the append branch with oldSize 0.
            val local: MutableList<TopicBean>? = topics ?: return
            local?.clear()
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TopicsHolder -> {
                // The non-null assertion holds because getItemCount returns 0 while topics is
                // null, so no bind happens then.
                holder.bind(topics!![position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ItemTopicsBinding = ItemTopicsBinding.inflate(LayoutInflater.from(activity), parent, false)
        return TopicsHolder(activity, binding)
    }

    fun isEmpty(): Boolean {
        return topics?.isEmpty() ?: true
    }

    override fun getItemCount(): Int {
        return topics?.size ?: 0
    }
}
