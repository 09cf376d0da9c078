/*
 * Shows each hot search keyword in an item_hot_key row. The list items are the plain strings
 * themselves, put into the keyboard TextView.
 */
package com.evsazo.bcfa.adapter.search

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder

class HotKeyAdapter(context: Context?) : ListBaseAdapter<String>(context) {
    override fun getLayoutIdForViewType(viewType: Int): Int {
        return R.layout.item_hot_key
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        // A null entry makes !! throw. If findView returns null, setText is skipped.
        val data = items[position]!!
        holder.findView<TextView>(R.id.keyboard)?.setText(data)
    }
}
