package com.evsazo.bcfa.view.frag.main

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.MainActivity
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.event.StartRedPackTask
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.video.MeaLiveBean
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.video.controller.MeasureListController
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.bean.OrderBean
import com.soltalia.loginmodule.bean.ShareOrderBean
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import qmyx.eventbus.EventBus

class HomeGoodsFragment : CoreKotFragment() {


    private var goodsAdapter2: LRecyclerViewAdapter? = null
    private var bannerList : MutableList<BaseHomeBanner> = mutableListOf()
    private var totPages = 0
    private var orderBean:OrderBean? = null
    private var shareOrders: MutableList<ShareOrderBean>? = mutableListOf()
    /**
     * One timer per share-order id, so several share orders can count down at the same time.
     */
    private var countDownTimers = mutableMapOf<Int, CustomCountDownTimer>()
    private var countDownTimer: CustomCountDownTimer? = null
    private var isSpecialMember = false
    private var cachedViews: MutableList<View> = mutableListOf()
    private var goodsList: List<BaseMallGoodsBean>? = null
    private var goodsList2: List<BaseMallGoodsBean>? = null
    private var measureListController: MeasureListController? = null
    private var stateFlag: Boolean? = null
    private var hasLoaded = false
    private var layoutManager: CustomStaggerGridLayoutManager? = null
    private var liveBean: MeaLiveBean? = null
    private var isPaused = false
    private var isInitialized = false
    private var itemDecoration: CustomGridItemDecoration? = null
    private var isRefreshing = false




    private fun startOrderCountDown(tvDay: TextView?, tvHour: TextView?, tvMin: TextView?, tvSec: TextView?, bean: OrderBean) {

        // No timer starts unless the difference is positive. That difference is also the timer's
        // total duration in milliseconds.
        if (DateUtils.getHmTime(24) - bean.createTime > 0) {
            // Only one order timer exists. Cancelling the old one first stops two timers from
            // writing into the same text views and both clearing the order.
            if(countDownTimer != null){
                countDownTimer?.cancel()
                countDownTimer = null
            }
            countDownTimer = CustomCountDownTimer(DateUtils.getHmTime(24) - bean.createTime, 1000)
            countDownTimer?.setListener(object :CustomCountDownTimer.Listener{
                // The coroutine runs in lifecycleScope, so the refetch is cancelled if the
                // fragment's lifecycle is destroyed first.
                override fun onFinish() {
                    countDownTimer = null
                    setOrderBean(null)
                    invokeResetTimer()
                    lifecycleScope.launch {
                        FetchGoodsData4Coroutine.fetch(this@HomeGoodsFragment)
                    }
                }

                override fun onTick(p0: Long) {

                    // Each tick checks the wall clock again instead of the timer's remaining time,
                    // so the countdown can end before onFinish. This path refetches with
                    // FetchGoodsData3Coroutine, while onFinish uses FetchGoodsData4Coroutine.
                    if (DateUtils.getHmTime(24) - System.currentTimeMillis() <= 0) {
                        countDownTimer = null
                        setOrderBean(null)
                        invokeResetTimer()
                        lifecycleScope.launch {
                            FetchGoodsData3Coroutine.fetch(this@HomeGoodsFragment)
                        }
                    } else {
                        // The four indexes assume getDHMSTime returns at least four
                        // colon-separated fields; with fewer, the split list is too short and
                        // indexing throws IndexOutOfBoundsException.
                        val dhms = DateUtils.getDHMSTime(DateUtils.getHmTime(24) - System.currentTimeMillis())
                        val dhmsList = dhms.split(":")
                        tvDay?.text = dhmsList[0]
                        tvHour?.text = dhmsList[1]
                        tvMin?.text = dhmsList[2]
                        tvSec?.text = dhmsList[3]
                    }
                }

            })

            countDownTimer?.start()
        }
    }

    /**
     * 倒计时分享库存
     */
    private fun startShareOrderCountDown(tvDay: TextView?, tvHour: TextView?, tvMin: TextView?, tvSec: TextView?, bean: ShareOrderBean) {

        // If endTime has already passed, no timer is created and the views keep whatever text they
        // had.
        if(bean.endTime - System.currentTimeMillis() > 0) {
            // Share timers are keyed by bean.id. Restarting the same id cancels its old timer
            // first. Two beans with the same id share one slot, so the later one cancels the
            // earlier.
            var countDownTimer = countDownTimers[bean.id]
            countDownTimer?.cancel()
            countDownTimer = CustomCountDownTimer(bean.endTime - System.currentTimeMillis(), 1000)
            countDownTimers[bean.id] = countDownTimer
            countDownTimer.setListener(ShareCountdownListener(bean, this,tvDay, tvHour, tvMin, tvSec))
            countDownTimer.start()
        }

    }

    /**
     * A null id cancels and removes every share timer. An id that has no entry does nothing.
     */
    private fun cancelCountDown(id: Int?) {
        if(id == null) {
            // iterate over a copy, the map is modified inside the loop
            val countDownKeys = countDownTimers.keys.toList()
            for (countDownKey in countDownKeys) {
                val countDownTimer = countDownTimers.remove(countDownKey)
                countDownTimer?.cancel()
            }
        }else{
            val countDownTimer = countDownTimers.remove(id)
            countDownTimer?.cancel()
        }
    }


