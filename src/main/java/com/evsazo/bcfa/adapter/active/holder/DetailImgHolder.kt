/*
 * Shows one detail image sized to the screen width minus a fixed padding given at construction.
 */
package com.evsazo.bcfa.adapter.active.holder

import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.databinding.ItemDetailImagesBinding
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.ScreenUtil

class DetailImgHolder(
    private val activity: BaseActivity,
    private val binding: ItemDetailImagesBinding,
    private val padding: Int
): RecyclerView.ViewHolder(binding.root){
    fun bindImage(data: String?){
        // Example: a 1080-pixel screen with padding 60 gives a 1020-pixel maximum width; the
        // screen width is read again on each bind.
        val mMaxWidth = ScreenUtil.getScreenWidth(activity) - padding
        binding.ivDetailImg.setImageMaxWidth(data, mMaxWidth)
    }

}
