/*
 * Shows a paged list of goods in a two-column staggered grid and opens a goods detail page when an
 * item is tapped. initView reads the fragment arguments and builds the adapters, loadData fetches
 * the first page, and the load-more listener set in initData fetches later pages. Both loaders
 * post the same parameters to one endpoint, parse each entry of data.list as a MallGoodsBean, and
 * keep goodsList and goodsAdapter in the same order. pageNum is shared between the two loaders and
 * decides which page is requested next.
 */
package com.evsazo.bcfa.active

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.GoodsBannerBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MallGoodsListModel
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.frag_jingxuan.*
import kotlinx.coroutines.launch

class JingXuanFragment : CoreKotFragment() {
    /**
     * The click listener in initData is set on this wrapper, so initView must create it before
     * initData runs.
     */
    private var wrapAdapter: LRecyclerViewAdapter? = null
    private var goodsAdapter: MallLikeGoodsAdapter? = null

    /**
     * Mirrors the adapter contents so a clicked position can be looked up here.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? =  null
    private var layoutManager: CustomStaggerGridLayoutManager? = null


    /**
     * Only loadFirstPage checks this flag; loadNextPage runs even while a first load is in
     * progress.
     */
    private var isLoading = false
    private var id: String? = null
    private var subjectId: String? = null
    private var type: String?  = null
    private var banner: GoodsBannerBean? = null
    /**
     * Page number sent by the next request; it starts at 1 and grows by one after each full page.
     */
    private var pageNum = 1
    companion object {
        const val ARG_ID = "id"
        const val ARG_TYPE = "type"
        const val ARG_SUBJECT_ID  = "subjectId"
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_jingxuan
    }

    override fun refresh() {

    }


    override fun initData() {
        //加载下一页
        recyclerview?.setOnLoadMoreListener {
            lifecycleScope.launch {
                loadNextPage()
            }
        }

        //点击查看详情
        wrapAdapter!!.setOnItemClickListener { view: View, position: Int ->
            var bean = goodsList!![position]

                when (bean) {
                    null -> {
                        return@setOnItemClickListener
                    }
                    is MallGoodsBean -> {
                        val shelvesId = bean.shelvesId ?: ""
                        BaseJumpUtil.startShopDetail(mActivity, view, bean)
                    }

                }
        }
    }

    private suspend fun loadFirstPage() {
        if(isLoading){
            return
        }
        isLoading = true;
        pageNum = 1
        // The list is emptied before the request, but the adapter is only refreshed if the
        // response has items.
        goodsList = ArrayList()

        var result: JSONArray? = null

        var params = SimpleRequest()
        params.putString("plateId", id)
        params.putString("subjectId", subjectId)
        params.putInt("pageSize", 20)
        params.putInt("pageNum", pageNum)
       LogUtil.d( "==categorys2 subjectId:"+subjectId)
        val json = HttpClient.getInstance(mActivity).request( ApiEndpoints.NEW_GET_SUBJECTPRODUCT, params, JSONObject::class.java)
        result = json?.getJSONObject("data")?.getJSONArray("list")

        // If the request returns null or an empty list, the adapter and the load-more state are
        // left untouched.
        if (result != null && !result.isEmpty()){
            var len = result.size
            for (i in 0 until len){
                var obj = result.getString(i)
                var item = JSON.parseObject(obj,MallGoodsBean::class.java)
                MallGoodsListModel.setViewType(item)
                goodsList!!.add(item)
            }

            goodsAdapter!!.replaceAll(goodsList!!)
            // A short page means the data has run out, for example 7 items gives no more. A full
            // page of 20 moves pageNum from 1 to 2 for the first loadNextPage call.
            if(goodsList!!.size < 20){
                recyclerview?.setNoMore(true)
                pageNum = 1
            }else{
                pageNum ++
            }
        }

        // Both flags are set even when nothing was returned.
        hasLoaded = true
        isLoading = false

    }

    private suspend fun loadNextPage(){
        var result: JSONArray? = null
        var params = SimpleRequest()
        params.putString("plateId", id)
        params.putString("subjectId", subjectId)
        params.putInt("pageSize", 20)
        params.putInt("pageNum", pageNum)

        val json = HttpClient.getInstance(mActivity).request( ApiEndpoints.NEW_GET_SUBJECTPRODUCT, params, JSONObject::class.java)
        result = json?.getJSONObject("data")?.getJSONArray("list")

        if (result != null && !result.isEmpty()){
            val items  = ArrayList<BaseMallGoodsBean>()
            var len = result.size
            for (i in 0 until len){
                var obj = result.getString(i)
                var item = JSON.parseObject(obj,MallGoodsBean::class.java)
                MallGoodsListModel.setViewType(item)
                items.add(item)
            }
            // Items are appended to goodsList and to the adapter together so that click positions
            // stay in step.
            goodsList?.addAll(items)
            goodsAdapter?.addAll2(items)
            LogUtil.d( "==categorys:"+items.size)
            // With 45 items in total, pages 1 and 2 return 20 each and pageNum reaches 3. Page 3
            // then returns 5, so loading stops and pageNum goes back to 1.
            if(items.size < 20){
                recyclerview?.setNoMore(true)
                pageNum = 1
            }else{
                recyclerview?.setNoMore(false)
                pageNum ++
            }
        }else{
            // An empty or failed page stops load-more entirely, not just its footer.
            recyclerview?.setNoMore(true)
            recyclerview?.setLoadMoreEnabled(false)
        }
    }

    override fun initView(view: View?) {
        // These values feed the plateId and subjectId parameters of both loaders; type is stored
        // but not sent.
        id = arguments?.getString(ARG_ID)
        subjectId = arguments?.getString(ARG_SUBJECT_ID)
        type = arguments?.getString(ARG_TYPE)

        recyclerview?.setPullRefreshEnabled(false)
        var decor = CustomGridItemDecoration(ScreenUtil.dp2px(mActivity, 4f), 2, ScreenUtil.dp2px(mActivity,2f), ScreenUtil.dp2px(mActivity, 4f))
        decor.setHeaderCount(-1);
        // The two spans match the span count of 2 given to the decoration above.
        layoutManager = CustomStaggerGridLayoutManager(mActivity, 2, RecyclerView.VERTICAL)
        recyclerview?.setLayoutManager(layoutManager)
        recyclerview?.addItemDecoration(decor)

        goodsAdapter = MallLikeGoodsAdapter(mActivity, "0")
        wrapAdapter = LRecyclerViewAdapter(goodsAdapter)
        recyclerview?.setAdapter(wrapAdapter)

        //状态颜色
        recyclerview?.setFooterViewColor(
            R.color.color_00,
            R.color.color_00,
            R.color.color_0000
        )


    }

    override fun loadData() {
        // The first page loads in a coroutine tied to the fragment's lifecycle.
        lifecycleScope.launch {
            loadFirstPage();
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
