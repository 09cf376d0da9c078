/*
 * Builds the pages for the video, vlog, "out" and product feeds. For the video, vlog and out
 * feeds, one ID list per type and category key is fetched from the server and kept in memory. Each
 * page takes up to 20 IDs that the local seen-history has not recorded, marks them seen, and posts
 * them to a detail endpoint that returns the full records. Product pages are requested directly
 * and get their collect counts from a local table. All local storage goes through one lazily
 * created MyViewModel, and every detail list is parsed with fastjson and deduplicated by integer
 * id.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.app.BaseApplication
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.bean.video.MeaProductBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.db.table.GoodsVideoBean
import com.evsazo.lwblibrary.db.table.VideoIdBean
import com.evsazo.lwblibrary.db.table.VideoSeemIdBean
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.LHttpParams
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.vm.mine.MyViewModel
import factory.ViewModelFactoryProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A singleton, so playedCache and cachedViewModel are shared by every caller for the life of the
 * process.
 */
object VideoData {

    /**
     * Maps a played key from buildPlayedKey to the full ID list returned by the server. Nothing in
     * this object removes entries, so each key is fetched at most once per process unless its
     * response was empty.
     */
    private val playedCache = mutableMapOf<String, List<String>>()

    /**
     * Filled on the first getViewModel call and reused afterwards.
     */
    private var cachedViewModel: MyViewModel? = null

    /**
     * 加载列表数据
     */
    private suspend fun getListData(
        activity: Activity,
        type: String,
        categoryId: String?,
        uniqueId: String?,
        pageNum: Int
    ): MutableList<String> {
        // The page being built; both passes below stop adding once it holds 20 IDs.
        val list = mutableListOf<String>()
        // With type T, categoryId "5" gives "T-5" and a null categoryId gives "T-null"; the same
        // key names both the memory cache entry and the seen-history rows.
        val key = buildPlayedKey(type, categoryId)
        LogUtil.d("PlayedData", "get key=$key")
        var data = playedCache[key]
        // The network is only used on a cache miss. A failed or empty response leaves the cache
        // unset, so the next call tries again.
        if (data.isNullOrEmpty()) {
            // Video and vlog lists go to the info-ids endpoint with mix true, and vlog sends
            // distinction "1" and no category. Every other type goes to the index-ids endpoint
            // with mix false.
            val isRandom: Boolean
            val url: String
            val distinction: String?
            val categoryIdValue: String?
            if (type == VideoIdBean.CATEGORY_VIDEO_LIST) {
                isRandom = true
                url = ApiEndpoints.GET_ALL_DYNAMIC_INFO_IDS
                distinction = "0"
                categoryIdValue = categoryId
            } else if (type == VideoIdBean.CATEGORY_VLOG_LIST) {
                isRandom = true
                url = ApiEndpoints.GET_ALL_DYNAMIC_INFO_IDS
                distinction = "1"
                categoryIdValue = null
            } else {
                isRandom = false
                url = ApiEndpoints.GET_ALL_DYNAMIC_INDEX_IDS
                distinction = "0"
                categoryIdValue = categoryId
            }
            val lHttpParams = LHttpParams()
            lHttpParams.put("dynamicDistinction", distinction)
            lHttpParams.put("categoryId", categoryIdValue)
            // uniqueId is only sent when it is non-empty.
            if (!uniqueId.isNullOrEmpty()) {
                lHttpParams.put("uniqueId", uniqueId)
            }
            lHttpParams.put("mix", isRandom)
            val api = Api.getInstance(activity)
            // Cast to nullable so a missing response falls through to an empty page instead of
            // throwing.
            val json = api.requestWithParams<JSONObject>(url, lHttpParams, JSONObject::class.java) as JSONObject?
            val data1 = json?.getJSONObject("data")
            val ids = data1?.getJSONArray("ids")
            if (ids != null && !ids.isEmpty()) {
                val list2 = mutableListOf<String>()
                for (i in 0 until ids.size) {
                    val id = ids.getString(i)
                    list2.add(id)
                }
                if (list2.isNotEmpty()) {
                    playedCache[key] = list2
                    LogUtil.d("PlayedData", "by api key=$key, ids=$ids")
                    LogUtil.d("getListData", "by api categoryId=$categoryId, ids=$ids")
                    data = list2
                }
            }
        }
        if (!data.isNullOrEmpty()) {
            // 先跳过已播放的视频，不足一页时清空播放记录再补齐
            val ids = getViewModel().getSeemIds(key)
            LogUtil.d("PlayedData", "key=$key, alreadyIds=$ids")
            // First pass: keep server order, skip seen IDs and IDs already taken, and stop at 20.
            for (id in data) {
                if (ids.contains(id)) continue
                if (list.contains(id)) continue
                list.add(id)
                if (list.size >= 20) break
            }
            // Example: the server list has 30 IDs and 25 are seen, so the first pass yields 5. The
            // history for the key is then wiped and the second pass refills from the top of the
            // list, ignoring seen state, up to 20. If the list has fewer than 20 distinct IDs,
            // this happens on every call and the page is the whole list.
            if (list.size < 20) {
                getViewModel().deleteSeem(key)
                LogUtil.d("PlayedData", "deleteSeem key=$key")
                for (id in data) {
                    if (list.contains(id)) continue
                    list.add(id)
                    if (list.size >= 20) break
                }
            }
        }
        // Every returned ID is recorded as seen before it is returned, whether or not it is
        // played. This runs even for an empty page, which inserts an empty list.
        val insertSeems = mutableListOf<VideoSeemIdBean>()
        var i = 0
        while (i < list.size) {
            val seemIdBean = VideoSeemIdBean(list[i], key)
            insertSeems.add(seemIdBean)
            i++
        }
        LogUtil.d("PlayedData", "insertSeem histories=$insertSeems")
        getViewModel().insertSeem(insertSeems)
        return list
    }

