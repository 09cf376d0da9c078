/*
 * Renders a chat message whose text is a JSON object as two optional tappable rows plus a content
 * line, and forwards row taps to mMsgBtnClick. onBind parses the message text with fastjson and
 * reads the "male", "female" and "content" keys. Each key either sets or resets its view, so a
 * recycled holder keeps nothing from the previous message. Click listeners are attached again on
 * every bind, replacing the previous ones.
 */
package com.evsazo.bcfa.chat.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.jiguang.imui.commons.models.IMessage
import cn.jiguang.imui.messages.BaseMessageViewHolder
import cn.jiguang.imui.messages.MessageListStyle
import cn.jiguang.imui.messages.MsgListAdapter

import com.alibaba.fastjson.JSON
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible

class BtnMessageHolders<ChatMessage : IMessage>(itemView: View, isSender: Boolean) :
    BaseMessageViewHolder<ChatMessage>(itemView), MsgListAdapter.DefaultMessageViewHolder {

    /**
     * Views are looked up once in init and kept nullable; every later access goes through ?., so a
     * layout without one of these ids leaves that part untouched instead of failing.
     */
    private var manView: LinearLayout? = null
    private var manBtn:TextView? = null
    private var womanView: LinearLayout? = null
    private var womanBtn:TextView? = null
    private var contentTV:TextView? = null

    init {
        manView = itemView.findViewById(R.id.man_view)
        manBtn = itemView.findViewById(R.id.man_btn)
        womanView = itemView.findViewById(R.id.woman_view)
        womanBtn = itemView.findViewById(R.id.woman_btn)
        // This id comes from another module's R class, so the inflated item layout must contain a
        // view with exactly that id.
        contentTV = itemView.findViewById(com.moor.imkf.R.id.content)
    }

    private fun onItemClick(it: View?) {

    }

    override fun applyStyle(style: MessageListStyle) {
    }

    override fun onBind(chatMessage: ChatMessage?) {
        // A null message throws at the !! here, before any view is changed.
        LogUtil.getInstance().d("##BtnMessageHolders:" + chatMessage!!.text)
        val json = JSON.parseObject(chatMessage.text)

        // A row is shown only when its key maps to a non-empty string; a missing or empty key
        // hides it with gone, so it takes no space. For example, {"male":"A"} shows only the male
        // row, labelled A.
        if (!json.getString("male").isNullOrEmpty() && json.getString("male") != ""){
            manBtn?.text = json.getString("male")
            manView?.visible()
        }else{
            manView?.gone()
        }

        if (!json.getString("female").isNullOrEmpty() && json.getString("female") != ""){
            womanBtn?.text = json.getString("female")
            womanView?.visible()
        }else{
            womanView?.gone()
        }

        // With no content, the view is cleared so it shows no earlier text.
        if (!json.getString("content").isNullOrEmpty() && json.getString("content") != ""){
            contentTV?.text = json.getString("content")
        }else{
            contentTV?.text = ""
        }

        // The listener sits on the row container, not on manBtn, and the callback runs only when
        // isFastClick returns true; if mMsgBtnClick is null the tap is logged and nothing else
        // happens.
        manView?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mContext, it)){
                LogUtil.getInstance().d("##BtnMessageHolders manBtn:")
                mMsgBtnClick?.manBtn()
            }
        }

        womanView?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mContext, it)){
                LogUtil.getInstance().d("##BtnMessageHolders womanBtn:$mMsgBtnClick")
                mMsgBtnClick?.womanBtn()
            }
        }

        itemView.setOnClickListener {
                onItemClick(it)
        }

    }
}
