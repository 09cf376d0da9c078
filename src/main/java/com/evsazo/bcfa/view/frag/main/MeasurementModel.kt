/*
 * Builds the requests behind the community feed screens and hands each to HttpRequest or Api. Most
 * methods fill an LHttpParams or JSONObject with paging and filter fields, pick an endpoint from
 * ApiEndpoints and pass a per-endpoint HttpCallback. That callback converts the JSON reply into
 * beans for a ListCallback, ActionCallback, CountCallback, FansCallback or one of the comment and
 * task callbacks. Actions needing a login check the cached token first and open the login screen
 * instead of requesting. addCollect and getMyCollects instead run on MainScope and call their
 * callbacks directly.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.bean.lssue.NewFansBean
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.HttpRequest
import com.evsazo.lwblibrary.http.LHttpParams
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import comment.CommentCallback
import comment.ReplyCallback
import callback.ActionCallback
import callback.EvaluationResultCallback
import callback.TaskResultCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; the token and user id are read from UserInfoCache on each call.
 */
object MeasurementModel {

    /**
     * 添加关注
     */
    fun follow(activity: Activity, toUserId: String, uniqueId: String, callback: ActionCallback) {
        // An empty token means no login: finish is reported, the login screen opens and no request
        // is sent. The other login checks below skip this finish call.
        if (UserInfoCache.getToken(activity) == "") {
            callback.finish()
            BaseJumpUtil.startLogin(activity)
            return
        }
        val params = LHttpParams()
        params.put("toUserId", toUserId)
        if (uniqueId != "") params.put("uniqueId", uniqueId)

        HttpRequest.getInstance(activity).request(ApiEndpoints.BCFA_ADD_FOLLOW, params, FollowCallback(callback, activity))
    }

    /**
     *添加收藏
     */
    fun addCollect(activity: Activity, id: String, callback: ActionCallback) {
        if (UserInfoCache.getToken(activity) == "") {
            BaseJumpUtil.startLogin(activity)
            return
        }
        // The request runs in a new MainScope coroutine on the main dispatcher, and success then
        // finish are called from there.
        MainScope().launch {
            val json = JSONObject()
            json["userId"] = UserInfoCache.getUserId(activity)
            json["dynamicId"] = id
            val response = Api.getInstance(activity).postJson(ApiEndpoints.EDIT_COLLECT_DYNAMICS, json, JSONObject::class.java)
            // A null response or missing code leaves code null, which is not 200, so
            // success(false, false) is reported.
            val code = response?.getInteger("code")
            callback.success(code == 200, false)
            callback.finish()
        }
    }

    /**
     * 点赞/取消点赞
     */
    fun toggleLike(activity: Activity, id: String, isLiked: Boolean, callback: ActionCallback) {
        if (UserInfoCache.getToken(activity) == "") {
            BaseJumpUtil.startLogin(activity)
            return
        }
        // isLiked picks the endpoint: true sends a cancel-like request, false an add-like request,
        // both with the same dynamicId parameter.
        val url = if (isLiked) ApiEndpoints.BCFA_CANCEL_LIKE else ApiEndpoints.BCFA_ADD_LIKE
        val params = LHttpParams()
        params.put("dynamicId", id)

        HttpRequest.getInstance(activity).request(url, params, LikeCallback(callback))
    }

    /**
     * 获取全部社区视频列表
     */
    fun getAllMeasurements(activity: Activity, pageNum: Int, callback: ListCallback) {
        val params = LHttpParams()
        // Fixed type ALL and page size 10; AllListCallback parses the reply as TalentBean items.
        params.put("type", "ALL")
        params.put("pageNum", pageNum)
        params.put("pageSize", 10)

        HttpRequest.getInstance(activity).request(
            ApiEndpoints.BCFA_TALENT_LIST,
            params,
            AllListCallback(callback)
        )
    }

    /**
     *隐藏删除举报动态
     */
    fun dynamicAction(
        activity: Activity, type: String, id: String, dynamicId: String, userId: String, callback: ActionCallback
    ) {
        if (UserInfoCache.getToken(activity) == "") {
            BaseJumpUtil.startLogin(activity)
            return
        }
        val params = LHttpParams()
        params.put("type", type)
        params.put("dynamicId", dynamicId)
        params.put("userId", userId)
        params.put("id", id)

        // DynamicActionCallback reports success with its second flag set to true and toasts
        // failures on this activity.
        HttpRequest.getInstance(activity).request(ApiEndpoints.BCFA_DYNAMIC_OPERATE, params, DynamicActionCallback(callback, activity))
    }

