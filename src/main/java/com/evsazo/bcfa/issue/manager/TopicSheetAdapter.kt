/*
 * Lists topics, inflating one row layout per item and handing it to a TopicSheetHolder along with
 * this adapter, the activity and the select listener. The list stays null until setData, so the
 * count is 0 until then, and binding reads it with !!.
 */
package com.evsazo.bcfa.issue.manager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.callback2.TopicSelectListener
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.topic.TopicBean

class TopicSheetAdapter(val activity: AppCompatActivity,
                        val listener: TopicSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var topics: List<TopicBean>? = null

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setData(list: List<TopicBean>) {
        topics = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TopicSheetHolder).bind(topics!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_publish_topic, parent, false)
        return TopicSheetHolder(this, activity, view, listener)
    }

    override fun getItemCount(): Int = topics?.size ?: 0
}
