/*
 * Builds paged queries for mall goods, categories and home-page adverts, sends them through the
 * HttpApiClient obtained for the given Activity, and turns each JSON reply into beans for the
 * caller's listener. Each public loader fills either a SimpleRequest (sent with get) or a
 * JSONObject body (sent with postObject) with its filters, plus pageNum and the fixed PAGE_SIZE
 * for the paged ones. It then pairs the call with one private Callback adapter. Most adapters read
 * one array ("list" or "data"), map each entry with fastjson into a bean, and usually pass it
 * through applyViewType before handing over the whole list in a single call. onFinish is forwarded
 * unchanged, and the object keeps no state between calls apart from the page-size constant.
 */
package qmyx.mall

import android.app.Activity
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.bean.mall.AirAnchorBean
import com.evsazo.bcfa.bean.mall.MallCategoryBean
import com.evsazo.bcfa.bean.mall.MallNavBean
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.banner.ScenarioHeadBanner
import com.evsazo.lwblibrary.bean.product.MallGoodsBannerOneBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsListBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MallGoodsListModel
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import qmyx.callbacks.HomeDataCallback
import qmyx.callbacks.MallCategoryCallback
import qmyx.callbacks.MallGoodsCallback
import qmyx.callbacks.MallGoodsListCallback
import qmyx.banner.AdvertRelationHelper

/**
 * A Kotlin object, so every loader and adapter here is shared by the whole process and holds no
 * per-request fields; the listener for each request lives only in the adapter made for that call.
 */
object MallRepository {
    /** The callers that reach the loaders through an instance. */
    val instance: MallRepository
        get() = this

    /**
     * Each of the three filters is added as a query parameter only when it differs from the empty
     * string. For example, channelId "" with sceneId "5" sends only sceneId (and advertLocation if
     * set). The reply is split by HomeBannerCallback into several separate listener calls.
     */
    fun loadAdvertBanners(activity: Activity, channelId: String, sceneId: String, advertLocation: String, callback: HomeDataCallback) {
        val request = SimpleRequest()
        if (channelId != "") {
            request.putString("channelId", channelId)
        }
        if (sceneId != "") {
            request.putString("sceneId", sceneId)
        }
        if (advertLocation != "") {
            request.putString("advertLocation", advertLocation)
        }
        val client = HttpApiClient.getInstance(activity)
        // The activity is handed to the adapter as well as the client, because the failure path
        // shows a toast on it before reporting the error.
        client.get(ApiEndpoints.homePageAdvertAllApi, request, HomeBannerCallback(callback, activity))
    }

    /**
     * Sends channelId taken from mallNavBean.id with page size 20 and the caller's pageNum. The
     * reply arrives wrapped in a MallGoodsListBean through onGoodsListLoaded, not as a bare list.
     */
    fun loadChannelGoods(activity: Activity, mallNavBean: MallNavBean, pageNum: Int, callback: MallGoodsListCallback) {
        val params = JSONObject()
        params.put("channelId", mallNavBean.id)
        params.put("pageSize", PAGE_SIZE)
        params.put("pageNum", pageNum)
        val client = HttpApiClient.getInstance(activity)
        client.postObject(ApiEndpoints.queryProductByCategoryApi, params, GoodsBeanPageCallback(callback))
    }

    /**
     * Uses the same endpoint as loadChannelGoods but also sends plateId and takes channelId as a
     * string. Its adapter differs only in the log prefix.
     */
    fun loadChannelPlateGoods(activity: Activity, channelId: String, plateId: String, pageNum: Int, callback: MallGoodsListCallback) {
        val body = JSONObject()
        body.put("channelId", channelId)
        body.put("plateId", plateId)
        body.put("pageSize", PAGE_SIZE)
        body.put("pageNum", pageNum)
        val client = HttpApiClient.getInstance(activity)
        client.postObject(ApiEndpoints.queryProductByCategoryApi, body, GoodsLogPageCallback(callback))
    }

    /**
     * The id argument is sent as activityType. This endpoint's reply is read from the "data" array
     * rather than "list", so it is paired with GoodsDataListCallback.
     */
    fun loadActivityGoods(activity: Activity, id: String?, pageNum: Int, callback: MallGoodsCallback) {
        val request = SimpleRequest()
        request.putString("activityType", id)
        request.putInt("pageNum", pageNum)
        request.putInt("pageSize", PAGE_SIZE)
        val client = HttpApiClient.getInstance(activity)
        client.get(ApiEndpoints.activityListApi, request, GoodsDataListCallback(callback))
    }

