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
        binding.progressBar.visible()
        binding.textView.gone()
        binding.containerLayout.visible()
    }

    fun showNoMore() {
        binding.progressBar.gone()
        binding.textView.visible()
        binding.containerLayout.visible()
    }

    fun hideContainer() {
        binding.containerLayout.gone()
    }

    /**
     * Starts hidden, so the footer shows nothing until showLoading or showNoMore is called.
     */
    init {
        hideContainer()
    }

    /**
     * Takes a color value and wraps it as a single-color tint list.
     */
    fun setLoadingTint(@ColorInt resId: Int) {
        binding.progressBar.indeterminateTintList = ColorStateList.valueOf(resId)
    }

    fun setTipTextColor(@ColorInt resId: Int) {
        binding.textView.setTextColor(resId)
    }
}
