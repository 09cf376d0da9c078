/*
 * Shows the page that follows a rush-buy order: a collapsing header with an optional product image
 * and reveal animation, a rotating search bar, an order-detail shortcut, and a two-column
 * staggered list of goods that pages in from MallRepository. ARouter fills isNewUser, productImg
 * and orderId, which initView and goToOrderDetail read. initData starts two independent requests,
 * one for search keywords and one for the first goods page. Later pages come from the list's
 * load-more listener, and both goods loaders share pageNum, goodsList and likeGoodsAdapter. The
 * app bar's offset listener switches the title bar between a transparent style and a white style.
 */
package com.evsazo.bcfa.active

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_rushbuy_success.*

import com.alibaba.fastjson.JSONObject
import qmyx.callbacks.MallGoodsCallback
import qmyx.mall.MallRepository
import com.alibaba.android.arouter.launcher.ARouter
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest

@Route(path = "/qmyx/rushbuy/success/activity")
class RushBuySuccessActivity : BaseActivity() {

    /**
     * Last collapse distance of the app bar in pixels, stored as the negated verticalOffset.
     * Keeping it lets the listener skip updateTitleBarStyle when the offset has not changed.
     */
    private var scrollOffset: Int = 0
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null
    /**
     * Holds the same items as likeGoodsAdapter, in the same order, because the item click listener
     * looks up beans here by adapter position. It stays null until loadFirstPageGoods creates it.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    /**
     * Set while the first-page request is in flight so a second loadFirstPageGoods call returns at
     * once. It is cleared in that request's onFinish.
     */
    private var loadingGoods = false
    private var layoutManager: StaggeredGridLayoutManager? = null

    /**
     * Only the exact string "1" selects the new-user title. Any other value, including an empty
     * string, shows the flash-sale title.
     */
    @JvmField @Autowired(name = "isNewUser")
    var isNewUser: String = "0"       // 0 大牌秒杀 1 新人福利

    /**
     * When this is empty, no product image is loaded and the delayed reveal animation is never
     * scheduled.
     */
    @JvmField @Autowired(name = "productImg")
    var productImg: String = ""

    /**
     * When this is empty, goToOrderDetail shows a toast and sends no request.
     */
    @JvmField @Autowired(name = "orderId")
    var orderId: String = ""

    // 商品分类id
    private var categoryId: String = "233"
    /**
     * Page to request next. loadFirstPageGoods resets it to 1 and raises it only when a full page
     * of 20 arrives. loadMoreGoods raises it after every page it receives.
     */
    private var pageNum = 1

    override fun getLayoutView(): Int {
        return R.layout.activity_rushbuy_success
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)//需要沉浸式
        StatusBarUtil.setDarkMode(this)//状态栏文字颜色为黑色

        if (isNewUser == "1") {
            tv_title.text = "新人福利"
        } else {
            tv_title.text = "大牌秒杀"
        }

        //recyclerview 处理
        val horizontalDecoration = CustomGridItemDecoration(
            ScreenUtil.dp2px(this, 0f),
            2,
            resources.getDimensionPixelSize(R.dimen.dp_8),
            resources.getDimensionPixelSize(R.dimen.dp_8)
        )
        //错位布局
        layoutManager = CustomStaggerGridLayoutManager(this, 2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE the layout manager never moves items between the two columns to
        // close gaps, so each item keeps the column it was first placed in.
        layoutManager!!.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        layoutManager?.setAutoMeasureEnabled(true)

        // With no item animator, replaceAll and addAll2 change the list without running item
        // animations.
        recyclerview?.itemAnimator = null
        // This page only pages downward. Whether more can load is controlled by setNoMore and
        // setLoadMoreEnabled in the two goods loaders.
        recyclerview?.setPullRefreshEnabled(false)
        recyclerview?.addItemDecoration(horizontalDecoration)
        recyclerview?.setLayoutManager(layoutManager)
        likeGoodsAdapter = MallLikeGoodsAdapter(this, "0")
        // Item click positions reported by this wrapper are used directly as indexes into
        // goodsList.
        recyclerAdapter = LRecyclerViewAdapter(likeGoodsAdapter)
        recyclerview?.setAdapter(recyclerAdapter)

        // The rounded product image and the delayed animation both depend on a product image being
        // passed in.
        if (productImg.isNotEmpty()) { //延迟加载动画
            iv_rush_buy_fail_product_img.setRoundingRadius(resources.getDimensionPixelSize(R.dimen.dp_4))
            iv_rush_buy_fail_product_img?.setImage(productImg)
            scheduleFailViewReveal()
        }
        iv_top_bg?.setImage(R.drawable.ic_rush_buy_suc_bg)
    }

