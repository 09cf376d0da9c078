package com.evsazo.bcfa.chat.holder

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.jiguang.imui.commons.models.IMessage
import cn.jiguang.imui.messages.BaseMessageViewHolder
import cn.jiguang.imui.messages.MessageListStyle
import cn.jiguang.imui.messages.MsgListAdapter

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.listview.CustomHorizontalScrollView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * Shows a message whose text is a JSON array of products as a horizontal row of cards, with update
 * and more buttons below.
 */
class ProductMessageHolders<ChatMessage : IMessage>(itemView: View, isSender: Boolean)
    : BaseMessageViewHolder<ChatMessage>(itemView), MsgListAdapter.DefaultMessageViewHolder {

    private val childView: LinearLayout = itemView.findViewById(R.id.child_view)
    private val scrollView: CustomHorizontalScrollView = itemView.findViewById(R.id.products_view)
    private val updateView: LinearLayout = itemView.findViewById(R.id.update_btn)
    private val moreView: LinearLayout = itemView.findViewById(R.id.more_btn)

    override fun applyStyle(style: MessageListStyle) {
        LogUtil.getInstance().d("##applyStyle:" + style.dateFormat);
    }

    /**
     * The message must be non-null; the !! below throws otherwise.
     */
    override fun onBind(chatMessage: ChatMessage?) {
        LogUtil.getInstance().d("##ProductMessageHolders:" + chatMessage!!.text);
        val o: JSONArray = JSON.parseArray(chatMessage.text)
        // Views in this holder are reused, so old cards are cleared before the new ones are added.
        childView?.removeAllViews()
        val size = o.size
        // An empty array adds no cards, but the buttons are still wired.
        for (i in 0..(size - 1)) {
            val o1: JSONObject = o.getJSONObject(i)
            // Inflated without a parent, so the width and margins come only from params when
            // added.
            val view = (LayoutInflater.from(mContext).inflate(R.layout.item_chat_bot_product, null))
            val params = LinearLayout.LayoutParams(mContext.resources.getDimensionPixelOffset(R.dimen.dp_283), LinearLayout.LayoutParams.WRAP_CONTENT)
            val view1: CustomRoundImageView? = view.findViewById(cn.jiguang.imui.R.id.thumb)
            val view2: TextView? = view.findViewById(R.id.name)
            val view3: TextView? = view.findViewById(cn.jiguang.imui.R.id.price)
            val view4: TextView? = view.findViewById(R.id.sale_num)
            val view5: LinearLayout? = view.findViewById(R.id.add_btn)

            val productId = o1.getString("id")
            val productImg = o1.getString("productImg")
            // A missing or empty value becomes "" before it is passed to the detail screen.
            val waterfallTemplateType = o1.getString(
                    "waterfallTemplateType").let {
                if(it.isNullOrEmpty()) ""
                else o1.getString(
                        "waterfallTemplateType")}
            val shelvesId =o1.getString("shelvesId").let {
                if(it.isNullOrEmpty()) ""
                else o1.getString(
                        "shelvesId")
            }

            view1?.setImage(productImg)
            view2?.setText(o1.getString("productName"))
            val price = o1.getString("price")
            // A missing price shows as "0".
            if (price.isNullOrEmpty()) view3?.setText("0")
            else view3?.setText(MoneyUtil.moneyPrice(o1.getString("price")).toString())
            view4?.setText("销售热点" + SysUtil.getHotCount2(o1.getString("volume")))
            params.leftMargin = mContext.resources.getDimensionPixelSize(R.dimen.dp_16)
            // Only the fifth card (index 4) gets the wider right margin.
            if (i == 4) {
                params.rightMargin = mContext.resources.getDimensionPixelSize(R.dimen.dp_78)
            }
            view.setOnClickListener {
                LogUtil.d("productId=" + productId)

                // Cards without an id ignore taps.
                if (productId.isNullOrEmpty()) return@setOnClickListener
                BaseJumpUtil.startShopDetail(waterfallTemplateType, "", productId, productImg, shelvesId, 0, 0)
            }
            childView.addView(view, params)
        }
        updateView.setOnClickListener {
            // The callback runs only when isFastClick returns true.
            if(BtnClickUtil.isFastClick(mContext,it)) {
                mMsgProductClick.updateBtn()
            }
        }
        moreView.setOnClickListener {
            if(BtnClickUtil.isFastClick(mContext,it)) {
                mMsgProductClick.moreBtn()
            }
        }
        itemView.setOnClickListener { }
    }
}
