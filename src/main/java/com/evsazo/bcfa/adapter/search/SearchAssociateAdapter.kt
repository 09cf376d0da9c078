/*
 * Renders search-suggestion rows. Each SearchAssociateBean's content and keyStr go through
 * TCTextUtil.matchTxt, and the returned string is parsed as HTML into associate_content. The
 * bean's status string is shown in associate_status.
 */
package com.evsazo.bcfa.adapter.search

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.widget.TextView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.search.SearchAssociateBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.TCTextUtil

class SearchAssociateAdapter(context: Context?) : ListBaseAdapter<SearchAssociateBean>(context) {
    override fun getLayoutIdForViewType(viewType: Int): Int {
        return R.layout.item_hot_associate
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val data = items[position]!!
        val content = holder.findView<TextView>(R.id.associate_content)
        val status = holder.findView<TextView>(R.id.associate_status)
        // Logs both the raw content and the key for each row that is bound.
        LogUtil.d("===s1:${data.content} s1:${data.keyStr}")
        // Html.fromHtml interprets whatever markup matchTxt returns. How the key is marked inside
        // the content is decided by TCTextUtil.
        content?.text= Html.fromHtml(TCTextUtil.matchTxt(data.content,data.keyStr))
        // Null and empty status both clear the text explicitly. Without this, a reused holder
        // would keep an earlier row's status.
        if (data.status.isNullOrEmpty()){
            status.text=""
        }else{
            status.text=data.status
        }
    }
}
