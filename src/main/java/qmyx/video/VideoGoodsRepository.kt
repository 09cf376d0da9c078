package qmyx.video

import android.app.Activity
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import app.api.ApiEndpoints
import app.http.HttpClient
import qmyx.http.RequestParams
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * 视频商品：the review videos of a category (a page of ten), for the video banner of the home feed.
 */
object VideoGoodsRepository {

    /** A failed request or an empty page gives null. */
    suspend fun loadVideoGoods(activity: Activity, categoryId: String, pageNum: Int): List<MeasurementBean>? {
        val params = RequestParams()
        params.putString("categoryId", categoryId)
        params.putInt("pageNum", pageNum)
        params.putInt("pageSize", 10)
        val result = HttpClient.getInstance(activity).requestWithParams(ApiEndpoints.BCFA_MEASUREMENT_LIST, params, JSONObject::class.java)
        // The page comes as the measurement lists answer it: the items under data.dynamicList.
        val array = result?.getJSONObject("data")?.getJSONArray("dynamicList") ?: return null
        val list = ArrayList<MeasurementBean>()
        for (i in 0 until array.size) {
            list.add(JSON.parseObject(array.getString(i), MeasurementBean::class.java))
        }
        return list.ifEmpty { null }
    }
}
