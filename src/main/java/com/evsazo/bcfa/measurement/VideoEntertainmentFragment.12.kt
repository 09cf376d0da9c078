package com.evsazo.bcfa.measurement

import android.view.View
import android.view.animation.Animation
import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.EntertainmentAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.bean.video.PublishParam
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.cache.PreloadManager
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.video.controller.TikTokController
import com.evsazo.lwblibrary.video.view.TikTokView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import kotlinx.coroutines.launch
import app.task.PlayStateListener
import app.video.measure.VideoListRepository
import app.api.TabChangeListener

/**
 * 首页娱乐小栏目子页面
 */
class VideoEntertainmentFragment : CoreKotFragment(),
    CustomRelativeLayout.InputMethodListener,
    TikTokView.VideoPlayStateListener,
    PlayStateListener {

    private var selectedIndex = -1
    private var countDownTimer: CustomCountDownTimer? = null
    private var commentInputShown = false
    private var dragRatio = 0.0
    private var firstLoad2 = false
    private var commentVisible = false
    private var followingShown = false
    private var isHintShown = false
    private var autoPlay = false
    private var isLoading = false
    private var dragRatio2 = 0.0
    private val createTime: Long = 0L
    private var lastSwipeTime: Long = 0L
    private var lastViewTime: Long = 0L
    private var enterTime: Long = 0

    private var isSelect = false

    private var scrollRatio = -1F
    private var currentMeasurement: MeasurementBean? = null

    /**
     * 页码
     */
    private var pageIndex = 1

    private fun resetState() {

    }

    private var currentPosition2 = 0

    private var publishParam: PublishParam? = null
    private var productId = ""
    private var callback: ActionListener? = null

    override fun refresh() {
    }

    override fun getLayoutId(): Int = R.layout.frag_video_entertainment

    private var lastPosition = 0
    private var productKey: String? = ""
    private var tabName = ""
    private var authorName = ""
    private var coverUrl = ""
    private var authorId = ""
    private var avatarUrl = ""
    private var topicId = ""
    private var currentPosition3 = -1
    private var currentJob: TabChangeListener? = null
    private var preloadManager: PreloadManager? = null
    private var lastPosition1 = 0
    private var currentPosition = 0
    private var lastLoadTime: Long = 0L


    private val measurementList = mutableListOf<MeasurementBean>()
    private var adapter: EntertainmentAdapter? = null
    private var adapterListener: EntertainmentAdapter.VideoViewHolder? = null


    private var controller: TikTokController? = null
    /**
     * 数据加载核心逻辑
     */
    private fun loadMeasurements(position: Int) {
        // Runs in lifecycleScope, so the load is cancelled with the fragment's lifecycle and the
        // list changes run on the main thread.
        lifecycleScope.launch {
            val repository = VideoListRepository.instance
            val loadedData = repository.fetchMeasurements(
                mActivity,
                getUserId2(), getProductId2(), measurementList.isEmpty(), pageIndex
            )
            // tempList is the same list object as loadedData, not a copy. The removeAt(0) below
            // therefore also shrinks loadedData. For example, one fetched item that matches the
            // current one leaves loadedData empty, and the product id update further down is
            // skipped.
            val tempList = loadedData

            LogUtil.d("==list:" + loadedData.size + " " + measurementList.size)
            // 首条数据重复时替换为新数据，并保留原有的点赞、关注和点赞数
            if (measurementList.size == 1 && loadedData.isNotEmpty()) {
                // The old item is captured before index 0 is overwritten, because the following
                // lines copy its state onto the new item.
                val existing = measurementList[0]
                val newMeasure = loadedData[0]
                if (existing.id == newMeasure.id) {
                    measurementList[0] = newMeasure
                    measurementList[0].isLike = existing.isLike
                    measurementList[0].isAttention = existing.isAttention
                    measurementList[0].praiseNum = existing.praiseNum
                    tempList.removeAt(0)
                }
            }

            measurementList.addAll(tempList)
            adapter?.notifyDataSetChanged()

            // 自动播放逻辑
            if (!isLoading) {
                // A null current item or one with id -1 counts as nothing focused yet. In that
                // case the first item is focused and played, but only when a product key is set
                // and the list is not empty.
                if ((currentMeasurement == null || currentMeasurement!!.id == -1)
                    && productKey != "" && measurementList.size > 0) {
                    setFocusedMeasurement(measurementList[0])
                    LogUtil.d("==list2:" + loadedData.size)
                    playNextVideo()
                } else {
                    LogUtil.d("==list3:" + getProductId2())
                    if (getProductId2().isNotEmpty() && adapter == null) {
                        playNextVideo()
                    }
                }
                // A non-zero position always updates the timeline. Position 0 updates it only when
                // the current item still has id -1.
                if (position != 0) {
                    callUpdateTimeline(position, -1L)
                } else if (currentMeasurement!!.id == -1) {
                    callUpdateTimeline(position, -1L)
                }
            }

            // 更新页码信息 # 保存最后一条商品id
            if(loadedData.isNotEmpty()){
                LogUtil.d("==productId1:"+getProductId2()+" "+loadedData[loadedData.size-1])
                // The last fetched item's product id becomes the cursor for the next request. A
                // null id is stored as "-1".
                if(loadedData[loadedData.size-1].productId!=null){
                    setProductId(loadedData[loadedData.size - 1].productId.toString())
                }else{
                    setProductId("-1")
                }
                LogUtil.d("==productId2:"+getProductId2())

            }
            // The page advances after every fetch, including one that returned nothing.
            pageIndex++
            callUpdateLoading()
        }
    }

    /**
     * Only successful lookups are cached. A missing view is looked up again on the next call.
     * Entries stay until clearViewCache is called.
     */
    fun findViewCached(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached
    }

    /**
     * 视图缓存
     */
    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun inputMethodHide() {
        // Resets the comment input 200 ms after the keyboard hides. Nothing happens if the view is
        // not found.
        findViewCached(R.id.comment_input_view)?.postDelayed({ resetCommentInput() }, 200)
    }

    override fun inputMethodPop() {
        // Shows the comment input 200 ms after the keyboard appears. Nothing happens if the view
        // is not found.
        findViewCached(R.id.comment_input_view)?.postDelayed({ showCommentInput() }, 200)
    }

    private var hideAnimation: Animation? = null
    private var inAnimation: Animation? = null

    private var firstLoad = true
    private var selectedMeasurement: MeasurementBean? = null

    fun setListPosition(position: Int) {
        currentPosition = position
    }

    fun getListPosition(): Int {
        return currentPosition
    }

    fun setOutAnimation(animation: Animation?) {
        this.hideAnimation = animation
    }

    fun setInAnimation(animation: Animation?) {
        this.inAnimation = animation
    }

    fun getOutAnimation(): Animation? {
        return hideAnimation
    }

    fun getInAnimation(): Animation? {
        return inAnimation
    }

    fun setCurrentMeasurement(measurement: MeasurementBean?) {
        currentMeasurement = measurement
    }

    fun getCurrentMeasurement(): MeasurementBean? {
        return currentMeasurement
    }

    fun setFocusedMeasurement(measurement: MeasurementBean?) {
        selectedMeasurement = measurement
    }

    fun getFocusedMeasurement(): MeasurementBean? {
        return selectedMeasurement
    }

    fun setInitialized(initialized: Boolean) {
        this.firstLoad = initialized
    }

    fun isInitialized(): Boolean {
        return firstLoad
    }

    fun setViewStartTime(time: Long) {
        this.lastViewTime = time
    }

    fun getViewStartTime(): Long {
        return lastViewTime
    }

    fun getProductId2(): String {
        return productId
    }

    fun setEnterTime(time: Long) {
        this.enterTime = time
    }

    fun getEnterTime(): Long {
        return enterTime
    }

    fun getUserId2(): String {
        return authorId
    }

    /**
     * The last-page flag shares its field with isLastPage only.
     */
    fun setLastPage(lastPage: Boolean) {
        this.commentInputShown = lastPage
    }

    fun isLastPage(): Boolean {
        return commentInputShown
    }

    fun setFirstLoad(firstLoad: Boolean) {
        this.firstLoad2 = firstLoad
    }

    fun isFirstLoad(): Boolean {
        return firstLoad2
    }

    fun getScrollPosition(): Int {
        return lastPosition
    }

    fun setScrollPosition(position: Int) {
        lastPosition = position
    }

    fun getProductKey(): String? {
        return productKey
    }

    fun getVideoUrl(): String {
        return tabName
    }

    fun getAuthorName(): String {
        return authorName
    }

    fun getCoverUrl(): String {
        return coverUrl
    }

    fun getCategoryId(): String {
        return avatarUrl
    }

    fun getTopicId(): String {
        return topicId
    }

    fun getSearchKeyword(): String {
        return tag
    }

    fun setProductKey(key: String?) {
        productKey = key
    }

    fun setLoadingFlag(flag: Boolean) {
        isHintShown = flag
    }

    fun getLoadingFlag(): Boolean {
        return isHintShown
    }

    fun getPageNumber(): Int {
        return currentPosition2
    }

    fun setOnHomeSelectTabChangeListener(onHomeSelectTabChangeListener: TabChangeListener?) {
        currentJob = onHomeSelectTabChangeListener
    }

    private var tag = ""

    /**
     * 操作回调监听
     */
    interface ActionListener {
        fun onComment(content: String)

        fun onRefresh()

        fun onCommentDeleted(commentId: String)

        fun onError(errorMsg: String)
    }

}
