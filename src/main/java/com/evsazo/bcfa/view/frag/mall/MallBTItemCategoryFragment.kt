/*
 * Shows one category's goods in a vertical list that grows page by page as the user scrolls to the
 * bottom. setCategory supplies the category and nav item, initView builds the adapter chain, and
 * postRunnable starts the first load. The first load shows a cached first page, then fetches page
 * 1 from the repository and caches it. Load-more appends later pages. Both paths share the page
 * counter and goodsList, which mirrors the adapter so that click positions index into it.
 */
package com.evsazo.bcfa.view.frag.mall

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter
import com.evsazo.bcfa.bean.mall.BTNavBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBannerOneBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsListBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.cache.ApiCache
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import kotlinx.android.synthetic.main.frag_mall_bt_category_item.*
import kotlinx.coroutines.launch
import qmyx.callbacks.MallGoodsListCallback
import qmyx.mall.MallRepository

/**
 * 分类商城
 */
class MallBTItemCategoryFragment : CoreKotFragment() {

    /**
     * The first load stops when this is null. Its id is also the cache key and a request
     * parameter.
     */
    private var navBean: BTNavBean? = null
    private var categoryId: String? = null

    /**
     * Set only when the first-page request finishes. Until then, every loadData call starts the
     * first load again.
     */
    private var loaded = false

    /**
     * Holds the last vertical distance that the scroll listener reported. lastScrollY lets
     * repeated values be skipped.
     */
    var scrollY = 0
    var lastScrollY = 0
    /**
     * The next page to request. The first load resets it to 1 and raises it to 2 on success, so
     * the first load-more asks for page 2.
     */
    private var page = 1

