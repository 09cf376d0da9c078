/*
 * Opens a member order on the server, then requests a payment order for it and hands that to
 * Alipay or WeChat. run first posts the member type, and the returned data field is the order
 * number sent in the second request. Alipay runs on a new thread and reports back through the
 * activity's handler under SDK_PAY_FLAG, while the WeChat path parses data into a PayReponse and
 * passes it to ShareUtil.
 */
package com.evsazo.bcfa.active

import android.os.Message
import android.util.Log
import com.alipay.sdk.app.PayTask
import app.api.ApiEndpoints
import app.http.HttpClient
import app.network.ShareUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.bean.PayReponse
import com.evsazo.lwblibrary.utils.LogUtil

class PayAction(private val memberType: String, private val activity: BigBoxDetailActivity, private val payType: Int) {

    suspend fun run() {
        val orderParam = JSONObject().apply {
            put("memberType", memberType) }

        val orderResponse = HttpClient.from(activity).post(ApiEndpoints.MEMBER_ZF_OPEN_MEMBER, orderParam, JSONObject::class.java)
        LogUtil.d("orderResponse $orderResponse")
        // A null response or missing data ends run quietly, so no payment request is sent.
        if (orderResponse == null || orderResponse["data"] == null) {
            return
        }
        val orderNo = orderResponse["data"]

        // payType 2 pays through Alipay, any other value through WeChat
        val payResponse = HttpClient.from(activity).post(
            if (payType == 2) ApiEndpoints.MEMBER_ZF_MEMBER_ZFB_ORDER else ApiEndpoints.MEMBER_ZF_MEMBER_WX_ORDER,
            JSONObject().apply {
                if (payType == 2) {
                    put("memberOrderNo", orderNo)
                    put("source", "APP")
                } else {
                    put("memberOrderNo", orderNo)
                    put("type", "APP")
                }
            }, JSONObject::class.java)
        LogUtil.d("payResponse $payResponse")
        if (payResponse != null) {
            if (payType == 2) {
                val alipayOrder = payResponse.getString("data")
                // payV2 blocks, so it runs on its own thread; the trailing run is Kotlin's scope
                // function on the Runnable, so the lambda executes only inside that thread.
                Runnable {
                    runAlipay(activity, alipayOrder)
                }.run {
                    Thread(this).start()
                }
            } else {
                val payReponse = JSON.parseObject(payResponse.getString("data"), PayReponse::class.java)
                ShareUtil.sendPayRequest(activity, payReponse)
            }
        }
    }

    private fun runAlipay(activity: BigBoxDetailActivity, alipayOrder: String?) {
        val alipayTask = PayTask(activity)
        val result = alipayTask.payV2(alipayOrder, true)
        Log.i("msp", result.toString())
        val msg = Message().apply {
            what = activity.SDK_PAY_FLAG
            obj = result
        }
        // The pay result reaches the activity only through this message.
        activity.authPayHandler.sendMessage(msg)
    }
}
