/*
 * Shows a wallet detail screen whose header holds the user's avatar, name and account amounts,
 * with a list of bargain records below it. The amounts and the list come from two GET requests
 * that initView starts side by side, and each fills its own views when it returns. The withdraw
 * button starts WeChat login auth when no openid is cached. Otherwise it opens a WithdrawalDialog,
 * whose callback posts the withdrawal, refreshes the cached user money and closes the screen. The
 * same dialog also opens on activity result code 2 and on the LOGIN_PACKAGE broadcast, which is
 * registered in onResume.
 */
package com.evsazo.bcfa.member.bargain

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.member.BargainBean
import qmyx.dialog.WithdrawalDialog
import com.evsazo.lwblibrary.base.BaseActivity
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.http.HttpClient
import com.evsazo.lwblibrary.http.RequestParams
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import app.network.ShareUtil
import app.network.WeChatApiHolder
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.activity_bargain_detail.*

class BargainDetailActivity : BaseActivity() {

    private var adapter: BargainAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var bargainList: MutableList<BargainBean>? = null
    private var userInfo: UserInfo? = null
    // Incremented after each list response that contains a "data" array; no request in this class
    // sends it.
    private var page = 1
    // Created in initView, so the ?.show() calls do nothing before that.
    private var loadingDialog: WithdrawalDialog? = null
    // onResume runs on every return to the screen, so this flag keeps the receiver from being
    // registered more than once.
    private var receiverRegistered = false

    override fun getLayoutView(): Int {
        return R.layout.activity_bargain_detail
    }

