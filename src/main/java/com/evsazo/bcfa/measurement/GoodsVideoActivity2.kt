/*
 * Shows a product detail screen: an image banner, price and sales figures, and a pager with two
 * tabs, a user-test video list and a detail image list. initData runs loadProduct alongside
 * setupPager and setupNavigator in the activity's lifecycle scope. loadProduct fills the banner,
 * text fields and imageUrls, while setupPager builds the tabs' fragments and keeps introFragment
 * so the detail images reach it whichever side finishes first. The collapsing app bar swaps the
 * title bar between transparent and opaque states, and the bottom buttons lead to ordering, login
 * or the zero-buy page.
 */
package com.evsazo.bcfa.measurement

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.product.GoodsBannerBean
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.google.android.material.appbar.AppBarLayout
import com.stx.xhb.xbanner.XBanner
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import app.network.ShareUtil as WeChatShare
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import qmyx.indicator.MagicIndicatorBinder
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 商品详情页 - 用户亲测视频与商品详情两个标签
 */
class GoodsVideoActivity2 : BaseActivity() {

    /**
     * Product id taken from the route extras; it is sent as productId to the info and share
     * requests, passed on to ordering and the zero-buy page, and used as the video fragment's
     * search key.
     */
    @JvmField
    @Autowired(name = "id")
    var id: String = ""

    /**
     * Added to the product info request only when non-empty, but always forwarded to the zero-buy
     * page and placeOrder.
     */
    @JvmField
    @Autowired(name = "shelvesId")
    var shelvesId: String = ""

    @JvmField
    @Autowired(name = "fromVideoId")
    var fromVideoId: String = ""

    /**
     * Tab titles, filled by setupPager and read by the navigator adapter's getCount and
     * createItem, so setupPager has to run before setupNavigator.
     */
    private val titles = ArrayList<CharSequence>()
    /**
     * Stays null until loadProduct replaces it with a fresh list on each load; setupPager hands
     * the current value to the intro fragment.
     */
    private var imageUrls: MutableList<String>? = null
    /**
     * Kept so loadProduct can push images into the fragment if setupPager created it before the
     * product data arrived.
     */
    private var introFragment: GoodsIntroFragment? = null
    private var productName: String? = null
    private var productImg: String? = null

    override fun getLayoutView(): Int = R.layout.activity_goods_video2

