/*
 * Binds a ReductionBean into one row of the friend reduction list through view binding, showing
 * the avatar, a display name and a formatted time.
 */
package com.evsazo.bcfa.adapter.member.holder

import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.bean.member.ReductionBean
import com.evsazo.bcfa.databinding.ItemFriendReductionBinding
import com.evsazo.bcfa.member.FriendReductionActivity
import java.text.SimpleDateFormat
import java.util.Date

class ReductionHolder(
    private val activity: FriendReductionActivity,
    private val binding: ItemFriendReductionBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(bean: ReductionBean) {
        binding.ivUser.disableDefaultPlaceholder()
        binding.ivUser.setImage(bean.headImg)

        // Falls back to tel when nickname is null or empty.
        binding.tvTel.text = if (bean.nickname.isNullOrEmpty()) bean.tel else bean.nickname
        // A null or zero time shows blank. Any positive millisecond value is formatted in the
        // device's default locale and time zone.
        if ((bean.time ?: 0L) > 0L) {
            binding.tvTime.text = SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(Date(bean.time!!))
        } else {
            binding.tvTime.text = ""
        }
    }
}
