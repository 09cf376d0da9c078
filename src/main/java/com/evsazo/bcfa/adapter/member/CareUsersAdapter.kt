/*
 * Backs a RecyclerView list of CareUser rows followed by one footer row that shows loading,
 * no-more or nothing. Pages arrive through addUsers, which appends to the held list and announces
 * only the inserted range when it can. Relation changes and footer flags trigger full refreshes.
 * The footer exists only while at least one user is held, and the list-changing methods plus
 * isEmpty synchronize on the adapter instance.
 */
package com.evsazo.bcfa.adapter.member

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.adapter.member.holder.UserCareHolder
import com.evsazo.bcfa.databinding.ItemMemberUserBinding
import com.evsazo.bcfa.member.users.CareUserFragment
import com.evsazo.lwblibrary.base.adapter.holder.FootHolder
import com.evsazo.lwblibrary.bean.user.CareUser
import com.evsazo.lwblibrary.databinding.ItemFootLoadingBinding

/**
 * 关注粉丝列表
 */
class CareUsersAdapter(private val fragment: CareUserFragment): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val userViewType = 2
    private val footViewType = 3
    /**
     * Null until the first non-empty page arrives; that page's list object is kept, so later pages
     * are added into the caller's list.
     */
    private var users: MutableList<CareUser>? = null
    /**
     * Read only when the footer is bound, where loading takes precedence over noMore.
     */
    private var noMore = false
    private var loading = false


    /**
     * Null or empty pages are ignored. A page added to an empty held list (for example after
     * clear) is announced with one extra item because the footer appears with the rows: clearing,
     * then adding 10 users, notifies 11 items inserted at 0, matching itemCount going from 0 to
     * 11. Adding 5 to 10 users notifies 5 at position 10, and the footer moves from 10 to 15.
     */
    fun addUsers(data: MutableList<CareUser>?) {
        synchronized(this) {
            if (!data.isNullOrEmpty()) {
                if (users == null) {
                    users = data
                    notifyDataSetChanged()
                } else {
                    val positionStart = users!!.size
                    users!!.addAll(data)
                    // If the range notification throws, a full refresh is used instead.
                    try {
                        notifyItemRangeInserted(positionStart, if (positionStart == 0) data.size + 1 else data.size)
                    } catch (ex: Exception) {
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * True for a null list as well as an empty one.
     */
    fun isEmpty() = synchronized(this) {
        if (!users.isNullOrEmpty()) {
            false
        } else {
            true
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    fun updateFriendRelation(userId: String, isAttention: Int) {
        synchronized(this) {
            var hasUpdate = false
            if (!users.isNullOrEmpty()) {
                for (i in 0 until users!!.size) {
                    val eventUser = users!![i]
                    val itemUserId = eventUser.userId
                    if (itemUserId == userId) {
                        val fRelation = eventUser.friendRelation
                        hasUpdate = if (fRelation != null) {
                            if (fRelation != isAttention) {
                                eventUser.friendRelation = isAttention
                                true
                            } else {
                                false
                            }
                        } else {
                            eventUser.friendRelation = isAttention
                            true
                        }
                        break
                    }
                }
            }
            if (hasUpdate) {
                notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFootState(loading: Boolean, noMore: Boolean) {
        this.noMore = noMore
        this.loading = loading
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetFootState() {
        noMore = false
        loading = false
        notifyDataSetChanged()
    }



    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        synchronized(this) {
            if (users != null) {
                users!!.clear()
                notifyDataSetChanged()
            }
        }
    }
    /**
     * The footer adds one slot after the users; with no users there is no footer.
     */
    override fun getItemCount(): Int {
        val size = users?.size ?: 0
        return if (size>0){
            size+1
        }else{
            0
        }
    }

    /**
     * Every position before the footer maps one-to-one to an index in users.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            footViewType
        } else {
            userViewType
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserCareHolder) {
            holder.bind(users!![position])
        } else if (holder is FootHolder) {
            if (loading) {
                holder.showLoading()
            } else if (noMore) {
                holder.showNoMore()
            } else {
                holder.hideContainer()
            }
        }
    }

    /**
     * Only the two view types returned by getItemViewType produce a holder; any other value makes
     * the final !! throw.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder:RecyclerView.ViewHolder? = null

        if (viewType == userViewType) {
            val binding = ItemMemberUserBinding.inflate(
                LayoutInflater.from(fragment.requireContext()),
                parent,
                false
            )
            holder = UserCareHolder(fragment,this@CareUsersAdapter,binding)
        } else if (viewType == footViewType) {
            val binding = ItemFootLoadingBinding.inflate(
                LayoutInflater.from(fragment.requireContext()),
                parent,
                false
            )
            holder = FootHolder(binding)
        }
        return holder!!
    }

    fun getFragment(): CareUserFragment {
        return fragment
    }


}
