package app.invite

import android.app.Activity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import app.api.ApiEndpoints
import app.http.HttpClient
import com.alibaba.fastjson.JSONObject

/**
 * 新人弹窗：用户是否已下过单（决定新人弹窗是否出现），以及新人邀请弹窗
 */
object NewcomerDialogs {

    /**
     * 是否已有支付订单。Logged out counts as no order; logged in asks the server, and a missing
     * response or field also counts as no order.
     */
    suspend fun hasPayOrderCheck(activity: Activity): Boolean {
        if (!UserInfoCache.isLogin(activity)) {
            return false
        }
        val result = HttpClient.getInstance(activity).fetch(ApiEndpoints.USERS_ISPAYORDER, JSONObject::class.java)
        return result?.getBoolean("data") == true
    }

    /**
     * 新人邀请弹窗 (its own checks decide whether it shows).
     */
    suspend fun showNewcomerDialog(activity: Activity) {
        InviteDialogShower.show(activity, null)
    }
}
