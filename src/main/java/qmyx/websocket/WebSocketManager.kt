/*
 * Keeps one WebSocket per logged-in user id, opening it lazily and forwarding incoming text frames
 * to a single listener on the main thread. Sockets are created only in getOrConnect, which
 * setListener and send both call, so whichever runs first opens the connection. A map entry is
 * then reused until onClosed or onFailure removes it. The shared map is locked on itself, so
 * OkHttp callback threads and callers don't race over entries. closeAll closes and drops every
 * entry, and send calls it whenever sending throws.
 */
package qmyx.websocket

import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.LogUtil
import java.util.Collections
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class WebSocketManager {

    private val tag: String = "WebSkt"

    /**
     * Keyed by user id string. Synchronized because listener callbacks remove entries.
     */
    private val sockets: MutableMap<String, WebSocket?> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * Only one listener is held, and setting a new one replaces the old. It is read when each
     * message is delivered, not when the socket opens.
     */
    private var listener: WebSocketManager.MessageListener? = null

    /**
     * Null is tolerated and exceptions from close are only printed, so one failing socket does not
     * stop closeAll's loop.
     */
    private fun closeSocket(socket: WebSocket?) {
        if (socket != null) {
            try {
                // 1000 为正常关闭码
                socket.close(1000, "close")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun getOrConnect(): WebSocket? {
        // With no logged-in user, nothing is opened and null is returned, so send then does
        // nothing.
        if (UserInfoCache.isLogin(BaseApplication.getInstance())) {
            val userIdStr: String = UserInfoCache.getUserId(BaseApplication.getInstance()).toString()
            // Lookup and insertion happen under one lock, so two concurrent calls for the same
            // user cannot both open a socket.
            return synchronized(sockets) {
            var socket: WebSocket? = sockets[userIdStr]
            if (socket == null) {
                var requestUrl:String = ""
                // UrlConfig.isEnabled picks between the two hosts, and the user id forms the last
                // path segment.
                if(UrlConfig.isEnabled){
                    requestUrl = "wss://ssi.app.example/ws/"+userIdStr
                }else{
                    requestUrl = "wss://test-cbapi.app.example/ws/"+userIdStr
                }
                val request: Request = Request.Builder().url(requestUrl).build()
                // newWebSocket returns at once and connects asynchronously, so the socket is
                // stored in the map before onOpen or onFailure can run.
                socket = OkHttpClient().newWebSocket(request, object : WebSocketListener() {

                    /**
                     * 关闭
                     *
                     * @param webSocket     websocket
                     * @param code          关闭码
                     * @param reason        原因
                     */
                    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                        LogUtil.d(tag, "onClosed code=" + code + ", reason=" + reason)
                        // After this removal, the next getOrConnect for the user opens a fresh
                        // socket.
                        synchronized(sockets) { if (sockets[userIdStr] === webSocket) sockets.remove(userIdStr) }
                    }

                    /**
                     * 失败
                     *
                     * @param webSocket websocket
                     * @param t         异常
                     * @param response  响应
                     */
                    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                        LogUtil.d(tag, "onFailure e=" + t.stackTraceToString())
                        t.printStackTrace()
                        // Only this socket's own entry is removed, so a newer socket for the user stays.
                        synchronized(sockets) { if (sockets[userIdStr] === webSocket) sockets.remove(userIdStr) }
                        // closeSocket only prints any exception from closing a socket that has
                        // already failed.
                        closeSocket(webSocket)
                    }

                    /**
                     * 接收到消息
                     *
                     * @param webSocket websocket
                     * @param bytes     数据
                     */
                    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                        // Binary frames are only logged and never reach the listener.
                        LogUtil.d(tag, "onMessage bytes=" + bytes)
                    }

                    /**
                     * 接收到消息
                     *
                     * @param webSocket websocket
                     * @param text      文本
                     */
                    override fun onMessage(webSocket: WebSocket, text: String) {
                        LogUtil.d(tag, "onMessage text=" + text)
                        // MainScope moves delivery to the main thread. The listener is read when
                        // the coroutine runs, so one cleared in between receives nothing.
                        MainScope().launch {
                            listener?.onMessage(text)
                        }
                    }

                    /**
                     * 连接已打开
                     *
                     * @param webSocket websocket
                     * @param response  响应
                     */
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        LogUtil.d(tag, "onOpen")
                        // getOrConnect stored this socket when it started the connection.
                    }

                })
                // Storing the socket inside the lock is what makes later calls for this user reuse
                // it instead of reconnecting.
                sockets.put(userIdStr, socket)
            }
            socket
            }
        } else {
            return null
        }
    }

    /**
     * Setting a listener also opens the connection if a user is logged in, so messages can start
     * arriving.
     */
    fun setListener(listener: WebSocketManager.MessageListener?) {
        this.listener = listener
        this.getOrConnect()
    }

    fun send(text: String) {
        try {
            // A socket is opened first if none exists, and the boolean returned by WebSocket.send
            // is ignored.
            this.getOrConnect()?.send(text)
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any exception while connecting or sending closes every stored socket, not only the
            // current user's.
            this.closeAll()
        }
    }

    fun closeAll() {
        synchronized(sockets) {
        // The keys are iterated while the map's lock is held, as a synchronizedMap needs for
        // iteration. The map is cleared only after every socket has been asked to close.
        val keys: Set<String> = sockets.keys
        if (keys.isNotEmpty()) {
            for (key: String in keys) {
                this.closeSocket(sockets.get(key))
            }
            sockets.clear()
        }
        }
    }

    /**
     * Receives the contents of text frames on the main thread.
     */
    interface MessageListener {
        fun onMessage(msg: String?)
    }
}
