package com.soltalia.loginmodule.address

import android.content.Context
import android.view.View
import android.widget.TextView
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.soltalia.loginmodule.R
import com.soltalia.loginmodule.bean.AddressBean

/**
 * Rows of the address list: name, phone, full address and the default mark, with edit and delete.
 */
class AddressAdapter(context: Context) : ListBaseAdapter<AddressBean>(context) {

    private var listener: OnAddressClickListener? = null

    fun setOnAddressClickListener(listener: OnAddressClickListener) {
        this.listener = listener
    }

    override fun getLayoutIdForViewType(viewType: Int): Int = R.layout.item_me_address

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        bindAddress(holder, items[position])
        holder.findView<View>(R.id.tv_address_edit).setOnClickListener { listener?.onEdit(items[position]) }
        holder.findView<View>(R.id.tv_address_delete).setOnClickListener { listener?.onDelete(items[position]) }
    }

    interface OnAddressClickListener {
        fun onDelete(addressBean: AddressBean)
        fun onEdit(addressBean: AddressBean)
    }

    companion object {
        /** Fills the shared row views of both address lists. */
        internal fun bindAddress(holder: SuperViewHolder, bean: AddressBean) {
            holder.findView<TextView>(R.id.tv_address_name).text = bean.name
            holder.findView<TextView>(R.id.tv_address_tel).text = bean.tel
            holder.findView<TextView>(R.id.tv_address_detail).text =
                "${bean.province ?: ""}${bean.city ?: ""}${bean.area ?: ""}${bean.address ?: ""}"
            holder.findView<View>(R.id.tv_address_default).visibility = if (bean.status == 1) View.VISIBLE else View.GONE
            holder.itemView.isSelected = bean.isSelector
        }
    }
}
