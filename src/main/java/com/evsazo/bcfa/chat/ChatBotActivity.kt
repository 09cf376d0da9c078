/*
 * Runs a chatbot conversation screen on a MsgListAdapter that has two custom bubble types: 13 for
 * button bubbles and 14 for product bubbles. initView prepares the pull-to-refresh header and
 * reads the user id. initData builds the adapter and starts loadHistory, which appends pages of 50
 * records from CHAT_BOT_HISTORY_CHAT_LOG at the end of the list and then opens a chat. Opening a
 * chat or sending a message posts to CHAT_BOT_CHAT and gets back a uuid, and loadChatContent polls
 * CHAT_BOT_CONTENTS with that uuid once a second, putting each reply at the start of the list. The
 * coroutines launched in lifecycleScope share the fields pageNum, historyComplete and chatStatus.
 */
package com.evsazo.bcfa.chat

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import cn.jiguang.imui.commons.ImageLoader
import cn.jiguang.imui.commons.models.IMessage
import cn.jiguang.imui.messages.CustomMsgConfig
import cn.jiguang.imui.messages.MsgListAdapter
import cn.jiguang.imui.messages.ptr.PtrDefaultHeader
import cn.jiguang.imui.messages.ptr.PullToRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.chat.ChatMessage
import com.evsazo.bcfa.bean.chat.ChatUser
import com.evsazo.bcfa.chat.holder.BtnMessageHolders
import com.evsazo.bcfa.chat.holder.ProductMessageHolders
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.AndroidWorkaroundUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.system.KeyboardUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import kotlinx.android.synthetic.main.activity_chat_bot_detail.*
import qmyx.imageloader.BroadcastActions
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.HttpClient
import qmyx.http.RequestParams
import app.analytics.StatisticsUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay

/**
 * 聊天机器人
 */
@Route(path = "/qmyx/chatBotDetail/Activity")
class ChatBotActivity : BaseActivity(), CustomRelativeLayout.ResizeListener {


    private val TAG = "ChatBotActivity"
    /**
     * User id read in initView and passed to the MsgListAdapter constructor in initData. It stays
     * empty if initData runs first.
     */
    private var senderId = ""
    /**
     * History page to request next. It starts at 1 and goes up only after a full page of 50
     * records has arrived, so a short page leaves it unchanged.
     */
    private var pageNum = 1
    private var lastRefreshTime = 0L
    /**
     * Set once a history page comes back with fewer than 50 records or with empty data. After
     * that, onPullRefresh only closes the header and requests nothing.
     */
    private var historyComplete = false

    /**
     * Created in initData. Callers use it with both ?. and !!, so sendMsg fails if it runs before
     * initData.
     */
    private var msgAdapter: MsgListAdapter<ChatMessage>? = null

    /**
     * Last non-empty status from CHAT_BOT_CONTENTS. It is kept across polls, so a response without
     * a status reuses the previous value. "0" means keep polling, and "1" lets a plain-text reply
     * be shown.
     */
    private var chatStatus = ""

    override fun getLayoutView(): Int {
        return R.layout.activity_chat_bot_detail
    }

    /**
     * When the base class reports the soft keyboard hidden, the message list is set to GONE 100 ms
     * later.
     */
    override fun inputMethodHide() {
        if (messagesList_view!=null) messagesList_view!!.postDelayed({ hideMessageList() }, 100)
    }

    /**
     * When the keyboard pops up, the list is shown again 100 ms later and scrolled to position 0,
     * where the newest bubble sits.
     */
    override fun inputMethodPop() {
        if (messagesList_view!=null) messagesList_view!!.postDelayed({ showMessageList() }, 100)
    }

    /**
     * Returns false for every touch, whatever view or event the base class passes in.
     */
    override fun isShoulHideInput(v: View?, ev: MotionEvent?): Boolean {
        return  false
    }

