/*
 * Buys a membership with two requests. First it posts memberType to openMemberApi and takes the
 * member order number from the response's data field. Then it posts that number to the Alipay or
 * WeChat order endpoint chosen by payType. For Alipay, the second response's data goes to the
 * Alipay SDK on a new thread, and the result returns to the activity through payHandler. For
 * WeChat, the data is parsed into PayReponse and sent as a WeChat pay request.
 */
package com.evsazo.bcfa.active

import android.os.Message
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.evsazo.lwblibrary.bean.PayReponse
import com.evsazo.lwblibrary.utils.LogUtil
import app.api.ApiEndpoints
import qmyx.http.RequestService
import app.network.WeChatShare
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class PayCoroutine(
    private val memberType: String, private val activity: Active99DetailActivity,
    private val payType: Int
) {
    suspend fun run() {
        val params = JSONObject()
        params.put("memberType", memberType)
        val orderResponse: JSONObject? =
            RequestService.Instance.getService(activity).post(
                ApiEndpoints.openMemberApi, params,
                JSONObject::class.java
            )

        LogUtil.d("orderResponse $orderResponse")

        // A missing response or data field ends the run silently, so neither payment path starts.
        if (orderResponse == null || orderResponse.get("data") == null) {
            return
        }

        val memberOrderNo = orderResponse.get("data")

        val payParams = JSONObject()
        val payUrl: String

        // payType 2 selects Alipay with source=APP. Any other value, for example 1, selects WeChat
        // with type=APP.
        if (payType == 2) {
            payUrl = ApiEndpoints.alipayMemberOrderApi
            payParams.put("memberOrderNo", memberOrderNo)
            payParams.put("source", "APP")
        } else {
            payUrl = ApiEndpoints.wxUnifiedMemberOrderApi
            payParams.put("memberOrderNo", memberOrderNo)
            payParams.put("type", "APP")
        }

        val payResponse = RequestService.Instance.getService(activity).post(
            payUrl, payParams,
            JSONObject::class.java
        )

        LogUtil.d("payResponse $payResponse")

        // This is set once the second request returns, even when payResponse is null and no
        // payment starts.
        activity.pendingRefresh = true

        if (payResponse != null) {
            if (payType == 2) {
                val orderInfo = payResponse.getString("data")
                val payRunnable: java.lang.Runnable = payWithAlipay(activity, orderInfo)

                // payV2 returns only when the payment ends, so it runs on a separate thread and
                // reports back through payHandler.
                val payThread = Thread(payRunnable)
                payThread.start()
            } else {
                val payReponse =
                    JSON.parseObject(payResponse.getString("data"), PayReponse::class.java)
                WeChatShare.sendPayRequest(activity, payReponse)
            }
        }
    }

    companion object {
        private fun payWithAlipay(activity: Active99DetailActivity, orderInfo: String): java.lang.Runnable {
            val payRunnable = Runnable {
                // 构造PayTask 对象
                val alipay = PayTask(activity)
                // 调用支付接口，获取支付结果
                val result = alipay.payV2(orderInfo, true)
                Log.i("msp", result.toString())
                val msg = Message()
                // SDK_PAY_FLAG lets the activity's handler recognise this message as the Alipay
                // result.
                msg.what = activity.SDK_PAY_FLAG
                msg.obj = result
                activity.payHandler.sendMessage(msg)
            }
            return payRunnable
        }
    }
}
