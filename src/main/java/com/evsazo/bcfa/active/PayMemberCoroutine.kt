/*
 * Opens a membership with two server calls, then passes the result to Alipay or WeChat payment.
 * The first request creates a member order, and its data field becomes the order number sent in
 * the second request. That second request's endpoint and body depend on payType. Alipay runs on a
 * separate thread and reports back through the activity's handler.
 */
package com.evsazo.bcfa.active

import android.os.Message
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.evsazo.lwblibrary.bean.PayReponse
import com.evsazo.lwblibrary.utils.LogUtil
import kotlin.jvm.internal.Ref
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import qmyx.http.RequestService
import app.network.ShareUtil

suspend fun PayMemberCoroutine(memberType: String, activity: ActiveMemberDetailActivity, payType: Int) {
    val addressOrderRequest = JSONObject()
    addressOrderRequest.put("memberType", memberType)
    
    val orderResponse = RequestService.getInstance(activity).request(ApiEndpoints.MEMBER_ZF_OPEN_MEMBER, addressOrderRequest, JSONObject::class.java)
    
    LogUtil.d("orderResponse $orderResponse")
    
    // Ends quietly when the order call returns nothing or has no data.
    if (orderResponse != null && orderResponse.get("data") != null) {
        val orderNo = orderResponse.get("data")
        val object2 = JSONObject()
        val url: String
        // payType 2 selects Alipay, and any other value goes to WeChat.
        if (payType == 2) {
            url = ApiEndpoints.MEMBER_ZF_MEMBER_ZFB_ORDER
            object2.put("memberOrderNo", orderNo)
            object2.put("source", "APP")
        } else {
            url = ApiEndpoints.MEMBER_ZF_MEMBER_WX_ORDER
            object2.put("memberOrderNo", orderNo)
            object2.put("type", "APP")
        }
        val payResponse = RequestService.getInstance(activity).request(url, object2, JSONObject::class.java)
        LogUtil.d("payResponse " + payResponse)

        payResponse?.let {
            if (payType == 2) {
                val orderInfo = Ref.ObjectRef<String>()
                orderInfo.element = it.getString("data")
                // payV2 waits for the payment outcome, so it runs on its own thread.
                val alipayRunnable = Runnable { payWithAlipay(activity, orderInfo) }
                val alipayThread = Thread(alipayRunnable)
                alipayThread.start()
            }else {
                // For WeChat, data holds a JSON string that is parsed into PayReponse and handed
                // to ShareUtil.
                val reponse = JSON.parseObject(it.getString("data"), PayReponse::class.java)
                ShareUtil.sendPayRequest(activity, reponse)
            }
        }
    }
}

// 调用支付宝方法
private fun payWithAlipay(activity: ActiveMemberDetailActivity, orderInfo: Ref.ObjectRef<String>) {
    val alipay = PayTask(activity)
    val result: Map<String, String> = alipay.payV2(orderInfo.element, true)
    Log.i("msp", result.toString())
    
    // The result map reaches the activity's handler tagged with SDK_PAY_FLAG, leaving this worker
    // thread.
    val msg = Message()
    msg.what = activity.SDK_PAY_FLAG
    msg.obj = result
    activity.handler.sendMessage(msg)
}
