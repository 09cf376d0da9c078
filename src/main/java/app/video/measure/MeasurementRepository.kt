/*
 * Wraps the app's measurement, follow, like, comment and task endpoints in one stateless
 * singleton. Each method builds form parameters or a JSON body and sends it through HttpApiClient,
 * or through HttpClient inside a MainScope coroutine in two methods. It then turns the reply into
 * beans and hands them to a callback the caller supplies. Most list loaders parse the same way:
 * they take the "dynamicList" array when it exists and fall back to "data", parse each element,
 * stamp a viewType and wrap the list in a BaseMeasurementListBean. The write actions check for a
 * stored token first and open the login screen when it is empty.
 */
package app.video.measure

import android.app.Activity
import app.api.ApiEndpoints
import app.callback.comment.DynamicCommentReplyCallback
import app.callback.comment.MeasurementCommentCallback
import app.callback.home.BooleanCallback
import app.callback.home.DualBooleanCallback
import app.callback.home.EvaluationCallback
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.RequestParams
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.bean.home.EvaluationListBean
import com.evsazo.bcfa.bean.home.TalentBean
import com.evsazo.bcfa.bean.lssue.NewFansBean
import com.evsazo.bcfa.bean.measurement.MeasurementCommentBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object MeasurementRepository {

    /**
     * Builds one paged list request whose endpoint and parameters depend on categoryId and type.
     * For example, categoryId "5", type "x", dynamicType "VIDEO", dynamicId "", and null uniqueId
     * and dynamicDistinction reach the general branch. That request sends specialId 9, type x,
     * categoryId 5, shuffle 1, fileType VIDEO, dynamicDistinction 0, mix, pageNum and pageSize 10.
     */
    fun fetchMeasurements(
        activity: Activity,
        type: String?,
        dynamicType: String?,
        categoryId: String?,
        dynamicId: String?,
        dynamicDistinction: String? = null,
        uniqueId: String? = null,
        mix: Boolean,
        pageNum: Int,
        callback: ListLoadCallback
    ) {
        val params = RequestParams()
        val url: String
        // The first branch is chosen by an exact match of categoryId against this fixed label, and
        // type is then ignored.
        if (categoryId == "我的测评") {
            url = ApiEndpoints.BCFA_MY_MEASUREMENT_LIST
            // Only an empty-string dynamicId is skipped. In this branch a present id also adds
            // topicFlag 0, which the other branches never send.
            if (dynamicId != "") {
                params.putString("dynamicId", dynamicId)
                params.putInt("topicFlag", 0)
            }
        } else {
            // An exact match of type against this fixed label selects the attention list. That
            // branch sends only dynamicType and an optional dynamicId, with no category, shuffle
            // or distinction keys.
            if (type == "关注") {
                url = ApiEndpoints.BCFA_ME_ATTENTION_LIST
                params.putString("dynamicType", dynamicType)
                if (dynamicId != "") {
                    params.putString("dynamicId", dynamicId)
                }
            } else {
                // The general list sends the category filter, and dynamicType travels under the
                // key "fileType" here rather than "dynamicType".
                url = ApiEndpoints.BCFA_MEASUREMENT_LIST
                params.putInt("specialId", 9)
                params.putString("type", type)
                params.putString("categoryId", categoryId)
                params.putInt("shuffle", 1)
                params.putString("fileType", dynamicType)
                if (dynamicId != "") {
                    params.putString("dynamicId", dynamicId)
                }
                // uniqueId is added only when it is neither null nor empty, so callers that pass
                // nothing send no uniqueId key.
                if (uniqueId.isNullOrEmpty() == false) {
                    params.putString("uniqueId", uniqueId)
                }
                // A non-empty dynamicDistinction is sent as a string, and otherwise an integer 0
                // is sent. In this branch the key is therefore present on every request.
                if (dynamicDistinction.isNullOrEmpty() == false) {
                    params.putString("dynamicDistinction", dynamicDistinction)
                } else {
                    params.putInt("dynamicDistinction", 0)
                }
            }
        }

        // These three keys are added after the branching, so every endpoint above receives mix,
        // pageNum and a page size of 10.
        params.putBoolean("mix", mix)
        params.putInt("pageNum", pageNum)
        params.putInt("pageSize", 10)

        // The response is mapped onto ListLoadCallback. onSuccess leads to onLoaded, onFail leads
        // to onError only when the message is non-null, and the client's onFinish leads to
        // onComplete.
        HttpApiClient.getInstance(activity).requestForm(url, params, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val list: MutableList<BaseMeasurementBean> = ArrayList<BaseMeasurementBean>()
                var dataJsonArray: JSONArray? = null

                // "dynamicList" is preferred and "data" is the fallback. If neither array exists,
                // or a null response arrives, onLoaded still fires with an empty list.
                if (jsonObject?.getJSONArray("dynamicList") != null) {
                    dataJsonArray = jsonObject?.getJSONArray("dynamicList")
                } else {
                    dataJsonArray = jsonObject?.getJSONArray("data")
                }

                if (dataJsonArray != null && dataJsonArray.size > 0) {
                    val size = dataJsonArray.size
                    for (i in 0 until size) {
                        val measurementBean = JSON.parseObject(
                            dataJsonArray.getString(i),
                            MeasurementBean::class.java
                        )
                        // viewType 1 marks MeasurementBean items. loadAllMeasurements stamps 2 on
                        // TalentBean items, so the two kinds are distinguishable by this field.
                        measurementBean.viewType = 1
                        list.add(measurementBean)
                    }
                }
                val baseMeasurementListBean = BaseMeasurementListBean()
                baseMeasurementListBean.data = list
                callback.onLoaded(baseMeasurementListBean)
            }

            override fun onFail(error: String?) {
                LogUtil.getInstance().d("==onFail error:" + error)
                error?.let { callback.onError(it) }
            }

            override fun onFinish() {
                callback.onComplete()
            }
        })
    }

    /**
     * Follows toUserId. Without a token, finish is called and the login screen opens, and no
     * request is sent. The other token checks in this object return without touching the callback.
     */
    fun followUser(activity: Activity, toUserId: String, uniqueId: String, callback: DualBooleanCallback) {
        val token = UserInfoCache.getToken(activity)
        if (token == "") {
            callback.finish()
            BaseJumpUtil.startLogin(activity)
            return
        }
        val params = RequestParams()
        params.putString("toUserId", toUserId)
        // An empty uniqueId is left out of the request entirely.
        if (uniqueId != "") {
            params.putString("uniqueId", uniqueId)
        }
        HttpApiClient.getInstance(activity).requestForm(ApiEndpoints.attentionApi, params, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                // The result is true only for code 200, and the second flag is always false here.
                // A failure shows the error as a toast and never calls onResult, leaving only
                // finish.
                val code = jsonObject!!.getInteger("code")
                callback.onResult(code != null && code == 200, false)
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(activity, error)
            }

            override fun onFinish() {
                callback.finish()
            }
        })
    }

    // Sends the collect request for the dynamic and reports whether the server answered with code 200.
    fun loadMeasurementDetail(activity: Activity, id: String, callback: DualBooleanCallback) {
        // Without a token the method opens login and returns, and neither onResult nor finish is
        // called.
        if (UserInfoCache.getToken(activity) == "") {
            BaseJumpUtil.startLogin(activity)
            return
        }

        // The HttpClient call runs inside a coroutine on the main dispatcher. onResult and finish
        // therefore run from that coroutine, one after the other, rather than from an HTTP
        // callback.
        MainScope().launch {
            val body = JSONObject()
            body.put("userId", UserInfoCache.getUserId(activity))
            body.put("dynamicId", id)
            val jsonObject2 = HttpClient.getInstance(activity).request(
                ApiEndpoints.EDIT_COLLECT_DYNAMICS,
                body, JSONObject::class.java
            )
            // A null response counts as failure. The result is true only when the parsed code is
            // 200.
            val success = jsonObject2 != null && jsonObject2.getInteger("code") == 200
            callback.onResult(success, false)
            callback.finish()
        }
    }

    /**
     * isLiked is the current state and selects the opposite action. For example, true sends the
     * request to BCFA_CANCEL_LIKE and false sends it to BCFA_ADD_LIKE. Without a token the method
     * returns with no callback.
     */
    fun toggleLike(activity: Activity, id: String, isLiked: Boolean, callback: DualBooleanCallback) {
        if (UserInfoCache.getToken(activity) == "") {
            BaseJumpUtil.startLogin(activity)
            return
        }
        val url = if (isLiked) ApiEndpoints.BCFA_CANCEL_LIKE else ApiEndpoints.BCFA_ADD_LIKE
        val params = RequestParams()
        params.putString("dynamicId", id)
        HttpApiClient.getInstance(activity).requestForm(url, params, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                // The result is true only for code 200. Failures are swallowed by the empty
                // onFail, so only finish reaches the caller.
                val code = jsonObject!!.getInteger("code")
                callback.onResult(code != null && code == 200, false)
            }

            override fun onFail(error: String?) {}

            override fun onFinish() {
                callback.finish()
            }
        })
    }

    /**
     * Requests page pageNum of the "ALL" selection with 10 items. Only the "data" array is read,
     * not "dynamicList".
     */
    fun loadAllMeasurements(activity: Activity, pageNum: Int, callback: ListLoadCallback) {
        val requestParams = RequestParams()
        requestParams.putString("type", "ALL")
        requestParams.putInt("pageNum", pageNum)
        requestParams.putInt("pageSize", 10)

        HttpApiClient.getInstance(activity).requestForm(ApiEndpoints.selectionApi, requestParams, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val list = ArrayList<BaseMeasurementBean>()
                val jVideo = jsonObject?.getJSONArray("data")
                if (jVideo != null && jVideo.size > 0) {
                    val size = jVideo.size
                    for (i in 0 until size) {
                        // Elements are parsed as TalentBean, which must be a BaseMeasurementBean
                        // subtype to be added here. Each is stamped with viewType 2 instead of 1.
                        val measurementBean = JSON.parseObject(
                            jVideo.getString(i),
                            TalentBean::class.java
                        )
                        measurementBean.viewType = 2
                        list.add(measurementBean)
                    }
                }
                val bean = BaseMeasurementListBean()
                bean.data = list
                callback.onLoaded(bean)
            }

            override fun onFail(error: String?) {
                callback.onError(error!!)
            }

            override fun onFinish() {
                callback.onComplete()
            }
        })
    }

    /**
     * A null or empty productId short-circuits. onError("Empty Goods Id") and then onComplete
     * fire, in that order, and no request is sent.
     */
    fun loadProductMeasurements(activity: Activity, productId: String?, flag: Boolean, pageNum: Int, callback: ListLoadCallback) {
        if (productId.isNullOrEmpty()) {
            callback.onError("Empty Goods Id")
            callback.onComplete()
            return
        }
        val requestParams = RequestParams()
        requestParams.putInt("specialId", 9)
        requestParams.putString("productId", productId)
        // The filters are fixed so that only productId narrows the list. type and fileType are
        // empty, categoryId is "-1", and dynamicDistinction is the string "0". The page size here
        // is 20, not 10.
        requestParams.putString("type", "")
        requestParams.putString("dynamicDistinction", "0")
        requestParams.putString("categoryId", "-1")
        requestParams.putString("fileType", "")
        requestParams.putInt("shuffle", 1)
        requestParams.putInt("pageNum", pageNum)
        requestParams.putInt("pageSize", 20)

        HttpApiClient.getInstance(activity).requestForm(ApiEndpoints.BCFA_MEASUREMENT_LIST, requestParams, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val list = ArrayList<BaseMeasurementBean>()
                // This uses the same "dynamicList"-then-"data" fallback as fetchMeasurements, and
                // an empty or missing array still yields onLoaded with an empty list.
                val jVideo = if (jsonObject?.getJSONArray("dynamicList") != null) {
                    jsonObject?.getJSONArray("dynamicList")
                } else {
                    jsonObject?.getJSONArray("data")
                }
                if (jVideo != null && jVideo.size > 0) {
                    val size = jVideo.size
                    for (i in 0 until size) {
                        val measurementBean = JSON.parseObject(
                            jVideo.getString(i),
                            MeasurementBean::class.java
                        )
                        measurementBean.viewType = 1
                        list.add(measurementBean)
                    }
                }
                val bean = BaseMeasurementListBean()
                bean.data = list
                callback.onLoaded(bean)
            }

            override fun onFail(error: String?) {
                error?.let { callback.onError(it) }
            }

            override fun onFinish() {
                callback.onComplete()
            }
        })
    }

    /**
     * Posts an interaction of the given type for id within dynamicId on behalf of userId. Without
     * a token the method opens login and returns with no callback.
     */
    fun submitInteraction(
        activity: Activity,
        type: String,
        id: String,
        dynamicId: String,
        userId: String,
        callback: DualBooleanCallback
    ) {
        if (UserInfoCache.getToken(activity) == "") {
            BaseJumpUtil.startLogin(activity)
            return
        }

        val requestParams = RequestParams()
        requestParams.putString("type", type)
        requestParams.putString("dynamicId", dynamicId)
        requestParams.putString("userId", userId)
        requestParams.putString("id", id)

        HttpApiClient.getInstance(activity).requestForm(ApiEndpoints.clickLikeApi, requestParams, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val code = jsonObject!!.getInteger("code")
                // The second flag is true here, while followUser and toggleLike pass false.
                // Failures show a toast and skip onResult.
                callback.onResult(code != null && code == 200, true)
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(activity, error)
            }

            override fun onFinish() {
                callback.finish()
            }
        })
    }

    /**
     * Asks myIdolNumApi about the cached user id and reduces the integer "data" field to a flag.
     * For example, a data value of 3 gives true and 0 gives false. Failures are silent, and only
     * finish follows.
     */
    fun loadUserFlag(activity: Activity, callback: DualBooleanCallback) {
        val requestParams = RequestParams()
        requestParams.putInt("userId", UserInfoCache.getUserId(activity))

        HttpApiClient.getInstance(activity).requestForm(ApiEndpoints.myIdolNumApi, requestParams, object : Callback {
            override fun onSuccess(dataObj: JSONObject?) {
                val httpCode = dataObj!!.getInteger("data")
                callback.onResult(httpCode.toInt() > 0, false)
            }

            override fun onFail(error: String?) {}

            override fun onFinish() {
                callback.finish()
            }
        })
    }

    /**
     * Sends a JSON body through requestJson for page pageNum of 10 comments. The body carries the
     * cached user id along with the dynamic and author ids.
     */
    fun loadCommentList(activity: Activity, dynamicId: String?, dynamicAuthorId: String?, pageNum: Int, callback: MeasurementCommentCallback) {
        val body = JSONObject()
        body.put("pageNum", pageNum)
        body.put("pageSize", 10)
        body.put("userId", UserInfoCache.getUserId(activity))
        body.put("dynamicAuthorId", dynamicAuthorId)
        body.put("dynamicId", dynamicId)

        HttpApiClient.getInstance(activity).requestJson(ApiEndpoints.dynamicCommentsApi, body, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val list = ArrayList<MeasurementCommentBean>()
                val `object` = jsonObject?.getJSONArray("list")
                // getIntValue yields 0 when "total" is absent. total is nullable only because
                // jsonObject itself may be null.
                val total = jsonObject?.getIntValue("total")
                if (`object` != null && `object`.size > 0) {
                    val size = `object`.size
                    for (i in 0 until size) {
                        val measurementBean = JSON.parseObject(
                            `object`.getString(i),
                            MeasurementCommentBean::class.java
                        )
                        list.add(measurementBean)
                    }
                }
                // The caller receives the total count together with this page's parsed comments. A
                // failed request calls only finish.
                callback.onResult(total!!, list)
            }

            override fun onFail(error: String?) {}

            override fun onFinish() {
                callback.finish()
            }
        })
    }

    /**
     * Loads one page of 10 replies to commentId. Unlike loadCommentList, userId comes from the
     * caller rather than from the user cache.
     */
    fun loadCommentReplies(
        activity: Activity,
        dynamicId: String?,
        dynamicAuthorId: String?,
        commentId: String?,
        userId: String?,
        id: String?,
        pageNum: Int,
        callback: DynamicCommentReplyCallback
    ) {
        val body = JSONObject()
        body.put("pageNum", pageNum)
        body.put("pageSize", 10)
        body.put("userId", userId)
        body.put("commentId", commentId)
        body.put("id", id)
        body.put("dynamicAuthorId", dynamicAuthorId)
        body.put("dynamicId", dynamicId)

        HttpApiClient.getInstance(activity).requestJson(ApiEndpoints.dynamicCommentsReplyApi, body, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val list = ArrayList<MeasurementCommentBean.DynamicCommentReplyResponsesBean?>()
                val `object` = jsonObject?.getJSONArray("list")
                val total = jsonObject?.getIntValue("total")
                if (`object` != null && `object`.size > 0) {
                    val size = `object`.size
                    for (i in 0 until size) {
                        val measurementBean = JSON.parseObject(
                            `object`.getString(i),
                            MeasurementCommentBean.DynamicCommentReplyResponsesBean::class.java
                        )
                        list.add(measurementBean)
                    }
                }
                // Only the reply list is passed on. Both onFail and onFinish are empty, so a
                // failed request produces no callback at all.
                callback.onResult(list)
            }

            override fun onFail(error: String?) {}

            override fun onFinish() {}
        })
    }

    /**
     * Delegates to fetchMeasurements with dynamicDistinction and uniqueId left null. In the
     * general branch this sends dynamicDistinction 0 and no uniqueId.
     */
    fun loadMeasurementsFiltered(activity: Activity, type: String?, dynamicType: String?, categoryId: String?, dynamicId: String?, mix: Boolean, pageNum: Int, callback: ListLoadCallback) {
        fetchMeasurements(activity, type, dynamicType, categoryId, dynamicId, mix = mix, pageNum = pageNum, callback = callback)
    }

    /**
     * Loads the list from myFollowListApi with type 1 and parses "data" into NewFansBean. onLoaded
     * fires even for an empty list.
     */
    fun loadNewFans(activity: Activity, callback: FansCallback) {
        val requestParams = RequestParams()
        requestParams.putInt("type", 1)

        HttpApiClient.getInstance(activity).requestForm(ApiEndpoints.myFollowListApi, requestParams, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val list: MutableList<NewFansBean> = ArrayList<NewFansBean>()
                val jVideo = jsonObject?.getJSONArray("data")
                if (jVideo != null && jVideo.size > 0) {
                    val size = jVideo.size
                    for (i in 0 until size) {
                        val measurementBean = JSON.parseObject(
                            jVideo.getString(i),
                            NewFansBean::class.java
                        )
                        list.add(measurementBean)
                    }
                }
                callback.onLoaded(list)
            }

            override fun onFail(error: String?) {
                callback.error(error!!)
            }

            override fun onFinish() {
                callback.finish()
            }
        })
    }

    /**
     * Sends the general list request with the caller's dynamicDistinction passed through as given.
     * categoryId is "-1", type and fileType are empty, and the page size is 20.
     */
    fun loadDynamicsByDistinction(activity: Activity, dynamicDistinction: String?, uniqueId: String?, mix: Boolean, pageNum: Int, callback: ListLoadCallback) {
        val url = ApiEndpoints.BCFA_MEASUREMENT_LIST
        val params = RequestParams()
        params.putInt("specialId", 9)
        params.putString("type", "")
        params.putString("dynamicDistinction", dynamicDistinction)
        params.putString("categoryId", "-1")
        params.putBoolean("mix", mix)
        // uniqueId is logged before the emptiness check, so null and empty values appear in the
        // log too.
        LogUtil.d("@@@@uniqueId:" + uniqueId)
        if (uniqueId.isNullOrEmpty() == false) {
            params.putString("uniqueId", uniqueId)
        }
        params.putString("fileType", "")
        params.putInt("shuffle", 1)
        params.putInt("pageNum", pageNum)
        params.putInt("pageSize", 20)

        HttpApiClient.getInstance(activity).requestForm(url, params, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val list: MutableList<BaseMeasurementBean> = ArrayList<BaseMeasurementBean>()
                var dataJsonArray: JSONArray? = null

                if (jsonObject?.getJSONArray("dynamicList") != null) {
                    dataJsonArray = jsonObject?.getJSONArray("dynamicList")
                } else {
                    dataJsonArray = jsonObject?.getJSONArray("data")
                }

                if (dataJsonArray != null && dataJsonArray.size > 0) {
                    val size = dataJsonArray.size
                    for (i in 0 until size) {
                        val measurementBean = JSON.parseObject(
                            dataJsonArray.getString(i),
                            MeasurementBean::class.java
                        )
                        measurementBean.viewType = 1
                        list.add(measurementBean)
                    }
                }
                val baseMeasurementListBean = BaseMeasurementListBean()
                baseMeasurementListBean.data = list
                callback.onLoaded(baseMeasurementListBean)
            }

            override fun onFail(error: String?) {
                error?.let { callback.onError(it) }
            }

            override fun onFinish() {
                callback.onComplete()
            }
        })
    }

    /**
     * Loads 20 items per page from queryUserCollectDynamicsApi inside a main-scope coroutine.
     * There is no error path: a null response or a missing "data" array still calls onLoaded with
     * an empty list, followed by onComplete.
     */
    fun loadUserMeasurements(activity: Activity, userId: String?, pageNum: Int, callback: ListLoadCallback) {
        MainScope().launch {
            val url = ApiEndpoints.queryUserCollectDynamicsApi
            val body = JSONObject()
            body.put("userId", userId)
            body.put("pageNum", pageNum)
            body.put("pageSize", 20)
            val jsonObject = HttpClient.getInstance(activity).request(url, body, JSONObject::class.java)
            val list: MutableList<BaseMeasurementBean> = ArrayList<BaseMeasurementBean>()
            var dataJsonArray: JSONArray? = null

            dataJsonArray = jsonObject?.getJSONArray("data")
            if (dataJsonArray != null && dataJsonArray.size > 0) {
                val size = dataJsonArray.size
                for (i in 0 until size) {
                    // Each element is read as a JSON object and serialized again before parsing,
                    // where the other loaders use getString.
                    val measurementBean = JSON.parseObject(
                        dataJsonArray.getJSONObject(i).toJSONString(),
                        MeasurementBean::class.java
                    )
                    measurementBean.viewType = 1
                    list.add(measurementBean)
                }
            }
            val baseMeasurementListBean = BaseMeasurementListBean()
            baseMeasurementListBean.data = list
            callback.onLoaded(baseMeasurementListBean)
            callback.onComplete()
        }
    }

    /**
     * Requests myDynamicLikeApi for userId filtered by dynamicType. It sends mix and pages of 20
     * and parses with the "dynamicList"-then-"data" fallback.
     */
    fun loadUserDynamics(activity: Activity, userId: String?, dynamicType: String?, mix: Boolean, pageNum: Int, callback: ListLoadCallback) {
        val url = ApiEndpoints.myDynamicLikeApi
        val params = RequestParams()
        params.putString("dynamicType", dynamicType)
        params.putString("userId", userId)
        params.putBoolean("mix", mix)
        params.putInt("pageNum", pageNum)
        params.putInt("pageSize", 20)

        HttpApiClient.getInstance(activity).requestForm(url, params, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val list: MutableList<BaseMeasurementBean> = ArrayList<BaseMeasurementBean>()
                var dataJsonArray: JSONArray? = null

                if (jsonObject?.getJSONArray("dynamicList") != null) {
                    dataJsonArray = jsonObject?.getJSONArray("dynamicList")
                } else {
                    dataJsonArray = jsonObject?.getJSONArray("data")
                }

                if (dataJsonArray != null && dataJsonArray.size > 0) {
                    val size = dataJsonArray.size
                    for (i in 0 until size) {
                        val measurementBean = JSON.parseObject(
                            dataJsonArray.getString(i),
                            MeasurementBean::class.java
                        )
                        measurementBean.viewType = 1
                        list.add(measurementBean)
                    }
                }
                val baseMeasurementListBean = BaseMeasurementListBean()
                baseMeasurementListBean.data = list
                callback.onLoaded(baseMeasurementListBean)
            }

            override fun onFail(error: String?) {
                error?.let { callback.onError(it) }
            }

            override fun onFinish() {
                callback.onComplete()
            }
        })
    }

    /**
     * Maps the caller's arguments onto the BCFA_MY_MEASUREMENT_LIST parameters. For example,
     * dynamicType "VIDEO", dynamicDistinction 2 and topicOnly false send dynamicDistinction 1,
     * topicFlag 1 and dynamicType VIDEO.
     */
    fun loadTopicDynamics(
        activity: Activity,
        userId: String?,
        dynamicType: String?,
        topicId: String?,
        pageNum: Int,
        dynamicDistinction: Int = 0,
        topicOnly: Boolean,
        mix: Boolean,
        callback: ListLoadCallback
    ) {
        val url = ApiEndpoints.BCFA_MY_MEASUREMENT_LIST
        val params = RequestParams()

        // dynamicDistinction and topicFlag are sent only for "VIDEO". Within that case, 1 maps to
        // 0 and 2 maps to 1. Any other value, including the default 0, sends no dynamicDistinction
        // key.
        if (dynamicType == "VIDEO") {
            when(dynamicDistinction) {
                1 -> {
                    params.putInt("dynamicDistinction", 0)
                }
                2 -> {
                    params.putInt("dynamicDistinction", 1)
                }
            }
            // topicOnly gives topicFlag 0, and otherwise the flag is 1.
            if (topicOnly) {
                params.putInt("topicFlag", 0)
            } else {
                params.putInt("topicFlag", 1)
            }
        }

        // When topicOnly is true, dynamicType is left out, even for the "VIDEO" case handled
        // above.
        if (!topicOnly) {
            params.putString("dynamicType", dynamicType)
        }

        params.putString("topicId", topicId)
        params.putString("userId", userId)
        params.putBoolean("mix", mix)
        params.putInt("pageNum", pageNum)
        params.putInt("pageSize", 20)

        HttpApiClient.getInstance(activity).requestForm(url, params, object : Callback {
            override fun onSuccess(dataObj: JSONObject?) {
                val list: MutableList<BaseMeasurementBean> = ArrayList<BaseMeasurementBean>()
                var dataJsonArray: JSONArray? = null

                if (dataObj?.getJSONArray("dynamicList") != null) {
                    dataJsonArray = dataObj?.getJSONArray("dynamicList")
                } else {
                    dataJsonArray = dataObj?.getJSONArray("data")
                }
                // waitDynamic is reported only when the response carries it. It is delivered
                // through onWaitFlag before onLoaded, and the default onWaitFlag does nothing.
                if (dataObj?.getBoolean("waitDynamic") != null) {
                    val waitDynamic = dataObj!!.getBoolean("waitDynamic")
                    callback.onWaitFlag(waitDynamic)
                }

                if (dataJsonArray != null && dataJsonArray.size > 0) {
                    val size = dataJsonArray.size
                    for (i in 0 until size) {
                        val measurementBean = JSON.parseObject(
                            dataJsonArray.getString(i),
                            MeasurementBean::class.java
                        )
                        LogUtil.getInstance().d("==iss0:" + dataJsonArray.getString(i) + " ")
                        // isSelect is true only when isCheck is exactly "1". A null or any other
                        // value gives false.
                        measurementBean.isSelect = measurementBean.isCheck != null && measurementBean.isCheck == "1"
                        LogUtil.getInstance().d(
                            "==iss:" + measurementBean.title + " " + (measurementBean.isCheck == "1") + " " + measurementBean.isCheck
                        )
                        measurementBean.viewType = 1
                        list.add(measurementBean)
                    }
                }
                val baseMeasurementListBean = BaseMeasurementListBean()
                baseMeasurementListBean.data = list
                callback.onLoaded(baseMeasurementListBean)
            }

            override fun onFail(error: String?) {
                error?.let { callback.onError(it) }
            }

            override fun onFinish() {
                callback.onComplete()
            }
        })
    }

    /**
     * Fetches dynamicCategoryApi without parameters and passes an EvaluationListBean to the
     * callback. On failure onSuccess is skipped, and finish runs through the client's onFinish.
     */
    fun loadEvaluation(activity: Activity, callback: EvaluationCallback) {
        HttpApiClient.getInstance(activity).request(ApiEndpoints.dynamicCategoryApi, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val data: EvaluationListBean
                // The whole response is parsed, not only data, and only when a data list is
                // present; otherwise an empty bean is returned, so onSuccess runs on every
                // successful response.
                if (jsonObject != null && jsonObject.getJSONArray("data") != null) {
                    data = JSON.parseObject(jsonObject.toJSONString(), EvaluationListBean::class.java)
                } else {
                    data = EvaluationListBean()
                }
                callback.onSuccess(data)
            }

            override fun onFail(error: String?) {
                // An error whose text equals this exact message is not shown. Every other error
                // text, including null, goes to a toast.
                if (error != "网络异常，请检查网络连接！") {
                    TCToastUtils.showToast(activity, error)
                }
            }

            override fun onFinish() {
                callback.finish()
            }
        })
    }

    /**
     * A null or empty dynamicId or productId reports onCount(0) immediately, without a request.
     */
    fun checkSameProductVideos(activity: Activity, dynamicId: String?, productId: String?, callback: CountCallback) {
        if (dynamicId.isNullOrEmpty() || productId.isNullOrEmpty()) {
            callback.onCount(0)
            return
        }
        val params = RequestParams()
        params.putString("dynamicId", dynamicId)
        params.putString("productId", productId)

        HttpApiClient.getInstance(activity).requestForm(ApiEndpoints.sameProductVideoCountApi, params, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                // A missing field or a null response gives 0. Failures call nothing, so the
                // callback hears back only on success or on the early return.
                val count = jsonObject?.getIntValue("sameProductVideoCount") ?: 0
                callback.onCount(count)
            }

            override fun onFail(error: String?) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Loads recommendations related to dynamicId from the "data" array and stamps viewType 1 on
     * each item.
     */
    fun loadDynamicDetail(activity: Activity, dynamicId: String?, callback: ListLoadCallback) {
        val requestParams = RequestParams()
        requestParams.putString("dynamicId", dynamicId)

        HttpApiClient.getInstance(activity).requestForm(ApiEndpoints.relatedDynamicRecommendApi, requestParams, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val list = ArrayList<BaseMeasurementBean>()
                val jVideo = jsonObject?.getJSONArray("data")
                if (jVideo != null && jVideo.size > 0) {
                    val size = jVideo.size
                    for (i in 0 until size) {
                        val measurementBean = JSON.parseObject(
                            jVideo.getString(i),
                            MeasurementBean::class.java
                        )
                        measurementBean.viewType = 1
                        list.add(measurementBean)
                    }
                    // onLoaded is called only inside the non-empty check. An empty or missing
                    // array produces only onComplete, with no onLoaded call.
                    val bean = BaseMeasurementListBean()
                    bean.data = list
                    callback.onLoaded(bean)
                }
            }

            override fun onFail(error: String?) {
                error?.let { callback.onError(it) }
            }

            override fun onFinish() {
                callback.onComplete()
            }
        })
    }

    /**
     * Without a token the method opens login and returns with no callback. Otherwise it sends
     * taskId, taskType and businessId as a JSON body.
     */
    fun submitTask(activity: Activity, taskId: String, taskType: String, businessId: String, callback: BooleanCallback) {
        if (UserInfoCache.getToken(activity) == "") {
            BaseJumpUtil.startLogin(activity)
            return
        }
        val params = JSONObject()
        params.put("taskId", taskId)
        params.put("taskType", taskType)
        params.put("businessId", businessId)
        HttpApiClient.getInstance(activity).requestJson(ApiEndpoints.doTaskApi, params, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                // Only taskType "3" reads "totalScore", and the cached score is overwritten only
                // when that value is above 0. A missing field reads as 0 and leaves the cache
                // alone.
                if (taskType == "3" && jsonObject != null) {
                    val totalScore = jsonObject.getIntValue("totalScore")
                    LogUtil.d("saveUserScore", totalScore.toString())
                    if (totalScore > 0) {
                        UserInfoCache.saveUserScore(activity, totalScore)
                    }
                }
                // onResult(true) fires on every successful response, whatever the task type or
                // score.
                callback.onResult(true)
            }

            override fun onFail(error: String?) {
                // Errors equal to this one fixed message are not toasted. Every other error is
                // toasted. onResult is never called with false.
                if ("请勿重复操作" != error) {
                    TCToastUtils.showToast(activity, error)
                }
            }

            override fun onFinish() {
                callback.finish()
            }
        })
    }

    /**
     * Used by the list loaders. onLoaded and onError come from the HTTP success and failure paths,
     * and onComplete comes from the finish path or, in the coroutine loader, right after onLoaded.
     */
    abstract class ListLoadCallback {
        abstract fun onLoaded(bean: BaseMeasurementListBean)
        abstract fun onError(message: String)
        abstract fun onComplete()
        /**
         * Only loadTopicDynamics calls this, and the default implementation ignores the flag.
         */
        open fun onWaitFlag(flag: Boolean) {}
    }

    /**
     * Callback for loadNewFans. error receives the failure message, and finish follows the
     * request.
     */
    interface FansCallback {
        fun onLoaded(list: List<NewFansBean>)
        fun error(message: String)
        fun finish()
    }

    /**
     * Used by checkSameProductVideos, which reports through onCount only and has no error or
     * completion callback.
     */
    abstract class CountCallback {
        abstract fun onCount(count: Int)
    }
}
