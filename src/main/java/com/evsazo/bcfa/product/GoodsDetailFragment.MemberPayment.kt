/*
 * Starts a paid membership from the goods detail fragment using two requests. The first posts
 * memberType to open a member order, and the second posts the returned order number to a payment
 * endpoint chosen by payType. With payType 2, the returned data string goes to the Alipay SDK on a
 * background thread and its result is posted to uiHandler. Any other payType parses data into
 * PayReponse and passes it to ShareUtil.sendPayRequest.
 */
package com.evsazo.bcfa.product

import android.os.Message
import android.util.Log
import app.api.ApiEndpoints
import app.http.HttpClient
import app.network.ShareUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.evsazo.lwblibrary.bean.PayReponse
import com.evsazo.lwblibrary.utils.LogUtil

/**
 * payV2 blocks until the user finishes paying, which is why the caller runs this on its own
 * Thread.
 */
private fun GoodsDetailFragment.`payWithAlipay`(payInfo: String?) {
    val alipay = PayTask(hostActivity) // 支付宝支付
    // 调用pay方法
    val result = alipay.payV2(payInfo, true)
    Log.i("msp", result.toString())
    val message = Message() // 提示消息
    // The handler tells this message apart by maxBuyCount as its what code, with the raw result
    // map as obj.
    message.what = maxBuyCount
    message.obj = result
    uiHandler.sendMessage(message)
}

private suspend fun GoodsDetailFragment.`openMemberPayment`(
    memberType: String,
    payType: Int
) {
    val requestBody = JSONObject().apply {
        put("memberType", memberType)
    }
    // 获取订单信息
    val orderResponse = HttpClient.Instance.getInstance(hostActivity)
        .post(ApiEndpoints.MEMBER_ZF_OPEN_MEMBER, requestBody, JSONObject::class.java)
    LogUtil.d("orderResponse $orderResponse")

    // Nothing further happens when the response is null or has no data field.
    orderResponse?.takeIf { it.get("data") != null }?.let { order ->
        val orderNo = order.get("data")
        val payUrl: String
        val payrequestBody = JSONObject()
        // payType 2 sends a source field; every other value sends a type field to the WX endpoint
        // instead.
        if (payType == 2) {
            payUrl = ApiEndpoints.MEMBER_ZF_MEMBER_ZFB_ORDER
            payrequestBody.put("memberOrderNo", orderNo)
            payrequestBody.put("source", "APP")
        } else {
            payUrl = ApiEndpoints.MEMBER_ZF_MEMBER_WX_ORDER
            payrequestBody.put("memberOrderNo", orderNo)
            payrequestBody.put("type", "APP")
        }
        LogUtil.d("payResponse payType $payType")
        //获取支付信息
        val payResponse = HttpClient.Instance.getInstance(hostActivity)
            .post(payUrl, payrequestBody, JSONObject::class.java)
        LogUtil.d("payResponse $payResponse")
        // A null pay response leaves jifen disabled state untouched and starts no payment.
        payResponse?.let { response ->
            setJifenEnabled(true)
            if (payType == 2) {
                val payInfo = response.getString("data")
                Thread {
                    payWithAlipay(payInfo)
                }.start()
            } else {
                val reponse = JSON.parseObject(response.getString("data"), PayReponse::class.java)
                ShareUtil.sendPayRequest(hostActivity, reponse)
            }
        }
    }
}
