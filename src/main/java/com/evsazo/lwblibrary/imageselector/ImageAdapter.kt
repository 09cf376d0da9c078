/*
 * Grid adapter of AlbumFile items for ImageSelectorFragment, and keeper of the selection order.
 * selectedFiles holds picks in the order they were made, and each selected file's index is its
 * place in that list, starting at 1. select and deselect update the flags, renumber, redraw every
 * row and notify the fragment. appendData adds batches, setData replaces the list and clear
 * empties it, and none of the three touches selectedFiles.
 */
package com.evsazo.lwblibrary.imageselector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.lwblibrary.R

class ImageAdapter(private val fragment: ImageSelectorFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: MutableList<AlbumFile>? = null
    /**
     * The list is public, so outside code may change it and then call renumber to refresh the
     * numbers.
     */
    val selectedFiles = mutableListOf<AlbumFile>()

    fun appendData(items: MutableList<AlbumFile>?) {
        synchronized(this) {
            if (items.isNullOrEmpty()) {
                return
            }
            data?.let {
                val start = it.size
                it.addAll(items)
                try {
                    notifyItemRangeInserted(start, items.size)
                } catch (error: Exception) {
                    notifyDataSetChanged()
                }
            } ?: run {
                data = items
                notifyDataSetChanged()
            }
        }
    }

    fun select(album: AlbumFile) {
        album.isSelected = true
        selectedFiles.add(album)
        val selectSize = selectedFiles.size
        // Example: selecting A, B and C gives them 1, 2 and 3.
        for (index in 1..selectSize) {
            selectedFiles[index - 1].index = index
        }
        // The whole list is redrawn, because numbers shown on other rows can change too.
        notifyDataSetChanged()
        fragment.onFileSelected(album)
    }

    /**
     * Reassigns 1..n from the current order of selectedFiles without changing any isSelected flag.
     */
    fun renumber() {
        val selectSize = selectedFiles.size
        for (index in 1..selectSize) {
            selectedFiles[index - 1].index = index
        }
        notifyDataSetChanged()
    }

    fun setData(items: MutableList<AlbumFile>?) {
        synchronized(this) {
            // Swaps the list without clearing the selection, so selected files keep their flags
            // and numbers.
            data = items
            notifyDataSetChanged()
        }
    }

    fun deselect(album: AlbumFile) {
        album.isSelected = false
        album.index = 0
        val selectSize = selectedFiles.size
        // Matches by fileId, so an equal file held by another instance is still removed. Only the
        // first match goes.
        for (index in 0 until selectSize) {
            if (selectedFiles[index].fileId == album.fileId) {
                selectedFiles.removeAt(index)
                break
            }
        }
        // Example: after B is removed from A, B, C, the loop gives A 1 and C 2. For an empty list
        // the range 1..0 does not run at all.
        for (index in 1..selectedFiles.size) {
            selectedFiles[index - 1].index = index
        }
        notifyDataSetChanged()
        fragment.onFileDeselected(album)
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
     * data!! is only reached when getItemCount is above 0, which needs data to be set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ImageHolder)?.bind(data!![position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ImageHolder(
            adapter = this,
            fragment = fragment,
            view = LayoutInflater.from(fragment.requireContext()).inflate(
                R.layout.item_image_select_image, parent, false
            )
        )

    override fun getItemCount(): Int = data?.size ?: 0

}
