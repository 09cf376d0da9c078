/*
 * Lists order-status notifications fetched from the message history endpoint with type 1, and
 * opens the order detail screen when a row is tapped. initView sets up the recycler and adapter,
 * then loads the data. The callback turns each returned entry into an OrderMessageBean marked as
 * an order message, saves the result in messageList and passes it to the adapter. The click
 * handler looks entries up in that same list by position, so the list and the adapter's contents
 * must stay in the same order.
 */
package com.evsazo.bcfa.main.message

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.message.BaseMessageBean
import com.evsazo.bcfa.bean.message.OrderMessageBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import qmyx.http.RequestParams
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/qmyx/message/order/Activity")
class MessageOrderListActivity : BaseActivity() {

    /**
     * These fields stay null until initView assigns them, and other methods use them with !!.
     */
    private var messageAdapter : MessageListAdapter? = null
    private var messageList : MutableList<BaseMessageBean>? = null
    private var lRecyclerAdapter : LRecyclerViewAdapter?= null
    /**
     * Sent as the "type" parameter so that the history endpoint returns order messages.
     */
    private val requestType = 1

    override fun initData() {
    }

    /**
     * A fresh list is created on each call before the request, so results from earlier loads never
     * mix in.
     */
    private fun loadMessageList(type: Int) {
        messageList = mutableListOf()
        val requestPage = RequestParams()
        requestPage.put("type",type)
        HttpApiClient.getInstance(this)
            .get(ApiEndpoints.messageHistoryListApi,requestPage,object : Callback {
                override fun onSuccess(result: JSONObject?) {
                    // When "item" is absent or empty, the empty view is shown and the list is
                    // hidden.
                    val jsonArray = result!!.getJSONArray("item")
                    if (jsonArray != null && jsonArray.size > 0){
                        for (index in 0 until jsonArray.size){
                            val bean = JSON.toJavaObject(jsonArray.getJSONObject(index),OrderMessageBean::class.java)
                            // Setting messageType to 1 routes each row to item_msg_order in
                            // MessageListAdapter, regardless of the server's value.
                            bean.messageType = 1
                            messageList!!.add(bean)
                        }
                        if (messageAdapter != null){
                            // The adapter gets the same list instance the click handler reads, so
                            // row positions map straight to entries.
                            messageAdapter!!.replaceAll(messageList!!)
                        }
                        findViewById<TextView>(R.id.none_view)?.visibility = View.GONE
                        findViewById<LRecyclerView>(R.id.message_list)?.visibility  = View.VISIBLE
                    }else{
                        findViewById<TextView>(R.id.none_view)?.visibility = View.VISIBLE
                        findViewById<LRecyclerView>(R.id.message_list)?.visibility  = View.GONE
                    }
                }

                override fun onFail(message: String?) {

                }

                override fun onFinish() {

                }

            })
    }

    override fun initView() {
        findViewById<LRecyclerView>(R.id.message_list)?.setPullRefreshEnabled(false)
        findViewById<LRecyclerView>(R.id.message_list)?.setLayoutManager(
            LinearLayoutManager(this))
        // The adapter is built before loadMessageList so the response callback can hand it the
        // data.
        messageAdapter = MessageListAdapter(this)
        lRecyclerAdapter = LRecyclerViewAdapter(messageAdapter!!)
        findViewById<LRecyclerView>(R.id.message_list).setAdapter(lRecyclerAdapter)

        showBack()
        showTitle("订单消息")

        loadMessageList(requestType)
    }

    override fun addListener() {
        // lRecyclerAdapter is used with !!, so initView has to run before addListener. Casting to
        // OrderMessageBean is valid because onSuccess adds only that type.
        lRecyclerAdapter!!.setOnItemClickListener { view: View?, position: Int ->
            val messageOrder = messageList!![position] as OrderMessageBean
            // The order detail screen gets two identifiers: orderId under "orderId" and
            // orderInfoId under "id".
            ARouter.getInstance()
                .build("/qmyx/orderDetail/Activity")
                .withString("orderId",messageOrder.orderId)
                .withString("id",messageOrder.orderInfoId)
                .navigation()
        }
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_message_list
    }

    override fun onClick(v: View) {
        when (v.id) {
            else -> {

            }
        }

    }

    override fun onResume() {
        super.onResume()
        // A view event is logged each time the screen resumes, not just on first display.
        StatisticsUtil.sendPageEventByName(this,StatisticsUtil.TYPE_VIEW,"订单状态列表页","")
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
