/*
 * Sends identity and address requests to the server through HttpApiClient and passes each outcome
 * on to a GoodsLoadCallback as onLoaded, error or finish. One instance is shared through the
 * companion object. getOrCreate should run first, because it stores the activity that each request
 * hands to HttpApiClient. verifyIdentity first asks the CtAuth SDK for a pre-login result and
 * caches its operator type and expiry on BaseApplication. Only when the result code is 0 does it
 * pass the returned access code to submitVerification, which posts the identity fields.
 */
package com.soltalia.loginmodule.address

import android.app.Activity
import cn.com.chinatelecom.account.sdk.CtAuth
import com.evsazo.lwblibrary.app.AppConstants
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.utils.LogUtil
import app.api.ApiEndpoints
import app.callback.generic.GoodsLoadCallback
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.lang.ref.WeakReference

class IdentityVerifier {

    companion object {
        var instance: IdentityVerifier? = null
        // Held weakly, so a finished or rotated activity is not kept by this shared instance.
        private var activityRef: WeakReference<Activity>? = null
        val activity: Activity? get() = activityRef?.get()

        /**
         * Each call replaces the stored activity reference, even when the instance already exists,
         * so later requests use the most recent activity. The instance itself is created only
         * once.
         */
        fun getOrCreate(activity: Activity): IdentityVerifier {
            activityRef = WeakReference(activity)
            if (instance == null) {
                instance = IdentityVerifier()
            }
            return instance!!
        }
    }

    /**
     * Posts the id with status fixed at 1. The three Callback methods forward one-to-one to the
     * GoodsLoadCallback.
     */
    fun updateStatus(id: String?, callback: GoodsLoadCallback) {
        var params = JSONObject()
        params.put("id", id)
        params.put("status", 1)
        HttpApiClient.getInstance(activity).postObject(ApiEndpoints.setDefaultAddressApi, params, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                callback.onLoaded(data)
            }

            override fun onFail(message: String?) {
                callback.error(message)
            }

            override fun onFinish() {
                callback.finish()
            }
        })
    }

    // 验证身份
    fun verifyIdentity(idCard: String?, name: String, faceImg: String, backImg: String, callback: GoodsLoadCallback) {
        val authHelper = CtAuth.getInstance()

        // The SDK delivers its result asynchronously as a JSON string.
        authHelper.requestPreLogin(null) { result ->
            // result 就是获取accessCode的最终结果
            LogUtil.d("requestPreLogin", "requestPreLogin ---> result : $result")
            var jsonObject: JSONObject? = null
            // A parse failure is swallowed, which leaves jsonObject null. resultCode then falls
            // back to -1 and the error branch runs.
            try {
                jsonObject = JSON.parseObject(result)
            } catch (e: Exception) {
            }
            val resultCode = jsonObject?.getIntValue("result") ?: -1
            var accessCode_new = ""
            var operatorType = ""
            var expiredTime: Long = 0
            // These values are cached on BaseApplication even when the result code is nonzero. A
            // missing data object leaves an empty operator type, an empty access code and an
            // expiry of 0.
            if (jsonObject != null) {
                val dataJson = jsonObject.getJSONObject("data")
                operatorType = dataJson?.getString("operatorType") ?: ""
                BaseApplication.oneKeyPreLoginOperatorType = operatorType
                expiredTime = dataJson?.getLong("expiredTime") ?: 0
                BaseApplication.oneKeyPreLoginExpiredTime = expiredTime
                accessCode_new = dataJson?.getString("accessCode") ?: ""
            }
            // For example, a result of 0 goes on to submit. Any other value, including -1 from
            // unparsable input, reports an error and then calls finish here directly, because no
            // HTTP request was made that could call it.
            if (resultCode == 0) {
                submitVerification(idCard, name, faceImg, backImg, accessCode_new, callback)

            } else {
                callback.error("\u8bf7\u786e\u8ba4\u79fb\u52a8\u6570\u636e\u7f51\u7edc\u5df2\u5f00\u542f")
                callback.finish()

            }
        }
    }


    // 提交验证
    fun submitVerification(idCard: String?, name: String, faceImg: String, backImg: String, accessCode: String, callback: GoodsLoadCallback) {
        var params = JSONObject()
        params.put("card", idCard)  // 身份证号
        params.put("name", name)  // 姓名
        // The request carries the app key together with the SDK access code under accessToken,
        // with type fixed at 2.
        params.put("appKey", AppConstants.ThirdPartyKeys.oneKeyLoginSecret)
        params.put("accessToken", accessCode) // accessCode
        params.put("type", 2) // 类型
        // Empty image strings are left out of the request rather than sent as empty values.
        if(faceImg != "") {
            params.put("faceImg",faceImg)
        }
        if(backImg != "") {
            params.put("backImg",backImg)
        }
        HttpApiClient.getInstance(activity).postObject(ApiEndpoints.relNameAuthSaveAltApi, params, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                callback.onLoaded(data)
            }

            override fun onFail(message: String?) {
                callback.error(message)
            }

            override fun onFinish() {
                callback.finish()
            }
        })
    }

    /**
     * Posts only the id to setDefaultSelectApi and forwards the same three outcomes to the
     * callback.
     */
    fun queryVerifyResult(id: String?, callback: GoodsLoadCallback) {
        var params = JSONObject()
        params.put("id", id)
        HttpApiClient.getInstance(activity).postObject(ApiEndpoints.setDefaultSelectApi, params, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                callback.onLoaded(data)
            }

            override fun onFail(message: String?) {
                callback.error(message)
            }

            override fun onFinish() {
                callback.finish()
            }
        })
    }

}
