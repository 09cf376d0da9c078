/*
 * Fills the user list of ShareVideoActivity with one VideoShareUserHolder per row. The row count
 * comes from ShareVideoActivity.userCount() rather than from the stored users, so rows and data
 * can differ in number. replaceData swaps the whole list under a lock on the adapter.
 */
package com.evsazo.bcfa.adapter.wallet

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.adapter.wallet.holder.VideoShareUserHolder
import com.evsazo.bcfa.bean.wallet.ShareVideoUserBean
import com.evsazo.bcfa.databinding.ItemShareVideoUserBinding
import com.evsazo.bcfa.member.wallet.ShareVideoActivity

/**
 * 分享视频页面的用户列表
 */
class ShareVideoUserAdapter(private val activity: ShareVideoActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val users: MutableList<ShareVideoUserBean> = ArrayList()

    fun replaceData(data: List<ShareVideoUserBean>?) {
        synchronized(this) {
            // The old users are always dropped first. With null or empty input the list stays
            // empty after this notice.
            users.clear()
            notifyDataSetChanged()

            if (!data.isNullOrEmpty()) {
                users.addAll(data)
                notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoShareUserHolder) {
            // Rows past the end of users are bound with null. For example, with 2 users and a
            // count of 5, positions 2 to 4 get null.
            if (position < users.size) {
                holder.bind(users[position])
            } else {
                holder.bind(null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemShareVideoUserBinding.inflate(LayoutInflater.from(activity), parent, false)
        return VideoShareUserHolder(binding)
    }

    override fun getItemCount(): Int = ShareVideoActivity.userCount()

}
