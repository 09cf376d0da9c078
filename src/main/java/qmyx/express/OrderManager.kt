/*
 * Groups order actions on OrderManager's companion object: three GET requests keyed by one id, one
 * POST that creates an order and opens the pay page, and one POST that files a refund before
 * shipment. Each call builds its parameters and sends them through the HttpApiClient for the given
 * Activity. The GET helpers and the refund call report the result to a listener as 1 on success or
 * 0 on failure, and also toast the server error. Every onFinish hook is empty, so callers learn
 * the outcome only through the listener or the navigation.
 */
package qmyx.express

import android.app.Activity
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils

class OrderManager {
    companion object OrderActions {

        /**
         * 按订单号提交请求，回调 1 表示成功，0 表示失败
         */
        fun requestOrderByNo(activity: Activity, orderNo: String, callback: SelectionListener) {
            val simpleRequest = SimpleRequest()
            simpleRequest.addParam("orderNo", orderNo)

            // Despite the method name, this calls cancelOrderApi, so a 1 means the cancel request
            // succeeded.
            HttpApiClient.getInstance(activity)
                .get(ApiEndpoints.cancelOrderApi, simpleRequest, object : Callback {
                    override fun onSuccess(`object`: JSONObject) {
                        callback.onSelected(1)
                    }

                    override fun onFail(error: String) {
                        // The listener gets only 0, not the error text, which is shown only in the
                        // toast that follows.
                        callback.onSelected(0)
                        TCToastUtils.showToast(activity, error)
                    }

                    override fun onFinish() {}
                })
        }

        /**
         * 按订单信息 id 提交请求，回调 1 表示成功，0 表示失败
         */
        fun requestOrderInfo(activity: Activity, orderInfoId: String, callback: SelectionListener) {
            val simpleRequest = SimpleRequest()
            simpleRequest.addParam("orderInfoId", orderInfoId)

            // This sends the same orderInfoId parameter as requestOrderInfoDetail, but to
            // receivingGoodsApi.
            HttpApiClient.getInstance(activity)
                .get(ApiEndpoints.receivingGoodsApi, simpleRequest, object : Callback {
                    override fun onSuccess(`object`: JSONObject) {
                        callback.onSelected(1)
                    }

                    override fun onFail(error: String) {
                        callback.onSelected(0)
                        TCToastUtils.showToast(activity, error)
                    }

                    override fun onFinish() {}
                })
        }

        /**
         * 按订单信息 id 提交请求，回调 1 表示成功，0 表示失败
         */
        fun requestOrderInfoDetail(activity: Activity, orderInfoId: String, callback: SelectionListener) {
            val simpleRequest = SimpleRequest()
            simpleRequest.addParam("orderInfoId", orderInfoId)

            // This calls deleteOrderApi, so a 1 here means the delete request succeeded.
            HttpApiClient.getInstance(activity)
                .get(ApiEndpoints.deleteOrderApi, simpleRequest, object : Callback {
                    override fun onSuccess(`object`: JSONObject) {
                        callback.onSelected(1)
                    }

                    override fun onFail(error: String) {
                        callback.onSelected(0)
                        TCToastUtils.showToast(activity, error)
                    }

                    override fun onFinish() {}
                })
        }

        /**
         * 附加渠道信息后提交，成功后跳转到支付页
         */
        fun submitChannelInfo(activity: Activity, obj: JSONObject) {
            // Writes into the caller's object, so the passed JSONObject still holds the channel
            // and pageSourceV2 entries after the call.
            obj.put("channel", TCSystemUtil.getChannel(activity))
            obj.put("pageSourceV2", "")

            HttpApiClient.getInstance(activity)
                .postObject(ApiEndpoints.createOrderApi, obj, object : Callback {
                    override fun onSuccess(`object`: JSONObject) {
                        // fastjson's getString returns null when data is absent, and that null is
                        // still passed to the pay page as orderId.
                        val orderId: String? = `object`.getString("data")
                        ARouter.getInstance()
                            .build("/qmyx/order/pay/Activity")
                            .withString("orderId", orderId)
                            .navigation()
                    }

                    override fun onFail(error: String) {
                        TCToastUtils.showToast(activity, error)
                    }

                    override fun onFinish() {}
                })
        }

        /**
         * 申请未发货退款
         */
        fun applyRefund(
            activity: Activity,
            orderId: String,
            price: String,
            returnReason: String,
            callback: IndexListener
        ) {
            val params = JSONObject()
            // The orderId argument is sent under the key orderInfoId, so callers must pass the
            // order-info id, not an order number.
            params.put("orderInfoId", orderId)
            params.put("returnReason", returnReason)
            // isGet, userRemarks and afterType are the same on every call, so this helper files
            // only the one refund kind its remark text names.
            params.put("isGet", 0)
            params.put("userRemarks", "未发货退款")
            params.put("afterType", 1)
            params.put("amount", price) //退款金额

            HttpApiClient.getInstance(activity)
                .postObject(ApiEndpoints.returnGoodsAppCommitApi, params, object : Callback {
                    override fun onSuccess(`object`: JSONObject) {
                        // This reports through IndexListener.onIndexSelected instead of
                        // SelectionListener, with the same meaning of 1 and 0.
                        callback.onIndexSelected(1)
                    }

                    override fun onFail(error: String) {
                        callback.onIndexSelected(0)
                        TCToastUtils.showToast(activity, error)
                    }

                    override fun onFinish() {}
                })
        }
    }
}
