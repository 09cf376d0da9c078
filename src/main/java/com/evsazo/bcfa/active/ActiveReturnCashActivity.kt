/*
 * Shows a promotional goods list with paging, a rotating search hint, the wallet balance, the
 * user's score and a red-pack amount. initData starts one lifecycle coroutine. It runs
 * loadSearchKeywords and loadWallet side by side and waits until both calls return, then sets the
 * score, builds the list, loads page 1 and awaits loadUserCount. pageNum and goodsList are shared
 * by loadFirstPage, onLoadMore and onItemClick, and goodsList must stay in the same order as the
 * adapter so that click positions index it correctly. onResume runs initData again when the user
 * changes from logged out to logged in.
 */
package com.evsazo.bcfa.active

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import kotlinx.android.synthetic.main.activity_return_cash_active.*
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSONObject
import qmyx.mall.MallRepository
import qmyx.callbacks.MallGoodsCallback
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import cn.jiguang.imui.R as ImuiR

/**
 * The ARouter path under which other screens open this activity.
 */
@Route(path = "/qmyx/activityReturnCash/activity")
class ActiveReturnCashActivity: BaseActivity() {

    /** 分类参数 */
    private var categoryId = "406"
    /** 当前加载的页数 */
    private var pageNum = 1

    /** 商品列表 */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    /** RecyclerView的Adapter*/
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    /** 布局 */
    private var layoutManager: CustomStaggerGridLayoutManager? = null
    /** 分割线 **/
    var gridItemDecoration2: CustomGridItemDecoration? = null

    /**
     * Stays null until the first onResume; only an explicit false stored by an earlier onResume
     * can trigger a reload.
     */
    var isLogined: Boolean? = null

    /**  猜你喜欢Adapter  */
    private val mallAdapter by lazy {
        // Created on first access. The same instance is wrapped by recyclerAdapter and filled by
        // both page loaders.
        MallLikeGoodsAdapter(this, "0")
    }

    /**
     * 获取布局资源ID
     */
    override fun getLayoutView(): Int {
        return R.layout.activity_return_cash_active
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
    }

    /**
     * recyclerAdapter is assigned only in initRecycleView, so if it is still null here the safe
     * call registers nothing; initRecycleView sets the same item click listener itself.
     */
    override fun addListener() {
        back?.setOnClickListener {
            onBackClick(it)
        }

        // 商品点击跳转
        recyclerAdapter?.setOnItemClickListener { v, position ->
            onItemClick(v, position)
        }

        // 加载更多商品
        recycleView?.setOnLoadMoreListener {
            onLoadMore()
        }

        // 搜索点击跳转
        search_view?.setOnClickListener {
            onSearchClick(it)
        }
    }

    override fun initData() {
        // 初始化数据
        goodsList = mutableListOf()
        this.lifecycleScope.launch {
            // coroutineScope suspends until both child launches complete, so the list setup below
            // never starts before the keyword and wallet calls have returned.
            coroutineScope {
                launch {
                    loadSearchKeywords()
                }
                launch {
                    loadWallet()
                }
            }

            // The score comes from the local user cache, not from a request.
            tv_integral?.text = UserInfoCache.getUserScore(this@ActiveReturnCashActivity).toString()

            //初始化RecyclerView
            initRecycleView()

            // 加载专题商品信息
            categoryId = "406"
            // 加载第一页商品
            loadFirstPage()

            // 请求用户统计数据
            loadUserCount()
        }

    }

    /**
     * For example, the first resume while logged out stores false; a later resume after login sees
     * false and true, so initData rebuilds the whole screen. The initial null never triggers this.
     */
    override fun onResume() {
        super.onResume()
        val login = UserInfoCache.isLogin(this)
        if(isLogined == false && login) {
            initData()
        }
        isLogined = login
    }