    override fun initData() {
        // The two requests do not wait for each other, and either one may finish first.
        loadSearchKeywords()
        loadFirstPageGoods()
    }

    override fun onClick(v: View) {
        // Any click that BtnClickUtil judges too fast is dropped, whichever view was tapped.
        if (BtnClickUtil.isFastClick(this, v)) {
            when (v.id) {
                R.id.iv_back -> {
                    finish()
                }
                R.id.searchView -> onSearchClick()
                R.id.tv_goto_order -> goToOrderDetail()        // 查看订单
                R.id.tv_again -> {
                    // Finishes the Active99 list and detail screens through ActivityUtil. It then
                    // opens the activity route with FLAG_ACTIVITY_CLEAR_TOP, so any screens above
                    // an existing instance of it are cleared, and finally closes this page.
                    ActivityUtil.finishActivity(Active99Activity::class.java)
                    ActivityUtil.finishActivity(Active99DetailActivity::class.java)
                    // 跳转活动会场并清除其上的页面
                    ARouter.getInstance()
                        .build("/qmyx/activity99/activity")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation()
                    finish()
                }
                R.id.tv_goto_detail -> {
                    ARouter.getInstance().build("/qmyx/webview/activity")
                            .withString("url",UrlConfig.h5PagesUrl + "integralCenter/pointShopping.html")
                            .navigation()
                }
            }
        }
    }

