/*
 * Shows a wallet balance, a live countdown to the next midnight and a two-column staggered grid of
 * goods from one fixed subject category. initData starts a one-second timer, fetches the balance
 * once and loads the first goods page. Later pages come from the list's load-more listener.
 * goodsList and page are shared by refreshGoods, loadGoodsPage and the item-click handler, and
 * goodsList is kept in step with the adapter so that a clicked position finds its bean. onDestroy
 * cancels the timer.
 */
package com.evsazo.bcfa.active

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_rushbuy_walletgoods.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.api.ApiEndpoints
import qmyx.callbacks.MallGoodsCallback
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSONObject
import qmyx.mall.MallRepository
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/qmyx/rushbuy/wallet/activity")
class RushBuyWalletGoodsActivity : BaseActivity() {
    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    private var mallLikeGoodsAdapter: MallLikeGoodsAdapter? = null
    /**
     * Holds the same beans as the adapter, in the same order, because the click listener indexes
     * this list with adapter positions.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var staggeredLayoutManager: StaggeredGridLayoutManager? = null
    private var timer: Timer? = null
    /**
     * Blocks only overlapping refreshGoods calls; it is cleared in that request's onFinish.
     */
    private var loading = false
    /**
     * The next page number to request, raised only after a successful load.
     */
    private var page = 1
    private val categoryId = "231"