    /**
     * 获取商品对应的系列视频列表
     */
    fun getProductList(
        activity: Activity, productId: String?, isContinue: Boolean, pageNum: Int, callback: ListCallback
    ) {
        // A null or empty productId fails at once with onFail followed by onFinish, and no request
        // is made.
        if (productId == null || productId.isEmpty()) {
            callback.onFail("Empty Goods Id")
            callback.onFinish()
        } else {
            val params = LHttpParams()
            val url = ApiEndpoints.BCFA_MEASUREMENT_LIST

            // Fixed filters: specialId 9, categoryId -1, empty type and fileType,
            // dynamicDistinction 0 and shuffle 1. The page size is 20, rather than the 10 used by
            // getMeasurementList.
            params.put("specialId", 9)
            params.put("productId", productId)
            params.put("type", "")
            params.put("dynamicDistinction", "0")
            params.put("categoryId", "-1")
            params.put("fileType", "")
            params.put("shuffle", 1)
            params.put("pageNum", pageNum)
            params.put("pageSize", 20)

            HttpRequest.getInstance(activity).request(url, params, ProductListCallback(callback))
        }
    }

    /**
     *检测用户蓝V认证
     */
    fun checkPositive(activity: Activity, callback: ActionCallback) {
        // PositiveCheckCallback treats a data value above 0 as a positive result.
        val params = LHttpParams()
        params.put("userId", UserInfoCache.getUserId(activity))

        HttpRequest.getInstance(activity).request(ApiEndpoints.BCFA_CHECK_POSITIVE, params, PositiveCheckCallback(callback))
    }

    /**
     * 获取一级评论列表
     */
    fun getCommentPage(
        activity: Activity,
        dynamicId: String?,
        dynamicAuthorId: String?,
        pageNum: Int,
        callback: CommentCallback
    ) {
        // Sent as a JSON body through postJson with a page size of 10; the current user id comes
        // from UserInfoCache.
        val json = JSONObject()
        json["pageNum"] = pageNum
        json["pageSize"] = 10
        json["userId"] = UserInfoCache.getUserId(activity)
        json["dynamicAuthorId"] = dynamicAuthorId
        json["dynamicId"] = dynamicId

        HttpRequest.getInstance(activity).postJson(ApiEndpoints.DYNAMIC_COMMENT_LIST, json, CommentPageCallback(callback))
    }

    /**
     * 获取动态列表(我的测评/关注/全部)
     */
    fun getMeasurementList(
        activity: Activity,
        type: String?,
        dynamicType: String?,
        categoryId: String?,
        dynamicId: String?,
        dynamicDistinction: String? = null,
        uniqueId: String? = null,
        mix: Boolean,
        pageNum: Int,
        callback: ListCallback,
    ) {
        val params = LHttpParams()
        var url: String

        // Branch order matters: a categoryId of 我的测评 wins over any type, then type 关注 is checked,
        // and everything else goes to the general list. For example, categoryId 我的测评 with type 关注
        // still uses BCFA_MY_MEASUREMENT_LIST.
        when {
            categoryId == "我的测评" -> {
                url = ApiEndpoints.BCFA_MY_MEASUREMENT_LIST
                // Only an empty string skips dynamicId and topicFlag; a null dynamicId passes this
                // test and is put as null.
                if (dynamicId != "") {
                    params.put("dynamicId", dynamicId)
                    params.put("topicFlag", 0)
                }
            }
            type == "关注" -> {
                url = ApiEndpoints.BCFA_ME_ATTENTION_LIST
                params.put("dynamicType", dynamicType)
                if (dynamicId != "") {
                    params.put("dynamicId", dynamicId)
                }
            }
            else -> {
                url = ApiEndpoints.BCFA_MEASUREMENT_LIST
                params.put("specialId", 9)
                params.put("type", type)
                params.put("categoryId", categoryId)
                params.put("shuffle", 1)//全部动态列表随机展示
                params.put("fileType", dynamicType)//动态筛选,动态类型
                // Same empty-string test as above; uniqueId below uses isNullOrEmpty instead, so
                // null is skipped there.
                if (dynamicId != "")
                    params.put("dynamicId", dynamicId)
                if (!uniqueId.isNullOrEmpty())
                    params.put("uniqueId", uniqueId)

                // A null or empty dynamicDistinction is sent as the number 0; a value such as 1 is
                // sent unchanged.
                if (!dynamicDistinction.isNullOrEmpty())
                    params.put("dynamicDistinction", dynamicDistinction)
                else
                    params.put("dynamicDistinction", 0)
            }
        }
        // These three fields are added on every branch.
        params.put("mix", mix)
        params.put("pageNum", pageNum)
        params.put("pageSize", 10)

        // DynamicListCallback reads dynamicList or data from the reply and tags items with
        // viewType 1.
        HttpRequest.getInstance(activity).request(
            url,
            params,
            DynamicListCallback(callback)
        )
    }

