/*
 * Shows one tag's goods as a two-column staggered grid, fetched 20 at a time from the
 * subjects-products endpoint. newInstance stores the tag under "global", and initView reads it
 * before loadData and loadMoreGoods send its id. loadData restarts at page 1 and replaces the
 * adapter's rows; loadMoreGoods appends the next page to both goodsList and the adapter. A page of
 * fewer than 20 items turns load-more off. Item clicks read goodsList by position, so goodsList
 * must stay in step with the adapter's rows.
 */
package com.evsazo.bcfa.mall.farming

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import qmyx.http.RequestParams
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.GlobalGoodsBean
import com.evsazo.bcfa.bean.mall.GlobalTagBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

/**
 * 在線農契列表
 */
class FarmingGoodsListFragment : CoreKotFragment() {
    /**
     * Next page to request: loadData resets it to 1, and each successful non-empty response adds
     * one, so after a first page of 20 items the next load-more asks for page 2.
     */
    private var pageNum = 1
    private var tagBean: GlobalTagBean? = null
    /**
     * Holds the same beans, in the same order, as the adapter shows; onGoodsItemClick looks up
     * rows in this list.
     */
    private var goodsList: MutableList<GlobalGoodsBean>? = null
    private var wrapperAdapter: LRecyclerViewAdapter? = null
    private var goodsAdapter: FarmingGoodsAdapter? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_farming_goods
    }

    override fun initView(view: View?) {
        // The `!!` throws if the fragment was built without a "global" argument; newInstance
        // always supplies one.
        tagBean = arguments?.getParcelable<GlobalTagBean>("global")!!
        val recyclerview = this.view?.findViewById<LRecyclerView?>(R.id.recyclerview)
        recyclerview?.setPullRefreshEnabled(false)
        // Two columns stacked vertically; items of different heights fill each column
        // independently.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager!!.isAutoMeasureEnabled = true
        // GAP_HANDLING_NONE stops the layout manager from moving items between spans to close gaps
        // left by uneven heights.
        layoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerview?.setLayoutManager(layoutManager)
        // The spacing values are given in dp and converted to pixels for the current screen.
        val gridItemDecoration = GridItemDecoration(
            ScreenUtil.dp2px(activity, 0f),
            3,
            ScreenUtil.dp2px(activity, 6f),
            ScreenUtil.dp2px(activity, 5f)
        )
        goodsAdapter = FarmingGoodsAdapter(activity)
        // The LRecyclerView wrapper adds the load-more footer; the click listener in initData is
        // set on this wrapper, not on goodsAdapter.
        wrapperAdapter = LRecyclerViewAdapter(goodsAdapter)
        recyclerview?.addItemDecoration(gridItemDecoration)
        recyclerview?.adapter = wrapperAdapter
        recyclerview?.setFooterViewColor(R.color.black, R.color.black, R.color.color_0000)
    }

    override fun initData() {
        val recyclerview = view?.findViewById<LRecyclerView?>(R.id.recyclerview)
        // Fires when the user scrolls to the footer and starts the next page request.
        recyclerview?.setOnLoadMoreListener { loadMoreGoods() }
        wrapperAdapter?.setOnItemClickListener { view: View?, position: Int ->
            onGoodsItemClick(view, position)
        }
        recyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                var recyclerViewTemp: LRecyclerView? = null
                // Looks up the list again on every scroll event and does nothing when the
                // fragment's view is gone.
                if (view?.findViewById<LRecyclerView?>(R.id.recyclerview).also { recyclerViewTemp = it } != null) {
                    if (recyclerViewTemp!!.layoutManager is StaggeredGridLayoutManager) {
                        val layoutManager = recyclerViewTemp!!.layoutManager as StaggeredGridLayoutManager?
                        val pos = layoutManager!!.findFirstVisibleItemPositions(null)
                        if (pos.size > 0) {
                            val firstTop = pos[0]
                            if (goodsAdapter != null && pos.size > 0) {
                                if (firstTop == 0) {
                                    // Once any load-more response has arrived, scrolling back so
                                    // the first column shows position 0 rebinds every row.
                                    if (hasLoaded3) goodsAdapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refresh() {
    }

    /**
     * Starts from page 1 with a fresh list, so the result always replaces what is shown instead of
     * adding to it; the loading indicator is hidden in onFinish.
     */
    override fun loadData() {
        pageNum = 1
        goodsList = ArrayList()
        showLoading()
        val params = RequestParams()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        // The tag id is sent as an Int to filter products by this tag.
        params.put("id", tagBean!!.id.toInt())
        HttpApiClient.getInstance(activity).get(ApiEndpoints.subjectsProductsApi, params, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                goodsList?.clear()
                val datas: JSONArray? = jsonObject?.getJSONArray("list")
                var goodsBean: GlobalGoodsBean
                if (datas != null) {
                    for (i in 0 until datas.size) {
                        goodsBean = JSON.toJavaObject(
                            datas.getJSONObject(i),
                            GlobalGoodsBean::class.java
                        )
                        goodsList?.add(goodsBean)
                    }
                    // The adapter gets the whole first page; any earlier rows are dropped.
                    goodsAdapter!!.replaceAll(goodsList)

                    // For example, 12 items marks the end and disables load-more. Exactly 20
                    // leaves it on, so the next call may return an empty page.
                    if (goodsList!!.size < 20) {
                        val recyclerview = view?.findViewById<LRecyclerView?>(R.id.recyclerview)
                        recyclerview?.setNoMore(true)
                        recyclerview?.setLoadMoreEnabled(false)
                    }
                    // Advanced only when the response had a "list" array, so a missing array
                    // retries page 1 on the next load-more.
                    pageNum++
                }
            }

            override fun onFail(message: String?) {
                if (!TextUtils.isEmpty(message)) {
                    // Shown only for a non-empty message and only while the fragment is attached
                    // to an activity.
                    activity?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
                }
            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    override fun onClick(v: View?) {
    }

    /**
     * 底部刷新
     */
    private fun loadMoreGoods() {
        // Requests whatever page pageNum points to, which is at least 2 after a successful first
        // load.
        val params = RequestParams()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        params.put("id", tagBean!!.id.toInt())
        HttpApiClient.getInstance(activity).get(ApiEndpoints.subjectsProductsApi, params, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val datas: JSONArray? = jsonObject?.getJSONArray("list")
                var goodsBean: GlobalGoodsBean
                var beans: MutableList<GlobalGoodsBean> = ArrayList()
                // Set on any successful response, even an empty one, which enables the rebind in
                // onScrolled.
                hasLoaded3 = true

                if (datas != null && datas.size > 0) {
                    for (i in 0 until datas.size) {
                        goodsBean = JSON.toJavaObject(
                            datas.getJSONObject(i),
                            GlobalGoodsBean::class.java
                        )
                        beans.add(goodsBean)
                    }
                    // The list and the adapter grow by the same beans in the same order, so click
                    // positions keep matching the rows.
                    goodsList!!.addAll(beans)
                    goodsAdapter!!.addAll2(beans)

                    if (beans.size < 20) {
                        val recyclerview = view?.findViewById<LRecyclerView?>(R.id.recyclerview)
                        recyclerview?.setNoMore(true)
                        recyclerview?.setLoadMoreEnabled(false)
                    } else {
                        val recyclerview = view?.findViewById<LRecyclerView?>(R.id.recyclerview)
                        // A full page keeps load-more on for the next request.
                        recyclerview?.setLoadMoreEnabled(true)
                    }
                    pageNum++
                } else {
                    //没有数据时关闭加载更多
                    val recyclerview = view?.findViewById<LRecyclerView?>(R.id.recyclerview)
                    // pageNum stays unchanged here, and setNoMore is not called, unlike the
                    // short-page branch.
                    recyclerview?.setLoadMoreEnabled(false)
                }
            }

            // Failures are silent; onFinish still runs, so the footer is reset and the same page
            // can be requested again.
            override fun onFail(message: String?) {}

            override fun onFinish() {
                // Tells the list that a load of page size 20 finished, so the footer leaves its
                // loading state.
                view?.findViewById<LRecyclerView?>(R.id.recyclerview)?.refreshComplete(20)
            }
        })
    }

    /**
     * 查看商品详情
     *
     * @param position
     */
    private fun onGoodsItemClick(view: View?, position: Int) {
        // Assumes the click position is a direct index into goodsList, which holds as long as both
        // are filled together.
        val globalGoodsBean: GlobalGoodsBean = goodsList!![position]
        var subjectId: Int? = null
        var plateId: Int? = null
        try {
            // A value that cannot be parsed leaves subjectId null; the error is only printed and
            // the jump still happens.
            subjectId = Integer.parseInt(globalGoodsBean.subjectId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            plateId = Integer.parseInt(globalGoodsBean.plateId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A non-empty shelvesId is passed through as is; otherwise an empty string is sent in its
        // place, and all other arguments are the same.
        if (!TextUtils.isEmpty(globalGoodsBean.shelvesId)) {
            BaseJumpUtil.startShopDetail(
                activity, view,
                null, globalGoodsBean.activityType, globalGoodsBean.id.toString(),
                globalGoodsBean.productImg, globalGoodsBean.shelvesId, subjectId, plateId, ""
            )
        } else {
            BaseJumpUtil.startShopDetail(
                activity, view, null, globalGoodsBean.activityType,
                globalGoodsBean.id.toString(), globalGoodsBean.productImg, "", subjectId, plateId, ""
            )
        }
    }

    /**
     * Starts false and is only set to true, by loadMoreGoods.
     */
    private var hasLoaded3 = false
    companion object {
        /**
         * Use this to create the fragment, since initView requires the tag stored under "global".
         */
        fun newInstance(globalTagBean: GlobalTagBean): FarmingGoodsListFragment {
            val fragment = FarmingGoodsListFragment()
            val bundle = Bundle()
            bundle.putParcelable("global", globalTagBean)
            fragment.arguments = bundle
            return fragment
        }
    }
}
