/*
 * Binds one user cell of a video-share grid, where a null item is an empty slot shown with a plus
 * drawable and no name.
 */
package com.evsazo.bcfa.adapter.wallet.holder

import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.wallet.ShareVideoUserBean
import com.evsazo.bcfa.databinding.ItemShareVideoUserBinding

class VideoShareUserHolder(private val binding: ItemShareVideoUserBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data: ShareVideoUserBean?) {
        binding.avatarImage.clear()

        if (data == null) {
            binding.avatarImage.setImage(R.drawable.bg_video_share_plus)
            // The name is blanked so a recycled cell keeps no earlier user's name.
            binding.nameText.text = ""
        } else {
            binding.avatarImage.setImage(data.headImg)
            binding.nameText.text = data.nickname
        }
    }

}
