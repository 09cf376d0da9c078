/*
 * Builds the paged lists for the measurement video, vlog, outing grid and product screens. It
 * fetches ids and details through RequestService and parses them with fastjson. For video, vlog
 * and outing lists, loadCategoryIds picks up to 20 ids from a per-key id list held in memory,
 * skipping ids the database already marks as seen, and records the picked ids as seen.
 * loadDynamicInfo or loadDynamicIndex then fetches the details for those ids. Product pages are
 * merged with locally stored collect state. Database access goes through one lazily created
 * MyViewModel, and playedIdsCache is shared by every list that uses loadCategoryIds.
 */
package app.video.measure

import android.app.Activity
import app.api.ApiEndpoints
import app.factory.MyViewModelFactoryProvider
import qmyx.http.RequestParams
import qmyx.http.RequestService
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.bean.video.MeaProductBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.db.table.GoodsVideoBean
import com.evsazo.lwblibrary.db.table.VideoIdBean
import com.evsazo.lwblibrary.db.table.VideoSeemIdBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.vm.mine.MyViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.MainScope

object VideoListRepository {

    /**
     * Full id lists from the server, keyed by buildPlayedKey. An entry is written only when the
     * server returns a non-empty list, and it is fetched again only when the stored list is
     * missing or empty. Because this is an object, a fetched list keeps its order for as long as
     * the object lives.
     */
    private val playedIdsCache: MutableMap<String, List<String>> = LinkedHashMap()

    /**
     * ============================================================================================
     * [VIDEO] [NEARBY] [RECOMMEND]
     * 获取（测量视频、头号测量、测量Vlog）的列表数据
     */
    suspend fun loadVideoMeasurements(
        activity: Activity,
        categoryName: String?,
        headId: String?,
        uniqueId: String?,
        page: Int
    ): MutableList<MeasurementBean> {
        // loadCategoryIds has already saved these ids as seen under the video key before this
        // method adds anything.
        val categoryId = loadCategoryIds(activity, VideoIdBean.CATEGORY_VIDEO_LIST, categoryName, uniqueId, page)
        // On page 1 with a head id, that id goes first and is also sent as dynamicId. For example,
        // ids [a, b] with head h become [h, a, b]. The head id is added after the seen-ids save,
        // so it is not recorded as seen here.
        val currId = if (page == 1 && headId != null) {
            categoryId.add(0, headId)
            headId
        } else {
            null
        }
        // This check comes after the head id is inserted, so page 1 with a head id still requests
        // details even when no other ids were picked.
        if (categoryId.isEmpty()) return mutableListOf()
        return loadDynamicInfo(activity, uniqueId, currId, categoryId)
    }

    /**
     * The talents of the selection list (querySelection, type ALL, ten a page: MeasurementRepository.loadAllMeasurements),
     * as the older talent pages read them; categoryId is not sent. A failure gives an empty page.
     */
    suspend fun loadTalents(activity: Activity, categoryId: String?, pageNum: Int): List<BaseMeasurementBean> =
        suspendCancellableCoroutine { continuation ->
            MeasurementRepository.loadAllMeasurements(activity, pageNum, object : MeasurementRepository.ListLoadCallback() {
                // The isActive guard stops a second callback, or one that arrives after
                // cancellation, from resuming the continuation again.
                override fun onLoaded(bean: BaseMeasurementListBean) {
                    if (continuation.isActive) continuation.resume(bean.data)
                }

                override fun onError(message: String) {
                    if (continuation.isActive) continuation.resume(emptyList())
                }

                // The result reaches the caller only through onLoaded or onError.
                override fun onComplete() {}
            })
        }

