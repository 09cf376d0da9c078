/*
 * Runs a live-stream viewing screen: it plays the stream in a VideoView, fills in the host's
 * header, and keeps a chat list, a product panel, pop-up product cards and a lucky-bag countdown
 * in step with the server. initView builds the list adapters and two countdown timers. initData
 * attaches or creates the player and, once a room check succeeds, joins the room and starts two
 * polling loops that a Handler re-triggers every 3000 ms (what 0 for chat, what 1 for the lucky
 * bag). Chat polling also shows product cards, refreshes the product list or closes the page.
 * Touches on the root layout send likes with floating icons, and onBackPressed closes overlays
 * before leaving the room.
 */
package com.evsazo.bcfa.measurement

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.measurement.LiveMsgAdapter
import com.evsazo.bcfa.adapter.measurement.LiveProductAdapter
import com.evsazo.bcfa.adapter.measurement.MeasurementReplyListAdapter
import com.evsazo.lwblibrary.bean.banner.CommonBannerBean
import com.evsazo.bcfa.bean.measurement.LiveMsgBean
import com.evsazo.bcfa.bean.measurement.MeasurementCommentBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.OnPageStatus
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.LiveProductBean
import com.evsazo.lwblibrary.bean.video.MeaLiveBean
import com.evsazo.lwblibrary.utils.AndroidWorkaroundUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.date.TimerUtil
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.system.KeyboardUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.controller.MeasureListController
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.ThreadMode

import app.api.ApiEndpoints
import app.callback.home.DualBooleanCallback
import qmyx.dialog.LiveRoomDialogs
import app.result.ApiResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.http.HttpApiClient
import qmyx.http.RequestParams
import qmyx.http.RequestService
import qmyx.http.SessionCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.profile.VideoPlayerManager
import app.video.measure.MeasurementRepository
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.StatisticsUtil

import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.AndroidMediaPlayer
import xyz.doikki.videoplayer.player.PlayerFactory
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

