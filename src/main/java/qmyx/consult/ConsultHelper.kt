/*
 * Gates customer-service entry behind a one-time privacy consent, stored as an integer flag in
 * shared preferences, then fills the shared userName/userId fields before opening the service
 * page. When the flag is 0, a PrivacyPopup is shown with a listener. Agreeing starts the SDK,
 * writes the flag as 1, resolves the user and opens the page; disagreeing only closes the popup. A
 * separate path posts an order-list query. Its callback attaches a profile built from cached user
 * data plus the first order id, and then opens the SDK's service activity in onFinish.
 */
package qmyx.consult

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.ProductDetail
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFOptions
import com.qiyukf.unicorn.api.YSFUserInfo
import com.qiyukf.unicorn.api.event.EventProcessFactory
import com.qiyukf.unicorn.api.event.SDKEvents
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.permission.PermissionEventHandler
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import qmyx.popup.PrivacyPopup

/**
 * 客服帮助类
 */
object ConsultHelper {
    /**
     * Defaults used before any lookup; openConsult, openProductConsult and both onAgree handlers
     * overwrite these before calling openServiceUrl.
     */
    private var userName = "游客1"
    private var userId = "123"

    fun setUserName(_userName: String) {
        userName = _userName
    }

    fun setUserId(_userId: String) {
        userId = _userId
    }

    fun getUserName2(): String {
        return userName
    }

    fun getUserId(): String {
        return userId
    }

    /**
     * Kept on the object so the nested listeners, which hold no popup reference, can dismiss the
     * popup; a second open before dismissal replaces the reference, and only the newest popup can
     * then be dismissed.
     */
    var privacyDialog: PrivacyPopup? = null

    fun openConsult(context: Context, appKFUrl: String) {
        // The read defaults to 0 when the key is absent, so a fresh install shows the popup; in
        // this object only the onAgree handlers write 1.
        val isNewU = com.evsazo.lwblibrary.utils.shared.MySharedPrences.getInt(context, "bcfa_is_new_user_pri", 0)
        if (isNewU==0) {
            privacyDialog = PrivacyPopup(context, PlainPrivacyListener(context, appKFUrl))
            privacyDialog!!.show()
        } else {
            // A non-empty cached token counts as logged in and the cached id is stored via
            // toString; an empty token falls back to the guest name with id "0".
            if (!UserInfoCache.getToken(context).equals("")){
                val userName = UserInfoCache.getUserName(context)
                setUserName(userName)
                setUserId(UserInfoCache.getUserId(context).toString())
            } else {
                setUserName("未登录游客")
                setUserId("0")
            }
            openServiceUrl(context, appKFUrl)
        }
    }

    /**
     * Created per popup and carries the context and URL so consent can finish the same open
     * request that triggered it.
     */
    class PlainPrivacyListener(private val context: Context, private val appKFUrl: String) : PrivacyPopup.PrivacyCallback {
        override fun onAgree() {
            // The SDK is only started here, after consent, so a user who never agrees never
            // reaches initSdk through this object.
            initUnicorn(context)
            com.evsazo.lwblibrary.utils.shared.MySharedPrences.putInt(context, "bcfa_is_new_user_pri", 1)
            if (!UserInfoCache.getToken(context).equals("")){
                val userName = UserInfoCache.getUserName(context)
                setUserName(userName)
                setUserId(UserInfoCache.getUserId(context).toString())
            } else {
                setUserName("未登录游客")
                setUserId("0")
            }
            openServiceUrl(context, appKFUrl)
            privacyDialog?.dismiss()
        }

        override fun onDisagree() {
            privacyDialog?.dismiss()
        }
    }

    /**
     * Same consent gate and user resolution as openConsult; only the consented branch passes
     * newCardInfo on.
     */
    fun openProductConsult(context: Context, newCardInfo: ProductDetail, obj: JSONObject, appKFUrl: String) {
        val isNewU = com.evsazo.lwblibrary.utils.shared.MySharedPrences.getInt(context, "bcfa_is_new_user_pri", 0)
        if (isNewU==0){
            privacyDialog = PrivacyPopup(context, ProductPrivacyListener(context, appKFUrl))
            privacyDialog!!.show()
        } else {
            if (!UserInfoCache.getToken(context).equals("")){
                val userName = UserInfoCache.getUserName(context)
                setUserName(userName)
                setUserId(UserInfoCache.getUserId(context).toString())
            } else {
                setUserName("未登录游客")
                setUserId("0")
            }
            openServiceUrl(context, appKFUrl, newCardInfo)
        }
    }

    /**
     * Mirrors PlainPrivacyListener but passes a null detail when opening the page.
     */
    class ProductPrivacyListener(private val context: Context, private val appKFUrl: String) : PrivacyPopup.PrivacyCallback {
        override fun onAgree() {
            initUnicorn(context)
            com.evsazo.lwblibrary.utils.shared.MySharedPrences.putInt(context, "bcfa_is_new_user_pri", 1)
            if (!UserInfoCache.getToken(context).equals("")){
                val userName = UserInfoCache.getUserName(context)
                setUserName(userName)
                setUserId(UserInfoCache.getUserId(context).toString())
            } else {
                setUserName("未登录游客")
                setUserId("0")
            }
            openServiceUrl(context, appKFUrl, null)
            privacyDialog?.dismiss()
        }

        override fun onDisagree() {
            privacyDialog?.dismiss()
        }
    }

