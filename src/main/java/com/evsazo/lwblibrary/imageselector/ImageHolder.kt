/*
 * Binds one album grid cell and handles taps on it. bind loads a thumbnail, shows either a video
 * duration or an image selection badge, masks disabled files and routes clicks to onClickItem. An
 * image tap goes straight to the fragment while its tab is empty. Otherwise it toggles selection
 * in the adapter, within a selection limit shared with the tab fragment. A video tap is forwarded
 * to the fragment's onFileRemoved.
 */
package com.evsazo.lwblibrary.imageselector

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.media.selector.AppConfig
import app.media.selector.MediaType

class ImageHolder(private val adapter: ImageAdapter, private val fragment: ImageSelectorFragment, view: View)
    : RecyclerView.ViewHolder(view) {
    private val rootView = view
    /**
     * Overlay that bind shows over files whose isEnabled is false.
     */
    private val maskView = view.findViewById<View>(ResourceIds.ViewIds.v_disable)
    private val ivImage = view.findViewById<CustomImageView>(ResourceIds.ViewIds.iv)
    private val timeTextView = view.findViewById<TextView>(ResourceIds.ViewIds.tv_time)
    private val timeBackTextView = view.findViewById<TextView>(ResourceIds.ViewIds.tv_time_back)
    private val tvCheck = view.findViewById<TextView>(ResourceIds.ViewIds.tv_select)

    /**
     * Disabled files ignore taps. The limit counts URIs already held by the tab fragment plus
     * files selected in this adapter. For example, with maxCount 9, 3 held URIs and 6 selected
     * files make 9, so the tap shows a toast and nothing is selected. Deselecting is never
     * limited.
     */
    private fun onClickItem(file: AlbumFile, holder: ImageHolder, view: View) {
        if (!file.isEnabled) return
        if (file.mediaType == MediaType.TYPE_VIDEO) {
            holder.fragment.onFileRemoved(file)
        } else {
            if (holder.fragment.isTabEmpty()) {
                holder.fragment.onFileAdded(file)
            } else {
                if (file.isSelected) {
                    holder.adapter.deselect(file)
                } else {
                    val isSize = holder.fragment.tabFragment?.selectedUris?.size ?: 0
                    val allSize = isSize + holder.adapter.selectedFiles.size
                    if (allSize >= AppConfig.maxCount) {
                        TCToastUtils.showToast("最多只能选择${AppConfig.maxCount}张图片")
                    } else {
                        holder.adapter.select(file)
                    }
                }
            }
        }
    }

    fun bind(file: AlbumFile, position: Int) {
        rootView.setOnClickListener { onClickItem(file, this, it) }
        // Thumbnails are decoded as bitmaps at 400x400 and center-cropped, with a placeholder
        // while loading.
        Glide.with(fragment)
                .asBitmap()
                .load(file.contentUri)
                .apply(RequestOptions().override(400, 400).placeholder(ResourceIds.DrawableIds.image_placeholder).centerCrop())
                .into(ivImage)
        // A video shows its duration on both time views and has no selection badge. An image hides
        // the time views instead.
        if (file.mediaType == MediaType.TYPE_VIDEO) {
            timeTextView.visible()
            timeBackTextView.visible()
            tvCheck.gone()
            var timeText = DateUtils.getMSTime(file.duration).toString()
            // Very short videos are shown as lasting at least one second
            if (timeText == "00:00") {
                timeText = "00:01"
            }
            timeTextView.text = timeText
            timeBackTextView.text = timeText
        } else {
            timeTextView.gone()
            timeBackTextView.gone()
            // The badge is hidden while the fragment's tab is empty, which matches onClickItem:
            // taps in that state bypass adapter selection.
            if (fragment.isTabEmpty()) {
                tvCheck.gone()
            } else {
                tvCheck.visible()
            }
            // A selected image shows its index in the badge. An unselected one gets an empty
            // badge, so a recycled view does not keep an old number.
            if (file.isSelected) {
                tvCheck.setBackgroundResource(ResourceIds.DrawableIds.bg_image_selected)
                tvCheck.text = file.index.toString()
            } else {
                tvCheck.setBackgroundResource(ResourceIds.DrawableIds.bg_image_unselected)
                tvCheck.text = ""
            }
        }
        if (file.isEnabled) {
            maskView.gone()
        } else {
            maskView.visible()
        }
    }
}
