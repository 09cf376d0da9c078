/*
 * Shows the message tab: a list of chat sessions topped by a system-notice row, plus shortcut
 * entries for cart, orders, after-sale and customer service, with badges. initView registers a
 * broadcast receiver and builds the list, initData subscribes to EventBus and wires the adapter
 * callbacks, and loadData, visibility changes and broadcasts trigger reloads. Sessions live in
 * sessionList, which loadSessions rebuilds from page 1 and loadMoreSessions appends to while
 * advancing pageNum; each change is pushed with replaceAll and followed by updateEmptyView. The
 * notice row is refreshed separately on resume and on RefreshMessageEvent, and onDestroy undoes
 * the receiver and EventBus registrations.
 */
package com.evsazo.bcfa.view.frag

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.chat.ChatSession
import com.evsazo.bcfa.bean.chat.ChatSessionSystem
import com.evsazo.bcfa.chat.ChatSessionAdapter
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.event.MessageTipEvent
import com.evsazo.lwblibrary.bean.event.RefreshMessageEvent
import com.evsazo.lwblibrary.bean.user.SystemNotice
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.card.RadiusCardView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import java.io.Serializable
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.api.TabChangeListener
import qmyx.imageloader.BroadcastActions
import qmyx.chat.ChatSessionCallback
import qmyx.chat.ChatSessionRepository
import qmyx.consult.ConsultHelper
import app.invite.BaseDialog
import app.invite.MessageDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.badge.UnreadCountView

class MessageFragment : CoreKotFragment() {
    private var sessionAdapter: ChatSessionAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Last flag from MessageTipEvent; initView hands it to the newly built adapter and onEvent
     * keeps the adapter in step afterwards.
     */
    private var hasUnRead = false
    /**
     * Shared by loading, deleting and pinning; it holds ChatSession objects despite the
     * Serializable type and stays null until loadSessions first runs.
     */
    private var sessionList: MutableList<Serializable>? = null
    /**
     * Assigned from outside; opening a session with unread messages passes the negated unread
     * count to it.
     */
    var tabBadge: UnreadCountView? = null
    /**
     * Read only in initView, so setShowMeTitle must be called before the view is built to have any
     * effect.
     */
    private var showMeTitle = false
    private var confirmDialog: MessageDialog? = null
    /**
     * Last page merged into sessionList: loadSessions resets it to 1 and loadMoreSessions
     * increments it only after a successful page.
     */
    private var pageNum = 1
    var loadMoreListener: TabChangeListener? = null

    override fun getLayoutId(): Int = R.layout.frag_message

