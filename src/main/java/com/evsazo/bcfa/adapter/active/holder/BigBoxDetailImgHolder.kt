/*
 * Binds one image row, loading the URL at a width taken from the activity's screen width.
 */
package com.evsazo.bcfa.adapter.active.holder

import androidx.recyclerview.widget.RecyclerView
import cn.jiguang.imui.R
import com.evsazo.bcfa.active.BigBoxDetailActivity
import com.evsazo.bcfa.databinding.ItemBigboxDetailImagesBinding
import com.evsazo.lwblibrary.utils.ScreenUtil

class BigBoxDetailImgHolder(
    private val activity: BigBoxDetailActivity,
    private val binding: ItemBigboxDetailImagesBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindImage(data: String?) {
        val padding = activity.resources.getDimensionPixelSize(R.dimen.dp_20)
        // The width is the screen width minus the dp_20 dimension read from the imported R class.
        val imageWidth = ScreenUtil.getScreenWidth(activity) - padding
        binding.imageView.loadImage(data, imageWidth)
    }
}
