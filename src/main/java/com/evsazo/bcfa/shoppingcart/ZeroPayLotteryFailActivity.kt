/*
 * Shows a page after a zero-price lottery order fails. It has a three-column grid of points goods,
 * a countdown to a deadline three days ahead, and a paged two-column goods list under a collapsing
 * app bar. initView builds both lists, loads the header images and starts a one-second Timer.
 * addListener wires clicks, the app bar offset, load-more and item clicks. initData fires the
 * first request for each list. goodsList, page and loading are shared by the loaders and the click
 * handler, and goodsList must mirror what mallLikeAdapter shows so click positions map to goods.
 */
package com.evsazo.bcfa.shoppingcart

import android.graphics.Color
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.active.ZeroBuyFailScoreAdapter
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_zero_pay_lottery_fail.*
import qmyx.callbacks.MallGoodsCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qmyx.mall.MallRepository
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/qmyx/order/payZero/lotteryFail/Activity")
class ZeroPayLotteryFailActivity: BaseActivity() {

    /**
     * Assigned from the "orderId" intent extra by the ARouter syringe; stays "" when no extra is
     * given.
     */
    @JvmField
    @Autowired(name = "orderId")
    var orderId = ""

    /**
     * Category ids passed to MallRepository.loadSubjectGoodsList: rushCategoryId fills the points
     * grid with page 1 only, and categoryId feeds the paged list.
     */
    private var rushCategoryId = "28"
    private var categoryId = "138"

    /**
     * 分页
     */
    private var page = 1
    // 积分商品适配器
    private val scoreAdapter by lazy { ZeroBuyFailScoreAdapter(this) }
    /**
     * Wraps mallLikeAdapter; the positions it reports to the item-click listener are used as
     * indexes into goodsList.
     */
    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    private var mallLikeAdapter: MallLikeGoodsAdapter? = null
    /**
     * Holds the lottery goods in the same order as mallLikeAdapter, so onGoodsItemClick can look
     * goods up by position.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * Set while a first-page request is pending so loadLotteryGoods does not start a second one;
     * cleared only in onFinish.
     */
    private var loading: Boolean = false