    private fun initChannelViews() {
        cachedViews.clear()
        // Each lookup throws if the fragment has no view or a channel id is missing. The order of
        // adds sets the index: iv_channel_cat_1 is 0 and iv_channel_cat_10 is 9.
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_1)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_2)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_3)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_4)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_5)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_6)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_7)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_8)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_9)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_10)!!)
        // Each iteration captures its own j, so every listener passes its own position to
        // openChannel.
        for (j in cachedViews.indices){
            cachedViews[j].setOnClickListener { openChannel(j, it) }
        }

    }

    companion object{


        /**
         * When the fragment has no view, both lookups return null and nothing happens.
         */
        private fun scrollListToTop(fragment: HomeGoodsFragment) {
            val recyclerView = fragment.view?.findViewById<LRecyclerView>(R.id.recycler_view)
            recyclerView?.scrollToPosition(0)
            val newerRecyclerView = fragment.view?.findViewById<LRecyclerView>(R.id.recycler_view)
            newerRecyclerView?.visibility = View.VISIBLE
        }
    }

    /**
     * This only ever sets the flag to true, when there are no share orders and no order. Nothing
     * here resets it to false.
     */
    private fun checkOrderRefresh() {
        if(shareOrders.isNullOrEmpty() && orderBean == null){
            isSpecialMember = true
        }
    }

    override fun initData() {

        view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)?.setOnRefreshListener { refreshLayout ->
            onRefresh(refreshLayout)
        }
        // The refresh listener is registered, but the layout is disabled right after, so
        // pull-to-refresh does nothing until it is enabled again.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)?.isEnabled = false
        val currentHeight1 = this.resources.getDimensionPixelSize(R.dimen.dp_240)
        val mainAppbarLayout = view?.findViewById<CustomAppbarLayout>(R.id.main_appbar_layout)
        mainAppbarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            onAppBarOffsetChanged(appBarLayout, offset)
        })
        view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setOnLoadMoreListener {
            onLoadMore()
        }
        view?.findViewById<LRecyclerView>(R.id.newer_recycler_view)?.setOnLoadMoreListener {
            onLoadMoreNewer()
        }
        view?.findViewById<LRecyclerView>(R.id.recycler_view)?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This is set on every scroll state change, including a return to idle.
                isPaused = true
                // The red-pack event is posted only when a drag starts and the host is
                // MainActivity. Flings and programmatic scrolls alone do not post it.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){

                    val hostActivity = getHostActivity()
                    if (hostActivity is MainActivity) {
                        EventBus.getDefault().post(StartRedPackTask())
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Both lists add their signed dy to one shared counter, so scrolling up lowers it.
                // For example, +300 and then -120 leaves 180.
                totPages += dy
                invokeRefreshGoods()
            }
        })
        view?.findViewById<LRecyclerView>(R.id.newer_recycler_view)?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                isPaused = true
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    val hostActivity = getHostActivity()
                    if (hostActivity is MainActivity) {
                        EventBus.getDefault().post(StartRedPackTask())
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totPages += dy
                invokeRefreshGoods()
            }
        })

        // This throws NullPointerException if goodsAdapter2 has not been assigned before initData
        // runs.
        goodsAdapter2!!.setOnItemClickListener { view, position ->
            onItemClick(view, position)
        }

        view?.findViewById<RelativeLayout>(R.id.team_view)?.setOnClickListener {
            openTeamList(it)
        }
        view?.findViewById<CustomImageView>(R.id.new_test_icon)?.setImage(R.drawable.icon_home_banner2)
        view?.findViewById<LinearLayout>(R.id.new_test_view)?.setOnClickListener {
            onNewTestClick(it)
        }
        view?.findViewById<LinearLayout>(R.id.new_test_view)?.visible()

        view?.findViewById<CustomImageView>(R.id.sign_in_icon)?.setImage(R.drawable.icon_home_banner3)
        view?.findViewById<LinearLayout>(R.id.sign_in_view)?.setOnClickListener {
            onSignInClick(it)
        }
        view?.findViewById<LinearLayout>(R.id.sign_in_view)?.visible()

        view?.findViewById<CustomImageView>(R.id.huati_icon)?.setImage(R.drawable.ic_home_shopping_dapai)
        view?.findViewById<LinearLayout>(R.id.huati_view)?.setOnClickListener {
            onHuatiClick(it)
        }
        view?.findViewById<LinearLayout>(R.id.huati_view)?.visible()

        view?.findViewById<CustomImageView>(R.id.talent_icon)?.setImage(R.drawable.ic_home_shopping_fruite)
        view?.findViewById<LinearLayout>(R.id.talent_view)?.setOnClickListener {
            navigateToAirActivity(it)
        }
        // The click listener is attached, but the view is hidden, so this handler cannot be
        // reached until the view is made visible.
        view?.findViewById<LinearLayout>(R.id.talent_view)?.gone()



        view?.findViewById<CustomImageView>(R.id.dapai_icon)?.setImage(R.drawable.icon_home_banner1)
        view?.findViewById<LinearLayout>(R.id.dapai_view)?.setOnClickListener {
            onActivityMemberClick(it)
        }
        view?.findViewById<LinearLayout>(R.id.dapai_view)?.visible()
        view?.findViewById<CustomImageView>(R.id.go_top)?.setOnClickListener { onGoTopClick(it) }
        view?.findViewById<LinearLayout>(R.id.live_view)?.setOnClickListener { onLiveClick(it) }
        view?.findViewById<LinearLayout>(R.id.search_view)?.setOnClickListener { onSearchClick(it) }
        view?.findViewById<HorizontalScrollView>(R.id.scroll_view)?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onLayoutChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
        }

        loadSearchKeywords()
    }


}
