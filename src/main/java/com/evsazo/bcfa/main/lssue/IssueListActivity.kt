/*
 * Shows a list screen whose header holds a shopping-product list, a "guess you like" section, four
 * product tiles and a full-subsidy entry, above a two-column goods grid. initView builds the
 * header and attaches it to the LRecyclerView through LRecyclerViewAdapter. initData calls
 * loadShoppingBeans, and its finish callback picks a mode. With no products it shows
 * recommendations and starts loadLikeGoods. With products it shows the list and turns off
 * load-more. loadLikeGoods also fetches the tile data, and that request's onFinish registers the
 * listeners. The shared state is page, mallGoods and shoppingBeans.
 */
package com.evsazo.bcfa.main.lssue

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallLikeGoodsV2Adapter
import com.evsazo.bcfa.bean.mall.NewMallTopBean
import app.callback.shopping.ProductApi
import app.callback.shopping.ShoppingListCallback
import qmyx.adapter.ShoppingAdapter
import qmyx.callbacks.MallGoodsCallback
import qmyx.mall.MallRepository
import com.evsazo.lwblibrary.base.BaseActivity
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.http.HttpRequest
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.ShoppingBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.listview.SDListView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

class IssueListActivity : BaseActivity() {

    /**
     * Header list of shopping products. It is visible only when the product request added at least
     * one item.
     */
    private var measureList: SDListView? = null
    private var goBuy: TextView? = null

    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    private var likeGoodsAdapter: MallLikeGoodsV2Adapter? = null
    /**
     * Next page of GUESS_LIKE goods to request. loadLikeGoods resets it to 1 and leaves it at 2
     * after the first page, and each successful load-more adds one more.
     */
    private var page: Int = 1

    /**
     * Created fresh in each loadShoppingBeans. Its size decides the mode and whether load-more
     * fetches anything, so it must be set before the load-more listener fires.
     */
    private var shoppingBeans: MutableList<ShoppingBean>? = null
    /**
     * The item click handler indexes this list with the adapter position, so it must grow in step
     * with likeGoodsAdapter.
     */
    private var mallGoods: MutableList<MallGoodsBean>? = null

    private var shoppingView: LinearLayout? = null
    private var recommendLabel: LinearLayout? = null

    /**
     * The thumb, bt and price fields for tiles 1 to 4 are filled from plates 0 to 3 of subject 66.
     */
    private var thumb1:AppCompatImageView?=null
    private var bt1:TextView?=null
    private var price1:TextView?=null

    private var thumb2:AppCompatImageView?=null
    private var bt2:TextView?=null
    private var price2:TextView?=null

    private var thumb3:AppCompatImageView?=null
    private var bt3:TextView?=null
    private var price3:TextView?=null

    private var thumb4:AppCompatImageView?=null
    private var bt4:TextView?=null
    private var price4:TextView?=null

    /**
     * Entry to the full-subsidy web page. It is hidden in recommendation mode.
     */
    private var view3Layout:RelativeLayout?=null



    override fun initView() {
        // Inflated without a parent because it becomes a header of the LRecyclerView adapter, not
        // part of the activity layout.
        val v = LayoutInflater.from(this).inflate(R.layout.header_my_measure, null)
        measureList = v.findViewById(R.id.measure_recyclerview)
        shoppingView = v.findViewById(R.id.node_shopping_view)
        recommendLabel = v.findViewById(R.id.recommend_label)
        goBuy = v.findViewById(R.id.go_buy)
        thumb1 = v.findViewById(R.id.view2_child_view1_thumb)
        bt1=v.findViewById(R.id.view2_child_view1_bt)
        price1 = v.findViewById(R.id.view2_child_view1_price)

        thumb2 = v.findViewById(R.id.view2_child_view2_thumb)
        bt2 = v.findViewById(R.id.view2_child_view2_bt)
        price2 = v.findViewById(R.id.view2_child_view2_price)

        thumb3 = v.findViewById(R.id.view2_child_view3_thumb)
        bt3 = v.findViewById(R.id.view2_child_view3_bt)
        price3 = v.findViewById(R.id.view2_child_view3_price)

        thumb4 = v.findViewById(R.id.view2_child_view4_thumb)
        bt4 = v.findViewById(R.id.view2_child_view4_bt)
        price4 = v.findViewById(R.id.view2_child_view4_price)

        view3Layout = v.findViewById(R.id.view3)

        // Looked up through findCachedView, so later callbacks get the same cached view.
        val recyclerView = findCachedView(R.id.recyclerView) as LRecyclerView?
        recyclerView?.setPullRefreshEnabled(false)

        // Spacings are converted from 6dp to pixels. The 2 passed here matches the layout
        // manager's span count of 2.
        val decoration = GridItemDecoration(ScreenUtil.dp2px(this, 6f), 2, ScreenUtil.dp2px(this, 6f),ScreenUtil.dp2px(this, 6f))
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView?.addItemDecoration(decoration)
        recyclerView?.layoutManager = layoutManager
        likeGoodsAdapter = MallLikeGoodsV2Adapter(this)
        // Wraps likeGoodsAdapter so the header can sit above the goods grid.
        lRecyclerAdapter = LRecyclerViewAdapter(likeGoodsAdapter)
        recyclerView?.adapter = lRecyclerAdapter
        lRecyclerAdapter?.addHeaderView(v)


        initTitleBar(true)
        showTitle("待发布的测评")
        initTitleBar(titleBar)
    }

