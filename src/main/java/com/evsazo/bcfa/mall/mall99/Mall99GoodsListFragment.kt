/*
 * Shows a two-column staggered grid of products for the subject plate passed in the fragment
 * arguments. Products are fetched from the subject products endpoint, 20 per page. initView reads
 * the plate, sets up the layout and wraps MallNew99Adapter in LRecyclerViewAdapter. loadData
 * fetches the first page and replaces the adapter contents, and the load-more listener set in
 * initData appends each later page. goodsList mirrors the shown items so clicks can find a product
 * by position, and loadData must run before load-more, which dereferences goodsList with !!.
 */
package com.evsazo.bcfa.mall.mall99

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean
import com.evsazo.bcfa.bean.mall.SubjectPlateBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.fragment_mall_99_goods.*

class Mall99GoodsListFragment : CoreKotFragment() {

    companion object{
        /**
         * The plate is stored under the "subjectPlate" key, which initView reads back with a
         * non-null cast.
         */
        fun newInstance(subjectPlateBean: SubjectPlateBean): Mall99GoodsListFragment{
            val fragment = Mall99GoodsListFragment()
            val agr = Bundle()
            agr.putSerializable("subjectPlate",subjectPlateBean)
            fragment.arguments = agr
            return fragment
        }
    }

    // Holds every loaded product in display order; onItemClick indexes it with the clicked
    // position.
    private var goodsList:MutableList<SecondsKillGoodsBean>? = null
    private var recyclerAdapter: LRecyclerViewAdapter?= null
    private var goodsAdapter: MallNew99Adapter? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    private var subjectPlate: SubjectPlateBean? = null
    // This is the next page to request. It starts at 1, loadData resets it, and it advances only
    // after a response that returned items.
    private var pageNum:Int = 1
    
    // Becomes true after the first load-more response; until then the scroll listener never
    // redraws the adapter.
    private var  hasLoaded5:Boolean = false


