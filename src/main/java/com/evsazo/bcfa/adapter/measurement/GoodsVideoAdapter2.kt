/*
 * Backs a paged staggered-grid list of MeasurementBean entries using item_measurement3 rows in
 * VideoListHolder2, which also receives each row's position and the goodsId. One loading footer
 * follows the entries. addData adopts the first non-empty page as the backing list and appends
 * later pages into it, and clear empties that list without dropping it. updateUserStatus patches
 * one matching entry when a status event arrives, and setShowLoading switches the footer between
 * loading and hidden. Changes to the list happen inside synchronized(this) in addData,
 * updateUserStatus and clear.
 */
package com.evsazo.bcfa.adapter.measurement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.measurement.holder.VideoListHolder2
import com.evsazo.lwblibrary.base.adapter.holder.FootHolder
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.databinding.ItemFootLoadingBinding

class GoodsVideoAdapter2(activity: Context,private val goodsId:String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context = activity
    private var contentViewType = 0
    private val footViewType = 1
    /**
     * Null until the first non-empty page. clear leaves an empty but non-null list.
     */
    private var items: MutableList<MeasurementBean>? = null
    private var showLoading = false
    val isDataEmpty: Boolean
        get() = items.isNullOrEmpty()

    /**
     * Applies isFullSpan only when the view already carries StaggeredGridLayoutManager params;
     * otherwise the call has no effect.
     */
    private fun setFullSpan3(view: View?, isFullSpan: Boolean) {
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
                    // The adapter keeps the caller's list itself, so later addData calls append
                    // into it.
                    items = data
                    notifyDataSetChanged()
                } else {
                    val preSize = items!!.size
                    items!!.addAll(data)
                    try {
                        // An empty but non-null list had no footer counted, so the footer is
                        // inserted with the rows: 8 new rows give a range of 9 at 0. A non-empty
                        // list of 12 with 8 new rows inserts 8 at position 12, ahead of the
                        // footer.
                        notifyItemRangeInserted(preSize, if (preSize == 0) data.size + 1 else data.size)
                    } catch (e: Exception) {
                        // A full refresh is used if the ranged insert throws.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    fun setShowLoading(showLoading: Boolean) {
        // Redraws only when the flag actually flips; onBindViewHolder reads it for the footer.
        if (this.showLoading != showLoading) {
            this.showLoading = showLoading
            notifyDataSetChanged()
        }
    }

    /**
     * The first entry whose id matches videoId takes every non-null flag from the event. The
     * counts are copied only together with their flag, and nothing redraws unless a field changed.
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
        // Only the final position is the footer; an empty list has count 0 and thus no footer.
        return if (position == itemCount - 1) footViewType else contentViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoListHolder2) {
            // The position is passed along with the entry; content positions stop before the
            // footer index.
            holder.bindData(items!![position],position)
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
            val contentView = LayoutInflater.from(context).inflate(R.layout.item_measurement3, parent, false)
            setFullSpan3(contentView,false)
            return VideoListHolder2(context, contentView,goodsId)
        } else if (viewType == footViewType) {
            val footBinding = ItemFootLoadingBinding.inflate(LayoutInflater.from(context), parent, false)
            setFullSpan3(footBinding.root, true)
            return FootHolder(footBinding)
        }
        throw NullPointerException()
    }

    override fun getItemCount(): Int {
        var count = items?.size?:0
        // One extra position for the footer when any items exist: 3 items give 4, and 0 items give
        // 0.
        if (count > 0) {
            count += 1
        }
        return count
    }


}