    /**
     * The body matches loadSubjectGoods field for field. Only the endpoint (plateProductApi) and
     * the adapter differ, and both adapters read "list" and apply the view type.
     */
    fun loadSubjectItems(activity: Activity, subjectId: String, plateId: String, subjectType: String, pageNum: Int, callback: MallGoodsCallback) {
        val params = JSONObject()
        params.put("subjectId", subjectId)
        params.put("plateId", plateId)
        params.put("subjectType", subjectType)
        params.put("pageSize", PAGE_SIZE)
        params.put("pageNum", pageNum)
        val client = HttpApiClient.getInstance(activity)
        client.postObject(ApiEndpoints.plateProductApi, params, GoodsSimpleListCallback(callback))
    }

    /**
     * moduleType is put into the body only when it is non-null, while subjectId is put whatever
     * its value. Goods are read from the "data" array of the reply.
     */
    fun loadModuleGoods(activity: Activity, subjectId: String?, moduleType: String?, pageNum: Int, callback: MallGoodsCallback) {
        val params = JSONObject()
        if (moduleType != null) {
            params.put("moduleType", moduleType)
        }

        params.put("subjectId", subjectId)
        params.put("pageNum", pageNum)
        params.put("pageSize", PAGE_SIZE)
        val client = HttpApiClient.getInstance(activity)
        client.postObject(ApiEndpoints.welfareProductsApi, params, DataFeedCallback(callback))
    }

    /**
     * Targets the same endpoint as loadSubjectGoodsList, adding plateId as a query parameter. A
     * null message on failure is dropped by its adapter rather than reported.
     */
    fun loadPlateSubjects(activity: Activity, plateId: String?, subjectId: String?, pageNum: Int, callback: MallGoodsCallback) {
        val request = SimpleRequest()
        request.putString("plateId", plateId)
        request.putString("subjectId", subjectId)
        request.putInt("pageNum", pageNum)
        request.putInt("pageSize", PAGE_SIZE)
        val client = HttpApiClient.getInstance(activity)
        client.get(ApiEndpoints.subjectsNewProductApi, request, GoodsPlainListCallback(callback))
    }

    /**
     * Same body as loadSubjectItems, sent to palletPlateProductApi instead.
     */
    fun loadSubjectGoods(activity: Activity, subjectId: String, plateId: String, subjectType: String, pageNum: Int, callback: MallGoodsCallback) {
        val params = JSONObject()
        params.put("subjectId", subjectId)
        params.put("plateId", plateId)
        params.put("subjectType", subjectType)
        params.put("pageSize", PAGE_SIZE)
        params.put("pageNum", pageNum)
        val client = HttpApiClient.getInstance(activity)
        client.postObject(ApiEndpoints.palletPlateProductApi, params, ListResponseCallback(callback))
    }

    /**
     * Takes no filters or paging, so one call returns the full category list that the reply holds.
     */
    fun loadCategories(activity: Activity, callback: MallCategoryCallback) {
        val client = HttpApiClient.getInstance(activity)
        client.getWithoutParams(ApiEndpoints.subjectPlateListApi, CategoryListCallback(callback))
    }

    /**
     * GET with subjectId, pageNum and page size 20. Its adapter ignores a null failure message.
     */
    fun loadSubjectGoodsList(activity: Activity, subjectId: String?, pageNum: Int, callback: MallGoodsCallback) {
        val request = SimpleRequest()
        request.putString("subjectId", subjectId)
        request.putInt("pageNum", pageNum)
        request.putInt("pageSize", PAGE_SIZE)
        val client = HttpApiClient.getInstance(activity)
        client.get(ApiEndpoints.subjectsNewProductApi, request, ListFeedCallback(callback))
    }

    /**
     * id must not be null: the !! throws before any request is built or sent. This is the only
     * goods loader whose adapter does not run applyViewType on the parsed beans.
     */
    fun loadGoodsById(activity: Activity, id: Int?, pageNum: Int, callback: MallGoodsCallback) {
        val request = SimpleRequest()
        request.putInt("id", id!!)
        request.putInt("pageSize", PAGE_SIZE)
        request.putInt("pageNum", pageNum)
        val client = HttpApiClient.getInstance(activity)
        client.get(ApiEndpoints.subjectsProductsAltApi, request, PlainFeedCallback(callback))
    }

    /**
     * A listener shape with one delivery method for a list of BaseMeasurementBean plus finish and
     * error hooks.
     */
    interface GoodsListCallback {
        fun onLoaded(goodsList: List<BaseMeasurementBean>)
        fun finish()
        fun error(message: String)
    }