    /**
     * 发送消息
     */
    suspend fun sendMsg(content: String, sex: String, type: String) {
        // The input is cleared before the request, so the typed text is lost even when the server
        // rejects it.
        edittext_comment.setText("")
        val sendParams = JSONObject()
        sendParams.put("type", type)
        // Only types "2" (chat request list with role "user"), "3" (searchContent) and "1" (sex)
        // add fields. Any other type sends just the type.
        when (type) {
            "2" -> {
                val chatRequestArr = JSONArray()
                val chatRequest = JSONObject()
                chatRequest.put("role", "user")
                chatRequest.put("content", content)
                chatRequestArr.add(chatRequest)
                sendParams.put("chatRequestList", chatRequestArr)
            }
            "3" -> {
                sendParams.put("searchContent", content)
            }
            "1" -> {
                sendParams.put("sex", sex);
            }
        }
        val chatRep = HttpClient.getService(this).post(
            ApiEndpoints.CHAT_BOT_CHAT, sendParams, JSONObject::class.java)
        LogUtil.d(TAG, "sendMsg chatRep:${chatRep}")
        // A null response or a code other than 200 ends here, with no bubble added and no polling.
        if (chatRep?.getIntValue("code") != 200) {
            return
        }
        val message = ChatMessage(content, IMessage.MessageType.SEND_TEXT.ordinal)
        message.time = System.currentTimeMillis();
        // Compares now, in seconds, with the time of the message at index 0, the one most recently
        // added with addToStart. A gap over 300 shows a time label, and a gap over 86400 shows the
        // full date. An empty list always gets an HM label.
        if (msgAdapter!!.messageList.size > 0) {
            val systemTime = System.currentTimeMillis() / 1000
            val lastTime = msgAdapter!!.messageList[0].time
            val timeInterval = systemTime - lastTime
            //小于5分钟不显示间隔时间
            if (timeInterval > 300) {
                if (timeInterval > 86400) {
                    message.intervalTime = DateUtils.getTimeYMDHM(message.time)
                } else {
                    message.intervalTime = DateUtils.getTimeHM(message.time)
                }
            } else {
                message.intervalTime = ""
            }
        } else {
            message.intervalTime = DateUtils.getTimeHM(message.time)
        }
        // A locally sent bubble has no server id, so it gets the fixed id "0" and is marked as
        // already sent.
        message.msgId = "0"
        message.messageStatus = IMessage.MessageStatus.SEND_SUCCEED
        val user = ChatUser()
        user.id = ""
        user.name = ""
        user.headPic = ""
        message.user = user
        msgAdapter?.addToStart(message, true)
        // The data field of the send response is the uuid of the reply. After a one-second pause,
        // loadChatContent starts polling for it.
        val uuid = chatRep.getString("data")
        delay(1000)
        loadChatContent(uuid)
    }

    /**
     * Adapter listeners attach only if initData has already created msgAdapter, because each call
     * is made through ?.
     */
    override fun addListener() {
        refresh_layout?.setPtrHandler { layout ->
            onPullRefresh(layout)
        }

        send?.setOnClickListener { onSendClick(it) }
        edittext_comment?.addTextChangedListener(EmptyTextWatcher())
        msgAdapter?.setOnMsgClickListener { msg ->
                onMessageClick(msg)
        }
        // The two button callbacks from type-13 bubbles each launch a coroutine block in
        // lifecycleScope, built from this activity.
        msgAdapter?.setMsgBtnClick(object: MsgListAdapter.OnMsgBtnClick{
            override fun manBtn() {
                lifecycleScope.launch(block = SendMaleGreetingCoroutine(this@ChatBotActivity))
            }

            override fun womanBtn() {
                lifecycleScope.launch(block = SendFemaleGreetingCoroutine(this@ChatBotActivity))
            }

        })
        // For type-14 product bubbles, moreBtn only shows a toast. updateBtn shows a toast and
        // also launches the SendInputCoroutine block.
        msgAdapter?.setMsgProductClick(object: MsgListAdapter.OnMsgProductClick{
            override fun moreBtn() {
               TCToastUtils.showToast("moreBtn")
            }

            override fun updateBtn() {
                TCToastUtils.showToast("updateBtn")
                lifecycleScope.launch(block = SendInputCoroutine(this@ChatBotActivity))
            }

        })
        backBtn?.setOnClickListener { onBackClick(it) }
        messagesList_view?.setOnClickListener {
            onMessageListClick(it)
        }
    }

    /**
     * Tapping the list while the soft keyboard is showing calls keyboard() on a new KeyboardUtil
     * instance. With the keyboard hidden, the tap does nothing.
     */
    private fun onMessageListClick(view: View) {
        if (KeyboardUtil.isSoftShowing(this)) {
            val instance = KeyboardUtil(this)
            instance.keyboard()
        }
    }

