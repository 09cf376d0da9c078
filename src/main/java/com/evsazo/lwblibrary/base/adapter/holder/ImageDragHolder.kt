/*
 * Binds one cell of a sortable image grid as either an add tile, which reports taps through the
 * supplied callback, or an image tile loaded with Glide from the bean's file path. bind records
 * which kind the cell is so callers can query it later, and shows the tip text only at position 0
 * until hideTip removes it.
 */
package com.evsazo.lwblibrary.base.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.lwblibrary.bean.video.ImageBean
import com.evsazo.lwblibrary.databinding.ItemPublishImgSortBinding
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.bumptech.glide.Glide

class ImageDragHolder(
    private val binding: ItemPublishImgSortBinding,
    private val onAddClickListener:() ->Unit
) : RecyclerView.ViewHolder(binding.root) {

    private var isAddView: Boolean = false

    fun bind(image: ImageBean?, position: Int, isAddView: Boolean) {
        this.isAddView = isAddView
        // Forces the item visible on each bind, so any earlier hiding of a reused view is undone.
        itemView.visibility = View.VISIBLE
        if (position == 0) {
            binding.textView.visible()
        } else {
            binding.textView.gone()
        }

        if (isAddView) {
            binding.addLayout.visible()
            binding.imageLayout.gone()
            binding.addLayout.setOnClickListener(this::onAddViewClicked)
        } else {
            binding.addLayout.gone()
            binding.imageLayout.visible()
        }

        // Loads only when an image is given; with null the image view is left unchanged.
        image?.let{
            Glide.with(itemView.context)
                .load(it.filePath)
                .into(binding.imageView)
        }
    }

    private fun onAddViewClicked(view: View?) {
        onAddClickListener.invoke()
    }

    fun getBinding(): ItemPublishImgSortBinding {
        return binding
    }

    fun getOnAddClickListener(): () -> Unit {
        return onAddClickListener
    }

    fun hideTip() {
        binding.textView.gone()
    }

    fun isAddView(): Boolean {
        return isAddView
    }
}
