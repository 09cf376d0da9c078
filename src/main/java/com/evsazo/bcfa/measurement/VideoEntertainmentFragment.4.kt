package com.evsazo.bcfa.measurement

import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.adapter.main.EntertainmentAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.view.TikTokView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import kotlinx.coroutines.launch
import app.api.TabChangeListener
import app.video.measure.MeasurementRepository
import app.video.measure.VideoListRepository
import app.task.PlayStateListener

class VideoEntertainmentFragment : CoreKotFragment(),
    CustomRelativeLayout.LayoutListener, TikTokView.TikTokListener,
    PlayStateListener {

    private var selectedIndex = -1

    private var adapterListener: EntertainmentAdapter.VideoViewHolder? = null

    private var productId: String = ""
    var currentMeasurement: MeasurementBean? = null

    private var pageIndex = 1

    private var currentJob: TabChangeListener? = null
    private var categoryId: Long = 0
    private var authorId: String = ""
    private var avatarUrl: String = ""
    private var selectedMeasurement: MeasurementBean? = null
    private var noMoreData: Boolean = false

    private var scrollRatio = -1f


    interface ActionListener {
        fun onComment(s: String)
        fun onRefresh()
        fun onCommentDeleted(id: String)
        fun onError(msg: String)
    }


    private fun loadVideos(
        s: String,
        position: Int,
        fileType: String,
        dynamicDistinction: String?,
    ) {

        LogUtil.d("==myDefault loadVideo categoryId=" + authorId)
        this@VideoEntertainmentFragment.apply {

            lifecycleScope.launch {
                // On the last page no request id is sent.
                val requestId =
                    if (this@VideoEntertainmentFragment.isLastPage())
                        null
                    else
                        s

                var goodsHidePosition: Int? = null

                val videoListBean = VideoListRepository
                    .getCategoryVideoList(
                        mActivity,
                        getUserId2(),
                        requestId,
                        this@VideoEntertainmentFragment.getCategoryId(),
                        pageIndex
                    )
                //列表只有一条且与返回的第一条相同时，先用返回的数据更新再移除
                //然后再添加到列表里
                if (measurementBeans.size == 1 && !videoListBean.isNullOrEmpty()) {
                    // The list holds only one entry, and the response starts with the same id. The
                    // fresh copy replaces it but keeps the local like, follow and praise state. It
                    // is then dropped from the response so it is not added twice.
                    val measurementBean = measurementBeans[0]
                    val data = videoListBean[0]
                    if (measurementBean!!.id == data.id) {
                        measurementBeans[0] = data
                        measurementBeans[0]!!.setLike(measurementBean!!.isLike)
                        measurementBeans[0]!!.setAttention(measurementBean!!.isAttention)
                        measurementBeans[0]!!.setPraiseNum(measurementBean!!.getPraiseNum())

                        LogUtil.d("videoGoodsId","a goodsid=${measurementBeans[0]!!.productId}, goodsName=${measurementBeans[0]!!.productName}")

                        // The goods view is hidden only when the old entry had a product and the
                        // fresh copy has none. A change from one product to another leaves it
                        // shown.
                        if (measurementBean!!.productId != data.productId && data.productId==null) {
                            LogUtil.d("videoGoodsId","firstProductViewChanged")
                            goodsHidePosition = measurementBean!!.id
                        }
                        videoListBean.removeAt(0)
                    }
                }
                videoListBean.forEach {
                    measurementBeans.add(it)
                }
                adapter?.notifyDataSetChanged()
                // This runs after notifyDataSetChanged so the hide is applied to the rebound
                // views, not overwritten by them.
                goodsHidePosition?.let {
                    adapter?.hideGoodsView(it)
                }

                val checkIsLoading = checkIsLoading()

                LogUtil.d(
                    "==myDefault idStr=" + requestId +
                            ", pageNum=" + pageIndex +
                            ", mVideoList.size=" + measurementBeans!!.size +
                            ", isRefresh=" + this@VideoEntertainmentFragment.isLastPage() + ", doRefresh=" + checkIsLoading
                )
                if (!videoListBean.isNullOrEmpty())
                    LogUtil.d(
                        "==myDefault first name=" + videoListBean[0].name +
                                ", title=" + videoListBean[0].title
                    )

                // The current-item and timeline steps are skipped while a load is still in
                // progress.
                if (!checkIsLoading) {
                    if (currentMeasurement == null || currentMeasurement!!.id == -1) {
                        // Autoplay of the first entry needs a product key, a non-empty list and
                        // the first page. It also needs no current item, or a current item whose
                        // id is -1.
                        if (this@VideoEntertainmentFragment.getProductKey() != ""
                            && measurementBeans!!.size > 0
                            && pageIndex <= 1
                        ) {
                            LogUtil.d(
                                "==myDefault initViewPager"
                            )
                            this@VideoEntertainmentFragment.run {
                                currentMeasurement = measurementBeans!!.get(0) as MeasurementBean
                                playNextVideo()
                            }
                        }
                    }

                    LogUtil.d(
                        "==myDefault position=" +
                                position + " measurementBean.id=" + currentMeasurement?.id
                    )
                    // A non-zero position always updates the timeline. Position 0 updates it only
                    // while the current item's id is -1.
                    if (position != 0) {
                        callUpdateTimeline(position, -1)
                    } else if (currentMeasurement!!.id == -1)
                        callUpdateTimeline(position, -1)
                }
                // An empty response shows the comment view, the same as a short page does in
                // loadMoreData.
                if (videoListBean.isNullOrEmpty()) {
                    setCommentVisible(true)
                }
                // The page advances even when the response was empty, so the next call asks for
                // the following page.
                pageIndex++
                callUpdateLoading()
            }
        }
    }

    private fun loadMoreData(
        idStr: String,
        position: Int,
        fileType: String,
        dynamicDistinction: String?,

        ) {

        this.run {
            // The id is sent only for the first page. A later page sends "", which also keeps the
            // autoplay check below from firing.
            val id = if (pageIndex > 1) "" else idStr
            val videoListRepository: MeasurementRepository =
                MeasurementRepository
            videoListRepository.fetchMeasurements(
                mActivity,
                "",
                fileType,
                "-1",
                id,
                dynamicDistinction,
                avatarUrl,
                true,
                pageIndex,
                object : MeasurementRepository.ListLoadCallback {
                    override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                        LogUtil.d("==loadMoreData e:" + measurementListBean.data.size)

                        //列表只有一条且与返回的第一条相同时，先用返回的数据更新再移除
                        //然后再添加到列表里
                        if (measurementBeans.size == 1 && measurementListBean.data != null && !measurementListBean.data
                                .isNullOrEmpty()
                        ) {
                            val measurementBean = measurementBeans[0]
                            val data1 = measurementListBean.data[0]
                            if (data1 is MeasurementBean) {
                                val data = data1
                                LogUtil.d("loadMoreData e:id1=" + measurementBean!!.id+" id2="+data.id)

                                if (measurementBean!!.id == data.id) {
                                    LogUtil.getInstance().d("==loadMoreData:" + measurementListBean.data.size)
                                    measurementBeans[0] = data
                                    measurementBeans[0]!!.setLike(measurementBean!!.isLike)
                                    measurementBeans[0]!!.setAttention(measurementBean!!.isAttention)
                                    measurementBeans[0]!!.setPraiseNum(measurementBean!!.getPraiseNum())
                                    measurementListBean.data?.removeAt(0)
                                }
                            }
                        }

                        LogUtil.getInstance().d("==mVideoList0:" + measurementListBean.data.size)
                        measurementListBean.data?.forEach {
                            // Entries that are not MeasurementBean are skipped, matching the type
                            // check on the first entry above.
                            if (it is MeasurementBean)
                                measurementBeans.also { l ->
                                    l.add(
                                        it
                                    )
                                }
                        }

                        adapter?.notifyDataSetChanged()

                        LogUtil.getInstance().d("==mVideoList:" + measurementBeans!!.size)

                        if (currentMeasurement == null || currentMeasurement!!.id == -1)
                            // id is non-empty only when pageIndex was 1, so autoplay starts from
                            // the first entry only on the first load.
                            if (id != "" && measurementBeans!!.size > 0) {
                                currentMeasurement = measurementBeans!!.get(0) as MeasurementBean
                                playNextVideo()
                            }

                        if (position != 0) {
                            callUpdateTimeline(position, -1)
                        } else if (currentMeasurement!!.id == -1)
                            callUpdateTimeline(position, -1)

                        // The size is counted after a merged first entry was removed, so page 1
                        // uses 9. Ten returned with the first merged leaves 9, which is not short,
                        // while any later page must return fewer than 10 to count as short.
                        if (pageIndex == 1) {
                            if (measurementListBean.data.size < 9) {
                                setCommentVisible( true)
                            }
                        } else {
                            if (measurementListBean.data.size < 10) {
                                setCommentVisible(true)
                            }
                        }

                        // The page advances only on success. After onError the same page is
                        // requested again.
                        pageIndex++
                    }

                    override fun onError(error: String) {
                        LogUtil.d("loadMoreData f")
                        // Only this exact server message closes the page, and only in
                        // NewVideoDetailV2Activity while it is not finishing. Any other error just
                        // shows a toast.
                        if(error == "该视频已下架"
                            && mActivity!=null
                            && !mActivity.isFinishing
                            && mActivity is NewVideoDetailV2Activity){
                            //根据fileType和dynamicDistinction判断当前视频还是动态
                            if (fileType == "VIDEO") {
                                // Tracking by type: VIDEO with no distinction is tracked as VIDEO
                                // "1". VIDEO with a distinction is tracked as IMG null. IMG with
                                // no distinction is tracked as IMG "1". IMG with a distinction is
                                // not tracked.
                                if (dynamicDistinction == null) {
                                    //视频
                                    trackEvent(
                                        idStr,
                                        position,
                                        "VIDEO",
                                        "1"
                                    )
                                } else {
                                    //视频动态
                                    trackEvent(
                                        idStr,
                                        position,
                                        "IMG",
                                        null
                                    )
                                }
                            } else {
                                if (fileType == "IMG") {
                                    //图片动态
                                    if (dynamicDistinction == null) {
                                        trackEvent(
                                            idStr,
                                            position,
                                            "IMG",
                                            "1"
                                        )
                                    }
                                }
                            }

                            TCToastUtils.showToast(mActivity, error)
                            mActivity.finish()
                        }else {
                            TCToastUtils.showToast(mActivity, error)
                        }
                    }

                    // onComplete refreshes the loading state whether or not the load succeeded.
                    override fun onComplete() {
                        callUpdateLoading()
                    }
                })
        }
    }

}
