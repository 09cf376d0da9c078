/*
 * Shows one category's measurement entries in a two-column staggered grid, loads them page by page
 * from VideoListRepository, and plays a muted inline video or live stream in one visible card.
 * initView builds the list, adapter and the single shared VideoView, and initData wires the
 * load-more, click and scroll listeners. loadData fetches page 1 only when hasLoaded is set, and
 * appendData merges the results and replaces the adapter contents. After a delay,
 * autoPlayVisibleItem picks a qualifying card and startPlay moves the shared player into it.
 * Scroll, lifecycle, visibility and EventBus callbacks then pause, resume, reattach or release
 * that player, and update the scroll offset reported to scrollCallback.
 */
package com.evsazo.bcfa.view.frag.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.Postcard
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager
import com.evsazo.bcfa.MainActivity
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.MeasurementAdapter
import com.evsazo.bcfa.bean.home.MeaVideoBannerBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.event.CheckLive
import com.evsazo.lwblibrary.bean.event.MeaVideo
import com.evsazo.lwblibrary.bean.event.StartRedPackTask
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.MeaLiveBean
import com.evsazo.lwblibrary.bean.video.MeaProductBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.cache.ProxyVideoCacheManager
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.video.controller.MeasureListController
import com.evsazo.lwblibrary.video.view.MeaPrepareView
import com.evsazo.lwblibrary.video.view.VideoLiveView
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.frag_measurement_list.*
import org.greenrobot.eventbus.ThreadMode
import app.callback.home.IntCallback
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.invite.DialogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.alibaba.fastjson.JSONObject
import app.video.measure.VideoListRepository
import qmyx.player.CustomIjkPlayer
import qmyx.profile.VideoPlayerManager
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.StatisticsUtil
import app.network.ShareUtil
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.interfaces.OnItemLongClickListener
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.PlayerFactory
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

