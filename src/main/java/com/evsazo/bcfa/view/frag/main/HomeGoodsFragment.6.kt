package com.evsazo.bcfa.view.frag.main

import android.os.Handler
import android.os.Message
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.active.ScrollBannerAdapter
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.visible
import com.soltalia.loginmodule.bean.OrderBean
import com.soltalia.loginmodule.bean.ShareOrderBean
import com.stx.xhb.xbanner.XBanner
import java.util.Timer
import kotlinx.coroutines.launch
import qmyx.advert.AdvertRelationHelper
import app.api.ApiEndpoints
import app.banner.AbstractBannerItem
import app.http.HttpClient
import app.http.SimpleRequest
import app.invite.NewcomerDialogs
import qmyx.json.JsonObject
import qmyx.json.JsonUtil
import qmyx.router.Router

class HomeGoodsFragment  : CoreKotFragment() {
    /** Channel list. */
    private var channelIds:ArrayList<Int>  = arrayListOf(8,7,5,9,10,6,4,12,11,13)
    /**
     * The category id depends on UrlConfig.isEnabled().
     */
    private var categoryId = if (UrlConfig.isEnabled()) "4" else "37"
    //banner 轮播列表
    private var bannerList: MutableList<BaseHomeBanner> = ArrayList()
    private var bottomBannerAdapter: MallBottomBannerAdapter? = null
    private var goodsList2: MutableList<MallGoodsBean> = ArrayList()
    private var goodsList4: List<BaseMallGoodsBean>? = null
    private var gridDecoration: CustomGridItemDecoration? = null
    private var bannerTimer: Timer? = null
    private var autoPlay: Boolean? = null
    private var pageSize:Int = 0
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            clearRecycler()
        }
    }
    private fun scrollHeaderBanner() {
        lifecycleScope.launch {
            try {
                header_banner.scrollBy(resources.getDimensionPixelSize((R.dimen.dp_1)), 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // While pageSize is positive, each call posts another message 2 ms later and lowers
        // pageSize by 2. Starting from 6, three more messages are posted before it stops.
        if (pageSize > 0) {
            handler.sendEmptyMessageDelayed(1, 2)
            pageSize -= 2
        }
    }
    private fun handleBannerResponse(dataObj: JsonObject) {
        // Clear first so a new response replaces the old banners. If the new list is empty, the
        // view is hidden.
        bannerList.clear()
        val o = dataObj.getJSONArray( "bannerListResponseList")
        AdvertRelationHelper.fill(bannerList, o)
        if (bannerList.isEmpty()) {
            multiply_banner?.gone()
        } else {
            multiply_banner?.visible()
            bottomBannerAdapter?.clear()
            bottomBannerAdapter?.replaceAll(bannerList)
        }
        multiply_banner?.setLoadMoreEnabled(false)
        multiply_banner?.setNoMore(false)
    }

    private suspend fun loadSubjectGoods3() {
        val load2 = if (!UserInfoCache.isLogin(context)) false else !NewcomerDialogs.hasPayOrderCheck(mActivity)
        // autoPlay caches the last login and pay-order state and starts as null, so the first call
        // always loads; later calls reload only when that state changes.
        if (autoPlay == load2) {
            return
        }
        autoPlay = load2
        // Emptied before the request, so a failed or empty response leaves the scroll banner with
        // no items.
        goodsList2.clear()
        val params = SimpleRequest()
        params.put("pageSize", 15)
        params.put("pageNum", 1)
        label_older?.visible()
        label_newer?.gone()
        params.putString("subjectId", "406")
        val o1 = HttpClient.get(mActivity).request(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, params, JsonObject::class.java)
        if (o1?.getString("data") != null) {
            val `object` = o1.getJSONObject("data")
            val listStr = `object`?.getJSONArray("list")
            if (listStr != null && listStr.size() > 0) {
                for (i in 0 until listStr.size()) {
                    val measurementBean = JsonUtil.parseObject(listStr.getJSONObject(i), MallGoodsBean::class.java)
                    goodsList2.add(measurementBean)
                }
            }
        }
        bt_view?.setOnClickListener { v -> onCardOpenClick(this, v) }
        if (header_banner != null) {
            val layoutManager3 = LinearLayoutManager(mActivity)
            layoutManager3.orientation = LinearLayoutManager.HORIZONTAL
            header_banner.layoutManager = layoutManager3
        }
        header_banner?.animation = null
        // Cancel the old timer before startBannerTimer so that two timers never drive the same
        // list.
        bannerTimer?.cancel()
        header_banner?.stopScroll()
        val bannerScrollAdapter: ScrollBannerAdapter
        // Reuse the adapter on later loads. The cast below expects any adapter already on
        // header_banner to be a ScrollBannerAdapter.
        if (header_banner?.adapter == null) {
            bannerScrollAdapter = ScrollBannerAdapter(mActivity)
            header_banner?.adapter = bannerScrollAdapter
        } else {
            bannerScrollAdapter = header_banner?.adapter as ScrollBannerAdapter
        }
        try {
            bannerScrollAdapter.setBanners(goodsList2)
            startBannerTimer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private var shareOrders: MutableList<ShareOrderBean>? = ArrayList()
    private var orderBean: OrderBean? = null
    private fun setupOrderBanner() {
        // The order goes first and the share orders follow, which gives the page order and the
        // indicator positions.
        val orderDataList: MutableList<Any?> = ArrayList()
        if (orderBean != null) {
            orderDataList.add(orderBean)
        }
        if (shareOrders != null) {
            orderDataList.addAll(shareOrders!!)
        }
        if (orderDataList.isEmpty()) {
            ll_order_banner_view?.gone()
        } else {
            ll_order_banner_view?.visible()
            // Show dots only when there is more than one page, with one dot per item, and mark the
            // first dot on setup.
            if (orderDataList.size > 1) {
                ll_order_indicator.visible()
                ll_order_indicator.removeAllViews()
                for (i in orderDataList.indices) {
                    val inflate = layoutInflater.inflate(R.layout.item_view_indicator_dot, ll_order_indicator, false)
                    ll_order_indicator.addView(inflate)
                }
                updateIndicator(this, 0)
            } else {
                ll_order_indicator.gone()
            }
            order_banner_view?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    invokeSetTab(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            order_banner_view?.setOnItemClickListener { banner, model, view, position -> onOrderBannerItemClick(orderDataList, banner, model, view, position) }
            order_banner_view?.setBannerData(R.layout.item_header_home_order_view, orderDataList)
        }
    }

    private fun openChannel(i: Int, view: View?) {
        Router.getInstance().build("/qmyx/newMall2/activity")
            .withString("channelId", channelIds[i].toString()).navigation()
    }

    /**
     * position indexes orderDataList, the same list passed to setBannerData, so the two stay in
     * the same order.
     */
    private fun onOrderBannerItemClick(orderDataList: MutableList<*>, banner: XBanner?, model: Any, view: View, position: Int) {
        val o = orderDataList[position] as AbstractBannerItem?
        if (o is OrderBean) {
            bindOrderItem(view, o)
        } else if (o is ShareOrderBean) {
            bindShareOrderItem(view, o)
        }
    }
}
