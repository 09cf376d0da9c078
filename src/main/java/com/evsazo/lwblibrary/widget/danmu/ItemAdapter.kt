/*
 * Backs the danmu strip with an endlessly repeating list. getItemCount reports Int.MAX_VALUE
 * whenever data exists, and onBindViewHolder maps each position back onto the real list by modulo.
 * addData and clear are synchronized on the adapter and change the backing list before notifying
 * RecyclerView.
 */
package com.evsazo.lwblibrary.widget.danmu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.danmu.DanmuItem
import com.evsazo.lwblibrary.databinding.ViewDanmuItemBinding

//adapter
class ItemAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until the first non-empty addData; clear empties it but keeps the list object.
     */
    private var data: MutableList<DanmuItem>? = null

    @Synchronized
    fun addData(data: List<DanmuItem>?) {
        if (data.isNullOrEmpty()) return
        if (this.data == null) {
            this.data = mutableListOf<DanmuItem>()
            this.data!!.addAll(data)
            notifyDataSetChanged()
        } else {
            val startInsertPosition: Int = this.data!!.size
            this.data!!.addAll(data)
            try {
                // The inserted range starts at the old size, e.g. 3 existing items plus 2 new ones
                // give start 3 and count 2. If notifying throws, a full refresh is used instead.
                notifyItemRangeInserted(startInsertPosition, data.size)
            } catch (e: Exception) {
                notifyDataSetChanged()
            }
        }
    }

    @Synchronized
    fun clear() {
        if (data != null) {
            data!!.clear()
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemHolder) {
            // Wraps the position onto the real list: with 3 items, position 7 binds item 7 % 3 =
            // 1.
            holder.bind(data!![position % (data!!.size)])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): RecyclerView.ViewHolder {
        val viewDanmuItemBinding =
            ViewDanmuItemBinding.inflateView(LayoutInflater.from(context), parent, false)
        return ItemHolder(context, viewDanmuItemBinding)
    }

    fun isDataEmpty(): Boolean {
        return data?.isEmpty() ?: true
    }

    override fun getItemCount(): Int {
        if (data.isNullOrEmpty()) return 0
        return Int.MAX_VALUE
    }


    class ItemHolder(private val context: Context, private val binding: ViewDanmuItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: DanmuItem) {
            // When createBackground returns null, the recycled view keeps whatever background it
            // already had.
            data.createBackground()?.let {
                binding.backgroundLayout.background = it
            }
            binding.imageView.setImage(data.iconUrl)
            binding.textView.text = data.text
        }
    }
}
