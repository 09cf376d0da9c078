package com.soltalia.loginmodule.address

import android.content.Context
import android.view.View
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.soltalia.loginmodule.R
import com.soltalia.loginmodule.bean.AddressBean

/**
 * Rows of the address picker: the same row as the address list, the picked one marked.
 */
class AddressDialogAdapter(context: Context) : ListBaseAdapter<AddressBean>(context) {

    private var listener: OnItemActionListener? = null

    fun setOnItemActionListener(listener: OnItemActionListener) {
        this.listener = listener
    }

    override fun getLayoutIdForViewType(viewType: Int): Int = R.layout.item_me_address

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        AddressAdapter.bindAddress(holder, items[position])
        holder.findView<View>(R.id.tv_address_edit).setOnClickListener { listener?.onEdit(items[position]) }
        holder.findView<View>(R.id.tv_address_delete).setOnClickListener { listener?.onDelete(items[position]) }
    }

    interface OnItemActionListener {
        fun onEdit(addressBean: AddressBean)
        fun onDelete(addressBean: AddressBean)
    }
}