    /**
     * ============================================================================================
     * [OUT]
     * 测量外出网格列表数据
     */
    suspend fun loadOutMeasurements(
        activity: Activity,
        categoryName: String?,
        page: Int
    ): MutableList<MeasurementBean> {
        // A null category becomes "-1", and that value goes into the played key. For example, the
        // key becomes "<out list name>--1".
        val categoryId = categoryName ?: "-1"
        // CATEGORY_OUT_LIST falls into the else branches of loadCategoryIds, which means the
        // index-ids endpoint, dynamicDistinction "0", mix false, and the category sent as
        // categoryId.
        val idList = loadCategoryIds(activity, VideoIdBean.CATEGORY_OUT_LIST, categoryId, null, page)
        if (idList.isEmpty()) return mutableListOf()
        return loadDynamicIndex(activity, categoryId, idList)
    }

    /**
     * ============================================================================================
     * [GOODS]
     * 测量产品列表数据
     */
    suspend fun fetchGoodsProducts(
        activity: Activity,
        categoryName: String?,
        page: Int
    ): MutableList<MeaProductBean> {
        // loadGoodsProducts sends "-1" as categoryId because it is not empty. Only a null or empty
        // value is left out of the request.
        val categoryId = categoryName ?: "-1"
        return loadGoodsProducts(activity, categoryId, page)
    }

    /**
     * ============================================================================================
     * [VLOG]
     * 获取测量Vlog的列表数据
     */
    suspend fun loadVlogMeasurements(
        activity: Activity,
        page: Int
    ): MutableList<MeasurementBean> {
        // The vlog key uses a null category, so it renders as "<vlog name>-null", and the id
        // request sends no category.
        val categoryId = loadCategoryIds(activity, VideoIdBean.CATEGORY_VLOG_LIST, null, null, page)
        if (categoryId.isEmpty()) return mutableListOf()
        return loadDynamicInfo(activity, null, null, categoryId)
    }

    /**
     * 本地缓存list
     */
    fun saveSeemId(id: String?, type: String, categoryId: String?) {
        // The save runs in a new MainScope coroutine, so this returns before the database write.
        // The key has to match the one loadCategoryIds builds for the same type and category, or
        // the id will not be skipped in later picks.
        MainScope().launch {
            id ?: return@launch
            val doneId = mutableListOf<VideoSeemIdBean>()
            val videoKey = buildPlayedKey(type, categoryId)
            doneId.add(VideoSeemIdBean(id, videoKey))
            LogUtil.d("PlayedData", "add id=$id, key=$videoKey")
            getViewModel().saveSeemIds(doneId)
        }
    }

