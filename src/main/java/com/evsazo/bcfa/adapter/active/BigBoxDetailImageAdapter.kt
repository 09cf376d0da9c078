/*
 * Shows a growing list of image URLs in a RecyclerView, with each row bound by
 * BigBoxDetailImgHolder. appendImages keeps the first non-empty batch as the backing list itself
 * and appends later batches into it. The item count and the binding both read that same list.
 */
package com.evsazo.bcfa.adapter.active

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.active.BigBoxDetailActivity
import com.evsazo.bcfa.adapter.active.holder.BigBoxDetailImgHolder
import com.evsazo.bcfa.databinding.ItemBigboxDetailImagesBinding

class BigBoxDetailImageAdapter(
    private val activity: BigBoxDetailActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var imageUrls: MutableList<String>? = null

    @Synchronized
    fun appendImages(data: MutableList<String>?) {
        if (data.isNullOrEmpty()) return
        val list = imageUrls
        if (list == null) {
            imageUrls = data
            notifyDataSetChanged()
        } else {
            // Inserted rows start at the old size: with 3 URLs held and 2 appended, positions 3
            // and 4 are announced.
            val firstIndex = list.size
            list.addAll(data)
            try {
                notifyItemRangeInserted(firstIndex, data.size)
            } catch (e: Exception) {
                // If the range notice throws, a full refresh is used instead.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return imageUrls?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BigBoxDetailImgHolder) {
            // A position exists only when getItemCount returned a non-zero size, so the list is
            // non-null here.
            holder.bindImage(imageUrls!![position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemBigboxDetailImagesBinding.inflate(LayoutInflater.from(activity), parent, false)
        return BigBoxDetailImgHolder(activity, binding)
    }
}