    private fun showMessageList() {
        msg_list?.scrollToPosition(0)
        messagesList_view?.visibility = View.VISIBLE
    }

    private fun hideMessageList() {
        messagesList_view?.visibility = View.GONE
    }

    /**
     * 返回
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 发送消息点击事件
     */
    private fun onSendClick(view: View) {
        // Only the exactly empty string is rejected, so text made only of spaces is still sent.
        if (edittext_comment.text.toString() != "") {
            lifecycleScope.launch {
                // Sends as chat type "2". The "0" sex argument is ignored for this type.
                sendMsg(edittext_comment.text.toString(),"0","2")
                edittext_comment.setText("")
            }
        } else {
            TCToastUtils.showToast(this@ChatBotActivity , "请输入内容！")
        }
    }


    /**
     * 下拉刷新,获取历史记录
     */
    private fun onPullRefresh(frame: PullToRefreshLayout?) {
        // Pulling down loads the next older history page. The parsing matches loadHistory, but the
        // rules differ in places, so a record can be shown differently on first load than on
        // refresh.
        LogUtil.getInstance().d(TAG, "setPtrHandler historyRep isComplete=$historyComplete")
        // Once history is complete, pulling is turned off and the header is closed without a
        // request.
        if (historyComplete) {
            refresh_layout.setPullToRefresh(false)
            frame?.refreshComplete()
            return
        }

        lifecycleScope.launch {
            //历史记录
            val historyParams = RequestParams()
            historyParams.put("pageNum", pageNum)
            historyParams.put("pageSize", 50)
            val historyRep = HttpClient.getService(this@ChatBotActivity)
                .fetch(ApiEndpoints.CHAT_BOT_HISTORY_CHAT_LOG, historyParams, JSONObject::class.java)
            LogUtil.getInstance()
                .d(TAG, "setPtrHandler historyRep2 :" + historyRep?.toJSONString())
            val data = historyRep?.getString("data")

            // A missing or empty data field skips parsing and marks history complete.
            if (!data.isNullOrEmpty()) {
                val dataObj = historyRep!!.getJSONObject("data")!!
                val total = dataObj.getIntValue("total")
                val dataArr = dataObj.getJSONArray("list")
                LogUtil.d(TAG, "dataArr:${dataArr.size}")
                if (dataArr.isNotEmpty()) {
                    val chatMessages = ArrayList<ChatMessage>()
                    // Each record becomes zero or more bubbles, chosen by the first character of
                    // content: "{" gives a JSON bubble, "[" gives a product bubble, and anything
                    // else is text.
                    for (i in 0 until dataArr.size) {
                        var lastMessage: ChatMessage? = null
                        val jsonObject = dataArr.getJSONObject(i)
                        LogUtil.d(TAG, "contentStr jsonObject:${dataArr.getString(i)}")
                        var contentStr = jsonObject.getString("content")
                        val type = jsonObject.getString("type")
                        val status = jsonObject.getString("status")
                        LogUtil.d(TAG, "contentStr=$contentStr status=$status type=$type")
                        if (contentStr.startsWith("{")) {
                            val contentObj = JSON.parseObject(contentStr)
                            LogUtil.d(TAG, "child contentStr=${contentObj.getString("content")}")
                            // A JSON object with a non-empty "content" becomes a text bubble that
                            // shows the whole raw JSON string. Otherwise a non-empty "female" key
                            // makes a type-13 button bubble.
                            lastMessage = if (!contentObj.getString("content").isNullOrEmpty()) {
                                //文本消息
                                createTextMessage(
                                    jsonObject.getString("id"), type, jsonObject.getLong("createTime"), contentStr)
                            } else {
                                if (!contentObj.getString("female").isNullOrEmpty() && contentObj.getString("female") != "") {
                                    //按钮消息
                                    createButtonMessage(jsonObject.getString("id"), jsonObject.getLong("createTime"), contentStr)
                                } else {
                                    //文本消息
                                    createTextMessage(
                                        jsonObject.getString("id"), type, jsonObject.getLong("createTime"), contentStr)
                                }
                            }
                            // Every bubble is inserted at index 0, so the page is reversed.
                            // Records A, B, C become [C, B, A] before addToEnd.
                            chatMessages.add(0, lastMessage)
                        } else if (contentStr.startsWith("[")) {
                            //商品消息
                            lastMessage = createProductMessage(
                                jsonObject.getString("id"), jsonObject.getLong("createTime"), contentStr)
                            chatMessages.add(0, lastMessage)
                        } else {
                            // A plain string that contains "content": is parsed as JSON anyway. If
                            // its content is a bracketed array, each element becomes its own text
                            // bubble and contentStr is emptied so no extra bubble follows.
                            if (contentStr.contains("\"content\":")) {
                                //历史记录时  有的回复是数组
                                val contentObj = JSON.parseObject(contentStr)
                                if (contentObj.getString("content").startsWith("[") && contentObj.getString("content").endsWith("]")) {
                                    val contentArr = contentObj.getJSONArray("content")
                                    for (j in 0 until contentArr.size) {
                                        val textMsg = createTextMessage(jsonObject.getString("id"),type,jsonObject.getLong("createTime"), contentArr.getString(j))
                                        chatMessages.add(0,textMsg)
                                    }
                                    contentStr = ""
                                } else {
                                    contentStr = contentObj.getString("content")
                                }
                            }
                            // Unlike loadHistory, plain text here is added whatever its status.
                            if (!contentStr.isEmpty() && contentStr != "") {
                                //文本消息
                                lastMessage = createTextMessage(
                                    jsonObject.getString("id"), type, jsonObject.getLong("createTime"), contentStr)
                                chatMessages.add(0, lastMessage)
                            }

                        }

                    }
                    msgAdapter?.addToEnd(chatMessages)
                }

                LogUtil.d(TAG, "dataArr2:${dataArr.size}")
                // The page size is 50. A page of 50 moves pageNum on (1 to 2), while a page of 49
                // or fewer ends history and turns off pulling.
                if (dataArr.size < 50) {
                    historyComplete = true
                    refresh_layout.setPullToRefresh(false)
                } else {
                    historyComplete = false
                    pageNum += 1
                }
            }  else {
                // With empty data, pulling stays enabled here. The next pull sees historyComplete
                // and turns it off.
                historyComplete = true
            }
            // The header is closed on every path that gets a response, so the refresh animation
            // always ends.
            frame?.refreshComplete()
        }


    }

