/*
 * Builds a cross-border mall screen with a collapsing header, a horizontal brand strip, two fixed
 * pairs of goods cards and a tabbed pager of goods lists. initData starts four independent HTTP
 * requests: one for tags, one for brand images and two for goods. Each callback writes straight
 * into views, so the requests can finish in any order. The tag response drives setupPager, which
 * creates the fragments and then calls setupIndicator to build the tab bar over the same tagBeans.
 * The goods beans are kept in fields that the click listeners from addListener read later, and
 * horizontalScrollOverflow, measured after a 200 ms delay, drives the strip's scrollbar.
 */
package com.evsazo.bcfa.mall.global

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.GlobalBrandBean
import com.evsazo.bcfa.bean.mall.GlobalGoodsBean
import com.evsazo.bcfa.bean.mall.GlobalTagBean
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceHorizontalScrollView
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.google.android.material.appbar.AppBarLayout

import de.hdodenhof.circleimageview.CircleImageView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import qmyx.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.analytics.StatisticsUtil
import qmyx.indicator.MagicIndicatorBinder
import app.ui.util.DisplayUtils
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter

/**
 * 全球直供
 */
@Route(path = "/qmyx/main/mallGlobal/Activity")
class MallGlobalActivity : BaseActivity() {

    //ViewPager适配器
    private var pagerAdapter: LTPagerAdapter? = null
    //fragment集合
    private var fragments: MutableList<CoreKotFragment>? = null
    // TAG数据
    private var tagBeans: MutableList<GlobalTagBean>? = null

    // 标签导航
    private var commonNavigator: CommonNavigator? = null

    /**
     * First item of the activity id 57 response. It stays null until that response arrives, and
     * the matching card's click handler does nothing while it is null.
     */
    private var directGoods1: GlobalGoodsBean? = null
    /**
     * First item of the activity id 58 response, shown in the first preferential card.
     */
    private var preferentialGoods1: GlobalGoodsBean? = null
    /**
     * Second item of the id 57 response, backing the second direct card.
     */
    private var directGoods2: GlobalGoodsBean? = null
    /**
     * Second item of the id 58 response, backing the second preferential card.
     */
    private var preferentialGoods2: GlobalGoodsBean? = null
    // 顶部横向内容超出屏幕的宽度
    private var horizontalScrollOverflow = 0