    /**
     * [VIDEO] [VLOG]
     * 取未曾观看过的ids或者重置（查询全部的ids，缓存，开始为全部）
     */
    private suspend fun loadCategoryIds(
        activity: Activity,
        categoryName: String,
        categoryId: String?,
        uniqueId: String?,
        page: Int
    ): MutableList<String> {
        // This list is both the value returned and the set of ids recorded as seen at the end.
        val ids: MutableList<String> = ArrayList()
        //1.获取已经播放过的group
        val key = buildPlayedKey(categoryName, categoryId)
        LogUtil.d("PlayedData", "get key=$key")
        //测量视频、vlog获取list分页键值对
        var allIds = playedIdsCache[key]
        // A missing or empty cache entry triggers one server fetch. If that fetch also yields
        // nothing, allIds stays empty and the method returns an empty list.
        if (allIds.isNullOrEmpty()) {
            //2.没有数据就调用接口重置
            val categoryType: String = when (categoryName) {
                // Video and every other category use the index-ids endpoint, and only vlog uses
                // the info-ids endpoint.
                VideoIdBean.CATEGORY_VIDEO_LIST -> { ApiEndpoints.GET_ALL_DYNAMIC_INDEX_IDS }
                VideoIdBean.CATEGORY_VLOG_LIST  -> { ApiEndpoints.GET_ALL_DYNAMIC_INFO_IDS }
                else                            -> { ApiEndpoints.GET_ALL_DYNAMIC_INDEX_IDS }
            }
            // Vlog sends dynamicDistinction "1" and the others send "0". Video and vlog send mix
            // true, other categories send false, and only vlog leaves the category out.
            val date: String = when (categoryName) {
                VideoIdBean.CATEGORY_VIDEO_LIST -> { "0" }
                VideoIdBean.CATEGORY_VLOG_LIST  -> { "1" }
                else                            -> { "0" }
            }
            val mix: Boolean = when (categoryName) {
                VideoIdBean.CATEGORY_VIDEO_LIST -> { true }
                VideoIdBean.CATEGORY_VLOG_LIST  -> { true }
                else                            -> { false }
            }
            val cate: String? = when (categoryName) {
                VideoIdBean.CATEGORY_VIDEO_LIST -> { categoryId    }
                VideoIdBean.CATEGORY_VLOG_LIST  -> { null          }
                else                            -> { categoryId    }
            }
            val params = RequestParams()
            params.put("dynamicDistinction", date)
            params.put("categoryId", cate)
            if (!uniqueId.isNullOrEmpty()) {
                params.put("uniqueId", uniqueId)
            }
            params.put("mix", mix)
            // The safe-call chain turns a null response, or a missing data or ids field, into
            // null, which counts as no ids.
            val idsData = RequestService.Instance.getService(activity).requestParams(
                categoryType, params, JSONObject::class.java
            )?.getJSONObject("data")?.getJSONArray("ids")
            if (!idsData.isNullOrEmpty()) {
                val list = mutableListOf<String>()
                for (i in 0 until idsData.size) {
                    val string = idsData.getString(i)
                    list.add(string)
                }
                if (list.isNotEmpty()) {
                    // Only a non-empty list is cached, so a failed or empty fetch is retried on
                    // the next call.
                    playedIdsCache[key] = list
                    LogUtil.d("PlayedData", "by api key=$key, ids=$idsData")
                    LogUtil.d("getListData", "by api categoryId=$categoryId, ids=$idsData")
                    allIds = list
                }
            }
        }

        //3.有数据，取没看过的
        //取key可用的list，没有的变量重置
        if (!allIds.isNullOrEmpty()) {
            //测量视频、vlog一个固定数量20的group，返回packet数量
            val allList = allIds.toMutableList()
            // result and ids are the same list, so picks made here are what the method returns.
            val result  = ids
            // These are the ids stored as seen under this key, written by earlier calls of this
            // method and by saveSeemId.
            val browsed = getViewModel().loadVideoIds(key)
            LogUtil.d("PlayedData", "key=$key, alreadyIds=$browsed")
            //取出没曾浏览过，不重复的id，达到预期数量，退出循环，找不到，清空，拿新的packet
            var found = false
            // The first pass walks the cached order and takes ids that are neither seen nor
            // already picked, stopping at 20. For example, with 50 cached ids of which 45 are
            // seen, only 5 are picked and found stays false.
            for (content in allList) {
                if (!browsed.contains(content) && !result.contains(content)) {
                    //双保险，取出浏览过的和已放入result的id，防止重复
                    result.add(content)
                    if (result.size >= 20) {
                        found = true
                        break
                    }
                }
            }
            //没有得到预期List，就先清空
            if (!found) {
                //deleteSeem
                getViewModel().clearCategory(key)
                LogUtil.d("PlayedData", "deleteSeem key=$key")
                // After the seen history for this key is cleared, this pass fills the remaining
                // slots from the start of the cached list, skipping ids already picked. In the
                // example above, the 5 unseen ids are followed by the first 15 not yet picked.
                // With fewer than 20 cached ids, found is always false, so every call clears the
                // history and returns the whole list.
                for (content in allList) {
                    //然后放重复的进result，先不补人，再循环知道达到数量即可
                    if (!result.contains(content)) {
                        result.add(content)
                        if (result.size >= 20) {
                            break
                        }
                    }
                }
            }
        }
        //然后更新一次数据库数据
        val doneId = mutableListOf<VideoSeemIdBean>()
        // Every returned id is marked seen as soon as it is loaded, not when it plays. This is why
        // the next call moves on to the next 20 unseen ids.
        for (i in ids.indices) {
            doneId.add(VideoSeemIdBean(ids[i], key))
        }
        LogUtil.d("PlayedData", "insertSeem histories=$doneId")
        getViewModel().saveSeemIds(doneId)
        return ids
    }

