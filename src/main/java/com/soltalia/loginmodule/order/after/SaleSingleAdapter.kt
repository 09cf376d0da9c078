/*
 * Binds each SaleSingleBean to one row of the after-sales progress list. For each row it sets the
 * dividers from the row's position and shows the type and remark text only when present. It also
 * builds a horizontal strip of thumbnails from the comma-separated img field and formats the time.
 * Views are reused, so every branch sets visibility both ways and the thumbnail strip is emptied
 * before it is refilled.
 */
package com.soltalia.loginmodule.order.after

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.listview.CustomHorizontalScrollView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.soltalia.loginmodule.R
import com.soltalia.loginmodule.bean.order.SaleSingleBean

/**
 * The base class supplies items and context: bindItem reads from items, and addThumbnail inflates
 * with context.
 */
class SaleSingleAdapter(context: Context?) : ListBaseAdapter<SaleSingleBean>(context) {

    /**
     * Every row uses the same layout, whatever the view type.
     */
    override fun getLayoutIdForViewType(type: Int): Int {
        return R.layout.sale_single_layout
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val item = items[position]

        val tvType: MediumBoldTextView = holder.findView(R.id.tvType)
        val tvRemarks: TextView = holder.findView(R.id.tvRemarks)
        val tvTime: TextView = holder.findView(R.id.tvTime)
        val scrollThumbs: CustomHorizontalScrollView = holder.findView(R.id.scrollThumbs)
        val thumbList: LinearLayout = holder.findView(R.id.thumbList)
        val topDivider: View = holder.findView(R.id.topDivider)
        val bottomDivider: View = holder.findView(R.id.bottomDivider)

        // The top divider is hidden on the first row and the bottom one on the last, so the
        // connecting line starts and ends at the outer rows, and with one item both are hidden.
        // INVISIBLE rather than GONE keeps the space, so the row layout does not shift.
        if(position == 0) {
            topDivider.visibility = View.INVISIBLE
        } else {
            topDivider.visibility = View.VISIBLE
        }

        if(position == items.size - 1) {
            bottomDivider.visibility = View.INVISIBLE
        } else {
            bottomDivider.visibility = View.VISIBLE
        }

        // An empty or null type hides the label with GONE, so it takes no space in the row.
        if(!TextUtils.isEmpty(item.type)) {
            tvType.text = item.type
            tvType.visibility = View.VISIBLE
        } else {
            tvType.visibility = View.GONE
        }

        if(!TextUtils.isEmpty(item.remarks)) {
            tvRemarks.text = item.remarks
            tvRemarks.visibility = View.VISIBLE
        } else {
            tvRemarks.visibility = View.GONE
        }

        // A recycled holder still has the thumbnails of the row it showed before, so they are
        // cleared before new ones are added.
        thumbList.removeAllViews()
        if(!TextUtils.isEmpty(item.img)) {
            // "a.jpg,b.jpg" splits into two thumbnails in that order, while a value without a
            // comma becomes one thumbnail.
            if(item.img.contains(",")) {
                item.img.split(",").forEach {
                    addThumbnail(it, thumbList)
                }
            } else {
                addThumbnail(item.img, thumbList)
            }
            // The strip is shown only after at least one thumbnail was added.
            scrollThumbs.visibility = View.VISIBLE

        } else {
            scrollThumbs.visibility = View.GONE
        }

        // A time of zero or less counts as absent, and the text is cleared.
        if(item.time > 0) tvTime.text = DateUtils.getTimeYMDHMS(item.time) else tvTime.text = ""
    }

    /**
     * Appends one view-only thumbnail for imgUrl to the end of listView.
     */
    private fun addThumbnail(imgUrl: String, listView: LinearLayout) {
        // Inflated with no parent, so the root's own layout params are not applied and the params
        // below are set by hand.
        val thumbItem = LayoutInflater.from(context).inflate(R.layout.thumb_item_layout, null)
        val thumbImage: CustomImageView = thumbItem.findViewById(R.id.thumbImage)
        val thumbDelete: CustomImageView = thumbItem.findViewById(R.id.thumbDelete)
        // The delete button of the thumbnail layout is hidden, so the images here can only be
        // viewed.
        thumbDelete.visibility = View.GONE
        thumbImage.setImage(imgUrl)

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // The 10dp end margin spaces the thumbnails apart and is converted to pixels for the
            // screen density.
            marginEnd = ScreenUtil.dp2px(context, 10f)
        }
        thumbItem.layoutParams = layoutParams
        listView.addView(thumbItem)
    }

    /**
     * Only defers to the base class, with no extra cleanup per row.
     */
    override fun onViewRecycled(holder: SuperViewHolder) {
        super.onViewRecycled(holder)
    }

}