    /**
     * 按钮气泡
     */
    private fun createButtonMessage(msgId: String, createTime: Long, contentStr: String): ChatMessage {
        // createTime is in seconds, so it is multiplied by 1000 before formatting. For example, a
        // record 600 s old is over 300 and under 86400, so it gets an HM label.
        val message = ChatMessage(contentStr, 13)
        message.time = createTime
        if (System.currentTimeMillis() / 1000 - message.time > 300) {
            if (System.currentTimeMillis() / 1000 - message.time > 86400) {
                message.intervalTime = DateUtils.getTimeYMDHM(message.time * 1000)
            } else {
                message.intervalTime = DateUtils.getTimeHM(message.time * 1000)
            }
        } else {
            message.intervalTime = ""
        }
        message.msgId = msgId
        val user = ChatUser()
        user.id = ""
        user.name = ""
        user.headPic = ""
        message.user = user
        return message
    }

    /**
     * 文本气泡
     */
    private fun createTextMessage(msgId: String, type: String, createTime: Long, contentStr: String): ChatMessage {
        var message : ChatMessage
        // Type "-1" marks the user's own message: it becomes a SEND_TEXT bubble marked as sent.
        // Any other type, including null, becomes RECEIVE_TEXT.
        if (type == "-1") {
            message = ChatMessage(contentStr, IMessage.MessageType.SEND_TEXT.ordinal)
            message.time = createTime
            if (System.currentTimeMillis() / 1000 - message.time > 300) {
                if (System.currentTimeMillis() / 1000 - message.time > 86400) {
                    message.intervalTime = DateUtils.getTimeYMDHM(message.time * 1000)
                } else {
                    message.intervalTime = DateUtils.getTimeHM(message.time * 1000)
                }
            } else {
                message.intervalTime = ""
            }
            // The sent-side bubble uses the message text as its msgId, not the record id.
            message.msgId = contentStr
            message.messageStatus = IMessage.MessageStatus.SEND_SUCCEED
            val user = ChatUser()
            user.id = ""
            user.name = ""
            user.headPic = ""
            message.user = user
        } else {
            message = ChatMessage(contentStr, IMessage.MessageType.RECEIVE_TEXT.ordinal)
            message.time = createTime
            if (System.currentTimeMillis() / 1000 - message.time > 300) {
                if (System.currentTimeMillis() / 1000 - message.time > 86400) {
                    message.intervalTime = DateUtils.getTimeYMDHM(message.time * 1000)
                } else {
                    message.intervalTime = DateUtils.getTimeHM(message.time * 1000)
                }
            } else {
                message.intervalTime = ""
            }
            message.msgId = msgId
            val user = ChatUser()
            user.id = ""
            user.name = ""
            user.headPic = ""
            message.user = user
        }
        return message
    }