    override fun addListener() {

        linear_refresh?.setOnLoadMoreListener {
            loadMore()
        }
        tv_withdraw_submit?.setOnClickListener { //提现
            // Clicks are ignored until initData has read the cached user info.
            if (userInfo == null)
                return@setOnClickListener
            // Both null and "" count as having no WeChat binding. The dialog can then be opened
            // later by the LOGIN_PACKAGE broadcast or by result code 2.
            if (UserInfoCache.getOpenId(this@BargainDetailActivity) == null || UserInfoCache.getOpenId(this@BargainDetailActivity) == "") {
                ShareUtil.sendLoginAuth(this@BargainDetailActivity, "diandi_wx_bind")
            } else { //提现
                loadingDialog?.show()
            }
            // The click event is logged in both branches, including when the dialog is not shown.
            val eventParams = JSONObject()
            eventParams["eventName"] = "立即提现"
            StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "MODEL_MINE", "MINE_WALLET_DETAIL", eventParams)
        }
        iv_back?.setOnClickListener { //返回
            finish()
        }
    }

    /**
     * 加载更多
     */
    private fun loadMore() {
    }


    override fun initView() {
        StatusBarUtil.setTextDark(this, true)
        // The inflater gets a null parent, and the view is added below as an LRecyclerView header,
        // so it scrolls with the list.
        val headerView = LayoutInflater.from(this).inflate(R.layout.header_bargain_detail, null)
        // 微信提现
        loadingDialog = WithdrawalDialog(this) { s ->
            withdraw(s)
        }

        // Pull-to-refresh is off, so the list is fetched only from initView.
        linear_refresh?.setPullRefreshEnabled(false)
        val layoutManager = LinearLayoutManager(this)
        linear_refresh?.setLayoutManager(layoutManager)
        adapter = BargainAdapter(this)
        // adapter was assigned on the line above, so !! holds here.
        recyclerAdapter = LRecyclerViewAdapter(adapter!!)
        linear_refresh?.setAdapter(recyclerAdapter)
        recyclerAdapter?.addHeaderView(headerView)
        // Both requests run in parallel, and neither depends on the other's result.
        loadAccountInfo()
        loadBargainList()
        setStatusBarColor(-1)
    }

    override fun initData() {
        // Cached user info must already exist, because userInfo!! throws when the cache returns
        // null.
        userInfo = UserInfoCache.getUserInfo(this)
        if (userInfo!!.headImg != null)
            BitmapUtil.displayImage(userInfo!!.headImg, iv_head, this)
        if (UserInfoCache.getUserName(this) != null)
            tv_user_name?.text = UserInfoCache.getUserName(this)
    }

    /**
     * 获取当前账户信息，即 总金额、分销收益等
     */
    private fun loadAccountInfo() {
        // onFail and onFinish do nothing, so after a failure the amount views keep their layout
        // text.
        HttpClient.with(this).get(ApiEndpoints.WALLET_ACCOUNT, object : HttpCallback {
            override fun onFinish() {

            }

            override fun onFail(error: String) {

            }

            override fun onSuccess(userOb: JSONObject) {
                // Amounts are shown as the raw server strings followed by 元, so "12.50" becomes
                // "12.50元".
                tv_withdraw?.text = userOb.getString("groupAmount") + "元"
                tv_group_money?.text = userOb.getString("evaluationAmount") + "元"
                tv_zero_money?.text = userOb.getString("zeroAmount") + "元"
                // These three fields are shown as raw strings with no currency suffix.
                tv_brokerage_num?.text = userOb.getString("withdrawal").toString()
                tv_wallet_total?.text = userOb.getString("totalMoney").toString()
                tv_wait_total?.text = userOb.getString("waitSettleAmount").toString()
            }
        })
    }

    /**
     * 提现
     */
    fun withdraw(money: String) {
        // The body holds the amount string as the dialog passes it, together with the cached
        // openid.
        val eParams = JSONObject()
        eParams["amount"] = money
        eParams["openid"]=UserInfoCache.getOpenId(this)
        HttpClient.with(this).postJson(ApiEndpoints.WITHDRAW, eParams, object : HttpCallback {
            override fun onFinish() {

            }

            override fun onFail(s: String?) {
                // The failure message from the server is shown as a toast.
                TCToastUtils.showToast(this@BargainDetailActivity, s)
            }

            override fun onSuccess(e: JSONObject?) {
                TCToastUtils.showToast(this@BargainDetailActivity, "提现成功")
                // Only after a successful withdrawal are the cached balances reloaded. That
                // request then closes the screen.
                refreshUserInfo()
            }
        })
    }

    /**
     * 刷新用户登录信息
     */
    private fun refreshUserInfo() {
        val params = RequestParams()
        params.put("userId", UserInfoCache.getUserId(this))
        HttpClient.with(this).post(ApiEndpoints.USER_INFO, params, object : HttpCallback {
            override fun onFinish() {

            }

            override fun onFail(error: String) {
            }

            override fun onSuccess(userObj: JSONObject) {
                // The response object is serialized again and parsed into UserInfo. This local
                // value shadows the userInfo field.
                val userInfo = JSON.parseObject(userObj!!.toJSONString(), UserInfo::class.java)
                //缓存更新
                UserInfoCache.saveUserMoney(this@BargainDetailActivity, userInfo!!.money)
                // These cache writes happen before any view update, so other screens read the new
                // amounts even though this one finishes.
                UserInfoCache.saveUserBrokerageNum(this@BargainDetailActivity, userInfo.brokerageNum)
                UserInfoCache.saveUserLockMoney(this@BargainDetailActivity, userInfo.lockMoney)
                if (UserInfoCache.getUserName(this@BargainDetailActivity) != null) {
                    // Each label is updated only when a cached user name exists.
                    tv_brokerage_num?.text = userInfo.money.toString() + ""
                }
                if (UserInfoCache.getUserName(this@BargainDetailActivity) != null) {
                    tv_wallet_total?.text = userInfo.brokerageNum.toString() + ""
                }

                // The screen closes as soon as a refresh succeeds. On failure it stays open.
                this@BargainDetailActivity.finish()
            }
        })
    }

    private fun loadBargainList() {
        // A new list is made on every call, and the callback clears and refills that same
        // instance.
        bargainList = ArrayList<BargainBean>()
        HttpClient.with(this).get(ApiEndpoints.BARGAIN_LIST, object : HttpCallback {
            override fun onFinish() {

            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(this@BargainDetailActivity, error)
            }

            override fun onSuccess(data: JSONObject?) {
                bargainList?.clear()
                // Records are expected under "data". When data is null or has no such array, the
                // adapter keeps its current contents.
                val dataArray = if (data == null) null else data.getJSONArray("data")
                if (dataArray != null) {
                    val count = dataArray.size
                    for (i in 0 until count) {
                        val bargainBean = JSON.parseObject(dataArray.getString(i), BargainBean::class.java)
                        bargainList?.add(bargainBean)
                    }
                    // The whole batch replaces the adapter contents. Load-more is then turned off,
                    // so only this batch is shown.
                    adapter!!.replaceAll(bargainList!!)
                    linear_refresh?.setLoadMoreEnabled(false)
                    page++
                }
            }


        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any returning activity with result code 2 opens the
        // withdrawal dialog.
        if (resultCode == 2) {
            loadingDialog?.show()
        }
    }


    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // The filter admits only this action, and a match opens the withdrawal dialog.
            if (WeChatApiHolder.LOGIN_PACKAGE == action) {
                loadingDialog?.show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(refreshReceiver)
    }

    override fun onResume() {
        super.onResume()
        // A page-view event is sent on every resume, not only on first display.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "钱包明细页", "")
        if (!receiverRegistered) {
            val filter = IntentFilter()
            filter.addAction(WeChatApiHolder.LOGIN_PACKAGE)
            registerReceiver(refreshReceiver, filter)
            receiverRegistered = true
        }
    }
}