    /**
     * 查询最近一笔订单，设置用户资料后打开客服会话
     */
    private fun queryOrderAndOpenService(context: Context, title: String, source: ConsultSource) {
        // Requests page 1 with pageSize 1 across type ALL, so the response is expected to hold at
        // most one order.
        val params = JSONObject()
        params.put("content", "")
        params.put("type", "ALL")
        params.put("pageNum", 1)
        params.put("pageSize", 1)
        // The context is cast to Activity, so a non-Activity Context throws ClassCastException
        // before any request is sent.
        HttpApiClient.with(context as Activity).post(ApiEndpoints.ORDER_LIST, params, OrderInfoCallback(context, title, source))
    }

    class OrderInfoCallback(
        private val context: Context,
        private val title: String,
        private val source: ConsultSource
    ) : Callback {
        override fun onSuccess(`object`: JSONObject) {
            // If data is missing or empty, orderId stays empty, and buildUserInfo then leaves out
            // the orderIdList field.
            val orders = `object`.getJSONArray("data")
            var orderId = ""
            if (orders != null && `object`.getJSONArray("data").size > 0) {
                val data = `object`.getJSONArray("data")
                val size = data.size
                // Every entry is visited but only index 0 sets orderId, so later orders are
                // ignored.
                for (i in 0 until size) {
                    val orderBean = data.getJSONObject(i)
                    // 只取第一笔订单
                    if (i == 0) {
                        orderId = orderBean.getString("orderId")
                    }
                }
            }
            LogUtil.d("==orderId:$orderId")
            val info = YSFUserInfo()
            // The profile is serialized to a JSON string. For example, a user with no orders gets
            // 8 fields, and one with an order gets 9.
            info.data = buildUserInfo(
                UserInfoCache.getUserName(context), UserInfoCache.getUserPhone(context), TCSystemUtil.getChannel(
                    context
                ), UserInfoCache.getUserPhoto(context), "好物商城", orderId
            ).toJSONString()
            info.userId = UserInfoCache.getUserId(context).toString()
            // Set here because onFinish runs after the callback and opens the session with
            // whatever profile is current.
            Unicorn.setUserInfo(info)
        }

        /**
         * On failure no new profile is set in this call, but onFinish still opens the session.
         */
        override fun onFail(error: String) {
        }

        override fun onFinish() {
            // Runs for both success and failure, so the service activity always opens once the
            // request completes.
            Unicorn.openServiceActivity(context, title, source)
        }
    }

    private fun buildOptions(context: Context): YSFOptions {
        val options = YSFOptions()
        options.isPullMessageFromServer = true
        options.statusBarNotificationConfig = StatusBarNotificationConfig()
        options.sdkEvents = SDKEvents()
        // 只处理类型为 5 的事件，其余交给 SDK 默认处理
        options.sdkEvents.eventProcessFactory = EventProcessFactory { eventType ->
            if (eventType == 5) {
                PermissionEventHandler(context)
            } else {
                null
            }
        }
        return options
    }

    /**
     * 忽略传入参数，直接打开固定的客服网页
     */
    private fun openServiceUrl(context: Context, appKFUrl: String, detail: ProductDetail? = null) {
        BaseJumpUtil.openUrl(context, 3, "", "", "", "https://im.service.example")
    }

    private fun initUnicorn(context: Context) {
        Unicorn.initSdk()
    }

    /**
     * 构建用户资料字段
     */
    private fun buildUserInfo(
        userName: String,
        userPhone: String,
        channel: String,
        userPhoto: String,
        from: String,
        orderId: String?
    ): JSONArray {
        val info = JSONArray()
        // Passing -1 and a null label writes neither index nor label, so these four fields carry
        // only key and value.
        info.add(createField("real_name", userName, false, -1, null, null))
        info.add(createField("mobile_phone", userPhone, false, -1, null, null))
        info.add(createField("avatar", userPhoto, false, -1, null, null))
        info.add(
            createField(
                "from", from,
                false,
                0, "来源", null
            )
        )
        // The indexes assigned are 0 to 2 and 4 to 5; index 3 is left for orderIdList when an
        // order exists.
        info.add(createField("os", "Android", false, 1, "平台", null))
        info.add(createField("channel", channel, false, 2, "渠道", null))
        info.add(createField("app_name", "好物商城", false, 4, "名称", null))
        info.add(createField("app_package_name", "com.evsazo.bcfa", false, 5, "app包名", null))
        // An empty or null orderId adds no field, so the profile never carries a blank order
        // number.
        if (!orderId.isNullOrEmpty()) {
            info.add(
                createField(
                    "orderIdList", orderId,
                    false,
                    3, "订单编号", null
                )
            )
            LogUtil.d("==order:$orderId")
        }
        return info
    }

    /**
     * 单个资料字段，index 小于 0 或 label、href 为空时不写入对应项
     */
    private fun createField(
        key: String,
        value: Any?,
        hidden: Boolean,
        index: Int,
        label: String?,
        href: String?
    ): JSONObject {
        // For example, createField("os", "Android", false, 1, "平台", null) yields key os, value
        // Android, index 1 and label 平台, with no hidden or href entry.
        val field = JSONObject()
        field.put("key", key)
        field.put("value", value)
        // Every call in this object passes false, so hidden is never written here.
        if (hidden) {
            field.put("hidden", true)
        }
        // Zero is a valid position and is written; only negative values are left out.
        if (index >= 0) {
            field.put("index", index)
        }
        if (!TextUtils.isEmpty(label)) {
            field.put("label", label)
        }
        if (!TextUtils.isEmpty(href)) {
            field.put("href", href)
        }
        return field
    }
}
