/*
 * Shows a header of measurement entries above a two-column staggered grid of "GUESS_LIKE" goods
 * that loads more pages as the user scrolls. initView builds the header and wires the grid to a
 * MallLikeGoodsAdapter inside an LRecyclerViewAdapter, and it must run before initData, which
 * attaches the load-more and item-click listeners to those objects. loadData fetches the header's
 * shopping products and reloads goods from page 1, while loadGuessLike appends later pages. Both
 * share page and goodsList, which is kept holding the same items as the grid adapter. postRunnable
 * keeps the caller's runnable and runs it once a refreshed first page has arrived.
 */
package com.evsazo.bcfa.view.frag.lssue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.StatisticsUtil
import app.api.TabChangeListener
import app.callback.shopping.ShoppingListCallback
import app.callback.shopping.ProductApi
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.home.CategoryBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.ShoppingBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.listview.SDListView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import qmyx.adapter.ShoppingAdapter
import qmyx.callbacks.MallGoodsCallback
import qmyx.mall.MallRepository

class MyMeasurementListFragment : CoreKotFragment() {
    private var goodsAdapter: MallLikeGoodsAdapter?=null
    private var recyclerAdapter: LRecyclerViewAdapter?=null
    /**
     * Holds the same goods as the grid adapter, in the same order, so a click position can index
     * it directly; null until initView.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>?=null
    private var category: CategoryBean?=null
    private var tabChangeListener: TabChangeListener?=null
    /**
     * Set by postRunnable and run only after a refresh load's first page has been applied.
     */
    private var refreshRunnable: Runnable?=null
    /**
     * Created in initView; loadShoppingList clears and refills it, and the header's
     * ShoppingAdapter reads it.
     */
    private var shoppingList: MutableList<ShoppingBean>?=null
    private var noMeasureText: TextView?=null
    private var measureLayout: LinearLayout?=null
    private var measureList: SDListView?=null
    private var talentLayout: LinearLayout?=null
    private var value: String? = ""
    private var extraTag: String? = ""
    private var mediaType: String? = "VIDEO"
    /**
     * Next page number to request; each successful goods load moves it on by one.
     */
    private var page = 1

