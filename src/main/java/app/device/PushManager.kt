/*
 * Sends push registration, enabling, disabling and token lookup to a vendor-specific SDK wrapper
 * picked by the DeviceRom flags, and binds that token to the server or unbinds it. Every entry
 * point checks ENABLED first. The vendor checks always run in the same order, so a device matching
 * several flags takes the first match, and a device matching none uses the first branch's
 * receiver. startPush and handleIdToken read the stored notification switch. bindUserId and
 * unbindUserId read the token back through getRegId and post it from a MainScope coroutine, with
 * the request on Dispatchers.IO.
 */
package app.device

import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.push.MyHmsMessageService
import com.evsazo.lwblibrary.push.MyOppoService
import com.evsazo.lwblibrary.push.MyVivoMessageReceiver
import com.evsazo.lwblibrary.push.MyXiaoMiMessageReceiver
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.api.ApiEndpoints
import app.http.HttpClient
import com.alibaba.fastjson.JSONObject

/**
 * 推送服务管理器
 *
 * 根据设备厂商自动选择对应的推送通道并进行初始化，
 * 并将推送 token 绑定到服务器。
 *
 * 支持链路：
 * - 小米
 * - OPPO
 * - vivo
 * - 华为（token 从本地缓存读取）
 * - 其他：统一使用小米通道
 */
object PushManager {

    /** 推送总开关，为 false 时所有推送逻辑跳过 */
    private const val ENABLED = true

    private val TAG = "PushManager"

    /**
     * 获取当前设备的推送 Token（按厂商路由）
     */
    fun getRegId(): String? {
        if (!ENABLED) return null
        // An exception from a vendor SDK, or a ClassCastException when the stored value is not a
        // String, is caught here and turned into null, so callers see no token instead of a crash.
        return try {
            when {
                DeviceRom.isXiaomi -> MyXiaoMiMessageReceiver.getRegId()
                DeviceRom.isOppo -> MyOppoService.getRegisterId()
                DeviceRom.isVivo -> MyVivoMessageReceiver.getRegId()
                // This branch reads the token cached under key_push_hms_token instead of asking an
                // SDK. When nothing is stored it returns the empty default, which the
                // isNullOrEmpty checks in bindUserId and unbindUserId reject.
                DeviceRom.isHuawei -> SharedPreUtil.getInstance(BaseApplication.getInstance()).getSharedPreference("key_push_hms_token", "") as String
                else -> MyXiaoMiMessageReceiver.getRegId()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 根据当前设备厂商，启动对应的 Push SDK 注册；
     * 通知开关关闭时改为停止推送
     */
    fun startPush() {
        if (!ENABLED) return
        // The switch defaults to true, so push is registered when nothing has been saved, and a
        // stored false sends the call to stopPush instead.
        val enabled = SharedPreUtil.getInstance(BaseApplication.getInstance())
            .getSharedPreference("key_push_enabled", true) as Boolean
        if (!enabled) {
            stopPush()
            return
        }
        try {
            when {
                DeviceRom.isXiaomi -> MyXiaoMiMessageReceiver.registerPush()
                DeviceRom.isOppo -> MyOppoService.register()
                DeviceRom.isVivo -> MyVivoMessageReceiver.initialize()
                DeviceRom.isHuawei -> MyHmsMessageService.fetchHmsToken()
                else -> MyXiaoMiMessageReceiver.registerPush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止当前设备的推送通道
     */
    fun stopPush() {
        if (!ENABLED) return
        try {
            when {
                DeviceRom.isXiaomi -> MyXiaoMiMessageReceiver.disablePush()
                DeviceRom.isOppo -> MyOppoService.pausePush()
                DeviceRom.isVivo -> MyVivoMessageReceiver.turnOffPush()
                DeviceRom.isHuawei -> MyHmsMessageService.turnOffPush2()
                else -> MyXiaoMiMessageReceiver.disablePush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 收到 idToken：通知开关开启时启用推送，并绑定推送 token
     */
    fun onIdTokenReceived(idToken: String) {
        handleIdToken(idToken, false)
    }

    /**
     * With isRefresh true, the switch check and enablePush are skipped and the token is only bound
     * again. With false, as onIdTokenReceived passes, push is first turned back on if the switch
     * allows it.
     */
    fun handleIdToken(idToken: String, isRefresh: Boolean) {
        if (!ENABLED) return
        try {
            if (!isRefresh) {
                val enabled = SharedPreUtil.getInstance(BaseApplication.getInstance())
                    .getSharedPreference("key_push_enabled", true) as Boolean
                if (enabled) enablePush()
            }
            LogUtil.d(TAG, "onIdTokenReceived:$idToken")
            // bindUserId launches its own coroutine and returns at once, so this catch covers only
            // the synchronous steps above.
            bindUserId()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 服务器解绑 regId（与 [bindUserId] 对应），按 idToken 解绑
     */
    fun unbindUserId() {
        // Each call builds a new MainScope that is never stored, so nothing here cancels the job.
        MainScope().launch {
            if (!ENABLED) return@launch
            val idToken = getRegId()
            LogUtil.d(TAG, "unBindUserId idToken=$idToken")
            if (idToken.isNullOrEmpty()) return@launch
            // The labels follow the same order of vendor checks as getRegId, so the platform label
            // matches the SDK that supplied the token.
            val platform = when {
                DeviceRom.isXiaomi -> "xiaomi"
                DeviceRom.isOppo -> "oppo"
                DeviceRom.isVivo -> "vivo"
                DeviceRom.isHuawei -> "huawei"
                else -> "unknown"
            }
            val params = JSONObject()
            params.put("platform", platform)
            params.put("pushToken", idToken)
            // Type 2 marks an unbind; bindUserId sends type 1 to the same endpoint with the same
            // other fields.
            params.put("type", 2)
            withContext(Dispatchers.IO) {
                // The client is built from whichever Activity is on top when the request runs.
                HttpClient.getInstance(ActivityUtil.getTopActivity())
                    .postProperty(ApiEndpoints.USER_BIND_PUSH, params)
            }
        }
    }

    /**
     * 服务器绑定 regId（按 idToken 绑定）
     */
    fun bindUserId() {
        MainScope().launch {
            if (!ENABLED) return@launch

            val idToken = getRegId()
            if (idToken.isNullOrEmpty()) return@launch

            LogUtil.d(TAG, "bindUserId idToken=$idToken")

            val platform = when {
                DeviceRom.isXiaomi -> "xiaomi"
                DeviceRom.isOppo -> "oppo"
                DeviceRom.isVivo -> "vivo"
                DeviceRom.isHuawei -> "huawei"
                else -> "unknown"
            }

            val params = JSONObject()
            params.put("platform", platform)
            params.put("pushToken", idToken)
            params.put("type", 1)
            withContext(Dispatchers.IO) {
                HttpClient.getInstance(ActivityUtil.getTopActivity())
                    .postProperty(ApiEndpoints.USER_BIND_PUSH, params)
            }
        }
    }

    /**
     * Reverses stopPush: each vendor branch turns back on the channel that stopPush turns off.
     */
    fun enablePush() {
        if (!ENABLED) return
        try {
            when {
                DeviceRom.isXiaomi -> MyXiaoMiMessageReceiver.enablePush()
                DeviceRom.isOppo -> MyOppoService.resumePush()
                DeviceRom.isVivo -> MyVivoMessageReceiver.turnOnPush()
                DeviceRom.isHuawei -> MyHmsMessageService.turnOnPush2()
                else -> MyXiaoMiMessageReceiver.enablePush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun resetPushState() {
    }
}
