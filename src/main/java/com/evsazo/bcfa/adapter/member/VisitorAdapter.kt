/*
 * Feeds a paged list of visitors to a RecyclerView, with a header row at position 0 and a loading
 * or no-more footer after the last visitor. Pages are appended through addVisitors under a lock on
 * the adapter. setFootState sets the flags the footer shows, and updateAttention rewrites the
 * follow state on matching visitors before a full redraw. The header holder gets the activity and
 * this adapter when it is created and is never bound here. With no visitors the list shows no
 * rows, header and footer included.
 */
package com.evsazo.bcfa.adapter.member

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.evsazo.bcfa.adapter.member.holder.UserVisitorHeaderHolder
import com.evsazo.bcfa.adapter.member.holder.UserVisitorHolder
import com.evsazo.bcfa.databinding.ItemVisitorUserBinding
import com.evsazo.bcfa.databinding.ItemVisitorsHeadBinding
import com.evsazo.bcfa.member.users.VisitorActivity
import com.evsazo.lwblibrary.base.adapter.holder.FootHolder
import com.evsazo.lwblibrary.bean.user.VisitorUser
import com.evsazo.lwblibrary.databinding.ItemFootLoadingBinding

class VisitorAdapter(val activity: VisitorActivity) :
    RecyclerView.Adapter<ViewHolder>() {

    /**
     * Stays null until the first non-empty page. After that, this same list object is appended to
     * and cleared in place.
     */
    private var visitors: MutableList<VisitorUser>? = null
    private var noMore = false
    private var loading = false

    fun addVisitors(data: List<VisitorUser>?) {
        synchronized(this) {
            if (!data.isNullOrEmpty()) {
                visitors?.let { newData ->
                    val startPosition = newData.size
                    newData.addAll(data)
                    try {
                        // On the first page the count jumps from 0 to size+2, so the insert covers
                        // the header, every visitor and the footer. For example, 10 visitors give
                        // positions 0 to 11, which is twelve rows.
                        notifyItemRangeInserted(startPosition,if (startPosition == 0) data.size + 2 else data.size)
                    }catch (e: Exception){
                        notifyDataSetChanged()
                    }
                }?:let {
                    // The first list is stored without a copy. It must be mutable at runtime,
                    // because later pages and clear modify it.
                    visitors = data as MutableList<VisitorUser>
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun isEmpty(): Boolean = synchronized(this) {
        visitors?.run { if (size > 0) false else true } ?: true
    }

    fun updateAttention(userId:String,isAttention: Int) = synchronized(this) {
        var hasModifyItem = false
        visitors?.run {
            if(size > 0) {
                for(visitor in this){
                    // Every visitor with this id is updated, but only where the stored value is
                    // unset or different. A call that changes nothing skips the redraw.
                    if(visitor.visitorId == userId && (null == visitor.isAttention || visitor.isAttention != isAttention)){
                        visitor.isAttention = isAttention
                        hasModifyItem = true
                    }
                }
            }
        }
        if(hasModifyItem){
            notifyDataSetChanged()
        }
    }

    fun setFootState(isLoading: Boolean, isNoMore: Boolean) {
        this.loading = isLoading
        this.noMore = isNoMore
        notifyDataSetChanged()
    }

    fun clear() {
        synchronized(this) {
            // Before the first page there is no list and nothing happens. After clearing,
            // getItemCount returns 0, so the header and footer vanish as well.
            visitors?.run {
                clear()
                notifyDataSetChanged()
            }
        }
    }

    private val TYPE_HEADER = 1
    override fun getItemViewType(position: Int): Int {
        // Position 0 is the header and the last position is the footer. Positions in between are
        // visitors shifted by one: with 3 visitors the count is 5, positions 1 to 3 are visitors
        // and position 4 is the footer.
        if (position == 0) {
            return TYPE_HEADER
        } else if (position == itemCount - 1) {
            return TYPE_FOOT
        }
        return TYPE_ITEM
    }

    private val TYPE_ITEM = 2
    private val TYPE_FOOT = 3
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is UserVisitorHolder) {
            // The header takes position 0, so a visitor row at position p shows the visitor at
            // index p-1.
            holder.bind(visitors!![position - 1])
        } else if (holder is FootHolder) {
            // Loading is checked before noMore, so it wins when both are true. With neither flag
            // set, the footer's container is hidden.
            when {
                loading -> holder.showLoading()
                noMore -> holder.showNoMore()
                else -> holder.hideContainer()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == TYPE_HEADER) {
            val binding: ItemVisitorsHeadBinding =
                ItemVisitorsHeadBinding.inflate(
                    LayoutInflater.from(activity),
                    parent,
                    false
                )
            // The header holder is created with the activity and the adapter, and onBindViewHolder
            // gives it no data.
            return UserVisitorHeaderHolder(activity,this,binding)
        }
        else if (viewType == TYPE_ITEM) {
            val binding: ItemVisitorUserBinding =
                ItemVisitorUserBinding.inflate(
                    LayoutInflater.from(activity),
                    parent,
                    false
                )
            return UserVisitorHolder(activity,this, binding)
        } else if (viewType == TYPE_FOOT) {
            val footBinding = ItemFootLoadingBinding.inflate(LayoutInflater.from(activity),parent,false)
            return FootHolder(footBinding)
        }
        throw null!!
    }

    override fun getItemCount(): Int {
        val size = visitors?.run {
            size
        }?:0
        // The two extra rows are the header and the footer. Both appear only when at least one
        // visitor exists: 4 visitors give 6 rows and none give 0.
        return if (size > 0) {
            size + 2
        } else 0
    }

    /**
     * Clearing both flags makes the footer bind to its hidden state on the full redraw.
     */
    fun resetFootState() {
        setFootState(false, false)
    }
}