    /**
     * Turns one home-page reply into four listener calls in a fixed order: the head banner (only
     * when present), the advert banner list, the waterfall goods and the anchor goods. The last
     * three are delivered even when their arrays are missing.
     */
    private class HomeBannerCallback(private val callback: HomeDataCallback, private val activity: Activity) : Callback {
        override fun onSuccess(data: JSONObject?) {
            // data must be non-null on success, since the !! throws otherwise. The head banner
            // step runs only when the array exists and has at least one entry.
            val headList = data!!.getJSONArray("headImgCarouselResponseList")
            if (headList != null && !headList.isEmpty()) {
                val size = headList.size
                var headBannerBean: ScenarioHeadBanner? = null
                for (i in 0 until size) {
                    val item = headList.getJSONObject(i)
                    headBannerBean = JSON.toJavaObject(item, ScenarioHeadBanner::class.java)
                    // Every parsed head banner is tagged with viewType 12 before delivery.
                    headBannerBean.viewType = 12
                }
                // only the last parsed head banner is handed over
                callback.onScenarioHeadBannerLoaded(headBannerBean)
            }
            // Filling the banner list is left to AdvertRelationHelper.parseBanners, which receives
            // the array as read, and that may be null when the key is absent.
            val bannerList = ArrayList<BaseHomeBanner>()
            val advertList = data.getJSONArray("advertHomePageList")
            AdvertRelationHelper.parseBanners(bannerList, advertList)
            callback?.onBannerListLoaded(bannerList)


            val goodsList = ArrayList<MallGoodsBannerOneBean>()
            val payList = data.getJSONArray("waterfallSaleResponseList")
            // A missing "waterfallSaleResponseList" gives a size of 0, so the loop is skipped and
            // an empty list is still delivered.
            val payListSize = payList?.size ?: 0
            for (indexX in 0 until payListSize) {
                val goodsBean = JSON.toJavaObject(payList.getJSONObject(indexX), MallGoodsBannerOneBean::class.java)
                // The view type is chosen by how many relation entries a goods bean carries.
                // Exactly 1 gives viewType 1, while 0, 2, 3 or any other count gives viewType 2,
                // and both kinds go into the same list in reply order.
                if (goodsBean.advertHomePageRelationResponse.size == 1) {
                    goodsBean.viewType = 1
                    goodsList.add(goodsBean)
                } else {
                    goodsBean.viewType = 2
                    goodsList.add(goodsBean)
                }
            }
            callback.onGoodsLoaded(goodsList)

            // 锚点商品
            val anchorList = data.getJSONArray("anchorAdvertList")
            // Starts empty and stays empty when "anchorAdvertList" is absent, so
            // onAirAnchorsLoaded always receives a list, never null.
            val airAnchorBeans = ArrayList<AirAnchorBean>()
            if (anchorList != null) {
                val anchorListSize = anchorList.size
                for (index in 0 until anchorListSize) {
                    val anchorBean = JSON.toJavaObject(anchorList.getJSONObject(index), AirAnchorBean::class.java)
                    airAnchorBeans.add(anchorBean)
                }
            }
            callback.onAirAnchorsLoaded(airAnchorBeans)
        }

        /**
         * The message is shown as a toast first and then forwarded. It must be non-null here,
         * because the !! throws before onError is reached.
         */
        override fun onFail(message: String?) {
            TCToastUtils.showToast(activity, message)
            callback.onError(message!!)
        }

        override fun onFinish() {
            callback.onFinish()
        }
    }

    /**
     * Builds each MallCategoryBean by hand from only "title" and "id" rather than mapping the
     * whole object, so any other bean fields keep their defaults. When data is null or the array
     * is missing or empty, an empty list is delivered.
     */
    private class CategoryListCallback(private val callback: MallCategoryCallback) : Callback {
        override fun onSuccess(data: JSONObject?) {
            val categoryList = ArrayList<MallCategoryBean>()
            val items = data?.getJSONArray("subjectPlateDtos")
            if (items != null && items.size > 0) {
                for (i in 0 until items.size) {
                    val item = items.getJSONObject(i)
                    val category = MallCategoryBean()
                    category.title = item.getString("title")
                    // getInteger yields a boxed value that is null when the entry has no id, so
                    // the bean's id can end up null.
                    category.id = item.getInteger("id")
                    categoryList.add(category)
                }
            }
            callback.onCategoriesLoaded(categoryList)
        }

        override fun onFail(message: String?) {
            callback.onError(message!!)
        }

