package com.evsazo.lwblibrary.base.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.lwblibrary.bean.video.ImageBean
import com.evsazo.lwblibrary.databinding.ItemPublishImgSortBinding
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import qmyx.imageloader.ImageLoader2

class ImageDragHolder(
    private val binding: ItemPublishImgSortBinding,
    private val onAddClickListener:() ->Unit
) : RecyclerView.ViewHolder(binding.root) {

    private var isAddView: Boolean = false

    /**
     * Only the item at position 0 shows the tip text.
     */
    fun bind(image: ImageBean?, position: Int, isAddView: Boolean) {
        this.isAddView = isAddView
        // Reset on every bind, since a recycled holder keeps whatever visibility it had.
        itemView.visibility = View.VISIBLE
        if (position == 0) {
            binding.tv.visible()
        } else {
            binding.tv.gone()
        }

        // The add tile and the image frame are never shown together.
        if (isAddView) {
            binding.llAdd.visible()
            binding.rlImg.gone()
            binding.llAdd.setOnClickListener(this::onAddViewClicked)
        } else {
            binding.llAdd.gone()
            binding.rlImg.visible()
        }

        image?.let{
            ImageLoader2.getRequestManager(itemView.context)
                .load(it.filePath)
                .into(binding.iv)
        }
    }

    /**
     * The clicked view is ignored; every tap goes to the same callback.
     */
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
        binding.tv.gone()
    }

    fun isAddView(): Boolean {
        return isAddView
    }
}
