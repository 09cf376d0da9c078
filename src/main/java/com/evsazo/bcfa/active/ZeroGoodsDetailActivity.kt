/*
 * Shows a zero-price trial product's detail page and runs its purchase flow. initData loads the
 * product detail, which fills the photo banner (image pages plus an optional leading video page),
 * the long detail-image list, the price, the name and the stock line, and then loads up to four
 * example videos into a second banner. Buying goes through onBuyNow, which checks login, loaded
 * data, user type and channel. It then either hands off to placeOrder, or loads an address, opens
 * spec selection and ends in createOrder, which navigates to a payment screen. When the banner
 * binds its video page, that page's player and icons are stored in fields, and page changes and
 * lifecycle callbacks pause and resume them. The add-address screen reports back through
 * onActivityResult, which reloads the address and the detail.
 */
package com.evsazo.bcfa.active

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.WindowManager

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.active.DetailImageAdapter
import com.evsazo.bcfa.bean.product.GoodsBannerBean
import com.evsazo.bcfa.bean.product.SpecBean
import com.evsazo.bcfa.dialog.GroupVipDialog
import com.evsazo.lwblibrary.app.AppConstants
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.soltalia.loginmodule.bean.AddressBean
import com.google.android.material.appbar.AppBarLayout
import com.qiyukf.unicorn.api.ProductDetail
import com.stx.xhb.xbanner.XBanner

import java.util.Timer
import java.util.TimerTask

import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.cart.AddCartDialog
import qmyx.consult.ConsultHelper
import kotlinx.coroutines.launch
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import qmyx.imageloader.ImageLoader2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.video.measure.MeasurementRepository
import app.video.measure.VideoListRepository
import com.alibaba.android.arouter.launcher.ARouter
import app.network.ShareUtil
import app.transformer.TransformerType

import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * 0元试用
 */
@Route(path = "/qmyx/zeroProductDetail/activity")
class ZeroGoodsDetailActivity : BaseActivity() {

    /**
     * Route parameter with the product id. It is sent as productId by the detail, share and order
     * requests, and selectSpec parses it with toInt, so it must hold a decimal integer by the time
     * the user buys.
     */
    @Autowired(name = "id")
    @JvmField
    var id: String = ""
    /**
     * Optional shelf id. The detail and order requests include it only when it is non-empty; it is
     * also passed as-is to the spec dialog and placeOrder.
     */
    @Autowired(name = "shelvesId")
    @JvmField
    var shelvesId:String = ""
    /**
     * Defaults to "0". loadProductDetail leaves it out when it is "0" or "null", but createOrder
     * sends it as specialId whenever it is non-empty, so the default "0" is sent there.
     */
    @Autowired(name = "subjectId")
    @JvmField
    var subjectId:String = "0"
    /**
     * Sent to the detail request only when it differs from "0".
     */
    @Autowired(name = "plateId")
    @JvmField
    var plateId:String = "0"
    /**
     * Passed through to placeOrder unchanged; no request on this screen reads it.
     */
    @Autowired(name = "fromVideoId")
    @JvmField
    var fromVideoId:String = ""//视频id
    /**
     * Passed through to placeOrder, and sent as liveId in the detail request when it is non-empty.
     */
    @Autowired(name = "fromLiveId")
    @JvmField
    var fromLiveId:String = ""//直播id

    /**
     * Ticks every 40 ms while the banner video plays, copying the player's position into
     * pb_progress. It is replaced on each play start and cancelled when a video page binds and in
     * onDestroy.
     */
    private var progressTimer: Timer? = null
    /**
     * Last known user type, returned by loadUserType. It keeps its previous value, starting at
     * "1", when the user is not logged in or the member-info request does not succeed.
     */
    private var userType:String = "1"
    /**
     * Lazily created adapter for the vertical detail-image list; loadProductDetail clears it and
     * refills it on each successful load.
     */
    private val detailAdapter by lazy { DetailImageAdapter(this) }

    /**
     * Created on first use. addListener registers its status receiver and onDestroy unregisters
     * it, so both calls act on this one instance.
     */
    private val vipDialog by lazy { GroupVipDialog(this) {} }

    /**
     * Set by the spec dialog callback just before createOrder and sent as productSpecId; it stays
     * null until a spec has been chosen.
     */
    private var productSpecId:String? = null
    /**
     * Quantity for createOrder. It starts at 1 and is replaced by the quantity chosen in the spec
     * dialog.
     */
    private var productSum: Int = 1
    /**
     * Address chosen by loadAddress. While it is null, onBuyNow sends the user to the add-address
     * screen instead of spec selection.
     */
    private var address:AddressBean? = null
    /**
     * Filled by loadProductDetail and used as the share title, the customer-service card title and
     * the add-address screen's product name.
     */
    private var productName:String = ""
    /**
     * URL of the first image page, set by loadProductDetail. It is used as the order cover, the
     * add-address cover and the customer-service picture.
     */
    var thumb: String = ""
    /**
     * Uses shelvesPrice from the detail, or price when that is empty. It is shown formatted,
     * passed to the payment screen and put in the customer-service card.
     */
    var price: String = ""
    /**
     * An empty value doubles as the not-loaded check in openCustomerService.
     */
    var originalPrice: String = ""
    /**
     * Share image used when shrinkImg is empty.
     */
    var productImg: String = ""
    /**
     * Photo banner pages in display order: the image entries from the detail, with a video entry
     * inserted at index 0 when productVideo is present. Several places test banners[0].fileType ==
     * "video" to know whether page 0 is the video.
     */
    var banners: MutableList<GoodsBannerBean> = mutableListOf()
    /**
     * Preferred share image, taken from the detail only when that field is non-null.
     */
    private var shrinkImg:String = ""
    /**
     * Non-empty exactly when loadProductDetail put a video page at index 0; updateVideoPlayback
     * reads it to decide whether to touch the standalone player.
     */
    private var productVideo:String? = null
    /**
     * Player of the banner's video page, stored when that page binds. Page changes, onPause and
     * onResume pause and resume it, and onDestroy releases it.
     */
    internal var videoPlayer: IjkVideoView? = null
    /**
     * Pause overlay of the banner video page, shown while the video is paused.
     */
    private var pauseIcon: CustomImageView? = null
    /**
     * Mute choice of the banner video. It is applied to the player on every bind and updated by
     * the mute icon, so a rebind keeps the user's choice.
     */
    private var muted = false
    /**
     * When positive, the banner player seeks to it on play start if page 0 is showing.
     */
    internal var seekPosition = 0
    /**
     * Becomes true once the banner video reports a positive duration; returning to page 0 then
     * shows the progress bar again.
     */
    private var progressShown = false
    /**
     * Holds the mute icon of the banner video page. It is shown on page 0 when that page is a
     * video and hidden on every other page.
     */
    private var liveCover: CustomImageView? = null
    /**
     * With rtmpUrl, taken from the detail. When both are non-empty, pause, resume and page changes
     * switch to the live-preview path (showLiveEntry and releasing rl_player).
     */
    private var liveId:String? = null
    private var rtmpUrl:String? = null
    private var measurementId:String? = null
    private var fallbackTitle: String = ""
    /**
     * Size reported by the standalone player. Once both are known, setupVideoPlayer uses them to
     * decide whether to show or release the preview.
     */
    private var videoWidth: Int? = null
    private var videoHeight: Int? = null