    /**
     * 加载缓存的列表数据
     */
    private suspend fun getListDataCached(
        activity: Activity,
        categoryId: String,
        uniqueId: String?,
        pageNum: Int
    ): MutableList<String> {
        // Reads IDs for a category from the local video-ID table and only goes to the network when
        // that table has none. The network result is stored first and then read back.
        val list = mutableListOf<String>()
        // Only the first page prunes expired rows for the category, so later pages read the same
        // stored set.
        if (pageNum == 1) {
            val delete = getViewModel().deleteExpired(categoryId)
            LogUtil.d("getListData", "delete expired data categoryId=$categoryId, time=$delete")
        }
        val data = getViewModel().getVideoIds(categoryId)
        for (it in data) {
            list.add(it.videoId)
        }
        LogUtil.d("getListData", "get page from cache categoryId=$categoryId, list=$list")
        // A non-empty local result short-circuits the network entirely.
        if (list.isNotEmpty()) {
            return list
        }
        val isRandom: Boolean
        val url: String
        val distinction: String?
        val categoryIdValue: String?
        if (categoryId == VideoIdBean.CATEGORY_VIDEO_LIST) {
            isRandom = true
            url = ApiEndpoints.GET_ALL_DYNAMIC_INFO_IDS
            distinction = "0"
            categoryIdValue = null
        } else if (categoryId == VideoIdBean.CATEGORY_VLOG_LIST) {
            isRandom = true
            url = ApiEndpoints.GET_ALL_DYNAMIC_INFO_IDS
            distinction = "1"
            categoryIdValue = null
        } else {
            isRandom = false
            url = ApiEndpoints.GET_ALL_DYNAMIC_INDEX_IDS
            distinction = "0"
            categoryIdValue = categoryId
        }
        val lHttpParams = LHttpParams()
        lHttpParams.put("dynamicDistinction", distinction)
        lHttpParams.put("categoryId", categoryIdValue)
        if (!uniqueId.isNullOrEmpty()) {
            lHttpParams.put("uniqueId", uniqueId)
        }
        lHttpParams.put("mix", isRandom)
        val api = Api.getInstance(activity)
        val json = api.requestWithParams<JSONObject>(url, lHttpParams, JSONObject::class.java) as JSONObject?
        val data1 = json?.getJSONObject("data")
        // A missing response, "data" or "ids" gives an empty list without touching the table.
        val ids = data1?.getJSONArray("ids") ?: return list
        if (ids.isEmpty()) return list
        val insertList = mutableListOf<VideoIdBean>()
        for (i in 0 until ids.size) {
            val videoId = VideoIdBean(ids.getString(i), categoryId)
            insertList.add(videoId)
        }
        if (insertList.isEmpty()) return list
        getViewModel().insertVideoIds(insertList)
        LogUtil.d("getListData", "insert by api categoryId=$categoryId, ids=$ids")
        // The returned list is re-read from the table, so its order and contents are whatever
        // getVideoIds yields after the insert, not the raw response.
        val data2 = getViewModel().getVideoIds(categoryId)
        for (it in data2) {
            list.add(it.videoId)
        }
        LogUtil.d("getListData", "get page from net categoryId=$categoryId, list=$list")
        return list
    }

