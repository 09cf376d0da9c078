/*
 * Shows a paged list of orders of one type, fetched from the orders-list API, with an empty-state
 * prompt that opens an order-query web page. initView builds the list and its adapters, and
 * initData wires item clicks, load-more and the prompt click. loadData fetches the first page into
 * a fresh `orders` list, and loadNextPage appends later pages to that same list; the two share
 * `pageNum`. For the OBLIGATION and ALL types, a Timer redraws the adapter every second; the task
 * stops on pause and destroy and restarts on resume. setOrderType and setStatusChangeListener only
 * take effect if they are called before loadData and initView run.
 */
package com.soltalia.loginmodule.order

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.visible
import com.soltalia.loginmodule.LoginResources
import com.soltalia.loginmodule.bean.OrderBean
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.invite.DialogUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Timer
import java.util.TimerTask

/**
 * 我的订单
 */
class OrderFragment : CoreKotFragment() {
    private var recyclerView: LRecyclerView? = null
    private var recyclerViewAdapter: LRecyclerViewAdapter? = null
    private var adapter: OrderAdapter? = null
    /**
     * Shared backing list: loadData replaces it, loadNextPage appends to it, the whole list goes
     * to adapter.replaceAll, and onItemClick reads it by list position.
     */
    private var orders: MutableList<OrderBean>? = null
    private var orderType: String? = null
    /**
     * Page index sent with each request; loadData resets it to 0 and each successful response
     * advances it.
     */
    private var pageNum = 0
    /**
     * Created only inside loadData for the OBLIGATION and ALL types; onDestroyView cancels it and
     * sets it back to null.
     */
    private var timer: Timer? = null

    override fun getLayoutId(): Int {
        return LoginResources.LayoutIds.fragment_order
    }

    override fun initView(view: View) {
        // Pull-to-refresh is turned off, so a reload only happens through refresh3.
        view.findViewById<LRecyclerView?>(LoginResources.LoginIds.order_recycler_view).also { recyclerView = it }?.let {
            it.setPullRefreshEnabled(false)
        }
        recyclerView?.layoutManager = LinearLayoutManager(mActivity)
        // The empty state doubles as a red query button, whose click handler is set in initData.
        emptyImage?.setImageResource(LoginResources.LoginDrawables.ic_order_empty)
        emptyImage?.visibility = View.VISIBLE
        emptyText.text = "输入手机号查询订单"
        emptyText.setBackgroundResource(LoginResources.LoginDrawables.shape_query_button)
        emptyText.setTextColor(Color.parseColor("#DD1A21"))
        emptyText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#DD1A21")))
        emptyText?.visible()

        adapter = OrderAdapter(mActivity)
        // The listener only reaches the adapter if it was set before this point; calling
        // setStatusChangeListener later does not update the adapter.
        if (statusChangeListener != null) {
            adapter!!.setRefreshListener(statusChangeListener)
        }
        // The wrapper, not OrderAdapter, receives the item-click listener, while load-more is
        // registered on the LRecyclerView.
        recyclerViewAdapter = LRecyclerViewAdapter(adapter)
        recyclerView?.adapter = recyclerViewAdapter
    }

    override fun initData() {
        recyclerViewAdapter!!.setOnItemClickListener { view, position -> onItemClick(view, position) }
        recyclerView!!.setOnLoadMoreListener { onLoadMore() }
        emptyText?.setOnClickListener { view: View? -> onRefundClick(view) }
    }

    override fun loadData() {
        pageNum = 0
        // The fresh list drops every previously loaded page, and it must exist before loadNextPage
        // appends to it with orders!!.
        orders = ArrayList()
        val params = JSONObject()
        params.put("content", "")
        params.put("type", orderType)
        params.put("pageNum", pageNum)
        params.put("pageSize", 10)
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(mActivity)
            .postObject(ApiEndpoints.ordersListApi, params, object : Callback {
                override fun onFail(error: String) {
                    // The error text is matched exactly: only this message goes to
                    // showStatusLayout, and any other failure text shows the empty layout and
                    // hides the list.
                    if (error == "网络异常，请检查网络连接！")
                        showStatusLayout()
                    else {
                        emptyLayout?.visibility = View.VISIBLE
                        recyclerView!!.visibility = View.GONE
                    }
                }

                override fun onSuccess(data: JSONObject) {
                    showContentView()
                    pageNum++
                    orders!!.clear()
                    if (data.getJSONArray("data") != null && data.getJSONArray("data")
                            .size > 0
                    ) {
                        val array = data.getJSONArray("data")
                        for (i in 0 until array.size) {
                            val orderBean =
                                JSON.toJavaObject<OrderBean>(array.getJSONObject(i),
                                    OrderBean::class.java)
                            orders!!.add(orderBean)
                        }
                        adapter!!.replaceAll(orders)
                        emptyLayout?.visibility = View.GONE
                        recyclerView!!.visibility = View.VISIBLE
                        // A page shorter than the page size of 10 is treated as the last one; for
                        // example, 7 items turns load-more off with setNoMore(true).
                        if (array.size < 10) {
                            recyclerView!!.setNoMore(true)
                            if (this@OrderFragment.refreshing) this@OrderFragment.refreshing =
                                false
                        } else {
                            // After a refresh3 reload with a full page, load-more is switched back
                            // on, because an earlier short page may have disabled it.
                            if (this@OrderFragment.refreshing) {
                                recyclerView!!.setNoMore(false)
                                recyclerView!!.setLoadMoreEnabled(true)
                                this@OrderFragment.refreshing = false
                            }
                            ++pageNum
                        }
                        //开启刷新定时器
                        if (orderType == "OBLIGATION" || orderType == "ALL") {
                            if (timer == null) timer = Timer()
                            this@OrderFragment.startRefreshTimer()
                        }
                    } else {
                        emptyLayout?.visibility = View.VISIBLE
                        // When the data is missing or empty, the tip text is replaced with a
                        // no-orders message and the list stays hidden.
                        tipText?.text = "暂无订单"
                        recyclerView!!.visibility = View.GONE
                    }
                }

                override fun onFinish() {
                    DialogUtils.dismissSafely(loadingDialog)
                }
            })
    }

