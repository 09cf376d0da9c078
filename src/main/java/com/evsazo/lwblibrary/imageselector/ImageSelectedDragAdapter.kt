/*
 * Shows a list of selected album files, each with a delete button, and gives the delete callback
 * to every holder it creates.
 */
package com.evsazo.lwblibrary.imageselector

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.lwblibrary.databinding.ItemSelectedImgSortBinding

class ImageSelectedDragAdapter(val context: Context, val onDelClickListener: (AlbumFile) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list redraws every row. A null list shows no rows.
     */
    var images: List<AlbumFile>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return images?.size ?: 0
    }

    /**
     * The non-null assertion relies on getItemCount returning 0 while images is null, so no bind
     * happens then.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ImageSelectedDragHolder).bind(images!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSelectedImgSortBinding.inflate(LayoutInflater.from(context), parent, false)
        return ImageSelectedDragHolder(binding, onDelClickListener)
    }

}