    override fun getLayoutView(): Int {
        return R.layout.activity_rushbuy_walletgoods
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)
        // Sets up the two-span decoration with zero edge padding and dp_8 gaps in both directions.
        val itemDecoration = CustomGridItemDecoration(
            ScreenUtil.dp2px(this, 0f),
            2, resources.getDimensionPixelSize(R.dimen.dp_8),
            resources.getDimensionPixelSize(
                R.dimen.dp_8
            )
        )
        staggeredLayoutManager = CustomStaggerGridLayoutManager(
            this,
            2, StaggeredGridLayoutManager.VERTICAL
        ).apply {
            // 0 is StaggeredGridLayoutManager.GAP_HANDLING_NONE, so items are not moved between
            // spans to fill gaps.
            gapStrategy = 0
        }
        staggeredLayoutManager?.run {
            isAutoMeasureEnabled = true
        }
        // Pull-to-refresh is off, so goods can only be reset by calling refreshGoods.
        recyclerview?.setPullRefreshEnabled(false)
        recyclerview?.setItemAnimator(null)
        recyclerview?.addItemDecoration(itemDecoration)
        recyclerview?.setLayoutManager(staggeredLayoutManager)
        mallLikeGoodsAdapter = MallLikeGoodsAdapter(this, "0")
        lRecyclerAdapter = LRecyclerViewAdapter(mallLikeGoodsAdapter)
        recyclerview?.adapter = lRecyclerAdapter
        val screenWidth: Int = ScreenUtil.getScreenWidth(this)
        iv_top_bg?.setUseDefaultPlaceholder(false)
        iv_top_bg?.setImageMaxWidth("https://img.app.example/app/static/android/bg_rush_buy_score_top.webp",screenWidth)
        iv_toolbar?.setUseDefaultPlaceholder(false)
        iv_toolbar?.setImageMaxWidth("https://img.app.example/app/static/android/bg_rush_buy_score_top.webp",screenWidth)
    }

    override fun initData() {
        startCountdown()
        loadWalletBalance()
        refreshGoods()
    }

    private fun loadWalletBalance(){
        val apiClient = HttpApiClient.getInstance(this)
        apiClient.getWithoutParams(
            ApiEndpoints.walletApi,
            object : Callback {
                override fun onSuccess(userOb: JSONObject) {
                    // The balance is shown as the returned string, except that a bare "0" is shown
                    // as "0.00".
                    var amount = userOb.getString("money")
                    if(amount == "0"){
                        amount = "0.00"
                    }
                    tv_amount.text = amount
                }

                // On failure or finish nothing changes, and tv_amount keeps the text it already
                // had.
                override fun onFail(error: String) {

                }

                override fun onFinish() {
                }
            }
        )
    }

    private fun refreshGoods(){
        if (loading) return
        loading = true
        // Resets paging and the backing list before the request, so a refresh always starts from
        // page 1.
        page = 1
        goodsList = ArrayList()
        MallRepository.loadSubjectGoodsList(
            this,
            categoryId,
            page, object : MallGoodsCallback {
                override fun onGoodsLoaded(mallGoodsBeans1: List<MallGoodsBean>) {
                    for (i in mallGoodsBeans1.indices) {
                        val mallGoodsBean = mallGoodsBeans1[i]
                        // Every loaded bean gets viewType 20 before it reaches the adapter, so
                        // MallLikeGoodsAdapter renders it as this item type.
                        mallGoodsBean.viewType = 20
                    }
                    goodsList?.clear()
                    goodsList?.addAll(mallGoodsBeans1)
                    mallLikeGoodsAdapter?.replaceAll(goodsList)
                    // A batch smaller than 20 is taken as the last page. For example, 20 items
                    // move page to 2 and keep load-more on, while 12 items turn load-more off and
                    // leave page at 1.
                    if (mallGoodsBeans1.size < 20) {
                        recyclerview?.setNoMore(true)
                        recyclerview?.setLoadMoreEnabled(false)
                    } else {
                        page++
                    }
                }

                override fun onError(error: String) {
                    TCToastUtils.showToast(
                        this@RushBuyWalletGoodsActivity,
                        error
                    )
                }

                override fun onFinish() {
                    loading = false
                }
            })
    }

    private fun loadGoodsPage() {
        MallRepository.loadSubjectGoodsList(
            this,
            categoryId,
            page, object : MallGoodsCallback {
                // Appends to the backing list first and then to the adapter, so goodsList and the
                // adapter keep the same order.
                override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                    for (i in categorys.indices) {
                        val mallGoodsBean = categorys[i]
                        mallGoodsBean.viewType = 20
                    }
                    page++
                    goodsList?.addAll(categorys)
                    // A full batch of 20 or more keeps load-more active, and anything shorter
                    // marks the end and disables it.
                    if (categorys.size >= 20) {
                        recyclerview?.setNoMore(false)
                    } else {
                        recyclerview?.setNoMore(true)
                        recyclerview?.setLoadMoreEnabled(false)
                    }
                    mallLikeGoodsAdapter!!.addAll2(categorys)
                }

                override fun onError(error: String) {
                    TCToastUtils.showToast(
                        this@RushBuyWalletGoodsActivity,
                        error
                    )
                }

                override fun onFinish() {}
            })
    }

    // Updates the countdown to midnight every second
    private fun startCountdown(){
        // The task runs first after no delay and then every 1000 ms. Each run starts a coroutine
        // in lifecycleScope, so ticks stop once the activity is destroyed.
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch {
                    val time = withContext(Dispatchers.IO) {
                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DAY_OF_YEAR, 0)
                        // A lenient Calendar turns hour 24 into 00:00 of the next day, so with the
                        // lines below this gives the start of tomorrow. For example, at 22:30:15
                        // the remaining time is 1:29:45.
                        cal.set(Calendar.HOUR_OF_DAY, 24)
                        cal.set(Calendar.MINUTE, 0)
                        cal.set(Calendar.SECOND, 0)
                        cal.set(Calendar.MILLISECOND, 0)
                        // The remaining milliseconds are measured against
                        // DateUtils.getServiceSystemTime(), not against the device clock used to
                        // build cal.
                        DateUtils.getHMSmTime(
                            cal.timeInMillis
                                    - DateUtils.getServiceSystemTime()
                        )
                    }
                    withContext(Dispatchers.Main) {
                        // The indexes below need getHMSmTime to return at least three
                        // colon-separated parts, in the order hour, minute, second.
                        val hmsArray = time.split(":")
                        tv_hour.text = hmsArray[0]
                        tv_min.text = hmsArray[1]
                        tv_sec.text = hmsArray[2]
                    }
                }
            }
        }, 0, 1000)
    }


    override fun addListener() {
        iv_back?.setOnClickListener(this)
        v_goto_wallet?.setOnClickListener(this)
        val headerLayoutParams = bt_appbar_layout?.layoutParams
        // This cast requires the app bar's layout params to carry a CustomBehavior. If it does
        // not, the cast throws as soon as the listeners are added.
        val behavior =
            (headerLayoutParams as CoordinatorLayout.LayoutParams).behavior as CustomBehavior
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            // Always returning true allows the app bar to be dragged even when a drag starts on
            // the app bar itself.
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
        recyclerview?.setOnLoadMoreListener { loadGoodsPage() }
        lRecyclerAdapter?.setOnItemClickListener { view: View, position: Int ->
            val bean = goodsList!![position]
            val mallGoodsBean = bean as MallGoodsBean
            BaseJumpUtil.startShopDetail(
                this@RushBuyWalletGoodsActivity,
                view, mallGoodsBean
            )
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_back ->{
                finish()
            }
            R.id.v_goto_wallet ->{
                // Opens the ARouter route "/qmyx/bargain/activity" and leaves this screen on the
                // back stack.
                ARouter.getInstance().build("/qmyx/bargain/activity").navigation()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks, since a Timer thread is not tied to the activity lifecycle.
        timer?.cancel()
    }

}
