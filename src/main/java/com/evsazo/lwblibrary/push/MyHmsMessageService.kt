/*
 * Keeps an HMS push token in a local preference under "key_push_hms_token" and hands it to
 * PushManager.onIdTokenReceived. The token comes from the cache, from a blocking
 * HmsInstanceId.getToken call, or from onNewToken when HMS pushes a refresh. Clearing that
 * preference in deleteHmsToken makes the next fetchHmsToken ask HMS again. The turn-on and
 * turn-off helpers only log the outcome of the HMS task.
 */
package com.evsazo.lwblibrary.push

import android.os.Bundle
import android.text.TextUtils
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.huawei.hmf.tasks.Task
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.HmsMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.device.PushManager

/**
 * The companion functions need no service instance. They and onNewToken all read or write the same
 * "key_push_hms_token" entry.
 */
class MyHmsMessageService : HmsMessageService() {
    companion object{
        private val TAG = "MyHmsMessageService"

        /**
         * Runs in a new MainScope coroutine and returns at once. Callers cannot tell when the
         * deletion finishes or whether it succeeded.
         */
        fun deleteHmsToken(){
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    try {
                        // 删除 Push Token。
                        SharedPreUtil.getInstance(BaseApplication.getInstance())
                            .put("key_push_hms_token", "")
                        // The cache has already been cleared by this point. If deleteToken throws
                        // ApiException, the cache still stays empty.
                        HmsInstanceId.getInstance(BaseApplication.getInstance())
                            .deleteToken("YOUR_HMS_APP_ID", "HCM")

                        LogUtil.d(
                            TAG,
                            "token deleted successfully"
                        )
                    } catch (e: ApiException) {
                        LogUtil.d(
                            TAG,
                            "delete token failed, $e"
                        )
                    }
                }
            }
        }


        // 获取 Push Token
        fun fetchHmsToken(){
            // Each call starts its own coroutine. Two quick calls with an empty cache can both
            // reach getToken.
            MainScope().launch {
                // 获取本地缓存的token
                val pushToken = SharedPreUtil.getInstance(BaseApplication.getInstance()).getSharedPreference(
                    "key_push_hms_token", ""
                ) as String
                LogUtil.d(TAG, "get cache token:$pushToken")

                // For example, a cached value "abc" is passed straight to PushManager without
                // contacting HMS. It is reused until onNewToken overwrites it or deleteHmsToken
                // clears it. A cached "" takes the else branch.
                if(!pushToken.isNullOrEmpty()){// 本地token不为空，直接使用
                    PushManager.onIdTokenReceived(pushToken)
                }else{// 本地token为空，直接重新获取token

                    // getToken blocks, so it runs on the IO dispatcher. From this branch
                    // onIdTokenReceived is called on an IO thread, while the cached branch calls it on
                    // the main thread.
                    withContext(Dispatchers.IO) {
                        try {
                            // 获取 Push Token。
                            val token = HmsInstanceId.getInstance(BaseApplication.getInstance())
                                .getToken("YOUR_HMS_APP_ID", "HCM")
                            LogUtil.d(TAG, "get token:$token")
                            // 判断 Push Token 是否为空。
                            if (!TextUtils.isEmpty(token)) {
                                // 将token存入到本地
                                SharedPreUtil.getInstance(BaseApplication.getInstance())
                                    .put("key_push_hms_token", token)
                                // If getToken returns null or an empty string, nothing is cached
                                // and PushManager is not called. Only onNewToken can deliver the
                                // token after that.
                                PushManager.onIdTokenReceived(token!!)
                            }
                        } catch (e: ApiException) {
                            // Only ApiException is caught, and it is only logged. The cache stays
                            // empty, so the next call tries again.
                            LogUtil.d(
                                TAG,
                                "get token failed, $e"
                            )
                        }
                    }
                }
            }
        }

        // 关闭 Push 服务
        fun turnOffPush2() {
            val task = HmsMessaging.getInstance(BaseApplication.getInstance()).turnOffPush()
            // The listener runs when the task completes, whether or not it succeeded. No
            // preference or PushManager state changes here.
            task.addOnCompleteListener {
                logTurnOffResult(task)
            }
        }

        // 启用 Push 服务
        fun turnOnPush2() {
            val task = HmsMessaging.getInstance(BaseApplication.getInstance()).turnOnPush()
            task.addOnCompleteListener {
                logTurnOnResult(task)
            }
        }

        /**
         * Any completion that is not successful is logged as a failure. The exception is not read.
         */
        private fun logTurnOffResult(task: Task<*>) {
            if (task.isSuccessful) {
                LogUtil.d(
                    TAG,
                    "turnOffPush successfully."
                )
            } else {
                LogUtil.d(
                    TAG,
                    "turnOffPush failed."
                )
            }
        }

        private fun logTurnOnResult(task: Task<*>) {
            if (task.isSuccessful) {
                LogUtil.d(
                    TAG,
                    "turnOnPush successfully."
                )
            } else {
                LogUtil.d(
                    TAG,
                    "turnOnPush failed."
                )
            }
        }
    }

    /**
     * HMS calls this when it issues or refreshes a token. Caching the token here lets a later
     * fetchHmsToken skip getToken.
     */
    override fun onNewToken(token: String?, bundle: Bundle?) {
        LogUtil.d(TAG, "have received refresh token:$token")
        // A null or empty token returns early, so neither the cache nor PushManager is touched.
        if(token.isNullOrEmpty())
            return
        //存本地
        SharedPreUtil.getInstance(BaseApplication.getInstance()).put("key_push_hms_token", token)

        // The check above guarantees that token is non-null here.
        PushManager.onIdTokenReceived(token!!)
    }
}
