/*
 * Sets up a header of ten channel shortcut images once, when the holder is created. Image views,
 * drawables and channel ids are matched by index, and a tap opens the mall screen with that
 * channel id as a string extra.
 */
package com.evsazo.bcfa.active.holder

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.databinding.ItemChannelHeaderBinding

import com.alibaba.android.arouter.launcher.ARouter

class ChannelHeaderHolder(private val binding: ItemChannelHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        val headerImages = arrayListOf(
            binding.headerImage1,
            binding.headerImage2,
            binding.headerImage3,
            binding.headerImage4,
            binding.headerImage5,
            binding.headerImage6,
            binding.headerImage7,
            binding.headerImage8,
            binding.headerImage9,
            binding.headerImage10
        )

        // Ids line up by index with headerImages, so the first image opens channel 4 and the tenth
        // opens channel 13.
        val id = arrayListOf(4,6,8,7,9,10,5,12,11,13)
        val headerImagesSrc = arrayListOf(
            R.drawable.ic_channel_cat_1,
            R.drawable.ic_channel_cat_2,
            R.drawable.ic_channel_cat_3,
            R.drawable.ic_channel_cat_4,
            R.drawable.ic_channel_cat_5,
            R.drawable.ic_channel_cat_6,
            R.drawable.ic_channel_cat_7,
            R.drawable.ic_channel_cat_9,
            R.drawable.ic_channel_cat_8,
            R.drawable.ic_channel_cat_10)

        // The loop length comes from headerImages, so id and headerImagesSrc need at least ten
        // entries each or the indexing throws.
        val size = headerImages.size
        for (i in 0 until size) {
            headerImages[i].setImage(headerImagesSrc[i])
            // Each loop pass has its own i, so every listener keeps its own index rather than the
            // last one.
            headerImages[i].setOnClickListener { navigateToMall(id[i].toString()) }
        }
    }

    private fun navigateToMall(channelId: String) {
        ARouter.getInstance().build("/qmyx/newMall2/activity").withString("channelId", channelId).navigation()
    }
}