    /**
     * 获取动态列表，不带 dynamicDistinction 与 uniqueId
     */
    fun getMeasurementListBrief(
        activity: Activity,
        type: String?,
        dynamicType: String?,
        categoryId: String?,
        dynamicId: String?,
        mix: Boolean,
        pageNum: Int,
        callback: ListCallback
    ) {
        // Passes null for dynamicDistinction and uniqueId, so the general branch sends
        // dynamicDistinction 0 and no uniqueId.
        getMeasurementList(activity, type, dynamicType, categoryId, dynamicId, null, null, mix, pageNum, callback)
    }

    /**
     *获取uniqueId相同的动态
     */
    fun getUniqueList(
        activity: Activity,
        dynamicDistinction: String?,
        uniqueId: String?,
        mix: Boolean,
        pageNum: Int,
        callback: ListCallback,

        ) {
        val params = LHttpParams()
        val url = ApiEndpoints.BCFA_MEASUREMENT_LIST

        params.put("specialId", 9)
        params.put("type", "")
        // dynamicDistinction is put as given, null included, whereas getMeasurementList
        // substitutes 0.
        params.put("dynamicDistinction", dynamicDistinction)
        params.put("categoryId", "-1")
        params.put("mix", mix)
        LogUtil.d("@@@@uniqueId:$uniqueId")
        // uniqueId is added only when it is neither null nor empty.
        if (uniqueId != null && uniqueId != "")
            params.put("uniqueId", uniqueId)

        params.put("fileType", "")//动态筛选,动态类型
        params.put("shuffle", 1)
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)

