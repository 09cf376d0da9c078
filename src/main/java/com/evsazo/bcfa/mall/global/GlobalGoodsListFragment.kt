/*
 * Shows a two-column staggered grid of goods for the one tag passed in the arguments, fetched 20
 * at a time from the subjects products endpoint. initView reads the tag and sets up the
 * LRecyclerView with a wrapping adapter. loadData fetches the first page and replaces the list;
 * the load-more listener from initData appends later pages. goodsList, pageNum and hasLoaded4 are
 * shared by these callbacks, and pageNum goes up only after a successful page. initView must run
 * before either request, because both read tagBean with !!.
 */
package com.evsazo.bcfa.mall.global

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.GlobalGoodsBean
import com.evsazo.bcfa.bean.mall.GlobalTagBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.fragment_global_goods.*

class GlobalGoodsListFragment : CoreKotFragment() {

    // Wraps goodsAdapter so the LRecyclerView can add its footer and deliver item clicks; the
    // click positions it reports are used as indexes into goodsList.
    private var wrapAdapter : LRecyclerViewAdapter?=null
    private var goodsAdapter : GlobalGoodsAdapter?=null
    // Holds the same items as the adapter, in the same order, because item clicks look beans up
    // here by position.
    private var goodsList : MutableList<GlobalGoodsBean>?=null
    private var layoutManager: StaggeredGridLayoutManager?=null
    private var tagBean: GlobalTagBean?=null
    // Set true on any successful load-more response, even an empty one; from then on, scrolling
    // while position 0 is visible redraws the adapter.
    private var hasLoaded4=false
    // Next page to request. For example, loadData asks for page 1 and sets it to 2, so the first
    // load-more asks for page 2.
    private var pageNum = 1