    override fun initData() {

        // Each load-more request asks for the current pageNum, so after a 20-item first page it
        // asks for page 2.
        recyclerview?.setOnLoadMoreListener {
            // load the next page and append it
            val simpleRequest= SimpleRequest()
            simpleRequest.put("pageNum",pageNum)
            simpleRequest.put("pageSize",20)
            simpleRequest.put("id",subjectPlate!!.id.toInt())
            HttpApiClient.getInstance(activity).get(ApiEndpoints.subjectsProductsApi,simpleRequest,object : Callback {
                override fun onSuccess(data: JSONObject?) {
                    val jsonArr = data?.getJSONArray("list")
                    val list: MutableList<SecondsKillGoodsBean> = ArrayList()
                    // refreshComplete runs before parsing, so the footer leaves its loading state
                    // even when the page is empty.
                    recyclerview?.refreshComplete(20)
                    hasLoaded5 = true
                    if (jsonArr!=null && jsonArr.size > 0) {
                        for (i in 0 until jsonArr.size) {
                            val bean:SecondsKillGoodsBean = JSON.toJavaObject(
                                jsonArr.getJSONObject(i),
                                SecondsKillGoodsBean::class.java)
                            list.add(bean)
                        }
                        goodsList!!.addAll(list)
                        goodsAdapter!!.addAll2(list)
                        // A short page is treated as the last one. For example, 13 items turns
                        // load-more off, while exactly 20 leaves it on, so one more request may
                        // come back empty and reach the else branch.
                        if (list.size < 20) {
                            recyclerview?.setLoadMoreEnabled(false)
                        } else {
                            recyclerview?.setLoadMoreEnabled(true)
                        }
                        pageNum++
                    } else {
                        recyclerview?.setLoadMoreEnabled(false)
                    }
                }

                // pageNum is not advanced on failure, so the next load-more requests the same page
                // again.
                override fun onFail(desc: String?) {
                    TCToastUtils.showToast(activity, desc)
                    recyclerview?.setNoMore(false)
                }

                override fun onFinish() {
                }

            })
        }

        // recyclerAdapter is created in initView; if it is still null here, the safe call skips
        // attaching the listener.
        recyclerAdapter?.setOnItemClickListener { view, position ->
            onItemClick(view, position)
        }


        // listview 添加滚动监听
        recyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Runs on every scroll callback, so the full redraw below repeats for as long as
            // position 0 leads the first span.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerview!=null){
                    if (recyclerview?.layoutManager is StaggeredGridLayoutManager){
                        val layoutManager = (recyclerview?.layoutManager as StaggeredGridLayoutManager?)!!
                        // Returns one position per span (two here); only the first span's position
                        // is compared with 0.
                        var arr=layoutManager.findFirstVisibleItemPositions(null)
                        if (goodsAdapter!=null && arr.size!=0 && arr[0]==0 && hasLoaded5){
                            goodsAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }

        })
    }

    // A non-empty shelvesId is passed through, otherwise an empty string; activityType must be
    // non-null or !! throws.
    private fun onItemClick(view: View, i: Int) {
        val secondsKillGoodsBean = goodsList!![i]
        if (!TextUtils.isEmpty(secondsKillGoodsBean.shelvesId)) {
            BaseJumpUtil.startShopDetail(
                activity,
                view,
                null,
                secondsKillGoodsBean.activityType!!,
                secondsKillGoodsBean.id.toString(),
                secondsKillGoodsBean.productImg.toString(),
                secondsKillGoodsBean.shelvesId!!,
                null,
                null,
                ""
            )
        } else {
            BaseJumpUtil.startShopDetail(
                activity,
                view,
                null,
                secondsKillGoodsBean.activityType!!,
                secondsKillGoodsBean.id.toString(),
                secondsKillGoodsBean.productImg.toString(),
                "",
                null,
                null,
                ""
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mall_99_goods
    }

    // Starts over from page 1 with a fresh list, discarding previously appended pages.
    override fun loadData() {

        pageNum = 1
        goodsList = ArrayList()
        showLoading()
        val simpleRequest= SimpleRequest()
        simpleRequest.put("pageNum",pageNum)
        simpleRequest.put("pageSize",20)
        simpleRequest.put("id",subjectPlate!!.id.toInt())
        HttpApiClient.getInstance(activity).get(ApiEndpoints.subjectsProductsApi,simpleRequest,object : Callback {
            override fun onSuccess(data: JSONObject?) {
                goodsList?.clear()
                val jsonArr = data?.getJSONArray("list")
                if (jsonArr!=null) {
                    for (i in 0 until jsonArr.size) {
                        val bean:SecondsKillGoodsBean = JSON.toJavaObject(
                            jsonArr.getJSONObject(i),
                            SecondsKillGoodsBean::class.java)
                        goodsList?.add(bean)
                    }
                    // Only a first page under 20 items marks the list finished. For example, 20
                    // items leaves load-more enabled and moves pageNum to 2.
                    if (goodsList!!.size < 20) {
                        recyclerview?.setNoMore(true)
                        recyclerview?.setLoadMoreEnabled(false)
                    }
                    // The adapter content is replaced with the same list instance that goodsList
                    // holds.
                    goodsAdapter!!.replaceAll(goodsList)
                    pageNum++
                }
            }

            // A failed first load leaves the list empty and pageNum at 1; onFinish still hides the
            // loading view.
            override fun onFail(desc: String?) {
            }

            override fun onFinish() {
                dismissLoading()
            }

        })
    }

    override fun initView(view: View?) {
        // The non-null cast throws if the fragment was not built through newInstance.
        subjectPlate=arguments?.getSerializable("subjectPlate") as SubjectPlateBean

        recyclerview?.setPullRefreshEnabled(false)
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager?.setAutoMeasureEnabled(true)
        // GAP_HANDLING_NONE stops the layout manager from moving items between spans to fill gaps.
        layoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerview?.layoutManager = layoutManager
        // All sizes are converted from dp to pixels for the current screen.
        val decoration = GridItemDecoration(
            ScreenUtil.dp2px(activity,0.toFloat()),
            3,
            ScreenUtil.dp2px(activity,6.toFloat()),
            ScreenUtil.dp2px(activity,5.toFloat()))

        goodsAdapter = MallNew99Adapter(activity)
        recyclerAdapter = LRecyclerViewAdapter(goodsAdapter)

        recyclerview?.addItemDecoration(decoration)
        recyclerview?.adapter = recyclerAdapter
        // These set the footer colors and its hints for the loading, everything-loaded and
        // load-failed states.
        recyclerview?.setFooterViewColor(R.color.black, R.color.black, R.color.color_0000)
        recyclerview?.setFooterViewHint(
            "加载中...",
            "已全部加载完",
            "加载失败"
        )

    }

    override fun refresh() {
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