    override fun initView(view: View?) {
        val statusFilter = IntentFilter().also {
            it.addAction(BroadcastActions.chatSessionAction)
        }
        // Registered on the host activity rather than the fragment, which is why onDestroy has to
        // unregister it explicitly.
        mActivity.registerReceiver(statusReceiver, statusFilter)

        // Cart, order and after-sale entries all go through checkLogin, so a logged-out user is
        // sent to login instead of navigating.
        requireView().findViewById<RelativeLayout>(R.id.rl_cart).setOnClickListener {
            if (checkLogin()) {
                ARouter.getInstance().build("/qmyx/main/shopping/cart/fragment").navigation()
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_order).setOnClickListener {
            if (checkLogin()) {
                StatisticsUtil.reportUmengEvent(
                    mActivity,
                    "qmxy_click_MassageMyOrder"
                )
                ARouter.getInstance().build("/memberCenter/order/Activity").withInt("select_index", 0)
                    .navigation()
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_aftersale).setOnClickListener {
            if (checkLogin()) {
                StatisticsUtil.reportUmengEvent(
                    mActivity,
                    "qmyx_click_MassageRefund"
                )
                ARouter.getInstance().build("/memberCenter/saleOrder/Activity").navigation()
            }
        }
        // Wallet and customer-service entries open the same consult page with enterType=3; only
        // the service entry also reports an analytics event.
        requireView().findViewById<RelativeLayout>(R.id.rl_wallet).setOnClickListener {
            val url = "${UrlConfig.getH5HashPagesUrl()}chat/chat?enterType=3"
            ConsultHelper.openConsult(mActivity, url)
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_service).setOnClickListener {
            StatisticsUtil.reportUmengEvent(
                mActivity,
                "qmyx_click_MessageCustomerService"
            )
            val url = "${UrlConfig.getH5HashPagesUrl()}chat/chat?enterType=3"
            ConsultHelper.openConsult(mActivity, url)
        }

        // Pull-to-refresh is off; the list reloads only through loadSessions triggers, and
        // load-more is switched on later depending on page size.
        requireView().findViewById<LRecyclerView>(R.id.like_list)?.setPullRefreshEnabled(false)
        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.like_list)?.layoutManager = layoutManager
        sessionAdapter = ChatSessionAdapter(mActivity)
        sessionAdapter?.setShowSystemNotice(hasUnRead)
        recyclerAdapter = LRecyclerViewAdapter(sessionAdapter)
        requireView().findViewById<LRecyclerView>(R.id.like_list)?.adapter = recyclerAdapter

        val meTitle = requireView().findViewById<View>(R.id.me_title)
        // Evaluated once per view creation from the current showMeTitle value.
        if (showMeTitle) {
            meTitle?.setVisibility(View.VISIBLE)
        } else {
            meTitle?.setVisibility(View.GONE)
        }
    }

    override fun initData() {
        // Paired with unregister in onDestroy; EventBus throws if the same instance registers
        // again before unregistering, so this must run once per instance.
        EventBus.getDefault().register(this)
        view?.findViewById<LRecyclerView>(R.id.like_list)?.setOnLoadMoreListener {
            loadMoreSessions()
        }

        sessionAdapter?.setListener(object : ChatSessionAdapter.SessionActionListener {
            override fun onSessionClick(chatSession: ChatSession?) {
                // chatSession is dereferenced with !!, so the adapter must never report a click
                // with a null session.
                ARouter.getInstance().build("/qmyx/chatDetail/Activity")
                    .withString("sessionId", chatSession!!.sessionId)
                    .withString("receiverId", chatSession.receiver)
                    .withString("receiverName", chatSession.nickname)
                    .navigation()
                // For a session with 3 unread, the tab badge receives -3; the list is then
                // redrawn.
                if (chatSession.unread != null && chatSession.unread > 0) {
                    tabBadge?.setUnReadNum(-chatSession.unread)
                    sessionAdapter?.notifyDataSetChanged()
                }
            }

            override fun onTopClick(session: ChatSession?) {
                toggleSessionTop(session)
            }

            override fun onDeleteClick(session: ChatSession?) {
                // The session is deleted only from the confirm callback; cancel just dismisses the
                // dialog.
                confirmDialog =
                    MessageDialog(mActivity, object : BaseDialog.ConfirmCallback {
                        override fun confrim() {
                            confirmDialog?.dismiss()
                            deleteSession(session)
                        }

                        override fun clearn() {
                            confirmDialog?.dismiss()
                        }
                    }, "删除会话会导致聊天记录被删除，确认是否删除会话？")
                confirmDialog?.show()
            }

            override fun onSystemClick(system: ChatSessionSystem?) {
                ARouter.getInstance().build("/qmyx/sysNotice/Activity").navigation()
            }
        })
    }

    /**
     * Goes through refreshData, which reloads sessions without consulting its flag.
     */
    override fun loadData() {
        refreshData(false)
    }

    /**
     * Only the cart badge is refreshed, and only while the fragment is visible.
     */
    public override fun refresh() {
        if (visibleToUser) {
            refreshCartBadge()
        }
    }

    fun refreshData(isOnRefresh: Boolean) {
        loadSessions()
    }

    fun setShowMeTitle(show: Boolean) {
        showMeTitle = show
    }

    /**
     * Either condition reloads sessions; a result matching both reloads twice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3) {
            loadData()
        }
        if (resultCode == 2) {
            loadData()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which is swallowed here.
        try {
            mActivity.unregisterReceiver(statusReceiver)
        } catch (e: IllegalArgumentException) {
            // the receiver was never registered
        }
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the notice row can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: RefreshMessageEvent) {
        loadSystemNotice()
    }

    override fun onResume() {
        super.onResume()
        loadSystemNotice()

    }

    /**
     * Becoming visible reloads sessions and refreshes both the cart badge and the order-pending
     * dot.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadSessions()
            refreshCartBadge()
            loadOrderBadge()
        }
    }

    /**
     * Only toggles whether the adapter shows the notice row; the row's content comes from
     * loadSystemNotice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageTipEvent: MessageTipEvent) {
        hasUnRead = messageTipEvent.hasUnRead
        sessionAdapter?.setShowSystemNotice(hasUnRead)
    }


    private fun loadSystemNotice() {
        // Runs in the fragment's lifecycleScope; when logged out nothing is requested and the
        // current row is left as is.
        lifecycleScope.launch {

            if (UserInfoCache.isLogin(mActivity)) {
                val requestParams = JSONObject()
                requestParams["userId"] = UserInfoCache.getUserId(mActivity)
                // Only the newest notice is needed, so the first page is always requested.
                requestParams["pageNum"] = 1
                // With a page size of 1 the list holds at most one notice.
                requestParams["pageSize"] = 1
                val result = HttpClient.getInstance(mActivity)
                    .request(ApiEndpoints.QUERY_DYNAMIC_MSG, requestParams, JSONObject::class.java)
                val dataObject = result?.getJSONObject("data")
                val array = dataObject?.getJSONArray("list")
                var notice: SystemNotice? = null
                // Picks the first entry whose sender id list is non-empty, matches the name and
                // head-image lists in size, and whose senderIds differ from receiverId; a failing
                // entry resets notice to null, so notice ends null when none qualify.
                if (array != null && !array.isEmpty()) {
                    for (i in 0 until array.size) {
                        notice = JSON.parseObject(
                            array.getJSONObject(i).toJSONString(),
                            SystemNotice::class.java
                        )

                        if (notice?.senderIdList != null && notice.senderIdList.isNotEmpty()
                            && notice.senderIdList.size == notice.senderNameList.size
                            && notice.senderIdList.size == notice.senderHeadImgList.size
                            && notice.senderIds != notice.receiverId
                        )
                            break
                        else
                            notice = null
                    }
                }

                // Builds the row text from the first sender: with 3 head images it is the first
                // nickname, a literal marker, 3, another literal, then msgBody; with one sender it
                // is nickname plus msgBody.
                notice?.let { system ->
                    val personCount = system.senderHeadImgList.size
                    val headImg = system.senderHeadImgList[0]//第一个人头像

                    //第一个人的昵称
                    val nick = system.senderNameList[0]
                    val content = if (personCount > 1) {
                        "${nick}等" + personCount + "人" + system.msgBody
                    } else {
                        "$nick${system.msgBody}"
                    }
                    sessionAdapter?.let { apter ->
                        apter.systemChat = ChatSessionSystem().also {
                            it.headImg = headImg
                            it.content = content
                        }
                    }

                } ?: run {
                    // With no qualifying notice an empty ChatSessionSystem replaces any earlier
                    // one, clearing stale content.
                    sessionAdapter?.let {
                        it.systemChat = ChatSessionSystem()
                    }
                }
            }
        }

    }


    /**
     * session must be non-null; on success it is removed locally instead of reloading, and on
     * failure the server message is shown as a toast.
     */
    private fun deleteSession(session: ChatSession?) {
        val params = SimpleRequest()
        params.putString("receiverId", session!!.receiver)
        params.putInt("userId", UserInfoCache.getUserId(mActivity))
        params.putString("sessionId", session.sessionId)
        HttpApiClient.getInstance(mActivity).get(
            ApiEndpoints.disconnectsApi,
            params, object : Callback {
                override fun onSuccess(result: JSONObject?) {
                    // Removal is by equality against sessionList; if it was the last session,
                    // updateEmptyView switches to the empty message.
                    sessionList?.remove(session)
                    for (i in sessionList!!.indices) {
                    }
                    sessionAdapter?.replaceAll(sessionList)
                    updateEmptyView()
                }

                override fun onFail(error: String?) {
                    TCToastUtils.showToast(mActivity, error)
                }

                override fun onFinish() {}

            })
    }

    /**
     * Skipped when the user id is 0; a failed request leaves the badge unchanged.
     */
    private fun refreshCartBadge() {
        val userId = UserInfoCache.getUserId(mActivity)
        if (userId != 0) {
            val request = JSONObject()
            request["userId"] = userId
            HttpApiClient.getInstance(mActivity).postObject(
                ApiEndpoints.shoppingCartApi,
                request, object : Callback {
                    override fun onSuccess(result: JSONObject) {
                        val data = result.getJSONArray("data")
                        if (data == null || data.isEmpty()) {
                            view?.findViewById<TextView>(R.id.tv_card_badge)?.gone()
                        } else {
                            // Counts products across all cart groups: groups holding 60 and 50
                            // products give 110, shown as "99+".
                            var num = 0
                            for (j in 0 until data.size) {
                                num += data.getJSONObject(j).getJSONArray("productList").size
                            }
                            if (num > 99) {
                                view?.findViewById<TextView>(R.id.tv_card_badge)?.text =
                                    "99+"
                            } else {
                                view?.findViewById<TextView>(R.id.tv_card_badge)?.text =
                                    num.toString()
                            }
                            view?.findViewById<TextView>(R.id.tv_card_badge)?.visible()
                        }
                    }

                    override fun onFail(error: String) {}

                    override fun onFinish() {}
                })
        }
    }

    /**
     * Asks for a single order of type OBLIGATION; the dot appears only if the response's data
     * array has at least one entry, and is hidden on failure.
     */
    private fun loadOrderBadge() {
        val requestParam = JSONObject()
        requestParam["content"] = ""
        requestParam["type"] = "OBLIGATION"
        requestParam["pageNum"] = 1
        requestParam["pageSize"] = 1
        HttpApiClient.getInstance(mActivity)
            .postObject(
                ApiEndpoints.ordersListApi,
                requestParam,
                object : Callback {
                    override fun onSuccess(result: JSONObject) {
                        if (result.getJSONArray("data") != null && result.getJSONArray("data")
                                .size > 0 && result
                                .getJSONArray("data").size > 0
                        ) {
                            view?.findViewById<View>(R.id.v_order_badge)?.visible()
                        } else {
                            view?.findViewById<View>(R.id.v_order_badge)?.gone()
                        }
                    }

                    override fun onFail(error: String) {
                        view?.findViewById<View>(R.id.v_order_badge)?.gone()
                    }

                    override fun onFinish() {}

                })
    }


    /**
     * A token equal to the empty string counts as logged out: login opens and false is returned so
     * callers skip navigation.
     */
    private fun checkLogin(): Boolean {
        if (UserInfoCache.getToken(mActivity) == "") {
            BaseJumpUtil.startLogin(mActivity)
            return false
        }
        return true
    }


    /**
     * Only broadcasts with type 1 reload sessions; a missing type reads as 0 and is ignored.
     */
    protected var statusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val type = intent.getIntExtra("type", 0)
            when (type) {
                1 -> loadSessions()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onClick(v: View) {

    }


    /**
     * Restarts paging from page 1 with a fresh list, discarding sessions from earlier load-more
     * calls.
     */
    private fun loadSessions() {
        pageNum = 1
        sessionList = ArrayList()
        ChatSessionRepository
            .loadUserSessions(mActivity, pageNum, object : ChatSessionCallback {
                override fun onSessionsLoaded(data: List<ChatSession>?) {
                    showContentView()
                    sessionList?.clear()
                    sessionList?.addAll(data!!)
                    sessionAdapter!!.replaceAll(sessionList)
                    // A first page of fewer than 20 sessions (for example 12) disables load-more;
                    // 20 or more clears the no-more state and enables it.
                    if (sessionList!!.size < 20) {
                        view?.findViewById<LRecyclerView>(R.id.like_list)
                            ?.setLoadMoreEnabled(false)
                    } else {
                        view?.findViewById<LRecyclerView>(R.id.like_list)?.setNoMore(false)
                        view?.findViewById<LRecyclerView>(R.id.like_list)
                            ?.setLoadMoreEnabled(true)
                    }
                    updateEmptyView()
                }

                // Only that exact network-error message shows the status layout; any other error
                // falls back to the empty or content view by adapter count.
                override fun onError(msg: String?) {
                    if (msg == "网络异常，请检查网络连接！") {
                        showStatusLayout()
                    } else
                        updateEmptyView()
                }
            })
    }

    /**
     * Requests pageNum + 1 without changing pageNum first, so a failed load retries the same page
     * next time.
     */
    private fun loadMoreSessions() {
        ChatSessionRepository
            .loadUserSessions(mActivity, pageNum + 1, object : ChatSessionCallback {
                override fun onSessionsLoaded(data: List<ChatSession>?) {
                    sessionList?.addAll(data!!)
                    sessionAdapter!!.replaceAll(sessionList)
                    // This compares only the page that was appended with 20.
                    if (data!!.size < 20) {
                        // Example: with pageNum 2, page 3 returns 7 sessions, so no-more is shown,
                        // load-more is disabled, and pageNum becomes 3.
                        view?.findViewById<LRecyclerView>(R.id.like_list)?.setNoMore(true)
                        view?.findViewById<LRecyclerView>(R.id.like_list)
                            ?.setLoadMoreEnabled(false)
                    }
                    pageNum++
                    updateEmptyView()
                }

                override fun onError(msg: String?) {
                    updateEmptyView()
                }
            })
    }

    /**
     * Decides from the adapter's item count rather than sessionList, so the empty message shows
     * only when the adapter reports zero items.
     */
    private fun updateEmptyView() {
        val itemCount: Int = if (sessionAdapter != null) {
            sessionAdapter!!.itemCount
        } else {
            0
        }
        LogUtil.d("MsgInfo", "itemCount=" + itemCount)
        if (itemCount == 0) {
            view?.findViewById<RadiusCardView>(R.id.rl_content)?.gone()
            view?.findViewById<TextView>(R.id.tv_none_msg)?.visible()
        } else {
            view?.findViewById<RadiusCardView>(R.id.rl_content)?.visible()
            view?.findViewById<TextView>(R.id.tv_none_msg)?.gone()
        }
    }

    private fun toggleSessionTop(chatSession: ChatSession?) {
        val params = SimpleRequest()
        // A sort other than "0" sends type "0", and "0" sends type "1"; session must be non-null.
        if (chatSession!!.sort != "0") {
            params.putString("type", "0")
        } else {
            params.putString("type", "1")
        }
        params.putInt("userId", UserInfoCache.getUserId(mActivity))
        params.putString("sessionId", chatSession.sessionId)
        HttpApiClient.getInstance(mActivity).get(
            ApiEndpoints.setTopSessionApi,
            params, object : Callback {
                override fun onSuccess(result: JSONObject?) {
                    // Sessions that were not "0" trigger a full reload from page 1; a "0" session
                    // is marked "1" and moved to the front locally, so with sessions [A, B, C]
                    // pinning C gives [C, A, B]. Failures are ignored.
                    if (chatSession.sort != "0") {
                        loadSessions()
                    } else {
                        chatSession.sort = "1"
                        sessionList?.remove(chatSession)
                        sessionList?.add(0, chatSession)
                        sessionAdapter?.replaceAll(sessionList)
                    }
                }

                override fun onFail(error: String?) {}

                override fun onFinish() {}

            })
    }

}
