/*
 * Requests the video rebate endpoint, parses the response's "data" object into a
 * ShareVideoCommonBean, and returns it only when it carries a usable total amount.
 */
package com.evsazo.bcfa.member.wallet

import android.app.Activity

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.bean.wallet.ShareVideoCommonBean
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.http.Api

object ShareAmountData {

    /** 获取视频返利数据，金额为空、"0"或"null"时返回null */
    suspend fun fetchShareData(activity: Activity): ShareVideoCommonBean? {
        var shareData: ShareVideoCommonBean? = null
        // If res is null, the safe calls leave jsonString null, so parsing is skipped and the
        // method returns null.
        val res = Api.getInstance(activity).request(ApiEndpoints.BCFA_ORDER_VIDEO_REBATE, JSONObject::class.java)
        val data = res?.getJSONObject("data")
        val jsonString = data?.toJSONString()
        if (!jsonString.isNullOrEmpty()) {
            try {
                shareData =
                    JSON.parseObject(jsonString, ShareVideoCommonBean::class.java)
                val realTotalMoney = shareData.realTotalMoney
                // The checks compare exact strings, so a value such as "0.00" still passes and the
                // bean is returned.
                if (realTotalMoney.isNullOrEmpty() || shareData.realTotalMoney == "0" || shareData.realTotalMoney == "null") {
                    shareData = null
                }
            } catch (e: Exception) {
                // A parse failure is printed and swallowed; shareData is still null then, so the
                // caller gets null.
                e.printStackTrace()
            }
        }
        return shareData
    }

}
