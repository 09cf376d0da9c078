/*
 * Drives a list footer row that shows either a progress bar or a tip text inside one container. It
 * starts hidden; showLoading and showNoMore switch which child is visible, and the color setters
 * only restyle those children.
 */
package com.evsazo.lwblibrary.base.adapter.holder

import android.content.res.ColorStateList
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.lwblibrary.databinding.ItemFootLoadingBinding
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible

class FootHolder(private val binding: ItemFootLoadingBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun showLoading() {
        binding.pb.visible()
        binding.tv.gone()
        binding.container.visible()
    }

    fun showNoMore() {
        binding.pb.gone()
        binding.tv.visible()
        binding.container.visible()
    }

    fun hideContainer() {
        binding.container.gone()
    }

    /**
     * Every new holder starts with the whole footer hidden until a show call.
     */
    init {
        hideContainer()
    }

    fun setLoadingTint(@ColorInt resId: Int) {
        binding.pb.indeterminateTintList = ColorStateList.valueOf(resId)
    }

    fun setTipTextColor(@ColorInt resId: Int) {
        binding.tv.setTextColor(resId)
    }
}
