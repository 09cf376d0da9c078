/*
 * Shows a list of ComplaintListBean items in single-choice rows built from the
 * item_complaint_single layout. Each bind writes the item's content into a TextView. It also sets
 * the selected state of a CustomImageView marker from isCheck. The row's checked look therefore
 * comes from the image's selected-state drawable, not from the text.
 */
package com.evsazo.bcfa.complaint

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.evsazo.bcfa.bean.complaint.ComplaintListBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.moor.imkf.R

class ComplaintListAdapter(context: Context?) : ListBaseAdapter<ComplaintListBean>(context) {

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val mData = items[position]
        // The marker id comes from the app's own R, unlike the text id below.
        val ivSelect = holder.findView<View>(com.evsazo.bcfa.R.id.iv_select) as CustomImageView
        // This id comes from com.moor.imkf.R while the layout comes from com.evsazo.bcfa.R, so
        // item_complaint_single must contain a view with this id.
        val tvComplaint = holder.findView<View>(R.id.content) as TextView

        // The text is assigned only when content has characters; for empty or null content this
        // method does not touch the TextView.
        if (!TextUtils.isEmpty(mData.content)) {
            tvComplaint.text = mData.content
        }

        if (ivSelect != null) {
            // The selected state is assigned on every bind, true or false, so the marker always
            // matches the current item's isCheck.
            ivSelect.isSelected = mData.isCheck
        }

    }

    override fun onViewRecycled(holder: SuperViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return com.evsazo.bcfa.R.layout.item_complaint_single
    }
}
