/*
 * Shows a paged list of users found for a search keyword. initView builds the list, its adapters
 * and a uniqueId; initData hooks load-more and item clicks; loadData fetches the first page and
 * replaces the list; loadMore appends later pages. Both requests send keyword, pageNum, pageSize
 * 10 and uniqueId to the same endpoint. pageNum moves forward only after a full page of 10, and a
 * short or missing page turns load-more off. setKeyword must be called before loadData for the
 * keyword to be sent.
 */
package com.evsazo.bcfa.search.frag

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.adapter.search.SearchAttentionAdapter
import com.evsazo.bcfa.bean.search.SearchAttention
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.fragment_search_attention.*
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter

class SearchAttentFragment : CoreKotFragment(){
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var attentionAdapter: SearchAttentionAdapter? = null
    /**
     * Holds the same items, in the same order, as the adapter, so a click position indexes
     * straight into it; it stays null until loadData runs.
     */
    private  var attentions: MutableList<SearchAttention>? = null
    private var keyword = ""
    /**
     * Number of the next page to request, starting at 1.
     */
    private var pageNum = 1
    private var uniqueId = ""

    private fun loadMore() {
        // pageNum stays 1 until loadData gets a full first page, so load-more does nothing before
        // that.
        if (pageNum <= 1) {
            return
        }
        lifecycleScope.launch {
            val request = SimpleRequest()
            request.put("name",keyword)
            request.put("pageNum", pageNum)
            request.put("pageSize", 10)
            request.put("uniqueId", uniqueId)
            var jsonObject = HttpClient.getInstance(mActivity).post(ApiEndpoints.NEW_APP_SEARCH_ATTENTION_LIST, request, JSONObject::class.java)

            if (jsonObject!=null && jsonObject.get("data")!=null) {
                val dataArray = jsonObject.getJSONArray("data");
                val beanList: MutableList<SearchAttention> = java.util.ArrayList();

                if(dataArray!=null){
                    for (element in dataArray) {
                        var attention= JSON.parseObject(element.toString(), SearchAttention::class.java)
                        beanList.add(attention)
                    }
                }

                attentions?.addAll(beanList)
                attentionAdapter?.addAll2(beanList)

                // A page of 7 items counts as the last page and stops paging; a page of 10 moves
                // pageNum on, for example from 2 to 3. If the final page holds exactly 10 items,
                // one more request is made, and it ends paging.
                if (beanList.size < 10) {
                    attention_list?.setNoMore(true)
                    attention_list?.setLoadMoreEnabled(false)
                } else {
                    attention_list?.setNoMore(false)
                    pageNum++
                }
            } else {
                // A null response, or one with no data key, also ends paging.
                attention_list?.setNoMore(true)
                attention_list?.setLoadMoreEnabled(false)
            }
        }
    }

    override fun initData() {
        attention_list?.setOnLoadMoreListener {
            loadMore()
        }
        // 点击列表项进入用户主页
        recyclerAdapter?.setOnItemClickListener { view, position ->
            var attention = attentions!![position]
            // attentions!! throws if an item is clicked while the list is still null.
            ARouter.getInstance()
                    .build("/qmyx/main/user/userHome")
                    .withString("userId", attention.getId().toString())
                    .navigation()
        }
    }

    override fun loadData() {
        // Runs only while the inherited hasLoaded flag is true, then clears it, so repeated calls
        // make no new request until the flag is set again.
        if (hasLoaded) {
            hasLoaded=false
            attentions = java.util.ArrayList()
            lifecycleScope.launch {
                val request = SimpleRequest()
                request.put("name",keyword)
                request.put("pageNum", pageNum)
                request.put("pageSize", 10)
                request.put("uniqueId", uniqueId)

                LogUtil.d("##video:")
                showLoading()
                var jsonObject =HttpClient.getInstance(mActivity).post(ApiEndpoints.NEW_APP_SEARCH_ATTENTION_LIST, request, JSONObject::class.java)
                attentions?.clear()
                if (jsonObject!=null && jsonObject.get("data")!=null) {

                    val dataArray = jsonObject.getJSONArray("data");
                    if (dataArray != null) {
                        for (element in dataArray) {
                            var dataobj= JSON.parseObject(element.toString());
                            var attention= JSON.parseObject(element.toString(), SearchAttention::class.java);

                            // isFollow is read from the raw object and stored through setFollow; a
                            // missing or null value becomes false.
                            var isfacus: Boolean? =dataobj?.getBoolean("isFollow");
                            attention.setFollow(isfacus?:false);
                            attentions?.add(attention)
                        }
                    }
                }
                // The adapter is replaced with the whole list, even when it is empty, so old
                // results never remain.
                attentionAdapter?.replaceAll(attentions);
                if(attentions!!.size<10){
                    // With no results, the list is hidden and the empty layout is shown with its
                    // message and image.
                    if(attentions!!.size==0){
                        emptyText?.setText("未搜索到用户信息~~")
                        emptyImage?.setImageResource(com.evsazo.bcfa.R.drawable.icon_no_search_result)
                        emptyLayout?.visible()
                        attention_list?.gone();
                    }else {
                        // With 1 to 9 results, paging is switched off only when the network is
                        // connected.
                        if (SysUtil.isNetworkConnected(mActivity)) {
                            attention_list?.setNoMore(true)
                            attention_list?.setLoadMoreEnabled(false)
                        }
                        attention_list?.visible();
                        emptyLayout?.gone()
                    }
                }else{
                    attention_list?.setNoMore(false)
                    attention_list?.setLoadMoreEnabled(true)
                    // A full first page moves pageNum from 1 to 2, so the first loadMore asks for
                    // page 2.
                    pageNum++
                    attention_list?.scrollToPosition(0)
                    attention_list?.visible();
                    emptyLayout?.gone()
                }
                dismissLoading()
            }
        }
    }

    override fun initView(view: View?) {
        // The id is built from the current time in milliseconds and is shared by the adapter and
        // every request.
        uniqueId=TCSystemUtil.getUniqueId(mActivity,"${System.currentTimeMillis()}")
        // Pull-to-refresh is off, so new pages only arrive through load-more.
        attention_list?.setPullRefreshEnabled(false)
        val manager = LinearLayoutManager(mActivity);
        attention_list?.layoutManager = manager;
        attentionAdapter= SearchAttentionAdapter(mActivity,uniqueId)
        // Item clicks are registered on this wrapper in initData, so it must exist before initData
        // runs.
        recyclerAdapter = LRecyclerViewAdapter(attentionAdapter)
        attention_list?.adapter = recyclerAdapter;
    }

    fun setKeyword(key:String){
        keyword=key;
    }

    override fun refresh() {

    }

    override fun getLayoutId(): Int {
        return com.evsazo.bcfa.R.layout.fragment_search_attention
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