        override fun onFinish() {
            callback.onFinish()
        }
    }

    /**
     * Reads "list", maps each entry to MallGoodsBean and applies the view type. A null data or a
     * missing array gives an empty list rather than skipping the callback. onFail requires a
     * non-null message.
     */
    private class ListResponseCallback(private val callback: MallGoodsCallback) : Callback {
        override fun onSuccess(data: JSONObject?) {
            val goodsList = ArrayList<MallGoodsBean>()
            val items = data?.getJSONArray("list")
            if (items != null && items.size > 0) {
                for (i in 0 until items.size) {
                    val item = items.getJSONObject(i)
                    val measurement = JSON.toJavaObject(item, MallGoodsBean::class.java)
                    applyViewType(measurement)
                    goodsList.add(measurement)
                }
            }
            callback.onGoodsLoaded(goodsList)
        }

        override fun onFail(message: String?) {
            callback.onError(message!!)
        }

        override fun onFinish() {
            callback.onFinish()
        }
    }

    /**
     * Parses the same way as ListResponseCallback. On failure, a null message is dropped without
     * calling onError, so the listener hears nothing on that path from this method.
     */
    private class ListFeedCallback(private val callback: MallGoodsCallback) : Callback {
        override fun onSuccess(data: JSONObject?) {
            val goodsList = ArrayList<MallGoodsBean>()
            val items = data?.getJSONArray("list")
            if (items != null && items.size > 0) {
                for (i in 0 until items.size) {
                    val item = items.getJSONObject(i)
                    val measurement = JSON.toJavaObject(item, MallGoodsBean::class.java)
                    applyViewType(measurement)
                    goodsList.add(measurement)
                }
            }
            callback.onGoodsLoaded(goodsList)
        }

        override fun onFail(message: String?) {
            if (message != null) {
                callback.onError(message)
            }
        }

        override fun onFinish() {
            callback.onFinish()
        }
    }

    /**
     * Same parse and same null-tolerant failure handling as ListFeedCallback. It is paired with
     * loadPlateSubjects.
     */
    private class GoodsPlainListCallback(private val callback: MallGoodsCallback) : Callback {
        override fun onSuccess(data: JSONObject?) {
            val goodsList = ArrayList<MallGoodsBean>()
            val items = data?.getJSONArray("list")
            if (items != null && items.size > 0) {
                for (i in 0 until items.size) {
                    val item = items.getJSONObject(i)
                    val measurement = JSON.toJavaObject(item, MallGoodsBean::class.java)
                    applyViewType(measurement)
                    goodsList.add(measurement)
                }
            }
            callback.onGoodsLoaded(goodsList)
        }

        override fun onFail(message: String?) {
            if (message != null) {
                callback.onError(message)
            }
        }

        override fun onFinish() {
            callback.onFinish()
        }
    }

    /**
     * Same parse as ListResponseCallback. Here a null failure message throws through the !!
     * instead of being ignored.
     */
    private class GoodsSimpleListCallback(private val callback: MallGoodsCallback) : Callback {
        override fun onSuccess(data: JSONObject?) {
            val goodsList = ArrayList<MallGoodsBean>()
            val items = data?.getJSONArray("list")
            if (items != null && items.size > 0) {
                for (i in 0 until items.size) {
                    val item = items.getJSONObject(i)
                    val measurement = JSON.toJavaObject(item, MallGoodsBean::class.java)
                    applyViewType(measurement)
                    goodsList.add(measurement)
                }
            }
            callback.onGoodsLoaded(goodsList)
        }

        override fun onFail(message: String?) {
            callback.onError(message!!)
        }

        override fun onFinish() {
            callback.onFinish()
        }
    }

    /**
     * Maps each "list" entry without calling applyViewType, so each bean keeps whatever viewType
     * the fastjson mapping left it.
     */
    private class PlainFeedCallback(private val callback: MallGoodsCallback) : Callback {
        override fun onSuccess(data: JSONObject?) {
            val goodsList = ArrayList<MallGoodsBean>()
            val items = data?.getJSONArray("list")
            if (items != null && items.size > 0) {
                for (i in 0 until items.size) {
                    val item = items.getJSONObject(i)
                    val measurement = JSON.toJavaObject(item, MallGoodsBean::class.java)
                    goodsList.add(measurement)
                }
            }
            callback.onGoodsLoaded(goodsList)
        }

        override fun onFail(message: String?) {
            if (message != null) {
                callback.onError(message)
            }
        }

        override fun onFinish() {
            callback.onFinish()
        }
    }

