/*
 * Routes push registration, on/off switching and token lookup to whichever component PushPlatform
 * detects, and reports the token to the backend. Most methods check isEnabled first. They then
 * test the platforms in the same order and fall back to the first branch's receiver when none
 * matches. applyPushSettings and handleIdToken both read the "key_push_enabled" preference, which
 * defaults to true. bindUserId and unbindUserId each start a main-scope coroutine and post the
 * same payload shape, differing only in its type field.
 */
package com.evsazo.lwblibrary.push

import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.app.BaseApplication
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PushManager {
    private val TAG = "PushManager"

    /**
     * push开关
     */
    private val isEnabled = true


    /**
     * One branch reads a stored preference whose default is "", so it can return empty rather than
     * null. Any exception leaves the result null, and callers treat null and empty alike as no
     * token.
     */
    fun getPushToken(): String? {
        if(!isEnabled) return null
        var pushId: String? = null
        try {
            pushId = when {
                PushPlatform.isXiaomi() -> MyXiaoMiMessageReceiver.getRegId()
                PushPlatform.isOppo() -> MyOppoService.getRegId()
                PushPlatform.isVivo() -> MyVivoMessageReceiver.getRegId()
                // If the stored value is not a String, this cast throws and the catch leaves
                // pushId null.
                PushPlatform.isHuawei() -> SharedPreUtil.getInstance(BaseApplication.getInstance()).getSharedPreference("key_push_hms_token", "") as String
                else -> MyXiaoMiMessageReceiver.getRegId()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return pushId
    }


    /**
     * 注册推送
     */
    fun applyPushSettings() {
        if(!isEnabled) return
        val pushEnabled = SharedPreUtil.getInstance(BaseApplication.getInstance()).getSharedPreference("key_push_enabled", true) as Boolean
        if (!pushEnabled) {
            // With the user setting off, push is actively disabled rather than just left
            // unregistered.
            disablePush()
            return
        }
        try {
            when {
                PushPlatform.isXiaomi() -> MyXiaoMiMessageReceiver.registerPush()
                PushPlatform.isOppo() -> MyOppoService.registerPush()
                PushPlatform.isVivo() -> MyVivoMessageReceiver.initialize()
                PushPlatform.isHuawei() -> MyHmsMessageService.registerPush()
                else -> MyXiaoMiMessageReceiver.registerPush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onStart() {
    }

    /**
     * Path for a newly delivered token: re-applies the user preference, then binds.
     */
    fun onIdTokenReceived(idToken: String) {
        handleIdToken(idToken, false)
    }


    /**
     * With skipPushEnable true, only the binding runs. bindUserId fetches the token again through
     * getPushToken instead of using idToken, which is only logged.
     */
    fun handleIdToken(idToken: String, skipPushEnable: Boolean) {
        if(!isEnabled) return
        try {
            if (!skipPushEnable) {
                val pushEnabled = SharedPreUtil.getInstance(BaseApplication.getInstance())
                    .getSharedPreference("key_push_enabled", true) as Boolean
                if (pushEnabled) {
                    enablePush()
                }
            }

            LogUtil.d(TAG, "onIdTokenReceived:$idToken")
            bindUserId()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 禁用 PUSH 系统
     */
    fun disablePush() {
        if(!isEnabled) return
        try {
            when {
                PushPlatform.isXiaomi() -> MyXiaoMiMessageReceiver.disablePush()
                PushPlatform.isOppo() -> MyOppoService.disablePush()
                PushPlatform.isVivo() -> MyVivoMessageReceiver.turnOffPush()
                PushPlatform.isHuawei() -> MyHmsMessageService.disablePush()
                else -> MyXiaoMiMessageReceiver.disablePush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 启用 PUSH 系统
     */
    fun enablePush() {
        if(!isEnabled) return
        try {
            when {
                PushPlatform.isXiaomi() -> MyXiaoMiMessageReceiver.enablePush()
                PushPlatform.isOppo() -> MyOppoService.enablePush()
                PushPlatform.isVivo() -> MyVivoMessageReceiver.turnOnPush()
                PushPlatform.isHuawei() -> MyHmsMessageService.enablePush()
                else -> MyXiaoMiMessageReceiver.enablePush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 绑定推送的token到后台
     */
    fun bindUserId() {
        // A new MainScope is created per call and never cancelled. The token lookup and params are
        // built on the main thread, and only the post moves to the IO dispatcher.
        MainScope().launch {
            if(!isEnabled) return@launch
            val idToken = getPushToken()
            if (idToken.isNullOrEmpty()) {
                return@launch
            }
            LogUtil.d(TAG, "bindUserId idToken=$idToken")
            // Uses the same order as getPushToken, so the platform name matches the token's
            // source. With no match, the token comes from the fallback receiver but is reported as
            // "unknown".
            val platform = when {
                PushPlatform.isXiaomi() -> "xiaomi"
                PushPlatform.isOppo() -> "oppo"
                PushPlatform.isVivo() -> "vivo"
                PushPlatform.isHuawei() -> "huawei"
                else -> "unknown"
            }
            val params = JSONObject().apply {
                put("platform", platform)
                put("pushToken", idToken)
                // 1 marks a bind; unbindUserId posts the same fields to the same endpoint with
                // type 2.
                put("type", 1)
            }
            withContext(Dispatchers.IO) {
                // The response is typed as Any and discarded; the current top activity is passed
                // to Api.get.
                val model = Api.get(ActivityUtil.getTopActivity()).post<Any>(ApiEndpoints.USER_BIND_PUSH, params)
            }


        }
    }

    /**
     * 解绑后台的推送token
     */
    fun unbindUserId() {
        MainScope().launch {
            if(!isEnabled) return@launch
            val idToken = getPushToken()
            // Unlike in bindUserId, the token is logged before the empty check, so a null token is
            // still logged.
            LogUtil.d(TAG, "unBindUserId idToken=$idToken")
            if (idToken.isNullOrEmpty()) {
                return@launch
            }
            val platform = when {
                PushPlatform.isXiaomi() -> "xiaomi"
                PushPlatform.isOppo() -> "oppo"
                PushPlatform.isVivo() -> "vivo"
                PushPlatform.isHuawei() -> "huawei"
                else -> "unknown"
            }
            val params = JSONObject().apply {
                put("platform", platform)
                put("pushToken", idToken)
                put("type", 2)
            }
            withContext(Dispatchers.IO) {
                val model = Api.get(ActivityUtil.getTopActivity()).post<Any>(ApiEndpoints.USER_BIND_PUSH, params)
            }

        }
    }
}
