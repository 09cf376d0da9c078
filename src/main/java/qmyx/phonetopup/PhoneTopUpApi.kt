/*
 * Wraps three HTTP calls made through HttpApiClient: a parameterless GET for phone charge tiers, a
 * paged GET for recharge coupons, and a JSON POST that submits a recharge. The two list calls read
 * the response's "data" array, parse it element by element with fastjson into beans and hand the
 * list to the caller's callback. The submit call maps the whole response into PayReponse instead.
 * Failures in the tier and submit calls are shown as a toast and never reach the callback, while
 * the coupon call forwards non-null messages to FeeCallback.onError. Every call forwards the
 * client's onFinish to its callback, so callers get a finish signal after success or failure.
 */
package qmyx.phonetopup

import android.app.Activity
import com.evsazo.bcfa.bean.topup.PhoneChargesBean
import com.evsazo.bcfa.bean.topup.PhoneFeeBean
import com.evsazo.lwblibrary.bean.PayReponse
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import app.api.ApiEndpoints
import app.callback.topup.PayCallback
import app.callback.topup.PhoneChargesCallback
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * 手机充值相关网络请求。
 */
object PhoneTopUpApi {

    // ===== 手机充值档位列表 =====

    /**
     * 查询手机充值档位列表。
     */
    fun queryPhoneCharges(activity: Activity, callback: PhoneChargesCallback) {
        HttpApiClient.getInstance(activity).getWithoutParams(
            ApiEndpoints.phoneChargesListApi,
            object : Callback {
                override fun onSuccess(response: JSONObject?) {
                    // The list starts empty, so a null response, a missing "data" key or an empty
                    // array still calls onLoaded, with an empty list.
                    val chargesList = ArrayList<PhoneChargesBean>()
                    val data = response?.getJSONArray("data")
                    if (data != null && data.size > 0) {
                        for (i in 0 until data.size) {
                            // Each element is turned back into a JSON string and parsed into its
                            // own bean, so the list keeps the server's order.
                            val bean = JSON.parseObject(
                                data.getString(i),
                                PhoneChargesBean::class.java
                            )
                            chargesList.add(bean)
                        }
                    }
                    callback.onLoaded(chargesList)
                }

                // Only a toast is shown here; the caller's callback hears nothing about the error
                // except the finish call that follows.
                override fun onFail(msg: String?) {
                    TCToastUtils.showToast(activity, msg)
                }

                override fun onFinish() {
                    callback.finish()
                }
            }
        )
    }

    // ===== 充值优惠列表 =====

    /**
     * 充值优惠列表分页回调。
     */
    interface FeeCallback {
        /**
         * In this file, onResult always receives a non-null list, possibly empty.
         */
        fun onResult(list: List<PhoneFeeBean>?)
        fun onError(message: String)
        fun onFinish()
    }

    /**
     * 分页拉取充值优惠列表，每页 10 条。
     *
     * @param productType 作为 `activityMax` 参数提交
     * @param page 目标页码
     */
    fun fetchRechargeCoupons(
        activity: Activity,
        productType: String?,
        page: Int,
        callback: FeeCallback
    ) {
        // productType is sent under the activityMax key, and activityType is fixed, so this
        // request only asks for recharge coupons; the page size is fixed at 10.
        val params = SimpleRequest().apply {
            putString("activityMax", productType)
            putString("activityType", "RECHARGE_COUPON")
            putInt("pageNum", page)
            putInt("pageSize", 10)
        }

        HttpApiClient.getInstance(activity).get(
            ApiEndpoints.activityListAltApi,
            params,
            object : Callback {
                override fun onSuccess(response: JSONObject?) {
                    val feeList = ArrayList<PhoneFeeBean>()
                    val data = response?.getJSONArray("data")
                    if (data != null && data.size > 0) {
                        for (i in 0 until data.size) {
                            val bean = JSON.parseObject(
                                data.getString(i),
                                PhoneFeeBean::class.java
                            )
                            feeList.add(bean)
                        }
                    }
                    callback.onResult(feeList)
                }

                override fun onFail(msg: String?) {
                    // A null failure message is dropped, so in that case the caller gets only
                    // onFinish and no onError.
                    if (msg != null) callback.onError(msg)
                }

                override fun onFinish() {
                    callback.onFinish()
                }
            }
        )
    }

    // ===== 提交充值 =====

    /**
     * 提交手机充值请求。
     */
    fun submitRecharge(
        activity: Activity,
        phone: String,
        rechargeId: String,
        operators: String,
        callback: PayCallback
    ) {
        val params = JSONObject()
        params.put("phone", phone)
        params.put("rechargeId", rechargeId)
        params.put("operators", operators)
        // The type field is always sent as "APP", whatever the caller passes.
        params.put("type", "APP")

        HttpApiClient.getInstance(activity).postObject(
            ApiEndpoints.appRechargeApi,
            params,
            object : Callback {
                override fun onSuccess(response: JSONObject?) {
                    // The whole response object is mapped, not its data field; it is serialized
                    // back to a string first so fastjson can bind it to PayReponse.
                    val reponse = JSON.parseObject(response!!.toJSONString(), PayReponse::class.java)
                    callback.onSuccess(reponse)
                }

                override fun onFail(msg: String?) {
                    TCToastUtils.showToast(activity, msg)
                }

                override fun onFinish() {
                    callback.finish()
                }
            }
        )
    }
}
