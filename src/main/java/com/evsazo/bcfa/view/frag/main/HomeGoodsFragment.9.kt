package com.evsazo.bcfa.view.frag.main

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.OnNetChanged
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.video.MeaLiveBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.video.controller.MeasureListController
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.home_content_layout.*
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import qmyx.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.result.ApiResult
import qmyx.profile.VideoPlayerManager
import xyz.doikki.videoplayer.player.VideoView

/**
 *    Tab - Home
 */
class HomeGoodsFragment : CoreKotFragment() {
    var logTag = "HomeGoodsFragment"
    private var goodsList4: MutableList<BaseMallGoodsBean>? = null
    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null
    private var goodsAdapter2: LRecyclerViewAdapter? =
        null
    private var advertBeans: MutableList<AdvertHomePageImageBean?>? = null
    private var bottomBannerAdapter: MallBottomBannerAdapter? = null
    private var gridDecoration: CustomGridItemDecoration? = null
    private var goodsList: List<BaseMallGoodsBean>? = null
    var goodsList2: List<MallGoodsBean> = ArrayList()
    private var staggerLayoutManager: CustomStaggerGridLayoutManager? = null
    var cachedViews: MutableList<View?> = mutableListOf()
    private var hasLoaded = false//已经有数据了
    private var liveBean: MeaLiveBean? = null
    private var videoView: VideoView? = null
    private var measureController: MeasureListController? = null
    private var countDownTimer: CustomCountDownTimer? = null
    var channelIds = arrayListOf(8, 7, 5, 9, 10, 6, 4, 12, 11, 13)
    private var bannerRecyclerAdapter: LRecyclerViewAdapter? = null
    private var categoryId = if (UrlConfig.isEnabled()) "4" else "37"

    override fun loadData() {
        LogUtil.d(logTag, "getData=initData")
        hasLoaded = true
        // Each load starts from new, empty lists, so earlier results are never merged in.
        goodsList = ArrayList()
        goodsList4 = ArrayList()
        advertBeans = ArrayList()
        // launchWhenResumed holds this block until the fragment is resumed. coroutineScope waits
        // for loadHomeGoods and anything it launches, so load-more is only switched off after the
        // goods load has finished.
        lifecycleScope.launchWhenResumed {
            coroutineScope {
                loadHomeGoods()
            }

            setMoreEnabled(false)
        }

    }

    override fun initView(view: View?) {
        // Registration here is paired with unregister in onDestroyView. EventBus throws if the
        // same subscriber registers twice, so a recreated view must always pass through
        // onDestroyView first.
        EventBus.getDefault().register(this)
        initRefresh()
        // CustomLinearLayoutManager禁止滚动
        val bottomLayoutManager = CustomLinearLayoutManager(mContext)
        bottomLayoutManager.setScrollEnabled(false)
        multiply_banner?.layoutManager = bottomLayoutManager
        bottomLayoutManager.orientation = RecyclerView.VERTICAL
        bottomBannerAdapter = MallBottomBannerAdapter(mContext)
        bottomBannerAdapter?.setShowBannerIndicator(false)
        val bottomRAdapter = bottomBannerAdapter?.let { LRecyclerViewAdapter(it) }
        bannerRecyclerAdapter = bottomRAdapter
        multiply_banner?.adapter = bannerRecyclerAdapter

        gridDecoration =  CustomGridItemDecoration(
            0,
            2,
            mContext.resources.getDimensionPixelSize(R.dimen.dp_2),
            mContext.resources.getDimensionPixelSize(R.dimen.dp_4)
        )
        staggerLayoutManager = CustomStaggerGridLayoutManager(
            mContext,
            2,
            StaggeredGridLayoutManager.VERTICAL
        )

        // With GAP_HANDLING_NONE, items are not moved between the two columns to close gaps, so
        // cards stay put while scrolling.
        staggerLayoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        staggerLayoutManager?.isAutoMeasureEnabled = true
        recycler_view?.setPullRefreshEnabled(false)
        // With no item animator, notifyDataSetChanged redraws the grid without change animations.
        recycler_view?.itemAnimator = null
        // The !! cannot fail here because gridDecoration was assigned just above.
        recycler_view?.addItemDecoration(gridDecoration!!)
        recycler_view?.layoutManager = staggerLayoutManager

        likeGoodsAdapter = MallLikeGoodsAdapter(
            mContext,
            "1"
        )
        goodsAdapter2 = LRecyclerViewAdapter(likeGoodsAdapter)

        val width = ScreenUtil.getScreenWidth(mContext)

        //使用的是自定义的可指定maxwidth的imageview
        home_top_head?.setImageMaxWidth(R.drawable.home_bg_cover2, width)
        home_top_head2?.setImageMaxWidth(R.drawable.home_bg_cover2, width)

        recycler_view?.adapter = goodsAdapter2

        val footerView = LoadingFooter(mContext)
        footerView.setLoadingHint("加载中...")
        footerView.setHintTextColor(R.color.color_99)
        footerView.setNoMoreHint("已到底部")
        footerView.setNoNetWorkHint("加载失败")
        recycler_view?.setLoadMoreFooter(footerView, true)

        initVideoPlayer()
        clearPlayer()

    }

