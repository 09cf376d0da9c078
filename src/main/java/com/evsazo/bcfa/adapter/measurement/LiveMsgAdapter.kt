/*
 * Fills each live chat row's TextView with a coloured "nickname:" prefix followed by the message
 * text, parsed together as HTML, using the item_live_msg layout for every view type.
 */
package com.evsazo.bcfa.adapter.measurement

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.measurement.LiveMsgBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.TCTextUtil

class LiveMsgAdapter(context: Context?) : ListBaseAdapter<LiveMsgBean>(context) {
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val data = items[position]!!
        val contentTv: TextView = holder.findView(R.id.msg_content)
        LogUtil.d("==onBindItemHolder:" + data.message)
        // Rows whose message is null or has empty text clear the TextView.
        if (data.message != null
            && !TextUtils.isEmpty(data.message?.text)) {
            // The message text is appended after the prefix inside the same HTML string, so any
            // markup in it is parsed too.
            contentTv.text = Html.fromHtml(TCTextUtil.getHtmlTextString(data.nickname + ":", "#8CE7FE") + data.message?.text)
        } else {
            contentTv.text = ""
        }
    }

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return R.layout.item_live_msg
    }


}
