/*
 * Feeds a RecyclerView with the images plus one trailing add slot while there are fewer than
 * maxCount images. Every row uses the same holder type; bind tells it whether the row shows an
 * image or the add button.
 */
package com.evsazo.bcfa.issue.manager

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.lwblibrary.base.adapter.holder.ImageDragHolder
import com.evsazo.lwblibrary.bean.video.ImageBean
import com.evsazo.lwblibrary.databinding.ItemPublishImgSortBinding

class ImageDragAdapter(val context: Context, private val onAddClickListener: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var images: ArrayList<ImageBean>? = null
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }
    /**
     * With maxCount 3, two images give three rows, the last being the add slot. Three images give
     * three rows and no add slot.
     */
    private fun isAddMore(): Boolean = (images?.size ?: 0) < maxCount
    override fun getItemCount(): Int = (images?.size ?: 0) + if(isAddMore()) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The trailing slot is the add button while more images are allowed
        val isAdd = isAddMore() && position == itemCount - 1
        // The add slot has no image behind it, so the holder gets null there.
        val imageBean: ImageBean? = if(position < (images?.size ?: 0)) images?.get(position) else null
        (holder as ImageDragHolder).bind(imageBean, position, isAdd)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemPublishImgSortBinding.inflate(LayoutInflater.from(context), parent, false)
        return ImageDragHolder(binding, onAddClickListener)
    }

    companion object{
        /**
         * Shared by every instance in the companion, so changing it alters the row count of any
         * adapter on its next layout.
         */
        var maxCount = 3
    }
}
