/*
 * Lists media folders for ImageSelectorTabFragment. Each row is a FoldHolder that loads the
 * folder's cover and reports taps back to the fragment. The first batch passed to appendData
 * becomes the list itself, and later batches are appended with a range-insert notice. clear
 * empties that list but keeps it, so later batches still append to it.
 */
package com.evsazo.lwblibrary.imageselector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.lwblibrary.R
import app.media.selector.FoldBean

class FoldAdapter(private val fragment: ImageSelectorTabFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: MutableList<FoldBean>? = null

    fun appendData(items: MutableList<FoldBean>?) {
        synchronized(this) {
            // Null or empty batches are ignored, so no notification is sent.
            if (items.isNullOrEmpty()) {
                return
            }
            data?.let {
                val start = it.size
                it.addAll(items)
                try {
                    // Example: with 10 rows and 5 new items, start is 10 and rows 10 to 14 are
                    // reported as inserted.
                    notifyItemRangeInserted(start, items.size)
                } catch (error: Exception) {
                    // If the range notice throws, the whole list is redrawn instead.
                    notifyDataSetChanged()
                }
            } ?: run {
                // The caller's list is adopted as is, so it is later mutated by appends and clear.
                data = items
                notifyDataSetChanged()
            }
        }
    }

    fun clear() {
        synchronized(this) {
            data?.let {
                it.clear()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Binding only happens when getItemCount is above 0, which needs data to be non-null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? FoldHolder)?.bind(data!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FoldHolder(
            adapter = this,
            fragment = fragment,
            itemView = LayoutInflater.from(fragment.requireContext()).inflate(
                R.layout.item_image_select_fold, parent, false
            )
        )

    override fun getItemCount(): Int = data?.size ?: 0
}
