package com.evsazo.bcfa.view.frag.main

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.GoodsVideoBannerBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBannerOneBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.video.controller.MeasureListController
import com.soltalia.loginmodule.bean.OrderBean
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_home_goods.*
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import xyz.doikki.videoplayer.player.VideoView
import java.util.Timer
import java.util.TimerTask

class HomeGoodsFragment : CoreKotFragment() {

    private var pageFlag = false
    private var videoView: VideoView? = null
    private var listController: MeasureListController? = null
    private var isSpecialMember = false
    private var orderBean: OrderBean? = null

    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var goodsAdapter: MallBTGoodsAdapter? = null
    private var pageIndex = 1
    private var goodsList4: MutableList<MallGoodsBean> = ArrayList()

    private var isLoadingData = false
    private var hasMore = false
    private var bannerTimer: Timer? = null
    private var goodsList3: MutableList<BaseMallGoodsBean>? = null

    private suspend fun initRecyclerView() {
        // A call made while a load is running returns at once. The flag is cleared only after both
        // loaders have returned.
        if (isLoadingData) {
            return
        }
        isLoadingData = true

        newer_recycler_view?.setPullRefreshEnabled(false)
        val linearLayoutManager = LinearLayoutManager(mActivity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        if (!hasMore) {
            hasMore = true
            // The decoration is built but not attached to the list
            DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dp_4).setColorResource(R.color.color_0000).build()
        }
        newer_recycler_view?.layoutManager = linearLayoutManager
        newer_recycler_view?.setNestedScrollingEnabled(true)
        goodsAdapter = MallBTGoodsAdapter(mActivity)
        recyclerAdapter = LRecyclerViewAdapter(goodsAdapter)
        newer_recycler_view?.adapter = recyclerAdapter
        val footerView = LoadingFooter(mActivity)
        footerView.setLoadingHint("加载中...")
        footerView.setHintTextColor(R.color.color_99)
        footerView.setNoMoreHint("已到底部")
        footerView.setNoNetWorkHint("加载失败")
        newer_recycler_view?.setLoadMoreFooter(footerView, true)
        // The list and adapter are emptied before loading, so a rerun does not stack items on the
        // old ones.
        goodsList3 = ArrayList()
        goodsList3?.clear()
        goodsAdapter?.clear()
        newer_recycler_view?.removeAllViews()

        val videoBannerRef = Ref.ObjectRef<GoodsVideoBannerBean>()
        // coroutineScope suspends until both child loaders finish, so goodsList3 is read only
        // after both have filled it. A failure in either cancels the other and propagates out of
        // this method.
        coroutineScope {
            launch(block = LoadVideoBannerCoroutine(this@HomeGoodsFragment, videoBannerRef))
            launch(block = LoadMallScoreListCoroutine(this@HomeGoodsFragment))
        }

        if (!goodsList3.isNullOrEmpty()) {
            goodsAdapter!!.addAll(goodsList3)
            showContentView()

            // Twenty or more items advance pageIndex, so the next request asks for the following
            // page.
            if (goodsList3 != null && goodsList3!!.size >= 20) {
                newer_recycler_view?.setNoMore(false)
                pageIndex++
            } else {
                if (SysUtil.isNetworkConnected(mActivity)) {
                    newer_recycler_view?.setNoMore(false)
                } else {
                    newer_recycler_view?.setNoMore(false)
                }
            }
        } else {
            newer_recycler_view?.setNoMore(false)
        }
        isLoadingData = false

        recyclerAdapter?.setOnItemClickListener { view, position -> onGoodsItemClick(this@HomeGoodsFragment, view, position) }
    }

    private fun navigateToAirActivity(context: HomeGoodsFragment, view: View?) {
        if (BtnClickUtil.isFastClick(context.mActivity, view)) {
            ARouter.getInstance().build("/qmyx/main/air/Activity")
                .withString("id", "138").navigation()
        }
    }

    private suspend fun refreshData() {
        // Member type "2" sets isSpecialMember before the banners load in order.
        isSpecialMember = UserInfoCache.getMemberType(mActivity) == "2"

        setupOrderBanner()
        loadVideoBanner()
    }

    private fun onGoodsItemClick(context: HomeGoodsFragment, view: View, position: Int) {
        var bean: BaseMallGoodsBean? = null
        // A position outside goodsList3 is caught here, and the click is then dropped.
        try {
            bean = goodsList3!![position]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (bean == null) {
            return
        }

        // MallGoodsBean is matched before any viewType check, so goods beans never reach the
        // banner branches. View types other than 1 and 15 ignore the click.
        if (bean is MallGoodsBean) {
            if (!TextUtils.isEmpty(bean.shelvesId))
            BaseJumpUtil.startShopDetail(context.mActivity, view, bean)
            else
                BaseJumpUtil.startShopDetail(context.mActivity, view, bean)
            return
        } else if (bean.viewType == 1) {
            // viewType 1 is cast to MallGoodsBannerOneBean. An empty relation list ignores the
            // click, and otherwise only the first entry is opened.
            if ((bean as MallGoodsBannerOneBean).advertHomePageRelationResponse.isNullOrEmpty()) return
            BaseJumpUtil.openUrl(context.mActivity, view,
                bean.advertHomePageRelationResponse[0])
            return
        } else if (bean.viewType == 15) {
            BaseJumpUtil.openUrl(context.mActivity, view,
                bean as AdvertHomePageImageBean)
            return
        }
    }

    /**
     * 开始banner的滚动
     */
    private fun startBannerTimer() {
        if (header_banner == null) {
            return
        }
        // Any earlier timer is cancelled, so only one schedule runs at a time.
        bannerTimer?.cancel()
        bannerTimer = Timer()
        // This runs on the Timer thread, starting at once and repeating every 10 ms. Each tick
        // hands its work to a coroutine in lifecycleScope.
        bannerTimer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch(block = ScrollBannerCoroutine(this@HomeGoodsFragment))
            }
        }, 0, 10)
    }

    @Synchronized
    private fun refreshOrderBanner() {
        // The lock covers only starting this coroutine. Its body runs later in lifecycleScope.
        lifecycleScope.launch {
            if (UserInfoCache.isLogin(mActivity)) {
                // 获取商品数据
                loadGoodsData()
            } else {
                // When logged out, live goods load only while the list is not shown, and the order
                // banner is hidden.
                if (newer_recycler_view != null && !newer_recycler_view!!.isShown) {
                    LogUtil.d(logTag, "getData1")
                    loadLiveGoods()
                }
                if (ll_order_banner_view != null) ll_order_banner_view?.gone()
            }
        }
    }
}
