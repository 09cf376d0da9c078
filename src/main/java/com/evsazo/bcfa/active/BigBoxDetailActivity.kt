/*
 * Shows a detail page for the goods of one subject and plate: a main product with video, banner
 * and detail images, a sideways auto-scrolling row of attached goods, a rotating list of buyers
 * and a looping five-minute countdown. initData starts two concurrent loads in lifecycleScope. The
 * goods load treats its first entry as the main product and waits for that product's detail
 * request, which fills the product fields that the buy and consult clicks later read. Buying goes
 * through onMemberBuyClick, which either opens a plan dialog leading to startPay, places an order
 * directly, or checks the address list and calls createOrder, whose success opens a pay dialog
 * route. Payment results from the handler or the broadcast receiver call update, which refreshes
 * cached user info, reloads the page and navigates to the main route; timers, video and receiver
 * are released in onDestroy.
 */
package com.evsazo.bcfa.active

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.active.BigBoxDetailAttachAdapter
import com.evsazo.bcfa.adapter.active.DetailImageAdapter
import com.evsazo.bcfa.bean.product.GoodsBannerBean
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.app.AppConstants.ChannelFilter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.google.android.material.appbar.AppBarLayout
import com.qiyukf.unicorn.api.ProductDetail
import com.stx.xhb.xbanner.XBanner

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import app.api.ApiEndpoints
import app.transformer.TransformerType
import qmyx.consult.ConsultHelper
import qmyx.popup.MemberPriceDialog
import qmyx.popup.VideoPopup
import app.http.HttpApiClient
import qmyx.http.HttpCallback
import app.http.HttpClient
import qmyx.http.RequestParams
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.crypto.AuthResult
import qmyx.crypto.PayResult
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.StatisticsUtil
import qmyx.profile.VideoPlayerManager
import app.network.WeChatApiHolder

import xyz.doikki.videoplayer.player.BaseVideoView

@Route(path = "/qmyx/bigbox/detail/activity")
class BigBoxDetailActivity : BaseActivity() {

    /**
     * Adapter for the attached goods row; its countLimit decides in loadAttachGoods whether the
     * auto-scroll timer starts.
     */
    private val attachAdapter by lazy { BigBoxDetailAttachAdapter(this) }
    /**
     * Built lazily, so the 20dp dimension is read from resources only on first use, after the
     * activity has its resources.
     */
    private val detailImageAdapter by lazy { DetailImageAdapter(this, resources.getDimensionPixelSize(R.dimen.dp_20)) }

    /**
     * Inline player for the main product video; showVideo replaces it for each non-empty URL, and
     * it moves between the inline frame and videoPopup.
     */
    private var videoView: IjkVideoView? = null
    private var videoPopup: VideoPopup? = null
    /**
     * Replaced on each startAttachScroll and cancelled in onDestroy, so at most one scroll timer
     * runs through this field.
     */
    private var attachScrollTimer: Timer? = null
    /**
     * Replaced on each startCountdown, which update triggers again through initData; cancelling
     * the old one first keeps a single countdown running.
     */
    private var countdownTimer: Timer? = null

    /**
     * Set from the detail response's subjectId and used only by placeOrderDirect; createOrder
     * sends the routed subjectId instead.
     */
    private var specialId: Int? = null

    /**
     * Route extras filled by ARouter's Autowired injection; each stays an empty string when the
     * route does not supply it.
     */
    @Autowired(name = "plateId")
    @JvmField
    var plateId: String = ""
    @Autowired(name = "subjectId")
    @JvmField
    var subjectId: String = ""
    /**
     * Fallback total, used wherever originalPriceTotal is empty.
     */
    @Autowired(name = "shelvesPriceTotal")
    @JvmField
    var shelvesPriceTotal: String = ""
    @Autowired(name = "originalPriceTotal")
    @JvmField
    var originalPriceTotal: String = ""