    private var wrapperAdapter: LRecyclerViewAdapter? = null
    private var goodsAdapter: MallBTGoodsAdapter? = null
    /**
     * Kept in the same order as the adapter's items, because the click listener reads goodsList[i]
     * for adapter position i. loadData replaces it with a new list.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var topHeight: Int = 0


    override fun getLayoutId(): Int {
        return R.layout.frag_mall_bt_category_item
    }


    override fun initView(view1: View) {
        // With pull-to-refresh off, the list is filled only by the first load and by load-more.
        bt_recyclerview?.setPullRefreshEnabled(false)
        initRecyclerView()
    }


    override fun postRunnable(run: Runnable?) {
        super.postRunnable(run)
        // The first load is triggered here, after the base class has handled the runnable.
        loadData()
    }


    /**
     * Relies on initRecyclerView having already created wrapperAdapter, since it is dereferenced
     * with !!.
     */
    override fun initData() {
        //点击事件
        wrapperAdapter!!.setOnItemClickListener { view, i ->
            var bean: BaseMallGoodsBean = goodsList!![i]
            // Plain goods open the shop detail page. Both branches make the same call whether or
            // not shelvesId is set.
            if (bean is MallGoodsBean) {
                if (!TextUtils.isEmpty(bean.shelvesId)) {
                    BaseJumpUtil.startShopDetail(mActivity, view, bean)
                } else {
                    BaseJumpUtil.startShopDetail(mActivity, view, bean)
                }

            } else {
                // Items of view type 1 are cast to the single-banner bean. Only the first advert
                // is opened, and a null or empty advert list ignores the click.
                if (bean.viewType == 1) {
                    var bannerOneBean = bean as MallGoodsBannerOneBean
                    if (bannerOneBean.advertHomePageRelationResponse == null || bannerOneBean.advertHomePageRelationResponse.isEmpty()) {
                        return@setOnItemClickListener
                    }
                    BaseJumpUtil.openUrl(mActivity, view, bannerOneBean.advertHomePageRelationResponse[0] as AdvertHomePageRelationResponseBean)

                } else {
                }
            }
        }

        bt_recyclerview?.setOnLoadMoreListener {
            loadMoreGoods()
        }


        bt_recyclerview?.setLScrollListener(object : LRecyclerView.LScrollListener {
            override fun onScrolled(distanceX: Int, distanceY: Int) {
                // Skips a distance equal to the last one, so the fields change only when the value
                // changes.
                if (lastScrollY == distanceY) {
                    return
                }
                scrollY = distanceY
                lastScrollY = distanceY

            }

            override fun onScrollStateChanged(state: Int) {

            }

            override fun onScrollUp() {
            }

            override fun onScrollDown() {

            }

        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }


    override fun loadData() {
        // Without the view nothing loads, and loaded stays false, so a later call can try again.
        if (bt_recyclerview == null) {
            return
        }
        if (!loaded) {
            hasLoaded = false
            loaded = false
            goodsList = ArrayList()

            if (navBean == null){
                return
            }

            loadGoods()

        }
    }


    // ---------------------------- 加载更多 ------------------------

    private fun loadMoreGoods() {

        // Requests the current page for the same category and nav id that the first load used.
        MallRepository.instance.loadChannelPlateGoods(mActivity, "${categoryId}", "${navBean!!.id}", page, object : MallGoodsListCallback {
            override fun onFinish() {

            }

            override fun onGoodsListLoaded(mallGoodsListBean: MallGoodsListBean) {
                page++
                goodsList?.addAll(mallGoodsListBean.mallGoodsBeans)
                goodsAdapter!!.addAll2(mallGoodsListBean.mallGoodsBeans as List<BaseMallGoodsBean>)
                // A page with fewer than 20 items is taken as the last one. For example, 12 items
                // set page back to 1 and show the no-more footer.
                if (mallGoodsListBean.mallGoodsBeans.size < 20) {
                    page = 1;
                    bt_recyclerview?.setNoMore(true)
                } else {
                    bt_recyclerview?.setNoMore(false)
                }
            }

            // The toast appears only while the fragment is visible to the user. Load-more is
            // switched off after any failure.
            override fun onError(error: String) {
                if (userVisibleHint) {
                    TCToastUtils.showToast(mActivity, error)
                }
                bt_recyclerview?.setNoMore(true)
                bt_recyclerview?.setLoadMoreEnabled(false)

            }
        })
    }


    // -------------------------------获取页面数据---------------------------
    //获取商品列表
    private fun loadGoods() {
        lifecycleScope.launch {
            // Cached goods for this nav id are shown at once, if present. The network result
            // replaces them when it arrives.
            var listBean = ApiCache.getInstance(mActivity).getData(ApiCache.CacheType.MALL_CHILD_LIST, MallGoodsListBean::class.java, "${navBean!!.id}")
            if (listBean != null && listBean.mallGoodsBeans != null) {
                goodsList?.clear()
                goodsList?.addAll(listBean.mallGoodsBeans)
                goodsAdapter!!.replaceAll(goodsList)
                refreshLoadMoreState()
            }
        }

        // Reset so the first request always asks for page 1.
        page = 1
        MallRepository.instance.loadChannelPlateGoods(mActivity, "${categoryId}", "${navBean!!.id}", page, object : MallGoodsListCallback {
            override fun onGoodsListLoaded(mallGoodsListBean: MallGoodsListBean) {
                lifecycleScope.launch {
                    // Saves the fresh page under the same key so the next open can show it
                    // immediately.
                    ApiCache.getInstance(mActivity).saveData(ApiCache.CacheType.MALL_CHILD_LIST, mallGoodsListBean, "${navBean!!.id}")
                }
                goodsList?.clear()
                goodsList?.addAll(mallGoodsListBean.mallGoodsBeans)
                goodsAdapter!!.replaceAll(mallGoodsListBean.mallGoodsBeans as List<BaseMallGoodsBean>)
                // Moves to page 2, so the next load-more does not fetch page 1 again.
                page++
                refreshLoadMoreState()
                showContentView()
            }

            override fun onError(error: String) {
                if (userVisibleHint) {
                    TCToastUtils.showToast(mActivity, error)
                }
                bt_recyclerview?.setNoMore(true)
                bt_recyclerview?.setLoadMoreEnabled(false)

            }

            // Marks the first load as done, which makes later loadData calls do nothing.
            override fun onFinish() {
                loaded = true
            }
        })

    }


    private fun initRecyclerView() {
        val manager = LinearLayoutManager(mActivity)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        bt_recyclerview?.setLayoutManager(manager)
        goodsAdapter = MallBTGoodsAdapter(mActivity)
        // Wraps goodsAdapter so that the recycler view can add its load-more footer around the
        // goods items.
        wrapperAdapter = LRecyclerViewAdapter(goodsAdapter)

        bt_recyclerview?.setAdapter(wrapperAdapter)

        val footerView = LoadingFooter(mActivity)
        footerView.setLoadingHint("加载中...")
        footerView.setHintTextColor(R.color.color_99)
        footerView.setNoMoreHint("已到底部")
        footerView.setNoNetWorkHint("加载失败")
        bt_recyclerview?.setLoadMoreFooter(footerView, true)
    }


    private fun refreshLoadMoreState() {
        // Uses the total list size rather than the size of the last page. For example, 20 items
        // re-enable load-more, while 19 items show no more.
        if (goodsList!!.size < 20) {
            page = 1
            bt_recyclerview?.setNoMore(true)
        } else {
            bt_recyclerview?.setNoMore(false)
            bt_recyclerview?.setLoadMoreEnabled(true)

        }
    }


    /**
     * Must be called before loading starts, since loadData and the requests read these values.
     */
    fun setCategory(itemId: String, navBean: BTNavBean?) {
        this.categoryId = itemId
        this.navBean = navBean
    }


    fun setTopHeight(topHeight: Int) {
        this.topHeight = topHeight
    }


    override fun refresh() {

    }


}