    /**
     * The title bar starts fully transparent over the banner; mutate() lets the alpha change apply
     * to this view's background drawable without altering the same drawable used elsewhere.
     */
    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)
        findViewById<RelativeLayout>(R.id.title_view)?.background?.mutate()?.alpha = 0
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener { onBackClick(it) }
        findViewById<LinearLayout>(R.id.search_view)?.setOnClickListener { onSearchClick(it) }
        findViewById<CustomImageView>(R.id.share)?.setOnClickListener { onShareClick(it) }
        findViewById<LinearLayout>(R.id.ll_zero_buy)?.setOnClickListener { onZeroBuyClick(it) }
        findViewById<MediumBoldTextView>(R.id.tv_buy_now)?.setOnClickListener { onBuyNowClick(it) }
        findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> onAppBarOffsetChanged(appBarLayout, verticalOffset) })
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSearchClick(view: View) {
        if (BtnClickUtil.isFastClick(this@GoodsVideoActivity2, view)) {
            ARouter.getInstance().build("/qmyx/search/key").navigation()
        }
    }

    /**
     * Acts only when isFastClick returns true and a product image has been loaded; the share
     * record request runs in a coroutine while shareProduct is called at once without waiting for
     * it.
     */
    private fun onShareClick(view: View) {
        if (BtnClickUtil.isFastClick(this@GoodsVideoActivity2, view)) {
            val image = productImg
            if (!image.isNullOrEmpty()) {
                lifecycleScope.launch {
                    SimpleRequest().apply {
                        put("productId", id)
                        HttpClient.getInstance(this@GoodsVideoActivity2).request(ApiEndpoints.productShareApi, this)
                    }
                }
                WeChatShare.shareProduct(id, productName, productImg)
            }
        }
    }

    private fun onZeroBuyClick(view: View) {
        ARouter.getInstance().build("/qmyx/zeroProductDetail/activity")
            .withString("id", id)
            .withString("shelvesId", shelvesId)
            .withString("fromVideoId", fromVideoId)
            .navigation()
    }

    /**
     * verticalOffset is zero when expanded and grows negative as the bar collapses. If distance
     * were 360px, an offset of -400 gives 400 > 360 and the opaque title bar with dark icons is
     * shown. The isShown check on the search view makes each swap run once per threshold crossing,
     * not on every offset callback.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val distance = resources.getDimensionPixelOffset(R.dimen.dp_120)
        if (-verticalOffset > distance) {
            if (!findViewById<LinearLayout>(R.id.search_view).isShown) {
                findViewById<RelativeLayout>(R.id.title_view)?.background?.mutate()?.alpha = 255
                findViewById<CustomImageView>(R.id.back).setImageResource(R.drawable.icon_detail_fh3)
                findViewById<CustomImageView>(R.id.share).setImageResource(R.drawable.icon_product_fx)
                findViewById<LinearLayout>(R.id.search_view)?.visible()
            }
        } else {
            if (findViewById<LinearLayout>(R.id.search_view).isShown) {
                findViewById<RelativeLayout>(R.id.title_view)?.background?.mutate()?.alpha = 0
                findViewById<CustomImageView>(R.id.back).setImageResource(R.drawable.icon_detail_fh2)
                findViewById<CustomImageView>(R.id.share).setImageResource(R.drawable.icon_product_fx2)
                findViewById<LinearLayout>(R.id.search_view)?.gone()
            }
        }
    }

    /**
     * Logged-in users go straight to placeOrder with this product's ids; everyone else is sent to
     * login first.
     */
    private fun onBuyNowClick(v: View) {
        if (UserInfoCache.isLogin(this@GoodsVideoActivity2)) {
            BaseJumpUtil.placeOrder(id, shelvesId, null, null, fromVideoId, null, null, null, null, null, null, "1", null, null, null)
        } else {
            BaseJumpUtil.startLogin(this@GoodsVideoActivity2)
        }
    }

    /**
     * Builds the tab strip from titles and binds it to the view pager, so tab clicks and page
     * swipes stay in sync.
     */
    private fun setupNavigator() {
        val commonNavigator = CommonNavigator(this@GoodsVideoActivity2)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : TabAdapter() {
            // Shared by every title created by this adapter: one indicator line and one selected
            // index for the whole strip.
            var indicator: LinePagerIndicator? = null
            var selectedIndex = 0

            override fun getCount(): Int {
                return titles.size
            }

            override fun createIndicator(context: Context): IndicatorListener {
                indicator = LinePagerIndicator(context)
                indicator?.mode = 2
                indicator?.setColors(Color.parseColor("#DD1A21"))
                indicator?.lineHeight = resources.getDimension(R.dimen.dp_3)
                indicator?.roundRadius = resources.getDimension(R.dimen.dp_2)
                indicator?.lineWidth = resources.getDimension(R.dimen.dp_40)
                indicator?.startInterpolator = AccelerateInterpolator()
                // createIndicator assigns indicator just above, so the non-null assertion holds on
                // return.
                return indicator!!
            }

            override fun createItem(context: Context, index: Int): SelectionListener {
                CommonPagerTitleView(context).run {
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.gravity = Gravity.CENTER_VERTICAL
                    setContentView(LayoutInflater.from(this@GoodsVideoActivity2).inflate(R.layout.nav_goods, null), params)
                    val titleView = findViewById<TextView>(R.id.nav_title)
                    titleView.text = titles[index]
                    // Tab 0 is drawn selected at creation, matching selectedIndex starting at 0,
                    // so no selection callback is needed for the first page.
                    if (index == 0) {
                        titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        titleView.setTextColor(Color.parseColor("#DD1A21"))
                    } else {
                        titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        titleView.setTextColor(Color.parseColor("#666666"))
                    }
                    setPadding(this@GoodsVideoActivity2.resources.getDimensionPixelOffset(R.dimen.dp_12), 0, this@GoodsVideoActivity2.resources.getDimensionPixelOffset(R.dimen.dp_12), this@GoodsVideoActivity2.resources.getDimensionPixelOffset(R.dimen.dp_6))
                    setOnClickListener { onTitleClick(index) }
                    // Selection restyles the title in bold red and deselection in normal grey;
                    // scale is reset to 1 in both cases, and leave/enter progress is ignored.
                    setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        override fun onSelected(index: Int, totalCount: Int) {
                            if (selectedIndex == index) {
                                return
                            }
                            selectedIndex = index
                            titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            titleView.setTextColor(Color.parseColor("#DD1A21"))
                            titleView.scaleX = 1.0f
                            titleView.scaleY = 1.0f
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            titleView.setTextColor(Color.parseColor("#666666"))
                            titleView.scaleX = 1.0f
                            titleView.scaleY = 1.0f
                        }

                        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        }

                        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        }
                    })
                    return this
                }
            }
        }
        findViewById<MagicIndicator>(R.id.magicIndicator)?.navigator = commonNavigator
        // Connects the indicator to the pager's page changes after the navigator is installed.
        MagicIndicatorBinder.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.viewpager))
    }

    private fun onTitleClick(index: Int) {
        findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(index)
    }

    /**
     * Requests the product info and, if the response has a data object, fills the fields, banner
     * and detail images. A missing data object leaves the screen unchanged.
     */
    private suspend fun loadProduct() {
        SimpleRequest().apply {
            put("productId", id)
            if (shelvesId.isNotEmpty()) {
                put("shelvesId", shelvesId)
            }
            val obj = HttpClient.getInstance(this@GoodsVideoActivity2).requestAs(ApiEndpoints.productInfoByIdApi, this, JSONObject::class.java)
            val json: JSONObject? = obj?.getJSONObject("data")
            if (json != null) {
                productName = json.getString("productName")
                productImg = json.getString("productImg")
                val volumeStr: String? = json.getString("volumeStr")
                val volumeStrNew: String? = json.getString("volumeStrNew")
                val commission: Double? = json.getDouble("commission")
                var shelvesPrice: String? = json.getString("shelvesPrice")
                // A null or empty shelvesPrice falls back to the plain price field.
                if (shelvesPrice.isNullOrEmpty()) {
                    shelvesPrice = json.getString("price")
                }
                val originalPrice: String? = json.getString("originalPrice")
                val styleJson: JSONObject? = json.getJSONObject("productTemplateStyleResponse")
                // Without a template style object, moduleType becomes -1 and the zero-buy entry
                // below is hidden.
                val moduleType: Int = styleJson?.getInteger("moduleType") ?: -1
                val bannerList: MutableList<GoodsBannerBean> = ArrayList()
                imageUrls = ArrayList()
                val imgMapList: JSONObject? = json.getJSONObject("imgMapList")
                if (imgMapList != null) {
                    val bannerArray: JSONArray? = imgMapList.getJSONArray("banner")
                    if (bannerArray != null && !bannerArray.isEmpty()) {
                        for (i in 0 until bannerArray.size) {
                            val bean = JSON.toJavaObject(bannerArray.getJSONObject(i), GoodsBannerBean::class.java)
                            // Only banner entries whose fileType is "img" are kept, so the banner
                            // and its dot count include image entries alone.
                            if (bean.fileType == "img") {
                                bannerList.add(bean)
                            }
                        }
                    }
                    val infoArray: JSONArray? = imgMapList.getJSONArray("info")
                    if (infoArray != null && !infoArray.isEmpty()) {
                        for (i in 0 until infoArray.size) {
                            imageUrls?.add(infoArray.getJSONObject(i).getString("imgUrl"))
                        }
                        // A fixed trailing image is appended after the info images, only when the
                        // info array has entries, and the list is then pushed to the intro
                        // fragment if it exists.
                        imageUrls?.add("https://img.shop.example/other/e7701fddd8d34ad581ac928f149e4609.png")
                        introFragment?.setImages(imageUrls)
                    }
                }

                findViewById<MediumBoldTextView>(R.id.default_productName)?.text = productName
                // volumeStr is used when present, otherwise volumeStrNew.
                findViewById<TextView>(R.id.tv_count)?.text = "30天已售" + SysUtil.getHotCount2(if (volumeStr != null) volumeStr else volumeStrNew)

                try {
                    // Shown only for a positive commission: the value times 30 is truncated to an
                    // Int, for example 1.25 gives 37.5 and displays 37.
                    if (null != commission && commission > 0) {
                        findViewById<MediumBoldTextView>(R.id.tv_earn_amount)?.text = ((commission * 30).toInt()).toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                setupBanner(bannerList)
                findViewById<MediumBoldTextView>(R.id.tv_price).text = MoneyUtil.moneyPrice(shelvesPrice).toString()
                findViewById<TextView>(R.id.tv_ori_price).text = "原价¥" + MoneyUtil.moneyPrice(originalPrice)
                // Strikes through the original price text.
                val paint = findViewById<TextView>(R.id.tv_ori_price).paint
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                paint.isAntiAlias = true

                // moduleType 为 17 时显示零元购入口
                if (moduleType == 17) {
                    findViewById<LinearLayout>(R.id.ll_zero_buy).visible()
                } else {
                    findViewById<LinearLayout>(R.id.ll_zero_buy).gone()
                }
            }
        }
    }

    /**
     * Every dot gets the same oval background; only alpha marks the current page, 1 for the
     * selected dot and 0.5 for the rest.
     */
    private fun updateIndicator(currentPosition: Int) {
        for (i in 0 until findViewById<LinearLayout>(R.id.ll_indicator).childCount) {
            val indicatorView = findViewById<LinearLayout>(R.id.ll_indicator).getChildAt(i)
            if (currentPosition == i) {
                indicatorView?.setBackgroundResource(R.drawable.bg_fff_oval)
                indicatorView?.alpha = 1f
            } else {
                indicatorView?.setBackgroundResource(R.drawable.bg_fff_oval)
                indicatorView?.alpha = 0.5f
            }
        }
    }

    /**
     * One indicator dot is inflated per banner image, and only when there are at least two; a
     * single image or none hides the dot row. Dots are cleared first so a repeat load does not
     * duplicate them.
     */
    private fun setupBanner(bannerList: List<GoodsBannerBean>) {
        if (bannerList.size > 1) {
            findViewById<LinearLayout>(R.id.ll_indicator).visible()
            findViewById<LinearLayout>(R.id.ll_indicator).removeAllViews()
            for (i in bannerList.indices) {
                findViewById<LinearLayout>(R.id.ll_indicator).addView(layoutInflater.inflate(R.layout.item_view_indicator_dot2, findViewById<LinearLayout>(R.id.ll_indicator), false))
            }
            updateIndicator(0)
        } else {
            findViewById<LinearLayout>(R.id.ll_indicator).gone()
        }
        findViewById<XBanner>(R.id.photo_banner)?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                updateIndicator(position)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Each page's image is loaded from bannerList by position, so the data given to
        // setBannerData has to be the same list.
        findViewById<XBanner>(R.id.photo_banner)?.loadImage { banner: XBanner, model: Any?, view: View, position: Int -> loadBannerItem(bannerList, banner, model, view, position) }
        findViewById<XBanner>(R.id.photo_banner)?.setBannerData(R.layout.item_goods_detail_image, bannerList)
    }

    private fun loadBannerItem(bannerList: List<GoodsBannerBean>, banner: XBanner?, model: Any?, view: View, position: Int) {
        view.findViewById<CustomImageView>(cn.jiguang.imui.R.id.thumb)?.run {
            setImage(bannerList[position].imgUrl)
            setOnClickListener { v -> onBannerItemClick(this, bannerList, position, v) }
        }
    }

    /**
     * Proceeds only when isFastClick returns true. The application-wide imgs list is cleared and
     * refilled with every banner URL, then the big-image route opens at the tapped index with a
     * scale-up animation starting from the tapped view's centre.
     */
    private fun onBannerItemClick(view: CustomImageView, bannerList: List<GoodsBannerBean>, position: Int, v: View) {
        if (BtnClickUtil.isFastClick(this@GoodsVideoActivity2, view)) {
            val list = ArrayList<String>()
            for (i in bannerList.indices) {
                list.add(bannerList[i].imgUrl)
            }
            BaseApplication.getInstance().imgs.clear()
            BaseApplication.getInstance().imgs.addAll(list)
            val options = ActivityOptionsCompat.makeScaleUpAnimation(v, v.measuredWidth / 2, v.measuredHeight / 2, 0, 0)
            ARouter.getInstance().build("/goods/big/image").withInt("index", position).withOptionsCompat(options).navigation()
        }
    }

    /**
     * Clears titles and old pager views before rebuilding, so a repeat call does not double the
     * tabs. The video fragment gets the product id as its search key, and the intro fragment gets
     * whatever imageUrls holds now, which may still be null.
     */
    private fun setupPager() {
        findViewById<ViewPager>(R.id.viewpager)?.removeAllViews()
        titles.clear()
        titles.add("用户亲测")
        titles.add("商品详情")
        val fragments = ArrayList<CoreKotFragment>()
        val videoFragment = GoodsVideoFragment()
        videoFragment.searchKey = id
        fragments.add(videoFragment)
        val introFragment = GoodsIntroFragment()
        this.introFragment = introFragment
        introFragment.setImages(imageUrls)
        fragments.add(introFragment)
        val pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, titles)
        // A limit equal to the tab count (2) keeps both fragments alive while switching tabs.
        findViewById<ViewPager>(R.id.viewpager)?.offscreenPageLimit = titles.size
        findViewById<ViewPager>(R.id.viewpager)?.adapter = pagerAdapter
    }

    /**
     * Both child coroutines run inside one coroutineScope, so the outer launch finishes only after
     * the product load and the pager setup are both done.
     */
    override fun initData() {
        lifecycleScope.launch {
            coroutineScope {
                launch { loadProduct() }
                launch {
                    setupPager()
                    setupNavigator()
                }
            }
        }
    }
}