    companion object Factory {
        /**
         * The tag is stored under "global", and initView reads it back with !!, so a fragment
         * created without this argument throws there.
         */
        fun newInstance(globalTagBean: GlobalTagBean): GlobalGoodsListFragment {
            val fragment = GlobalGoodsListFragment()
            val bundle = Bundle()
            bundle.putParcelable("global",globalTagBean)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutId() = R.layout.fragment_global_goods



    override fun refresh() {

    }

    override fun loadData() {
        // Starting again from page 1 with a new empty list means a repeated load shows only fresh
        // results.
        pageNum = 1
        goodsList = mutableListOf()
        showLoading()
        val params = SimpleRequest()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        params.put("id", tagBean!!.id.toInt())
        HttpApiClient.getInstance(activity).get(ApiEndpoints.subjectsProductsApi, params, object : Callback {
            override fun onSuccess(o: JSONObject?) {
                goodsList?.clear()
                val jsonArray = o?.getJSONArray("list")
                jsonArray?.let {
                    for (i in 0 until it.size) {
                        val jsonObject = it.getJSONObject(i)
                        val bean= JSON.toJavaObject(jsonObject, GlobalGoodsBean::class.java)
                        goodsList?.add(bean)
                    }
                    // Page one replaces everything in the adapter. If fewer than 20 items arrive,
                    // for example 12, no next page can exist, so the footer shows no-more and
                    // load-more is switched off. When "list" is missing, nothing changes and
                    // pageNum stays 1.
                    goodsAdapter!!.replaceAll(goodsList)
                    if (goodsList!!.size < 20) {
                        recyclerview?.setNoMore(true)
                        recyclerview?.setLoadMoreEnabled(false)
                    }
                    pageNum++
                }
            }
            override fun onFail(error: String?) {
                // An empty or null error shows no toast; the loading indicator is still closed in
                // onFinish.
                if (!TextUtils.isEmpty(error)) {
                    activity?.let { Toast.makeText(it, error, Toast.LENGTH_SHORT).show() }
                }
            }

            override fun onFinish() {
                dismissLoading()
            }

        })

    }



    override fun initView(view: View?) {
        tagBean = arguments?.getParcelable<GlobalTagBean>("global")!!

        // Pull-to-refresh is off, so new data arrives only through loadData and load-more.
        recyclerview?.setPullRefreshEnabled(false)

        layoutManager = StaggeredGridLayoutManager(2 ,StaggeredGridLayoutManager.VERTICAL)
        layoutManager?.isAutoMeasureEnabled = true
        // The spacing values are given in dp and converted to pixels for this screen.
        val itemDecoration = GridItemDecoration(ScreenUtil.dp2px(activity,0f),3
            ,ScreenUtil.dp2px(activity,6f),ScreenUtil.dp2px(activity,5f))
        // With GAP_HANDLING_NONE, the layout does not move items between columns to close gaps
        // left by items of different heights.
        layoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerview?.layoutManager = layoutManager

        goodsAdapter = GlobalGoodsAdapter(activity)
        wrapAdapter = LRecyclerViewAdapter(goodsAdapter)

        recyclerview?.addItemDecoration(itemDecoration)
        recyclerview?.adapter = wrapAdapter
        recyclerview?.setFooterViewColor(R.color.black,R.color.black,R.color.color_0000)

    }

    override fun initData() {
        // Sends the current pageNum, and unlike loadData it shows no loading dialog.
        recyclerview?.setOnLoadMoreListener {
            val params = SimpleRequest()
            params.put("pageNum", pageNum)
            params.put("pageSize", 20)
            params.put("id", tagBean!!.id.toInt())
            HttpApiClient.getInstance(activity).get(ApiEndpoints.subjectsProductsApi, params, object : Callback {
                override fun onSuccess(o: JSONObject?) {
                    val jsonArray = o?.getJSONArray("list")
                    // Only this page's items are collected, so goodsList and the adapter receive
                    // exactly the same beans.
                    val addList = mutableListOf<GlobalGoodsBean>()
                    hasLoaded4 = true
                    if (jsonArray != null && jsonArray.size > 0) {
                        for (i in 0 until jsonArray.size) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val bean = JSON.toJavaObject(jsonObject, GlobalGoodsBean::class.java)
                            addList.add(bean)
                        }
                        goodsList!!.addAll(addList)
                        goodsAdapter!!.addAll2(addList)
                        // A full page of 20 items completes the footer and keeps paging on, so
                        // pageNum goes from 2 to 3. A shorter page ends the paging.
                        if (addList.size < 20) {
                            recyclerview?.setNoMore(true)
                            recyclerview?.setLoadMoreEnabled(false)
                        } else {
                            recyclerview?.refreshComplete(20)
                            recyclerview?.setLoadMoreEnabled(true)
                        }
                        pageNum++
                    } else {
                        // An empty or missing list turns load-more off and leaves pageNum
                        // unchanged.
                        recyclerview?.setLoadMoreEnabled(false)
                    }
                }

                override fun onFail(error: String?) {
                    // Completing the footer lets the user try again, and since pageNum did not
                    // change, the next load-more asks for the same page.
                    recyclerview?.refreshComplete(20)
                    if (!TextUtils.isEmpty(error)) {
                        activity?.let { Toast.makeText(it, error, Toast.LENGTH_SHORT).show() }
                    }
                }

                override fun onFinish() {

                }

            })
        }
        wrapAdapter?.setOnItemClickListener { view1, i ->
            val bean = goodsList!![i]
            var subjectId : Int?=null
            // A subjectId that does not convert to an Int is passed as null, so the detail screen
            // still opens.
            try {
                subjectId = bean.subjectId.toString().toInt()
            } catch (e: Exception) {
                subjectId = null
                e.printStackTrace()
            }
            var plateId : Int?=null
            try {
                plateId = bean.plateId.toString().toInt()
            } catch (e: Exception) {
                plateId = null
                e.printStackTrace()
            }
            // A null activityType is sent as an empty string. TextUtils.isEmpty treats both null
            // and "" as empty, so a missing shelvesId is also sent as "". The other arguments are
            // the same in all four calls.
            if (bean.activityType == null) {
                if (!TextUtils.isEmpty(bean.shelvesId)) {
                    BaseJumpUtil.startShopDetail(activity,view1,null, "", bean.id.toString(), bean.productImg, bean.shelvesId,subjectId,plateId,"")
                }else {
                    BaseJumpUtil.startShopDetail(activity,view1,null, "", bean.id.toString(), bean.productImg, "",subjectId,plateId,"")
                }
            } else {
                if (!TextUtils.isEmpty(bean.shelvesId)) {
                    BaseJumpUtil.startShopDetail(activity,view1,null, bean.activityType, bean.id.toString(), bean.productImg, bean.shelvesId,subjectId,plateId,"")
                }else {
                    BaseJumpUtil.startShopDetail(activity,view1,null, bean.activityType, bean.id.toString(), bean.productImg, "",subjectId,plateId,"")
                }
            }
        }
        recyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Back at the top after a further page was loaded: redraw the list
                if (recyclerview != null) {
                    if (recyclerview?.layoutManager is StaggeredGridLayoutManager) {
                        val manager = recyclerview?.layoutManager as StaggeredGridLayoutManager?
                        val firstVisibleItemPositions = manager!!.findFirstVisibleItemPositions(null)
                        if (goodsAdapter != null) {
                            if (firstVisibleItemPositions.isNotEmpty() && firstVisibleItemPositions[0] == 0) {
                                if (hasLoaded4) {
                                    // While the list rests at the top after a load-more, this runs
                                    // on every onScrolled callback, not just once.
                                    goodsAdapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            }
        })
    }
    override fun onClick(v: View?) {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
