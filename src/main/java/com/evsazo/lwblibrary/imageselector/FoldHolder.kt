/*
 * Binds one folder row. It shows a cover thumbnail from the folder's first file, the folder name
 * and the file count. A tap hands the folder to the fragment's onFolderSelected.
 */
package com.evsazo.lwblibrary.imageselector

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.bumptech.glide.Glide
import app.media.selector.FoldBean
import com.bumptech.glide.request.RequestOptions

class FoldHolder(
    private val adapter: FoldAdapter,
    private val fragment: ImageSelectorTabFragment,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val imageView: CustomImageView = itemView.findViewById(R.id.iv)
    private val nameView: TextView = itemView.findViewById(R.id.tv_fold_name)
    private val countView: TextView = itemView.findViewById(R.id.tv_file_count)

    fun bind(item: FoldBean) {
        // The listener is set again on each bind, so a recycled row reports its current folder,
        // not an earlier one.
        itemView.setOnClickListener { view ->
            onItemClick(this, item, view)
        }
        // The request is tied to the fragment's lifecycle. The image is decoded at 400 by 400,
        // centre-cropped, with a placeholder shown while it loads.
        Glide.with(fragment)
            .asBitmap()
            .load(item.firstFileAlias.contentUri)
            .apply(RequestOptions().override(400, 400).placeholder(R.drawable.ic_default_placeholder).centerCrop())
            .into(imageView)
        nameView.text = item.foldText
        // toString() matters here, because setting an Int would be read as a string resource id.
        countView.text = item.count.toString()
    }

    private fun onItemClick(holder: FoldHolder, item: FoldBean, view: View) {
        holder.fragment.onFolderSelected(item)
    }
}