    /*** 顶部品牌馆 ***/
    private fun addBrandView(item: GlobalBrandBean) {
        // Inflated with a null parent, so any layout params on the item's root are dropped, which
        // is why params are built and set by hand just below.
        val view: View = LayoutInflater.from(this).inflate(R.layout.item_global_child, null)
        val linearParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Every card gets the 8dp end margin, including the last one, so the strip's scrollable
        // width ends with an 8dp gap.
        linearParams.marginEnd = ScreenUtil.dp2px(this, 8f)
        view.layoutParams = linearParams
        val brand_icon = view.findViewById<CircleImageView>(R.id.brand_icon)
        val city_icon = view.findViewById<CircleImageView>(R.id.city_icon)
        val brand_name = view.findViewById<TextView>(R.id.brand_name)
        val brand_title = view.findViewById<TextView>(R.id.brand_title)
        val brand_thumb = view.findViewById<CustomRoundImageView>(R.id.brand_thumb)
        // Image fields pair with views as sceneImg to brand_icon, img to city_icon and productImg
        // to brand_thumb.
        BitmapUtil.displayImage(item.sceneImg, brand_icon, this)
        BitmapUtil.displayImage(item.img, city_icon, this)
        BitmapUtil.displayImage(item.productImg, brand_thumb, this)
        brand_name.text = item.name
        brand_title.text = item.tips
        view.setOnClickListener {
            // Navigation runs only when BtnClickUtil.isFastClick returns true for this view, as in
            // every link handler here.
            if (BtnClickUtil.isFastClick(this, it)) {
                // Logs the exact URL opened below. This one uses getH5PagesUrl, while the
                // thumbnails in loadBrandSections use getH5HashPagesUrl.
                LogUtil.getInstance().d("==url:" + UrlConfig.getH5PagesUrl() + "brandSale/brandClassify.html?id=" + item.id)
                ARouter.getInstance().build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5PagesUrl() + "brandSale/brandClassify.html?id=" + item.id)
                    .navigation()
            }
        }
        // Cards are appended in call order, so the strip shows brands in the order of the
        // response's A array. Each call adds a card and none are removed, so a second load would
        // duplicate the strip.
        findViewById<ViewGroup>(R.id.top_horizontal_layout)?.addView(view)
    }


    /**
     * 初始化ViewPager
     */
    private fun setupPager() {
        //  Fragment集合
        fragments = ArrayList()
        //  标题集合
        val titles: MutableList<CharSequence> = ArrayList()
        // 循环操作，用来添加Fragment页面
        for (i in tagBeans!!.indices) {
            // One fragment per tag, added in the same order as the titles, so page i, title i and
            // tagBeans[i] always refer to the same tag.
            var fragment = GlobalGoodsListFragment.Factory.newInstance(tagBeans!![i])
            // 分类标题
            titles.add(tagBeans!![i].title)
            // fragments was set to a new list just above, so the safe call always adds here.
            fragments?.add(fragment)
        }
        //  创建Adapter
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, titles)
        //  预加载全部页面
        findViewById<ViewPager>(R.id.viewpager)?.offscreenPageLimit = titles.size
        //  设置适配器
        findViewById<ViewPager>(R.id.viewpager)?.adapter = pagerAdapter
        //  绑定ViewPager
        setupIndicator()
    }

    /**
     * 初始化tab标题
     */
    private fun setupIndicator() {
        // A new navigator is made on every call. setupPager, the only caller, runs once per
        // successful tag response.
        commonNavigator = CommonNavigator(this)
        commonNavigator?.adapter = object : TabAdapter() {
            override fun getCount(): Int {
                // The count is read live from tagBeans rather than from fragments. Changing
                // tagBeans after setup would make the tab count disagree with the pager's pages.
                return tagBeans!!.size
            }

            // Builds the title for tab i. The index is captured by the click listener below, so
            // each title selects its own page.
            override fun createItem(context: Context, i: Int): SelectionListener {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = tagBeans!![i].title
                simplePagerTitleView.minScale = 0.85f
                simplePagerTitleView.isBold = true
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.setPadding(
                    ScreenUtil.dp2px(this@MallGlobalActivity, 8f),
                    0,
                    ScreenUtil.dp2px(this@MallGlobalActivity, 8f),
                    ScreenUtil.dp2px(this@MallGlobalActivity, 2f)
                )
                // Each tab is a quarter of the screen wide, so four tabs fill the width. For
                // example, a 1080px screen gives 270px per tab.
                simplePagerTitleView.width = ScreenUtil.getScreenWidth(this@MallGlobalActivity) / 4
                simplePagerTitleView.height = ScreenUtil.dp2px(this@MallGlobalActivity, 32f)
                simplePagerTitleView.normalColor = Color.parseColor("#333333")
                simplePagerTitleView.selectedColor = Color.parseColor("#8A41F6")
                // A tap makes the pager visible before switching to page i, so a tap also works if
                // the pager was hidden.
                simplePagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.viewpager)!!.visibility = View.VISIBLE
                    findViewById<ViewPager>(R.id.viewpager).currentItem = i
                }
                return simplePagerTitleView
            }

            // In MODE_EXACTLY the line uses the fixed lineWidth of 20dp under the selected title
            // instead of the title's width.
            override fun createIndicator(context: Context): IndicatorListener {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(Color.parseColor("#8A41F6"))
                indicator.lineHeight = ScreenUtil.dp2px(this@MallGlobalActivity, 3f).toFloat()
                indicator.roundRadius = ScreenUtil.dp2px(this@MallGlobalActivity, 2f).toFloat()
                indicator.lineWidth = ScreenUtil.dp2px(this@MallGlobalActivity, 20f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                return indicator
            }

        }
        // Attaching the navigator to the MagicIndicator is what builds its title views, which the
        // next lines rely on.
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        val titleContainer = commonNavigator!!.titleContainer // must after setNavigator
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // Keeps the middle dividers 15dp away from the top and bottom edges of the title row.
        titleContainer.dividerPadding = DisplayUtils.dpToPx(this, 15.0)
        // Links the indicator to the pager, so swipes move the highlight and page changes update
        // the selected title.
        MagicIndicatorBinder.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.viewpager))
        // Starts on the first tag. With at least one tag, which initData checks, index 0 is in
        // range.
        findViewById<ViewPager>(R.id.viewpager)!!.currentItem = 0

    }

    /**
     * 直供/特惠商品
     */
    private fun loadGoodsSections() {
        // Request for activity id 57 of type DIRECT_PIC, whose first two items fill the two direct
        // cards.
        val params = SimpleRequest()
        params.put("activeType","DIRECT_PIC")
        params.put("id", "57")
        HttpApiClient.getInstance(this).get(ApiEndpoints.activitiesGoodsAltApi,params,object : Callback {

            override fun onFail(msg: String?) {

            }

            // Only indices 0 and 1 are used. Extra items are parsed but ignored, and with fewer
            // than two items the missing card stays blank and its field stays null.
            override fun onSuccess(dataObj: JSONObject?) {
                var arr = dataObj!!.getJSONArray("data")
                for (i in 0 until  arr.size) {
                    val bean = JSON.parseObject(arr.getString(i), GlobalGoodsBean::class.java)
                    when(i){
                        0 -> {
                            directGoods1 = bean
                            BitmapUtil.displayImage(bean.productImg, findViewById(R.id.goods_thumb1), this@MallGlobalActivity)
                            findViewById<TextView>(R.id.goods_title1)?.setText(bean.productName)
                            // A non-empty volumeStrNew is shown with a "+件" suffix, otherwise
                            // volumeStr with "件". Both go through SysUtil.getHotCount.
                            if (!bean.volumeStrNew.isNullOrEmpty()) {
                                findViewById<TextView>(R.id.goods_num1)?.setText("亲测" + SysUtil.getHotCount(bean.volumeStrNew)+"+件")
                            } else {
                                findViewById<TextView>(R.id.goods_num1)?.setText("亲测" + SysUtil.getHotCount(bean.volumeStr)+"件")
                            }
                            findViewById<TextView>(R.id.goods_price1)?.setText(bean.price.toString())
                            findViewById<TextView>(R.id.goods_o_price1)?.setText("¥${bean.originalPrice}")
                            // The flags are assigned, not added, so the paint keeps only
                            // strike-through and anti-aliasing. That draws the original price
                            // crossed out.
                            findViewById<TextView>(R.id.goods_o_price1)?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        }
                        1->{
                            directGoods2 = bean
                            BitmapUtil.displayImage(bean.productImg, findViewById(R.id.goods_thumb2), this@MallGlobalActivity)
                            findViewById<TextView>(R.id.goods_title2)?.setText(bean.productName)
                            // The second direct card shows the raw volumeStr after "热度", without
                            // getHotCount, unlike the first card.
                            findViewById<TextView>(R.id.goods_num2)?.setText("热度"+bean.volumeStr)
                            findViewById<TextView>(R.id.goods_price2)?.setText(bean.price.toString())
                            findViewById<TextView>(R.id.goods_o_price2)?.setText("¥${bean.originalPrice}")
                            findViewById<TextView>(R.id.goods_o_price2)?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        }
                    }
                }
            }

            override fun onFinish() {

            }

        })


        // Request for activity id 58, filling the preferential cards. It runs alongside the id 57
        // request and touches separate fields and views, so finishing order doesn't matter.
        val params2 = SimpleRequest()
        params2.put("activeType","DIRECT_PIC")
        params2.put("id", "58")
        HttpApiClient.getInstance(this).get(ApiEndpoints.activitiesGoodsAltApi,params2,object :Callback{


            override fun onFail(msg: String?) {

            }

            override fun onSuccess(dataObj: JSONObject) {
                var arr = dataObj.getJSONArray("data")
                for (i in 0 until arr.size) {
                    val bean = JSON.parseObject(arr.getString(i), GlobalGoodsBean::class.java)
                    when(i){
                        0 -> {
                            preferentialGoods1 = bean
                            BitmapUtil.displayImage(bean.productImg, findViewById(R.id.preferential_goods_thumb1), this@MallGlobalActivity)
                            findViewById<TextView>(R.id.preferential_goods_title1)?.setText(bean.productName)
                            findViewById<TextView>(R.id.preferential_goods_price1)?.setText(bean.price.toString())
                            // Both prices are converted with toInt() before subtracting, so for
                            // numeric prices the fractions drop first. For example, 99.9 and 59.5
                            // show "直降 ¥40" (99 - 59), not 40.4.
                            findViewById<TextView>(R.id.sale_price1)?.setText("直降\n¥${bean.originalPrice.toInt()-bean.price.toInt()}")
                        }
                        1->{
                            preferentialGoods2 = bean
                            BitmapUtil.displayImage(bean.productImg, findViewById(R.id.preferential_goods_thumb2), this@MallGlobalActivity)
                            findViewById<TextView>(R.id.preferential_goods_title2)?.setText(bean.productName)
                            findViewById<TextView>(R.id.preferential_goods_price2)?.setText(bean.price.toString())
                            // Same savings rule as the first preferential card, with its price and
                            // title in the second set of views.
                            findViewById<TextView>(R.id.sale_price2)?.setText("直降\n¥${bean.originalPrice.toInt()-bean.price.toInt()}")
                        }
                    }
                }
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * 加载品牌区块数据
     */
    private fun loadBrandSections() {
        val params = SimpleRequest()
        // The response is read as two arrays, APP_SUBJECTS_OVERSEAS_BUY_B for the four fixed
        // thumbnails and APP_SUBJECTS_OVERSEAS_BUY_A for the scrolling brand cards.
        params.put("subjectPlate","APP_SUBJECTS_OVERSEAS_BUY")
        HttpApiClient.getInstance(this).get(ApiEndpoints.subjectsImgApi,params,object :Callback{
            override fun onFail(msg: String?) {

            }

            override fun onSuccess(dataObj: JSONObject) {
                // Indices 0–3 fill thumbnails 1–4. Items past the fourth are ignored, and missing
                // items leave their thumbnail empty with no click handler.
                val bArr = dataObj.getJSONArray("APP_SUBJECTS_OVERSEAS_BUY_B")
                for (i in 0 until bArr.size) {
                    val bObj: JSONObject = bArr.getJSONObject(i)
                    when(i){
                        0->{
                            // The first thumbnail links to brandSale/brandClassify.html, while
                            // thumbnails 2–4 link to brandClassify/brandProducts. All use the
                            // hash-style H5 base and the item's id.
                            BitmapUtil.displayImage(bObj.getString("productImg"), findViewById(R.id.top_scroll_thumb1), this@MallGlobalActivity)
                            findViewById<CustomRoundImageView>(R.id.top_scroll_thumb1)?.setOnClickListener {
                                // bObj is captured per iteration, so each thumbnail opens the id
                                // of its own item.
                                if (BtnClickUtil.isFastClick(this@MallGlobalActivity, it)) {
                                    ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5HashPagesUrl() + "brandSale/brandClassify.html?id=" + bObj.getString("id")).navigation()
                                }
                            }
                        }
                        1->{
                            BitmapUtil.displayImage(bObj.getString("productImg"), findViewById(R.id.top_scroll_thumb2), this@MallGlobalActivity)
                            findViewById<CustomRoundImageView>(R.id.top_scroll_thumb2)?.setOnClickListener {
                                if (BtnClickUtil.isFastClick(this@MallGlobalActivity, it)) {
                                    ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5HashPagesUrl() + "brandClassify/brandProducts?id=" + bObj.getString("id")).navigation()
                                }
                            }
                        }
                        2->{
                            BitmapUtil.displayImage(bObj.getString("productImg"), findViewById(R.id.top_scroll_thumb3), this@MallGlobalActivity)
                            findViewById<CustomRoundImageView>(R.id.top_scroll_thumb3)?.setOnClickListener {
                                if (BtnClickUtil.isFastClick(this@MallGlobalActivity, it)) {
                                    ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5HashPagesUrl() + "brandClassify/brandProducts?id=" + bObj.getString("id")).navigation()
                                }
                            }
                        }
                        3->{
                            BitmapUtil.displayImage(bObj.getString("productImg"), findViewById(R.id.top_scroll_thumb4), this@MallGlobalActivity)
                            findViewById<CustomRoundImageView>(R.id.top_scroll_thumb4)?.setOnClickListener {
                                if (BtnClickUtil.isFastClick(this@MallGlobalActivity, it)) {
                                    ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5HashPagesUrl() + "brandClassify/brandProducts?id=" + bObj.getString("id")).navigation()
                                }
                            }
                        }
                    }
                }
                // Each A item becomes a card in the top strip through addBrandView.
                val aArr = dataObj.getJSONArray("APP_SUBJECTS_OVERSEAS_BUY_A")
                for (i in 0 until aArr.size) {
                    val bean: GlobalBrandBean = JSON.parseObject(aArr.getString(i), GlobalBrandBean::class.java)
                    addBrandView(bean)
                }
                // The 200 ms delay lets the new cards lay out before measuring. Overflow is the
                // content width minus the screen width: 1500px content on a 1080px screen gives
                // 420. The scrollbar shows only when the content is wider than the screen.
                findViewById<RelativeLayout>(R.id.scrollBar_view)?.postDelayed({
                    horizontalScrollOverflow = findViewById<FrameLayout>(R.id.top_horizontal_view)!!.measuredWidth - ScreenUtil.getScreenWidth(this@MallGlobalActivity)
                    if ( findViewById<FrameLayout>(R.id.top_horizontal_view)!!.measuredWidth > ScreenUtil.getScreenWidth(this@MallGlobalActivity)) {
                        findViewById<View>(R.id.scrollBar_view)?.visibility = View.VISIBLE
                    } else {
                        findViewById<View>(R.id.scrollBar_view)?.visibility = View.GONE
                    }
                }, 200)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * canDrag returns true, so this callback leaves touch-dragging of the app bar enabled.
     * Changing it to false is the way to block dragging the header directly.
     */
    class NoDragCallback : AppBarLayout.Behavior.DragCallback() {
        //是否可拖动

        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }

    /**
     * Wires up header scroll effects, the strip's scrollbar, back navigation, the four goods cards
     * and the two section links.
     */
    override fun addListener() {
        findViewById<AppBarLayout>(R.id.appbar_layout)?.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val offset = -verticalOffset
                // verticalOffset is 0 when fully expanded and goes negative as the appbar
                // collapses, so it is negated. Past 60dp of collapse, the title bar turns opaque
                // white with dark icons and dark status bar text. Otherwise it stays transparent
                // with white icons.
                // The logo is looked up under this screen's title bar: BaseActivity's frame holds a title_text of its own.
                if (offset > ScreenUtil.dp2px(this, 60f)) {
                    findViewById<View>(R.id.titleView)?.setBackgroundColor(Color.WHITE)
                    findViewById<CustomImageView>(R.id.back)?.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
                    StatusBarUtil.setTextDark(this, true)
                    findViewById<View>(R.id.titleView).findViewById<CustomImageView>(R.id.title_text)?.setImageResource(R.drawable.icon_global_black_logo)
                } else {
                    findViewById<View>(R.id.titleView).findViewById<CustomImageView>(R.id.title_text)?.setImageResource(R.drawable.icon_global_white_logo)
                    findViewById<View>(R.id.titleView)?.setBackgroundColor(Color.TRANSPARENT)
                    findViewById<CustomImageView>(R.id.back)?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
                    StatusBarUtil.setTextDark(this, false)
                }
                // The indicator turns flat white once the collapse reaches the header's measured
                // height, for example at an offset of 600 with a 600px header. The zero check
                // matters before layout: with height 0, offset 0 would otherwise satisfy the
                // comparison at once.
                if (offset >= findViewById<LinearLayout>(R.id.header_view)!!.measuredHeight&&findViewById<LinearLayout>(R.id.header_view)!!.measuredHeight!=0) {
                    findViewById<MagicIndicator?>(R.id.magicIndicator)?.setBackgroundColor(Color.WHITE)
                } else {
                    // While the header is still visible, the indicator keeps the rounded-top white
                    // background, so it looks like a sheet on top of the header.
                    findViewById<MagicIndicator?>(R.id.magicIndicator)?.background = resources.getDrawable(R.drawable.bg_white_top_12corner)
                }
            }
        )
        // moveFactor comes from MoneyUtil.floatTomoney with the strip's scrollX and
        // horizontalScrollOverflow. The bar comment below calls it a ratio.
        findViewById<AdvanceHorizontalScrollView>(R.id.horizontal)?.setOnScrollChangeListener { _, scrollX, _, _, _ ->
            var moveFactor: Float =
                    MoneyUtil.floatTomoney(scrollX.toFloat(), horizontalScrollOverflow, "#.##")
            // Capping at 1 keeps the 20dp thumb within its 80dp travel even if the factor
            // overshoots.
            if (moveFactor > 1) {
                moveFactor = 1f
            }
            // At density 3, 80dp is 240px, so a factor of 0.5 places the thumb's left edge at
            // 120px.
            val offsetLeft = moveFactor * (ScreenUtil.dp2px(this, 80f))

            // 滚动条位置跟随顶部横向滚动的比例
            val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ScreenUtil.dp2px(this, 20f), ViewGroup.LayoutParams.MATCH_PARENT)
            // Fractions of a pixel are dropped when the margin is converted to an int.
            params.leftMargin = offsetLeft.toInt()
            // New params are built on every scroll event and replace the thumb's previous params.
            findViewById<View>(R.id.scrollBar)?.layoutParams = params
        }

        // Back closes only this activity, guarded by the same fast-click check as the links.
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, it)) {
               finish()
            }
        }

        // The tap is ignored until the id 57 response has set directGoods1. These four goods
        // handlers don't go through BtnClickUtil, unlike the link handlers.
        findViewById<RelativeLayout>(R.id.directly_goods_view1)?.setOnClickListener {
            if (directGoods1 == null) {
                return@setOnClickListener
            }
            var subjectId: Int? = null
            try {
                // subjectId is parsed from the field's string form. "12" gives 12, while a null
                // field becomes "null", fails to parse, and leaves subjectId null for
                // startShopDetail.
                subjectId = Integer.parseInt(directGoods1!!.subjectId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var plateId: Int? = null
            try {
                // plateId follows the same rule: a parse failure is logged and null is passed on.
                plateId = Integer.parseInt(directGoods1!!.plateId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The four calls below differ only in two arguments: activityType, or "" when it is
            // null, and shelvesId, or "" when it is empty.
            if (directGoods1!!.activityType == null) {
                //非特殊商品
                if (!TextUtils.isEmpty(directGoods1!!.shelvesId)) {
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        "",
                        directGoods1!!.productId.toString(),
                        "",
                        directGoods1!!.shelvesId,
                        subjectId,
                        plateId,
                        ""
                    )
                } else {
                    //普通
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        "",
                        directGoods1!!.productId.toString(),
                        "",
                        "",
                        subjectId,
                        plateId,
                        ""
                    )
                }
            } else {
                // Activity goods pass their activityType through, with the shelvesId when present.
                if (!TextUtils.isEmpty(directGoods1!!.shelvesId)) {
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        directGoods1!!.activityType,
                        directGoods1!!.productId.toString(),
                        "",
                        directGoods1!!.shelvesId,
                        subjectId,
                        plateId,
                        ""
                    )
                } else {
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        directGoods1!!.activityType,
                        directGoods1!!.productId.toString(),
                        "",
                        "",
                        subjectId,
                        plateId,
                        ""
                    )
                }
            }
        }
        // Same null guard, id parsing and four-way routing as the first direct card, reading
        // directGoods2.
        findViewById<RelativeLayout>(R.id.directly_goods_view2)?.setOnClickListener {
            if (directGoods2 == null) {
                return@setOnClickListener
            }
            var subjectId: Int? = null
            try {
                subjectId = Integer.parseInt(directGoods2!!.subjectId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var plateId: Int? = null
            try {
                plateId = Integer.parseInt(directGoods2!!.plateId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (directGoods2!!.activityType == null) {
                //非特殊商品
                if (!TextUtils.isEmpty(directGoods2!!.shelvesId)) {
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        "",
                        directGoods2!!.productId.toString(),
                        "",
                        directGoods2!!.shelvesId,
                        subjectId,
                        plateId,
                        ""
                    )
                } else {
                    //普通
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        "",
                        directGoods2!!.productId.toString(),
                        "",
                        "",
                        subjectId,
                        plateId,
                        ""
                    )
                }
            } else {
                if (!TextUtils.isEmpty(directGoods2!!.shelvesId)) {
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        directGoods2!!.activityType,
                        directGoods2!!.productId.toString(),
                        "",
                        directGoods2!!.shelvesId,
                        subjectId,
                        plateId,
                        ""
                    )
                } else {
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        directGoods2!!.activityType,
                        directGoods2!!.productId.toString(),
                        "",
                        "",
                        subjectId,
                        plateId,
                        ""
                    )
                }
            }
        }

        // Same routing as the direct cards, reading preferentialGoods1 from the id 58 response.
        findViewById<RelativeLayout>(R.id.preferential_goods_view1)?.setOnClickListener {
            if (preferentialGoods1 == null) {
                return@setOnClickListener
            }
            var subjectId: Int? = null
            try {
                subjectId = Integer.parseInt(preferentialGoods1!!.subjectId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var plateId: Int? = null
            try {
                plateId = Integer.parseInt(preferentialGoods1!!.plateId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (preferentialGoods1!!.activityType == null) {
                //非特殊商品
                if (!TextUtils.isEmpty(preferentialGoods1!!.shelvesId)) {
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        "",
                        preferentialGoods1!!.productId.toString(),
                        "",
                        preferentialGoods1!!.shelvesId,
                        subjectId,
                        plateId,
                        ""
                    )
                } else {
                    //普通
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        "",
                        preferentialGoods1!!.productId.toString(),
                        "",
                        "",
                        subjectId,
                        plateId,
                        ""
                    )
                }
            } else {
                if (!TextUtils.isEmpty(preferentialGoods1!!.shelvesId)) {
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        preferentialGoods1!!.activityType,
                        preferentialGoods1!!.productId.toString(),
                        "",
                        preferentialGoods1!!.shelvesId,
                        subjectId,
                        plateId,
                        ""
                    )
                } else {
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        preferentialGoods1!!.activityType,
                        preferentialGoods1!!.productId.toString(),
                        "",
                        "",
                        subjectId,
                        plateId,
                        ""
                    )
                }
            }
        }
        // Same routing again, reading preferentialGoods2.
        findViewById<RelativeLayout>(R.id.preferential_goods_view2)?.setOnClickListener {
            if (preferentialGoods2 == null) {
                return@setOnClickListener
            }
            var subjectId: Int? = null
            try {
                subjectId = Integer.parseInt(preferentialGoods2!!.subjectId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var plateId: Int? = null
            try {
                plateId = Integer.parseInt(preferentialGoods2!!.plateId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (preferentialGoods2!!.activityType == null) {
                //非特殊商品
                if (!TextUtils.isEmpty(preferentialGoods2!!.shelvesId)) {
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        "",
                        preferentialGoods2!!.productId.toString(),
                        "",
                        preferentialGoods2!!.shelvesId,
                        subjectId,
                        plateId,
                        ""
                    )
                } else {
                    //普通
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        "",
                        preferentialGoods2!!.productId.toString(),
                        "",
                        "",
                        subjectId,
                        plateId,
                        ""
                    )
                }
            } else {
                if (!TextUtils.isEmpty(preferentialGoods2!!.shelvesId)) {
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        preferentialGoods2!!.activityType,
                        preferentialGoods2!!.productId.toString(),
                        "",
                        preferentialGoods2!!.shelvesId,
                        subjectId,
                        plateId,
                        ""
                    )
                } else {
                    BaseJumpUtil.startShopDetail(
                        this,
                        it,
                        null,
                        preferentialGoods2!!.activityType,
                        preferentialGoods2!!.productId.toString(),
                        "",
                        "",
                        subjectId,
                        plateId,
                        ""
                    )
                }
            }
        }

        // The preferential section header opens the globalPurchase bigBrand H5 page through the
        // webview route.
        findViewById<RelativeLayout>(R.id.preferential_view)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, it)) {
                ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5PagesUrl() + "globalPurchase/bigBrand.html").navigation()
            }
        }

        // The direct section header opens the globalPurchase choiceness H5 page.
        findViewById<RelativeLayout>(R.id.directly_view)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, it)) {
                ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5PagesUrl() + "globalPurchase/choiceness.html").navigation()
            }
        }
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_mall_global
    }



    /**
     * tagBeans is reset to an empty list before the request. The tag callbacks and setupPager
     * dereference it with !!, so it must exist before any of them run.
     */
    override fun initData() {
        tagBeans = ArrayList()
        // Subject 3's subjectPlateDtos become the pager's tabs. A missing or empty array leaves
        // the screen with no pages and no tab bar.
        HttpApiClient.getInstance(this).getWithoutParams(ApiEndpoints.subjectsInfoApi + "/3", object : Callback {

            override fun onSuccess(dataObj: JSONObject?) {
                val subjectPlateDtos = dataObj?.getJSONArray("subjectPlateDtos")
                if (subjectPlateDtos != null && subjectPlateDtos.size > 0) {
                    for (i in 0 until subjectPlateDtos.size) {
                        val bean: GlobalTagBean = JSON.parseObject(subjectPlateDtos.getString(i), GlobalTagBean::class.java)
                        tagBeans!!.add(bean)
                    }
                    //初始化ViewPager
                    setupPager()
                }
            }

            override fun onFail(msg: String?) {
            }

            override fun onFinish() {
            }

        })
        //品牌馆
        loadBrandSections()

        // First overflow measurement, possibly taken before the brand cards arrive. The brand
        // callback measures again after adding them, and whichever runs last sets the value.
        findViewById<FrameLayout>(R.id.top_horizontal_view)?.postDelayed({
            horizontalScrollOverflow = findViewById<FrameLayout>(R.id.top_horizontal_view)!!.measuredWidth - ScreenUtil.getScreenWidth(this)
        }, 200)

        // The goods requests start last, but they don't depend on the earlier responses.
        loadGoodsSections()
    }

    override fun initView() {
        // Requires appbar_layout to sit in a CoordinatorLayout with an AppBarLayout.Behavior. Any
        // other parent or behavior makes these casts throw.
        val layoutParams: ViewGroup.LayoutParams = findViewById<CustomAppbarLayout>(R.id.appbar_layout)!!.layoutParams
        val behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior
        behavior.setDragCallback(NoDragCallback())
        // The header draws under a transparent window top, which the offset listener relies on
        // when it switches the title bar between transparent and white.
        StatusBarUtil.setTransparentForWindow(this)
    }

    /**
     * A page-view event is sent on every resume, including each return from a product or webview
     * page, not only on first open.
     */
    override fun onResume() {
        super.onResume()
        StatisticsUtil.sendPageEventByName(
            this,
            StatisticsUtil.TYPE_VIEW,
            "全球直供列表页",
            ""
        )
    }

}
