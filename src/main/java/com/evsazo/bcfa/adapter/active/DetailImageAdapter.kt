/*
 * Lists image strings in a RecyclerView, one DetailImgHolder per entry, and passes paddingLR
 * through to each holder. appendImages grows the list and clear empties it, both under the
 * adapter's lock. The item count is simply the number of stored strings.
 */
package com.evsazo.bcfa.adapter.active

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.adapter.active.holder.DetailImgHolder
import com.evsazo.bcfa.databinding.ItemDetailImagesBinding
import com.evsazo.lwblibrary.base.BaseActivity

class DetailImageAdapter(private val activity: BaseActivity, private val paddingLR: Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This starts as null. The first non-empty append stores the given list as is, and later
     * appends add to it with a ranged insert notify.
     */
    private var images: MutableList<String>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun appendImages(data: MutableList<String>?) {
        synchronized(this@DetailImageAdapter) {
            if (data != null && data.isNotEmpty()) {
                if (images == null) {
                    images = data
                    notifyDataSetChanged()
                } else {
                    // The ranged insert starts at the old size, and a notify that throws falls
                    // back to a full refresh.
                    val positionStart = images!!.size
                    images!!.addAll(data)
                    try {
                        notifyItemRangeInserted(positionStart, data.size)
                    } catch (e: Exception) {
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        synchronized(this@DetailImageAdapter) {
            if (images != null) {
                // The list object stays in place but empty, so isImagesEmpty returns true and the
                // count drops to 0.
                images!!.clear()
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int = images?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DetailImgHolder) {
            val image = images!![position]
            holder.bindImage(image)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemDetailImagesBinding.inflate(LayoutInflater.from(activity), parent, false)
        return DetailImgHolder(activity, binding, paddingLR)
    }

    fun isImagesEmpty(): Boolean = images.isNullOrEmpty()
}
