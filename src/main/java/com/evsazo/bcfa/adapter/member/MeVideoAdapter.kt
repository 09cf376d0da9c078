/*
 * Drives a staggered-grid list of a user's MeasurementBean video items, followed by trailing rows
 * whose number depends on the hosting fragment. On the MINE tab with isSelfOrSameUser false, the
 * list ends with a footer and then an update-request row; in every other case it ends with the
 * footer alone. getItemCount and getItemViewType both query the fragment on every call, so their
 * answers stay tied to its current state. Pages arrive via addMeasurements, status changes via
 * updateUserStatus and the footer spinner via setLoading, and the list-changing methods lock on
 * the adapter.
 */
package com.evsazo.bcfa.adapter.member

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.member.holder.MeVideoHolder
import com.evsazo.bcfa.adapter.member.holder.MeVideoPublishHolder
import com.evsazo.bcfa.adapter.member.holder.MeVideoUpdateHolder
import com.evsazo.bcfa.view.frag.member.MeVideoFragment
import com.evsazo.lwblibrary.base.adapter.holder.FootHolder
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.databinding.ItemFootLoadingBinding

class MeVideoAdapter(private val fragment: MeVideoFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val itemViewType = 0
    private val updateViewType = 1
    private val publishViewType = 2
    private val footViewType = 3

    private var loading = false
    /**
     * Null until the first non-empty page; that page's list object is kept, and later pages are
     * added into it.
     */
    private var measurements: MutableList<MeasurementBean>? = null

    /**
     * Acts only when the view's layout params are StaggeredGridLayoutManager.LayoutParams, which
     * they are when inflated against a RecyclerView using that layout manager; otherwise it
     * returns without change. A full-span row stretches across all columns instead of taking one.
     */
    private fun setFullSpan4(itemView: View?, isFullSpan: Boolean) {
        if (null == itemView) {
            return
        }
        val lp = itemView.layoutParams ?: return
        if (lp !is StaggeredGridLayoutManager.LayoutParams) {
            return
        }
        lp.isFullSpan = isFullSpan
        itemView.layoutParams = lp
    }


    /**
     * When the held list is empty (for example after clear), a full refresh is issued because the
     * footer, and possibly the update row, appear along with the rows. Otherwise only the new
     * range is announced: with 6 videos and a footer, adding 4 inserts positions 6 to 9, and the
     * footer moves from 6 to 10.
     */
    fun addMeasurements(data: MutableList<MeasurementBean>?) {
        synchronized(this) {
            if (!data.isNullOrEmpty()) {
                if (measurements == null) {
                    measurements = data
                    notifyDataSetChanged()
                } else {
                    val positionStart = measurements!!.size
                    measurements!!.addAll(data)
                    // A failing range notification falls back to a full refresh.
                    try {
                        if (positionStart == 0) notifyDataSetChanged()
                        else notifyItemRangeInserted(positionStart, data.size)
                    } catch (ex: Exception) {
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setLoading(loading: Boolean) {
        if (this.loading != loading){
            this.loading = loading
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateUserStatus(event: VideoUserStatusEvent) {
        synchronized(this) {
            var hasUpdate = false

            if (event.videoId != null) {
                if (!measurements.isNullOrEmpty()) {
                    val size = measurements!!.size
                    for (i in 0 until size) {
                        val mea = measurements!![i]
                        val videoId = mea.id
                        if (videoId == event.videoId?.toInt() ) {
                            if (event.isAttention != null) {
                                hasUpdate = true
                                mea.isAttention = event.isAttention!!
                            }
                            if (event.isLike != null) {
                                hasUpdate = true
                                mea.isLike = event.isLike!!.toInt()
                                if (event.praiseNum != null){
                                    mea.praiseNum = event.praiseNum!!.toInt()
                                }
                            }
                            if (event.isCollect != null) {
                                hasUpdate = true
                                mea.isCollect = event.isCollect!!.toInt()
                                if (event.collectNum != null){
                                    mea.collectNum = event.collectNum!!.toInt()
                                }
                            }
                            break
                        }
                    }
                }
            }
            if (event.userId != null) {
                if (!measurements.isNullOrEmpty()) {
                    val size = measurements!!.size
                    for (i in 0 until size) {
                        val mea = measurements!![i]
                        val userId = mea.userId.toString()
                        if (userId == event.userId) {
                            if (event.isAttention != null) {
                                hasUpdate = true
                                mea.isAttention = event.isAttention!!
                            }
                            break
                        }
                    }
                }
            }

            if (hasUpdate) {
                this.notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns true when the list is null or empty, and false when it holds any item.
     */
    fun hasMeasurements(): Boolean {
        if (!measurements.isNullOrEmpty()) {
            return false
        }
        return true
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        synchronized(this) {
            if (measurements != null) {
                measurements!!.clear()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * On the MINE tab with 4 videos, the count is 6 (4 videos, footer, update row) when
     * isSelfOrSameUser is false, and 5 when it is true. With no videos, every tab gives 0, so
     * neither the footer nor the update row is shown.
     */
    override fun getItemCount(): Int {
        val size = measurements?.size ?: 0
        if (fragment.getTabType() == MeVideoFragment.TYPE.MINE) {
            if (!fragment.isSelfOrSameUser()) {
                return if (size > 0) {
                    size + 2
                } else {
                    0
                }
            }
            if (size <=0){
                return 0
            }
        }else if (size <=0){
            return 0
        }
        return size + 1
    }

    /**
     * Positions before the trailing rows map one-to-one to list indices. With 4 videos on MINE and
     * isSelfOrSameUser false, positions 0 to 3 are items, 4 is the footer and 5 is the update row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (fragment.getTabType() == MeVideoFragment.TYPE.MINE) {
            if (fragment.isSelfOrSameUser()) {
                if (position == itemCount - 1) {
                    footViewType
                } else {
                    itemViewType
                }
            } else {
                if (position == itemCount - 1) {
                    updateViewType
                } else if (position == itemCount - 2) {
                    footViewType
                } else {
                    itemViewType
                }
            }
        } else {
            if (position == itemCount - 1) {
                footViewType
            } else {
                itemViewType
            }
        }
    }

    /**
     * Only item rows and the footer receive data here; other holders are left as created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MeVideoHolder) {
            holder.bind(measurements!![position])
        } else if (holder is FootHolder) {
            if (loading) {
                holder.showLoading()
            } else {
                holder.hideContainer()
            }
        }
    }

    /**
     * Item and publish rows take one column, while the footer and update row span the full width.
     * A view type without a branch makes the final !! throw.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null

        if (viewType == itemViewType) {
            val view = LayoutInflater.from(fragment.requireContext())
                .inflate(R.layout.item_measurement_user_center, parent, false)
            setFullSpan4(view,false)
            holder = MeVideoHolder(fragment, view)
        } else if (viewType == publishViewType) {
            val view = LayoutInflater.from(fragment.requireContext())
                .inflate(R.layout.item_measurement_publish, parent, false)
            setFullSpan4(view,false)
            holder = MeVideoPublishHolder(fragment, view)
        } else if (viewType == footViewType) {
            val binding = ItemFootLoadingBinding.inflate(
                LayoutInflater.from(fragment.requireContext()),
                parent,
                false
            )
            setFullSpan4(binding.root,true)
            holder = FootHolder(binding)
        } else if (viewType == updateViewType) {
            val view = LayoutInflater.from(fragment.requireContext())
                .inflate(R.layout.item_measurement_req_update, parent, false)
            setFullSpan4(view,true)
            holder = MeVideoUpdateHolder(fragment, view)
        }
        return (holder)!!
    }


}