    /**
     * Reads goods from the "data" array instead of "list". It otherwise parses like the others and
     * ignores null failure messages.
     */
    private class DataFeedCallback(private val callback: MallGoodsCallback) : Callback {
        override fun onSuccess(data: JSONObject?) {
            val goodsList = ArrayList<MallGoodsBean>()
            val items = data?.getJSONArray("data")
            if (items != null && items.size > 0) {
                for (i in 0 until items.size) {
                    val item = items.getJSONObject(i)
                    val measurement = JSON.toJavaObject(item, MallGoodsBean::class.java)
                    applyViewType(measurement)
                    goodsList.add(measurement)
                }
            }
            callback.onGoodsLoaded(goodsList)
        }

        override fun onFail(message: String?) {
            if (message != null) {
                callback.onError(message)
            }
        }

        override fun onFinish() {
            callback.onFinish()
        }
    }

    /**
     * Collects the parsed goods, logs each price, and wraps the list in a MallGoodsListBean. It
     * delivers through MallGoodsListCallback, so callers receive one wrapper object per page.
     */
    private class GoodsBeanPageCallback(private val callback: MallGoodsListCallback) : Callback {
        override fun onSuccess(data: JSONObject?) {
            val goodsList = ArrayList<MallGoodsBean>()
            val items = data?.getJSONArray("list")
            if (items != null && items.size > 0) {
                for (i in 0 until items.size) {
                    val item = items.getJSONObject(i)
                    val measurement = JSON.toJavaObject(item, MallGoodsBean::class.java)
                    applyViewType(measurement)
                    LogUtil.d("==measurementBean1:"+measurement.price)
                    goodsList.add(measurement)
                }
            }
            // The wrapper is created and delivered even when no items were parsed, carrying an
            // empty list.
            val goodsListBean = MallGoodsListBean()
            goodsListBean.mallGoodsBeans = goodsList
            callback.onGoodsListLoaded(goodsListBean)
        }

        override fun onFail(message: String?) {
            callback.onError(message!!)
        }

        override fun onFinish() {
            callback.onFinish()
        }
    }

    /**
     * Identical in flow to GoodsBeanPageCallback, differing only in the log text, and paired with
     * loadChannelPlateGoods.
     */
    private class GoodsLogPageCallback(private val callback: MallGoodsListCallback) : Callback {
        override fun onSuccess(data: JSONObject?) {
            val goodsList = ArrayList<MallGoodsBean>()
            val items = data?.getJSONArray("list")
            if (items != null && items.size > 0) {
                for (i in 0 until items.size) {
                    val item = items.getJSONObject(i)
                    val measurement = JSON.toJavaObject(item, MallGoodsBean::class.java)
                    applyViewType(measurement)
                    LogUtil.d("==measurementBean:"+measurement.price)
                    goodsList.add(measurement)
                }
            }
            val goodsListBean = MallGoodsListBean()
            goodsListBean.mallGoodsBeans = goodsList
            callback.onGoodsListLoaded(goodsListBean)
        }

        override fun onFail(message: String?) {
            callback.onError(message!!)
        }

        override fun onFinish() {
            callback.onFinish()
        }
    }

    /**
     * Reads the "data" array for loadActivityGoods, applying the view type to each bean. A null
     * failure message is ignored rather than forwarded.
     */
    private class GoodsDataListCallback(private val callback: MallGoodsCallback) : Callback {
        override fun onSuccess(data: JSONObject?) {
            val goodsList = ArrayList<MallGoodsBean>()
            val items = data?.getJSONArray("data")
            if (items != null && items.size > 0) {
                for (i in 0 until items.size) {
                    val item = items.getJSONObject(i)
                    val measurement = JSON.toJavaObject(item, MallGoodsBean::class.java)
                    applyViewType(measurement)
                    goodsList.add(measurement)
                }
            }
            callback.onGoodsLoaded(goodsList)
        }

        override fun onFail(message: String?) {
            if (message != null) {
                callback.onError(message)
            }
        }

        override fun onFinish() {
            callback.onFinish()
        }
    }

    /**
     * Sent as pageSize by every paged loader, so each request asks for at most 20 items per page
     * whatever pageNum is.
     */
    private const val PAGE_SIZE = 20

    /**
     * Delegates the view-type choice to MallGoodsListModel.setViewType. Every adapter that calls
     * it therefore shares one rule, and PlainFeedCallback is the only goods adapter that bypasses
     * it.
     */
    fun applyViewType(measurementBean: MallGoodsBean) {
        MallGoodsListModel.setViewType(measurementBean)
    }
}
