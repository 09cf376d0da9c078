/*
 * Runs as a WorkManager background job that takes a JSON string from its input data and posts it
 * to the statistics endpoint through HttpManager.
 */
package com.evsazo.lwblibrary.statistical

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.http.HttpManager
import com.evsazo.lwblibrary.utils.LogUtil

internal class StatisticalWorker(context: Context, workerParams: WorkerParameters)
    : Worker(context, workerParams) {

    override fun doWork(): Result {

        val json = inputData.getString("json")

        LogUtil.getInstance().d("==StatisticalWorker")

        // Input data must carry a "json" string; an empty string skips the upload.
        if (json!!.isNotEmpty()){
            sendStatistics(json)
        }

        // Success is returned whatever the upload's outcome, so WorkManager never retries this
        // job.
        return Result.success()
    }

    // Fire-and-forget upload; the callback ignores the response
    private fun sendStatistics(json: String){
        HttpManager.getInstance(null).postJson(ApiEndpoints.STATISTICS_URL, json, object : HttpCallback{
            override fun onSuccess(dataObj: JSONObject) {

            }

            override fun onFinish() {
            }

            override fun onFail(error: String) {
            }
        })
    }
}
