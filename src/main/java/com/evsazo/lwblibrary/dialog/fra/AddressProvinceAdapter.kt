/*
 * Shows each CityRegionBean as one address-item row, writing its name into the row's name text
 * view with the same layout as the city and area lists.
 */
package com.evsazo.lwblibrary.dialog.fra

import android.content.Context
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.CityRegionBean

class AddressProvinceAdapter(mContext: Context?) : ListBaseAdapter<CityRegionBean>(mContext) {
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        // A null province entry throws here.
        val provinceBean = items[position]!!
        val view = holder.findView<TextView>(ResourceIds.ViewIds.itemName)
        view.text = provinceBean.name
    }

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return ResourceIds.LayoutIds.itemAddress
    }

}
