package com.evsazo.bcfa.measurement

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.ApiEndpoints
import app.api.TabChangeListener
import app.http.Callback
import app.http.HttpApiClient
import app.task.PlayStateListener
import app.video.measure.MeasurementRepository
import qmyx.json.JsonObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.EntertainmentAdapter
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.controller.TikTokController
import com.evsazo.lwblibrary.video.view.TikTokView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.evsazo.lwblibrary.widget.progressbar.CircleProgressBar2
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.evsazo.lwblibrary.widget.viewpager.VerticalViewPager

class VideoEntertainmentFragment : CoreKotFragment(),
    CustomRelativeLayout.LayoutListener, TikTokView.VideoPlayStateListener,
    PlayStateListener {
    /**
     * Callbacks for refresh, errors and comment events raised by the fragment.
     */
    interface ActionListener {
        fun onRefresh()
        fun onError(error: String)
        fun onComment(commentId: String)
        fun onCommentDeleted(adapterPosition: String)
    }
    private var categoryId: Long = 0
    private var controller: TikTokController? = null
    private var adapterListener: EntertainmentAdapter.VideoViewHolder? = null
    private var currentJob: TabChangeListener? = null
    private val measurementList = mutableListOf<MeasurementBean>()
    private var pageIndex = 1
    private var tabName: String = ""
    private var dynamicId: String? = ""
    private var noMoreData = false
    private var currentPosition3 = -1
    private var authorId: String = ""
    private var authorName: String = ""
    private var productId: String = ""
    private var currentMeasurement: MeasurementBean? = null
    private var selectedMeasurement: MeasurementBean? = null
    private var commentVisible = false
    private var followingShown = false
    private var lastLoadTime: Long = 0
    private var lastOffset = -1.0f

    /**
     * 请求红包任务奖励并刷新红包视图
     * */
    private fun requestTaskReward() {
        // Rewards are requested only while attached, with the following view shown and a logged-in
        // user.
        if (context == null || SysUtil.isFinished(activity)) return
        if (!followingShown) return
        val isLogin: Boolean = UserInfoCache.isLogin(BaseApplication.getInstance())
        if (!isLogin) return

        val httpRequestParams = JsonObject()
        httpRequestParams.put("taskType", "3")
        HttpApiClient.getInstance(context as Activity)
            .postObject(ApiEndpoints.doTaskApi, httpRequestParams, object : Callback {
                override fun onSuccess(dataObj: JsonObject) {
                    // changeScore is dropped; the amount shown comes from changeConsumAmount.
                    dataObj.remove("changeScore")
                    val totalScore = dataObj.getNumber("totalScore")
                    val score = dataObj.getAmount("changeConsumAmount")
                    view?.findViewById<MediumBoldTextView>(R.id.time_score2)
                        ?.text = "+$score"
                    view?.findViewById<TextView>(R.id.slide_add_value)?.text =
                        score.toString()

                    view?.findViewById<CustomImageView>(R.id.slide_get_red_view)?.gone()

                    view?.findViewById<RelativeLayout>(R.id.slide_add_red_view)?.visible()

                    // The red packet total is watchDuration plus this reward, e.g. 0.5 + 0.3 gives
                    // 0.8.
                    setRedPacketAmount(this@VideoEntertainmentFragment, watchDuration + score.toDouble())

                    // After 1500 ms the "+score" view is swapped back for the red packet icon,
                    // progress resets to 0 and the total is shown.
                    view?.findViewById<RelativeLayout>(R.id.slide_add_red_view)
                        ?.postDelayed({
                            view?.findViewById<CustomImageView>(R.id.slide_get_red_view)
                                ?.visible()
                            view?.findViewById<RelativeLayout>(R.id.slide_add_red_view)
                                ?.gone()
                            view?.findViewById<CircleProgressBar2>(R.id.progress_view3)?.progress =
                                0
                            view?.findViewById<TextView>(R.id.red_total_tv)?.text =
                                "${MoneyUtil.moneyPrice(watchDuration.toString())}元"
                        }, 1500)

                    updateTaskState(this@VideoEntertainmentFragment,false)

                    // A missing or negative totalScore is ignored, so the cached score is never
                    // overwritten with it.
                    if (totalScore != null && totalScore.toInt() >= 0) {
                        UserInfoCache.saveUserScore(context, totalScore.toInt())
                    }
                    BaseApplication.videoStatus = 1
                }

                override fun onFail(error: String) {
                    // The duplicate-operation error is not toasted, but the product list is still
                    // refreshed if the video has not finished.
                    if ("请勿重复操作" != error) {
                        TCToastUtils.showToast(context, error)
                    }
                    if (adapterListener != null) {
                        val tikTokView: TikTokView = adapterListener!!.tikTokView
                        if (!tikTokView.isCompleted) {
                            refreshProductList(this@VideoEntertainmentFragment)
                        }
                    }
                }

                override fun onFinish() {

                }
            })

    }

    private fun showCommentInput(fragment: VideoEntertainmentFragment) {
        fragment.view?.findViewById<LinearLayout>(R.id.comment_input_view)?.requestFocus()
        fragment.view?.findViewById<LinearLayout>(R.id.comment_input_view)?.visibility =
            View.VISIBLE
    }

    private fun scheduleRewardView() {
        // An id of -1 means no real video, so nothing is restarted. Playback restarts after the
        // pager's pending layout via post.
        if (currentMeasurement != null && currentMeasurement?.id != -1) {
            val fragment = this@VideoEntertainmentFragment
            requireView().findViewById<VerticalViewPager>(R.id.viewpager).post {
                restartPlayback(fragment)
            }
        }
    }

    private fun loadVideoByTab(position: Int) {

        LogUtil.getInstance().d("loadVideo0","==from:"+ currentMeasurement + " dynamicId:${dynamicId}")

        var id: String? = ""
        // An id of -1 counts as no selection, so dynamicId is used instead.
        if (selectedMeasurement != null && -1 != selectedMeasurement!!.id) {
            id = selectedMeasurement!!.id.toString()
        } else {
            id = dynamicId
        }
        LogUtil.getInstance().d("loadVideo","==from:$tabName, id:$id, firstVideoId:${currentMeasurement?.id} dynamicId:$dynamicId")
        // Each tab name picks its loader; "关注" and "类别" share one, as do "点赞" and "我的点赞".
        when (tabName) {
            "关注" -> loadAuthorVideos(position, id)
            "类别" -> loadAuthorVideos(position, id)
            "点赞" -> loadRelatedVideos(position, id)
            "搜索视频" -> loadVideoPage(position,id)
            "热门话题" -> loadMixedList(position,id)
            "商品视频" -> loadRecommendVideos(position, id)
            "我的点赞" -> loadRelatedVideos(position, id)
            "我的测评" -> loadMoreData(position, id)
            "我的发布" -> {
                // Published videos load only when there is no current video or its status is 1.
                if (currentMeasurement == null || currentMeasurement?.status == 1) {
                    loadPublishedVideos(position, id)
                }
            }
            "我的全部发布"-> {
                if (currentMeasurement == null || currentMeasurement?.status == 1) {
                    loadVideoByTag(position, id)
                }
            }
            "我的收藏" -> loadMyFavorites(position, id)
            else -> {
                // Default order: productId first, then the selected video, then dynamicId, then
                // the plain id.
                if (productId.isNotEmpty()) {
                    LogUtil.d("==myDefault 0")
                    loadMeasurements(position)
                } else if (selectedMeasurement != null) {
                    LogUtil.d("==myDefault 1")
                    handleCommentLoad(position, id)
                } else if (dynamicId.orEmpty().isNotEmpty()) {
                    LogUtil.d("==myDefault 2")
                    handleCommentLoad(position, dynamicId.orEmpty())
                } else {
                    LogUtil.d("==myDefault 3")
                    handleCommentLoad(position, id)
                }
            }
        }
    }

    /**
     * Loads the next page of user videos by authorName and appends them to measurementList.
     */
    private fun loadMyFavorites(position: Int, id: String?) {
        val measurementRepository = MeasurementRepository.instance
        measurementRepository.loadUserMeasurements(mActivity, authorName, pageIndex, object :
            MeasurementRepository.ListLoadCallback {
            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }

            override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                // Deduplication only runs when the list holds exactly one entry, the video opened
                // directly; the first item in the page with the same id is dropped so it is not
                // shown twice. The loop breaks right after removeAt, so the iterator is never
                // advanced past the removal.
                if (measurementList.size == 1) {//避免重复
                    measurementListBean.data?.iterator()?.let {
                        // index counts every item, including ones that are not MeasurementBean, so
                        // it matches positions in data.
                        var index = 0
                        for (measurementBean in it) {
                            if (measurementBean is MeasurementBean && measurementBean.id == measurementList[0].id) {
                                measurementListBean.data?.removeAt(index)
                                break
                            } else {
                                index++
                            }
                        }
                    }
                }
                measurementListBean.data?.forEach({ measurementBean ->
                    if (measurementBean is MeasurementBean) {
                        measurementList.add(measurementBean)
                    }
                })
                pageIndex++
                entertainmentAdapter?.notifyDataSetChanged()
                // An empty page marks the end of the feed, but pageIndex has already advanced.
                if (measurementListBean.data.size <= 0) {
                    noMoreData = true
                }
                // The timeline is only updated when no load is in progress and the position is not
                // the first page.
                if (!checkIsLoading(this@VideoEntertainmentFragment) && position != 0) {
                    callUpdateTimeline(this@VideoEntertainmentFragment, position, -1)
                }
            }
            override fun onComplete() {
                callUpdateLoading(this@VideoEntertainmentFragment)
            }

        })
    }

    /**
     * Opens product detail for the last video in the list; nothing happens when the list is empty
     * or it has no productId.
     */
    private fun openLastProductDetail() {
        if (measurementList.isNotEmpty()) {
            val measurementBean = measurementList[measurementList.size - 1]
            val goodsId = if (null == measurementBean.productId) "" else
                measurementBean.productId.toString() + ""
            val productName = if (null == measurementBean.productImg) "" else
                measurementBean.productImg + ""

            val mId = measurementBean.id.toString()

            var shelvesId = ""
            if (measurementBean.shelvesId != null) {
                shelvesId = "" + measurementBean.shelvesId
            }
            if (!TextUtils.isEmpty(goodsId)) {
                BaseJumpUtil.startShopDetail(
                    context as Activity?,
                    null,
                    null,
                    "",
                    goodsId,
                    productName,
                    shelvesId,
                    null,
                    null,
                    mId,
                    true,
                    null,
                    null,
                    "",
                    measurementBean.volumeStrNew ?: measurementBean.volumeStr
                )
            }
        }
    }
}