        // Page size 20; UniqueListCallback parses the reply like DynamicListCallback but without
        // logging failures.
        HttpRequest.getInstance(activity).request(url, params, UniqueListCallback(callback))
    }

    /**
     * 获取最新粉丝
     */
    fun getNewFans(activity: Activity, callback: FansCallback) {
        val params = LHttpParams()
        // type is fixed at 1; NewFansCallback parses data into NewFansBean items.
        params.put("type", 1)

        HttpRequest.getInstance(activity).request(ApiEndpoints.BCFA_NEW_FANS, params, NewFansCallback(callback))
    }

    /**
     * 我的收藏
     */
    fun getMyCollects(activity: Activity, userId: String?, pageNum: Int, callback: ListCallback) {
        // Runs on MainScope and parses the reply inline instead of through an HttpCallback. A null
        // response still gives onSuccess with an empty list, followed by onFinish, and this method
        // never calls onFail.
        MainScope().launch {
            val url = ApiEndpoints.MY_COLLECT_DYNAMICS
            val json = JSONObject()
            json["userId"] = userId
            json["pageNum"] = pageNum
            json["pageSize"] = 20
            val response = Api.getInstance(activity).postJson(url, json, JSONObject::class.java)
            val list = mutableListOf<BaseMeasurementBean>()
            val jsonArray = response?.getJSONArray("data")
            if (jsonArray != null && jsonArray.size > 0) {
                for (i in 0 until jsonArray.size) {
                    // Each element is taken as a JSONObject and serialized back to text before
                    // being parsed into MeasurementBean.
                    val itemObj = jsonArray.getJSONObject(i)
                    val bean =
                        JSON.parseObject(itemObj.toJSONString(), MeasurementBean::class.java) as BaseMeasurementBean
                    bean.viewType = 1
                    list.add(bean)
                }
            }
            val data = BaseMeasurementListBean()
            data.setData(list)
            callback.onSuccess(data)
            callback.onFinish()
        }
    }

    /**
     * 获取指定动态类型用户动态列表
     */
    fun getUserDynamicList(activity: Activity, userId: String?, dynamicType: String?, mix: Boolean, pageNum: Int, callback: ListCallback) {
        val params = LHttpParams()
        val url = ApiEndpoints.BCFA_USER_DYNAMIC_LIST

        params.put("dynamicType", dynamicType)
        params.put("userId", userId)
        params.put("mix", mix)
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)

        // MeasurementListCallback handles the reply; page size is 20 here.
        HttpRequest.getInstance(activity).request(url, params, MeasurementListCallback(callback))
    }

    /**
     * 获取话题/候诊厅动态列表
     */
    fun getTopicList(
        activity: Activity,
        userId: String?,
        dynamicType: String?,
        topicId: String?,
        pageNum: Int,
        distinctionType: Int = 0,
        isWaitRoom: Boolean,
        mix: Boolean,
        callback: ListCallback
    ) {
        val url = ApiEndpoints.BCFA_MY_MEASUREMENT_LIST
        val params = LHttpParams()
        // Video topics get extra filters: distinctionType 1 sends dynamicDistinction 0, 2 sends 1,
        // and any other value, including the default 0, sends none.
        if (dynamicType == "VIDEO") {
            when (distinctionType) {
                1 -> {
                    params.put("dynamicDistinction", 0)
                }
                2 -> {
                    params.put("dynamicDistinction", 1)
                }
            }
            // topicFlag is 0 for the waiting room and 1 otherwise, and is sent only for VIDEO.
            if (isWaitRoom)
                params.put("topicFlag", 0)
            else
                params.put("topicFlag", 1)

        }
        // dynamicType is omitted for the waiting room whatever its value. For example, VIDEO with
        // isWaitRoom true sends topicFlag 0 and no dynamicType.
        if (!isWaitRoom)//1动态  0是候诊厅
            params.put("dynamicType", dynamicType)

        params.put("topicId", topicId)
        params.put("userId", userId)
        params.put("mix", mix)
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)

        // WaitingListCallback can also report the waitDynamic flag through onWaitingDynamic before
        // onSuccess.
        HttpRequest.getInstance(activity).request(
            url,
            params,
            WaitingListCallback(callback)
        )
    }

    /**
     * 测评列表
     */
    fun getEvaluationList(activity: Activity, callback: EvaluationResultCallback) {
        // No parameters are sent; EvaluationCallback receives the activity as well as the
        // callback.
        HttpRequest.getInstance(activity).requestWithoutParams(ApiEndpoints.BCFA_EVALUATION_LIST, EvaluationCallback(callback, activity))
    }

    /**
     * 获取同款商品测评视频数量
     */
    fun getSameProductCount(activity: Activity, dynamicId: String?, productId: String?, callback: CountCallback) {
        // A null or empty id short-circuits to onCount(0) without a request.
        if (dynamicId.isNullOrEmpty() || productId.isNullOrEmpty()) {
            callback.onCount(0)
        } else {
            val params = LHttpParams()

            params.put("dynamicId", dynamicId)
            params.put("productId", productId)

            // SameProductCountCallback reports sameProductVideoCount, or 0 when it is missing;
            // failures produce no count.
            HttpRequest.getInstance(activity).request(ApiEndpoints.BCFA_SAME_PRODUCT_COUNT, params, SameProductCountCallback(callback))
        }
    }

    /**
     * 新增任务内容
     */
    fun submitTask(activity: Activity, taskId: String, taskType: String, businessId: String, callback: TaskResultCallback) {
        // Without a token the login screen opens and the callback gets neither success nor finish.
        if (UserInfoCache.getToken(activity) == "") {
            BaseJumpUtil.startLogin(activity)

            return
        }
        val json = JSONObject()
        json["taskId"] = taskId
        json["taskType"] = taskType
        json["businessId"] = businessId

        // ScoreCallback also receives taskType, since type 3 updates the cached user score.
        HttpRequest.getInstance(activity).postJson(ApiEndpoints.ADD_TASK_CONTENT, json, ScoreCallback(taskType, callback, activity))
    }

    /**
     * 获取二级评论列表
     */
    fun getReplyList(activity: Activity, dynamicId: String?, dynamicAuthorId: String?, commentId: String?, userId: String?,
                     id: String?, pageNum: Int, callback: ReplyCallback) {
        // Unlike getCommentPage, userId comes from the caller rather than UserInfoCache.
        val json = JSONObject()
        json["pageNum"] = pageNum
        json["pageSize"] = 10
        json["userId"] = userId
        json["commentId"] = commentId
        json["id"] = id
        json["dynamicAuthorId"] = dynamicAuthorId
        json["dynamicId"] = dynamicId

        HttpRequest.getInstance(activity).postJson(ApiEndpoints.DYNAMIC_REPLY_LIST, json, ReplyListCallback(callback))
    }

    /**
     *获取动态信息
     */
    fun getDynamicById(activity: Activity, dynamicId: String?, callback: ListCallback) {
        val params = LHttpParams()
        params.put("dynamicId", dynamicId)

        // NonEmptyListCallback calls onSuccess only when data holds at least one item, so a lookup
        // with no result yields no onSuccess.
        HttpRequest.getInstance(activity).request(ApiEndpoints.BCFA_DYNAMIC_DETAIL, params, NonEmptyListCallback(callback))
    }

    /**
     * Listener for the list requests. Among the callbacks here, only WaitingListCallback invokes
     * onWaitingDynamic, which has an empty default.
     */
    abstract class ListCallback {
        abstract fun onFail(message: String)
        open fun onWaitingDynamic(isWaiting: Boolean) {} //是否有等你发动态
        abstract fun onSuccess(bean: BaseMeasurementListBean)
        abstract fun onFinish()
    }

    /**
     * Receives a single count; getSameProductCount calls it directly with 0 when an id is missing.
     */
    abstract class CountCallback {
        abstract fun onCount(count: Int)
    }

    /**
     * Listener for getNewFans: NewFansCallback calls success with the parsed list, error with the
     * failure message, and finish.
     */
    interface FansCallback {
        fun success(list: List<NewFansBean>)//最新粉丝
        fun error(message: String)
        fun finish()
    }
}
