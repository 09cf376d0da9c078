/*
 * Backs a list of video rows with MeasurementBean items and reports one extra trailing position
 * after the last bean, which is never bound. Pages arrive through appendData, status changes
 * through updateVideoStatus, and clear empties the list, with all three locking on the adapter. On
 * each bind the bean's video is queued with the PreloadManager under its position before the
 * holder binds the bean.
 */
package com.evsazo.bcfa.adapter.measurement

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.measurement.holder.NewVideoHolder
import com.evsazo.bcfa.measurement.NewVideoListFragment
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.cache.PreloadManager

class NewVideoAdapter(private val fragment: NewVideoListFragment, private val preloadManager: PreloadManager)
    : RecyclerView.Adapter<NewVideoHolder>() {

    /**
     * This stays null until the first non-empty page arrives. After that it holds the caller's own
     * list object, so later appends add to that list.
     */
    private var data: MutableList<MeasurementBean>? = null
    private var loading = false


    fun appendData(list: MutableList<MeasurementBean>?) {
        synchronized(this) {
            if (list != null && list.isNotEmpty()) {
                val sizeBefore = if (data == null) 0 else data!!.size
                if (null == data) {
                    data = list
                    notifyDataSetChanged()
                } else {
                    data!!.addAll(list)
                    try {
                        // getItemCount is 0 for an empty list and size+1 otherwise, so an insert
                        // into an empty list also counts the trailing position. With sizeBefore 0
                        // and 3 beans, 4 positions are inserted at 0. With sizeBefore 5 and 3
                        // beans, 3 are inserted at 5 and the trailing position moves from 5 to 8.
                        notifyItemRangeInserted(sizeBefore, if (sizeBefore == 0) list.size + 1 else list.size)
                    } catch (e: Exception) {
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Unlike isDataEmpty, this is also true when the first bean reports isEmpty(), and the holder
     * renders such a bean invisible.
     */
    val isListEmpty: Boolean
        get() = data == null || data!!.isEmpty() || data!![0].isEmpty()

    override fun onBindViewHolder(holder: NewVideoHolder, position: Int) {
        // The trailing extra position (position == data.size) fails this check, so it gets no
        // preload task and no bind.
        if (position < data!!.size) {
            preloadManager!!.addPreloadTask(data!![position].video, position)
            holder.bind(data!![position])
        }
    }

    /**
     * Only an actual change of the flag triggers a full rebind.
     */
    fun setLoading(loading: Boolean) {
        if (this.loading != loading) {
            this.loading = loading
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewVideoHolder {
        val itemView = LayoutInflater.from(fragment.requireContext())
            .inflate(R.layout.item_new_entertaiment, parent, false)
        return NewVideoHolder(fragment, itemView)
    }

    fun updateVideoStatus(videoUserStatusEvent: VideoUserStatusEvent) {
        var notifyChanged = false
        synchronized(this) {
            // Only the first bean whose id matches is updated, and each non-null field in the
            // event is copied onto it. praiseNum is considered only when isLike is present, and
            // collectNum only when isCollect is present. If an event carries no flags, nothing
            // changes and no refresh happens.
            if (videoUserStatusEvent.videoId != null && null != data && data!!.isNotEmpty()) {
                val _size = data!!.size
                var i = 0
                while (i < _size) {
                    val measurementBean = data!![i]
                    if (measurementBean.id == videoUserStatusEvent.videoId) {
                        if (videoUserStatusEvent.isAttention != null) {
                            measurementBean.isAttention = videoUserStatusEvent.isAttention!!
                            notifyChanged = true
                        }
                        if (videoUserStatusEvent.isLike != null) {
                            measurementBean.isLike = videoUserStatusEvent.isLike!!.toInt()
                            if (videoUserStatusEvent.praiseNum != null) {
                                measurementBean.praiseNum = videoUserStatusEvent.praiseNum!!
                            }
                            notifyChanged = true
                        }
                        if (videoUserStatusEvent.isCollect != null) {
                            measurementBean.isCollect = videoUserStatusEvent.isCollect!!.toInt()
                            if (videoUserStatusEvent.collectNum != null) {
                                measurementBean.collectNum = videoUserStatusEvent.collectNum!!
                            }
                            notifyChanged = true
                        }
                        break
                    }
                    i++
                }
            }
            if (notifyChanged) notifyDataSetChanged()
        }
    }

    fun clear() {
        synchronized(this) {
            if (null != data) {
                // The list object is kept, so data stays non-null and the next appendData takes
                // the insert path with sizeBefore 0.
                data!!.clear()
                notifyDataSetChanged()
            }
        }
    }

    fun isDataEmpty(): Boolean = data == null || data!!.isEmpty()

    override fun getItemCount(): Int {
        val size = data?.size ?: 0
        // For example, 4 beans give 5 positions, while an empty or null list gives 0.
        return if (size > 0) size + 1/*+1：列表末尾多出一项*/ else size
    }
}
