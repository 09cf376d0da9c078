package app.invite

import android.content.Context

import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.system.SysUtil

import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest

/**
 * Reads a pending invitation code from shared preferences, sends it to the
 * backend for binding and clears it once the backend returns a non-empty
 * response.
 */
internal object InviteCodeBinder {

    suspend fun bind(context: Context) {
        val shareCode = SharedPreUtil.getInstance(context)
            .getSharedPreference("key_invite_code", "") as String
        // With no pending code, no request is sent.
        if (shareCode.isNullOrEmpty()) {
            return
        }
        // Without an activity from the context or the top of the stack, the code stays stored for
        // a later call.
        val activity = SysUtil.getActivity(context)
            ?: ActivityUtil.getTopActivity()
            ?: return
        val request = SimpleRequest()
        request.put("shareCode", shareCode)
        val result = HttpClient.getInstance(activity)
            .fetchString(ApiEndpoints.GET_FRIEND_BIND_CODE, request)
        LogUtil.d("bindingPassword", result)
        // Any non-empty body clears the code. An empty or null body keeps it for retry.
        if (!result.isNullOrEmpty()) {
            SharedPreUtil.getInstance(context).put("key_invite_code", "")
        }
    }
}
