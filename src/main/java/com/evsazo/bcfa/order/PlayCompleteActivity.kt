/*
 * Shows the order-complete screen that ARouter opens with an order id, an isXY flag and a subject
 * id, then fills it from three independent network calls. initView builds the two-column goods
 * list and sets a first title; initData then starts a user-info refresh, an order query that may
 * overwrite that title and toggle the bt_view block, and a first page of liked goods. addListener
 * dereferences recyclerAdapter with !!, so initView must run before addListener. Button handlers
 * only route elsewhere, and the bargain button also returns result code 4 to the caller.
 */
package com.evsazo.bcfa.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.MallGoodsListModel
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import app.statistics.CachedValues
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.StatisticsUtil

@Route(path = "/payResult/payComplete/Activity")
class PlayCompleteActivity : BaseActivity() {

    override fun getLayoutView(): Int {
        return R.layout.activity_play_complete
    }

    companion object {

        // 跳转到支付完成页
        fun open(
            activity: Activity,
            orderId: String?,
            xianyong: Boolean,
            fromSubjectId: String? = null
        ) {
            // navigation with requestCode 1 starts this screen for a result, so the caller's
            // onActivityResult later receives whatever setResult this screen used, such as 4 from
            // the bargain button; fromSubjectId defaults to null.
            ARouter.getInstance().build("/payResult/payComplete/Activity").withString("orderId", orderId).withString("fromSubjectId", fromSubjectId)
                .withBoolean("isXY", xianyong).navigation(activity, 1)
        }
    }

    /** 底部商品列表的包装适配器  */
    private var recyclerAdapter: LRecyclerViewAdapter? = null

    /** 猜你喜欢商品适配器  */
    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null

    /** 猜你喜欢商品数据  */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null

    /** 网格布局器  */
    private var layoutManager: CustomStaggerGridLayoutManager? = null

    /**
     * ARouter fills these fields from the extras of the same names set in open; ARouter injection
     * needs them to be public JvmFields, and the defaults stay when an extra is missing.
     */
    @JvmField
    @Autowired(name = "isXY")
    var isXY = false

    @JvmField
    @Autowired(name = "orderId")
    var orderId: String? = ""

    @JvmField
    @Autowired(name = "fromSubjectId")
    var fromSubjectId: String? = ""

    /** 猜你喜欢分页页码  */
    private var pageNum = 1
    private fun onOrderListClick(view: View) {
        // The passed view is not used: the order_list TextView is looked up again, and navigation
        // happens only when BtnClickUtil.isFastClick returns true.
        if (BtnClickUtil.isFastClick(this, findViewById<TextView?>(R.id.order_list))) {
            ARouter.getInstance().build("/qmyx/main/activity").withFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            ).withInt(
                "from",
                1
            ).withInt("index", 0).navigation()
        }
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun onBackHomeClick(view: View) {
        // Opens the member-center order screen with select_index 2; this screen stays open.
        ARouter.getInstance().build("/memberCenter/order/Activity").withInt("select_index", 2).navigation()
    }

    private fun onBargainClick(view: View) {
        if (!BtnClickUtil.isFastClick(this, view)) {
            return
        }
        ARouter.getInstance().build("/qmyx/bargain/activity").navigation()
        // Result code 4 is set before finish so the caller that opened this screen through open
        // can react to the bargain jump.
        setResult(4)
        finish()
    }

    //获取订单状态
    private fun markOrderDelayed() {
        val params = SimpleRequest()
        params.putString("orderId", orderId)
        HttpApiClient.getInstance(this@PlayCompleteActivity).execute(ApiEndpoints.ORDER_DELAY_INFO, params, DelayedFlagCallback())
    }

    private class DelayedFlagCallback : Callback {
        override fun onSuccess(ob: JSONObject) {
            ob.getBooleanValue("delayedFlag")
        }

        override fun onFail(error: String) {}
        override fun onFinish() {}
    }

    /**
     * position indexes goodsList directly; items that are not MallGoodsBean are ignored, and a
     * null shelvesId is passed as an empty string.
     */
    private fun onGoodsItemClick(view: View, position: Int) {
        val item = goodsList!![position]
        if (item is MallGoodsBean) {
            val mallGoodsBean: MallGoodsBean = item
            val shelvesId = if (mallGoodsBean.shelvesId == null) "" else mallGoodsBean.shelvesId
            //商品详情页跳转
            BaseJumpUtil.startShopDetail(this, view, mallGoodsBean.waterfallTemplateType, "${mallGoodsBean.activityType}", "${mallGoodsBean.id}", "${mallGoodsBean.productImg}",
                shelvesId, mallGoodsBean.subjectId, mallGoodsBean.plateId, "")
        }
    }

