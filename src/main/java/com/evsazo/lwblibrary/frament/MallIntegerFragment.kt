/*
 * Shows goods from newSubjectProductApi in a two-column staggered grid, one page of 20 at a time.
 * If navBean is set, its id and subjectId narrow the query. initView builds the grid and wraps the
 * goods adapter in an LRecyclerViewAdapter; initData wires item clicks and load-more. loadData
 * resets goodsList and page and fetches the first page. Both loaders append to goodsList, hand the
 * whole list to the adapter and advance page. loadData must run before any click or load-more,
 * because goodsList is only created there.
 */
package com.evsazo.lwblibrary.frament

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.UserIntegerNavBean
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.MallGoodsListModel
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

class MallIntegerFragment: CoreKotFragment() {

    private lateinit var likeGoodsAdapter: MallLikeGoodsAdapter
    private lateinit var recyclerAdapter: LRecyclerViewAdapter
    /**
     * Holds every loaded item in display order. The click listener indexes into it by adapter
     * position, so it must stay in step with what the adapter shows.
     */
    private lateinit var goodsList: MutableList<BaseMallGoodsBean>
    private lateinit var layoutManager: StaggeredGridLayoutManager

    /**
     * When null, neither plateId nor subjectId is sent, so the request is unfiltered.
     */
    var navBean: UserIntegerNavBean? = null
    /**
     * The 1-based pageNum to request next. It only advances after a successful response.
     */
    private var page = 1

    override fun getLayoutId(): Int {
        return ResourceIds.LayoutIds.mallInteger
    }

    override fun initView(root: View?) {
        val recyclerView = view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)
        // Pull-to-refresh is off, so the list is only rebuilt through loadData.
        recyclerView?.setPullRefreshEnabled(false)
        // Spacing is given in dp and converted to pixels for the current screen density.
        val horizontalItemDecoration = CustomGridItemDecoration(ScreenUtil.dp2px(activity, 10f),
            2, ScreenUtil.dp2px(activity, 8f),
            ScreenUtil.dp2px(activity, 8f))
        // 交错布局管理器
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.isAutoMeasureEnabled = true
        // 防止item间切换时位置变动
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.addItemDecoration(horizontalItemDecoration)
        // 添加猜你喜欢的商品
        likeGoodsAdapter = MallLikeGoodsAdapter(activity, "0")
        recyclerAdapter = LRecyclerViewAdapter(likeGoodsAdapter)
        recyclerView?.setAdapter(recyclerAdapter)
        // The indicator and the hint share one colour, with a separate background colour.
        recyclerView?.setFooterViewColor(ResourceIds.color.load_more_hint, ResourceIds.color.load_more_hint,ResourceIds.color.load_more_background)
    }

    override fun initData() {
        // Only MallGoodsBean items open a detail page; clicks on any other BaseMallGoodsBean do
        // nothing.
        recyclerAdapter.setOnItemClickListener { itemView, position ->
            var item: BaseMallGoodsBean = goodsList.get(position) ?: return@setOnItemClickListener
            if (item is MallGoodsBean) {
                // A missing shelvesId is sent as an empty string rather than null.
                val shelvesId: String = if (item.shelvesId != null) item.shelvesId else ""
                BaseJumpUtil.startShopDetail(null, itemView,
                    item.waterfallTemplateType,
                    item.activityType.toString(),
                    item.productId.toString(),
                    item.productImg.toString(),
                    shelvesId,
                    item.subjectId,
                    item.plateId,
                    ""
                )
            }
        }

        val recyclerView = view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)
        // This throws if the fragment's view is gone when initData runs.
        recyclerView!!.setOnLoadMoreListener {
            loadMoreGoods()
        }
    }

    override fun loadData() {
        // Without a root view there is no list to fill, so no request is made.
        if (rootView == null) {
            return
        }
        // Starting a new list and page 1 makes a reload replace the old goods instead of appending
        // to them.
        goodsList = arrayListOf()
        page = 1
        loadGoods()
    }

    override fun refresh() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadGoods() {
        val param = SimpleRequest()
        if (navBean != null) {
            param.put("plateId",navBean?.id.toString())
            param.put("subjectId",navBean?.subjectId.toString())
        }
        param.put("pageNum",page)
        param.put("pageSize",20)
        HttpApiClient.getInstance(activity).get(ApiEndpoints.newSubjectProductApi, param,object: Callback{
            override fun onSuccess(json: JSONObject?) {
                val goodsArray = json?.getJSONArray("list")

                // A missing or empty "list" adds nothing, but the paging checks and page++ below
                // still run.
                if (goodsArray != null && goodsArray.size>0){
                    for (i in 0 until goodsArray.size) {
                        var temp = JSON.toJavaObject(goodsArray.getJSONObject(i),
                            MallGoodsBean::class.java)
                        MallGoodsListModel.setViewType(temp)
                        goodsList.add(temp)
                    }
                }

                // This checks the total list size, which after loadData's reset is just this
                // page's count. For example, 12 items means a single partial page, so load-more is
                // switched off. 20 items turns it on, with page becoming 2.
                if (goodsList.size < 20) {
                    val recyclerView = view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)
                    recyclerView?.setLoadMoreEnabled(false)
                } else {
                    val recyclerView = view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)
                    recyclerView?.setNoMore(false)
                    val recyclerView2 = view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)
                    recyclerView2?.setLoadMoreEnabled(true)
                }
                // replaceAll gets the full accumulated list, not just the new page.
                likeGoodsAdapter.replaceAll(goodsList)
                page++
            }

            override fun onFail(msg: String?) {

            }

            override fun onFinish() {

            }
        })
    }

    private fun loadMoreGoods() {
        val param = SimpleRequest()
        if (navBean != null) {
            param.put("plateId",navBean?.id.toString())
            param.put("subjectId",navBean?.subjectId.toString())
        }
        param.put("pageNum",page)
        param.put("pageSize",20)
        HttpApiClient.getInstance(activity).get(ApiEndpoints.newSubjectProductApi, param,object: Callback{
            override fun onSuccess(json: JSONObject?) {
                val goodsArray = json?.getJSONArray("list")

                if (goodsArray != null && goodsArray.size>0){
                    for (i in 0 until goodsArray.size) {
                        var temp = JSON.toJavaObject(goodsArray.getJSONObject(i),
                            MallGoodsBean::class.java)
                        MallGoodsListModel.setViewType(temp)
                        goodsList.add(temp)
                    }
                }

                // Unlike loadGoods, this checks only the page just received. For example, pages of
                // 20 and then 7 give 27 items, but 7 < 20 marks the end and disables load-more.
                if ((goodsArray?.size ?: 0) < 20) {
                    val recyclerView = view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)
                    recyclerView?.setNoMore(true)
                    val recyclerView2 = view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)
                    recyclerView2?.setLoadMoreEnabled(false)
                } else {
                    val recyclerView = view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)
                    recyclerView?.setNoMore(false)
                }
                likeGoodsAdapter.notifyDataSetChanged()
                // The whole list is handed over again, so the adapter ends up with every page
                // loaded so far.
                likeGoodsAdapter.replaceAll(goodsList)
                page++
            }

            override fun onFail(msg: String?) {
                // page is not advanced on failure, so the next load-more asks for the same page
                // again.
                val recyclerView = view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)
                recyclerView?.setNoMore(false)
            }

            override fun onFinish() {

            }
        })
    }

}