    override fun addListener() {
        //返回上一页
        goBuy?.setOnClickListener{
            // The caller receives result code 4 with extra index = 0, and then this screen closes.
            val intent = Intent()
            intent.putExtra("index", 0)
            setResult(4, intent)
            finish()
        }

        /*全额补贴页面*/
        view3Layout?.setOnClickListener{view ->
            if (BtnClickUtil.isFastClick(this@IssueListActivity, view)){
                // Navigates only when isFastClick returns true for this view. The URL is
                // WEB_BASE_URL followed by fullSubsidy/index.
                ARouter.getInstance().build("/qmyx/webview/activity")
                    .withString("url", ApiEndpoints.WEB_BASE_URL + "fullSubsidy/index")
                    .navigation()
            }
        }

        /*加载更多*/
        val recyclerView = findCachedView(R.id.recyclerView) as LRecyclerView?
        recyclerView?.setOnLoadMoreListener {
            // Fetches only in recommendation mode. When products exist, this listener does
            // nothing, and finish has already disabled load-more.
            if (shoppingBeans!!.size <= 0) {
                MallRepository.loadActivityGoods(this@IssueListActivity, "GUESS_LIKE", page, object : MallGoodsCallback {
                    override fun onError(s: String) {
                        TCToastUtils.showToast(this@IssueListActivity, s)
                    }

                    override fun onFinish() {

                    }

                    override fun onGoodsLoaded(categoryBeans: List<MallGoodsBean>) {
                        // Example: the first page leaves page at 2, so this request asks for page
                        // 2 and then moves page to 3.
                        page++
                        mallGoods?.addAll(categoryBeans)
                        // A page of 20 or more may have more behind it. A smaller page marks the
                        // end, so the footer stops asking.
                        if (categoryBeans.size >= 20){
                            recyclerView?.setNoMore(false)
                        }else{
                            recyclerView?.setNoMore(true)
                        }
                        // Appended to both mallGoods and the adapter, so click positions keep
                        // matching the list.
                        likeGoodsAdapter?.addAll2(categoryBeans)
                    }
                })
            }

        }

        //item点击事件
        lRecyclerAdapter?.setOnItemClickListener { view, i ->
            BaseJumpUtil.startShopDetail(this@IssueListActivity, view, mallGoods!![i])
            //事件统计
            val params = JSONObject()
            // Sends a click event for the shopping entrance under the MODEL_SHOPPING and
            // SHOPPING_ENTRANCE keys.
            params["eventName"] = "点击商品"
            StatisticsUtil.sendPageEvent(this@IssueListActivity, StatisticsUtil.TYPE_CLICK, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", params)
        }
    }

    override fun initData() {
        loadShoppingBeans()
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_issue_measure_list
    }

    /*加载购物数据*/
    private fun loadShoppingBeans() {
        // A new list on every call, so a reload after onActivityResult does not keep old products.
        shoppingBeans = ArrayList()
        shoppingBeans?.clear()
        val activity:Activity = this@IssueListActivity
        ProductApi.loadShoppingProducts(activity, 1, object : ShoppingListCallback {
            override fun finish() {
                // The mode is chosen from whatever onSuccess has added by the time finish runs.
                // An empty or null list switches to the goods grid.
                if (shoppingBeans == null || shoppingBeans!!.size <= 0) {
                    //显示猜你喜欢
                    shoppingView?.visibility = View.VISIBLE
                    recommendLabel?.visibility = View.VISIBLE
                    measureList?.visibility = View.GONE
                    view3Layout?.visibility = View.GONE
                    goBuy?.visibility = View.GONE
                    // Runs only in recommendation mode. It is also the only path shown that calls
                    // addListener.
                    loadLikeGoods()
                } else {
                    //隐藏猜你喜欢
                    shoppingView?.visibility = View.GONE
                    recommendLabel?.visibility = View.GONE
                    measureList?.visibility = View.VISIBLE
                    val recyclerView = findCachedView(R.id.recyclerView) as LRecyclerView?
                    if (recyclerView == null){
                        return
                    }
                    // The goods grid stays empty in product mode, so load-more is switched off
                    // here.
                    recyclerView.setLoadMoreEnabled(false)
                }
            }

            override fun onSuccess(categoryBeans: List<ShoppingBean>) {
                // Each success appends to the shared list and installs a new ShoppingAdapter over
                // it.
                shoppingBeans!!.addAll(categoryBeans)
                val shoppingAdapter = ShoppingAdapter(activity, shoppingBeans)
                measureList?.adapter = shoppingAdapter
            }
        })
    }

    /*加载商品列表*/
    private fun loadLikeGoods() {
        // A new list and page 1 on each call, so a reload starts from the first page.
        mallGoods = ArrayList()
        page = 1
        val activity: Activity = this@IssueListActivity
        MallRepository.loadActivityGoods(activity, "GUESS_LIKE", page, object : MallGoodsCallback {
            override fun onError(s: String) {
                TCToastUtils.showToast(this@IssueListActivity, s)
            }

            override fun onFinish() {

            }

            override fun onGoodsLoaded(categoryBeans: List<MallGoodsBean>) {
                // Clears, then adds, so the first page replaces any earlier goods. replaceAll does
                // the same for the adapter.
                mallGoods?.clear()
                mallGoods?.addAll(categoryBeans)
                // A first page under 20 items means everything fit. Example: 12 goods turn off
                // load-more, and page still becomes 2.
                if (categoryBeans.size < 20){
                    val recyclerView = findCachedView(R.id.recyclerView) as LRecyclerView?
                    recyclerView?.setLoadMoreEnabled(false)
                }
                likeGoodsAdapter!!.replaceAll(mallGoods)
                page++
            }
        })

        // Issued right after the goods request. This code does not order the two responses.
        HttpRequest.with(activity).request(ApiEndpoints.NEW_MALL_TOP, object :HttpCallback{

            override fun onFinish() {
                // Listeners are registered when this request's onFinish runs, and each reload
                // registers them again.
                this@IssueListActivity.addListener()
            }

            override fun onSuccess(data: JSONObject?) {
                // If the "data" array is missing, the method returns and leaves the tiles as they
                // were.
                val array = data?.getJSONArray("data") ?: return
                for (j in array.indices){
                    val bean = JSON.parseObject(array.getString(j), NewMallTopBean::class.java)
                    // Only subject 66 fills the tiles. It reads plates 0 to 3, so that subject
                    // needs at least four plates.
                    when(bean.subjectId){
                        66 ->{
                            BitmapUtil.displayImageGifSTL(bean.productSubjectPlates[0].productImg, thumb1, 0, this@IssueListActivity)
                            BitmapUtil.displayImageGifSTL(bean.productSubjectPlates[1].productImg, thumb2, 0, this@IssueListActivity)
                            BitmapUtil.displayImageGifSTL(bean.productSubjectPlates[2].productImg, thumb3, 0, this@IssueListActivity)
                            BitmapUtil.displayImageGifSTL(bean.productSubjectPlates[3].productImg, thumb4, 0, this@IssueListActivity)
                            /*补贴*/
                            bt1?.text = "补贴" + bean.productSubjectPlates[0].activityMax + "元"
                            bt2?.text = "补贴" + bean.productSubjectPlates[1].activityMax + "元"
                            bt3?.text = "补贴" + bean.productSubjectPlates[2].activityMax + "元"
                            bt4?.text = "补贴" + bean.productSubjectPlates[3].activityMax + "元"
                            /*价格*/
                            price1?.text = "¥" + bean.productSubjectPlates[0].productPrice
                            price2?.text = "¥" + bean.productSubjectPlates[1].productPrice
                            price3?.text = "¥" + bean.productSubjectPlates[2].productPrice
                            price4?.text = "¥" + bean.productSubjectPlates[3].productPrice

                        }
                    }
                }
            }

            override fun onFail(msg: String?) {

            }

        })

    }

    override fun onClick(v: View) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 2 from a started screen reruns initData, which reloads products and picks
        // the mode again.
        if (resultCode == 2) {
            //返回后重新加载数据
            initData()
        }
    }

    /**
     * Views found by id, kept so repeated lookups reuse them.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // Only non-null results are stored, so an id that is not found is looked up again on every
        // call.
        if (view == null) {
            view = findViewById(id)
            if (view == null) {
                return null
            }
            viewCache[id] = view
        }

        return view
    }
}