    /**
     * 加载列表视频
     */
    suspend fun getDetailList(
        activity: Activity,
        categoryId: String?,
        initVideoId: String?,
        uniqueId: String?,
        pageNum: Int
    ): List<MeasurementBean> {
        // pageNum is only used here to decide whether the initial video is added.
        val data = getListData(activity, VideoIdBean.CATEGORY_VIDEO_LIST, categoryId, uniqueId, pageNum)
        var initVideoId2: String? = null
        // On the first page, the opening video is put at the head of the IDs and also sent as
        // dynamicId. It was not part of the seen-history insert in getListData. If it is also
        // among the page IDs, getDetailInfo keeps only the first record with that id.
        if (pageNum == 1 && initVideoId != null) {
            data.add(0, initVideoId)
            initVideoId2 = initVideoId
        }
        if (data.isEmpty()) return mutableListOf()
        return getDetailInfo(activity, uniqueId, initVideoId2, data)
    }

    suspend fun getOutList(
        activity: Activity,
        categoryId: String?,
        pageNum: Int
    ): List<MeasurementBean> {
        // A null category becomes "-1", so the played key is "<type>--1" rather than
        // "<type>-null". setPlayed must be given the same "-1" to touch this history.
        val mCategoryId = categoryId ?: "-1"
        val data = getListData(activity, VideoIdBean.CATEGORY_OUT_LIST, mCategoryId, null, pageNum)
        if (data.isEmpty()) return mutableListOf()
        return getOutInfo(activity, mCategoryId, data)
    }

    /**
     * 加载好物视频
     */
    suspend fun loadOutProducts(
        activity: Activity,
        categoryId: String?,
        pageNum: Int
    ): List<MeaProductBean> {
        val mCategoryId = categoryId ?: "-1"
        // Products bypass the ID list and seen-history and are paged by the server with pageNum.
        return getOutInfo2(activity, mCategoryId, pageNum)
    }

    suspend fun getVlogList(activity: Activity, pageNum: Int): List<MeasurementBean> {
        // No category or uniqueId, so all vlog pages share the key "<vlog type>-null".
        val data = getListData(activity, VideoIdBean.CATEGORY_VLOG_LIST, null, null, pageNum)
        if (data.isEmpty()) return mutableListOf()
        return getDetailInfo(activity, null, null, data)
    }

    /**
     * 设置已播放视频
     */
    fun setPlayed(videoId: String?, type: String, categoryId: String?) {
        // Fire-and-forget on the main dispatcher. The caller does not wait for the insert, and a
        // null videoId does nothing. The type and categoryId must match those used by getListData
        // for the mark to affect the same history.
        MainScope().launch {
            if (videoId != null) {
                val data = mutableListOf<VideoSeemIdBean>()
                val key = buildPlayedKey(type, categoryId)
                val bean = VideoSeemIdBean(videoId, key)
                data.add(bean)
                LogUtil.d("PlayedData", "add id=$videoId, key=$key")
                getViewModel().insertSeem(data)
            }
        }
    }

    private fun buildPlayedKey(type: String?, categoryId: String?): String {
        // Null parts become the literal text "null".
        return "$type-${categoryId}"
    }

    /**
     * Synchronized so two threads making the first call concurrently still create a single
     * instance.
     */
    @Synchronized
    private fun getViewModel(): MyViewModel {
        if (cachedViewModel == null) {
            // Built from the application instance, so it is not tied to any activity's lifecycle.
            val factory = ViewModelFactoryProvider.getFactory(BaseApplication.getInstance())
            cachedViewModel = factory.create(MyViewModel::class.java)
        }
        return cachedViewModel!!
    }

