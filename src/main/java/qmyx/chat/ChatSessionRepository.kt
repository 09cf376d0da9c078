/*
 * Fetches chat data over HTTP and turns the JSON into model objects handed to callbacks, leaving
 * display to the caller. Both methods build a SimpleRequest, send it through HttpApiClient and, in
 * onSuccess, parse the response before calling the callback. A failure passes the error string to
 * onError instead. The single-session request is a POST and the session list a GET, both with a
 * page size of 20. Either callback may be null, in which case results and errors are dropped.
 */
package qmyx.chat

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import cn.jiguang.imui.commons.models.IMessage
import com.evsazo.bcfa.bean.chat.ChatMessage
import com.evsazo.bcfa.bean.chat.ChatSession
import com.evsazo.bcfa.chat.ChatActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest

/**
 * 聊天会话列表数据仓库
 *
 * 纯网络请求层，负责请求会话数据并解析 JSON
 * UI 渲染由调用方自行处理
 */
object ChatSessionRepository {

    /** 请求单个会话的内容（第一页20条，由旧到新），交给回调 */
    fun loadSession(activity: Activity?, sessionId: String, callback: ChatMessageCallback?) {
        // The request asks only for the first page of 20 messages. Messages the user sent are
        // sent bubbles, the others received ones; a product card (type 1) keeps its JSON.
        val request: SimpleRequest = SimpleRequest()
        request.put("pageNum", 1)
        request.put("pageSize", 20)
        request.put("sessionId", sessionId)
        HttpApiClient.getInstance(activity).post(ApiEndpoints.chatContentsApi, request, object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
                // The current user id is turned into a string so it can be compared with each
                // item's senderId string. An item whose senderId differs, or is missing, becomes a
                // received message.
                val me = UserInfoCache.getUserId(activity).toString()
                val messages = ArrayList<ChatMessage>()
                // A missing list field falls back to an empty array, so the callback still gets an
                // empty list rather than the loop failing on null.
                val list: JSONArray = dataObj.getJSONArray("list") ?: JSONArray()
                for (i in 0 until list.size) {
                    val item: JSONObject = list.getJSONObject(i)
                    val sent = item.getString("senderId") == me
                    // The type check comes before the sender check, so a product card is
                    // GOODS_MESSAGE whether sent or received. For example, type 1 from me stays a
                    // goods message, while type 0 from me becomes the SEND_TEXT ordinal.
                    val type = if (item.getIntValue("type") == 1) ChatActivity.GOODS_MESSAGE
                    else if (sent) IMessage.MessageType.SEND_TEXT.ordinal else IMessage.MessageType.RECEIVE_TEXT.ordinal
                    val message = ChatMessage(item.getString("content"), type)
                    message.msgId = item.getString("id")
                    message.time = item.getLongValue("createTime")
                    // Messages read from the server are all marked SEND_SUCCEED, whoever sent
                    // them.
                    message.messageStatus = IMessage.MessageStatus.SEND_SUCCEED
                    messages.add(message)
                }
                // Messages keep the order of the server's array, and the callback runs once, after
                // the whole list is parsed.
                callback?.onMessagesLoaded(messages)
            }

            override fun onFail(error: String) {
                callback?.onError(error)
            }

            override fun onFinish() {}
        })
    }

    /** 分页加载当前用户的会话列表 */
    fun loadUserSessions(activity: Activity?, pageNum: Int, callback: ChatSessionCallback?) {
        val request: SimpleRequest = SimpleRequest()
        request.put("pageNum", pageNum)
        request.put("pageSize", 20)
        // The user id is read from UserInfoCache rather than passed in, so this only lists the
        // logged-in user's sessions. Only the page number comes from the caller.
        request.put("userId", UserInfoCache.getUserId(activity))
        HttpApiClient.getInstance(activity).get(ApiEndpoints.chatListApi, request, object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
                // Unlike loadSession, this method reads the array from the data field. When that
                // field is absent, the callback receives an empty list.
                val dataArray: JSONArray? = dataObj.getJSONArray("data")
                val sessions: MutableList<ChatSession?> =
                    ArrayList<ChatSession?>()
                if (dataArray != null) {
                    var i: Int = 0
                    val len: Int = dataArray.size
                    while (i < len) {
                        val sessionObj: JSONObject = dataArray.getJSONObject(i)
                        // fastjson maps each entry's fields onto ChatSession by name.
                        val session: ChatSession =
                            JSON.toJavaObject(sessionObj, ChatSession::class.java)
                        sessions.add(session)
                        i++
                    }
                }
                // Sessions are passed on in the same order as the array.
                callback?.onSessionsLoaded(sessions)
            }

            override fun onFail(error: String) {
                callback?.onError(error)
            }

            override fun onFinish() {}
        })
    }
}
