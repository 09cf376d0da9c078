package com.evsazo.bcfa.view.frag.main

import android.view.View
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBannerOneBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsListBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import qmyx.json.JsonObject
import qmyx.json.JsonUtil
import qmyx.mall.MallRepository
import qmyx.router.Router

/**
 * 功能   首页切换推荐
 */
class HomeGoodsFragment : CoreKotFragment(){
    private var isPrepared = false
    private var dataLoaded = false
    private var isLoading = false
    private var isFirstVisible = false
    private var scrollOffset :Int = 0
    /**
     * The channel sent with the banner request depends on UrlConfig.isEnabled().
     */
    private var channelId:String = if(UrlConfig.isEnabled()) "4" else "37"
    private var tag = "HomeGoodsFragment"
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var goodsList4: MutableList<BaseMallGoodsBean>? = null
    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null
    private var advertBeans: MutableList<AdvertHomePageImageBean>? = null
    private var pageNum = 1


    private fun updateGoTopVisibility() {
        // The button appears past three screen heights: on a 1920 px screen, once the offset
        // exceeds 5760.
        if (scrollOffset > ScreenUtil.getScreenHeight(mActivity) * 3) {
            view?.findViewById<CustomImageView>(R.id.go_top)?.visible()
        } else {
            view?.findViewById<CustomImageView>(R.id.go_top)?.gone()
        }
    }




    @Synchronized
    private suspend fun loadVideoBanner() {
        // An overlapping call returns at once instead of waiting, so only one load runs at a time.
        if (isLoading) {
            return
        }
        isLoading = true
        // Must run while the fragment view exists; the non-null assertions throw otherwise.
        LogUtil.d(tag, "getData1=" + view?.findViewById<LRecyclerView>(R.id.recycler_view)!!.isShown)
        // List already on screen and no reload requested: nothing to fetch
        if (view?.findViewById<LRecyclerView>(R.id.recycler_view)!!.isShown && !dataLoaded) {
            // Both flags are reset on this early exit so the next call is not blocked.
            isLoading = false
            dataLoaded = false
            return
        }
        loadInitialGoods()

        val bannerParams = SimpleRequest().apply {
            add("channelId", channelId)
        }
        val o = HttpClient.instance(mActivity).getRequest(
            ApiEndpoints.NEW_APP_VIDEO_BANNER,
            bannerParams, JsonObject::class.java
        )
        // Cleared before refilling; when goodsList is null, no banner cards are kept.
        goodsList?.clear()
        if (o != null) {
            val dataObj = o.getJsonObject("data")
            val waterfallArray = dataObj?.getJsonArray("waterfallSaleResponseList")
            waterfallArray?.let { array ->
                for (i in 0 until array.size()) {
                    val item = JsonUtil.toBean<MallGoodsBannerOneBean>(
                        array.get(i),
                        MallGoodsBannerOneBean::class.java
                    )
                    LogUtil.d("==waterfallSaleResponseList item:${array.get(i)} ${item.advertHomePageRelationResponse.size}")
                    // Exactly one relation entry gives viewType 1; any other count gives 2. An
                    // item with an empty relation list is dropped, so 3 cards with 1, 2 and 0
                    // entries add two items.
                    if (item.advertHomePageRelationResponse.size == 1) {
                        item.viewType = 1
                        if (!item.advertHomePageRelationResponse.isNullOrEmpty() && item.advertHomePageRelationResponse.size > 0) {
                            goodsList?.add(item)
                        }
                    } else {
                        item.viewType = 2
                        if (!item.advertHomePageRelationResponse.isNullOrEmpty() && item.advertHomePageRelationResponse.size > 0) {
                            goodsList?.add(item)
                        }
                    }
                }
            }
        }
        // Runs after the banner parse because it copies goodsList into the adapter list.
        loadSubjectGoods()
        view?.findViewById<LRecyclerView>(R.id.recycler_view)?.visible()
        view?.findViewById<LRecyclerView>(R.id.newer_recycler_view)?.gone()
        isLoading = false
        dataLoaded = false
    }