@Route(path = "/qmyx/live/video/Activity")
class LiveVideoDetailActivity : BaseActivity(), CustomRelativeLayout.ResizeListener,
    MeasurementReplyListAdapter.ReplyCommentListener {

    /**
     * Either the shared view registered in VideoViewManager under "liveVideo" or a new one built
     * in initData; onBackPressed releases it only when the screen was opened by liveId.
     */
    private var videoView: VideoView? = null
    override fun getLayoutView(): Int {
        return R.layout.activity_live_video
    }

    /**
     * Set just before opening the shop detail or the complaint screen, so that onPause keeps the
     * stream playing; onResume skips the resume call and clears the flag.
     */
    private var isJumpingOut: Boolean = false
    private var bannerList: MutableList<CommonBannerBean>? = null

    /**
     * When this is null on arrival, initData fills it from the room response fetched by liveId.
     * Most network calls return early while it is still null.
     */
    @Autowired(name = "measurementBean")
    @JvmField
    var measurementBean: MeaLiveBean? = null

    /**
     * Counts down the lucky-bag button in seconds; showRedEnvelope sets its time and starts it,
     * and its endTime hides the button.
     */
    private var redTimer: TimerUtil? = null
    /**
     * Player position and wall-clock time taken in onPause; onResume derives an elapsed value from
     * both.
     */
    private var pausedPosition = 0L
    private var pauseTime: Long = 0

    /**
     * Empty unless the route passed it. A non-empty value selects the fetch-by-id path in
     * initData, takes priority in sendLike and makes onBackPressed release the player.
     */
    @Autowired(name = "liveId")
    @JvmField
    var liveId: String = ""

    /**
     * Controls how long a pushed product card stays up: resetProductTimer restarts it with the
     * card's showTime, and endTime hides product_view.
     */
    private var productTimer: TimerUtil? = null
    /**
     * These reply fields hold whatever rePlyComment last received; it assigns each of them
     * together.
     */
    private var replyResponsesList: MutableList<MeasurementCommentBean.DynamicCommentReplyResponsesBean>? =
        null
    private var replyAdapter: MeasurementReplyListAdapter? = null
    protected var measureController: MeasureListController? = null
    /**
     * Created inside the initData coroutine before the first loadMessages call; loadMessages and
     * sendComment dereference it with !!, so it must exist before either runs.
     */
    private var msgList: MutableList<LiveMsgBean>? = null
    private var msgRecyclerAdapter: LRecyclerViewAdapter? = null
    private var msgAdapter: LiveMsgAdapter? = null
    /**
     * Passed to the chat endpoint as timeGroup; it starts at 0 and then holds the createTime of
     * the last chat entry received.
     */
    private var lastMsgTime = 0L
    private var placeholderText: String = ""

    //点赞图标小
    private var praiseIconsSmall = intArrayOf(
        R.drawable.live_praise_icon11,
        R.drawable.live_praise_icon22,
        R.drawable.live_praise_icon33,
        R.drawable.live_praise_icon44,
        R.drawable.live_praise_icon55,
        R.drawable.live_praise_icon66,
        R.drawable.live_praise_icon77,
        R.drawable.live_praise_icon88
    )

    //点赞图标大
    private var praiseIconsLarge = intArrayOf(
        R.drawable.live_praise_icon1,
        R.drawable.live_praise_icon2,
        R.drawable.live_praise_icon3,
        R.drawable.live_praise_icon4,
        R.drawable.live_praise_icon5,
        R.drawable.live_praise_icon6,
        R.drawable.live_praise_icon7,
        R.drawable.live_praise_icon8
    )

    /**
     * Id of the product card currently shown; showProductCard skips a pushed card whose id equals
     * this value.
     */
    var id: String? = ""
    /**
     * Builds the static parts of the screen: icons, the cart pulse animation, both countdown
     * timers, the chat and product lists, and the window colours. initData runs later and depends
     * on the adapters created here.
     */
    override fun initView() {
        AndroidWorkaroundUtil.assistActivity(findViewById<CustomRelativeLayout>(R.id.prent_view));
        // Balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        (findViewById<CustomImageView>(R.id.share_btn))?.setImage(R.drawable.live_icon_praise2)
        (findViewById<CustomImageView>(R.id.cart_btn))?.setImage((R.drawable.live_icon_fl))
        //商品大小变化动画
        val animation = AnimationUtils.loadAnimation(this, R.anim.anim_live_cart_scale);
        (findViewById<CustomImageView>(R.id.cart_btn)).startAnimation(animation)

        (findViewById<CustomImageView>(R.id.cart_btn))?.postDelayed({
            (findViewById<CustomImageView>(R.id.share_btn))?.setImage(R.drawable.live_icon_praise3)
        }, 1500)

        // The listener code routes view updates through View.post, so they run on the UI thread
        // whichever thread the timer calls back on.
        redTimer = TimerUtil()
        redTimer!!.setTaskListener(object : TimerUtil.TaskListener {
            override fun endTime() {
                (findViewById<RelativeLayout>(R.id.flat_red))?.post {
                    (findViewById<RelativeLayout>(R.id.flat_red))?.gone()
                    clearRedBtnAnimation()
                }
            }


            // Shows the remaining seconds as minutes and seconds; time is in seconds, so it is
            // multiplied by 1000 for DateUtils.getTimeMS. For example, 45 becomes 45000 ms.
            override fun loadingTime() {
                (findViewById<TextView>(R.id.flat_red_time))?.post {
                    (findViewById<TextView>(R.id.flat_red_time))?.text =
                        DateUtils.getTimeMS(redTimer!!.time * 1000L);
                }
            }
        })

        // Only endTime affects the UI here: when the card's showTime runs out the card is hidden;
        // each tick is just logged.
        productTimer = TimerUtil()
        productTimer!!.setTaskListener(object : TimerUtil.TaskListener {
            override fun endTime() {
                LogUtil.d("==timerProUtil endTime")
                (findViewById<RelativeLayout>(R.id.product_view))?.post {
                    (findViewById<RelativeLayout>(R.id.product_view))?.gone()

                }
            }


            override fun loadingTime() {
                LogUtil.d("==timerProUtil loadingTime" + ":${System.currentTimeMillis()} ${productTimer?.time}")
            }
        })

        bannerList = ArrayList();
        (findViewById<CustomRelativeLayout>(R.id.prent_view))?.setResizeListener(this);

        (findViewById<LRecyclerView>(R.id.msg_list))?.setPullRefreshEnabled(false)
        (findViewById<RecyclerView>(R.id.msg_list))?.layoutManager = LinearLayoutManager(this)
        // LRecyclerViewAdapter wraps the plain adapter; item clicks are set on the wrapper, while
        // loadMessages and sendComment update data through the inner adapter.
        msgAdapter = LiveMsgAdapter(this)
        msgRecyclerAdapter = LRecyclerViewAdapter(msgAdapter)
        (findViewById<LRecyclerView>(R.id.msg_list)).adapter = msgRecyclerAdapter

        //商品列表
        (findViewById<LRecyclerView>(R.id.live_recycler_view))?.setPullRefreshEnabled(false)
        (findViewById<RecyclerView>(R.id.live_recycler_view))?.layoutManager = LinearLayoutManager(this)
        productAdapter = LiveProductAdapter(this)
        productRecyclerAdapter = LRecyclerViewAdapter(productAdapter)
        (findViewById<LRecyclerView>(R.id.live_recycler_view)).adapter =
            productRecyclerAdapter

        // Draws behind a transparent status bar with light icons and paints the navigation bar
        // dark; onBackPressed sets it back to white before finishing.
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setTextDark(this, false)
        window.navigationBarColor = Color.parseColor("#111111")
    }

    /**
     * Sets up playback, fills the host header and starts the network sequence. The route can
     * supply a full MeaLiveBean or only a liveId, and the two branches below cover these cases.
     */
    override fun initData() {
        // Reuses a player already registered under "liveVideo" instead of building a new one,
        // unmuting it and starting it in this screen's container.
        if (VideoViewManager.instance().get("liveVideo") != null) {
            videoView = VideoViewManager.instance().get("liveVideo")
            videoView?.setMute(false)

            // A View can only have one parent, and addView fails if the view is still attached
            // elsewhere, so it is detached first.
            VideoPlayerManager.removeViewFromParent(videoView)
            (findViewById<FrameLayout>(R.id.video_live_view)).addView(videoView)
            videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
            LogUtil.d("==url:" + measurementBean?.pullUrlFlv)
            videoView?.start()
        } else {
            // No shared player exists: a new one is built with a MeasureListController whose
            // orientation switching is turned off, using centre-crop scaling on a black
            // background.
            videoView = VideoView(this)
            measureController = MeasureListController(this)
            measureController!!.setEnableOrientation(false)

            videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
            videoView?.setPlayerBackgroundColor(Color.BLACK);
            // Makes the VideoView play through the platform MediaPlayer via AndroidMediaPlayer.
            val playerFactory = object : PlayerFactory<AbstractPlayer>() {
                override fun createPlayer(context: Context): AbstractPlayer {
                    return AndroidMediaPlayer(context)
                }
            }
            videoView?.setPlayerFactory(playerFactory)
            videoView?.setVideoController(measureController);
            (findViewById<FrameLayout>(R.id.video_live_view)).addView(videoView)
            // With a bean already present the FLV pull URL is known and playback starts now;
            // otherwise the fetch-by-id branch below sets the URL once the bean is parsed.
            measurementBean?.let {
                videoView?.setUrl(it.pullUrlFlv)
                videoView?.start()
                videoView?.setMute(false)
            }
        }


        // Both branches end the same way: a room check, then joinRoom, loadMessages, loadProducts
        // and loadLuckyBagInfo run in that order, each waiting for the one before it.
        if (measurementBean != null) {

            (findViewById<CircleImageView>(R.id.user_pic))?.setImage(measurementBean!!.headImg)
            (findViewById<CircleImageView>(R.id.product_user_pic))?.setImage(measurementBean!!.headImg)
            (findViewById<TextView>(R.id.user_name))?.text = measurementBean!!.nickname
            (findViewById<MediumBoldTextView>(R.id.product_user_name))?.text =
                measurementBean!!.nickname
            (findViewById<TextView>(R.id.user_des))?.text = measurementBean!!.title
            (findViewById<TextView>(R.id.product_user_des))?.text = measurementBean!!.title

            // Runs in lifecycleScope so the coroutine is cancelled with the activity's lifecycle.
            lifecycleScope.launch {
                msgList = ArrayList()

                val res = RequestService.getInstance(this@LiveVideoDetailActivity)
                    .getRequestWithoutParams(
                        ApiEndpoints.BCFA_LIVE_ROOM,
                        JSONObject::class.java
                    )
                // A missing data field means the room is unavailable: OnPageStatus(1) is posted on
                // EventBus and the screen closes through onBackPressed, so none of the loops
                // start.
                if (res?.getString("data") == null) {
                    EventBus.getDefault().post(OnPageStatus(1))
                    onBackPressed()
                    return@launch
                }
                //调取加入直播间接口
                joinRoom()

                // loadMessages and loadLuckyBagInfo each schedule their own next run through the
                // handler, so these two calls start the two 3000 ms polling loops.
                loadMessages()
                loadProducts()
                loadLuckyBagInfo()

            }
        } else {
            // Only a liveId is known, so the room is fetched by id first; a missing data field
            // ends the screen with a toast.
            lifecycleScope.launch {

                val params = RequestParams()
                params.putString("liveId", liveId)
                val res = RequestService.getInstance(this@LiveVideoDetailActivity)
                    .getRequest(
                        ApiEndpoints.BCFA_LIVE_ROOM, params,
                        JSONObject::class.java
                    )
                if (res?.getString("data") == null) {
                    EventBus.getDefault().post(OnPageStatus(1))
                    TCToastUtils.showToast("主播已下播~")
                    onBackPressed()
                    return@launch
                }
                // Replaces the null bean, after which the field is dereferenced with !! on the
                // assumption that parsing produced an object.
                measurementBean =
                    JSON.parseObject(
                        res.getString("data"),
                        MeaLiveBean::class.java
                    )
                // The player was built without a URL in initData, so playback starts here once
                // pullUrlFlv is known.
                videoView?.setUrl(
                    measurementBean!!.pullUrlFlv
                )

                videoView?.start()
                videoView?.setMute(false)
                (findViewById<CircleImageView>(R.id.user_pic))?.setImage(measurementBean!!.headImg)
                (findViewById<CircleImageView>(R.id.product_user_pic))?.setImage(measurementBean!!.headImg)
                (findViewById<TextView>(R.id.user_name))?.text = measurementBean!!.nickname
                (findViewById<MediumBoldTextView>(R.id.product_user_name))?.text =
                    measurementBean!!.nickname
                (findViewById<TextView>(R.id.user_des))?.text = measurementBean!!.title
                (findViewById<TextView>(R.id.product_user_des))?.text = measurementBean!!.title

                // From here the steps match the other branch, including a second request to the
                // same room endpoint without parameters.
                msgList = ArrayList()

                val res2 = RequestService.getInstance(this@LiveVideoDetailActivity)
                    .getRequestWithoutParams(
                        ApiEndpoints.BCFA_LIVE_ROOM,
                        JSONObject::class.java
                    )
                // Same rule as the first branch: no data means OnPageStatus(1) is posted and the
                // screen closes before joining.
                if (res2?.getString("data") == null) {
                    EventBus.getDefault().post(OnPageStatus(1))
                    onBackPressed()
                    return@launch
                }

                //调取加入直播间接口
                joinRoom()
                loadMessages()
                loadProducts()
                loadLuckyBagInfo()
                // Only this branch loads the subscribe state here; onResume also loads it on every
                // resume.
                loadAttentionState()
            }
        }

    }

    /**
     * Wires every control. Empty click listeners on comment_input_child_view and
     * live_product_list_view_child take taps inside those areas, so the taps do not reach the
     * outer listeners that hide the panel.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun addListener() {
        (findViewById<EditText>(R.id.edittext_comment))?.setOnKeyListener(object :
            View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // The Enter key sends the comment by clicking the send view, so both paths share
                // the fast-click check and sendComment; returning true keeps Enter from reaching
                // the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    (findViewById<TextView>(R.id.send))?.performClick()
                    return true
                }
                return false
            }
        })
        (findViewById<LinearLayout>(R.id.bottom_input_btm))?.setOnClickListener {
            // Opens the comment input only when isFastClick returns true; an empty token sends the
            // user to login instead.
            if (BtnClickUtil.isFastClick(this, it))
                if (UserInfoCache.getToken(this) == "") {
                    BaseJumpUtil.startLogin(this)
                } else {
                    KeyboardUtil(this).keyboard()
                }

        }
        (findViewById<CircleImageView>(R.id.user_pic))?.setOnClickListener { view ->
            if (measurementBean == null) return@setOnClickListener
            BaseJumpUtil.startUserDetail(
                this,
                view,
                measurementBean!!.userId
            )
        }
        (findViewById<View>(R.id.comment_input_iew1))?.setOnClickListener {
            //输入框回复
            KeyboardUtil(this).keyboard()
        }
        // Tapping a product row: activity products open their activityUrl, others open the shop
        // detail with this live id. Nothing happens until both the bean and a non-empty
        // productList exist.
        productRecyclerAdapter?.setOnItemClickListener { view, position ->
            if (measurementBean == null) return@setOnItemClickListener
            val data = productList
            if (data != null && data.isNotEmpty()) {
                val chooseB = data[position]
                // Stores the live id under "key_live_id" before leaving the screen; onDestroy
                // removes it again.
                SharedPreUtil.set("key_live_id", measurementBean!!.id.toString())
                recordProductClick(chooseB.id.toString())
                // isActivity equal to 1 marks an activity entry that opens a URL; any other value
                // is treated as a normal product.
                if (chooseB.isActivity == 1) {
                    BaseJumpUtil.openUrl(this, chooseB.activityUrl)
                } else {
                    // Set before the jump so that onPause does not pause the stream while the shop
                    // detail is on top.
                    isJumpingOut = true
                    BaseJumpUtil.startShopDetail(
                        this@LiveVideoDetailActivity, view,
                        chooseB.waterfallTemplateType ?: "",
                        "", chooseB.productId.toString(), chooseB.productImg, "", null,
                        null, "", true, null, null, "", "", measurementBean?.id?.toString()
                    )
                }
            }
        }
        (findViewById<TextView>(R.id.send))?.setOnClickListener { view ->
            if (BtnClickUtil.isFastClick(this, view))
                // sendComment suspends on network calls, so it runs in a coroutine tied to the
                // lifecycle rather than on the click thread.
                lifecycleScope.launch {
                    sendComment()
                }

        }
        (findViewById<LinearLayout>(R.id.comment_input_child_view))?.setOnClickListener {
        }
        (findViewById<View>(R.id.comment_input_iew1))?.setOnClickListener {
            //输入框回复
            KeyboardUtil(this).keyboard()
        }
        (findViewById<CustomImageView>(R.id.top_back))?.setOnClickListener { onBackPressed() }
        (findViewById<CustomImageView>(R.id.cart_btn))?.setOnClickListener {
            // Shows the loading dialog around a fresh loadProducts call, then slides the product
            // panel up. The panel becomes visible only after the product request returns.
            lifecycleScope.launch {
                showDialog()
                loadProducts()
                cleanDialog()
                (findViewById<RelativeLayout>(R.id.live_product_list_view))?.visible()
                // The bottom-in animation is cleared when it ends so that it does not stay
                // attached to the panel.
                val animation =
                    AnimationUtils.loadAnimation(this@LiveVideoDetailActivity, R.anim.anim_bottom_in);
                animation?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {}
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        (findViewById<RelativeLayout>(R.id.live_product_list_view))?.clearAnimation()
                    }
                })
                (findViewById<RelativeLayout>(R.id.live_product_list_view))?.startAnimation(animation)
            }
        }

        (findViewById<CircleImageView>(R.id.product_user_close))?.setOnClickListener { view ->
            (findViewById<RelativeLayout>(R.id.live_product_list_view))?.gone()
        }
        (findViewById<CustomImageView>(R.id.more_btn))?.setOnClickListener { view ->
            (findViewById<RelativeLayout>(R.id.report_view))?.visible()
            // Opens the report sheet with the same slide-in; tapping outside the sheet or pressing
            // back hides it again.
            val animation =
                AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in);
            animation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    (findViewById<RelativeLayout>(R.id.report_view))?.clearAnimation()
                }
            })
            (findViewById<RelativeLayout>(R.id.report_view))?.startAnimation(animation)

        }
        (findViewById<RelativeLayout>(R.id.report_view))?.setOnClickListener { view ->
            (findViewById<RelativeLayout>(R.id.report_view))?.gone()
        }

        (findViewById<RelativeLayout>(R.id.live_product_list_view))?.setOnClickListener { view ->
            (findViewById<RelativeLayout>(R.id.live_product_list_view))?.gone()
        }
        (findViewById<RelativeLayout>(R.id.live_product_list_view_child))?.setOnClickListener {
        }

        (findViewById<LinearLayout>(R.id.live_service_view))?.setOnClickListener { view ->
            BaseJumpUtil.goServiceView(this@LiveVideoDetailActivity, view)
        }

        (findViewById<LinearLayout>(R.id.live_report_view))?.setOnClickListener { view ->
            if (BtnClickUtil.isFastClick(this, view) == false) return@setOnClickListener
            // The complaint screen needs the live id, so nothing happens before the bean exists;
            // isJumpingOut keeps playback running while that screen is on top.
            if (measurementBean == null) return@setOnClickListener
            isJumpingOut = true;
            // Opens the complaint route with type "4", userId "0" and the live id as videoId,
            // using request code 1, then hides the report sheet.
            ARouter.getInstance()
                .build("/qmyx/dialogComplaint/activity")
                .withString(
                    "type", "4"
                )
                .withString("userId", "0")
                .withString(
                    "videoId", measurementBean!!.id.toString()
                )
                .navigation(this@LiveVideoDetailActivity, 1)
            (findViewById<RelativeLayout>(R.id.report_view))?.gone()
        }
        (findViewById<TextView>(R.id.user_btn))?.setOnClickListener { view ->
            followAnchor()
        }
        (findViewById<CustomRelativeLayout>(R.id.prent_view))?.setOnTouchListener { _, event ->
            when (event.action) {
                // Each press on the root layout by a logged-in user spawns one large icon at the
                // touch point, one small icon above the share button and one like request; guests
                // are sent to login.
                MotionEvent.ACTION_DOWN -> {
                    if (UserInfoCache.isLogin(this)) {
                        showFloatingPraise(event.x, event.y)
                        showFloatingPraiseFromShare()
                        LogUtil.d("==res liveLike0:" + liveId)
                        lifecycleScope.launch {
                            sendLike()
                        }
                    } else {
                        BaseJumpUtil.login(this)
                    }
                }
                else -> {
                }
            }
            // Returning true consumes the whole gesture, so the root layout receives the rest of
            // each touch sequence.
            true
        }
    }


    // 0：轮询直播间消息；1：轮询福袋信息
    @SuppressLint("HandlerLeak")
    private var handler: Handler = object : Handler() {
        // Called on the looper of the thread that built the handler. Each message launches one
        // fetch, and that fetch posts the next message of the same kind, which keeps the two loops
        // going until onDestroy clears the queue.
        override fun handleMessage(message: Message) {
            when (message.what) {
                0 -> {
                    lifecycleScope.launch {
                        loadMessages()
                    }
                }
                1 -> {
                    lifecycleScope.launch {
                        loadLuckyBagInfo()
                    }
                }
            }
        }
    }


    /**
     * Fetches the chat entries newer than lastMsgTime, turns them into list items, runs any
     * commands they carry, appends the items and schedules the next poll. Only ENTER, EXIT and
     * MESSAGE entries become list items; PRODUCT, UPDATE_PRODUCT and CLOSE are commands.
     */
    private suspend fun loadMessages() {
        if (measurementBean == null) return
        val params = RequestParams()
        params.putInt("liveId", measurementBean!!.id)
        // Incremental paging: timeGroup starts at 0 and then carries the newest createTime already
        // shown.
        params.putLong("timeGroup", lastMsgTime)
        val res1 = RequestService.getInstance(this)
            .getRequest(
                ApiEndpoints.BCFA_LIVE_ROOM_MESSAGE, params, JSONObject::class.java
            )
        val chatMessages = ArrayList<LiveMsgBean>()
        // A missing or null data field gives an empty batch, but the next poll is still scheduled
        // below.
        if (res1?.getString("data") != null) {
            val data = res1.getJSONArray("data")!!
            for (i in 0 until data.size) {
                val jsonElement1 = data.getJSONObject(i)
                // Entries without msgType are skipped, and types not listed below are ignored.
                val type = jsonElement1.getString("msgType") ?: continue
                // 处理不同类型的消息
                when (type) {
                    "ENTER" -> {
                        val comeBean = LiveMsgBean()
                        comeBean.msgType = jsonElement1.getString("msgType")
                        comeBean.createTime = jsonElement1.getLong("createTime")
                        comeBean.nickname = jsonElement1.getString("nickname")
                        comeBean.userId = jsonElement1.getIntValue("userId")
                        val msgB = LiveMsgBean.LiveMessageBean()
                        msgB.text = "进入直播间"
                        comeBean.message = msgB
                        chatMessages.add(comeBean)
                    }
                    "EXIT" -> {
                        val comeBean = LiveMsgBean()
                        comeBean.msgType = jsonElement1.getString("msgType")
                        comeBean.createTime = jsonElement1.getLong("createTime")
                        comeBean.nickname = jsonElement1.getString("nickname")
                        comeBean.userId = jsonElement1.getIntValue("userId")
                        val msgB = LiveMsgBean.LiveMessageBean()
                        msgB.text = "退出直播间"
                        comeBean.message = msgB
                        chatMessages.add(comeBean)
                    }
                    "MESSAGE" -> {
                        // Chat messages map directly onto LiveMsgBean, while enter and exit
                        // entries are built by hand with a fixed text.
                        val liveMsgBean = JSON.parseObject(
                            data.getString(i),
                            LiveMsgBean::class.java
                        )
                        chatMessages.add(liveMsgBean)
                    }
                    "PRODUCT" -> {
                        // Entries are handled in server order, so a card arriving later in the
                        // batch replaces an earlier one, unless both carry the same id.
                        showProductCard(jsonElement1)
                    }
                    "UPDATE_PRODUCT" -> {
                        // This suspends the message loop until the product list has reloaded.
                        loadProducts()
                    }
                    "CLOSE" -> {
                        // The host ended the stream: OnPageStatus(1) is posted and the page
                        // closes, but the rest of this batch is still processed first.
                        EventBus.getDefault().post(OnPageStatus(1))
                        onBackPressed()
                    }
                }
            }
        }
        LogUtil.d("==itemCount1:" + msgAdapter!!.itemCount)
        if (chatMessages.size > 0) {
            // Taken from the last list item, not the last entry. For example, with ENTER at 1000
            // and MESSAGE at 2000 followed by a PRODUCT entry, the next poll asks from 2000.
            lastMsgTime = chatMessages.get(chatMessages.size - 1).createTime
        }
        // The first non-empty batch replaces the adapter content and turns off load-more; later
        // batches are appended through addAll2. A locally sent comment in msgList also moves the
        // screen onto the append path.
        if (msgList!!.size <= 0) {
            if (chatMessages.size > 0) {
                LogUtil.d("==itemCount2:" + msgAdapter!!.itemCount)
                msgList?.addAll(chatMessages)
                msgAdapter?.replaceAll(msgList!!)
                (findViewById<LRecyclerView>(R.id.msg_list))?.setLoadMoreEnabled(false)
                (findViewById<LRecyclerView>(R.id.msg_list))?.setNoMore(true)
            }
        } else {
            LogUtil.d("==itemCount3:" + msgAdapter!!.itemCount)
            msgList?.addAll(chatMessages)
            // msgList and the adapter get the same items, which keeps them in the same order.
            msgAdapter?.addAll2(chatMessages)
        }

        (findViewById<RecyclerView>(R.id.msg_list))?.scrollToPosition(msgList!!.size)
        // Scheduled after every fetch, whatever the result, so polling continues even after an
        // empty or failed response.
        handler.sendEmptyMessageDelayed(0, 3000)

    }

    /**
     * Rebuilt on each loadProducts call and read by the product item click handler by position.
     */
    private var productList: MutableList<LiveProductBean>? = null
    private var productRecyclerAdapter: LRecyclerViewAdapter? = null
    private var productAdapter: LiveProductAdapter? = null

    /**
     * Reloads the whole product list for this room; it runs at startup, on a cart tap and on an
     * UPDATE_PRODUCT chat entry.
     */
    private suspend fun loadProducts() {
        if (measurementBean == null) return
        val params = RequestParams()
        params.putInt("liveId", measurementBean!!.id)
        val productRes = RequestService.getInstance(this)
            .getRequest(
                ApiEndpoints.BCFA_LIVE_ROOM_PRODUCTS, params, JSONObject::class.java
            )
        LogUtil.d("productRes:" + productRes?.toJSONString())
        // The list is reset before the response is checked, so a response without data leaves
        // productList empty and the adapter unchanged.
        productList = ArrayList()
        if (productRes?.getString("data") != null) {
            val data = productRes.getJSONArray("data")!!
            for (i in 0 until data.size) {
                val productBean = JSON.parseObject(
                    data.getString(i),
                    LiveProductBean::class.java
                )
                productList?.add(productBean)
            }
            LogUtil.d("productRes2:" + productList?.size)
            // Replaces the panel's content rather than appending, and disables load-more because
            // the list arrives in one request.
            productAdapter?.replaceAll(productList)
            (findViewById<LRecyclerView>(R.id.live_recycler_view))?.setLoadMoreEnabled(false)
            (findViewById<LRecyclerView>(R.id.live_recycler_view))?.setNoMore(true)
        }

    }

    /**
     * Polls the lucky-bag state for this room and shows the countdown button when one can be
     * claimed, then schedules the next poll in 3000 ms whatever the result.
     */
    private suspend fun loadLuckyBagInfo() {
        if (measurementBean?.id == null) return
        val params = RequestParams()
        params.putInt("liveId", measurementBean!!.id)
        val luckyBagRes = RequestService.getInstance(this)
            .getRequestWithOption(
                ApiEndpoints.BCFA_LIVE_ROOM_LUCKYBAG_INFO, params, JSONObject::class.java, false
            )
        val data = luckyBagRes?.getJSONObject("data")
        if (data != null) {
            showRedEnvelope(data)
        }
        // Paired with case 1 in the handler; this keeps the lucky-bag loop running.
        handler.sendEmptyMessageDelayed(1, 3000)
    }

    /**
     * Shows the lucky-bag button with a countdown for up to 60 seconds from the bag's createTime.
     * It returns at once while the button is showing, so the 3000 ms poll does not restart a
     * running countdown.
     */
    private fun showRedEnvelope(jsonObject: JSONObject) {
        //红包已显示则不处理
        if ((findViewById<RelativeLayout>(R.id.flat_red)).isShown) return
        //查看是否可领
        val packId: String? = jsonObject.getString("id")
        // Whole seconds left in the 60 s window, truncated. For example, createTime = now − 15000
        // gives (−15000 + 60000) / 1000 = 45; createTime = now − 59500 gives 500 / 1000 = 0, so
        // the button is not shown.
        val leftTime =
            ((jsonObject.getLong("createTime") + 60 * 1000 - System.currentTimeMillis()) / 1000).toInt()
        LogUtil.d("showRedView", "leftTime=$leftTime")
        // Both a non-empty id and time left are needed; expired or id-less bags are ignored.
        if (!packId.isNullOrEmpty() && leftTime > 0) {
            (findViewById<RelativeLayout>(R.id.flat_red))?.visible()
            // Stopping before setting the new time keeps an earlier countdown from continuing
            // alongside the new one.
            redTimer?.stopTimer()

            //显示红包图标
            val animation = AnimationUtils.loadAnimation(this, R.anim.red_open) as Animation
            (findViewById<RelativeLayout>(R.id.flat_red))?.startAnimation(animation)

            // redTimer counts in seconds, so leftTime is passed as it is; its endTime hides the
            // button and stops the shake animations.
            redTimer?.time = leftTime
            redTimer?.startTimer()
            //点击红包
            (findViewById<RelativeLayout>(R.id.flat_red))?.setOnClickListener { view ->
                if (BtnClickUtil.isFastClick(this, view)) {
                    //弹出开红包窗口
                    if (UserInfoCache.isLogin(this)) {
                        // The dialog gets the pack id captured for this bag, plus the host's
                        // avatar and nickname.
                        LiveRoomDialogs.showOpenDialog(this, packId, measurementBean?.headImg, measurementBean?.nickname)
                    } else {
                        BaseJumpUtil.startLogin(this)
                    }
                }
            }
            startRedBtnAnimation()
        }
    }

    /**
     * Stops before restarting so that a new card gets its own full showTime instead of sharing the
     * previous countdown.
     */
    private fun resetProductTimer(showTime: Int) {
        productTimer?.stopTimer()
        productTimer?.time = showTime
        productTimer?.startTimer()
    }

    /**
     * Shows the product card pushed by a PRODUCT chat entry, fills it from the entry's message
     * object, animates it in and starts its countdown. The click listener is replaced on each new
     * card, so it always opens the card that is currently shown.
     */
    private fun showProductCard(jsonObject: JSONObject?) {
        var productId: String? = ""
        var coverUrl: String? = ""
        var time = 0
        var activityUrl: String? = ""
        var isActivity: Int? = 0
        var waterfallTemplateType: String? = ""
        val messageB = jsonObject?.getJSONObject("message")
        // The id check drops repeats. For example, if id "12" is showing and the next poll pushes
        // "12" again, nothing changes; a push of "13" replaces the card and restarts its timer.
        if (messageB != null && messageB.getString("id") != id) {
            (findViewById<RelativeLayout>(R.id.product_view))?.visible()
            LogUtil.d("==timerProUtil:" + jsonObject?.toJSONString() + " ${id}" + " id2=${messageB.getString("id")}")
            isActivity = messageB.getInteger("isActivity")
            id = messageB.getString("id")
            productId = messageB.getString("productId")
            coverUrl = messageB.getString("coverUrl")
            time = messageB.getInteger("showTime")
            activityUrl = messageB.getString("activityUrl")
            if (messageB.getString("waterfallTemplateType") != null)
                waterfallTemplateType = messageB.getString("waterfallTemplateType")
            (findViewById<CustomRoundImageView>(R.id.product_thumb))?.setImage(
                coverUrl
            )
            (findViewById<TextView>(R.id.product_name))?.text = messageB.getString("name")
            // A null or non-1 isActivity shows a price, and 1 shows a participant count instead.
            if (isActivity == null || isActivity != 1)
            {
                (findViewById<TextView>(R.id.product_price_flag))?.visible()
                (findViewById<TextView>(R.id.product_price))?.visible()
                (findViewById<TextView>(R.id.product_num))?.gone()
                // Prefers the live price; falls back to the regular price when livePrice is
                // missing or empty.
                var price = messageB.getString("livePrice")
                if (price == null || price.isEmpty())
                    price = messageB.getString("price")
                (findViewById<TextView>(R.id.product_price))?.text =
                    MoneyUtil.moneyPrice(price)
            }
            else {
                (findViewById<TextView>(R.id.product_num))?.text =
                    SysUtil.getHotCount(messageB.getString("nums")) + "人参与"
                (findViewById<TextView>(R.id.product_price_flag))?.gone()
                (findViewById<TextView>(R.id.product_price))?.gone()
                (findViewById<TextView>(R.id.product_num))?.visible()
            }


            //流转动画
            val animation =
                AnimationUtils.loadAnimation(this, R.anim.live_product_card_show)
            animation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    (findViewById<RelativeLayout>(R.id.product_view))?.clearAnimation()
                }
            })
            (findViewById<RelativeLayout>(R.id.product_view))?.startAnimation(animation)


            // The countdown uses showTime as given, with 0 when the key is absent; productTimer's
            // endTime hides the card.
            resetProductTimer(time)
            //点击商品卡片
            (findViewById<RelativeLayout>(R.id.product_view))?.setOnClickListener { view ->
                if (measurementBean == null) return@setOnClickListener
                SharedPreUtil.set("key_live_id", measurementBean!!.id.toString())
                // id was set above for this card, so the click is recorded against the card being
                // shown.
                recordProductClick(id!!)
                if (isActivity == null || isActivity != 1) {
                    if (!productId.isNullOrEmpty())
                        BaseJumpUtil.startShopDetail(this@LiveVideoDetailActivity, view,
                            waterfallTemplateType, "",
                            productId.toString(),
                            coverUrl!!,
                            "", null,
                            null,
                            "",
                            true, null, null, "", "", measurementBean?.id?.toString())
                } else if (!activityUrl.isNullOrEmpty()) {
                    BaseJumpUtil.openUrl(this, activityUrl)
                }
            }
        }
    }

    /**
     * Floats a small random icon up from the share button, fading it out over 1000 ms and removing
     * it from the root layout when done.
     */
    private fun showFloatingPraiseFromShare() {
        //浮动点赞
        val praise = CustomImageView(this);
        praise.setUseDefaultPlaceholder(false);
        // Math.random() is below 1, so the index runs from 0 to 7, within both eight-icon arrays.
        val indexRandom = (Math.random() * 8).toInt()
        val location = IntArray(2)
        (findViewById<CustomImageView>(R.id.share_btn)).getLocationInWindow(location);
        LogUtil.d("indexRandom:" + indexRandom + " x=${location[0]} y=${location[1]}")
        praise.setImage(praiseIconsSmall[indexRandom])
        val params = FrameLayout.LayoutParams(
            resources.getDimensionPixelOffset(R.dimen.dp_40),
            resources.getDimensionPixelOffset(R.dimen.dp_40)
        );

        // Places the icon at the share button's window position, raised by dp_30, and then
        // animates translationY from there.
        params.leftMargin = location[0]
        params.topMargin = location[1] - resources.getDimensionPixelOffset(R.dimen.dp_30)


        praise.setLayoutParams(params)

        (findViewById<CustomRelativeLayout>(R.id.prent_view)).addView(praise)
        // -500 - 200f is -700f, so the icon rises 700 px while it fades from alpha 1 to 0.
        val translation = ObjectAnimator.ofFloat(praise, "translationY", 0f, -500 - 200f);
        translation.interpolator = AccelerateInterpolator()
        translation.duration = 1000

        val translationAlpha = ObjectAnimator.ofFloat(praise, "alpha", 1f, 0f);
        translationAlpha.interpolator = LinearInterpolator()
        translationAlpha.duration = 1000

        val animatorSet = AnimatorSet()

        animatorSet.playTogether(
            translation, translationAlpha
        )
        animatorSet.start();

        // The set runs on later frames, so the end callback added after start() still fires and
        // removes the view; each tap therefore adds only a short-lived child.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                (findViewById<CustomRelativeLayout>(R.id.prent_view)).removeView(praise)
            }
        })
    }

    /**
     * Pops a larger random icon at the touch point: it grows from half size and rises 150 px in
     * 800 ms, then stays on screen until the 2000 ms alpha animation ends and the icon is removed.
     */
    private fun showFloatingPraise(x: Float, y: Float) {
        //浮动点赞
        val praise = CustomImageView(this);
        val indexRandom = (Math.random() * 8).toInt()
        LogUtil.d("indexRandom:" + indexRandom)
        praise.setUseDefaultPlaceholder(false);
        praise.setImage(praiseIconsLarge[indexRandom])
        val params = FrameLayout.LayoutParams(
            resources.getDimensionPixelOffset(R.dimen.dp_60),
            resources.getDimensionPixelOffset(R.dimen.dp_60)
        );
        // Offsets the touch point by half the dp_60 width and by dp_15 vertically. For instance,
        // if dp_30 is 90 px and dp_15 is 45 px, a touch at (300, 800) puts the top-left corner at
        // (210, 755).
        params.leftMargin = x.toInt() - resources.getDimensionPixelOffset(R.dimen.dp_30)
        params.topMargin = y.toInt() - resources.getDimensionPixelOffset(R.dimen.dp_15)
        praise.setLayoutParams(params)

        (findViewById<CustomRelativeLayout>(R.id.prent_view)).addView(praise)
        val translation = ObjectAnimator.ofFloat(praise, "translationY", 0f, -150f);
        translation.interpolator = AccelerateInterpolator()
        translation.duration = 800

        val translationScaleX = ObjectAnimator.ofFloat(praise, "scaleX", 0.5f, 1f);
        translationScaleX.interpolator = LinearInterpolator()
        translationScaleX.duration = 800

        val translationScaleY = ObjectAnimator.ofFloat(praise, "scaleY", 0.5f, 1f);
        translationScaleY.interpolator = LinearInterpolator()
        translationScaleY.duration = 800

        // Alpha stays at 1, but its 2000 ms duration sets how long the set runs, and so when the
        // view is removed.
        val translationAlpha = ObjectAnimator.ofFloat(praise, "alpha", 1f, 1f);
        translationAlpha.interpolator = LinearInterpolator()
        translationAlpha.duration = 2000
        val animatorSet = AnimatorSet()

        animatorSet.playTogether(
            translation, translationAlpha, translationScaleX, translationScaleY
        )
        animatorSet.start();

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                (findViewById<CustomRelativeLayout>(R.id.prent_view)).removeView(praise)
            }
        })


    }

    /**
     * Reports a product click to the server with an empty callback, so the response is not used
     * and the caller does not wait for it.
     */
    private fun recordProductClick(id: String) {
        val params = RequestParams()
        params.putString("id", id)
        LogUtil.d("==id:" + id)
        HttpApiClient.getInstance(this)
            .request(
                ApiEndpoints.BCFA_LIVE_PRODUCT_CLICK,
                params, object : SessionCallback() {})
    }


    /**
     * Keyboard closed: the input bar is cleared and hidden after 100 ms.
     */
    override fun inputMethodHide() {
        (findViewById<LinearLayout>(R.id.comment_input_view))?.postDelayed({
            resetCommentInput()
        }, 100);
    }

    /**
     * Keyboard opened: the input bar is shown after 100 ms.
     */
    override fun inputMethodPop() {
        (findViewById<LinearLayout>(R.id.comment_input_view))?.postDelayed({
            showCommentInput()
        }, 100)
    }

    /**
     * Returning false means BaseActivity should not hide the keyboard for touches on this screen.
     */
    override fun isShoulHideInput(v: View?, ev: MotionEvent?): Boolean {
        return false
    }


    /**
     * Resets the text and hint to the defaults before hiding the bar; the reply fields set by
     * rePlyComment are kept.
     */
    private fun resetCommentInput() {
        (findViewById<EditText>(R.id.edittext_comment))?.setText("")
        (findViewById<EditText>(R.id.edittext_comment))?.hint = "来说点什么吧..."
        (findViewById<LinearLayout>(R.id.comment_input_view))?.requestFocus()
        (findViewById<LinearLayout>(R.id.comment_input_view))?.visibility = View.GONE
    }

    /**
     * Focus moves to the bar container before it becomes visible.
     */
    private fun showCommentInput() {
        (findViewById<LinearLayout>(R.id.comment_input_view))?.requestFocus()
        (findViewById<LinearLayout>(R.id.comment_input_view))?.visibility = View.VISIBLE

    }

    /**
     * These fields are written only by rePlyComment.
     */
    private var replyFlag: String? = ""
    private var replyUserName: String? = ""
    private var replyUserId: String? = ""
    private var replyCommentId: String? = ""

    /**
     * Sends a chat message: it shows the message in the list straight away, then posts it to the
     * server. Guests are sent to login, and empty or whitespace-only text is dropped.
     */
    private suspend fun sendComment() {
        if (measurementBean == null) return
        if (!UserInfoCache.isLogin(this)) {
            BaseJumpUtil.login(this)
            return
        }
        val replyContent = (findViewById<EditText>(R.id.edittext_comment)).text.toString().trim()
        if (replyContent.isEmpty()) return

        val params1 = JSONObject()
        params1.put("liveId", measurementBean!!.id)
        params1.put("userId", UserInfoCache.getUserId(this))
        params1.put("nickname", UserInfoCache.getUserName(this))
        params1.put("message", replyContent)
        params1.put("createTime", System.currentTimeMillis())
        // This local copy has no createTime or msgType, so loadMessages never takes lastMsgTime
        // from it.
        val comeBean = LiveMsgBean()
        comeBean.userId = UserInfoCache.getUserId(this)
        comeBean.nickname = UserInfoCache.getUserName(this)
        comeBean.message = LiveMsgBean.LiveMessageBean(replyContent);
        msgList?.add(comeBean)
        msgAdapter?.addItem(comeBean)
        KeyboardUtil(this).keyboard()
        (findViewById<LRecyclerView>(R.id.msg_list))?.scrollToPosition(msgList!!.size)
        LogUtil.d("==send:${replyContent}")
        // Posted after the local echo and the keyboard call, so the message appears before the
        // server replies; the response is only logged.
        val res1 = RequestService.getInstance(this@LiveVideoDetailActivity)
            .postJson(
                ApiEndpoints.BCFA_LIVE_SEND_MSG, params1, JSONObject::class.java
            )
        LogUtil.d("MsgRes send:" + res1?.toJSONString())
        res1?.getString("data")

    }


    /**
     * Tells the server this viewer entered the room; initData awaits it before the first polls,
     * and the response is only logged.
     */
    private suspend fun joinRoom() {
        if (measurementBean == null) return
        val params = RequestParams()
        params.putInt("liveId", measurementBean!!.id)
        val res = RequestService.getInstance(this)
            .getRequest(
                ApiEndpoints.BCFA_LIVE_ROOM_JOIN, params, JSONObject::class.java
            )
        LogUtil.d("joinRoomRes:" + res?.toJSONString())
    }

    /**
     * Counterpart of joinRoom, called from onBackPressed.
     */
    private suspend fun exitRoom() {
        if (measurementBean == null) return
        val params = RequestParams()
        params.putInt("liveId", measurementBean!!.id)
        val res = RequestService.getInstance(this)
            .getRequest(
                ApiEndpoints.BCFA_LIVE_ROOM_EXIT, params, JSONObject::class.java
            )
        LogUtil.d("exitRoom:" + res?.toJSONString())
    }

    /**
     * Back closes the report sheet first, then the product panel; only when neither is showing
     * does it leave the room and finish.
     */
    override fun onBackPressed() {
        if ((findViewById<RelativeLayout>(R.id.report_view)).isShown) {
            (findViewById<RelativeLayout>(R.id.report_view)).gone()
            return
        }

        if ((findViewById<RelativeLayout>(R.id.live_product_list_view)).isShown) {
            (findViewById<RelativeLayout>(R.id.live_product_list_view)).gone()
            return
        }
        // Launched without waiting, so super.onBackPressed runs right after this request starts.
        lifecycleScope.launch {
            exitRoom()
        }

        // Only a screen opened by liveId releases the player; when a bean was passed in, the
        // player is not released here.
        if (liveId.isNotEmpty()) {
            videoView?.release()
        }
        // Restores the white navigation bar before finishing, since initView painted it dark.
        window.navigationBarColor = Color.WHITE
        super.onBackPressed()
    }

    override fun onClick(v: View) {
    }

    /**
     * Removes "key_live_id", unregisters the EventBus subscriber registered in initView, and
     * empties the handler queue so that neither polling loop posts again.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("liveVideo", "onDestroy")

        SharedPreUtil.remove("key_live_id")
        EventBus.getDefault().unregister(this)
        // A null token removes every pending callback and message, which stops both the chat and
        // lucky-bag loops.
        handler.removeCallbacksAndMessages(null)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: ApiResult<FocusBean>) {
        messageEvent.data
    }


    /**
     * Saves the time and position at pause; the stream is paused only when the user did not leave
     * through a product or complaint jump.
     */
    override fun onPause() {
        super.onPause()
        pauseTime = System.currentTimeMillis()
        if (videoView != null)
            pausedPosition = videoView!!.getCurrentPosition()
        // When isJumpingOut is set, the stream keeps playing behind the next screen.
        if (!isJumpingOut) videoView?.pause()
    }

    /**
     * Refreshes the subscribe button on every resume. After a jump it skips the resume call and
     * clears isJumpingOut, so the next ordinary pause pauses again.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { loadAttentionState() }
        if (pauseTime != 0L) {
            // Elapsed time plus saved position minus one second. For example, a 5000 ms pause at
            // position 20000 gives 5000 + 20000 − 1000 = 24000; the result goes to the log.
            val time = System.currentTimeMillis() - pauseTime + pausedPosition - 1000
            LogUtil.d("==time:$time " + (pausedPosition + time))
        }
        // Resumes only when onPause actually paused the player.
        if (!isJumpingOut) videoView?.resume()
        else isJumpingOut = false
        StatisticsUtil.sendPageEventByName(
            this,
            StatisticsUtil.TYPE_VIEW,
            "视频播放页",
            ""
        )
    }

    /***
     * 红包按钮缩放与摇摆动画
     */
    private fun startRedBtnAnimation() {
        // Pulses the lucky-bag button with a repeating scale and shakes its icon through a chain
        // of rotations that restart each other from their end callbacks.
        val animation = AnimationUtils.loadAnimation(this, R.anim.anim_scale_repeat2)
        (findViewById<LinearLayout>(R.id.flat_red_btn)).startAnimation(animation)

        //旋转动画
        val animationRevert = RotateAnimation(
            0f, -10f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // The chain runs 0° to −10° in 200 ms, then −10° to 10° and 10° to −10° in 400 ms each,
        // swinging back and forth around the icon's centre.
        val animation1 = RotateAnimation(
            -10f, 10f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        val animation1Revert = RotateAnimation(
            10f, -10f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // The first leg covers half the swing, so it gets half of the 400 ms.
        animationRevert.duration = 400 / 2
        animation1.duration = 400
        animation1Revert.duration = 400
        // Each end callback starts the next leg only while flat_red is showing, so hiding the
        // button ends the loop after the current leg.
        animationRevert.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                if ((findViewById<RelativeLayout>(R.id.flat_red)).isShown)
                    (findViewById<CustomImageView>(R.id.flat_red_iv))?.startAnimation(
                        animation1
                    )
            }
        })
        animation1.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                if ((findViewById<RelativeLayout>(R.id.flat_red)).isShown)
                    (findViewById<CustomImageView>(R.id.flat_red_iv))?.startAnimation(
                        animation1Revert
                    )
            }
        })
        animation1Revert.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                if ((findViewById<RelativeLayout>(R.id.flat_red)).isShown)
                    (findViewById<CustomImageView>(R.id.flat_red_iv))?.startAnimation(
                        animation1
                    )
            }
        })
        (findViewById<CustomImageView>(R.id.flat_red_iv))?.startAnimation(
            animationRevert
        )

    }

    /***
     * 清除红包按钮动画
     */
    private fun clearRedBtnAnimation() {
        (findViewById<LinearLayout>(R.id.flat_red_btn))?.clearAnimation()
        (findViewById<CustomImageView>(R.id.flat_red_iv))?.clearAnimation()
    }


    /**
     * Sets the reply target for the comment box from the reply adapter and opens the keyboard;
     * guests with an empty token are sent to login and nothing is stored.
     */
    override fun rePlyComment(
        replyListAdapter: MeasurementReplyListAdapter,
        replyResponsesBeanList: MutableList<MeasurementCommentBean.DynamicCommentReplyResponsesBean>,
        userName: String?,
        userId: String?,
        commentId: String,
        isReply: String,
    ) {
        if (UserInfoCache.getToken(this) == "") {
            BaseJumpUtil.startLogin(this)
            return
        }
        // All six reply fields are overwritten together, so they always describe the last reply
        // request.
        replyUserId = userId
        replyAdapter = replyListAdapter
        replyCommentId = commentId
        replyFlag = isReply
        replyResponsesList = replyResponsesBeanList
        replyUserName = userName
        (findViewById<EditText>(R.id.edittext_comment))?.let {
            if (userName != "")
                it.hint = "回复 $userName"
            else
                it.hint = "来说点什么吧..."
        }
        KeyboardUtil(this).keyboard()
    }

    /**
     * Sends one like for each press on the root layout. The route's liveId is used first, then the
     * bean's id, and nothing is sent when neither is known.
     */
    private suspend fun sendLike() {
        LogUtil.d("==res liveLike:")
        var liveId1 = ""
        // The liveId route field takes priority; otherwise the bean's id is converted to a string.
        if (liveId.isNotEmpty())
            liveId1 = liveId
        else
            liveId1 = measurementBean?.id?.toString() ?: ""
        if (liveId1.isEmpty() || liveId1.equals("")) return
        val params = RequestParams()
        params.putString("id", liveId1)
        val res = RequestService.getInstance(this)
            .getRequest(
                ApiEndpoints.BCFA_LIVE_LIKE, params, JSONObject::class.java
            )
        LogUtil.d("==res:" + res?.toJSONString())
    }


    /**
     * Sets the subscribe button from the server. Guests and screens without a bean get the default
     * red unsubscribed style without a request.
     */
    private suspend fun loadAttentionState() {
        if (!UserInfoCache.isLogin(this) || measurementBean == null) {
            (findViewById<TextView>(R.id.user_btn)).text = "订阅";
            (findViewById<TextView>(R.id.user_btn)).setTextColor(Color.WHITE);
            (findViewById<TextView>(R.id.user_btn))?.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor("#FF0135"));
            return
        }

        val params = RequestParams()
        params.putInt(
            "userId",
            UserInfoCache.getUserId(this)
        );
        params.putInt("byUserId", measurementBean!!.userId)
        val res = RequestService.getInstance(this)
            .getRequest(
                ApiEndpoints.BCFA_LIVE_ISATTENTION, params, String::class.java
            )

        LogUtil.d("getAttantion:" + res)
        // The endpoint answers with a plain string; only "1" counts as subscribed, which hides the
        // button, and any other reply or null shows the subscribe style.
        if (res != null && res.equals("1")) {
            (findViewById<TextView>(R.id.user_btn)).text = "已订阅";
            (findViewById<TextView>(R.id.user_btn)).setTextColor(Color.parseColor("#FF0135"));
            (findViewById<TextView>(R.id.user_btn))?.backgroundTintList =
                ColorStateList.valueOf(Color.WHITE);
            (findViewById<TextView>(R.id.user_btn))?.gone()

        } else {
            (findViewById<TextView>(R.id.user_btn)).text = "订阅";
            (findViewById<TextView>(R.id.user_btn)).setTextColor(Color.WHITE);
            (findViewById<TextView>(R.id.user_btn))?.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor("#FF0135"));
            (findViewById<TextView>(R.id.user_btn))?.visible()
        }

    }

    /**
     * Subscribes to the host through MeasurementRepository; guests go to login and nothing happens
     * without a bean.
     */
    private fun followAnchor() {
        if (measurementBean == null) return
        if (!UserInfoCache.isLogin(this)) {
            BaseJumpUtil.login(this)
            return
        }
        MeasurementRepository.followUser(this,
            measurementBean!!.userId.toString() + "", "",
            object : DualBooleanCallback {
                // The cached follow count goes up by one each time this callback fires, before its
                // flags are checked.
                override fun onResult(isLogin: Boolean, isDynamic: Boolean) {
                    var follow = UserInfoCache.getFollow(this@LiveVideoDetailActivity)
                    follow += 1
                    UserInfoCache.saveFollow(this@LiveVideoDetailActivity, follow)

                    // A true first flag switches the button to the subscribed style and hides it;
                    // false restores the unsubscribed style.
                    if (isLogin) {
                        (findViewById<TextView>(R.id.user_btn)).text = "已订阅";
                        (findViewById<TextView>(R.id.user_btn)).setTextColor(Color.parseColor("#FF0135"));
                        (findViewById<TextView>(R.id.user_btn))?.backgroundTintList =
                            ColorStateList.valueOf(Color.WHITE);
                        (findViewById<TextView>(R.id.user_btn))?.gone()

                    } else {
                        (findViewById<TextView>(R.id.user_btn)).text = "订阅";
                        (findViewById<TextView>(R.id.user_btn)).setTextColor(Color.WHITE);
                        (findViewById<TextView>(R.id.user_btn))?.backgroundTintList =
                            ColorStateList.valueOf(Color.parseColor("#FF0135"));
                    }
                }

                override fun finish() {
                }

            })
    }


}