    /**
     * 商品气泡
     */
    private fun createProductMessage(msgId: String, createTime: Long, contentStr: String): ChatMessage {
        // Type 14 is the product bubble registered in initData. The content string, a JSON array,
        // is passed whole to ProductMessageHolders.
        val message = ChatMessage(contentStr, 14)
        message.time = createTime
        if (System.currentTimeMillis() / 1000 - message.time > 300) {
            if (System.currentTimeMillis() / 1000 - message.time > 86400) {
                message.intervalTime = DateUtils.getTimeYMDHM(message.time * 1000)
            } else {
                message.intervalTime = DateUtils.getTimeHM(message.time * 1000)
            }
        } else {
            message.intervalTime = ""
        }
        message.msgId = msgId
        val user = ChatUser()
        user.id = ""
        user.name = ""
        user.headPic = ""
        message.user = user
        return message
    }

    private fun onMessageClick(message: ChatMessage) {
       LogUtil.getInstance().d("==click:" + message.type)
    }

    /**
     * Loads the first history page and then opens a chat session. This runs from initData, and
     * both requests share one coroutine, so the chat POST waits for history to finish.
     */
    private fun loadHistory() {
        lifecycleScope.launch {
            //历史记录
            val historyParams = RequestParams()
            historyParams.put("pageNum", pageNum)
            historyParams.put("pageSize", 50)
            val historyRep = HttpClient.getService(this@ChatBotActivity)
                .fetch(ApiEndpoints.CHAT_BOT_HISTORY_CHAT_LOG, historyParams, JSONObject::class.java)
            LogUtil.getInstance().d(TAG, "historyRep :" + historyRep?.toJSONString())
            val data = historyRep?.getString("data")

            if (!data.isNullOrEmpty()) {
                val dataObj = historyRep!!.getJSONObject("data")!!
                val total = dataObj.getIntValue("total")
                val dataArr = dataObj.getJSONArray("list")
                LogUtil.d(TAG, "dataArr:${dataArr.size}")
                if (dataArr.isNotEmpty()) {
                    val chatMessages = ArrayList<ChatMessage>()
                    var nextMessage: ChatMessage? = null
                    for (i in 0 until dataArr.size) {
                        var lastMessage: ChatMessage? = null
                        val jsonObject = dataArr.getJSONObject(i)
                        var contentStr = jsonObject.getString("content")
                        val type = jsonObject.getString("type")
                        val status = jsonObject.getString("status")
                        LogUtil.d(TAG, "contentStr=$contentStr status=$status type=$type")

                        // A JSON object with a non-empty "female" key becomes a button bubble.
                        // Other JSON objects become text, showing the inner "content" when it is a
                        // plain string and one bubble per element when it is an array.
                        if (contentStr.startsWith("{")) {
                            val contentObj = JSON.parseObject(contentStr)
                            if (!contentObj.getString("female").isNullOrEmpty() && contentObj.getString("female") != "") {
                                //按钮消息
                                lastMessage = createButtonMessage(jsonObject.getString("id"), jsonObject.getLong("createTime"), contentStr)
                            } else {
                                if (contentStr.contains("\"content\":")) {
                                    //历史记录时  有的回复是数组
                                    val contentObj = JSON.parseObject(contentStr)
                                    if (contentObj.getString("content").startsWith("[") && contentObj.getString("content").endsWith("]")) {
                                        val contentArr = contentObj.getJSONArray("content")
                                        for (j in 0 until contentArr.size) {
                                            val textMsg = createTextMessage(jsonObject.getString("id"),type,jsonObject.getLong("createTime"), contentArr.getString(j))
                                            // The first element of an array reply is appended at
                                            // the end and the rest are inserted at index 0.
                                            // Elements x0, x1 in an empty list give [x1, x0].
                                            if (j == 0) {
                                                chatMessages.add(textMsg)
                                            } else {
                                                chatMessages.add(0, textMsg)
                                            }
                                        }
                                        // Skips the single-bubble insert below, because the array
                                        // elements are already added.
                                        continue
                                    } else {
                                        contentStr = contentObj.getString("content")
                                    }
                                }
                                //文本消息
                                lastMessage = createTextMessage(jsonObject.getString("id"), type, jsonObject.getLong("createTime"), contentStr)
                            }
                            if (lastMessage != null) {
                                // Records are inserted at index 0 after the first, so the page
                                // ends up reversed before addToEnd. Records A, B, C give [C, B,
                                // A].
                                if (i == 0) {
                                    chatMessages.add(lastMessage)
                                } else {
                                    chatMessages.add(0, lastMessage)
                                }
                            }

                        } else if (contentStr.startsWith("[")) {
                            //商品消息
                            lastMessage = createProductMessage(jsonObject.getString("id"), jsonObject.getLong("createTime"), contentStr)
                            if (i == 0) {
                                chatMessages.add(lastMessage)
                            } else {
                                chatMessages.add(0, lastMessage)
                            }
                        } else {
                            // Plain-text records are shown only with status "1". Any other status
                            // drops the record.
                            if (status != null) {
                                if (!status.isNullOrEmpty() && status == "1") {
                                    //文本消息
                                    lastMessage = createTextMessage(jsonObject.getString("id"), type, jsonObject.getLong("createTime"), contentStr)
                                    if (i == 0) {
                                        chatMessages.add(lastMessage)
                                    } else {
                                        chatMessages.add(0, lastMessage)
                                    }
                                }
                            }

                        }
                    }

                    LogUtil.d(TAG, "chatMessages:${chatMessages.size} nextMessage=$nextMessage")
                    msgAdapter?.addToEnd(chatMessages)
                }

                LogUtil.d(TAG, "dataArr2:${dataArr.size}")

                // Uses the same paging rule as onPullRefresh. A full page of 50 moves pageNum on,
                // so the first pull asks for page 2.
                if (dataArr.size < 50) {
                    historyComplete = true
                    refresh_layout.setPullToRefresh(false)
                } else {
                    historyComplete = false
                    pageNum += 1
                }
            }

            // Type 0 opens or resumes a chat. A non-empty data field in the reply is the uuid to
            // poll for the bot's first message.
            val chatParams = JSONObject()
            chatParams.put("type", 0)
            val chatRep = HttpClient.getService(this@ChatBotActivity).post(
                ApiEndpoints.CHAT_BOT_CHAT, chatParams, JSONObject::class.java
            )
            LogUtil.getInstance().d(TAG, "chatRep :$chatRep")
            val chatCode = chatRep?.getString("data")
            if (!chatCode.isNullOrEmpty()) {
                val uuid = chatRep!!.getString("data")
                loadChatContent(uuid)
            }
        }
    }

