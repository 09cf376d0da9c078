package com.evsazo.bcfa.chat

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.jiguang.imui.commons.ImageLoader
import cn.jiguang.imui.messages.CustomMsgConfig
import cn.jiguang.imui.messages.MessageList
import cn.jiguang.imui.messages.MsgListAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.chat.ChatMessage
import com.evsazo.bcfa.chat.holder.GoodsMessageHolders
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import qmyx.chat.ChatMessageCallback
import qmyx.chat.ChatSessionRepository
import qmyx.imageloader.BroadcastActions
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 私信聊天：与另一位用户的会话。
 * Opened from a session of the messages tab (sessionId, receiverId, receiverName) or from a video
 * or review (receiverId, receiverName and the product asked about: shoppingId, shoppingType,
 * shoppingName, shoppingThumb, shoppingPrice). It lists the session's messages (reading them marks
 * them read), sends text and product cards, and offers to report the other user.
 */
@Route(path = "/qmyx/chatDetail/Activity")
class ChatActivity : BaseActivity() {

    companion object {
        /** The view type of a product card message (GoodsMessageHolders). */
        const val GOODS_MESSAGE = 15
    }

    private var sessionId: String? = null
    private var receiverId: String? = null
    private var msgAdapter: MsgListAdapter<ChatMessage>? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_chat
    }

    override fun initView() {
        sessionId = intent.getStringExtra("sessionId")
        receiverId = intent.getStringExtra("receiverId")
        initTitleBar(true)
        showBack()
        showTitle(intent.getStringExtra("receiverName") ?: "")
        showRightImage(R.drawable.icon_black_complaint)

        val imageLoader: ImageLoader = object : ImageLoader {
            override fun loadAvatarImage(avatarImageView: ImageView, string: String) {
                BitmapUtil.displayImage(string, avatarImageView, this@ChatActivity)
            }

            override fun loadImage(imageView: ImageView, string: String) {
                BitmapUtil.displayImage(string, imageView, this@ChatActivity)
            }

            override fun loadVideo(imageCover: ImageView, uri: String) {}
        }
        msgAdapter = MsgListAdapter(UserInfoCache.getUserId(this).toString(), MsgListAdapter.HoldersConfig(), imageLoader)
        msgAdapter!!.addCustomMsgType(
            GOODS_MESSAGE,
            CustomMsgConfig(GOODS_MESSAGE, R.layout.item_chat_goods_msg, true, GoodsMessageHolders::class.java)
        )
        val list = findViewById<MessageList>(R.id.msg_list)
        list.setShowSenderDisplayName(false)
        list.setShowReceiverDisplayName(false)
        list.setAdapter(msgAdapter!!)

        // The product asked about, when the chat is opened from one.
        val shoppingName = intent.getStringExtra("shoppingName")
        if (!TextUtils.isEmpty(intent.getStringExtra("shoppingId")) && !TextUtils.isEmpty(shoppingName)) {
            findViewById<View>(R.id.goods_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.title).text = shoppingName
            findViewById<TextView>(R.id.price).text = intent.getStringExtra("shoppingPrice") ?: ""
            findViewById<CustomRoundImageView>(R.id.thumb).setImage(intent.getStringExtra("shoppingThumb"))
        }
    }

    override fun initData() {
        if (!UserInfoCache.isLogin(this)) {
            com.evsazo.lwblibrary.utils.BaseJumpUtil.login(this)
            finish()
            return
        }
        loadMessages()
    }

    override fun addListener() {
        findViewById<View>(R.id.send).setOnClickListener {
            val text = findViewById<EditText>(R.id.edittext_comment).text.toString()
            if (text.trim().isEmpty()) {
                TCToastUtils.showToast(this, "请输入内容！")
            } else {
                send(0, text)
            }
        }
        findViewById<View>(R.id.send_goods).setOnClickListener {
            if (BtnClickUtil.isFastClick(this, it)) {
                val card = JSONObject()
                card["type"] = 1
                card["shoppingId"] = intent.getStringExtra("shoppingId")
                card["shoppingType"] = intent.getStringExtra("shoppingType")
                card["shoppingName"] = intent.getStringExtra("shoppingName")
                card["shoppingThumb"] = intent.getStringExtra("shoppingThumb")
                card["shoppingPrice"] = intent.getStringExtra("shoppingPrice")
                send(1, card.toJSONString())
                findViewById<View>(R.id.goods_view).visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // the title bar's complaint icon: report this user
        if (v === rightImageView) {
            ARouter.getInstance().build("/qmyx/complaint/activity").withString("userId", receiverId).navigation()
        }
    }

    /** The session's messages, oldest first in the reply; the list shows the newest at the bottom. */
    private fun loadMessages() {
        val id = sessionId
        if (id.isNullOrEmpty()) {
            return
        }
        ChatSessionRepository.loadSession(this, id, object : ChatMessageCallback {
            override fun onMessagesLoaded(messages: List<ChatMessage>) {
                val adapter = msgAdapter ?: return
                adapter.messageList.clear()
                var lastTime = 0L
                for (message in messages) {
                    // A time label over the first message and over one that follows a gap of more
                    // than five minutes.
                    message.intervalTime = if (message.time - lastTime > 300) timeLabel(message.time) else ""
                    lastTime = message.time
                    adapter.addToStart(message, true)
                }
                adapter.notifyDataSetChanged()
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(this@ChatActivity, error)
            }
        })
    }

    private fun timeLabel(seconds: Long): String {
        return if (System.currentTimeMillis() / 1000 - seconds > 24 * 60 * 60) {
            DateUtils.getTimeMDHM(seconds * 1000)
        } else {
            DateUtils.getTimeHM(seconds * 1000)
        }
    }

    /** Sends a text (type 0) or a product card (type 1); the session is made on the first message. */
    private fun send(type: Int, content: String) {
        val params = SimpleRequest()
        params.putString("receiverId", receiverId)
        params.putString("sessionId", sessionId ?: "")
        params.putInt("type", type)
        params.putString("content", content)
        HttpApiClient.getInstance(this).post(ApiEndpoints.insertChattingRecordsApi, params, object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
                if (type == 0) {
                    findViewById<EditText>(R.id.edittext_comment).setText("")
                }
                sessionId = dataObj.getString("sessionId")
                loadMessages()
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(this@ChatActivity, error)
            }

            override fun onFinish() {}
        })
    }

    override fun onPause() {
        super.onPause()
        // The messages tab reloads its sessions, whose unread counts this chat has cleared.
        val broadCast = Intent()
        broadCast.action = BroadcastActions.chatSessionAction
        broadCast.putExtra("type", 1)
        sendBroadcast(broadCast)
    }
}