    /**
     * Wires every click, scroll and page listener. It registers the VIP dialog's receiver first;
     * onDestroy undoes that registration.
     */
    override fun addListener() {
        vipDialog.registerStatusReceiver()

        findViewById<CustomImageView>(R.id.back)?.setOnClickListener {
            finish()
        }
        // Reports an analytics event, then starts the purchase checks in onBuyNow.
        findViewById<LinearLayout>(R.id.go_buy)?.setOnClickListener {
            StatisticsUtil.reportUmengEvent(this, "0元试用_0元到手按钮点击")
            onBuyNow()
        }

        // Delegates to ActivityUtil.finishWithoutMainActivity.
        findViewById<LinearLayout>(R.id.goto_main)?.setOnClickListener {
            ActivityUtil.finishWithoutMainActivity()
        }

        findViewById<LinearLayout>(R.id.jianlou_go_service_view)?.setOnClickListener {
            openCustomerService(it)
        }

        // verticalOffset is 0 with the app bar fully expanded and grows more negative as it
        // collapses. Past the dp_120 height the title bar becomes opaque with dark icons and the
        // search box. For example, with a height of 300 px an offset of -350 gives 350 > 300, so
        // the bar turns opaque; at -200 it stays transparent.
        findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val height = resources.getDimensionPixelOffset(R.dimen.dp_120)
            var alphavalue:Drawable? = null
            if(-verticalOffset > height){
                // mutate() gives this drawable its own state, so the alpha change does not spread
                // to other views sharing the same background resource.
                alphavalue = findViewById<RelativeLayout>(R.id.title_view)?.background?.mutate()
                alphavalue?.alpha = 255
                findViewById<CustomImageView>(R.id.back).setImageResource(R.drawable.icon_detail_fh3)
                findViewById<CustomImageView>(R.id.share).setImageResource(R.drawable.icon_product_fx)
                findViewById<LinearLayout>(R.id.search_view)?.visible()
            }else{
                alphavalue = findViewById<RelativeLayout>(R.id.title_view)?.background?.mutate()
                alphavalue?.alpha = 0
                findViewById<LinearLayout>(R.id.search_view)?.gone()
                findViewById<CustomImageView>(R.id.back).setImageResource(R.drawable.icon_detail_fh2)
                findViewById<CustomImageView>(R.id.share).setImageResource(R.drawable.icon_product_fx2)
            }
        })
        findViewById<XBanner>(R.id.photo_banner)?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Computed on each selection because loadProductDetail may rebuild banners after
                // the listener was set.
                var isVideo = banners.isNotEmpty() && banners[0].fileType == "video"
                if (isVideo) {
                    // With a video at page 0, image pages are counted from page 1, so the number
                    // equals the position. For banners [video, a, b], selecting b (position 2)
                    // shows "2", matching the image total of 2.
                    findViewById<TextView>(R.id.photo_num)?.setText(position.toString())
                } else {
                    findViewById<TextView>(R.id.photo_num)?.setText((position + 1).toString())
                }
                LogUtil.d("onPageSelected", "${findViewById<XBanner>(R.id.photo_banner).bannerCurrentItem}")
                // Back on page 0 with a video: resume the banner player, hide the standalone
                // rl_player through updateVideoPlayback(false), hide the page counter, show the
                // mute icon, and restore the progress bar only if a duration was seen earlier.
                if (position == 0) {
                    if (isVideo) {
                        videoPlayer?.resume()
                        pauseIcon?.gone()
                        updateVideoPlayback(false)
                        findViewById<LinearLayout>(R.id.ll_num)?.gone()
                        liveCover?.visible()
                        if (progressShown) {
                            findViewById<ProgressBar>(R.id.pb_progress)?.visible()
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_num)?.visible()
                        liveCover?.gone()
                        findViewById<ProgressBar>(R.id.pb_progress)?.gone()
                    }
                } else {
                    // Any image page: show the counter, hide the video overlays and pause the
                    // banner player. updateVideoPlayback(true) may then bring back the standalone
                    // or live preview.
                    findViewById<LinearLayout>(R.id.ll_num)?.visible()
                    liveCover?.gone()
                    findViewById<ProgressBar>(R.id.pb_progress)?.gone()
                    videoPlayer?.pause()
                    pauseIcon?.visible()
                    updateVideoPlayback(true)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        findViewById<XBanner>(R.id.video_banner)?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
             override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}
             override fun onPageSelected(position: Int) {
                // The counter uses bannerCurrentItem + 1 over realCount, e.g. the second of four
                // examples reads (2/4). updateDots then highlights one of the four dots for the
                // same page.
                findViewById<MediumBoldTextView>(R.id.tv_video_count).setText("亲测示例（${findViewById<XBanner>(R.id.video_banner).bannerCurrentItem + 1}/${findViewById<XBanner>(R.id.video_banner).realCount}）")
                updateDots(position)
            }

             override fun onPageScrollStateChanged(state: Int) {}
        })

        findViewById<LinearLayout>(R.id.search_view)?.setOnClickListener {
            // Navigation happens only when BtnClickUtil.isFastClick returns true for this view.
            if(BtnClickUtil.isFastClick(this,it)){
                ARouter.getInstance().build("/qmyx/search/key").navigation()
            }
        }
        findViewById<CustomImageView>(R.id.share)?.setOnClickListener {
            // For example, an empty shrinkImg with productImg set shares productImg; when both are
            // empty nothing happens.
            val shareImg = if(shrinkImg.isEmpty()) productImg  else shrinkImg
            if(BtnClickUtil.isFastClick(this,it) && shareImg.isNotEmpty()){
                // The share-report request runs in its own coroutine and its result is not read,
                // so the share sheet below opens without waiting for it.
                lifecycleScope.launch {
                    val params = SimpleRequest()
                    params.put("productId", id)
                    HttpClient.getInstance(this@ZeroGoodsDetailActivity).get(ApiEndpoints.BCFA_MALL_GOODS_SHARE, params)
                }
                ShareUtil.shareProduct(id, productName, shareImg)
            }
        }

        // Hides the standalone preview and releases its player; a later resume path such as
        // showLiveEntry sets it up again.
        findViewById<OriginalImageView>(R.id.iv_video_close)?.setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_player)?.gone()
            findViewById<IjkVideoView>(R.id.video_player)?.release()
        }

        findViewById<OriginalImageView>(R.id.iv_video_mute)?.setOnClickListener {
            val exoPlayer = findViewById<IjkVideoView>(R.id.video_player)
            // Flips the current mute state, and the icon below is chosen from the new state.
            exoPlayer.isMute = !exoPlayer.isMute
            if(exoPlayer.isMute){
                findViewById<OriginalImageView>(R.id.iv_video_mute).setImageResource(R.drawable.ic_gdt_video_mute)
            } else {
                findViewById<OriginalImageView>(R.id.iv_video_mute).setImageResource(R.drawable.ic_gdt_video_un_mute)
            }
        }
    }

    override fun initData() {
        StatisticsUtil.reportUmengEvent(this, "qmyx_event_0TrialGoodsDetail")
        loadProductDetail()
    }

    /**
     * Sets up the status bar, the app-bar behavior, the photo-banner page binder and the detail
     * list. It runs before any data arrives, so the binder reads banners only when setBannerData
     * is later called.
     */
    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setTextDark(this, true)
        // Starts fully transparent, matching the expanded state the offset listener expects.
        val alphavalue = findViewById<RelativeLayout>(R.id.title_view)?.background?.mutate()
        alphavalue?.alpha = 0

        // The cast needs the app bar to use a CustomBehavior. canDrag returning false stops the
        // app bar from being dragged by touches on it, so it moves only with the scrolling
        // content.
        val layoutParams:CoordinatorLayout.LayoutParams = findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams .behavior//获取appbar_layout的behavior
        val customBehavior = behavior as CustomBehavior
        customBehavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
        })

        //商品图片滚动控件

        findViewById<XBanner>(R.id.photo_banner)?.setPageTransformer(TransformerType.Default)
        // Called for each page that XBanner binds. Image pages show the picture and open the
        // full-screen viewer. Video pages store their player and icons in the activity fields and
        // start playback.
        findViewById<XBanner>(R.id.photo_banner)?.loadImage  { banner, model, view, position ->
            val thumb = view.findViewById<CustomImageView>(cn.jiguang.imui.R.id.thumb)
            val loadingBar = view.findViewById<ProgressBar>(R.id.pb_goods_video_loading)
            val pauseIcon = view.findViewById<CustomImageView>(R.id.iv_pause_play)
            val muteIcon = view.findViewById<CustomImageView>(R.id.iv_mute)
            val playerContainer = view.findViewById<RelativeLayout>(R.id.rl_goods_video_player)
            val player = view.findViewById<IjkVideoView>(R.id.goods_video_player)

            thumb?.setLoadedScaleType(ImageView.ScaleType.CENTER_CROP)

            (model as GoodsBannerBean).let {
                if (it.fileType == "img") {
                    thumb.visible()
                    playerContainer.gone()
                    thumb.setImage(it.imgUrl?.resize(""))
                    // Builds a list of image URLs only, skipping the video entry, so viewer
                    // indexes match image order. For banners [video, a, b], tapping b gives images
                    // [a, b] and index 1.
                    thumb.setOnClickListener { view1 ->
                        if (BtnClickUtil.isFastClick(this, thumb)) {
                            if (banners.size > 0) {
                                val images = mutableListOf<String>()
                                banners.forEachIndexed { index, goodsBannerBean ->
                                    if (banners[index].fileType == "img") {
                                        images.add(banners[index].imgUrl)
                                    }
                                }
                                // The viewer reads the app-wide imgs list, so it is cleared first
                                // to hold only this product's images.
                                BaseApplication.getInstance().imgs.clear()
                                BaseApplication.getInstance().imgs.addAll(images)
                                val options =  ActivityOptionsCompat.makeScaleUpAnimation(view1, view1.measuredWidth / 2,
                                    view1.measuredHeight/2, 0, 0)
                                val index = images.indexOf(it.imgUrl)
                                ARouter.getInstance().build("/goods/big/image")?.withInt("index", index)?.withOptionsCompat(options)?.navigation()
                            }
                        }
                    }

                } else if (it.fileType == "video") {
                    LogUtil.d("goods_video_player", "videoUrl=${it.videoUrl}")
                    playerContainer?.visible()
                    pauseIcon?.gone()
                    // Storing these lets the page listener and the lifecycle callbacks pause and
                    // resume this page's player.
                    videoPlayer = player
                    this@ZeroGoodsDetailActivity.pauseIcon = pauseIcon
                    this@ZeroGoodsDetailActivity.liveCover = muteIcon
                    (player?.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
                        override fun onPlayStateChanged(playState: Int) {
                            LogUtil.d("goodsVideoPlayer", "onPlayStateChanged playState=$playState")
                            // Reacts only to the playing state, and only while the activity is not
                            // finishing.
                            if (IjkVideoView.STATE_PLAYING == playState && !this@ZeroGoodsDetailActivity.isFinishing) {
                                loadingBar?.gone()
                                player?.visible()
                                muteIcon?.visible()
                                findViewById<LinearLayout>(R.id.ll_num)?.gone()

                                // A positive duration sets the progress bar's max, so progress
                                // later counts in the same units as currentPosition.
                                val duration = videoPlayer?.duration?.toInt() ?: 0
                                if (duration > 0) {
                                    progressShown = true
                                    findViewById<ProgressBar>(R.id.pb_progress)?.max = duration
                                    findViewById<ProgressBar>(R.id.pb_progress)?.visible()
                                    // Any earlier timer is cancelled first, so only one timer
                                    // updates the bar.
                                    progressTimer?.cancel()
                                    progressTimer = Timer()
                                    progressTimer?.schedule(object : TimerTask() {
                                        override fun run() {
                                            // TimerTask runs on a background thread, so the view
                                            // update is posted to the UI thread.
                                            runOnUiThread {
                                                findViewById<ProgressBar>(R.id.pb_progress)?.progress =
                                                    videoPlayer?.currentPosition?.toInt() ?: 0
                                            }
                                        }
                                    }, 0L, 40L)
                                }

                                // Toggles mute and swaps the icon. The result is kept in muted so
                                // the next bind starts with the same setting; if the player is
                                // gone it is recorded as muted.
                                muteIcon.setOnClickListener {
                                    if (videoPlayer?.isMute == true) {
                                        videoPlayer?.isMute = false
                                        muteIcon.setImageResource(R.drawable.ic_goods_video_volumn_true)
                                    } else {
                                        videoPlayer?.isMute = true
                                        muteIcon.setImageResource(R.drawable.ic_goods_video_volumn)
                                    }
                                    muted = videoPlayer?.isMute ?: true
                                }
                                // Tapping the video pauses it and shows the overlay; tapping the
                                // overlay resumes and hides it.
                                videoPlayer?.setOnClickListener {
                                    videoPlayer?.pause()
                                    this@ZeroGoodsDetailActivity.pauseIcon?.visible()
                                }
                                this@ZeroGoodsDetailActivity.pauseIcon?.setOnClickListener {
                                    videoPlayer?.resume()
                                    this@ZeroGoodsDetailActivity.pauseIcon?.gone()
                                }

                                // If the user has already left page 0 when playback starts, the
                                // video is paused right away. Otherwise a stored positive
                                // seekPosition is restored.
                                if (findViewById<XBanner>(R.id.photo_banner).bannerCurrentItem != 0) {
                                    videoPlayer?.pause()
                                    this@ZeroGoodsDetailActivity.pauseIcon?.visible()
                                } else if (seekPosition > 0) {
                                    videoPlayer?.seekTo(seekPosition.toLong())
                                }
                            }
                        }

                        override fun onPlayerStateChanged(playerState: Int) {}
                    }))
                    // Stops the timer of a previous binding before this player starts.
                    progressTimer?.cancel()
                    player?.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
                    player?.setUrl(it.videoUrl)
                    // Mute is set before and after start(), so the stored value is the last one
                    // applied once playback begins.
                    player?.isMute = muted

                    player?.start()
                    player?.isMute = muted
                    player?.setLooping(true)
                }
            }
        }

        // itemAnimator is null, so each clear-and-append of detail images redraws without item
        // animations.
        findViewById<RecyclerView>(R.id.rv_detail_images).apply {
            val manager = LinearLayoutManager(this@ZeroGoodsDetailActivity)
            manager.orientation = RecyclerView.VERTICAL
            layoutManager = manager
            itemAnimator = null
            adapter = detailAdapter
        }
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_zero_goods_detail
    }

    /**
     * Returns the cached user type when the logged-in user already qualifies under
     * UserInfo.canByZeroGoods. Otherwise it asks the member-info endpoint, saves the returned
     * UserInfo to the cache and takes its type. Logged-out users, a non-200 code or empty data
     * leave userType unchanged and return it.
     */
    internal suspend fun loadUserType():String{
        if(UserInfoCache.isLogin(this)){
            val userInfo = UserInfoCache.getUserInfo(this)
            if(UserInfo.canByZeroGoods(userInfo?.userType)){
                userType = userInfo!!.userType
                return userType
            }else{
                val simpleRequest = SimpleRequest()
                simpleRequest.putValue("userId", UserInfoCache.getUserId(this))
                val jsonObjectResult = HttpClient.getInstance(this)
                    .post(ApiEndpoints.NEW_MEMBER_INFO, simpleRequest, JSONObject::class.java)
                    val th = jsonObjectResult?.getIntValue("code")
                    val data = jsonObjectResult?.getJSONObject("data")
                    val result = data?.toJSONString()
                    // Only a 200 code with a non-empty data object is parsed. For example, a code
                    // of 500 falls through and returns the previous userType.
                    if (th == 200 && result.isNullOrEmpty().not()) {
                        val cacheUserInfo = JSON.parseObject(result, UserInfo::class.java)
                        UserInfoCache.saveUserInfo(this, cacheUserInfo)
                        userType = cacheUserInfo.userType
                        return userType
                    }
                return userType
            }
        }else{
            return userType
        }
    }

    /**
     * Integer.MAX_VALUE is the request code onBuyNow uses for the add-address screen. Results 2 or
     * 3 reload the address with isAddress = true, which shows loading and opens spec selection.
     * Request 1 with result 2 only reloads the address.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Integer.MAX_VALUE && (resultCode == 2 || resultCode == 3)) {
            LogUtil.d("==addressBean1:$data ")
            lifecycleScope.launch {
                loadAddress(true)
            }
        } else if (requestCode == 1 && resultCode == 2) {
            lifecycleScope.launch {
                loadAddress(false)
            }
        }
        // Any result of 2 also reruns initData, which reports the page event again and reloads the
        // whole detail. This runs alongside the address coroutine started above.
        if (resultCode == 2) {
            initData()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the banner video and either releases the live preview or pauses the standalone
        // player.
        pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        // Restarts whichever player fits the current page. The user type is fetched again so a VIP
        // change made elsewhere counts before the next buy.
        resumeVideo()
        lifecycleScope.launch {
            loadUserType()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in addListener. Both players are released and the progress
        // timer cancelled, so nothing keeps updating views after destruction.
        vipDialog.unregisterStatusReceiver()
        findViewById<IjkVideoView>(R.id.video_player)?.release()
        videoPlayer?.release()
        progressTimer?.cancel()
    }

    /**
     * Purchase path for channels in AppConstants.ChannelFilter. It hands the ids and source fields
     * to BaseJumpUtil.placeOrder with a quantity of 1 and skips address and spec selection here.
     */
    private fun placeOrder(){
        BaseJumpUtil.placeOrder(
            id,
            shelvesId,
            subjectId,
            null,
            fromVideoId,
            fromLiveId,
            null,
            null,
            1,
            null,
            null,
            null,
            null,
            null,
            null
        )
    }

    /**
     * Posts the order as a JSON body. specialId and shelvesId are added only when non-empty,
     * isMemberPrice is fixed at 1, and the spec and quantity come from the spec dialog. On success
     * the returned data string is the order id handed to the payment screen.
     */
    private fun createOrder() {
        val params = JSONObject()
        params["channel"] = TCSystemUtil.getChannel(this)
        params["createType"] = "NORMAL"
        params["productId"] = id
        if (subjectId.isNotEmpty()) {
            params["specialId"] = subjectId
        }
        params["productSum"] = productSum
        params["pageSourceV2"] = ""
        params["isMemberPrice"] = 1
        params["productSpecId"] = productSpecId
        if (shelvesId.isNotEmpty()) {
            params["shelvesId"] = shelvesId
        }
        // A liveId stored in shared preferences under key_live_id is attached whenever it is
        // non-empty.
        val cachedLiveId: String? = SharedPreUtil.get("key_live_id", "")
        if (!cachedLiveId.isNullOrEmpty()) {
            LogUtil.d("==liveId2", SharedPreUtil.get("key_live_id", ""))
            params["liveId"] = SharedPreUtil.get("key_live_id", "")
        }
        HttpApiClient.getInstance(this).post(ApiEndpoints.createOrderApi, params, object : Callback {
            override fun onFail(error: String) {
                TCToastUtils.showToast(this@ZeroGoodsDetailActivity, error)
            }

            override fun onSuccess(dataObj: JSONObject) {
                val orderId = dataObj.getString("data")
                ARouter.getInstance().build("/qmyx/order/virtualPayDialog/Activity")
                    .withString("orderId", orderId)
                    .withString("productImg", thumb)
                    .withString("price", price)
                    .withBoolean("isNewer", false)
                    .withString("isZeroGoods", "1")
                    .navigation()
            }

            override fun onFinish() {
                // Runs on both success and failure, closing the loading dialog opened in onBuyNow.
                cleanDialog()
            }
        })
    }

    /**
     * 立即购买
     */
    private fun onBuyNow(){
        // The checks run in a fixed order: login, then detail loaded (productName is set only by
        // loadProductDetail), then the user type, then the channel filter. Only after these does the address step run,
        // and the channel path skips the address step entirely.
        lifecycleScope.launch {
            // Without a token the login screen opens and nothing else runs.
            val token = UserInfoCache.getToken(this@ZeroGoodsDetailActivity)
            if (token.isNullOrEmpty()){
                BaseJumpUtil.startLogin(this@ZeroGoodsDetailActivity)
                return@launch
            }
            if(productName.isEmpty()) {
                TCToastUtils.showToast("商品数据尚未加载完成")
                cleanDialog()
                return@launch
            }
            // 0-yuan goods are for VIP users only (UserInfo.canByZeroGoods): anyone else is told so and offered the VIP dialog
            if (!UserInfo.canByZeroGoods(loadUserType())) {
                showTipsDialog { vipDialog.showRequestDialog() }
                return@launch
            }
            // Channel users go straight to placeOrder, with no address lookup or spec dialog.
            if (AppConstants.ChannelFilter.isInChannelList()) {
                placeOrder()
                return@launch
            }
            // loadAddress(false) neither shows nor hides the loading dialog, so it is shown here.
            // The call suspends until the address list is processed, so the null check below sees
            // the server's answer.
            showDialog()
            loadAddress(false)

            if(address == null){
                // Opens the add-address screen for a result with request code Integer.MAX_VALUE;
                // onActivityResult continues the flow from there.
                ARouter.getInstance().build("/qmyx/addAddressDialog/Activity")?.withString("cover", thumb)?.withString("productName", productName)?.navigation(this@ZeroGoodsDetailActivity, Integer.MAX_VALUE)
                cleanDialog()
                return@launch
            }else{
                // selectSpec closes the loading dialog itself once the spec dialog is shown.
                selectSpec()
            }
        }
    }

    /**
     * Picks an address from the server list. The first entry is taken, then any later entry with
     * status 1 replaces it, so the last such later entry wins. For [A, B(status 1), C(status 1)]
     * the result is C; for [A(status 1), B(status 0)] it is A. A missing data array leaves address
     * as it was.
     */
    private suspend fun loadAddress(isAddress:Boolean) {
        if(isAddress){
            showDialog()
        }
        val result = HttpClient.getInstance(this).getWithoutParams(ApiEndpoints.MEMBER_USER_SHOW_ADDRESS, JSONObject::class.java)
        val dataArray = result?.getJSONArray("data")
        if (dataArray != null) {
            for (i in 0 until dataArray.size) {
                val addressBean1 = JSON.parseObject(dataArray.getJSONObject(i).toJSONString(), AddressBean::class.java)
                if(i == 0){
                    address = addressBean1
                }else{
                    if(addressBean1.status == 1){
                        address = addressBean1
                    }
                }
                // With isAddress set, spec selection opens once, after the last entry is
                // processed; an empty list opens nothing.
                if(isAddress && i == dataArray.size - 1){
                    selectSpec()
                }
            }
        }
        if(isAddress){
            cleanDialog()
        }
    }

    /**
     * 选择规格
     */
    private suspend fun selectSpec(){
        // Shows the spec dialog for this product with a next-step button. Choosing a spec stores
        // its id (null when the spec has none) and the quantity, then calls createOrder. The
        // loading dialog is closed as soon as the spec dialog is shown.
        var addCartDialog = AddCartDialog(this, null)
        addCartDialog.showWithProduct(id.toInt(), shelvesId,"下一步", true, true, null, object : AddCartDialog.SpecSelectListener {
            override fun onSpecSelected(spec: SpecBean, quantity: Int) {
                lifecycleScope.launch {
                    productSpecId = spec.id?.toString()
                    productSum = quantity
                    createOrder()
                }
            }
        })
        cleanDialog()
    }


    /**
     * Requests the product detail with optional shelf, special, plate and live ids. On success it
     * fills the fields the buy, share and service flows read, then starts loadDynamicExamples.
     * Failures only show a toast, plus the empty view for one message.
     */
    private fun loadProductDetail(){
        val params = SimpleRequest()
        params.put("productId", id)
        params.put("pageSourceV2", "")
        if(shelvesId.isNotEmpty()){
            params.put("shelvesId", shelvesId)
        }
        if(subjectId != "0" && subjectId != "null"){
            params.put("specialId", subjectId)
        }
        if(plateId != "0" ){
            params.put("plateId", plateId)
        }

        if(fromLiveId.isNotEmpty()){
            params.put("liveId", fromLiveId)
        }
        HttpApiClient.getInstance(this).get(ApiEndpoints.productInfoByIdApi,params,object : Callback {
            @SuppressLint("SuspiciousIndentation")
            override fun onSuccess(dataObj: JSONObject) {
                // Switches the page from its loading state to the content before any fields are
                // filled.
                showContentView()
                liveId = dataObj.getString("liveId")
                rtmpUrl = dataObj.getString("rtmpUrl")
                if(dataObj.getString("shrinkImg") != null){
                    shrinkImg = dataObj.getString("shrinkImg")
                }
                productName = dataObj.getString("productName")
                productImg = dataObj.getString("productImg")

                var peopleSee = dataObj.getString("volumeStr")
                // volumeStrNew, when present, replaces volumeStr as the claimed count shown next
                // to the remaining stock.
                if(dataObj.getString("volumeStrNew") != null){
                    peopleSee = dataObj.getString("volumeStrNew")
                }
                val surplus = dataObj.getString("virtualStock")
                findViewById<MediumBoldTextView>(R.id.tv_people_count)?.setText("剩余${surplus}件 | ${SysUtil.getHotCount(peopleSee)}人已领")

                var detailData: MutableList<String> = mutableListOf()
                var imgMap = dataObj.getJSONObject("imgMapList")
                if(imgMap != null){
                    var images = imgMap.getJSONArray("banner")
                    banners.clear()
                    // Only "img" entries are kept from the banner array. banners[0] below
                    // therefore needs at least one image entry in that array.
                    for(i in 0 until images.size){
                        val imgBean: GoodsBannerBean = JSON.parseObject(images.getString(i), GoodsBannerBean::class.java)!!
                        if (imgBean.fileType == "img") {
                            banners.add(imgBean)
                        }
                    }
                    thumb = banners[0].imgUrl
                    findViewById<TextView>(R.id.photo_num)?.setText("1")
                    // The total counts images only and is set before the video is inserted. For 3
                    // images plus a video, banners ends with 4 entries while the total shows 3.
                    findViewById<TextView>(R.id.photo_total_num)?.setText("${banners.size}")
                    productVideo = dataObj.getString("productVideo")
                    if(productVideo.isNullOrEmpty().not()){
                        findViewById<LinearLayout>(R.id.ll_num)?.gone()
                        val videoBean = GoodsBannerBean()
                        videoBean.videoUrl = productVideo
                        videoBean.fileType = "video"
                        // The video goes first, so page 0 is the video and the page listener's
                        // position numbering lines up with image numbers.
                        banners.add(0, videoBean)
                    } else {
                        findViewById<LinearLayout>(R.id.ll_num)?.visible()
                    }
                    findViewById<XBanner>(R.id.photo_banner)?.setBannerData (R.layout.item_zero_detail_image, banners)

                    var details = imgMap.getJSONArray("info")
                    for(i in 0 until details.size){
                        detailData.add(details.getJSONObject(i).getString("imgUrl"))
                    }
                }
                // A fixed trailing image is appended after the info images, even when imgMapList
                // is missing.
                detailData.add("https://img.shop-cdn.example/other/e7701fddd8d34ad581ac928f149e4609.png")

                detailAdapter.clear()
                detailAdapter.appendImages(detailData)

                price = dataObj.getString("shelvesPrice")
                // Falls back to the plain price when the shelf price is empty.
                if(price.isEmpty()) price = dataObj.getString("price")
                originalPrice = dataObj.getString("originalPrice")

                val status = dataObj.getString("saleStatus")
                val startTime = dataObj.getLong("saleStartTimeStamp")
                val endTime = dataObj.getLong("saleEndTimeStamp")

                findViewById<TextView>(R.id.default_price_value)?.setText(MoneyUtil.moneyPrice(price).toString())

                //产品名称
                val txt = Html.fromHtml(productName)
                try {
                    val margin = resources.getDimensionPixelSize(R.dimen.dp_64)
                    val s: LeadingMarginSpan = LeadingMarginSpan.Standard(margin, 0)

                    val ss = SpannableString(txt)
                    ss.setSpan(s, 0, txt.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    findViewById<MediumBoldTextView>(R.id.default_productName)?.setText(ss)
                    findViewById<CustomImageView>(R.id.default_productName_tag)?.visible()
                } catch (e: Exception) {
                    e.printStackTrace()
                    findViewById<CustomImageView>(R.id.default_productName_tag)?.gone()
                    findViewById<MediumBoldTextView>(R.id.default_productName)?.setText(txt)
                }

                // Example videos load only after a successful detail response.
                loadDynamicExamples()
            }

            override fun onFail(msg: String?) {
                TCToastUtils.showToast(this@ZeroGoodsDetailActivity,msg)
                // Only this exact message switches to the empty view; other failures leave the
                // page as it is.
                if(msg == "网络异常，请检查网络连接！"){
                    showEmptyView()
                }
            }
            override fun onFinish() {

            }
        })
    }

    /**
     * Opens a product consultation. originalPrice being empty means the detail has not loaded yet,
     * so only a toast is shown. The card carries name, thumb, both prices and the id, and a
     * key/value map with the same values goes along with a chat URL built from the H5 base URL.
     */
    private fun openCustomerService(view: View) {
        if (BtnClickUtil.isFastClick(this, view)) {
            if(originalPrice.isEmpty()){
                TCToastUtils.showToast("商品数据加载中...")
                return
            }
            val baseUrl = UrlConfig.getH5HashPagesUrl()
            val chatUrl = "${baseUrl}chat/chat?enterType=1"
            val builder = ProductDetail.Builder()
                .setTitle(productName)
                .setPicture(thumb)
                .setNote("")
                .setDesc("¥$price,¥$originalPrice")
            val product = builder
                .setGoodsId("商品ID：$id")
                .setTags(null)
                .build()

            val productInfo = JSONObject()
            productInfo["商品名称"] = productName
            productInfo["商品ID"] = id
            productInfo["商品标价1"] = price
            productInfo["商品标价2"] = originalPrice

            ConsultHelper.openProductConsult(this,product,productInfo,chatUrl)
        }
    }

    /**
     * Fetches the dynamic example list and uses it only when it has at least four entries, taking
     * the first four. With 3 entries the section is hidden; with 6, the first 4 are shown as (1/4)
     * to (4/4).
     */
    private fun loadDynamicExamples() {
        lifecycleScope.launch {
            val baseList: MutableList<MeasurementBean> = mutableListOf()
            val data = HttpClient.getInstance(this@ZeroGoodsDetailActivity)
                .getWithoutParams(ApiEndpoints.NEW_EXAMPLES_DYNAMIC, JSONObject::class.java)
            var  jsonArray = data?.getJSONObject("data")?.getJSONArray("dynamicList")
            if (jsonArray != null && jsonArray.size >= 4) {
                for (i in 0 until jsonArray.size) {
                    val measurementBean =
                        JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), MeasurementBean::class.java)
                    if (baseList.size < 4) {
                        baseList.add(measurementBean)
                    }
                }
            }

            if (baseList.size > 0) {
                findViewById<LinearLayout>(R.id.ll_videos).visible()
                findViewById<MediumBoldTextView>(R.id.tv_video_count).setText("亲测示例（1/${baseList.size}）")

                findViewById<XBanner>(R.id.video_banner)?.setPageTransformer(TransformerType.Default)
                findViewById<XBanner>(R.id.video_banner)?.loadImage { banner, model, view, position ->
                    baseList[position].let {
                        val rlZeroParent = view.findViewById<View>(R.id.rl_goods_v_parent)
                        val ivVideo = view.findViewById<CustomImageView>(R.id.iv_video_icon)
                        val ivIcon = view.findViewById<CustomImageView>(R.id.iv_v_user_icon)
                        val tvVideoTitle = view.findViewById<TextView>(R.id.iv_v_user_nick)
                        val tvVideoDesc = view.findViewById<TextView>(R.id.iv_v_user_desc)
                        val tvVideoPraise = view.findViewById<TextView>(R.id.tv_v_see_count)
                        // Without a cover image, the cover is loaded from the video URL with a
                        // query asking for a snapshot frame 600 pixels high.
                        if (it.img.isNullOrEmpty()) {
                            ImageLoader2.getRequestManager(this@ZeroGoodsDetailActivity)
                                .load("${it.video}?x-oss-process=video/snapshot,t_100,m_fast,w_0,h_600")
                                .into(ivVideo)
                        } else {
                            ivVideo.setImage(it.img)
                        }

                        ivIcon.disableDefaultPlaceholder()
                        ivIcon.setImage(it.headImg)
                        tvVideoTitle.text = it.userName
                        tvVideoDesc.text = it.title
                        tvVideoPraise.text = "${SysUtil.getHotCount2(it.praiseNum.toString())}人看过"
                        // Tapping an example opens the measurement video screen with that item's
                        // id.
                        rlZeroParent.setOnClickListener { _ ->
                            ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                                ?.withString("id", it.id.toString())?.navigation()
                        }
                    }
                }
                findViewById<XBanner>(R.id.video_banner)?.setBannerData (R.layout.item_zero_detail_video, baseList)
            } else {
                findViewById<LinearLayout>(R.id.ll_videos).gone()
            }
        }
    }

    private fun loadVideoPreview() {
        lifecycleScope.launch {
            val data =
                VideoListRepository.loadOutMeasurements(this@ZeroGoodsDetailActivity, "-1", 1)
            val baseList: MutableList<MeasurementBean> = mutableListOf()
            if (data != null) {
                for(i in 0 until data.size){
                    if (baseList.size < 4) {
                        baseList.add(data[i])
                    }
                }
            }

            if (baseList.size > 0) {
                findViewById<LinearLayout>(R.id.ll_videos).visible()
            } else {
                findViewById<LinearLayout>(R.id.ll_videos).gone()
            }
            findViewById<MediumBoldTextView>(R.id.tv_video_count).setText("亲测示例（1/${baseList.size}）")

            findViewById<XBanner>(R.id.video_banner)?.setPageTransformer(TransformerType.Default)
            findViewById<XBanner>(R.id.video_banner)?.loadImage { banner, model, view, position ->
                baseList[position].let {
                    val rlZeroParent = view.findViewById<View>(R.id.rl_goods_v_parent)
                    val ivVideo = view.findViewById<CustomImageView>(R.id.iv_video_icon)
                    val ivIcon = view.findViewById<CustomImageView>(R.id.iv_v_user_icon)
                    val tvVideoTitle = view.findViewById<TextView>(R.id.iv_v_user_nick)
                    val tvVideoDesc = view.findViewById<TextView>(R.id.iv_v_user_desc)
                    val tvVideoPraise = view.findViewById<TextView>(R.id.tv_v_see_count)
                    if (it.img.isNullOrEmpty()) {
                        ImageLoader2.getRequestManager(this@ZeroGoodsDetailActivity)
                            .load("${it.video}?x-oss-process=video/snapshot,t_100,m_fast,w_0,h_600")
                            .into(ivVideo)
                    } else {
                        ivVideo.setImage(it.img)
                    }

                    ivIcon.disableDefaultPlaceholder()
                    ivIcon.setImage(it.headImg)
                    tvVideoTitle.text = it.userName
                    tvVideoDesc.text = it.title
                    tvVideoPraise.text = "${SysUtil.getHotCount2(it.playCountStr)}人看过"
                    rlZeroParent.setOnClickListener { _ ->
                        ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                            ?.withString("id", it.id.toString())?.navigation()
                    }
                }
            }
            findViewById<XBanner>(R.id.video_banner)?.setBannerData (R.layout.item_zero_detail_video, baseList)
        }
    }

    private suspend fun ensureLoaded() {
    }

    private fun loadMeasurementVideos() {
        MeasurementRepository
            .loadProductMeasurements(this, id, false, 1, object : MeasurementRepository.ListLoadCallback() {
                override fun onLoaded(data: BaseMeasurementListBean) {
                    val baseList: MutableList<MeasurementBean> = mutableListOf()
                    for (j in data.data.indices) {
                        val it = data.data[j]
                        if (it is MeasurementBean) {
                            baseList.add(it)
                        }
                    }
                    if (baseList.size > 0) {
                        findViewById<LinearLayout>(R.id.ll_videos).visible()
                    } else {
                        findViewById<LinearLayout>(R.id.ll_videos).gone()
                    }
                    findViewById<MediumBoldTextView>(R.id.tv_video_count)
                        .setText("亲测示例（1/${baseList.size}）")

                    LogUtil.d("==praiseNum1:")
                    findViewById<XBanner>(R.id.video_banner)?.setPageTransformer(TransformerType.Default)
                    findViewById<XBanner>(R.id.video_banner)?.loadImage { banner, model, view, position ->
                        baseList[position].let {
                            val rlZeroParent = view.findViewById<View>(R.id.rl_goods_v_parent)
                            val ivVideo = view.findViewById<CustomImageView>(R.id.iv_video_icon)
                            val ivIcon = view.findViewById<CustomImageView>(R.id.iv_v_user_icon)
                            val tvVideoTitle = view.findViewById<TextView>(R.id.iv_v_user_nick)
                            val tvVideoDesc = view.findViewById<TextView>(R.id.iv_v_user_desc)
                            val tvVideoPraise = view.findViewById<TextView>(R.id.tv_v_see_count)
                            if (it.img.isNullOrEmpty()) {
                                ImageLoader2.getRequestManager(this@ZeroGoodsDetailActivity)
                                    .load("${it.video}?x-oss-process=video/snapshot,t_100,m_fast,w_0,h_600")
                                    .into(ivVideo)
                            } else {
                                ivVideo.setImage(it.img)
                            }

                            ivIcon.disableDefaultPlaceholder()
                            ivIcon.setImage(it.headImg)
                            tvVideoTitle.text = it.userName
                            tvVideoDesc.text = it.title
                            LogUtil.d("==praiseNum:${it.praiseNum}")
                            tvVideoPraise.text = "${SysUtil.getHotCount2(it.praiseNum.toString())}人看过"
                            rlZeroParent.setOnClickListener { _ ->
                                ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                                    ?.withString("id", it.id.toString())?.navigation()
                            }
                        }
                    }
                    findViewById<XBanner>(R.id.video_banner)?.setBannerData (R.layout.item_zero_detail_video, baseList)
                }

                override fun onError(msg: String) {}
                override fun onComplete() {}
            })
    }

    private fun onVideoListClick(view: View) {
        ARouter.getInstance().build("/qmyx/measurement/video/Activity").withString("id", measurementId).navigation()
    }

    //初始化播放器，进行播放
    private fun setupVideoPlayer(videoPath: String) {
        // Drives the standalone rl_player used for the live preview. A portrait stream
        // (height/width > 1) is shown muted, and any other known size is released. For 720x1280
        // the scale is 1.78 and it is shown; for 1920x1080 it is 0.56 and it is released. If no
        // size was reported, it is shown muted.
        val player = findViewById<IjkVideoView>(R.id.video_player)
        player?.setOnVideoSizeChangedListener { width, height ->
            videoWidth = width
            videoHeight = height
            LogUtil.d("video_player", "setOnVideoSizeChangedListener videoWidth=$width, videoHeight=$height")
        }
        player?.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) = Unit

            override fun onPlayStateChanged(playState: Int) {
                LogUtil.d("video_player", "onPlayStateChanged playState=$playState")
                if (IjkVideoView.STATE_PLAYING == playState && !this@ZeroGoodsDetailActivity.isFinishing) {
                    videoWidth?.let { videoW ->
                        videoHeight?.let { videoH ->
                            val scale = videoH.toFloat() / videoW
                            LogUtil.d("video_player", "onPlayStateChanged scale=$scale")
                            if (scale > 1) {
                                findViewById<RelativeLayout>(R.id.rl_player)?.visible()
                                findViewById<IjkVideoView>(R.id.video_player)?.isMute = true
                            } else {
                                findViewById<IjkVideoView>(R.id.video_player)?.release()
                            }
                            // Returning here skips the fallback below, which applies only when no
                            // size was reported.
                            return
                        }
                    }
                    findViewById<RelativeLayout>(R.id.rl_player)?.visible()
                    findViewById<IjkVideoView>(R.id.video_player)?.isMute = true
                }
            }
        })
        player?.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
        LogUtil.d("video_player", "videoUrl=$videoPath")
        player?.setUrl(videoPath)
        // Mute is set before and after start(), so the preview stays silent once it is playing.
        player?.isMute = true
        player?.start()
        player?.isMute = true
        player?.setLooping(true)
    }

    /**
     * Runs only when rtmpUrl is non-null. It shows the live tag, hides the preview's mute button,
     * makes a tap open the live room for liveId and starts the preview on rtmpUrl.
     */
    private fun showLiveEntry() {
        rtmpUrl?.let { l ->
            findViewById<LinearLayout>(R.id.ll_live_tag)?.visible()
            findViewById<CustomImageView>(R.id.iv_live_tag)?.setImage(R.drawable.icon_liveing)
            findViewById<OriginalImageView>(R.id.iv_video_mute)?.gone()
            findViewById<RelativeLayout>(R.id.rl_player)?.setOnClickListener {
                ARouter.getInstance().build("/qmyx/live/video/Activity")?.withString("liveId", liveId)?.navigation()
            }
            setupVideoPlayer(l)
        }
    }

    /**
     * The banner video is always paused. With a live stream the preview is hidden and released
     * rather than paused, and resumeVideo or updateVideoPlayback rebuild it through showLiveEntry.
     */
    private fun pauseVideo() {
        videoPlayer?.pause()
        if (!liveId.isNullOrEmpty() && !rtmpUrl.isNullOrEmpty()) {
            findViewById<RelativeLayout>(R.id.rl_player)?.gone()
            findViewById<IjkVideoView>(R.id.video_player)?.release()
            return
        }
        findViewById<IjkVideoView>(R.id.video_player)?.pause()
    }

    /**
     * If page 0 holds the banner video and is showing, that player resumes. Otherwise a live
     * stream is rebuilt through showLiveEntry, or the standalone player resumes.
     */
    private fun resumeVideo() {
        if (banners.isNotEmpty() && banners[0].fileType == "video"
            && findViewById<XBanner>(R.id.photo_banner).bannerCurrentItem == 0) {
            videoPlayer?.resume()
            pauseIcon?.gone()
        } else {
            if (!liveId.isNullOrEmpty() && !rtmpUrl.isNullOrEmpty()) {
                showLiveEntry()
                return
            }
            findViewById<IjkVideoView>(R.id.video_player)?.resume()
        }
    }

    /**
     * true is passed when leaving the video page, and the live preview is then rebuilt through
     * showLiveEntry. false is passed when returning to it, and the preview is hidden, released for
     * live or paused otherwise. With no productVideo, the true branch does nothing.
     */
    private fun updateVideoPlayback(resume: Boolean) {
        LogUtil.d("onPageSelected", "resume=${resume}, productVideo=${productVideo}")
        if (resume) {
            if (productVideo.isNullOrEmpty().not()) {
                if (!liveId.isNullOrEmpty() && !rtmpUrl.isNullOrEmpty()) {
                    showLiveEntry()
                    return
                }
                val player = findViewById<IjkVideoView>(R.id.video_player)
                if (player.isPlaying) {
                    player.resume()
                } else {
                    lifecycleScope.launch { ensureLoaded() }
                }
            }
        } else {
            if (!liveId.isNullOrEmpty() && !rtmpUrl.isNullOrEmpty()) {
                findViewById<RelativeLayout>(R.id.rl_player)?.gone()
                findViewById<IjkVideoView>(R.id.video_player)?.release()
                return
            }
            findViewById<RelativeLayout>(R.id.rl_player)?.gone()
            findViewById<IjkVideoView>(R.id.video_player)?.pause()
        }
    }

    /**
     * Highlights the dot whose index matches the page. Only four dots exist, matching the
     * four-example cap, so an index outside 0 to 3 leaves every dot unhighlighted. For index 2,
     * v_dot3 gets the dark background.
     */
    private fun updateDots(index: Int) {
        val arraDots = arrayOf<View>(findViewById(R.id.v_dot1), findViewById(R.id.v_dot2),findViewById(R.id.v_dot3),findViewById(R.id.v_dot4))
        for (j in 0..3) {
            if (index == j) {
                arraDots[j].setBackgroundResource(R.drawable.bg_333_oval);
            } else {
                arraDots[j].setBackgroundResource(R.drawable.bg_999_oval);
            }
        }
    }

    /**
     * Shows a full-screen tip dialog. Tapping the root only dismisses it, cancel dismisses and
     * finishes the activity, and confirm dismisses and then runs listener, which in onBuyNow opens
     * the VIP dialog.
     */
    private fun showTipsDialog(listener: () -> Unit) {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_zero_tips2, null)
        val dialog = AdvanceDialog(this, R.style.MyDialogStyle)
        val rootView = view.findViewById<View>(R.id.rootView)
        var tvCancel = view.findViewById<View>(R.id.btn_cancel)//取消
        var tvSubmit = view.findViewById<View>(R.id.btn_submit)//确定

        rootView.setOnClickListener{
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        tvSubmit.setOnClickListener {
            dialog.dismiss()
            listener()
        }
        dialog.setContentView(view)
        // show() and the window resize are wrapped so a failure to show is logged instead of
        // thrown. The MATCH_PARENT size is set after show() on the created window.
        try {
            dialog.show()
            val window = dialog.window
            val params = window?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = params
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

}