class MeasurementListFragment : CoreKotFragment() {
    companion object {
        /**
         * Lives in the companion, so one timestamp is shared by every instance; it throttles
         * MeaVideo handling to one per 1000 ms across all of them.
         */
        private var lastMeaVideoTime = 0L

        /**
         * The category id is stored under "value". initView reads it back and applies !! to it
         * when filling the adapter, so every instance needs this argument.
         */
        fun newInstance(value: String): MeasurementListFragment {
            val fragment = MeasurementListFragment()
            val bundle = Bundle()
            bundle.putString("value",value)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The value "-1" is special: only a fragment with that id reacts to MeaVideo, and clicks send
     * "-1" when the id is null.
     */
    private var categoryId: String? = ""
    private var sortKey: String? = ""
    private var mediaType: String? = "VIDEO"
    private var adapter: MeasurementAdapter? = null
    private var wrapperAdapter: LRecyclerViewAdapter? = null
    /**
     * Next page to request. loadData resets it to 1, and it advances only after a non-empty page
     * arrives.
     */
    private var currentPage = 1
    /**
     * The fragment's own copy of the shown items. Click handlers index it directly, while
     * autoPlayVisibleItem subtracts one from the wrapper position for the header.
     */
    private var dataList: MutableList<BaseMeasurementBean>? = null
    /**
     * Read only by the product click branch: a value above 0 with a dynamicId routes to the video
     * screen instead of the same-goods screen.
     */
    var selectedIndex = -1
    private var notDataView: LinearLayout? = null
    /**
     * Wrapper position of the card that holds the player, or -1 for none. startPlay sets it; the
     * idle state, releaseVideo and refreshList clear it.
     */
    protected var currentPlayPosition = -1
    /**
     * Receives currentPlayPosition when the player goes idle. While it is still -1,
     * restorePlayback either resumes or picks a card.
     */
    protected var playState = -1
    /**
     * Set once a load-more result arrives. While true, scroll-state changes rebalance spans, and
     * handleScroll does a full refresh near the top and then clears it.
     */
    private var isLoading = false
    /**
     * Extra entries that appendData splices in after each load, skipping any already present.
     */
    var newDataList: MutableList<BaseMeasurementBean>? = null
    /**
     * When true, loadData also closes the footer's loading state with the current item count.
     */
    var loadMoreEnabled = false
    var pagerHeight = 0
    /**
     * Running sum of vertical scroll deltas since the last scrollToTop. Zero or less means the
     * list is at its starting offset.
     */
    private var scrollDistance = 0
    var layoutManager: CustomStaggerGridLayoutManager? = null
    /**
     * A single player reused for every card. startPlay and restorePlayback detach it from its old
     * parent and add it to the current card's container.
     */
    protected var videoView: VideoView? = null
    var lastPlayTime = 0L
    /**
     * Set when the view is torn down. Becoming visible again then rebuilds the player, and
     * appendData nudges the list by one pixel.
     */
    private var isDestroyed = false
    /**
     * Container inside the card chosen by autoPlayVisibleItem. The player is inserted at index 0,
     * below the card's other children.
     */
    var playerContainer: FrameLayout? = null
    protected var prepareView: MeaPrepareView? = null
    protected var liveView: VideoLiveView? = null
    var scrollListener: LRecyclerView.LScrollListener? = null
    /**
     * Set by autoPlayVisibleItem; startPlay chooses a cached video URL or a live FLV URL from its
     * type.
     */
    private var currentBean: BaseMeasurementBean? = null
    protected var controller: MeasureListController? = null
    /**
     * Set when a live card is tapped, so that restorePlayback takes the player back from the live
     * screen.
     */
    private var isPlayLive =false
    /**
     * True while a CheckLive handling is in flight; events arriving meanwhile are dropped.
     */
    private var isCheckPlayLive =false

    override fun getLayoutId(): Int {
        return R.layout.frag_measurement_list
    }

    /**
     * Wires load-more paging, item clicks and scroll handling onto the list built in initView.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        rootView.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.setOnLoadMoreListener { loadMoreData() }
        wrapperAdapter?.setOnItemLongClickListener { view, i ->
            onItemLongClick(view, i)
        }
        wrapperAdapter?.setOnItemClickListener { view, i ->
            onItemClick(view,i)
        }
        rootView.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (isLoading) { // 只有在加载过程中才刷新
                    // The layout manager uses GAP_HANDLING_NONE, so span assignments are
                    // recomputed by hand while appended items are still settling.
                    layoutManager?.invalidateSpanAssignments()
                }
                // Forwards every scroll state to an external listener, if one is set.
                scrollListener?.onScrollStateChanged(newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Auto-play runs only once scrolling stops, so the visible rects it checks are
                    // final.
                    autoPlayVisibleItem(recyclerView)
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The red-pack task event is posted only when the host is MainActivity, on
                    // each new drag.
                    if (mActivity is MainActivity) {
                        EventBus.getDefault().post(StartRedPackTask())
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                handleScroll(recyclerView, dy)
            }
        })
    }


    override fun loadData() {
        if (rootView == null) return
        // hasLoaded acts as a one-shot gate: each load clears it, so loadData does nothing until
        // refreshList, or the resultCode 10 reload in onActivityResult, sets it again.
        if (!hasLoaded) return
        hasLoaded = false
        userVisibleHint
        currentPage = 1
        // The coroutine is tied to the fragment's lifecycle, so it ends with the fragment.
        lifecycleScope.launch {
            // The list is emptied before fetching, so appendData rebuilds it from page 1 plus
            // newDataList.
            dataList?.clear()
            var outLists: List<MeasurementBean>? = null
            // coroutineScope returns only after both children finish, so appendData runs after
            // awaitLock and the fetch have both completed.
            coroutineScope {
                launch {
                    awaitLock()
                }
                launch {
                    outLists  = VideoListRepository.loadOutMeasurements(mActivity,categoryId,currentPage)
                }

            }
            LogUtil.d("getOutList2", "b:${outLists?.size}")
            // A null result becomes an empty list, so appendData still switches to the empty view.
            appendData(outLists ?: ArrayList())
            // An empty first page turns off load-more. Otherwise the page counter moves to 2 and
            // the footer is reset.
            if (outLists.isNullOrEmpty()) {
                rootView.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.setLoadMoreEnabled(false)
            }else{
                currentPage++
                rootView.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.setLoadMoreEnabled(true)
                rootView.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.setNoMore(false)
            }
            // The 500 ms delay lets the new rows lay out before auto-play measures their visible
            // rects.
            rootView.findViewById<LRecyclerView>(R.id.mea_recyclerview).postDelayed({
                autoPlayVisibleItem(rootView.findViewById<LRecyclerView>(R.id.mea_recyclerview))
            }, 500)
            if (loadMoreEnabled) {
                rootView.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.refreshComplete(dataList!!.size)
            }
            // The loading dialog is dismissed whatever the result.
            DialogUtils.dismissSafely(loadingDialog)
        }
    }

    override fun initView(view: View) {
        initVideoView()
        // Reads the category id that newInstance stored under "value".
        categoryId = requireArguments().getString("value")
        dataList = ArrayList()
        view.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.setPullRefreshEnabled(false)
        val gravity = mActivity.resources.getDimensionPixelSize(R.dimen.dp_8)
        val spanCount = 2
        val customItemDecoration = CustomGridItemDecoration(ScreenUtil.dp2px(mActivity, 0f), spanCount, gravity, gravity)
        layoutManager = CustomStaggerGridLayoutManager(mActivity, spanCount, RecyclerView.VERTICAL)
        // With GAP_HANDLING_NONE the manager does not reshuffle items between columns by itself;
        // the scroll listener does it while isLoading is set.
        layoutManager?.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        layoutManager?.setAutoMeasureEnabled(true)
        // With no item animator, inserts and full replacements appear at once.
        view.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.setItemAnimator(null)
        notDataView = view.findViewById(R.id.not_data_view)
        view.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.addItemDecoration(customItemDecoration)
        view.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.setLayoutManager(layoutManager)
        adapter = MeasurementAdapter(mActivity)
        adapter!!.currentVideoId = categoryId!!
        // Clicks reach the same handlers from both the inner adapter and the wrapper listeners set
        // in initData.
        adapter?.onItemClickListener = OnItemClickListener { view1, i -> onItemClick(view1, i) }
        adapter?.onItemLongClickListener = OnItemLongClickListener { view1, i -> onItemLongClick(view1, i) }
        // The wrapper adds header and footer rows around the adapter, which is why auto-play maps
        // holder positions back with minus one.
        wrapperAdapter = LRecyclerViewAdapter(adapter!!)
        view.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.setAdapter(wrapperAdapter)
        view.findViewById<LRecyclerView>(R.id.mea_recyclerview).setFooterViewColor(
            R.color.color_33, R.color.color_33, R.color.color_0000
        )
        // The footer texts read "loading...", "reached the bottom" and "load failed".
        view.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.setFooterViewHint("加载中...", "已到底部", "加载失败")
    }

    /**
     * Looks up the bean by position and routes by its type; a position outside dataList is caught
     * and the click is ignored.
     */
    private fun onItemClick(view: View, position: Int) {
        var bean: BaseMeasurementBean? = null
        try {
            bean = dataList!![position]
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        if (bean == null) {
            return
        }
        LogUtil.d("gotoVideo", "clickItem o")
        if (bean is MeasurementBean) {
            // The handler continues only when BtnClickUtil.isFastClick returns true for this view.
            if (!BtnClickUtil.isFastClick(mActivity, view)) {
                return
            }
            LogUtil.d("gotoVideo", "o")
            ARouter.getInstance().build("/qmyx/measurement/video/Activity").withParcelable("measurementBean", bean)
                .withString("categoryId", if (categoryId == null) "-1" else categoryId).navigation()
            // After navigating, a click statistics event records the author's userId and the
            // dynamicType.
            var jsonObject = JSONObject()
            jsonObject.put("eventName", "测评内容")
            jsonObject.put("userId", bean.userId)
            jsonObject.put("type", bean.dynamicType)
            StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "model_main_page", "main_recommend",jsonObject)
        } else if (bean is MeaProductBean) {
            if (!BtnClickUtil.isFastClick(mActivity, view)) {
                return
            }
            LogUtil.d("gotoVideo", "o:${bean.id}")
            // With selectedIndex 0, or a missing dynamicId, the tap always opens the same-goods
            // screen using the product id and shelvesId.
            if (selectedIndex > 0 && !bean.dynamicId.isNullOrEmpty()) {
                ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                    .withString("categoryId", if (categoryId == null) "-1" else categoryId)
                    .withString("id", bean.dynamicId).navigation()
            } else {
                ARouter.getInstance().build("/qmyx/measurement/sameGoodsVideo/Activity").withString("id", bean.id?.toString())
                    .withString("shelvesId", bean.shelvesId).navigation()
            }
        } else if (bean is MeaLiveBean) {
            // The compare adds one because currentPlayPosition holds a wrapper position. If
            // another card holds the player, it is reset to this stream's FLV URL.
            if (currentPlayPosition != position.plus(1)) {
                videoView?.release()
                videoView?.setUrl(bean.pullUrlFlv)
            }
            // Registers the player as "liveVideo" so the live screen can use it; restorePlayback
            // takes it back later.
            VideoViewManager.instance().add(videoView, "liveVideo")
            isPlayLive = true
            ARouter.getInstance().build("/qmyx/live/video/Activity").withParcelable("measurementBean", bean)
                .navigation()
        }  else if (bean is MeaVideoBannerBean) {
            // Banners without a videoNum open their advert target, if any. Otherwise a mini
            // program is launched with videoNum as a query parameter.
            if (TextUtils.isEmpty(bean.videoNum)||bean.videoNum== ""){
                if (bean.advertHomePageRelationResponse!=null) BaseJumpUtil.openUrl(mActivity, view,
                    bean.advertHomePageRelationResponse
                )
            }else{
                ShareUtil.launchMiniProgram(mActivity,
                    ShareUtil.homePagePath+"?videoNum=${bean.videoNum}")
            }
        }
    }


    private fun onItemLongClick(view: View?, position: Int) {
        LogUtil.d("gotoVideo", "clickLongItem o")
        // Only measurement videos open the complaint screen, with request code 1. onActivityResult
        // reloads the list for any result code 10.
        val bean = dataList!![position]
        if (bean is MeasurementBean) {
            val postCard: Postcard = ARouter.getInstance().build("/qmyx/dialogComplaint/activity").withString("type", "1")
            postCard.withString("userId", "${bean.userId}").withString("videoId", "${bean.id}")
               .navigation(mActivity, 1)
        }
    }

    private fun loadMoreData() {
        // When offline, no request is made and only the footer's no-more flag is cleared.
        if (!SysUtil.isNetworkConnected(mActivity)) {
            rootView.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.setNoMore(false)
            return
        }
        lifecycleScope.launch {
            val outLists = VideoListRepository.loadOutMeasurements(mActivity,categoryId,currentPage)
            // Set after the response arrives, which turns on span rebalancing and the near-top
            // full refresh in the scroll handlers.
            isLoading = true
            // An empty page closes the footer and turns load-more off for good, until loadData
            // turns it back on.
            if (outLists.isNullOrEmpty()) {
                rootView.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.refreshComplete(dataList!!.size)
                rootView.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.setLoadMoreEnabled(false)
                adapter?.notifyItemInserted(dataList!!.size)
            }else{
                // New items go into both dataList and the adapter, keeping click and auto-play
                // indexes in step. The page then advances.
                dataList?.addAll(outLists)
                adapter?.addAll2(outLists.toList())
                rootView.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.setNoMore(false)
                currentPage++
            }
        }
    }



    /**
     * Appends the page, then splices in newDataList: entry i goes to slot i+1, or to the end when
     * the list is shorter. Entries already present, judged by equals, are skipped. For example,
     * [A,B,C,D] with [X,Y] becomes [A,X,Y,B,C,D]; an empty list with [X,Y] becomes [X,Y].
     */
    private fun appendData(sensorsData: List<BaseMeasurementBean>) {
        dataList?.addAll(sensorsData)
        if (!newDataList.isNullOrEmpty()) {
            for (i in 0 until newDataList!!.size) {
                if (dataList.isNullOrEmpty()) {
                    if (dataList!!.contains(newDataList!![i])) {
                        continue
                    }
                    dataList?.add(newDataList!![i])
                } else if (dataList!!.size < i + 1) {
                    if (dataList!!.contains(newDataList!![i])) {
                        continue
                    }
                    dataList?.add(newDataList!![i])
                } else {
                    if (dataList!!.contains(newDataList!![i])) {
                        continue
                    }
                    dataList?.add(i+1, newDataList!![i])
                }
            }
        }
        // The adapter receives the whole merged list rather than only the new rows.
        adapter?.replaceAll(dataList)
        // The one-pixel scroll fires onScrolled, which runs the scroll bookkeeping on the rebuilt
        // view.
        if (isDestroyed) rootView.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.scrollBy(0,1)
        // The list is shown only when this page brought items. An empty page shows the empty view
        // even if newDataList added entries.
        if (sensorsData.isNotEmpty() && dataList!!.isNotEmpty()) {
            notDataView?.visibility = View.GONE
            prent_list_view?.visibility = View.VISIBLE
            mea_recyclerview?.visibility =
                View.VISIBLE
        } else {
            notDataView?.visibility = View.VISIBLE
            prent_list_view?.visibility = View.GONE
            mea_recyclerview?.visibility = View.GONE
        }
    }

    /**
     * Builds a new player with a list controller, rotation disabled, fill scaling, a black
     * background and the Ijk-based factory.
     */
    private fun initVideoView() {
        videoView = VideoView(mActivity)
        videoView?.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {

            }

            override fun onPlayStateChanged(n: Int) {
                LogUtil.d("==onPlayStateChanged playState:$n")
                // On idle, the playing position moves into playState and is cleared, so startPlay
                // will not treat the same card as already playing.
                if (n == BaseVideoView.STATE_IDLE) {
                    playState = currentPlayPosition
                    currentPlayPosition = -1
                }
            }
        })
        controller = MeasureListController(requireActivity())
        controller?.setEnableOrientation(false)
        videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT)
        videoView?.setPlayerBackgroundColor(Color.BLACK)
        videoView?.setPlayerFactory(VideoPlayerFactory())
        videoView?.setVideoController(controller)
    }

    class VideoPlayerFactory : PlayerFactory<CustomIjkPlayer>() {
        /**
         * Makes the shared VideoView play through CustomIjkPlayer instances.
         */
        override fun createPlayer(context: Context): CustomIjkPlayer? {
            return CustomIjkPlayer(context)
        }
    }

    private fun releaseVideo() {
        // Stops playback, leaves fullscreen, forces portrait, detaches the player and clears the
        // playing position. onDestroyView calls this.
        videoView?.release()
        if (videoView!!.isFullScreen) {
            videoView?.stopFullScreen()
        }
        if (requireActivity().requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        VideoPlayerManager.removeViewFromParent(videoView)
        currentPlayPosition = -1
    }

    /**
     * Receives the running scroll offset on every scroll event, including the zero sent by
     * scrollToTop.
     */
    var scrollCallback:IntCallback?=null

    /**
     * The older home page (MainFragment) tells each list page this before it expands its app bar to the top: the
     * list goes back to its first row.
     */
    fun onPageIdle() {
        view?.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.scrollToPosition(0)
    }

    private fun handleScroll(recyclerView: RecyclerView?, dy: Int) {
        // For example, scrolling down 120 px and back up 120 px sums to 0, which shows
        // prent_list_view again.
        scrollDistance += dy
        scrollCallback?.onResult(scrollDistance)
        if (scrollDistance <= 0){
            prent_list_view?.visibility= View.VISIBLE
        } else{
            prent_list_view?.visibility= View.GONE
        }
        if (recyclerView!= null && recyclerView.layoutManager is StaggeredGridLayoutManager) {
             val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
             val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(null)
             if (adapter != null && firstVisibleItemPosition.isNotEmpty()) {
                 // A first visible position of 0 or 1 on any span counts as near the top. The
                 // refresh is posted, so it runs after the current scroll pass.
                 if (firstVisibleItemPosition[0] <= 1 && isLoading) {
                    recyclerView.post {
                       adapter?.notifyDataSetChanged() // 只有在加载完全并且滚动到接近列表顶部时才刷新
                       isLoading = false
                    }
                }
             }
         }
    }

    // Empty suspension point guarded by the fragment's monitor.
    @Synchronized
    private suspend fun awaitLock() {
    }

    /**
     * Expects autoPlayVisibleItem to have set currentBean and playerContainer first. The same
     * position only resumes a paused player; a new position rebuilds the player for the new card.
     */
    protected fun startPlay(position: Int) {
        LogUtil.d("==startPlay ${position} ${currentPlayPosition}")
        if (currentPlayPosition == position) {
            if (videoView!!.currentPlayState == BaseVideoView.STATE_PAUSED && !videoView!!.isPlaying) {
                videoView?.resume()
            }
            return
        }
        videoView?.release()
        VideoPlayerManager.removeViewFromParent(videoView)
        val proxyUrl: String
        if (currentBean is MeasurementBean){
            // Measurement videos are played through the caching proxy, and the prepare view sets
            // the controller's minimum height.
            val proxy = ProxyVideoCacheManager.getProxy(mActivity)
            proxyUrl = proxy.getProxyUrl((currentBean as MeasurementBean).video)
            controller?.setMinimumHeight(prepareView!!.measuredHeight)
            controller?.addControlComponent(prepareView, true)
        }else{
            controller?.addControlComponent(liveView, true)
            // Any bean that is not a MeasurementBean is cast to MeaLiveBean and played from its
            // FLV URL, with the live overlay.
            proxyUrl = (currentBean as MeaLiveBean).pullUrlFlv
        }
        LogUtil.d("==proxyUrl:${proxyUrl}")
        videoView?.setUrl(proxyUrl)
        playerContainer?.addView(videoView, 0)

        videoView?.start()
        if (!proxyUrl.contains("rtmp://")){
            videoView?.setLooping(true)
        }else{
            videoView?.setLooping(false)
        }
        // Inline playback always starts muted, and the position is recorded so the same card is
        // not restarted.
        videoView?.setMute(true)
        currentPlayPosition = position
    }

    /**
     * 返回顶部
     */
    fun scrollToTop() {
        // Both the synthetic view reference and a rootView lookup are used, each moved by position
        // and by offset.
        mea_recyclerview?.scrollToPosition(0)
        mea_recyclerview?.scrollTo(0,0)
        rootView?.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.scrollToPosition(0)
        rootView?.findViewById<LRecyclerView>(R.id.mea_recyclerview)?.scrollTo(0,0)
        // Resetting the offset first lets the zero-delta handleScroll calls show prent_list_view
        // and report 0 to scrollCallback.
        scrollDistance = 0
        handleScroll(mea_recyclerview,0)
        handleScroll(rootView?.findViewById<LRecyclerView>(R.id.mea_recyclerview),0)
    }

    /**
     * 刷新列表
     */
    fun refreshList() {
        // Re-arms the one-shot gate so loadData runs, and clears the playing position so auto-play
        // can restart any card.
        hasLoaded= true
        currentPlayPosition = -1

        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for resultCode 10 from any request.
        if (resultCode == 10){
            hasLoaded = true
            loadData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the onEvent subscribers; onDestroy unregisters them.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Marks the view as gone so that becoming visible again rebuilds the player.
        isDestroyed = true
        releaseVideo()
    }


    override fun onPause() {
        super.onPause()
        // Pausing only; onVisible or setUserVisibleHint resume through restorePlayback.
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onVisible() {
        restorePlayback()
    }

    //是否直播返回
    protected fun restorePlayback() {
        // Returning from a live screen that still holds the player: the player is detached there,
        // unregistered, put back at index 0 of the last container and restarted muted.
        if (isPlayLive &&  VideoViewManager.instance().get("liveVideo") != null) {
            VideoPlayerManager.removeViewFromParent(videoView)
            VideoViewManager.instance().remove("liveVideo")
            isPlayLive = false
            videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT)
            playerContainer?.addView(videoView, 0)
            videoView?.setMute(true)
            videoView?.start()
        } else {
            if (!isFragmentVisible) {
                return
            }
            // If the player never went idle, a stopped player resumes, unless nothing was ever
            // chosen; then a card is picked instead.
            if (playState == -1) {
                if (videoView != null && !videoView!!.isPlaying) {
                    if (dataList != null && dataList!!.size > 0 && currentBean == null) {
                        autoPlayVisibleItem(rootView?.findViewById<LRecyclerView>(R.id.mea_recyclerview))
                        return
                    }
                    videoView?.resume()
                }
                return
            }
            if (videoView != null && videoView!!.currentPlayState == BaseVideoView.STATE_PAUSED) {
                videoView?.resume()
                return
            }
            // Otherwise a card is auto-picked only while the main pager shows its first tab; this
            // requires a MainActivity instance.
            val mainActivity = MainActivity.getInstance()
            if ((mainActivity!!.findViewById<View>(R.id.main_virepager) as AHBottomNavigationViewPager).currentItem != 0) {
                return
            }
            autoPlayVisibleItem(rootView?.findViewById<LRecyclerView>(R.id.mea_recyclerview))
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // A destroyed view gets a fresh player before playback is restored; hiding the
            // fragment only pauses.
            if (isDestroyed) initVideoView()
            restorePlayback()
        } else {
            videoView?.pause()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoUserStatusEvent) {
        // Passes user status changes to the adapter.
        adapter?.onVideoUserStatusChanged(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MeaVideo) {
        val currentTimeMillis = System.currentTimeMillis()
        // For example, events at 0 ms and 600 ms: the second is ignored; one at 1200 ms is
        // handled. The first item must be a MeasurementBean for the cast to succeed.
        if (categoryId != "-1" || Math.abs(currentTimeMillis - lastMeaVideoTime) < 1000) {
            return
        }
        lastMeaVideoTime = currentTimeMillis
        if (dataList != null && dataList!!.size > 0) {
            if (categoryId == "-1") {
                ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                    .withParcelable("measurementBean", dataList!![0] as MeasurementBean).navigation()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckLive) {
       // Only runs when the adapter has rows, and only one handling at a time.
       if (!isCheckPlayLive && (adapter?.itemCount ?: 0) > 0) {
            lifecycleScope.launch {
                isCheckPlayLive = true
                awaitLock()
                isCheckPlayLive = false
            }
        }
    }

    /**
     * For example, 6 entries gives true and 5 gives false.
     */
    fun hasEnoughItems() = (dataList?.size ?: 0) > 5

    /**
     * Walks the attached children and starts the first qualifying card, then stops. currentBean is
     * overwritten for each examined card, so without a match it holds the last one examined.
     */
    private fun autoPlayVisibleItem(recyclerView: RecyclerView?) {
        if (recyclerView == null || dataList.isNullOrEmpty()) {
            return
        }
        val count = recyclerView.childCount
        for (i in 0 until count){
            // Child indexes are shifted down by the header count, so shifted indexes below zero
            // return null and are skipped.
            val child = recyclerView.getChildAt(i-wrapperAdapter!!.getHeaderViews().size) ?: continue
            val holder = child.tag as? SuperViewHolder?: continue
            // Converts the wrapper position to a dataList index by removing the header row.
            val index = holder.position - 1
            if (dataList!!.size > index && dataList!![index] is MeasurementBean){
                currentBean = dataList!![index]
                try {
                    val rect = Rect()
                    prepareView = holder.findView(R.id.video)
                    playerContainer = holder.findView(R.id.player_container)
                    val prentView = holder.findView<RelativeLayout>(R.id.prent_view)
                    prentView.getLocalVisibleRect(rect)
                    val height = prentView!!.measuredHeight
                    // A video card qualifies when its visible rect starts at its top and ends
                    // within the last dp_15 of its height, for example between 556 and 600 for a
                    // 600 px card and a 45 px margin. It must also be a "video" entry at wrapper
                    // position above 3.
                    if (rect.top == 0 && rect.bottom <= height && rect.bottom > height - resources.getDimensionPixelOffset(R.dimen.dp_15) && (currentBean as MeasurementBean).dynamicType == "video" && holder.position> 3) {
                        LogUtil.d("==mea resume autoPlayVideo 3")
                        lastPlayTime = System.currentTimeMillis()
                        startPlay(holder.position)
                        return
                    }
                }catch (e: Exception) {
                    e.printStackTrace()
                }
            }else if (dataList!!.size > index && dataList!![index] is MeaLiveBean){
                currentBean = dataList!![index]
                try {
                    val rect = Rect()
                    liveView = holder.findView(R.id.video)
                    playerContainer = holder.findView(R.id.player_container)
                    val prentView = holder.findView<RelativeLayout>(R.id.prent_view)
                    prentView.getLocalVisibleRect(rect)
                    val height = prentView!!.measuredHeight
                    LogUtil.d("==mea resume autoPlayVideo 4-0:")
                    // A live card must be fully visible, top to bottom.
                    if (rect.top == 0 && rect.bottom == height) {
                        lastPlayTime = System.currentTimeMillis()
                        startPlay(holder.position)
                        return
                    }
                }catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