    /**
     * [NEARBY] [OUT]
     * 取没有读完的page id
     */
    private suspend fun loadPageIds(
        activity: Activity,
        dataType: String,
        uniqueId: String?,
        page: Int
    ): MutableList<String> {
        //清空数据库 测量视频、附近、测量外出update时重置
        if (page == 1) {
            // Runs only on the first page.
            val time = getViewModel().getTodayStartMillis(dataType)
            LogUtil.d("getListData", "delete expired data categoryId=$dataType, time=$time")
        }

        //取数据库已有的未浏览过的数据，
        val result = mutableListOf<String>()
        // Ids already stored for this data type are returned directly, without a network request.
        for (data in getViewModel().loadVideoIdBeans(dataType)) {
            result.add(data.videoId)
        }
        LogUtil.d("getListData", "get page from cache categoryId=$dataType, list=$result")
        if (result.isNotEmpty()) return result

        //数据库已经没有id数据了，调用接口重置
        val mix:  Boolean
        val date: String
        val cate: String?
        val url:  String
        // This mapping differs from loadCategoryIds. Here video uses the info-ids endpoint and
        // sends no category, and only the else branch sends the data type as categoryId.
        when (dataType) {
            VideoIdBean.CATEGORY_VIDEO_LIST -> {
                mix  = true
                date = "0"
                cate = null
                url  = ApiEndpoints.GET_ALL_DYNAMIC_INFO_IDS
            }
            VideoIdBean.CATEGORY_VLOG_LIST  -> {
                mix  = true
                date = "1"
                cate = null
                url  = ApiEndpoints.GET_ALL_DYNAMIC_INFO_IDS
            }
            else                            -> {
                mix  = false
                date = "0"
                cate = dataType
                url  = ApiEndpoints.GET_ALL_DYNAMIC_INDEX_IDS
            }
        }
        val params = RequestParams()
        params.put("dynamicDistinction", date)
        params.put("categoryId", cate)
        if (!uniqueId.isNullOrEmpty()) {
            params.put("uniqueId", uniqueId)
        }
        params.put("mix", mix)
        val response = RequestService.Instance.getService(activity).requestParams(
            url, params, JSONObject::class.java
        )
        val idsData = response?.getJSONObject("data")?.getJSONArray("ids")
        // With no ids from the server, the empty result is returned.
        if (idsData.isNullOrEmpty()) return result
        val dataList = mutableListOf<VideoIdBean>()
        for (i in 0 until idsData.size) {
            val element = idsData.getString(i)
            dataList.add(VideoIdBean(element, dataType))
        }
        if (dataList.isEmpty()) return result
        // After saving, the ids are read back from the database, so the result is whatever the
        // database now holds for this data type.
        getViewModel().saveVideoIds(dataList)
        LogUtil.d("getListData", "insert by api categoryId=$dataType, ids=$idsData")

        for (data in getViewModel().loadVideoIdBeans(dataType)) {
            result.add(data.videoId)
        }
        LogUtil.d("getListData", "get page from net categoryId=$dataType, list=$result")
        return result
    }

