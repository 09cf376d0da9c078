/*
 * Shows the photos picked for a post as tiles: an item with a non-empty imgUrl shows its picture
 * and a close button, while an item with an empty imgUrl acts as a placeholder. Position 0 is the
 * cover slot, showing the default-cover hint when it holds a photo and the "选封面" prompt when it is
 * empty. The last empty item shows the "添加图片" prompt. Close taps go to the listener with the row
 * position.
 */
package com.evsazo.bcfa.adapter.lssue

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.lssue.IssuePhotoBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView

/**
 * 发布相片列表
 */
class IssuePhotosAdapter(context: Context?) : ListBaseAdapter<IssuePhotoBean>(context) {

    /**
     * Set by the owner to hear close-button taps; while it is null, taps do nothing.
     */
    var listener: OnCloseClickListener? = null

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return R.layout.item_issue_check_photo
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val photo_default_hint: LinearLayout? = holder.getView(R.id.photo_default_hint) as LinearLayout?
        val photo_default_name: TextView? = holder.getView(R.id.photo_default_name) as TextView?
        val photo_default_cover: CustomImageView? = holder.getView(R.id.photo_default_cover) as CustomRoundImageView?
        val default_cover_hint: TextView = holder.getView(R.id.default_cover_hint) as TextView

        val photo_cover: AppCompatImageView? = holder.getView(R.id.photo_cover) as AppCompatImageView
        val close: AppCompatImageView? = holder.getView(cn.jiguang.imui.R.id.close) as AppCompatImageView
        val item = items[position]

        // Read only to spot the last row, which becomes the add-picture slot when its imgUrl is
        // empty.
        val totalSize: Int = items.size

        if (item.imgUrl != ""){
            BitmapUtil.displayImage(item.imgUrl, photo_cover, context)
            close?.visibility = View.VISIBLE
            photo_cover?.visibility = View.VISIBLE
            photo_default_hint?.visibility = View.GONE
            //默认封面提示显示
            if (position == 0){
                default_cover_hint.visibility = View.VISIBLE
            }else{
                default_cover_hint.visibility = View.GONE
            }
        }else{
            // Position 0 is checked first, so a list holding one empty item shows the choose-cover
            // prompt, not add-picture.
            if (position == 0) {
                //选封面显示
                photo_default_hint?.visibility = View.VISIBLE
                photo_default_cover?.setImageResource(R.drawable.icon_issue_photo)
                photo_default_name?.text = "选封面"
            }else if (position == (totalSize-1)) {
                //添加图片显示
                photo_default_hint?.visibility = View.VISIBLE
                photo_default_cover?.setImageResource(R.drawable.icon_issue_add)
                photo_default_name?.text = "添加图片"
            }
            close?.visibility = View.GONE
            default_cover_hint.visibility = View.GONE
            photo_cover?.visibility = View.GONE
        }

        // The lambda captures the position from bind time, so the listener gets the index the row
        // had when it was last bound.
        close?.setOnClickListener {
            listener?.onClose(position)
        }

    }

    interface OnCloseClickListener{
        fun onClose(position: Int)
    }
}
