/*
 * Shows a list of plain strings, one address-item row per string, writing each string into the
 * row's name text view.
 */
package com.evsazo.lwblibrary.dialog.fra

import android.content.Context
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder

class AddressAreaAdapter(mContext: Context?) : ListBaseAdapter<String>(mContext) {
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val view: TextView? = holder.findView<TextView>(ResourceIds.ViewIds.itemName)
        if (view != null) {
            // A null entry in items throws here rather than showing empty text.
            view.text = items[position]!!
        }
    }

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return ResourceIds.LayoutIds.itemAddress
    }

}
