/*
 * Shows the order center: five order-status tabs over a ViewPager of OrderFragment pages, and a
 * search bar whose hint text rotates through keywords fetched from the server. The pager is built
 * on the first onResume, and the starting tab comes from index or currentItem. After that, every
 * tab is reloaded through refresh3 on each later onResume, on a result code of 2 in
 * onActivityResult, and on an updateData callback from any fragment. titles and statusKeys are
 * parallel arrays, so tab i shows titles[i] and passes statusKeys[i] to its fragment. The search
 * bar first shows a default hint and replaces it when the keyword request returns at least one
 * keyword. A search click opens the keyword stored as the tag of the hint currently shown.
 */
package com.soltalia.loginmodule.order

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.R
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import app.api.ApiEndpoints
import app.ui.util.DisplayUtils
import qmyx.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import qmyx.indicator.MagicIndicatorBinder
import com.alibaba.fastjson.JSONObject
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.StatisticsUtil

/**
 * 我的订单 - 订单中心
 */
@Route(path = "/memberCenter/order/Activity")
class MeOrderActivity : BaseActivity(), OrderFragment.OrderStatusChangeListener {
    /**
     * Starting tab position. A value of 0 hands the choice to currentItem when the pager is set
     * up.
     */
    @Autowired(name = "index")
    @JvmField
    var index = 0

    /**
     * Starting tab as a numeric string. It is read only when index is 0.
     */
    @Autowired(name = "currentItem")
    @JvmField
    var currentItem = "0"
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var viewPager: ViewPager
    /**
     * Stays null until setupViewPager runs, and onResume uses that to tell the first resume from
     * later ones. It holds one OrderFragment per tab, in titles order.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private val loaded = false
    /**
     * Navigator built in setupViewPager. It supplies the tab title views and the line indicator to
     * magicIndicator.
     */
    private var cn: CommonNavigator? = null

    // 定义选项卡标题数组
     private val titles = arrayOf("全部", "待付款", "待发货", "待收货", "已完成")

     // 各选项卡对应的订单状态
     private val statusKeys = arrayOf("ALL", "OBLIGATION", "DELIVEREDING", "DELIVERY", "COMPLETE")

    /**
     * Each fragment registers this activity as its status listener, so a status change in one tab
     * reloads every tab. Before the pager exists, fragments is null and nothing happens.
     */
    override fun updateData() {
        fragments?.forEach {
            (it as OrderFragment).refresh3()
        }
    }

    override fun getLayoutView(): Int {
        return com.soltalia.loginmodule.R.layout.activity_me_order
    }

    /**
     * 添加事件监听（由基类在 onCreate 中调用）
     */
    override fun addListener() {
        // 所有用到的组件都先findViewById，然后再依次赋值
        val refundQuery = findViewById<android.widget.TextView>(com.soltalia.loginmodule.R.id.refund_query)
        val back = findViewById<CustomImageView>(com.soltalia.loginmodule.R.id.back)
        val searchLayout = findViewById<LinearLayout>(com.soltalia.loginmodule.R.id.search_layout)
        // refundQuery is used without a null check, so the layout must contain refund_query. back
        // and searchLayout may be absent.
        refundQuery.setOnClickListener { onRefundQueryClick(this, it) }
        back?.setOnClickListener { onBackClick(this, it) }
        searchLayout?.setOnClickListener { onSearchClick(this, it) }
    }

    /**
     * 初始化视图（由基类在 onCreate 中调用）
     */
    override fun initView() {
        showBack()
        // Replaces index with the "select_index" extra, or with 0 when that extra is missing. A 0
        // here leaves the starting tab to currentItem.
        index =
            intent.getIntExtra("select_index", 0)
        magicIndicator = findViewById<MagicIndicator>(com.soltalia.loginmodule.R.id.magicIndicator2)
        viewPager = findViewById<ViewPager>(com.soltalia.loginmodule.R.id.viewPager2)
        StatusBarUtil.setTransparent(this) // 透明
        StatusBarUtil.setDarkMode(this) // 黑色文字
    }