    /**
     * 加载聊天记录
     */
    private suspend fun loadChatContent(uuid: String) {
        // Polls CHAT_BOT_CONTENTS for one uuid by calling itself after delay(1000) until a reply
        // is shown and chatStatus is not "0". The calls run inside the caller's coroutine, so
        // sendMsg and loadHistory resume only when polling ends.
        LogUtil.getInstance().d(TAG, "chatContentRep loadMsg:")
        // A null or empty uuid stops polling at once.
        if (uuid.isNullOrEmpty() || uuid == "") return
        //聊天记录
        val contentParams = RequestParams()
        contentParams.put("uuid", uuid)
        val chatContentRep = HttpClient.getService(this@ChatBotActivity).fetch(
            ApiEndpoints.CHAT_BOT_CONTENTS, contentParams, JSONObject::class.java
        )
        LogUtil.getInstance().d(TAG, "chatContentRep :" + chatContentRep?.toJSONString())
        if (chatContentRep != null && !chatContentRep.isEmpty()) {
            val data = chatContentRep.getString("data")
            if (!data.isNullOrEmpty()) {
                val dataObj = chatContentRep.getJSONObject("data")!!
                val type = dataObj.getString("type")
                var contentStr = dataObj.getString("content") ?: ""
                // Updated only when the response carries a status. Later branches read this shared
                // field, not a local copy.
                if (!dataObj.getString("status").isNullOrEmpty()) {
                    chatStatus = dataObj.getString("status")
                }
                LogUtil.getInstance().d(TAG, "contentStr :" + contentStr)
                // Empty content means the reply is not ready, so the same uuid is asked for again
                // one second later.
                if (contentStr.isEmpty()) {
                    delay(1000)
                    loadChatContent(uuid)
                    return
                } else {
                    if (contentStr.startsWith("{")) {
                        val contentObj = JSON.parseObject(contentStr)
                        if (!contentObj.getString("female").isNullOrEmpty() && contentObj.getString("female") != "") {
                            val message = ChatMessage(contentStr, 13)
                            // This bubble's time is in milliseconds, while the intervals are in
                            // seconds.
                            message.time = System.currentTimeMillis();
                            if (System.currentTimeMillis() / 1000 - message.time > 300) {
                                if (System.currentTimeMillis() / 1000 - message.time > 86400) {
                                    message.intervalTime = DateUtils.getTimeYMDHM(message.time * 1000)
                                } else {
                                    message.intervalTime = DateUtils.getTimeHM(message.time * 1000)
                                }
                            } else {
                                message.intervalTime = ""
                            }
                            message.msgId = dataObj.getString("id")
                            val user = ChatUser()
                            user.id = ""
                            user.name = ""
                            user.headPic = ""
                            message.user = user
                            if (message != null) {
                                msgAdapter?.addToStart(message, true)
                            }
                        } else {
                            var message: ChatMessage? = null
                            // An array in "content" adds one bubble per element, each put at the
                            // start. contentStr is then emptied so the check below adds nothing
                            // more.
                            if (contentStr.contains("\"content\":")) {
                                val contentObj = JSON.parseObject(contentStr)
                                if (contentObj.getString("content").startsWith("[") && contentObj.getString("content").endsWith("]")) {
                                    val contentArr = contentObj.getJSONArray("content")
                                    for (j in 0 until contentArr.size) {
                                        message = createTextMessage(dataObj.getString("id"),type,dataObj.getLong("createTime"), contentArr.getString(j))
                                        msgAdapter?.addToStart(message, true)
                                    }
                                    contentStr = ""
                                } else {
                                    contentStr = contentObj.getString("content")
                                }
                            }
                            if (contentStr != "") {
                                //文本消息
                                message = createTextMessage(dataObj.getString("id"), type, dataObj.getLong("createTime"), contentStr)
                                msgAdapter?.addToStart(message, true)
                            }
                        }

                        // After a JSON reply is shown, status "0" keeps polling. Each later
                        // response with content adds further bubbles.
                        if (chatStatus == "0") {
                            delay(1000)
                            loadChatContent(uuid)
                        }
                    } else if (contentStr.startsWith("[")) {
                        //商品消息
                        val message = createProductMessage(
                            dataObj.getString("id"), dataObj.getLong("createTime"), contentStr)
                        msgAdapter?.addToStart(message, true)
                        if (chatStatus == "0") {
                            delay(1000)
                            loadChatContent(uuid)
                        }
                    } else {
                        // Plain text is shown only with status "1". With status "0" it polls
                        // again, and with any other status it stops without a bubble.
                        if (chatStatus == "1") {
                            //文本消息
                            val message = createTextMessage(dataObj.getString("id"), type, dataObj.getLong("createTime"), contentStr)
                            msgAdapter?.addToStart(message, true)
                        } else if (chatStatus == "0") {
                            delay(1000)
                            loadChatContent(uuid)
                        }
                    }
                }
            } else {
                //data 为空  继续获取状态
                delay(1000)
                // An empty data field is treated as not ready yet, and polling continues.
                loadChatContent(uuid)
            }
        } else {
            // A null or empty response also retries after one second.
            delay(1000)
            loadChatContent(uuid)
        }
    }


