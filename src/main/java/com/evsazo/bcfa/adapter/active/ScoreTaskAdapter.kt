/*
 * Lists score tasks for ScoreCenterActivity in a RecyclerView that can be folded down to its first
 * collapsedCount rows. appendTasks adds to the list, setTasks replaces it and clear empties it,
 * each under the adapter's lock and followed by a notify. toggleCollapsed flips the flag and
 * refreshes everything, and getItemCount reads the flag on every call to pick the visible count.
 */
package com.evsazo.bcfa.adapter.active

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.active.ScoreCenterActivity
import com.evsazo.bcfa.adapter.active.holder.ScoreTaskHolder
import com.evsazo.bcfa.bean.active.ScoreTaskBean
import com.evsazo.bcfa.databinding.ItemScoreTaskBinding
import kotlin.math.min

class ScoreTaskAdapter(private val activity: ScoreCenterActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the number of rows shown while collapsed; getItemCount reads it on every call.
     */
    var collapsedCount = 6
    var collapsed = true

    private var tasks: MutableList<ScoreTaskBean>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun appendTasks(data: MutableList<ScoreTaskBean>?) {
        synchronized(this@ScoreTaskAdapter) {
            if (data != null && data.isNotEmpty()) {
                if (tasks == null) {
                    tasks = data
                    notifyDataSetChanged()
                } else {
                    val positionStart = tasks!!.size
                    tasks!!.addAll(data)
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
    fun setTasks(data: MutableList<ScoreTaskBean>?) {
        synchronized(this@ScoreTaskAdapter) {
            // Unlike appendTasks, this replaces the list even when the input is null or empty,
            // which leaves 0 rows.
            tasks = data
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun toggleCollapsed() {
        collapsed = !collapsed
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        synchronized(this@ScoreTaskAdapter) {
            if (tasks != null) {
                tasks!!.clear()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * With 10 tasks, collapsed gives min(10, 6) = 6 and expanded gives 10; with 4 tasks, both give
     * 4.
     */
    override fun getItemCount(): Int {
        val total = tasks?.size ?: 0
        return if (collapsed) {
            min(total, collapsedCount)
        } else {
            total
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ScoreTaskHolder) {
            // Bound positions stay under the visible count, which never exceeds the list size, so
            // the index is used directly.
            val scoreTaskBean = tasks!![position]
            holder.bindTask(scoreTaskBean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemScoreTaskBinding.inflate(LayoutInflater.from(activity), parent, false)
        return ScoreTaskHolder(activity, binding)
    }

    fun isTasksEmpty(): Boolean = tasks.isNullOrEmpty()
}
