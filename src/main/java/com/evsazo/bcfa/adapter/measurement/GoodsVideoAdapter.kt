/*
 * Shows a paged list of MeasurementBean entries as staggered-grid cells followed by one loading
 * footer, using item_measurement rows in VideoListHolder with the goodsId given at construction.
 * Pages arrive through addData, which adopts the first non-empty list and appends later pages into
 * it. clear empties that list but keeps it, so the next page takes the insert path.
 * updateUserStatus edits one entry in place, and setShowLoading picks the footer's state. addData,
 * updateUserStatus and clear lock on the adapter while they touch the list.
 */
package com.evsazo.bcfa.adapter.measurement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.measurement.holder.VideoListHolder
import com.evsazo.lwblibrary.base.adapter.holder.FootHolder
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.databinding.ItemFootLoadingBinding

class GoodsVideoAdapter(activity: Context,private val goodsId:String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context = activity
    private var contentViewType = 0
    private val footViewType = 1
    /**
     * Stays null until the first non-empty page; after that the same list object is kept.
     */
    private var items: MutableList<MeasurementBean>? = null
    private var showLoading = false
    val isDataEmpty: Boolean
        get() = items.isNullOrEmpty()

    /**
     * Sets whether a cell spans every column of a StaggeredGridLayoutManager. With layout params
     * of any other type, nothing changes.
     */
    private fun setFullSpan2(view: View?, isFullSpan: Boolean) {
        if (view != null) {
            val layoutParams = view.layoutParams
            if (layoutParams != null && layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                layoutParams.isFullSpan = isFullSpan
                view.layoutParams = layoutParams
            }
        }
    }

    fun addData(data: MutableList<MeasurementBean>?) {
        synchronized(this) {
            if (data?.isNotEmpty() == true) {
                if (items == null) {
                    // The caller's list becomes the backing list, so later pages are appended into
                    // that same object.
                    items = data
                    notifyDataSetChanged()
                } else {
                    val preSize = items!!.size
                    items!!.addAll(data)
                    try {
                        // After clear, preSize is 0 and no footer was counted, so the rows plus
                        // the footer are inserted: a page of 10 gives 11 positions from 0.
                        // Otherwise only the rows go in before the footer: 20 existing and 10 new
                        // inserts positions 20 to 29.
                        notifyItemRangeInserted(preSize, if (preSize == 0) data.size + 1 else data.size)
                    } catch (e: Exception) {
                        // If the ranged notification throws, a full refresh redraws everything
                        // instead.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    fun setShowLoading(showLoading: Boolean) {
        // Only a real change redraws; the footer reads this flag when it is bound.
        if (this.showLoading != showLoading) {
            this.showLoading = showLoading
            notifyDataSetChanged()
        }
    }

    /**
     * Stops at the first entry whose id equals videoId and copies each non-null flag. praiseNum
     * and collectNum are copied only alongside their like or collect flag, and a redraw happens
     * only if some field was set.
     */
    fun updateUserStatus(userStatus: VideoUserStatusEvent) {
        synchronized(this) {
            var status = false
            if (userStatus.videoId != null && !items.isNullOrEmpty()) {
                for (i in items!!.indices) {
                    val data = items!![i]
                    if (data.id == userStatus.videoId) {
                        if (userStatus.isAttention != null) {
                            data.isAttention = userStatus.isAttention!!
                            status = true
                        }
                        if (userStatus.isLike != null) {
                            data.isLike = (userStatus.isLike)!!.toInt()
                            if (userStatus.praiseNum != null) {
                                data.praiseNum = userStatus.praiseNum!!
                            }
                            status = true
                        }
                        if (userStatus.isCollect != null) {
                            data.isCollect = (userStatus.isCollect)!!.toInt()
                            if (userStatus.collectNum != null) {
                                data.collectNum = userStatus.collectNum!!
                            }
                            status = true
                        }
                        break
                    }
                }
            }
            if (status) {
                notifyDataSetChanged()
            }
        }
    }

    fun clear() {
        synchronized(this) {
            if (items != null) {
                items!!.clear()
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is the footer. With no items the count is 0, so no position gets this
        // type.
        return if (position == itemCount - 1) footViewType else contentViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoListHolder) {
            // Content positions run from 0 to items.size - 1, because the footer takes the one
            // extra position.
            holder.bindData(items!![position])
        }else if (holder is FootHolder) {
            if (showLoading) {
                holder.showLoading()
            } else {
                holder.hideContainer()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == contentViewType) {
            val contentView = LayoutInflater.from(context).inflate(R.layout.item_measurement, parent, false)
            setFullSpan2(contentView,false)
            return VideoListHolder(context, contentView,goodsId)
        } else if (viewType == footViewType) {
            val footBinding = ItemFootLoadingBinding.inflate(LayoutInflater.from(context), parent, false)
            setFullSpan2(footBinding.root, true)
            return FootHolder(footBinding)
        }
        throw NullPointerException()
    }

    override fun getItemCount(): Int {
        var count = items?.size?:0
        // The footer is counted only when there is at least one item: 5 items give 6, and an empty
        // list shows no footer at all.
        if (count > 0) {
            count += 1
        }
        return count
    }


}