    /**
     * Turns off display names, sets avatars and images to load through BitmapUtil, and leaves
     * video covers unloaded.
     */
    override fun initData() {
        msg_list?.setShowReceiverDisplayName(false)
        msg_list?.setShowSenderDisplayName(false)

        val imageLoader: ImageLoader = object : ImageLoader {
            override fun loadAvatarImage(avatarImageView: ImageView, string: String) {
                BitmapUtil.displayImage(string, avatarImageView, this@ChatBotActivity)
            }

            override fun loadImage(imageView: ImageView, string: String) {
                BitmapUtil.displayImage(string, imageView, this@ChatBotActivity)
            }

            override fun loadVideo(imageCover: ImageView, uri: String) {}
        }

        // Registers the two custom view types. 13 and 14 must match the type numbers used by
        // createButtonMessage, createProductMessage and loadChatContent.
        val holderConfig = MsgListAdapter.HoldersConfig()
        val btnTypeConfig =
            CustomMsgConfig(13, R.layout.item_chat_btn_msg, true, BtnMessageHolders::class.java)
        val productTypeConfig = CustomMsgConfig(
            14,
            R.layout.item_chat_bot_product_msg,
            true,
            ProductMessageHolders::class.java
        )

        // senderId must already be set by initView here, or the adapter gets the empty default.
        msgAdapter = MsgListAdapter(senderId, holderConfig, imageLoader)
        msgAdapter!!.addCustomMsgType(13, btnTypeConfig)
        msgAdapter?.addCustomMsgType(14, productTypeConfig)
        msg_list.setAdapter(msgAdapter)

        // Starts the first history page and the chat session before the broadcast below is sent.
        // The broadcast does not wait for them.
        loadHistory()

        // Sends a broadcast with unnotiAppAction and type 4 once per initData.
        val broadCast = Intent()
        broadCast.action = BroadcastActions.unnotiAppAction
        broadCast.putExtra("type",4)
        sendBroadcast(broadCast)
    }