    /**
     * Always requests page 1 and replaces everything shown. A full page is taken as 20 items: 20
     * results set pageNum to 2 and enable load-more, while 7 results mark the list as finished.
     */
    private fun loadFirstPage() {
        // 重置页码为 1
        pageNum = 1
        // 请求数据
        MallRepository.loadSubjectGoodsList(this, categoryId, 1, object : MallGoodsCallback {
            override fun onGoodsLoaded(mallGoodsBeans: List<MallGoodsBean>) {
                goodsList?.clear()
                goodsList?.addAll(mallGoodsBeans)
                // Replacing the adapter together with goodsList keeps click positions aligned with
                // the data.
                mallAdapter.replaceAll(mallGoodsBeans)
                // 设置加载更多后pageNum+1，下一页用此参数查询列表
                if (mallGoodsBeans.size < 20) {
                    recycleView?.setNoMore(true)
                } else {
                    pageNum++
                    recycleView?.setLoadMoreEnabled(true)
                }

            }

            // Errors are ignored, so pageNum stays 1 and a later load-more only resets the footer.
            override fun onError(error: String) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * A null list or an out-of-range position throws inside the try and becomes null. Only
     * MallGoodsBean items open the detail page; other BaseMallGoodsBean types are ignored.
     */
    private fun onItemClick(v: View, position: Int) {
            val baseMallGoodsBean: BaseMallGoodsBean? = try {
                goodsList!![position]
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (baseMallGoodsBean == null) return
            if (baseMallGoodsBean is MallGoodsBean) {
                BaseJumpUtil.startShopDetail(this, v, baseMallGoodsBean)
            }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * pageNum is still 1 when no full first page has loaded, so no request is sent and the
     * footer's no-more state is cleared.
     */
    private fun onLoadMore() {
        if (pageNum <= 1) {
            recycleView?.setNoMore(false)
            return
        }
        // Example: page 2 returning 20 items moves pageNum to 3; returning 5 items ends paging.
        MallRepository.loadSubjectGoodsList(this, categoryId, pageNum,
            object : MallGoodsCallback {
                override fun onGoodsLoaded(mallGoodsBeans: List<MallGoodsBean>) {
                    // Later pages go to goodsList and to the adapter.
                    goodsList?.addAll(mallGoodsBeans)
                    // Appends in the same order as goodsList so adapter positions match list
                    // indexes.
                    mallAdapter.addAll2(mallGoodsBeans)
                    // 设置加载更多后pageNum+1，下一页用此参数查询列表
                    if (mallGoodsBeans.size < 20) {
                        recycleView?.setNoMore(true)
                    } else {
                        recycleView?.setNoMore(false)
                        pageNum += 1
                    }
                }

                override fun onError(error: String) {
                    // pageNum is left unchanged, so the next load-more retries the same page.
                    recycleView?.setNoMore(false)
                }
                override fun onFinish() {}
            })
    }

    /**
     * The jump runs only when isFastClick returns true. The search term is the tag of the child
     * the flipper currently shows; the default hint carries no tag, so the search opens with an
     * empty term.
     */
    private fun onSearchClick(v: View) {
        if (BtnClickUtil.isFastClick(this, v)) {
            var search = ""
            val clickView = home_search_content_txt?.let { it.getChildAt(it.displayedChild) }
            if (clickView != null) {
                val tag = clickView.tag
                search = tag?.toString() ?: search
            }
            // 跳转到搜索界面
            BaseJumpUtil.openSearch(this, search, 1)
        }

        // The statistics event is sent on every click, including clicks the isFastClick gate
        // blocked.
        val properties = JSONObject()
        properties["eventName"] = "点击搜索"
        StatisticsUtil.sendPageEvent(
            this,
            StatisticsUtil.TYPE_CLICK,
            "model_main_page",
            "main_recommend",
            properties
        )
    }

    /**
     * The default hint is shown first, then replaced only if the response holds at least one
     * non-empty keyword. For example, data [{"keyword":"a"},{"keyword":""}] yields ["a"]. Failures
     * keep the default.
     */
    private suspend fun loadSearchKeywords(){
        showSearchWords(null)
        val params = SimpleRequest()
        HttpClient.getInstance(this).get(ApiEndpoints.findKeywordAllApi, params, object : Callback {
            override fun onSuccess(ob: JSONObject?) {
                val list: MutableList<String> = ArrayList()
                val array = ob?.getJSONArray("data")
                val size = array?.size ?: 0
                for (i in 0 until size) {
                    val word = array?.getJSONObject(i)?.getString("keyword")
                    if (!word.isNullOrEmpty()) {
                        list.add(word.toString())
                    }
                }
                if (list.isNotEmpty()) {
                    showSearchWords(list)
                }
            }

            override fun onFail(error: String?) {}
            override fun onFinish() {}
        })
    }

    /**
     * 显示滚动的搜索关键词
     */
    private fun showSearchWords(searchWords: List<String>?) {
        // Real words are tagged on their views so onSearchClick can read them back; the fallback
        // word is shown but left untagged.
        val hasWords = !searchWords.isNullOrEmpty()
        val words: MutableList<String> = when {
            hasWords -> {
                //有搜索关键字
                searchWords!!.toMutableList()
            }
            else    -> {
                mutableListOf()
            }
        }
        if (words.isEmpty()) {
            //默认词
            words.add("搜索商品")
        }

        // Clearing first lets repeated calls, such as the default pass followed by fetched words,
        // replace the children instead of adding to them.
        home_search_content_txt?.removeAllViews()
        for (i in words.indices) {
            val view = LayoutInflater.from(this).inflate(R.layout.item_search_view, null)
            val contentView = view!!.findViewById<View>(ImuiR.id.content) as TextView
            contentView.setTextColor(Color.parseColor("#555555"))
            val text = words[i]
            contentView.text = text
            // This second call sets the colour that is finally shown.
            contentView.setTextColor(Color.parseColor("#999999"))

            if (hasWords) {
                view.tag = text
            }
            home_search_content_txt?.addView(view)
        }
        // Switches every 5000 ms, and flipping starts only when there are at least two words to
        // rotate.
        home_search_content_txt?.flipInterval = 5000
        if ((home_search_content_txt?.childCount ?: 0) > 1) {
            home_search_content_txt?.startFlipping()
        }
    }

    /**
     * 加载钱包
     */
    private fun loadWallet() {
        HttpClient.getInstance(this)
            .getWithoutParams(ApiEndpoints.walletApi,
                object : Callback {
                    // The money string is formatted by MoneyUtil and prefixed with ¥. Failures
                    // leave the text unchanged.
                    override fun onSuccess(userOb: JSONObject) {
                        val money = userOb.getString("money")
                        tv_new_wallet?.text = "¥"+MoneyUtil.moneyPrice(money)
                    }

                    override fun onFail(error: String) {}

                    override fun onFinish() {}
                })
    }

    /**
     * 初始化LRecyclerView
     */
    private fun initRecycleView() {
        //初始化RecyclerView的设置
        recycleView?.setPullRefreshEnabled(false)
        //移除已有的分割线
        if (recycleView.itemDecorationCount > 0) {
            // Removing the previous decoration stops decorations from stacking when initData runs
            // again after login.
            recycleView?.removeItemDecorationAt(0)
        }
        val decoration = CustomGridItemDecoration(
            ScreenUtil.dp2px(this, 0f),
            2,
            resources.getDimensionPixelSize(R.dimen.dp_4),
            resources.getDimensionPixelSize(R.dimen.dp_4)
        )
        decoration.setHeaderCount(-1)
        // Two columns in a vertical staggered grid.
        layoutManager = CustomStaggerGridLayoutManager(this, 2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager!!.setAutoMeasureEnabled(true)
        recycleView?.addItemDecoration(decoration)
        recycleView?.layoutManager = layoutManager
        // The wrapper adds the load-more footer around mallAdapter, so item clicks are registered
        // on it rather than on mallAdapter.
        recyclerAdapter = LRecyclerViewAdapter(mallAdapter)
        recyclerAdapter?.setOnItemClickListener { v, position ->
            onItemClick(v, position)
        }
        recycleView?.adapter = recyclerAdapter
        //初始化底部加载中的布局视图
        val footer = LoadingFooter(this)
        footer.setLoadingHint("加载中...")
        footer.setHintTextColor(R.color.color_99)
        footer.setNoMoreHint("已到底部")
        footer.setNoNetWorkHint("加载失败")
        // The footer shows the loading, no-more and failed hints that setNoMore and the loaders
        // switch between.
        recycleView?.setLoadMoreFooter(footer, true)
    }

    /**
     * 加载用户统计数据并显示
     */
    private suspend fun loadUserCount() {
        val params = SimpleRequest()
        // getAwait suspends until the response arrives; a null result leaves tv_red_pack
        // unchanged.
        val data = HttpClient.getInstance(this)
            .getAwait(ApiEndpoints.GET_USER_COUNT, params, JSONObject::class.java)
        if (data != null) {
            try {
                LogUtil.d("getUserCount $data")
                val dataObj = data.getJSONObject("data")
                // A missing field falls back to the string "0".
                val consumption_gold = dataObj.getString("consumptionAmount") ?: "0"
                val already_amount = dataObj.getString("unCollectAmount") ?: "0"
                // This raw value is overwritten by one of the branches below.
                tv_red_pack?.text = already_amount
                // 消费金额为0时显示未领取金额
                if(consumption_gold == "0" || consumption_gold == "0.00" ) {
                    tv_red_pack?.text = "¥" + MoneyUtil.moneyPrice(already_amount)
                }else{
                    tv_red_pack?.text = "¥" + MoneyUtil.moneyPrice(consumption_gold)
                }
            } catch (e: Exception) {
                // Parse failures, such as a missing data object, are caught here, and the text
                // keeps whatever was set before the failure.
                e.printStackTrace()
            }
        }
    }

}