    private fun onLoadMore() {
        loadNextPage()
    }

    private var refreshing = false
    /**
     * Reloads from page 0 and sets `refreshing`, which lets loadData re-enable load-more on a full
     * page.
     */
    fun refresh3() {
        refreshing = true
        loadData()
    }

    private var statusChangeListener: OrderStatusChangeListener? = null
    fun setStatusChangeListener(statusChangeListener: OrderStatusChangeListener?) {
        this.statusChangeListener = statusChangeListener
    }

    fun setOrderType(orderType: String?) {
        this.orderType = orderType
    }

    private fun loadNextPage() {
        val params = JSONObject()
        params.put("content", "")
        params.put("type", orderType)
        params.put("pageNum", pageNum)
        params.put("pageSize", 10)
        HttpApiClient.getInstance(mActivity)
            .postObject(ApiEndpoints.ordersListApi, params, object : Callback {
                // Failures are ignored and pageNum is left unchanged, so the next load-more asks
                // for the same page again.
                override fun onFail(error: String) {
                }

                override fun onFinish() {
                }

                override fun onSuccess(data: JSONObject) {
                    pageNum++
                    val array = data.getJSONArray("data")
                    if (array != null && array.size > 0) {
                        for (i in 0 until array.size) {
                            val orderBean =
                                JSON.toJavaObject<OrderBean>(array.getJSONObject(i),
                                    OrderBean::class.java)
                            orders!!.add(orderBean)
                        }
                        // Exactly 10 items means more pages may remain; fewer than 10, or a
                        // missing or empty array, ends paging.
                        if (array.size >= 10) {
                            recyclerView!!.setNoMore(false)
                        } else recyclerView!!.setNoMore(true)
                        adapter!!.replaceAll(orders)
                    } else recyclerView!!.setNoMore(true)
                }
            })
    }

    private fun startRefreshTimer() {
        // This is a no-op when loadData has not created a timer, as with other order types, or
        // when a task is already running; so onResume only restarts the ticks after a stop.
        if (timer == null || timerTask != null) return
        // A new TimerTask is built on every start because a cancelled TimerTask cannot be
        // scheduled again.
        timerTask = object : TimerTask() {
            override fun run() {
                try {
                    // The task runs on the timer's thread, so the redraw is posted to the UI
                    // thread. If the fragment is detached, activity!! throws and the catch drops
                    // that tick.
                    activity!!.runOnUiThread { adapter!!.notifyDataSetChanged() }
                } catch (e: Exception) {
                }
            }
        }
        // No initial delay and a 1000 ms period, so every visible row is re-bound once per second.
        timer!!.schedule(timerTask, 0, 1000)
    }

    private var timerTask: TimerTask? = null
    /**
     * Only the task is cancelled and the Timer is kept, so a later onResume can schedule a new
     * task on it.
     */
    private fun stopRefreshTimer() {
        if (timerTask != null) {
            timerTask!!.cancel()
            timerTask = null
        }
    }

    override fun onPause() {
        super.onPause()
        this.stopRefreshTimer()
    }

    override fun onResume() {
        super.onResume()
        this.startRefreshTimer()
    }
    override fun refresh() {
    }

    override fun onClick(v: View) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.stopRefreshTimer()
        // With the timer null, startRefreshTimer does nothing until the next loadData creates a
        // new timer.
        timer?.cancel()
        timer = null
    }

    private fun onItemClick(view: View, postion: Int) {
        // Navigation and event logging only run when isFastClick returns true for this view.
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            if (orders == null) return
            // The position is checked against `orders` before it is used as an index.
            if (orders!!.size <= postion) return
            val orderBean: OrderBean = orders!![postion]
            if (orderBean != null) {
                // Opens the detail screen with request code 1, passing orderId and the id of the
                // first orderInfoList entry, each converted to an Int and then to a String.
                ARouter.getInstance().build("/qmyx/orderDetail/Activity")
                    .withString("orderId", "" + orderBean.getOrderId().toInt())
                    .withString("id", "" + (orderBean.orderInfoList[0] as OrderBean.OrderInfoListBean).getId().toInt())
                    .navigation(mActivity, 1)
                val objJson = JSONObject()
                // The click event name is the order's type appended to a fixed prefix.
                objJson.put("eventName", "点击订单_" + orderBean.type)
                StatisticsUtil.sendPageEvent(
                    mActivity,
                    StatisticsUtil.TYPE_CLICK,
                    "model_mine",
                    "mine_order_entrance",
                    objJson
                )
            }
        }
    }

    private fun onRefundClick(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            // Opens the web-view route on the H5 base URL with the refund order-query path
            // appended.
            ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5HashPagesUrl() + "refundGoods/orderQuery").navigation()
        }
    }

    /**
     * The implementation is handed to OrderAdapter in initView; when the adapter calls updateData
     * is decided there.
     */
    interface OrderStatusChangeListener {
        fun updateData()
    }
}