    /**
     * [VIDEO] [NEARBY] [RECOMMEND] [VLOG]
     * 根据id list从接口获取测量视频的notepad列表数据
     */
    private suspend fun loadDynamicInfo(
        activity: Activity,
        uniqueId: String?,
        headId: String?,
        idList: MutableList<String>,
    ): MutableList<MeasurementBean> {

        val result = mutableListOf<MeasurementBean>()

        val dataList = JSONArray()
        idList.forEach { dataList.add(it) }

        val params = JSONObject()
        // These fields are fixed for every request. Only the head id, uniqueId and the id list
        // vary.
        params.put("specialId", 9)
        params.put("categoryId", null)
        params.put("shuffle", 1)
        params.put("fileType", "VIDEO")
        // With no head id, dynamicId is an empty string rather than null.
        params.put("dynamicId", headId ?: "")
        params.put("dynamicDistinction", null)
        params.put("mix", true)

        if (!uniqueId.isNullOrEmpty()) {
            params.put("uniqueId", uniqueId)
        }
        // There is one page sized to the number of requested ids, so a single response can cover
        // all of them.
        params.put("pageNum", 1)
        params.put("pageSize", dataList.size)
        params.put("dynamicIds", dataList)

        val data = RequestService.Instance.getService(activity)
            .requestJson(ApiEndpoints.GET_DYNAMIC_INFO_LIST, params, JSONObject::class.java)
            ?.getJSONObject("data")?.getJSONArray("dynamicList")
        // A null response, or a missing or empty dynamicList, gives an empty list.
        if (data.isNullOrEmpty()) return result

        // Beans are kept in response order, and only the first occurrence of each id is kept.
        // viewType 1 is set before the duplicate check.
        val ids = mutableSetOf<Int>()
        for (i in 0 until data.size) {
            // An element that fails to parse is skipped, and the rest of the page is kept.
            try {
                val bean = JSON.parseObject(data.getJSONObject(i).toJSONString(), MeasurementBean::class.java)
                bean.viewType = 1
                if (ids.contains(bean.id)) continue
                ids.add(bean.id)
                result.add(bean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * [NEARBY] [OUT]
     * 通过id list获取测量外出网格列表数据
     */
    private suspend fun loadDynamicIndex(
        activity: Activity,
        categoryId: String?,
        idList: MutableList<String>,
    ): MutableList<MeasurementBean> {

        val result = mutableListOf<MeasurementBean>()

        val dataList = JSONArray()
        idList.forEach { dataList.add(it) }

        // The body matches loadDynamicInfo except that mix is false, dynamicId is always empty, no
        // uniqueId is sent, and the request goes to the index-list endpoint.
        val params = JSONObject()
        params.put("specialId", 9)
        params.put("categoryId", null)
        params.put("shuffle", 1)
        params.put("fileType", "VIDEO")
        params.put("dynamicId", "")
        params.put("dynamicDistinction", null)
        params.put("mix", false)

        params.put("pageNum", 1)
        params.put("pageSize", dataList.size)
        params.put("dynamicIds", dataList)

        val data = RequestService.Instance.getService(activity)
            .requestJson(ApiEndpoints.GET_DYNAMIC_INDEX_LIST, params, JSONObject::class.java)
            ?.getJSONObject("data")?.getJSONArray("dynamicList")
        // A null or empty dynamicList gives an empty list.
        if (data.isNullOrEmpty()) return result

        // Duplicate ids are dropped and the first one wins. Parse failures skip only that element.
        val ids = mutableSetOf<Int>()
        for (i in 0 until data.size) {
            try {
                val bean = JSON.parseObject(data.getJSONObject(i).toJSONString(), MeasurementBean::class.java)
                bean.viewType = 1
                if (ids.contains(bean.id)) continue
                ids.add(bean.id)
                result.add(bean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * [GOODS]
     * 通过分类获取测量产品列表数据
     */
    private suspend fun loadGoodsProducts(
        activity: Activity,
        dataType: String?,
        page: Int,
    ): MutableList<MeaProductBean> {
        val result = mutableListOf<MeaProductBean>()
        val params = RequestParams()
        // A null or empty category is left out of the request.
        if (!dataType.isNullOrEmpty()) {
            params.put("categoryId", dataType)
        }
        params.put("pageNum", page)
        // Pages hold 20 items and are numbered by the caller's page.
        params.put("pageSize", 20)
        val indexList =
            RequestService.Instance.getService(activity).requestParams(ApiEndpoints.GET_CATEGORY_INDEX_LIST, params, JSONObject::class.java)?.getJSONArray("data")
        if (!indexList.isNullOrEmpty()) {
            val ids = mutableSetOf<Int>()
            for (i in 0 until indexList.size) {
                try {
                    val productIndexBean =
                        JSON.parseObject(indexList.getJSONObject(i).toJSONString(), MeaProductBean::class.java)
                    // Products use viewType 6, while measurement beans use 1.
                    productIndexBean.viewType = 6
                    if (ids.contains(productIndexBean.id)) continue
                    ids.add(productIndexBean.id)
                    result.add(productIndexBean)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // 先查出来再说数据库
        val caches = getViewModel().loadGoodsVideos()
        LogUtil.d("GoodsVideoBean", "caches size = " + caches.size)
        val inserts = mutableListOf<GoodsVideoBean>()
        for (product in result) {
            val cache = caches.find { it.id == product.id.toString() }
            if (cache == null) {
                // 构造包含默认值的对象，准备插入数据库
                val collectCount = (0 + 400 * Math.random()).toInt() + 500
                // The delay suspends 10 ms for each new product, so a page of 20 new products adds
                // about 200 ms.
                delay(10L)
                val goodsVideoBean = GoodsVideoBean(product.id.toString(), 0, collectCount)
                product.isCollected = 0
                product.collectCount = collectCount
                inserts.add(goodsVideoBean)
            } else {
                // For products already stored, the stored collect state and count replace whatever
                // the server sent.
                product.isCollected = cache.isCollected
                product.collectCount = cache.collectCount
            }
        }

        LogUtil.d("GoodsVideoBean", "inserts size = " + inserts.size)
        // Only new products are written. Existing rows are not updated here.
        if (inserts.isNotEmpty()) {
            getViewModel().saveGoodsVideos(inserts)
        }
        return result
    }

    /**
     * [VIDEO]
     * 刷新测量产品相关数据
     */
    suspend fun loadProducts(
        activity: Activity,
        page: String?,
        spuId: String?,
        list: Boolean,
        measure: Int
    ): MutableList<MeasurementBean> {
        // Passes the arguments straight through: page becomes categoryId, list becomes current,
        // and measure becomes pageNum.
        return loadProductInfo(activity, page, spuId, list, measure)
    }

    /**
     * 获取测量产品相关数据
     */
    private suspend fun loadProductInfo(
        activity: Activity,
        page: String?,
        spuId: String?,
        list: Boolean,
        measure: Int
    ) : MutableList<MeasurementBean> {
        val result = mutableListOf<MeasurementBean>()
        val params = RequestParams()
        // categoryId is left out only when page is exactly "". A null page is still put.
        if (page != "") {
            params.put("categoryId", page)
        }
        params.put("productId", spuId)
        // The boolean goes out as "current" and measure as the page number, with 20 items per
        // page.
        params.put("current", list)
        params.put("pageNum", measure)
        params.put("pageSize", 20)
        LogUtil.d("==current:$list")
        // The items are read from data.dynamicList. A null or empty list gives an empty result.
        val data = RequestService.Instance.getService(activity).requestParams(ApiEndpoints.GET_PRODUCT_INFO_LIST, params, JSONObject::class.java)
            ?.getJSONObject("data")?.getJSONArray("dynamicList")
        if (data.isNullOrEmpty()) return result
        // Duplicate ids are dropped and the first one wins. An element that fails to parse is
        // skipped.
        val ids = mutableSetOf<Int>()
        for (i in 0 until data.size) {
            try {
                val productBean = JSON.parseObject(data.getJSONObject(i).toJSONString(), MeasurementBean::class.java)
                productBean.viewType = 1
                if (ids.contains(productBean.id)) continue
                ids.add(productBean.id)
                result.add(productBean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * @param categoryName 要保存已播放过的数据的分类名称
     * @param categoryId 要保存已播放过的数据的分类id
     * @return 组合要保存已播放过的数据的key
     */
    private fun buildPlayedKey(categoryName: String, categoryId: String?): String {
        // A null category id renders as the text "null", so name "a" with no id gives "a-null".
        // Saves and lookups must build the same key.
        return "$categoryName-$categoryId"
    }

    private var viewModel: MyViewModel? = null

    @Synchronized
    private fun getViewModel(): MyViewModel {
        if (viewModel == null) {
            val application = BaseApplication.getInstance()
            val factory = MyViewModelFactoryProvider.provideViewModelFactory(application)
            viewModel = factory.create(MyViewModel::class.java)
        }
        return viewModel!!
    }

}
