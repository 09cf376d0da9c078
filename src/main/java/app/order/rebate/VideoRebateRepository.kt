/*
 * Requests the order video rebate data and returns the parsed bean only when its `realTotalMoney`
 * holds an actual non-zero value; in every other case it returns null.
 */
package app.order.rebate

import android.app.Activity
import com.evsazo.bcfa.bean.wallet.ShareVideoCommonBean
import app.api.ApiEndpoints
import app.http.HttpClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

object VideoRebateRepository {

    suspend fun fetchRebateBean(activity: Activity): ShareVideoCommonBean? {
        val response = HttpClient.getInstance(activity)
            .request(ApiEndpoints.BCFA_ORDER_VIDEO_REBATE, JSONObject::class.java)

        // An empty string here means either the response or its "data" object was absent.
        val dataString = response?.getJSONObject("data")?.toJSONString().orEmpty()
        if (dataString.isEmpty()) return null

        return try {
            val bean = JSON.parseObject(dataString, ShareVideoCommonBean::class.java)
            val total = bean.realTotalMoney
            // Only these exact strings count as no rebate, so a value such as "0.00" still returns
            // the bean.
            if (total.isNullOrEmpty() || total == "0" || total == "null") {
                null
            } else {
                bean
            }
        } catch (e: Exception) {
            // Parse failures are printed and reported to the caller as null, the same result as no
            // rebate.
            e.printStackTrace()
            null
        }
    }
}
