/*
 * Shows a list of ComplaintBean items, one text row each, using the item_complaint layout.
 * bindItem copies an item's content into the row's TextView. It also sets the TextView's selected
 * state from isCheck, so the layout's selected-state styling can mark chosen entries.
 */
package com.evsazo.bcfa.complaint

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.evsazo.bcfa.bean.complaint.ComplaintBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.moor.imkf.R

class ComplaintAdapter(context: Context?) : ListBaseAdapter<ComplaintBean>(context) {

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val mData = items[position]
        // The view id comes from com.moor.imkf.R, while the layout comes from com.evsazo.bcfa.R,
        // so item_complaint must contain a view with this id.
        val tvComplaint = holder.findView<View>(R.id.content) as TextView


        // When content is null or empty, the text is set to "" so that a reused row does not keep
        // the previous item's text.
        if (!TextUtils.isEmpty(mData.content)) {
            tvComplaint.text = mData.content
        } else {
            tvComplaint.text = ""
        }

        if (tvComplaint != null) {
            // The selected state follows isCheck on every bind, so a reused row is never left
            // selected by an earlier item.
            tvComplaint.isSelected = mData.isCheck
        }
    }

    override fun onViewRecycled(holder: SuperViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return com.evsazo.bcfa.R.layout.item_complaint
    }
}
