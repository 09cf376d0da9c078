/*
 * Shows one selected image and reports taps on its delete area to the callback supplied by the
 * adapter.
 */
package com.evsazo.lwblibrary.imageselector

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.lwblibrary.databinding.ItemSelectedImgSortBinding

import com.bumptech.glide.Glide

/**
 * 选中图片item
 */
class ImageSelectedDragHolder(val binding: ItemSelectedImgSortBinding, val onDelClickListener: (AlbumFile) -> Unit)
    : RecyclerView.ViewHolder(binding.root) {

    private fun onDelClick(holder: ImageSelectedDragHolder, image: AlbumFile, view: View) {
        holder.onDelClickListener(image)
    }

    /**
     * Each bind replaces the delete listener so it refers to the image now bound, makes the item
     * visible and loads the image with Glide.
     */
    fun bind(image: AlbumFile) {
        binding.deleteLayout.setOnClickListener { onDelClick(this, image, it) }
        itemView.visibility = View.VISIBLE
        Glide.with(itemView.context)
                .load(image.contentUri)
                .into(binding.imageView)

    }
}
