/*
 * Binds each NewFansBean to an item_issue_fans row for the list of friends that can be @-mentioned
 * in a post, showing the nickname and loading the head image through BitmapUtil into a circular
 * view.
 */
package com.evsazo.bcfa.adapter.lssue

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import cn.jiguang.imui.R

import com.evsazo.bcfa.bean.lssue.NewFansBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.BitmapUtil

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 发布动态 ：@好友列表
 */
class IssueFansAdapter(context: Context?) : ListBaseAdapter<NewFansBean>(context) {

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return com.evsazo.bcfa.R.layout.item_issue_fans
    }

    /**
     * The id is just the row index, so ids follow positions rather than particular fans.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val item = items[position]!!

        val user_name: TextView = holder.findView<TextView>(R.id.user_name) as TextView
        // An empty nickname leaves the text view as it was, so a recycled row keeps its earlier
        // text.
        item.nickname.let {
            if (!TextUtils.isEmpty(it)){
                user_name.text = it
            }
        }

        val user_pic: CircleImageView = holder.findView<CircleImageView>(R.id.user_pic) as CircleImageView
        // Loading is skipped for an empty head image URL, leaving the view's current picture.
        item.headImg.let {
            if (!TextUtils.isEmpty(it)){
               BitmapUtil.displayImage(it, user_pic, context)
            }
        }


    }
}