    /**
     * Sends every ID in one request with pageNum 1 and pageSize equal to the ID count, so the
     * whole page is asked for at once.
     */
    private suspend fun getDetailInfo(
        activity: Activity,
        uniqueId: String?,
        initVideoId: String?,
        ids: List<String>
    ): List<MeasurementBean> {
        val data = mutableListOf<MeasurementBean>()
        val jArray = JSONArray()
        var i = 0
        while (i < ids.size) {
            val str = ids[i]
            jArray.add(str)
            i++
        }
        val json = JSONObject()
        json["specialId"] = 9
        json["categoryId"] = null
        json["shuffle"] = 1
        json["fileType"] = "VIDEO"
        // An empty string is sent when there is no opening video.
        json["dynamicId"] = initVideoId ?: ""
        json["dynamicDistinction"] = null
        json["mix"] = true
        if (!uniqueId.isNullOrEmpty()) {
            json["uniqueId"] = uniqueId
        }
        json["pageNum"] = 1
        json["pageSize"] = jArray.size
        json["dynamicIds"] = jArray
        val api = Api.getInstance(activity)
        val resJson = api.requestWithJson<JSONObject>(ApiEndpoints.GET_DYNAMIC_INFO_LIST, json, JSONObject::class.java) as JSONObject?
        val dJson = resJson?.getJSONObject("data")
        val array = dJson?.getJSONArray("dynamicList")
        // Each entry round-trips through a JSON string into MeasurementBean. An entry that fails
        // to parse is printed and skipped, so one bad record does not lose the page.
        if (array != null && !array.isEmpty()) {
            val idSet = mutableSetOf<Int>()
            for (i2 in 0 until array.size) {
                try {
                    val obj = array.getJSONObject(i2)
                    val json2 = obj.toJSONString()
                    val bean = JSON.parseObject(json2, MeasurementBean::class.java)
                    // Every record gets view type 1.
                    bean.setViewType(1)
                    val id = bean.id
                    // The first record with a given id wins, and later repeats are dropped.
                    if (!idSet.contains(id)) {
                        idSet.add(bean.id)
                        data.add(bean)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return data
    }

    /**
     * Same request shape and parsing as getDetailInfo, but it posts to the index-list endpoint
     * with mix false and sends no dynamicId or uniqueId.
     */
    private suspend fun getOutInfo(
        activity: Activity,
        categoryId: String,
        ids: List<String>
    ): List<MeasurementBean> {
        val data = mutableListOf<MeasurementBean>()
        val jArray = JSONArray()
        var i = 0
        while (i < ids.size) {
            val str = ids[i]
            jArray.add(str)
            i++
        }
        val json = JSONObject()
        json["specialId"] = 9
        json["categoryId"] = null
        json["shuffle"] = 1
        json["fileType"] = "VIDEO"
        json["dynamicId"] = ""
        json["dynamicDistinction"] = null
        json["mix"] = false
        json["pageNum"] = 1
        json["pageSize"] = jArray.size
        json["dynamicIds"] = jArray
        val api = Api.getInstance(activity)
        val resJson = api.requestWithJson<JSONObject>(ApiEndpoints.GET_DYNAMIC_INDEX_LIST, json, JSONObject::class.java) as JSONObject?
        val dJson = resJson?.getJSONObject("data")
        val array = dJson?.getJSONArray("dynamicList")
        if (array != null && !array.isEmpty()) {
            val idSet = mutableSetOf<Int>()
            for (i2 in 0 until array.size) {
                try {
                    val obj = array.getJSONObject(i2)
                    val json2 = obj.toJSONString()
                    val bean = JSON.parseObject(json2, MeasurementBean::class.java)
                    bean.setViewType(1)
                    val id = bean.id
                    if (!idSet.contains(id)) {
                        idSet.add(bean.id)
                        data.add(bean)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return data
    }

    /**
     * 获取好物视频
     */
    private suspend fun getOutInfo2(activity: Activity, categoryId: String?, pageNum: Int): List<MeaProductBean> {
        val data = mutableListOf<MeaProductBean>()
        val lHttpParams = LHttpParams()
        // An empty category is left out of the request, but "-1" from loadOutProducts is sent
        // as-is.
        if (!categoryId.isNullOrEmpty()) {
            lHttpParams.put("categoryId", categoryId)
        }
        lHttpParams.put("pageNum", pageNum)
        // Fixed page size of 20, so pageNum is a plain server-side page.
        lHttpParams.put("pageSize", 20)
        val api = Api.getInstance(activity)
        val json = api.requestWithParams<JSONObject>(ApiEndpoints.GET_CATEGORY_INDEX_LIST, lHttpParams, JSONObject::class.java) as JSONObject?
        val array = json?.getJSONArray("data")
        if (array != null && !array.isEmpty()) {
            val idSet = mutableSetOf<Int>()
            for (i in 0 until array.size) {
                try {
                    val obj = array.getJSONObject(i)
                    val json2 = obj.toJSONString()
                    val product = JSON.parseObject(json2, MeaProductBean::class.java)
                    // Every product gets view type 6, and duplicates by id are dropped the same
                    // way as in getDetailInfo.
                    product.setViewType(6)
                    val id = product.id
                    if (!idSet.contains(id)) {
                        idSet.add(product.id)
                        data.add(product)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The cached ids are strings, so each product id is compared as its string form.
        var cacheList = getViewModel().getGoodsVideos()
        LogUtil.d("GoodsVideoBean", "caches size = ${cacheList.size}")
        val insertList = mutableListOf<GoodsVideoBean>()
        for (bean in data) {
            val item = cacheList.find { it.id == "${bean.id}" }
            if (item == null) {
                // 无缓存时生成随机收藏数并存入缓存
                val collectCount = 500 + (400 * Math.random()).toInt()
                // Suspends 10 ms for each uncached product, so 20 new products add about 200 ms to
                // the call.
                delay(10)
                val collectBean = GoodsVideoBean("${bean.id}", 0, collectCount)
                // Products that are new to the table always start uncollected.
                bean.isCollected = 0
                bean.collectCount = collectCount
                insertList.add(collectBean)
            } else {
                bean.isCollected = item.isCollected
                bean.collectCount = item.collectCount
            }
        }
        LogUtil.d("GoodsVideoBean", "inserts size = ${insertList.size}")
        // New rows are written in a single batch, and the write is skipped when nothing is new.
        if (insertList.isNotEmpty()) {
            getViewModel().insertGoodsVideos(insertList)
        }
        return data
    }

    /**
     * 获取指定参数的视频
     */
    suspend fun loadProductMeasurements(activity: Activity, categoryId: String?, productId: String?, current: Boolean, pageNum: Int): List<MeasurementBean> {
        // Passes straight through; there is no seen-history or memory cache for this feed.
        return getDetailInfo2(activity, categoryId, productId, current, pageNum)
    }


    /**
     * 获取指定参数的视频
     */
    private suspend fun getDetailInfo2(activity: Activity, categoryId: String?,
        productId: String?, current: Boolean, pageNum: Int): List<MeasurementBean> {
        val data = mutableListOf<MeasurementBean>()
        val lHttpParams = LHttpParams()
        // categoryId and productId are put even when null, unlike the uniqueId and categoryId
        // checks elsewhere.
        lHttpParams.put("categoryId", categoryId)
        lHttpParams.put("productId", productId)
        lHttpParams.put("current", current)
        lHttpParams.put("pageNum", pageNum)
        // Fixed page size of 20, paged by the server with pageNum.
        lHttpParams.put("pageSize", 20)
        LogUtil.d("==current:$current")
        val api = Api.getInstance(activity)
        val json = api.requestWithParams<JSONObject>(ApiEndpoints.GET_PRODUCT_INFO_LIST, lHttpParams, JSONObject::class.java) as JSONObject?
        val base = json?.getJSONObject("data")
        val array = base?.getJSONArray("dynamicList")
        // Parsing, view type 1 and first-wins deduplication match getDetailInfo.
        if (array != null && !array.isEmpty()) {
            val idSet = mutableSetOf<Int>()
            for (i in 0 until array.size) {
                try {
                    val obj = array.getJSONObject(i)
                    val json2 = obj.toJSONString()
                    val bean = JSON.parseObject(json2, MeasurementBean::class.java)
                    bean.setViewType(1)
                    val id = bean.id
                    if (!idSet.contains(id)) {
                        idSet.add(bean.id)
                        data.add(bean)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return data
    }

}