    //toolbar动画效果
    private var scrollOffset: Int = 0
    /**
     * Created by startCountdown and cancelled in onDestroy.
     */
    private var countdownTimer: Timer? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_zero_pay_lottery_fail
    }

    override fun addListener() {
        iv_back?.setOnClickListener(this)
        ll_change_more?.setOnClickListener(this)
        goto_redpack?.setOnClickListener(this)

        //AppBarLayout偏移量
        val offsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppBarOffsetChanged(appBarLayout, verticalOffset)
        }
        bt_appbar_layout?.addOnOffsetChangedListener(offsetChangedListener)
        //AppBarLayout滑动行为监听
        val layoutParams = bt_appbar_layout?.layoutParams as CoordinatorLayout.LayoutParams
        // DragEnabledCallback is attached to the app bar's CustomBehavior so the app bar can be
        // dragged in every case.
        val behavior = layoutParams.behavior as CustomBehavior?
        behavior!!.setDragCallback(DragEnabledCallback())
        // Each load-more asks for the page number left by the previous successful load.
        recyclerview?.setOnLoadMoreListener { onLoadMoreGoods() }
        // lRecyclerAdapter is created in initView, so this listener is attached only if initView
        // has already run.
        lRecyclerAdapter?.setOnItemClickListener { view, position ->
            onGoodsItemClick(
                view,
                position
            )
        }
    }

    /**
     * verticalOffset is 0 when expanded and negative while collapsing, so negating it gives the
     * distance scrolled up, e.g. -150 becomes 150; an unchanged value skips restyling.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
        val offset = -i
        if (scrollOffset == offset) {
            return
        }
        scrollOffset = offset;
        updateToolbarStyle()
    }

    /**
     * The two requests are independent and run concurrently; neither waits for the other.
     */
    override fun initData() {
        loadScoreGoods()
        loadLotteryGoods()
    }


    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this@ZeroPayLotteryFailActivity)
        StatusBarUtil.setDarkMode(this@ZeroPayLotteryFailActivity) //字体颜色

        // Three equal columns for the points goods; animations are off.
        val swipeTaskLayoutManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        rv_score.layoutManager = swipeTaskLayoutManager
        rv_score.itemAnimator = null
        rv_score.adapter = scoreAdapter

        val decoration = CustomGridItemDecoration(
            ScreenUtil.dp2px(this@ZeroPayLotteryFailActivity, 0f),
            2,
            resources.getDimensionPixelSize(R.dimen.dp_8),
            resources.getDimensionPixelSize(R.dimen.dp_8)
        )
        // Two columns; GAP_HANDLING_NONE stops the manager from moving items between spans to
        // close gaps.
        layoutManager = CustomStaggerGridLayoutManager(this, 2, RecyclerView.VERTICAL)
            .apply { gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE }
        layoutManager?.isAutoMeasureEnabled = true
        recyclerview?.itemAnimator = null
        // Only load-more at the bottom is used; pull-to-refresh stays off.
        recyclerview?.setPullRefreshEnabled(false)
        recyclerview?.addItemDecoration(decoration)
        recyclerview?.layoutManager = layoutManager
        mallLikeAdapter = MallLikeGoodsAdapter(
            this@ZeroPayLotteryFailActivity, "0"
        )
        lRecyclerAdapter = LRecyclerViewAdapter(mallLikeAdapter)
        recyclerview?.adapter = lRecyclerAdapter
        // Screen width minus the dp_20 dimension, e.g. 1080 px minus 60 px gives 1020 px, passed
        // as the image's maximum width.
        val maxHeight = ScreenUtil.getScreenWidth(this) - resources.getDimensionPixelSize(R.dimen.dp_20)
        iv_rush_buy_fail_redpack?.setImageMaxWidth(R.drawable.ic_zero_pay_lottery_redpack, maxHeight)
        bg_zero_pay_lottery_goods?.setUseDefaultPlaceholder(false)
        bg_zero_pay_lottery_goods?.setImage("https://img.shop.example/app/static/android/bg_zero_pay_lottery_goods.webp")
        iv_bg_zero_pay_lottery?.setUseDefaultPlaceholder(false)
        iv_bg_zero_pay_lottery?.setImage("https://img.shop.example/app/static/android/bg_zero_pay_lottery.webp")
        startCountdown()
    }

    private fun startCountdown() {
        countdownTimer = Timer()
        countdownTimer?.schedule(object : TimerTask() {
            // Fixed once when the task is built: server time plus 3*24*3600*1000 = 259,200,000 ms.
            // Every tick counts down to this same moment.
            var deadline = DateUtils.getServiceSystemTime() + 3 * 24 * 3600 * 1000L
            override fun run() {
                // The coroutine runs in the activity's lifecycleScope, so ticks stop being
                // processed once the lifecycle is destroyed.
                lifecycleScope.launch {
                    var day = deadline - DateUtils.getServiceSystemTime()
                    // Clamped so the display stops at zero instead of showing a negative remainder
                    // after the deadline.
                    if (day < 0L) {
                        day = 0L
                    }
                    val time = DateUtils.getHMSmTime(day)
                    // TimerTask.run executes on the Timer's own thread, so the views are only
                    // written inside Dispatchers.Main.
                    withContext(Dispatchers.Main) {
                        // The formatted time is split on ':' and its first three parts go to the
                        // hour, minute and second views.
                        val strings = time.split(":")
                        tv_hour?.text = strings.get(0)
                        tv_min?.text = strings.get(1)
                        tv_sec?.text = strings.get(2)
                    }
                }
            }

        }, 0, 1000)
    }

    private fun onGoodsItemClick(view: View, position: Int) {
        // goodsList only receives items from List<MallGoodsBean> callbacks, so the cast holds for
        // loaded goods.
        val goods = goodsList!![position]
        BaseJumpUtil.startShopDetail(this@ZeroPayLotteryFailActivity, view, goods as MallGoodsBean)
    }


    override fun onClick(v: View) {
        // Clicks for which BtnClickUtil.isFastClick returns false are dropped before any branch
        // runs.
        if(!BtnClickUtil.isFastClick(this@ZeroPayLotteryFailActivity,v)){
            return
        }
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            //红包
            R.id.goto_redpack -> {
                // Not logged in: checkLogin has already opened the login screen, so navigation is
                // skipped.
                if(!checkLogin()) {
                    return
                }
                ARouter.getInstance().build("/qmyx/welfare/activity").navigation()
            }
            R.id.ll_change_more -> {
                if(!checkLogin()) {
                    return
                }
                // Opens the webview route with the H5 points-shopping page built from UrlConfig's
                // base URL.
                ARouter.getInstance().build("/qmyx/webview/activity")
                    .withString(
                        "url",
                        UrlConfig.getH5PagesUrl()+ "integralCenter/pointShopping.html"
                    )
                    .navigation()
            }
        }
    }

    /**
     * 判断是否登录成功
     */
    private fun checkLogin(): Boolean {
        var logined: Boolean = true
        // A token equal to the empty string counts as logged out. The login screen is opened and
        // false is returned.
        if (UserInfoCache.getToken(this@ZeroPayLotteryFailActivity) == "") {
            BaseJumpUtil.startLogin(this@ZeroPayLotteryFailActivity)
            logined = false
        }
        return logined
    }



    //加载积分专区商品
    private fun loadScoreGoods() {
        goodsList = ArrayList()
        // Only page 1 is requested; the results are appended to scoreAdapter with no paging.
        MallRepository.loadSubjectGoodsList(this, rushCategoryId, 1, object:
            MallGoodsCallback {
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                val tempList: MutableList<MallGoodsBean> = ArrayList();
                tempList.addAll(categorys)
                scoreAdapter.addData(tempList)
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(this@ZeroPayLotteryFailActivity,error)
            }

            override fun onFinish() {

            }
        })
    }

    //加载商品
    private fun loadLotteryGoods() {
        // Returns early while an earlier first-page request has not yet reached onFinish.
        if (loading) {
            return
        }
        loading = true
        // Restarts paging from page 1 with an empty list, so this call always replaces the list's
        // contents.
        page = 1
        goodsList = ArrayList()
        MallRepository.loadSubjectGoodsList(this, categoryId, page, object:
            MallGoodsCallback {
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                goodsList?.clear()
                goodsList?.addAll(categorys)
                mallLikeAdapter?.replaceAll(goodsList)
                // Fewer than 20 items marks the last page: load-more is turned off and page stays
                // at 1. With exactly 20 items, page becomes 2 for the next load-more.
                if (categorys.size < 20) {
                    recyclerview?.setNoMore(true)
                    recyclerview?.setLoadMoreEnabled(false)
                    return
                }
                page++
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(this@ZeroPayLotteryFailActivity, error)
            }

            override fun onFinish() {
                // The only place loading is cleared.
                loading = false
            }

        })
    }

    //加载更多商品
    private fun loadMoreLotteryGoods() {
        // Unlike loadLotteryGoods, this has no loading guard and keeps the existing items.
        MallRepository.loadSubjectGoodsList(this, categoryId, page, object:
            MallGoodsCallback {
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                // page advances on each successful load-more, and the same items are appended to
                // goodsList and the adapter so click positions stay aligned.
                page++
                goodsList?.addAll(categorys)
                // Same 20-item threshold as the first page: a short page ends paging.
                if(categorys.size >= 20){
                    recyclerview?.setNoMore(false)
                }else{
                    recyclerview?.setNoMore(true)
                    recyclerview?.setLoadMoreEnabled(false)
                }
                mallLikeAdapter!!.addAll2(categorys)
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(this@ZeroPayLotteryFailActivity, error)
            }

            override fun onFinish() {

            }

        })
    }

    private fun onLoadMoreGoods() {
        loadMoreLotteryGoods()
    }

    /**
     * 更新Toolbar的样式
     */
    private fun updateToolbarStyle() {
        //滑动超过100，切换toolbar背景样式
        val totalDistance = ScreenUtil.dp2px(this, 100f)
        // 100 dp converted to pixels, e.g. 300 px at 3x density. An offset at or past it gives the
        // white toolbar, black arrow and visible title.
        if (scrollOffset >= totalDistance) {
            //显示标题
            if (tv_title.getVisibility() != View.VISIBLE) {
                tv_title?.visible()
                //更新toolbar的返回按钮icon样式
                iv_back?.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
                //更新toolbar的背景
                toolbar?.setBackgroundColor(Color.WHITE)
            }
        } else {
            //隐藏标题
            if (tv_title.getVisibility() != View.GONE) {
                tv_title?.gone()
                //更新toolbar返回按钮icon样式
                iv_back?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
                //更新toolbar的背景
                toolbar?.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * 检测AppBarLayout是否允许拖拽滑动
     */
    class DragEnabledCallback : AppBarLayout.Behavior.DragCallback() {
        /**
         * Returns true for every app bar state, so dragging is never blocked.
         */
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }

    override fun onDestroy() {
        // Cancels the countdown Timer so it schedules no further ticks after the activity is
        // destroyed.
        countdownTimer?.cancel()
        super.onDestroy()
    }

}
