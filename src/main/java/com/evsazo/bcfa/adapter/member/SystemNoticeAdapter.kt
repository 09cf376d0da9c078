/*
 * Feeds a paged list of system notices to a RecyclerView and adds one footer row after the last
 * notice that shows loading, no-more or nothing. Pages arrive through addNotices, which appends
 * under a lock on the adapter and reports the insert. The footer's look comes from the loading and
 * noMore flags that setFootState sets. updateFriendRelation rewrites the relation on notices from
 * a single sender and then redraws. With no notices the list shows no rows, not even the footer.
 */
package com.evsazo.bcfa.adapter.member

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.evsazo.bcfa.adapter.member.holder.SystemNoticeHolder
import com.evsazo.bcfa.databinding.ItemSystemNoticeBinding
import com.evsazo.bcfa.member.users.SystemNoticeActivity
import com.evsazo.lwblibrary.base.adapter.holder.FootHolder
import com.evsazo.lwblibrary.bean.user.SystemNotice
import com.evsazo.lwblibrary.databinding.ItemFootLoadingBinding

class SystemNoticeAdapter(val activity: SystemNoticeActivity) :
    RecyclerView.Adapter<ViewHolder>() {

    /**
     * Stays null until the first non-empty page arrives. After that it is the same list object,
     * which is appended to and cleared in place.
     */
    private var notices: MutableList<SystemNotice>? = null
    private var noMore = false
    private var loading = false

    fun addNotices(data: List<SystemNotice>?) {
        synchronized(this) {
            if (!data.isNullOrEmpty()) {
                notices?.let { newData ->
                    val startPosition = newData.size
                    newData.addAll(data)
                    try {
                        // The first page also brings the footer into view, because the count jumps
                        // from 0 to size+1. With 10 notices the insert covers positions 0 to 10,
                        // which is eleven rows. Later pages report only their own rows.
                        notifyItemRangeInserted(startPosition,if (startPosition == 0) data.size + 1 else data.size)
                    }catch (e: Exception){
                        notifyDataSetChanged()
                    }
                }?:let {
                    // The first list is kept as is, not copied. It must be mutable at runtime,
                    // since later pages and clear change it in place.
                    notices = data as MutableList<SystemNotice>
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun isEmpty(): Boolean = synchronized(this) {
        notices?.run { if (size > 0) false else true } ?: true
    }

    fun updateFriendRelation(userId:String,isAttention: Int) = synchronized(this) {
        var hasModifyItem = false
        notices?.run {
            if(size > 0) {
                for(notice in this){
                    // Only notices with exactly one sender whose id matches are changed, and only
                    // when the stored relation is unset or different. A repeat call with the same
                    // value changes nothing and causes no redraw.
                    if(notice.senderIdList.size == 1 && notice.senderIdList[0] == userId && (null == notice.friendRelation || notice.friendRelation != isAttention)){
                        notice.friendRelation = isAttention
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
            // Does nothing while no list has been set. Otherwise the emptied list drops
            // getItemCount to 0, which hides the footer too.
            notices?.run {
                clear()
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always the footer. Every earlier position is the notice at the same
        // index.
        return if (position == itemCount - 1) TYPE_FOOT else TYPE_ITEM
    }

    private val TYPE_ITEM = 2
    private val TYPE_FOOT = 3
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is SystemNoticeHolder) {
            holder.bind(notices!![position])
        } else if (holder is FootHolder) {
            // Loading is checked first, so it wins when both flags are set. With neither flag set,
            // the footer's container is hidden.
            when {
                loading -> holder.showLoading()
                noMore -> holder.showNoMore()
                else -> holder.hideContainer()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == TYPE_ITEM) {
            val itemViewBinding: ItemSystemNoticeBinding =
                ItemSystemNoticeBinding.inflate(
                    LayoutInflater.from(activity),
                    parent,
                    false
                )
            return SystemNoticeHolder(activity,this, itemViewBinding)
        } else if (viewType == TYPE_FOOT) {
            val footBinding = ItemFootLoadingBinding.inflate(LayoutInflater.from(activity),parent,false)
            return FootHolder(footBinding)
        }
        throw null!!
    }

    override fun getItemCount(): Int {
        val size = notices?.run {
            size
        }?:0
        // The footer counts only when at least one notice exists: 5 notices give 6 rows and 0 give
        // 0.
        return if (size > 0) {
            size + 1
        } else 0
    }

    /**
     * With both flags false the footer binds to its hidden state.
     */
    fun resetFootState() {
        setFootState(false, false)
    }
}
