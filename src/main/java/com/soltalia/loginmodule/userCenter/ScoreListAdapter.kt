package com.soltalia.loginmodule.userCenter

import android.content.Context
import android.widget.TextView
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.soltalia.loginmodule.R
import com.soltalia.loginmodule.bean.ScoreBean

/**
 * Rows of the points record: what for, when, and the points (+10 / -50).
 */
class ScoreListAdapter(context: Context) : ListBaseAdapter<ScoreBean>(context) {

    override fun getLayoutIdForViewType(viewType: Int): Int = R.layout.item_score_record

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val score = items[position]
        holder.findView<TextView>(R.id.tv_score_title).text = score.title
        holder.findView<TextView>(R.id.tv_score_time).text = score.createTime
        holder.findView<TextView>(R.id.tv_score_change).text =
            if (score.changeScore > 0) "+${score.changeScore}" else score.changeScore.toString()
    }
}
