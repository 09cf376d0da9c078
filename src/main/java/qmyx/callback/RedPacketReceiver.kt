/*
 * Sends GET requests that claim a coupon or a red packet and reports the result through a toast
 * and a FinishSuccessCallback. Both methods put their ids into a SimpleRequest and send it through
 * the HttpApiClient bound to the caller's Activity. Success goes to onSuccess, and the client's
 * onFinish goes to finish.
 */
package qmyx.callback

import android.app.Activity
import android.content.Context
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.utils.toast.TCToastUtils

/**
 * 红包和优惠券领取的统一处理器
 */
object RedPacketReceiver {


    /**
     * 领取优惠券
     */
    fun receiveCoupon(
        context: Context,
        couponId: String,
        showToast: Boolean,
        redPacketCallback: FinishSuccessCallback
    ) {
        val simpleRequest = SimpleRequest()
        simpleRequest.addParam("couponId", couponId)

        // The Context must really be an Activity, because the cast throws ClassCastException for
        // any other Context, such as an application context.
        HttpApiClient.getInstance(context as Activity)
            .get(ApiEndpoints.couponReceiveApi, simpleRequest, object : Callback {
                override fun onSuccess(obj: JSONObject?) {
                    if (showToast) {
                        TCToastUtils.showToast(context, "领取成功")
                    }
                    redPacketCallback?.onSuccess()
                }

                // A failed claim toasts the server message even when showToast is false; only the
                // success toast can be switched off.
                override fun onFail(desc: String?) {
                    TCToastUtils.showToast(context, desc)
                }

                override fun onFinish() {
                    redPacketCallback?.finish()
                }
            })
    }

    /**
     * 领取红包
     */
    fun receiveRedPacket(
        context: Context,
        id: String,
        price: String,
        showToast: Boolean,
        redPacketCallback: FinishSuccessCallback
    ) {
        val simpleRequest = SimpleRequest()
        // The price string is sent unchanged as money, with no parsing or checking here.
        simpleRequest.addParam("money", price)
        simpleRequest.addParam("redPacketConfigId", id)

        HttpApiClient.getInstance(context as Activity)
            .get(ApiEndpoints.redPacketConfigReceiveApi, simpleRequest, object : Callback {
                // Unlike receiveCoupon, this runs the callback before the success toast is shown.
                override fun onSuccess(obj: JSONObject?) {
                    redPacketCallback?.onSuccess()
                    if (showToast) {
                        TCToastUtils.showToast(context, "领取成功")
                    }
                }

                override fun onFail(desc: String?) {
                    TCToastUtils.showToast(context, desc)
                }

                override fun onFinish() {
                    redPacketCallback?.finish()
                }
            })
    }
}