    /**
     * 初始化数据（由基类在 onCreate 中调用）
     */
    override fun initData() {
        // 在页面生命周期作用域内加载搜索关键字
        lifecycleScope.launch {
            // loadSearchKeywords is not a suspend function, so the coroutine only runs it from
            // lifecycleScope, and its result arrives through the Callback.
            launch {
                loadSearchKeywords()
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)


        // A result code of 2, from any request code, reloads every tab. All other results are
        // ignored.
        if (resultCode == 2) {
            // 刷新全部订单列表
            fragments?.run {
                for (frg in this) {
                    val fragment = frg as OrderFragment
                    fragment.refresh3()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        StatisticsUtil.sendPageEventByName(
            this,
            StatisticsUtil.TYPE_VIEW,
            "订单页",
            ""
        )
        // The first resume builds tabs and pages, and every later resume reloads all existing
        // pages.
        if (fragments == null) {
            setupViewPager()
        } else {
            for (frg in fragments!!) {
                val fragment = frg as OrderFragment
                fragment.refresh3()
            }
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * 退款查询点击事件
     */
    private fun onRefundQueryClick(p: MeOrderActivity, v: View) {
        // The refund query page opens only when BtnClickUtil.isFastClick returns true for this
        // view. It loads the H5 hash-page base URL plus refundGoods/orderQuery in the webview
        // route.
        if (BtnClickUtil.isFastClick(p, v)) {
            // 跳转退款查询页面
            ARouter.getInstance().build("/qmyx/webview/activity")
                .withString("url", UrlConfig.getH5HashPagesUrl() + "refundGoods/orderQuery").navigation()
        }
    }

    /**
     * 返回按钮点击事件
     */
    private fun onBackClick(p: MeOrderActivity, v: View) {
        p.finish()
    }

    /**
     * 搜索框点击事件
     */
    private fun onSearchClick(p: MeOrderActivity, v: View) {
        if (BtnClickUtil.isFastClick(p, v)) {
            // 获取当前显示的关键字
            val flipper = findViewById<ViewFlipper>(com.soltalia.loginmodule.R.id.searchFlipper)
            // The keyword stays empty when the flipper is missing or the shown child has no tag,
            // as with the default hint. The search screen then opens without a preset keyword.
            var keyword = ""
            flipper?.let {
                val childView = it.getChildAt(it.displayedChild)
                childView?.tag?.let { tag ->
                    keyword = tag.toString()
                }
            }
            BaseJumpUtil.openSearch(p, keyword, 1)
        }
        // The click event is reported on every tap, outside the isFastClick check that guards the
        // jump.
        val params = JSONObject()
        params.put("eventName", "点击搜索")
        StatisticsUtil.sendPageEvent(
            p,
            StatisticsUtil.TYPE_CLICK,
            "model_main_page",
            "main_recommend",
            params
        )
    }

    /**
     * 设置ViewPager和MagicIndicator
     */
    private fun setupViewPager() {
        // 初始化列表
        fragments = ArrayList()
        val pages = ArrayList<CharSequence>()

        // Tab i gets statusKeys[i], so both arrays must keep the same length and order. For
        // example, tab 2 "待发货" loads DELIVEREDING orders.
        for (i in titles.indices) {
            val fragment = OrderFragment()
            // 传递状态参数（使用对应的状态键）
            fragment.setOrderType(statusKeys[i])
            fragment.setStatusChangeListener(this)
            fragments?.add(fragment)
            pages.add(titles[i])
        }

        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, pages)
        // The limit equals the tab count, so the pager keeps every page's fragment attached
        // instead of destroying the ones off screen.
        viewPager.offscreenPageLimit = titles.size
        viewPager.adapter = pagerAdapter

        cn = CommonNavigator(this)

        // 设置tab
        cn?.apply {
            adapter = object : TabAdapter() {
                override fun getCount(): Int {
                    return titles.size
                }

                override fun createItem(
                    context: Context,
                    index: Int
                ): SelectionListener {
                    val cp = ScaleTransitionPagerTitleView(context)
                    cp.text = titles[index]

                    // 根据tab数量动态设置宽度，tab数大于5时取5
                    val count = if (titles.size <= 5) titles.size else 5
                    cp.width = ScreenUtil.getScreenWidth(this@MeOrderActivity) / count

                    cp.minScale = 0.9f
                    val textSize = resources.getDimensionPixelSize(R.dimen.title_text_size)
                    // The dimension is returned in pixels and TextView.textSize takes sp, so the
                    // value is divided by the scale density. For example, 48 px / 3.0 = 16.
                    cp.textSize = textSize / TCSystemUtil.getScaleDensity(this@MeOrderActivity)
                    val height = resources.getDimensionPixelSize(R.dimen.title_height)
                    cp.height = height

                    cp.normalColor = Color.parseColor("#333333")
                    // Normal and selected colors are equal, so color does not mark the selected
                    // tab; the line indicator does.
                    cp.selectedColor = Color.parseColor("#333333")
                    cp.setBold(true)

                    // Tapping a title moves the pager to that tab. Here index is the position
                    // passed to createItem, not the activity field.
                    cp.setOnClickListener { v ->
                        viewPager.visibility = View.VISIBLE
                        viewPager.currentItem = index
                    }

                    return cp
                }

                override fun createIndicator(context: Context): IndicatorListener {
                    val indicator = LinePagerIndicator(context)
                    // MODE_EXACTLY draws the line at the fixed lineWidth set below instead of
                    // following the title width.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.setColors(ContextCompat.getColor(this@MeOrderActivity, R.color.indicator_color))
                    val lineWidth = resources.getDimensionPixelSize(R.dimen.indicator_line_width)
                    indicator.lineWidth = lineWidth.toFloat()
                    val roundRadius = resources.getDimensionPixelSize(R.dimen.indicator_round_radius)
                    indicator.roundRadius = roundRadius.toFloat()
                    return indicator
                }
            }

            magicIndicator.navigator = this
            val commonNavigator = this
            val titleContainer = commonNavigator.titleContainer
            titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            titleContainer.dividerPadding = DisplayUtils.dpToPx(this@MeOrderActivity, 15.0)
        }

        // Links the indicator to the pager so that page scrolls and selections move the tab
        // highlight.
        MagicIndicatorBinder.bind(magicIndicator, viewPager)

        try {
            // A non-zero index wins. Otherwise currentItem is parsed, so index 0 with currentItem
            // "3" opens "待收货". A non-numeric currentItem throws NumberFormatException, which is
            // caught and printed, and the pager is left on its current page.
            if (index == 0) {
                val i = currentItem.toInt()
                viewPager.currentItem = i
            } else {
                viewPager.currentItem = index
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 从接口加载搜索关键字
     */
    private fun loadSearchKeywords() {
        // 显示默认文字
        showSearchHints(null)
        
        // The default hint is set before the request, so the flipper already has content while
        // waiting and after a failure.
        val req = SimpleRequest()
        HttpApiClient.getInstance(this@MeOrderActivity)
            .get(ApiEndpoints.findKeywordAllApi, req, object : Callback {
                override fun onSuccess(json: JSONObject?) {
                    val keywordList = ArrayList<CharSequence>()
                    val dataArr = json?.getJSONArray("data")
                    // A missing data array gives zero iterations. Entries whose keyword is null or
                    // empty are skipped.
                    for (i in 0 until (dataArr?.size ?: 0)) {
                        val item: JSONObject? = dataArr?.getJSONObject(i)
                        val keyword = item?.getString("keyword")
                        if (!keyword.isNullOrEmpty()) {
                            keywordList.add(keyword)
                        }
                    }
                    // If no usable keyword arrives, the default hint that is already shown stays
                    // in place.
                    if (keywordList.isNotEmpty()) {
                        showSearchHints(keywordList)
                    }
                }

                override fun onFail(errMsg: String?) {
                    // 请求失败时使用默认文字
                }

                override fun onFinish() {}
            })
    }

    /**
     * 展示搜索关键字
     */
    private fun showSearchHints(hints: List<CharSequence>?) {
        // Null or empty hints fall back to a single "搜索商品" entry.
        val dataList: MutableList<CharSequence> = if (hints.isNullOrEmpty()) {
            mutableListOf<CharSequence>().apply { add("搜索商品") }
        } else {
            hints.toMutableList()
        }
        // isDefault marks that fallback so its view gets no tag, and onSearchClick then passes an
        // empty keyword.
        val isDefault = hints == null || hints.isEmpty()
        // Existing children are removed first, so a second call replaces the default hint instead
        // of adding to it.
        findViewById<ViewFlipper>(com.soltalia.loginmodule.R.id.searchFlipper)?.removeAllViews()
        for (data in dataList) {
            val view = LayoutInflater.from(this@MeOrderActivity).inflate(com.soltalia.loginmodule.R.layout.item_search_flip, null)
            val tagView = view.findViewById<TextView>(com.soltalia.loginmodule.R.id.content)
            tagView.setTextColor(Color.parseColor("#A1A1A1"))
            // The leading space is only in the shown text. The tag keeps the bare keyword.
            tagView.text = " " + data
            
            // 使用关键词作为tag传递给点击事件
            if (!isDefault) {
                view.tag = data
            }
            
            findViewById<ViewFlipper>(com.soltalia.loginmodule.R.id.searchFlipper)?.addView(view)
        }
        // 设置动画间隔为5秒
        findViewById<ViewFlipper>(com.soltalia.loginmodule.R.id.searchFlipper)?.flipInterval = 5000
        // 当有多个子视图时才开始播放
        if (findViewById<ViewFlipper>(com.soltalia.loginmodule.R.id.searchFlipper)?.childCount ?: 0 > 1) {
            findViewById<ViewFlipper>(com.soltalia.loginmodule.R.id.searchFlipper)?.startFlipping()
        }
    }
}
