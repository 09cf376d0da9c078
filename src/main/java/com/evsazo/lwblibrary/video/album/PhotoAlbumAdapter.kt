/*
 * Binds album grid cells from AlbumBean items. Each cell shows a duration label for items with a
 * positive duration, a badge with the item's pick order when it is checked, and a thumbnail loaded
 * by Glide.
 */
package com.evsazo.lwblibrary.video.album

import android.content.Context
import android.widget.TextView

import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.video.AlbumBean
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class PhotoAlbumAdapter(context: Context) :
    ListBaseAdapter<AlbumBean>(context) {

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return ResourceIds.LayoutIds.itemPhotoAlbum
    }

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val item = items[position]
        // The found views are cast to concrete types. The item layout must provide a
        // CustomImageView and two TextViews under these ids, or a ClassCastException is thrown.
        val thumbnailView = holder.findView<android.view.View>(ResourceIds.ViewIds.thumbnail) as CustomImageView
        val cbSelect = holder.findView<android.view.View>(ResourceIds.ViewIds.selectIndex) as TextView
        val tvDuration = holder.findView<android.view.View>(ResourceIds.ViewIds.durationText) as TextView

        // Only positive durations are formatted through DateUtils.getMSTime. A duration of zero or
        // less leaves the label empty.
        if (item.duration > 0) {
            tvDuration.text = DateUtils.getMSTime(item.duration).toString()
        } else {
            tvDuration.text = ""
        }
        cbSelect.isSelected = item.isCheck

        // The badge shows currentIndex only while the item is checked, and its selected state
        // follows isCheck, so unchecking clears both.
        if (item.isCheck) {
            cbSelect.text = item.currentIndex.toString()
        } else {
            cbSelect.text = ""
        }
        // The load is skipped when the view's tag already equals the item's path. The request
        // decodes to 400x400 and shows the placeholder until the bitmap arrives.
        if (thumbnailView.tag != item.photoPath) {
            Glide.with(context).asBitmap().load(item.photoPath)
                .apply(
                    RequestOptions()
                        .override(400, 400)
                        .placeholder(ResourceIds.DrawableIds.placeholder)
                )
                .into(thumbnailView)
        }
    }
}
