/*
 * Shows each CityBean as one address-item row whose name text view holds the city's name; unlike
 * the string adapter, it does not check that the name view exists.
 */
package com.evsazo.lwblibrary.dialog.fra

import android.content.Context
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.CityRegionBean

class AddressCityAdapter(mContext: Context?) : ListBaseAdapter<CityRegionBean.CityBean>(mContext) {
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        // A null city entry throws here instead of leaving the row blank.
        val cityBean = items[position]!!
        val view = holder.findView<TextView>(ResourceIds.ViewIds.itemName)
        view.text = cityBean.name
    }

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return ResourceIds.LayoutIds.itemAddress
    }

}
