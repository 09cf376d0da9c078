/*
 * Binds one list of BaseMessageBean items to different row layouts, chosen from each item's
 * messageType. getItemViewType maps the message type to a view type, getLayoutIdForViewType picks
 * the layout for that view type, and bindItem fills that layout's views. Only order and logistics
 * rows receive data, and both cast the item to OrderMessageBean, so callers must supply that
 * subclass for message types 1 and 2.
 */
package com.evsazo.bcfa.main.message

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.message.BaseMessageBean
import com.evsazo.bcfa.bean.message.OrderMessageBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

/**
 * 文件描述：支持多种item的列表适配器
 */
class MessageListAdapter(context: Context?) : ListBaseAdapter<BaseMessageBean>(context) {

    /**
     * Zero is the fallback view type for any messageType other than 1, 2 or 3, and its row is left
     * unbound.
     */
    var defaultViewType = 0
        private set
    val orderViewType = 1
    val logisticsViewType = 2 //物流消息
    val generalViewType = 3

    /**
     * The branch is chosen again through getItemViewType, so the views looked up always belong to
     * the layout inflated for that position.
     */
    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        // Items must be non-null, because the assertion throws on a null entry.
        val item = items[position]!!
        when (getItemViewType(position)) {
            defaultViewType -> {
            }
            orderViewType -> {
                val timeText: TextView = holder.findView(R.id.time)
                val titleText: MediumBoldTextView = holder.findView(R.id.title)
                val contentText: TextView = holder.findView(cn.jiguang.imui.R.id.content)

                val data = item as OrderMessageBean
                // Each field is written only when the bean value is non-empty, so a missing value
                // leaves whatever the view already shows.
                if (!TextUtils.isEmpty(data.createTime)) {
                    timeText.text = data.createTime
                }

                if (!TextUtils.isEmpty(data.title)) {
                    titleText.text = data.title
                }

                if (!TextUtils.isEmpty(data.remark)) {
                    contentText.text = data.remark
                }
            }
            // Logistics rows show the product name as the title, the price in the bold view and
            // the product image in the thumbnail.
            logisticsViewType -> {
                val timeText: TextView = holder.findView(R.id.time)
                val titleText: TextView = holder.findView(R.id.title)
                val contentText: MediumBoldTextView = holder.findView(cn.jiguang.imui.R.id.price)
                val img: CustomRoundImageView = holder.findView(cn.jiguang.imui.R.id.thumb)
                val data = item as OrderMessageBean
                if (!TextUtils.isEmpty(data.createTime)) {
                    timeText.text = data.createTime
                }

                if (!TextUtils.isEmpty(data.productName)) {
                    titleText.text = data.productName
                }

                if (!TextUtils.isEmpty(data.price)) {
                    contentText.text = data.price
                }

                if (!TextUtils.isEmpty(data.productImg)) {
                    BitmapUtil.displayImage(data.productImg, img, context)
                }
            }
        }
    }

    /**
     * Example: messageType 2 gives logisticsViewType (2), and getLayoutIdForViewType turns that
     * into item_msg_logistics; messageType 0 or 7 falls through to defaultViewType.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = defaultViewType
        when (this.items[position]!!.messageType) {
            1 -> viewType = orderViewType
            2 -> viewType = logisticsViewType
            3 -> viewType = generalViewType
        }
        return viewType
    }

    /**
     * generalViewType and defaultViewType both use item_msg_default through else, and bindItem has
     * no branch for general rows, so they appear unfilled.
     */
    override fun getLayoutIdForViewType(viewType: Int): Int {
        return when (viewType) {
            orderViewType -> R.layout.item_msg_order
            logisticsViewType -> R.layout.item_msg_logistics
            else -> R.layout.item_msg_default
        }
    }

}