    override fun initView() {
        // The welcome GIF shows only on the first visit. The flag is saved at once, and the view
        // hides itself after 3000 ms.
        if (!SharedPreUtil.get("key_chat_bot_show",false)) {
            logo?.setImage("https://img.mall.example/app/static/android/chat_bot_welcome_logo.gif")
            welcome_view?.visible()
            SharedPreUtil.set("key_chat_bot_show",true)
            welcome_view?.postDelayed(Runnable {
                run {
                    hideWelcomeView()
                }
            },3000)
        }

        AndroidWorkaroundUtil.assistActivity(prent_view);
        // Builds the pull-to-refresh header with colors from color_arr and 15 dp/10 dp padding.
        // The refresh stays for at least 1000 ms and closes in 1500 ms, with the content pinned.
        val frameHeader = PtrDefaultHeader(this)
        val colors = resources.getIntArray(R.array.color_arr)
        frameHeader.setColorSchemeColors(colors)
        frameHeader.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        frameHeader.setPadding(
            0,
            ScreenUtil.dp2px(this, 15f),
            0,
            ScreenUtil.dp2px(this, 10f)
        )
        frameHeader.setPtrFrameLayout(refresh_layout)
        refresh_layout.setLoadingMinTime(1000)
        refresh_layout.durationToCloseHeader = 1500
        refresh_layout.headerView = frameHeader
        refresh_layout.addPtrUIHandler(frameHeader)
        refresh_layout.setPinContent(true)
        // Reads the user id as a string for the adapter's sender id.
        senderId = UserInfoCache.getUserId(this@ChatBotActivity).toString()
        // This activity receives resize callbacks from prent_view, where the inputMethodPop and
        // inputMethodHide hooks come into play.
        prent_view?.setResizeListener(this@ChatBotActivity)
        showBack()
        showRightImage(R.drawable.icon_black_complaint)
        showTitle("聊天")
        enableLine(false)
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)
    }

    private fun hideWelcomeView() {
        welcome_view?.gone()
    }

    override fun onPause() {
        super.onPause()

        // Each pause sends a chatSessionAction broadcast with type 1.
        val broadCast = Intent()
        broadCast.action = BroadcastActions.chatSessionAction
        broadCast.putExtra("type",1)
        sendBroadcast(broadCast)

    }

   override fun onResume() {
       super.onResume()
       // Each resume records a view event under the page name "客服聊天".
       StatisticsUtil.sendPageEventByName(this@ChatBotActivity, StatisticsUtil.TYPE_VIEW, "客服聊天", "")
   }

    override fun onDestroy() {
        super.onDestroy()
    }
}