    /**
     * Main product state written by loadProductDetail. An empty productId or shelvesPrice makes
     * onMemberBuyClick stop early, and an empty productName blocks the consult click.
     */
    private var shelvesId = ""
    private var productId = ""
    private var productName = ""
    private var productImage = ""
    private var shelvesPrice = ""
    private var productSpecId = ""

    override fun getLayoutView(): Int = R.layout.activity_bigbox_detail

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)

        // On close, the player goes back from the popup into the inline frame, muted, and the
        // inline card is shown again.
        videoPopup = VideoPopup(this, object : VideoPopup.CloseListener {
            override fun close() {
                findViewById<CardView>(R.id.video_view)?.visible()
                VideoPlayerManager.removeViewFromParent(videoView)
                // The popup is only opened from the frame click that showVideo installs, so
                // videoView is set by the time this runs.
                videoView!!.setMute(true)
                findViewById<ViewGroup>(R.id.ijkVideoFrameView)?.addView(videoView)
                videoPopup?.dismiss()
            }
        })

        // Both header images are limited to the screen width in pixels.
        val screenWidth = ScreenUtil.getScreenWidth(this)
        findViewById<CustomImageView>(R.id.iv_bg_bigbox_top_cut)?.setImageMaxWidth("https://img.mall.example/app/static/android/bg_bigbox_top_cut.webp", screenWidth)
        findViewById<CustomImageView>(R.id.iv_bg_bigbox_top)?.setImageMaxWidth("https://img.mall.example/app/static/android/bg_bigbox_top.webp", screenWidth)

        findViewById<RecyclerView>(R.id.rv_attaches).layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // Item animators are switched off for both lists.
        findViewById<RecyclerView>(R.id.rv_attaches).itemAnimator = null
        findViewById<RecyclerView>(R.id.rv_attaches).adapter = attachAdapter

        findViewById<RecyclerView>(R.id.rv_detail_images).layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(R.id.rv_detail_images).itemAnimator = null
        findViewById<RecyclerView>(R.id.rv_detail_images).adapter = detailImageAdapter

        // Headline total: the original total when present, otherwise the shelves total.
        // loadProductDetail makes the same choice when it works out the saving.
        if (!TextUtils.isEmpty(originalPriceTotal)) {
            findViewById<TextView>(R.id.tv_price_total).text = "¥" + MoneyUtil.moneyPrice(originalPriceTotal)
        } else {
            findViewById<TextView>(R.id.tv_price_total).text = "¥" + MoneyUtil.moneyPrice(shelvesPriceTotal)
        }
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.iv_back)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rl_left).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rl_right).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.jianlou_go_service_view).setOnClickListener(this)

        // The banner counter is 1-based, so page 0 shows "1".
        findViewById<XBanner>(R.id.photo_banner)?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.photo_num)?.text = (position + 1).toString()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        val appBarLayout = findViewById<AppBarLayout>(R.id.bt_appbar_layout)
        // Requires the app bar's layout params to be CoordinatorLayout params carrying a
        // CustomBehavior; otherwise a cast throws here. The drag callback then refuses every drag
        // started on the app bar itself.
        val params = appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior as CustomBehavior
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
        })
    }

    override fun initData() {
        // coroutineScope waits for both child loads, and a failure in one cancels the other; the
        // two requests run side by side.
        lifecycleScope.launch {
            coroutineScope {
                launch { loadBuyerShow() }
                launch { loadAttachGoods() }
            }
        }

        // Runs right after the launch returns, so the countdown starts without waiting for either
        // load.
        startCountdown()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            // Both side buttons report the same statistic and take the same buy path.
            R.id.rl_left, R.id.rl_right -> {
                StatisticsUtil.reportActivation(1, 9)
                onMemberBuyClick()
            }
            R.id.jianlou_go_service_view -> {
                StatisticsUtil.reportActivation(1, 10)
                // The consult card needs the product's name, image and id, which only exist once
                // loadProductDetail has finished.
                if (productName.isEmpty()) {
                    TCToastUtils.showToast("商品数据加载中")
                    return
                }
                // The consult only opens when isFastClick returns true for this view.
                if (BtnClickUtil.isFastClick(this, v)) {
                    val source = ProductDetail.Builder()
                        .setTitle(productName)
                        .setPicture(productImage)
                        .setDesc("")
                        .setGoodsId("商品ID：$productId")
                        .setTags(null)
                        .build()

                    val pagesUrl = UrlConfig.getH5HashPagesUrl() + "chat/chat?enterType=1"

                    // Extra fields for the consult, under Chinese keys: name, id, the displayed
                    // original price text and the shelves price.
                    val params = JSONObject()
                    params.put("商品名称", productName)
                    params.put("商品ID", productId)
                    params.put("商品标价1", findViewById<TextView>(R.id.tv_main_price).text.toString())
                    params.put("商品标价2", shelvesPrice)
                    ConsultHelper.openProductConsult(this, source, params, pagesUrl)
                }
            }
        }
    }

    private suspend fun loadBuyerShow() {
        // subjectId is sent twice, in the query string and in the JSON body.
        val url = ApiEndpoints.BIGBOX_BUY_RECORD + "?subjectId=$subjectId"
        val jsonObject = JSONObject()
        jsonObject.put("subjectId", subjectId)
        val icons = ArrayList<String>()
        val names = ArrayList<String>()
        HttpClient.getInstance(this).postObjectWithParams(url, jsonObject, JSONObject::class.java)?.let {
            // Icons and names are added in pairs, so index i of each list refers to the same
            // buyer. A missing response or data array leaves both empty, and the flipper is left
            // as it is.
            it.getJSONArray("data")?.let { data ->
                for (i in 0 until data.size) {
                    val member = data.getJSONObject(i)
                    icons.add(member.getString("headImg"))
                    names.add(member.getString("nickname"))
                }
            }
        }

        if (names.isNotEmpty()) {
            findViewById<ViewFlipper>(R.id.viewflipper_buyer_show).visible()
            // Cleared first so that a reload from update replaces the buyer views rather than
            // adding to them.
            findViewById<ViewFlipper>(R.id.viewflipper_buyer_show).removeAllViews()
            for (i in 0 until names.size) {
                val view = layoutInflater.inflate(R.layout.item_bigbox_detail_viewflipper, null)
                val iv = view.findViewById<CustomImageView>(R.id.iv)
                val tv = view.findViewById<TextView>(R.id.tv)
                iv.disableDefaultPlaceholder()
                iv.setImage(icons[i])
                tv.text = names[i]
                findViewById<ViewFlipper>(R.id.viewflipper_buyer_show).addView(view)
            }

            // Shows each buyer for 2000 ms before flipping to the next.
            findViewById<ViewFlipper>(R.id.viewflipper_buyer_show)?.setFlipInterval(2000)
            findViewById<ViewFlipper>(R.id.viewflipper_buyer_show)?.startFlipping()
        }
    }

    private suspend fun loadAttachGoods() {
        val goodsList = ArrayList<MallGoodsBean>()
        val params = RequestParams()
        params.put("subjectId", subjectId)
        params.put("plateId", plateId)
        // Only the first page of up to 10 items is requested.
        params.put("pageNum", 1)
        params.put("pageSize", 10)

        val response = HttpClient.getInstance(this)
            .getObjectWithParams(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, params, JSONObject::class.java)
        val data = response?.getJSONObject("data")
        val list = data?.getJSONArray("list")
        list?.let {
            for (i in 0 until list.size) {
                val item = list.getJSONObject(i)
                if (i == 0) {
                    // the first product is shown as the main product
                    val productId = item.getString("productId")
                    val shelvesId = item.getString("shelvesId")
                    // Suspends until the detail request finishes, so attached goods are parsed
                    // only after the main product fields are filled.
                    loadProductDetail(productId, shelvesId)
                } else {
                    val goodsBean = JSON.parseObject(item.toString(), MallGoodsBean::class.java)
                    goodsList.add(goodsBean)
                }
            }
        }
        // The count leaves out the main product: a list of 6 items shows "（5件）".
        findViewById<TextView>(R.id.tv_attach_count).text = "（" + goodsList.size + "件）"
        // Clear then append, so a reload replaces the row's goods.
        attachAdapter.clear()
        attachAdapter.appendGoods(goodsList)
        // Auto-scroll starts only when the attached goods reach the adapter's countLimit.
        if (goodsList.size >= attachAdapter.countLimit) {
            startAttachScroll()
        }
    }

    private suspend fun loadProductDetail(productId: String, shelvesId: String) {
        val param = RequestParams()
        param.put("productId", productId)
        param.put("shelvesId", shelvesId)
        HttpClient.getInstance(this@BigBoxDetailActivity)
            .getObjectWithParams(ApiEndpoints.BCFA_MALL_PRODUCT_DETAIL, param, JSONObject::class.java)
            ?.let {
                it.getJSONObject("data")?.let { data ->
                    this.productId = productId
                    val productVideo = data.getString("productVideo")
                    showVideo(productVideo)
                    LogUtil.d("==productVideo:$productVideo")

                    this.shelvesId = data.getString("shelvesId")
                    // fastjson's getIntValue yields 0 when the key is missing.
                    this.specialId = data.getIntValue("subjectId")
                    this.productName = data.getString("productName")
                    this.productImage = data.getString("productImg")
                    this.shelvesPrice = data.getString("shelvesPrice")
                    // Each spec key overwrites productSpecId, so it ends with the id of the last
                    // key iterated, or "" when that entry has no id.
                    data.getJSONObject("specMap")?.let { specs ->
                        specs.keys.forEach { key ->
                            this.productSpecId = specs.getJSONObject(key)?.getString("id") ?: ""
                        }
                    }

                    val bannerImages = ArrayList<GoodsBannerBean>()
                    val detailImages = ArrayList<String>()
                    // Banner entries become GoodsBannerBean objects and info entries give their
                    // imgUrl. Without imgMapList both lists stay empty apart from the tail image
                    // added below.
                    data.getJSONObject("imgMapList")?.let { images ->
                        val banners = images.getJSONArray("banner")
                        for (i in 0 until banners.size) {
                            val bean = JSON.parseObject(banners.getString(i), GoodsBannerBean::class.java)
                            bannerImages.add(bean)
                        }

                        val infos = images.getJSONArray("info")
                        for (i in 0 until infos.size) {
                            detailImages.add(infos.getJSONObject(i).getString("imgUrl"))
                        }
                    }

                    // 尾图
                    detailImages.add("https://img.mall.example/other/e7701fddd8d34ad581ac928f149e4609.png")
                    // Clear before append so a reload replaces the detail images.
                    detailImageAdapter.clear()
                    detailImageAdapter.appendImages(detailImages)

                    bindBanner(bannerImages)

                    // The struck-out main price shows originalPrice, while the "一口价" line shows
                    // the shelves price.
                    val price = shelvesPrice
                    val oldPrice = data.getString("originalPrice")
                    findViewById<MediumBoldTextView>(R.id.tv_main_title).text = productName
                    findViewById<TextView>(R.id.tv_main_price).text = MoneyUtil.moneyPrice(oldPrice)
                    findViewById<TextView>(R.id.tv_price_now).text = "一口价¥${MoneyUtil.moneyPrice(price)}"
                    try {
                        val totalPrice = if (!TextUtils.isEmpty(originalPriceTotal)) {
                            originalPriceTotal
                        } else {
                            shelvesPriceTotal
                        }
                        // Example: total "399" and price "99" give 300.0, passed to moneyPrice as
                        // "300.0". A blank or non-numeric value throws NumberFormatException,
                        // which is caught, and tv_save keeps its previous text.
                        val difference = totalPrice.toFloat() - price.toFloat()
                        findViewById<TextView>(R.id.tv_save).text = "已优惠${MoneyUtil.moneyPrice(difference.toString())}元  抢"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The volume value is shown between "已售" and "件".
                    findViewById<TextView>(R.id.tv_sold).text = "已售" + data.getString("volume") + "件"
                }
            }
    }

    private fun bindBanner(banners: List<GoodsBannerBean>) {
        // Resets the counter to 1 and the total to the banner count; onPageSelected updates the
        // counter after that.
        findViewById<TextView>(R.id.photo_num)?.text = "1"
        findViewById<TextView>(R.id.photo_total_num)?.text = banners.size.toString()
        findViewById<XBanner>(R.id.photo_banner)?.setPageTransformer(TransformerType.Default)
        findViewById<XBanner>(R.id.photo_banner)?.loadImage { banner, model, view, position ->
            model as GoodsBannerBean
            val customImageView = view.findViewById<CustomImageView>(cn.jiguang.imui.R.id.thumb)
            customImageView.setLoadedScaleType(ImageView.ScaleType.CENTER_CROP)
            customImageView.setImage(model.imgUrl?.resize(""))
            customImageView.setOnClickListener {
                // On tap, every banner URL is copied into the application-wide imgs list, and the
                // big image route opens at the tapped position. imgUrl!! requires each banner to
                // carry a URL.
                if (BtnClickUtil.isFastClick(this, customImageView) && banners.size > 0) {
                    val imgStringList = ArrayList<String>()
                    for (i in 0 until banners.size) {
                        imgStringList.add(banners[i].imgUrl!!)
                    }
                    BaseApplication.getInstance().imgs.clear()
                    BaseApplication.getInstance().imgs.addAll(imgStringList)
                    // The new screen scales up from the centre of the tapped view.
                    ActivityOptionsCompat.makeScaleUpAnimation(
                        view,
                        view.measuredWidth / 2,
                        view.measuredHeight / 2, 0, 0
                    ).apply {
                        ARouter.getInstance().build("/goods/big/image")
                            .withInt("index", position)
                            .withOptionsCompat(this)
                            .navigation()
                    }
                }
            }
        }
        // Setting data after loadImage means each page is bound through the loader above.
        findViewById<XBanner>(R.id.photo_banner)?.setBannerData(R.layout.item_fit_banner_image, banners)
    }

    /**
     * Every 5 ms the row scrolls 1 px to the right, about 200 px per second. Once the end is
     * reached no more scrolling happens, but the timer keeps firing until it is cancelled.
     */
    private fun startAttachScroll() {
        attachScrollTimer?.cancel()
        attachScrollTimer = Timer()
        attachScrollTimer?.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread; launching in lifecycleScope moves the
                // view access onto the main thread.
                lifecycleScope.launch {
                    if (findViewById<RecyclerView>(R.id.rv_attaches).canScrollHorizontally(1)) {
                        findViewById<RecyclerView>(R.id.rv_attaches).scrollBy(1, 0)
                    }
                }
            }
        }, 0, 5)
    }

    private fun startCountdown() {
        // 300000 ms is the five-minute window; endTime is captured by the task and reset inside
        // it.
        var endTime = System.currentTimeMillis() + 300000
        countdownTimer?.cancel()
        countdownTimer = Timer()
        countdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch {
                    // Example: 125340 ms remaining gives 0 hours, 2 minutes, 5 seconds and 3
                    // tenths, refreshed every 100 ms.
                    var remaining = endTime - System.currentTimeMillis()
                    if (remaining <= 0) {
                        // restart the five-minute countdown once it has run out
                        endTime = System.currentTimeMillis() + 300000
                        remaining = 300000
                    }
                    // Hours, minutes, seconds and tenths of a second, each taken from the
                    // remainder of the larger unit.
                    val hms = longArrayOf(
                        remaining / 3600000,
                        remaining % 3600000 / 60000,
                        remaining % 60000 / 1000,
                        remaining % 1000 / 100
                    )
                    findViewById<TextView>(R.id.tv_timer_hour).text = hms[0].toString()
                    findViewById<TextView>(R.id.tv_timer_minute).text = hms[1].toString()
                    findViewById<TextView>(R.id.tv_timer_seconds).text = hms[2].toString()
                    findViewById<TextView>(R.id.tv_timer_milsecond).text = hms[3].toString()
                }
            }
        }, 0, 100)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatisticsUtil.reportActivation(1, 8)
        StatisticsUtil.reportUmengEvent(this, "qmyx_event_SuperBox_GoodsDetail")
        val filter = IntentFilter()
        filter.addAction(WeChatApiHolder.PLAY_PACKAGE)
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(wxCodeReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops both timers so their tasks stop posting view updates once the activity is gone.
        attachScrollTimer?.cancel()
        countdownTimer?.cancel()
        videoView?.release()
        videoPopup?.releaseVideo()
        unregisterReceiver(wxCodeReceiver)
    }

    override fun onPause() {
        super.onPause()
        // The popup player and the inline player are paused separately; the inline one only when
        // its frame is on screen.
        videoPopup?.takeIf { it.isShowing }?.pauseVideo()
        if (videoView != null && findViewById<FrameLayout>(R.id.ijkVideoFrameView).isShown) {
            videoView?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        videoPopup?.takeIf { it.isShowing }?.resumeVideo()
        if (videoView != null && findViewById<FrameLayout>(R.id.ijkVideoFrameView).isShown) {
            videoView?.resume()
        }
    }


    //##########################Video##########################
    private fun showVideo(videoUrl: String?) {
        LogUtil.d("==showVideo:$videoUrl")
        // A null or empty URL hides the video card and the voice icon instead.
        if (videoUrl != null && videoUrl.isNotEmpty()) {

            // Releasing and detaching the previous player keeps a repeated detail load from
            // leaving two players in the frame.
            videoView?.release()
            VideoPlayerManager.removeViewFromParent(videoView)
            videoView = IjkVideoView(this)
            videoView?.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
                override fun onPlayStateChanged(playState: Int) {
                    LogUtil.d("showVideo", "playState:$playState")
                    // The card only becomes visible once the player reports state 3, and not while
                    // the activity is finishing.
                    if (3 == playState) {
                        if (!isFinishing) {
                            findViewById<CardView?>(R.id.video_view)?.visible()
                        }
                    }
                }

                override fun onPlayerStateChanged(playerState: Int) {
                    LogUtil.d("showVideo", "playerState:$playerState")
                }
            })

            videoView?.setUrl(videoUrl)
            videoView?.start()
            // Autoplays muted and looping inline.
            videoView?.setMute(true)
            videoView?.setLooping(true)

            // Added at index 0 so the player sits beneath the frame's other children.
            findViewById<ViewGroup?>(R.id.ijkVideoFrameView)?.addView(videoView, 0)
            // A tap moves the player out of the frame into the popup, hides the inline card and
            // attaches the same player to the popup with the URL.
            findViewById<View?>(R.id.ijkVideoFrameView)?.setOnClickListener { view ->
                VideoPlayerManager.removeViewFromParent(videoView)
                findViewById<CardView?>(R.id.video_view)?.gone()
                videoPopup?.show()
                videoPopup?.attachVideo(videoUrl, videoView!!)
            }
            findViewById<OriginalImageView?>(R.id.iv_video_voice)?.apply {
                gone()
            }
        } else {
            findViewById<CardView?>(R.id.video_view)?.gone()
            findViewById<OriginalImageView?>(R.id.iv_video_voice)?.gone()
        }
    }


    /**
     * Builds a one-item order for the main product with member pricing and, on success, opens the
     * pay dialog route with the returned order id, image and shelves price.
     */
    private fun createOrder() {
        val param = JSONObject()
        param.put("channel", TCSystemUtil.getChannel(this))
        param.put("createType", "NORMAL")
        param.put("productId", productId)
        param.put("productSum", 1)
        param.put("pageSourceV2", "")
        param.put("isMemberPrice", "1")
        param.put("productSpecId", productSpecId)
        // shelvesId is only sent when loadProductDetail supplied one.
        if (shelvesId.isNotEmpty()) {
            param.put("shelvesId", shelvesId)
        }
        // specialId is left out when subjectId is empty or "0".
        if (subjectId.isNotEmpty() && subjectId != "0") {
            param.put("specialId", subjectId)
        }
        // A live id saved in shared preferences is attached when present.
        if (!SharedPreUtil.get("key_live_id", "").isNullOrEmpty()) {
            LogUtil.d("==liveId2", SharedPreUtil.get("key_live_id", ""))
            param.put("liveId", SharedPreUtil.get("key_live_id", ""))
        }
        // onFinish clears the loading dialog that onMemberBuyClick showed, whether the order
        // succeeded or failed.
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.CREATE_ORDER, param, object : HttpCallback {
            override fun onSuccess(data: JSONObject) {
                StatisticsUtil.reportActivation(1, 12)
                // The order id is the string value of the response's "data" field.
                val orderId = data.getString("data")
                ARouter.getInstance().build("/qmyx/order/payDialog/Activity")
                    .withString("orderId", orderId)
                    .withString("productImg", productImage)
                    .withString("price", shelvesPrice)
                    .navigation()

            }

            override fun onFail(msg: String) {
                TCToastUtils.showToast(this@BigBoxDetailActivity, msg)
            }

            override fun onFinish() {
                cleanDialog()
            }


        })
    }


    /**
     * Values of Message.what that authPayHandler switches on.
     */
    val SDK_PAY_FLAG = 1
    val SDK_AUTH_FLAG = 2

    @SuppressLint("HandlerLeak")
    internal val authPayHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj must be a map of result fields; any other type makes this cast
                    // throw.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    payResult.result
                    val result = payResult.resultStatus
                    // Only resultStatus "9000" counts as paid; any other status is ignored without
                    // a message.
                    if (TextUtils.equals(result, "9000")) {
                        update()
                        StatisticsUtil.reportActivation(1, 15)
                        TCToastUtils.showToast(this@BigBoxDetailActivity, "支付成功")
                    }
                }

                SDK_AUTH_FLAG -> {
                    val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus = authResult.resultStatus

                    // Success needs resultStatus "9000" and resultCode "200"; anything else shows
                    // the failure toast.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.resultCode,
                            "200"
                        )
                    ) {
                        TCToastUtils.showToast(this@BigBoxDetailActivity, "授权成功")
                    } else {
                        TCToastUtils.showToast(this@BigBoxDetailActivity, "授权失败")
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Handles the broadcast for WeChatApiHolder.PLAY_PACKAGE registered in onCreate.
     */
    var wxCodeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (WeChatApiHolder.PLAY_PACKAGE == action) {
                // A missing extra reads as -2; only status 0 triggers update.
                val status = intent.getIntExtra("status", -2)
                LogUtil.d("==WX_LOGIN_CODE WX_PLAY")
                when (status) {
                    0 -> {
                        update()
                    }
                }
            }
        }
    }

    /**
     * Reloads the member info into UserInfoCache, reruns the page loads and then opens the main
     * route at tab 0.
     */
    private fun update() {
        lifecycleScope.launch {
            val res = HttpClient.getInstance(this@BigBoxDetailActivity)
                .getObject(ApiEndpoints.NEW_MEMBER_INFO, JSONObject::class.java)
            // A null response skips the cache write but still reloads and navigates.
            res?.let {
                val userInfo = JSON.parseObject(it.getString("data"), UserInfo::class.java)
                UserInfoCache.saveUserInfo(this@BigBoxDetailActivity, userInfo)
            }

            // initData restarts the countdown too; the cancel in startCountdown keeps only one
            // timer.
            initData()
            // NEW_TASK with SINGLE_TOP lets the main route reuse an existing top instance.
            ARouter.getInstance().build("/qmyx/main/activity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .withInt("index", 0)
                .withInt("from", 0)
                .navigation()
        }
    }


    /**
     * Called from the plan dialog after showDialog; the pay work suspends inside run before the
     * dialog is cleared.
     */
    internal fun startPay(payType: Int, memberType: String) {
        lifecycleScope.launch {
            PayAction(memberType, this@BigBoxDetailActivity, payType).run()
            // the loading dialog shown before the pay ends with it, whether the pay started or not
            cleanDialog()
        }
    }

    /**
     * Checks run in order: product loaded, price loaded, logged in, member type. Each failure ends
     * the coroutine before any request is made.
     */
    private fun onMemberBuyClick() {
        lifecycleScope.launch {
            val productId = this@BigBoxDetailActivity.productId
            // Returns without a message while the detail has not loaded.
            if (productId.isEmpty()) {
                return@launch
            }

            if (shelvesPrice.isEmpty()) {
                TCToastUtils.showToast("数据加载中，请稍后重试")
                return@launch
            }

            val token = UserInfoCache.getToken(this@BigBoxDetailActivity)
            if (token == "") {
                BaseJumpUtil.startLogin(this@BigBoxDetailActivity)
                return@launch
            }

            // Non-"2" member types are offered a plan first; type "2" goes straight to ordering.
            if (UserInfoCache.getMemberType(this@BigBoxDetailActivity) != "2") {
                // The dialog's plan key maps to the pay type: "two" gives startPay(1), while "one"
                // and "3" give startPay(3).
                val certificationDialog = MemberPriceDialog(this@BigBoxDetailActivity, 3, object : MemberPriceDialog.OnPlanSelectedListener {
                    override fun close() {}
                    override fun onPlanSelected(plan: Int, memberType: String) {
                        // A memberType other than the three listed does nothing, and no loading
                        // dialog is shown for it.
                        when (memberType) {
                            "3" -> {
                                this@BigBoxDetailActivity.showDialog()
                                this@BigBoxDetailActivity.startPay(3, memberType)
                            }

                            "two" -> {
                                this@BigBoxDetailActivity.showDialog()
                                this@BigBoxDetailActivity.startPay(1, memberType)
                            }

                            "one" -> {
                                this@BigBoxDetailActivity.showDialog()
                                this@BigBoxDetailActivity.startPay(3, memberType)
                            }
                        }
                    }
                })
                certificationDialog.show()
            } else {
                // With ChannelFilter.enabledFlag set, the address check and createOrder are
                // skipped in favour of placeOrderDirect.
                if (ChannelFilter.enabledFlag) {
                    this@BigBoxDetailActivity.placeOrderDirect()
                    return@launch
                }

                // The loading dialog is cleared either in the empty-address branch or by
                // createOrder's onFinish.
                this@BigBoxDetailActivity.showDialog()
                // true when the user has no saved address yet
                val haveAddress = HttpClient.getInstance(this@BigBoxDetailActivity).getObject(ApiEndpoints.MEMBER_USER_SHOW_ADDRESS, JSONObject::class.java)?.let {
                    val addressList = it.getJSONArray("data")
                    addressList?.isEmpty() ?: false
                } ?: false

                // An empty address list opens the add-address route. A non-empty list, a missing
                // array or a failed request leads to createOrder.
                if (haveAddress) {
                    this@BigBoxDetailActivity.cleanDialog()
                    StatisticsUtil.reportActivation(1, 11)
                    ARouter.getInstance().build("/qmyx/addAddressDialog/Activity").navigation()
                } else {
                    this@BigBoxDetailActivity.createOrder()

                }
            }
        }
    }

    /**
     * Hands the main product to the shared order flow with "bigbox" as its source marker;
     * specialId is passed as text, or null if the detail never set it.
     */
    private fun placeOrderDirect() {
        BaseJumpUtil.placeOrder(
            productId, shelvesId, specialId?.toString(), null, null, null, null, null, null, null,
            "bigbox", null, null, null, null)
    }
}