    override fun addListener() {
        iv_back?.setOnClickListener(this)
        tv_goto_order?.setOnClickListener(this)   //查看订单
        searchView?.setOnClickListener(this)      //搜索
        tv_again?.setOnClickListener(this)      //再抢一单
        // verticalOffset is 0 when the bar is fully expanded and becomes negative as it collapses.
        // Negating it gives a positive distance, so -300 becomes 300.
        bt_appbar_layout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val offset: Int = -verticalOffset
            if (scrollOffset != offset) {
                scrollOffset = offset
                updateTitleBarStyle()
            }
        })
        (bt_appbar_layout!!.layoutParams as CoordinatorLayout.LayoutParams)
            .let { lp -> lp.behavior as CustomBehavior }
            .setDragCallback(AlwaysDragCallback())
        // Each load-more event asks for the page stored in pageNum.
        recyclerview?.setOnLoadMoreListener {
            loadMoreGoods()
        }
        // Both loaders add only MallGoodsBean items, and add them to goodsList and the adapter in
        // the same order, so the cast matches the item that was tapped.
        recyclerAdapter?.setOnItemClickListener { view, position ->
            val bean = goodsList!![position] as MallGoodsBean
            BaseJumpUtil.startShopDetail(this, view, bean)
        }
    }

    /**
     * canDrag returns true for every app bar, so dragging on the header itself can always scroll
     * it.
     */
    class AlwaysDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }

    /**
     * Switches the toolbar style when scrollOffset crosses 100dp. For example, where 100dp
     * converts to 300px, an offset of 300 shows the title with a black arrow on white, and 299
     * hides the title and shows a white arrow on a transparent toolbar.
     */
    private fun updateTitleBarStyle() {
        // 条件：滚动偏移量 >= 100dp
        val threshold = ScreenUtil.dp2px(this, 100f)
        if (scrollOffset >= threshold) {
            // 可见
            if (tv_title.visibility != View.VISIBLE) {
                tv_title?.visible()
                // 设置iv_back
                iv_back?.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
                //设置背景色, toolbar
                toolbar?.setBackgroundColor(Color.WHITE)
            }
        } else {
            // 不可见
            if (tv_title.visibility != View.GONE) {
                tv_title?.gone()
                // 设置iv_back
                iv_back?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
                //设置背景色, toolbar
                toolbar?.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * 加载搜索关键词，用于搜索栏轮播
     */
    private fun loadSearchKeywords() {
        // Shows the placeholder text right away, so the bar has text before the request returns. A
        // failed request or an empty keyword list leaves the placeholder in place.
        setupSearchFlipper(null)
        val request = SimpleRequest()
        HttpApiClient.getInstance(this)
            .get(ApiEndpoints.findKeywordAllApi, request, object : Callback {
                override fun onSuccess(jsonObject: JSONObject?) {
                    val keywords = mutableListOf<String>()
                    // Reads the keyword of each entry in data and skips null or empty ones. For
                    // example, entries with keywords "a", "" and a missing keyword give the list
                    // ["a"].
                    val array = jsonObject?.getJSONArray("data")
                    val size = array?.size ?: 0
                    for (i in 0 until size) {
                        val content = array?.getJSONObject(i)?.getString("keyword")
                        if (!content.isNullOrEmpty()) {
                            keywords.add(content)
                        }
                    }
                    if (keywords.isNotEmpty()) {
                        setupSearchFlipper(keywords)
                    }
                }

                // On failure or finish nothing changes, so the placeholder flipper stays as it is.
                override fun onFail(message: String?) {}
                override fun onFinish() {}
            })
    }

    // 填充搜索栏轮播，没有关键词时显示默认文案
    private fun setupSearchFlipper(keywords: List<String>?) {
        val defaultList = listOf("搜索商品")
        // A null list and an empty list both select the one-item placeholder list.
        val isDefaultList = keywords.isNullOrEmpty()
        val searchContents = if (isDefaultList) defaultList else keywords!!


        // Removing the old children first means the second call replaces the placeholder instead
        // of adding to it.
        search_flipper?.let { flipper ->
            flipper.removeAllViews()
            for (i in searchContents.indices) {
                val child: View = LayoutInflater.from(this).inflate(R.layout.item_search_view, null)
                val tvView = child.findViewById<TextView>(cn.jiguang.imui.R.id.content)
                val text = searchContents[i]
                tvView.text = text
                // Only real keywords get a tag, so onSearchClick sends an empty keyword while the
                // placeholder is shown.
                if (!isDefaultList) { // 记录关键词，点击搜索时使用
                    child.tag = text
                }
                search_flipper?.addView(child)
            }

            search_flipper?.flipInterval = 5000
            // Flipping starts only with more than one child, and then changes every 5000 ms. A
            // single placeholder or a single keyword stays still.
            if (search_flipper?.childCount ?: 0 > 1) {
                search_flipper?.startFlipping()
            }
        }
    }

    /**
     * 跳转搜索页，带上当前显示的关键词
     */
    private fun onSearchClick() {
        // Reads the tag of the child that is showing now. A missing child or a missing tag gives
        // an empty keyword.
        val curChild = search_flipper?.getChildAt(search_flipper?.displayedChild ?: 0)
        val keyword = curChild?.tag?.toString() ?: ""
        BaseJumpUtil.openSearch(this, keyword, 2)
    }

    /**
     * 从订单列表中找到当前订单，跳转订单详情
     */
    private fun goToOrderDetail() {
        if (orderId.isEmpty()) {
            TCToastUtils.showToast("订单ID为空")
            return
        }
        // The dialog shown here is closed in onFinish, which the callback uses to end the request.
        showDialog()
        // Requests the first 10 orders of type ALL, and only those orders are searched for a match
        // with orderId.
        val params = JSONObject().apply {
            put("content", "")
            put("type", "ALL")
            put("pageNum", 1)
            put("pageSize", 10)
        }
        HttpApiClient.getInstance(this)
            .postObject(ApiEndpoints.ordersListApi, params, object : Callback {
                override fun onSuccess(jsonObject: JSONObject) {
                    try {
                        val array = jsonObject.getJSONArray("data")
                        for (i in 0 until array.size) {
                            // Only the first entry of each order's orderInfoList is compared. Its
                            // id is passed to the detail page together with orderId.
                            val singleOrder = array.getJSONObject(i).getJSONArray("orderInfoList").getJSONObject(0)
                            val id = singleOrder.getString("id")
                            if (singleOrder.getString("orderId") == orderId) {
                                ARouter.getInstance().build("/qmyx/orderDetail/Activity")
                                    .withString("orderId",orderId)
                                    .withString("id",id)
                                    .navigation()
                                // Returns on the first match, so duplicate orderIds open only one
                                // detail page.
                                return
                            }
                        }
                    } catch (e: Exception) {
                        // A missing field or an empty orderInfoList throws, and the exception is
                        // caught here. The stack trace is printed and no page opens.
                        e.printStackTrace()
                    }
                }

                override fun onFail(s: String?) {
                    TCToastUtils.showToast(s)
                }

                override fun onFinish() {
                    cleanDialog()
                }
            })
    }

    private fun loadFirstPageGoods() {
        if (loadingGoods) return
        loadingGoods = true
        pageNum = 1
        // A new list drops items from any earlier load, which matches the replaceAll on the
        // adapter below.
        goodsList = java.util.ArrayList()
        MallRepository.loadSubjectGoodsList(this, categoryId, pageNum,
            object : MallGoodsCallback {

                override fun onGoodsLoaded(goodsList: List<MallGoodsBean>) {
                    this@RushBuySuccessActivity.goodsList?.clear()
                    for (i in goodsList.indices) {
                        // Each item's view type is set to 21 before it reaches the adapter, the
                        // same value loadMoreGoods uses.
                        goodsList[i].setViewType(21)
                    }
                    this@RushBuySuccessActivity.goodsList?.addAll(goodsList)
                    likeGoodsAdapter?.replaceAll(goodsList)

                    // A page with fewer than 20 items is treated as the last one. For example, 12
                    // items mark the list as having no more, and pageNum stays 1. Exactly 20 items
                    // move pageNum to 2 and enable load more.
                    if (goodsList.size < 20) {
                        recyclerview?.setNoMore(true)
                    } else {
                        pageNum++
                        recyclerview?.setLoadMoreEnabled(true)
                    }
                }

                override fun onError(message: String) {
                    TCToastUtils.showToast(this@RushBuySuccessActivity,message)
                }

                override fun onFinish() {
                    loadingGoods = false
                }
            })
    }


    /**
     * 加载商城商品信息
     */
    private fun loadMoreGoods() {
        // Requests the page in pageNum and appends the result to both goodsList and the adapter,
        // which keeps click positions and beans aligned.
        MallRepository.loadSubjectGoodsList(this, categoryId, pageNum,
            object : MallGoodsCallback {
                override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                    pageNum++
                    for (i in categorys.indices) {
                        categorys[i].setViewType(21)
                    }
                    goodsList?.addAll(categorys)
                    if (categorys.size >= 20) {
                        recyclerview?.setNoMore(false)
                    } else {
                        recyclerview?.setNoMore(false)
                        // A page with fewer than 20 items turns load more off, so the list stops
                        // firing the load-more listener.
                        recyclerview?.setLoadMoreEnabled(false)
                    }
                    likeGoodsAdapter!!.addAll2(categorys)
                }

                override fun onError(message: String) {
                    TCToastUtils.showToast(this@RushBuySuccessActivity,message)
                }
                override fun onFinish() {}
            })
    }

    /**
     * 延迟500ms显示抢购成功动画
     */
    private fun scheduleFailViewReveal() {
        // If the animation container is missing, nothing is scheduled. Otherwise the runnable is
        // posted on that view and runs 500 ms later.
        val failView = iv_rush_buy_fail_view ?: return
        // Inside the runnable, the container is made visible, the title GIF is loaded without a
        // default placeholder, and the exit zoom animation plays on the same container.
        failView.postDelayed(Runnable {
            // 显示 FrameLayout 并播放动画
            iv_rush_buy_fail_view?.visible()

            // 播放 GIF
            iv_rush_buy_fail_open?.setUseDefaultPlaceholder(false)
            iv_rush_buy_fail_open.setImage("https://img.mall.example/app/static/android/ic_rush_buy_suc_title.gif")

            // 加载退出动画
            val exitAnim = AnimationUtils.loadAnimation(this, R.anim.rushbuy_suc_zoom_exit)

            // 启动动画
            failView.startAnimation(exitAnim)

        }, 500) // 500ms 显示延迟
    }


}
