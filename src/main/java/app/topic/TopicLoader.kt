/*
 * Requests the common topic list with topNum set to 100 and hands the parsed TopicBean objects to
 * a TopicCallback. Parsing happens in the HTTP success hook. Failures only show a toast, and the
 * client's completion hook is forwarded to callback.finish.
 */
package app.topic

import android.app.Activity
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.bean.topic.TopicBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import qmyx.topiccallback.TopicCallback

object TopicLoader {

    /**
     * A listener contract with three steps: a loaded list, an error message and a final finish
     * signal.
     */
    interface TopicLoadCallback {
        fun onTopicsLoaded(topics: List<BaseMeasurementBean>)
        fun error(message: String)
        fun finish()
    }

    fun loadTopics(activity: Activity, callback: TopicCallback) {
        // 构建请求参数
        val request = SimpleRequest()
        request.put("topNum", 100)

        val apiVersion = ApiEndpoints.NEW_COMMON_TOPICS

        // 发起请求
        HttpApiClient.getInstance(activity).get(apiVersion, request, object : Callback {
            override fun onSuccess(response: JSONObject?) {
                val messageBeans = mutableListOf<TopicBean>()
                // A null response or a missing "data" key leaves jsonArray null, so the loop is
                // skipped and an empty list is still delivered below.
                val jsonArray: JSONArray? = response?.getJSONArray("data")
                if (jsonArray != null && jsonArray.size > 0) {
                    for (i in 0 until jsonArray.size) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        // Each element is mapped by field name onto TopicBean through fastjson,
                        // keeping the array's order.
                        val topicBean = JSON.toJavaObject(jsonObject, TopicBean::class.java)
                        messageBeans.add(topicBean)
                    }
                }
                callback.onTopicsLoaded(messageBeans)
            }

            // The error text is only toasted, and callback.onTopicsLoaded is not called on this
            // path.
            override fun onFail(error: String?) {
                TCToastUtils.showToast(activity, error)
            }

            // Forwards the client's completion hook to callback.finish, separately from the
            // success path.
            override fun onFinish() {
                callback.finish()
            }
        })
    }
}