    private fun initRefresh() {
        smartRefresh?.setNestedScrollingEnabled(true)
        smartRefresh?.setEnableNestedScroll(true)
        // 禁止正常下拉刷新
        val apLayout = main_appbar_layout
        // This cast throws unless main_appbar_layout exists and sits directly in a
        // CoordinatorLayout, which is what gives it an AppBarLayout.Behavior.
        val layoutParams = apLayout?.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as AppBarLayout.Behavior?
        behavior!!.setDragCallback(DragEnabledCallback())


    }


    /**
     * 直播设置
     */
    protected fun playLive() {
        // The previous stream is released before the player takes a new URL and is re-added to the
        // layout.
        videoView?.release()
        VideoPlayerManager.setCurrentPlayer(videoView)
        measureController?.addControlComponent(
            video_live_view,
            true
        )

        val proxyUrl = liveBean?.pullUrlFlv
        videoView?.setUrl(proxyUrl)
        // Index 0 puts the video under the other children of live_video_view.
        live_video_view?.addView(videoView, 0)


        videoView?.setMute(true)
        videoView?.start()
        videoView?.setMute(true)//静音
        LogUtil.d(logTag, "loadLive startPlay proxyUrl = $proxyUrl")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.d("##onDestroyView")
        // The timer is cancelled and dropped so it cannot tick after the view is gone.
        countDownTimer?.cancel()
        countDownTimer = null
        cancelCountDown(null)
        EventBus.getDefault().unregister(this)
    }


      @Subscribe(threadMode = ThreadMode.MAIN)
      fun onEvent(event: OnNetChanged) {
        if (event.isConnected) {
            // Only a reconnect triggers a reload. Losing the network leaves the current page as it
            // is.
            loadData()
        }
      }


      @Subscribe(threadMode = ThreadMode.MAIN)
      fun onMessageEvent(messageEvent: ApiResult<FocusBean?>) {
        LogUtil.getInstance().d(logTag, "care onMessageEvent:" + messageEvent.code)
        // Codes 8, 7 and 6 each reload the page. Every other code is only logged.
        when (messageEvent.code) {
            8 -> {
                loadData()
            }
            7 -> {
                loadData()
            }
            6 -> {
                loadData()
            }
        }
      }


    override fun onResume() {
        super.onResume()
        restartLiveVideo()
        startBannerTimer()
        if (!skipResumeRefresh) refreshOrderBanner()

        // The inner launch starts only after loadHomeGoods returns, so the adapter is refreshed
        // with the data that call loaded.
        lifecycleScope.launch {
            loadHomeGoods()
            launch {
                goodsAdapter2?.notifyDataSetChanged()
            }
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This callback can run before the view exists. The null check keeps the player and banner
        // untouched until then.
        if (isVisibleToUser && recycler_view != null) {
            restartLiveVideo()
            refreshOrderBanner()
        }
    }

}
