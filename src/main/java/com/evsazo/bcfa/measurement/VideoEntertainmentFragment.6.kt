package com.evsazo.bcfa.measurement

import com.evsazo.bcfa.adapter.main.EntertainmentAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.view.TikTokView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import app.api.ApiEndpoints
import qmyx.api.RequestJob
import app.invite.DialogUtils
import qmyx.http.HttpCallback
import qmyx.http.HttpRequest
import qmyx.json.Json
import qmyx.json.JsonObject
import qmyx.listener.FragmentCallback
import app.video.measure.MeasurementRepository

class VideoEntertainmentFragment : CoreKotFragment(), CustomRelativeLayout.TouchListener,
    TikTokView.VideoPlayStateListener, FragmentCallback {
    interface ActionListener {
        fun onError(string: String)
        fun onComment(commentNumber: String)
        fun onRefresh()
        fun onCommentDeleted(currentNumber: String)
    }

    /**
     * 当前视频
     */
    private var currentMeasurement: MeasurementBean? = null
    private var seriesToken: Long = 0L
    private var adapterListener: EntertainmentAdapter.VideoViewHolder? = null
    private var mNoMoreData = false
    private var currentJob: RequestJob? = null
    private var measureTag: String = ""
    private var measureType: String = ""
    private var authorId: String = ""
    private var topicId: String = ""
    private var productKey: String = ""
    private var pageIndex = 1
    private var mClickPosition = -1
    private var mScrollPercent = -1F

    /**
     * Pages by measureTag, starting from pageIndex, with the type fixed to VIDEO.
     */
    private fun loadVideoByTag(position: Int, extra: String) {
        MeasurementRepository.loadMeasurementsByTag(mActivity, measureTag, "VIDEO", "", pageIndex, 0, true, true,
            object : MeasurementRepository.ListLoadCallback {
                override fun onError(error: String) {
                    TCToastUtils.showToast(mActivity, error)
                }

                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    // The first video is already shown; drop its duplicate from the new page
                    if (measurementBeans.size == 1) {
                        val data = measurementListBean.data
                        if (data != null) {
                            for (i in 0 until data.size) {
                                val bean = data[i]
                                if (bean is MeasurementBean && bean.id == (measurementBeans[0] as MeasurementBean).id) {
                                    data.removeAt(i)
                                    // The loop bound is fixed before the first pass, so the break
                                    // after removeAt is needed: continuing would index past the
                                    // shortened list.
                                    break
                                }
                            }
                        }
                    }
                    measurementListBean.data?.forEach {
                        // Unlike the other loaders, this path keeps only items whose status is 1.
                        if (it is MeasurementBean && it.status == 1) {
                            measurementBeans.add(it)
                        }
                    }
                    // Advances after every successful response, even an empty one.
                    pageIndex++
                    entertainmentAdapter?.notifyDataSetChanged()
                    // Tested after the duplicate was removed, so a page holding only the already
                    // shown video also ends paging.
                    if (measurementListBean.data.size <= 0) {
                        mNoMoreData = true
                    }
                    // The timeline is only moved when no load check is running and the request
                    // came from a position other than 0.
                    if (!checkIsLoading) {
                        if (position != 0) {
                            callUpdateTimeline(position, -1L)
                        }
                    }
                }

                override fun onComplete() {
                    callUpdateLoading()
                }
            })
    }

    /**
     * Loads the mix for topicId at pageIndex, 20 per page.
     */
    private fun loadMoreMix(position: Int, extra: String) {
        val param = JsonObject()
        param.put("id", topicId)
        param.put("mix", true)
        param.put("pageNum", pageIndex)
        param.put("pageSize", 20)
        HttpRequest.with(mActivity).request(ApiEndpoints.MIX_VIDEO_LIST, param, object : HttpCallback {
            override fun onFinish() {
                dismissLoading()
                callUpdateLoading()
            }

            override fun onSuccess(jsonObject: JsonObject?) {
                val list = jsonObject!!.getJsonArray("list")
                if (list != null) {
                    for (i in 0 until list.size()) {
                        val measurementBean = Json.toJavaObject(list.getJsonObject(i), MeasurementBean::class.java)
                        // Refresh the state of the video already shown instead of adding it again
                        if (i == 0 && measurementBeans.size == 1 && (measurementBeans[0] as MeasurementBean).id == measurementBean.id) {
                            (measurementBeans[0] as MeasurementBean).isLike =
                                measurementBean.isLike
                            (measurementBeans[0] as MeasurementBean).isAttention =
                                measurementBean.isAttention
                            (measurementBeans[0] as MeasurementBean).praiseNum =
                                measurementBean.praiseNum
                        } else {
                            measurementBeans!!.add(measurementBean)
                        }
                    }
                }
                pageIndex++
                entertainmentAdapter?.notifyDataSetChanged()
                LogUtil.getInstance().d("==mVideoList:" + measurementBeans.size)
                if (!checkIsLoading) {
                    // With no focused video, or one whose id is -1, the first loaded video is
                    // focused and played, but only when a product key is set.
                    if (getCurrentMeasurement() == null || getCurrentMeasurement()!!.id == -1) {
                        if (getProductKey() != "" && measurementBeans.size > 0) {
                            val m = measurementBeans!![0] as MeasurementBean
                            setFocusedMeasurement(m)
                            playNextVideo()
                        }
                    }
                    if (position != 0) {
                        callUpdateTimeline(position, -1L)
                    } else {
                        // From position 0 the timeline is only moved when the focused video still
                        // has the id -1.
                        if (getCurrentMeasurement()!!.id == -1) {
                            callUpdateTimeline(position, -1L)
                        }
                    }
                }
                // Paging ends on a missing list or one shorter than 10 items, although 20 are
                // requested per page.
                if (list == null || list.size() < 10) {
                    mNoMoreData = true
                }
            }

            override fun onFail(message: String?) {
            }
        })
    }

    private fun loadMore(position: Int, extra: String?) {
        // An empty authorId selects the fixed list type; with an author set the type is empty and
        // authorId is passed instead.
        val listType = if (authorId == "") "关注" else ""
        // A null extra becomes the string "null" through toString().
        MeasurementRepository.loadMeasurementsFiltered(mActivity, listType, "VIDEO", authorId, extra.toString(), true, pageIndex,
            object : MeasurementRepository.ListLoadCallback {
                override fun onError(error: String) {
                    LogUtil.d("loadMoreData d")
                    TCToastUtils.showToast(mActivity, error)
                    // This one error text closes a NewVideoDetailV2Activity that is not already
                    // finishing; other errors only show a toast.
                    if ("该视频已下架" == error && mActivity != null && !mActivity.isFinishing
                        && mActivity is NewVideoDetailV2Activity
                    ) {
                        mActivity.finish()
                    }
                }

                override fun onComplete() {
                    DialogUtils.dismiss(mLoadingDialog)
                    callUpdateLoading()
                }

                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    LogUtil.d("loadMoreData c")
                    // Replace the first video with the loaded one but keep its current state
                    if (measurementBeans.size == 1) {
                        val myBean = measurementBeans[0] as MeasurementBean
                        // Expects the page to hold at least one item, since data[0] is read
                        // without a size check.
                        measurementBeans[0] = measurementListBean.data[0] as MeasurementBean
                        (measurementBeans[0] as MeasurementBean).isLike = myBean.isLike
                        (measurementBeans[0] as MeasurementBean).isAttention = myBean.isAttention
                        (measurementBeans[0] as MeasurementBean).praiseNum = myBean.praiseNum
                        // Removing the item just copied into slot 0 keeps it from being appended a
                        // second time below.
                        measurementListBean.data?.removeAt(0)
                    }
                    measurementListBean.data?.forEach {
                        if (it is MeasurementBean) {
                            measurementBeans.add(it)
                        }
                    }
                    pageIndex++
                    entertainmentAdapter?.notifyDataSetChanged()
                    LogUtil.d("si:" + measurementListBean.data.size)
                    // Counted after the first item may have been removed, so a page of 10 leaves 9
                    // here and ends paging.
                    if (measurementListBean.data.size < 10) {
                        mNoMoreData = true
                    }
                    if (!checkIsLoading) {
                        if (position != 0) {
                            callUpdateTimeline(position, -1L)
                        }
                    }
                }
            })
    }

    /**
     * Pages the hot list for measureType from pageIndex.
     */
    private fun hotLoadMore(position: Int, extra: String) {
        MeasurementRepository.loadHotMeasurements(mActivity, measureType, true, pageIndex,
            object : MeasurementRepository.ListLoadCallback {
                override fun onError(error: String) {
                    TCToastUtils.showToast(mActivity, error)
                    if ("该视频已下架" == error && mActivity != null && !mActivity.isFinishing
                        && mActivity is NewVideoDetailV2Activity
                    ) {
                        mActivity.finish()
                    }
                }

                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    // The first video is already shown; drop its duplicate from the new page
                    if (measurementBeans.size == 1) {
                        val data = measurementListBean.data
                        if (data != null) {
                            for (i in 0 until data.size) {
                                val bean = data[i]
                                if (bean is MeasurementBean && bean.id == (measurementBeans[0] as MeasurementBean).id) {
                                    data.removeAt(i)
                                    break
                                }
                            }
                        }
                    }
                    measurementListBean.data?.forEach {
                        // Every MeasurementBean is appended regardless of status.
                        if (it is MeasurementBean) {
                            measurementBeans.add(it)
                        }
                    }
                    pageIndex++
                    entertainmentAdapter?.notifyDataSetChanged()
                    // Fewer than 10 remaining items marks the end of the hot list.
                    if (measurementListBean.data.size < 10) {
                        mNoMoreData = true
                    }
                    if (!checkIsLoading) {
                        if (position != 0) {
                            callUpdateTimeline(position, -1L)
                        }
                    }
                }

                override fun onComplete() {
                    callUpdateLoading()
                }
            })
    }
}