    companion object {
        /**
         * initView reads this back through requireArguments, which throws if the fragment was
         * created without an arguments bundle.
         */
        fun newInstance(value: String): MyMeasurementListFragment {
            val fragment = MyMeasurementListFragment()
            val bundle = Bundle()
            bundle.putString("value", value)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Requests the current page, then bumps page and appends. For example, if page is 2 and the
     * call returns 12 items, they are appended, page becomes 3 and the list is marked as having no
     * more.
     */
    private fun loadGuessLike() {
        MallRepository.loadActivityGoods(mActivity, "GUESS_LIKE", page, object : MallGoodsCallback {
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                page++
                goodsList?.addAll(categorys);
                // A page of 20 or more is treated as full, so another page may follow.
                if (categorys.size >= 20) {
                    view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                } else {
                    view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                }
                goodsAdapter?.addAll2(categorys)
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }

            override fun onFinish() {
            }
        });
    }

    private fun onItemClick(view: View, i: Int) {
        // The cast relies on goodsList only ever being filled from MallGoodsBean lists, which both
        // loaders do.
        BaseJumpUtil.startShopDetail(mActivity, view, goodsList!![i] as MallGoodsBean)
        //点击商品
        val extra = JSONObject()
        extra.put("eventName", "点击商品")
        //页面统计
        StatisticsUtil.sendPageEvent(
            mActivity, StatisticsUtil.TYPE_CLICK,
            "model_life", "shopping_entrance", extra
        )
    }

    private fun loadShoppingList() {
        // Cleared before the request so onSuccess adds to an empty list instead of stacking on the
        // previous result.
        shoppingList?.clear()
        ProductApi.loadShoppingProducts(mActivity, 1, object : ShoppingListCallback {
                override fun onSuccess(categoryBeans: List<ShoppingBean>) {
                    shoppingList!!.addAll(categoryBeans)
                    // A new ShoppingAdapter is set on each success, over the same shoppingList
                    // instance.
                    val adapter = ShoppingAdapter(mActivity, shoppingList)
                    measureList?.setAdapter(adapter)
                }

                override fun finish() {
                    // Visibility depends only on what shoppingList holds when finish runs: empty
                    // shows measureLayout, otherwise talentLayout. noMeasureText is hidden in both
                    // cases.
                    if (shoppingList == null || shoppingList!!.size <= 0) {
                        noMeasureText?.setVisibility(View.GONE)
                        talentLayout?.setVisibility(View.GONE)
                        measureLayout?.setVisibility(View.VISIBLE);
                    } else {
                        noMeasureText?.setVisibility(View.GONE)
                        measureLayout?.setVisibility(View.GONE)
                        talentLayout?.setVisibility(View.VISIBLE)
                    }
                }
            });
    }

    override fun initData() {
        // Uses safe calls, so the listeners attach only if the view exists and initView has
        // already created recyclerAdapter.
        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setOnLoadMoreListener { loadGuessLike() }
        recyclerAdapter?.setOnItemClickListener { view, i -> onItemClick(view, i) }
    }

    override fun initView(view: View?) {
        value = requireArguments().getString("value")
        shoppingList = ArrayList()
        // Inflated without a parent and attached as the grid header at the end of initView; its
        // child views are looked up once here and kept in fields.
        val headView = LayoutInflater.from(mActivity).inflate(R.layout.header_my_measure, null)
        measureList = headView.findViewById(R.id.measure_recyclerview)
        noMeasureText = headView.findViewById(R.id.none_measure)
        measureLayout = headView.findViewById(R.id.y_measure)
        talentLayout = headView.findViewById(R.id.upgrade_talent)

        goodsList = ArrayList()
        requireView().findViewById<LRecyclerView>(R.id.recyclerview).setPullRefreshEnabled(false)
        // Spacing values are converted from dp with ScreenUtil.dp2px for the current screen
        // density.
        val itemDecoration = GridItemDecoration(
            ScreenUtil.dp2px(mActivity, 6f), 3,
            ScreenUtil.dp2px(mActivity, 5f), ScreenUtil.dp2px(mActivity, 5f)
        )
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.addItemDecoration(itemDecoration);
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLayoutManager(layoutManager)
        goodsAdapter = MallLikeGoodsAdapter(mActivity, "0")
        recyclerAdapter = LRecyclerViewAdapter(goodsAdapter)
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setAdapter(recyclerAdapter)
        // The header goes onto the wrapper adapter, so it sits above the goods rather than inside
        // goodsList.
        recyclerAdapter?.addHeaderView(headView)
    }

    /**
     * Stores the runnable and starts a refresh load, so the runnable runs only when that load's
     * first page succeeds.
     */
    override fun postRunnable(runnable: Runnable?) {
        super.postRunnable(runnable)
        refreshRunnable = runnable
        loadData(true)
    }

    fun loadData(isRefresh: Boolean) {
        // With no root view the header views and grid do not exist yet, so nothing is loaded.
        if (rootView == null) {
            return
        }
        // The header request runs alongside the goods request; neither waits for the other.
        loadShoppingList()

        // Reset before the call so the refresh always asks for page 1.
        page = 1
        MallRepository.loadActivityGoods(mActivity, "GUESS_LIKE", page, object : MallGoodsCallback {
                override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                    goodsList?.clear();
                    goodsList?.addAll(categorys);
                    // Load-more is turned off only here, when the first page is short. A full
                    // first page turns it back on.
                    if (categorys.size < 20) {
                        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
                    } else {
                        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(true)
                    }
                    // Runs the stored runnable before the adapter is updated; a failed request
                    // never runs it.
                    if (isRefresh) {
                        refreshRunnable?.run()
                    }
                    // Passing goodsList keeps the adapter and the list used for click lookups
                    // identical.
                    goodsAdapter!!.replaceAll(goodsList)
                    // Leaves page at 2, the page loadGuessLike asks for next.
                    page++
                }

                override fun onError(error: String) {
                    TCToastUtils.showToast(mActivity, error)
                }

                override fun onFinish() {
                }
            });
    }

    override fun refresh() {}

    override fun getLayoutId(): Int {
        return R.layout.frag_my_measurement_list
    }

    /**
     * Same load as a refresh except that refreshRunnable is never run.
     */
    override fun loadData() {
        loadData(false)
    }

    fun setTabChangeListener(onHomeSelectTabChangeListener: TabChangeListener?) {
        tabChangeListener = onHomeSelectTabChangeListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