    @Synchronized
    private suspend fun loadSubjectGoods(){
        LogUtil.d("==homeGoods getListData")
        // Always restarts at page 1 and empties the adapter, so each call is a full refresh.
        pageNum = 1
        likeGoodsAdapter?.clear()
        val param = SimpleRequest()
        param.add("subjectId", 354)
        param.add("pageSize", 20)
        param.add("pageNum", pageNum)
        val o = HttpClient.instance(mActivity).getRequest(
            ApiEndpoints.NEW_GET_SUBJECTPRODUCT,
            param, JsonObject::class.java
        )
        // Requires goodsList4 to be set; the non-null assertion throws otherwise.
        if (goodsList4!!.size > 0) {
            goodsList4?.clear()
        }
        val mallGoodsListBean = MallGoodsListBean()

        if (o?.get("data") != null) {
            val data = o.getJsonObject("data")
            val priceList = if (data != null) {
                data.getJsonArray("list")
            } else {
                null
            }
            val goodsList1 = ArrayList<MallGoodsBean>()
            if (priceList != null && priceList.size() > 0) {
                for (i in 0 until priceList.size()) {
                    val item = JsonUtil.toBean<MallGoodsBean>(
                        priceList.get(i),
                        MallGoodsBean::class.java
                    )
                    LogUtil.d("viewType=" + item.viewType)
                    MallRepository.applyViewType(item)
                    goodsList1.add(item)
                }
            }
            mallGoodsListBean.setMallGoodsBeans(goodsList1)

            // Every advert's relation flag is cleared before mergeAdvertGoods runs on the rebuilt
            // list.
            advertBeans?.forEach {
                it.relation = false
            }

            // Banner cards go into goodsList4 before products, so 2 cards plus 20 products make 22
            // entries ahead of mergeAdvertGoods.
            goodsList?.let {
                LogUtil.d(tag, "listBanners it=$it")
                goodsList4?.addAll(it)
            }

            LogUtil.d(tag, "listBanners=" + goodsList!!.size)
            goodsList4?.addAll(mallGoodsListBean.getMallGoodsBeans())
            mergeAdvertGoods()
            likeGoodsAdapter!!.replaceAll(goodsList4)
            showContentView()

            handleGoodsLoaded(mallGoodsListBean.getMallGoodsBeans())
        } else {
            // No data keeps the list able to load more rather than marking it finished.
            view?.findViewById<LRecyclerView?>(R.id.recycler_view)?.setNoMore(false)
        }
    }


    companion object {
        private fun onActivityMemberClick(fragment: HomeGoodsFragment, v: View) {
            if(BtnClickUtil.isFastClick(fragment.mActivity,v)) Router.getInstance().build("/qmyx/activityMember/activity").navigation()
        }

        private fun onGoTopClick(fragment: HomeGoodsFragment, v: View) {
            if (fragment.view?.findViewById<LRecyclerView>(R.id.newer_recycler_view)!!.isShown) {
                fragment.view?.findViewById<RecyclerView?>(R.id.newer_recycler_view)?.scrollToPosition(0)
            } else {
                fragment.view?.findViewById<RecyclerView?>(R.id.recycler_view)?.scrollToPosition(0)
            }
            fragment.view?.findViewById<CustomAppbarLayout?>(R.id.main_appbar_layout)
                ?.setExpanded(true, true)
            // Resetting the offset keeps the button hidden until the list is scrolled again.
            fragment.scrollOffset = 0
            fragment.view?.findViewById<CustomImageView?>(R.id.go_top)?.gone()
        }

        private fun onCardOpenClick(fragment: HomeGoodsFragment, v: View) {
            if(BtnClickUtil.isFastClick(fragment.mActivity,v)) BaseJumpUtil.openUrl(fragment.mActivity, UrlConfig.getH5PagesUrl() + "integralCenter/cardopen0123-11.html")
        }

        private fun onSearchClick(fragment: HomeGoodsFragment, v: View) {
            if(BtnClickUtil.isFastClick(fragment.mActivity,v)) {
                val flipper = fragment.view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)
                // The search text is the tag of the flipper's current child, or an empty string
                // when there is none.
                val search = flipper?.getChildAt(flipper.getDisplayedChild())?.tag?.toString() ?: ""
                BaseJumpUtil.openSearch(fragment.mActivity, search, 1)
            }
            // The click event is sent whether or not the isFastClick check passes.
            val jsonObject = JsonObject()
            jsonObject.put("eventName", "点击搜索")
            StatisticsUtil.sendPageEvent(fragment.mActivity,StatisticsUtil.TYPE_CLICK,"model_main_page",
                "main_recommend",jsonObject)
        }
    }
}