    override fun initData() {
        // Runs before the requests below; the four calls that follow are independent, and their
        // responses may arrive in any order.
        CachedValues.INSTANCE.setThirdValue(fromSubjectId)
        //刷新用户个人信息
        refreshUserInfo()

        //获取订单延迟标记
        markOrderDelayed()

        //查询订单信息
        queryOrderResult()

        //数据加载
        loadLikeGoods()
    }

    override fun onClick(v: View) {
        // Compares against an id from the cn.jiguang.imui R class, not this module's R.
        if (v.id == cn.jiguang.imui.R.id.title_left_image) {
            finish()
        }
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.iv_back).setOnClickListener {
                view: View -> onBackClick(view)
        }
        findViewById<TextView?>(R.id.back_home)?.setOnClickListener {
                view: View -> onBackHomeClick(view)
        }
        findViewById<TextView?>(R.id.qb_price_btn)?.setOnClickListener {
                view: View -> onBargainClick(view)
        }
        findViewById<TextView?>(R.id.order_list)?.setOnClickListener {
                view: View -> onOrderListClick(view)
        }
        // recyclerAdapter is created in initView, so this !! needs initView to have run first.
        recyclerAdapter!!.setOnItemClickListener { view: View, i: Int ->
            onGoodsItemClick(
                view,
                i
            )
        }
    }

    override fun onResume() {
        super.onResume()

        //页面埋点
        StatisticsUtil.sendPageEvent(
            this@PlayCompleteActivity, StatisticsUtil.TYPE_CLICK, "general_order_success", "", JSONObject()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setLightMode(this)

        //关闭下拉刷新
        findViewById<LRecyclerView>(R.id.recyclerview)?.setPullRefreshEnabled(false)

        //宫格的列数
        val manageSize: Int = 2

        //商品间距
        val decortion =
            CustomGridItemDecoration(ScreenUtil.dp2px(this, 0f), manageSize, ScreenUtil.dp2px(this, 4f), ScreenUtil.dp2px(this, 4f))

        //布局管理器
        layoutManager = CustomStaggerGridLayoutManager(this, manageSize, StaggeredGridLayoutManager.VERTICAL)
        layoutManager?.setAutoMeasureEnabled(true)
        // GAP_HANDLING_NONE keeps items in the column they were first laid out in instead of
        // letting the manager move them to fill gaps.
        layoutManager?.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)

        //设置布局管理器和间距
        findViewById<LRecyclerView>(R.id.recyclerview)?.setLayoutManager(layoutManager)
        findViewById<LRecyclerView>(R.id.recyclerview)?.addItemDecoration(decortion)

        //全部商品楼层适配器
        likeGoodsAdapter = MallLikeGoodsAdapter(this, "0")
        // The LRecyclerViewAdapter wraps likeGoodsAdapter; data goes into the inner adapter
        // through replaceAll, and clicks are taken from the wrapper.
        recyclerAdapter = LRecyclerViewAdapter(likeGoodsAdapter)
        findViewById<LRecyclerView?>(R.id.recyclerview)?.adapter = recyclerAdapter

        /** 允许拖动AppBarLayout  */
        var mAppBarLayout = findViewById<AppBarLayout>(R.id.bt_appbar_layout)
        var params = (mAppBarLayout?.layoutParams as CoordinatorLayout.LayoutParams)
        var behavior = params.behavior as AppBarLayout.Behavior?
        if (behavior != null) {
            var appBarLayoutBehavior = behavior
            // canDrag always returning true lets the user scroll the AppBarLayout by dragging it
            // directly, not only by scrolling the list.
            appBarLayoutBehavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return true
                }
            })
        }
        // This title is provisional: queryOrderResult overwrites it when the order has a non-empty
        // realTotalMoney, for example isXY true first shows 下单成功 and realTotalMoney "12.5" then
        // changes it to 支付成功.
        if (isXY) findViewById<MediumBoldTextView?>(R.id.complete_title)?.text = "下单成功" else findViewById<MediumBoldTextView?>(R.id.complete_title)?.text = "支付成功"
    }

    /**
     * 刷新用户个人信息
     */
    private fun refreshUserInfo() {
        val params = SimpleRequest()
        params.put("userId", UserInfoCache.getUserId(this))
        HttpApiClient.getInstance(this).execute(ApiEndpoints.USER_INFO, params, object : Callback {
            override fun onSuccess(userOb: JSONObject) {
                // The whole response object is parsed as UserInfo, cached for other screens, and
                // its money value is shown in qb_price_value.
                val userInfo = JSON.parseObject(userOb.toJSONString(), UserInfo::class.java)
                UserInfoCache.saveUserInfo(this@PlayCompleteActivity, userInfo)
                findViewById<TextView?>(R.id.qb_price_value)?.text = "${userInfo.money}"
            }

            override fun onFail(error: String) {}
            override fun onFinish() {}
        })
    }

    private fun queryOrderResult() {
        // With no order id, the title from initView stays and bt_view keeps its layout visibility.
        if (orderId.isNullOrEmpty()) return
        // The coroutine is tied to this activity's lifecycle, so it is cancelled when the activity
        // is destroyed.
        this.lifecycleScope.launch {
            showDialog()
            val param = SimpleRequest()
            param.putString("orderId", orderId)
            val url = ApiEndpoints.MEMBER_ORDER_INFO
            var result: JSONObject? = null
            result = HttpClient.getInstance(this@PlayCompleteActivity).request(
                url,
                param,
                JSONObject::class.java
            )

            val realTotalMoney = result?.getJSONObject("data")?.getString("realTotalMoney")
            val activityType = result?.getJSONObject("data")?.getString("activityType")
            // Only the two CASH_BACK_WALLET activity types show bt_view; a failed request gives a
            // null activityType and hides it.
            if ("CASH_BACK_WALLET_A" == activityType || "CASH_BACK_WALLET_B" == activityType) {
                findViewById<LinearLayout?>(R.id.bt_view)?.visible()
            } else {
                findViewById<LinearLayout?>(R.id.bt_view)?.gone()
            }
            if (!realTotalMoney.isNullOrEmpty()) {
                // A realTotalMoney of exactly "0" means nothing was paid, so the title shows 兑换成功;
                // any other value, such as "0.00", shows 支付成功.
                if (realTotalMoney == "0") findViewById<MediumBoldTextView?>(R.id.complete_title)?.text =
                    "兑换成功" else findViewById<MediumBoldTextView?>(R.id.complete_title)?.text = "支付成功"
            }
            cleanDialog()
        }
    }

    private fun loadLikeGoods() {
        this.lifecycleScope.launch {
            // A fresh list on every call means replaceAll below replaces the shown goods rather
            // than appending a page.
            goodsList = ArrayList()
            val params = SimpleRequest()
            params.putString("subjectId", "406")
            params.put("pageSize", 20)
            params.put("pageNum", pageNum)
            var jo: JSONObject? = null
            jo = HttpClient.getInstance(this@PlayCompleteActivity).request(
                ApiEndpoints.NEW_GET_SUBJECTPRODUCT,
                params,
                JSONObject::class.java
            )
            val list = jo?.getJSONObject("data")?.getJSONArray("list")
            // An empty or failed page returns before pageNum is raised, so the next call asks for
            // the same page again, and the adapter keeps its old items.
            if (list == null || list.isEmpty()) {
                return@launch
            }
            for (i in 0 until list.size) {
                val goodsBean = JSON.parseObject(list.getString(i), MallGoodsBean::class.java)
                // setViewType runs before the item is added, so the adapter can pick a layout for
                // each item.
                MallGoodsListModel.setViewType(goodsBean)
                goodsList!!.add(goodsBean)
            }
            // A short page ends paging: 13 items disable load-more, while exactly 20 items clear
            // the no-more state and keep load-more enabled.
            if (goodsList!!.size < 20) {
                findViewById<LRecyclerView?>(R.id.recyclerview)?.setLoadMoreEnabled(false)
            } else {
                findViewById<LRecyclerView?>(R.id.recyclerview)?.setNoMore(false)
                findViewById<LRecyclerView?>(R.id.recyclerview)?.setLoadMoreEnabled(true)
            }
            likeGoodsAdapter!!.replaceAll(goodsList)
            pageNum++
        }
    }


}
