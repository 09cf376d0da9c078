/*
 * Shows a chat message whose text is a JSON array of products as a horizontal row of product
 * cards, each opening a shop detail page when tapped. onBind parses the text, empties the card
 * container, inflates and fills one card per array element, and then wires the update and more
 * buttons to the mMsgProductClick callbacks. Cards and listeners are rebuilt on every bind.
 */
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

class ProductMessageHolders<ChatMessage : IMessage>(itemView: View, isSender: Boolean)
    : BaseMessageViewHolder<ChatMessage>(itemView), MsgListAdapter.DefaultMessageViewHolder {

    private val childView: LinearLayout = itemView.findViewById(R.id.child_view)
    private val scrollView: CustomHorizontalScrollView = itemView.findViewById(R.id.products_view)
    private val updateView: LinearLayout = itemView.findViewById(R.id.update_btn)
    private val moreView: LinearLayout = itemView.findViewById(R.id.more_btn)

    /**
     * The style is only logged; nothing from it reaches the views.
     */
    override fun applyStyle(style: MessageListStyle) {
        LogUtil.getInstance().d("##applyStyle:" + style.dateFormat);
    }

    override fun onBind(chatMessage: ChatMessage?) {
        // A null message throws here, and the text must parse as a JSON array.
        LogUtil.getInstance().d("##ProductMessageHolders:" + chatMessage!!.text);
        val products: JSONArray = JSON.parseArray(chatMessage.text)
        // The container is emptied first so that a rebound holder does not keep the previous
        // message's cards next to the new ones.
        childView?.removeAllViews()
        val size = products.size
        // For an empty array the range is 0..-1, so no cards are added but the buttons are still
        // wired.
        for (i in 0..(size - 1)) {
            val product: JSONObject = products.getJSONObject(i)
            val view = (LayoutInflater.from(mContext).inflate(R.layout.item_chat_bot_product, null))
            val params = LinearLayout.LayoutParams(mContext.resources.getDimensionPixelOffset(R.dimen.dp_283), LinearLayout.LayoutParams.WRAP_CONTENT)
            val thumbView: CustomRoundImageView? = view.findViewById(cn.jiguang.imui.R.id.thumb)
            val nameView: TextView? = view.findViewById(R.id.name)
            val priceView: TextView? = view.findViewById(cn.jiguang.imui.R.id.price)
            val saleNumView: TextView? = view.findViewById(R.id.sale_num)
            val addButton: LinearLayout? = view.findViewById(R.id.add_btn)

            val productId = product.getString("id")
            val productImg = product.getString("productImg")
            // A null or empty value becomes "", so startShopDetail always gets a non-null template
            // type and shelvesId.
            val waterfallTemplateType = product.getString(
                    "waterfallTemplateType").let {
                if(it.isNullOrEmpty()) ""
                else product.getString(
                        "waterfallTemplateType")}
            val shelvesId =product.getString("shelvesId").let {
                if(it.isNullOrEmpty()) ""
                else product.getString(
                        "shelvesId")
            }

            thumbView?.setImage(productImg)
            nameView?.setText(product.getString("productName"))
            val price = product.getString("price")
            // A missing or empty price shows "0"; any other value is formatted through MoneyUtil.
            if (price.isNullOrEmpty()) priceView?.setText("0")
            else priceView?.setText(MoneyUtil.moneyPrice(product.getString("price")).toString())
            saleNumView?.setText("销售热点" + SysUtil.getHotCount2(product.getString("volume")))
            params.leftMargin = mContext.resources.getDimensionPixelSize(R.dimen.dp_16)
            // Every card gets a dp_16 left margin, and only the card at index 4 also gets a dp_78
            // right margin, so a list of three products never gets it.
            if (i == 4) {
                params.rightMargin = mContext.resources.getDimensionPixelSize(R.dimen.dp_78)
            }
            view.setOnClickListener {
                LogUtil.d("productId=" + productId)

                // productId is captured for each card, so each tap reports its own product;
                // without an id the tap does nothing.
                if (productId.isNullOrEmpty()) return@setOnClickListener
                BaseJumpUtil.startShopDetail(waterfallTemplateType, "", productId, productImg, shelvesId, 0, 0)
            }
            childView.addView(view, params)
        }
        updateView.setOnClickListener {
            // The callback runs only when isFastClick returns true for this view.
            if(BtnClickUtil.isFastClick(mContext,it)) {
                mMsgProductClick.updateBtn()
            }
        }
        moreView.setOnClickListener {
            if(BtnClickUtil.isFastClick(mContext,it)) {
                mMsgProductClick.moreBtn()
            }
        }
        // This replaces any click listener on the whole item with one that does nothing.
        itemView.setOnClickListener { }
    }
}
