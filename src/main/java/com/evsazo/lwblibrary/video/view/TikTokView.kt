/*
 * A controller overlay for a short-video player. A ControlWrapper attaches to it, and it shows or
 * hides a cover image, a play button and a loading spinner as play states arrive. It also inserts
 * a scrolling-comment (danmaku) view into its layout. setData stores a MeasurementBean whose
 * barrages are queued into that view 200 ms later, and they are cleared and re-added each time the
 * danmaku player reports drawingFinished. Taps on the thumb area or on empty comment space go
 * through handleThumbClick, which toggles play after 200 ms unless a second tap turns the pair
 * into a double click. Tapping a comment blanks it and opens a report box beside it for 3 seconds,
 * and tapping that box routes to a complaint activity through ARouter.
 */
package com.evsazo.lwblibrary.video.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.video.danmaku.QDanmakuView

import com.alibaba.android.arouter.launcher.ARouter
import app.task.PlayStateListener
import qmyx.danmaku.render.DanmakuPlayer
import master.flame.danmaku.controller.IDanmakuView
import qmyx.model.DanmakuTimer
import qmyx.model.DanmakuItem
import qmyx.model.DanmakuHit

import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/**
 * Implements IControlComponent, so the player's controller forwards play state, progress and lock
 * changes here. attach must run before the play button or a delayed tap toggle needs
 * controlWrapper: the button listener dereferences it with !!, and the handler skips the toggle
 * while it is null.
 */
class TikTokView : FrameLayout, IControlComponent {
    /**
     * Fired from handleThumbClick when two taps land less than doubleClickInterval apart. While no
     * listener is set, each tap just schedules its own play toggle.
     */
    interface DoubleClickListener {
        fun onDoubleClick()
    }

    /**
     * onPreparing is only called in STATE_PREPARING while completed is already true. onNearEnd is
     * called from setProgress at the moment completed flips from false to true.
     */
    interface VideoPlayStateListener {
        fun onPreparing()
        fun onNearEnd()
    }

    /**
     * Assigned in every constructor from the inflated layout. The play-state handler dereferences
     * these with !!, so the layout must contain iv_thumb, iv_play and pb_loading.
     */
    private var coverView: ImageView? = null
    private var playButton: ImageView? = null
    private var loadingView: ProgressBar? = null
    private var likeView: ImageView? = null
    private var controlWrapper: ControlWrapper? = null
    private var appPlayListener: PlayStateListener? = null
    private var likeRunnable: Runnable? = null

    /**
     * Reset to 0 by setData. On pause it is divided by 100 into the bean, so 4500 is stored as 45.
     */
    private var countdownTime: Long = 0
    /**
     * startTimer, stopTimer and the play-state handler all check this for null before using it.
     */
    private var countDownTimer: CustomCountDownTimer? = null
    var onVideoPlayState: VideoPlayStateListener? = null
    /**
     * Time in ms of the previous thumb tap, compared against the next one in handleThumbClick.
     */
    private var lastClickTime = 0L
    private var touchSlop = 0
    /**
     * Maps resource ids to views found by findViewCached and keeps strong references to them until
     * clearViewCache.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Holds -1 until the first state arrives. The delayed spinner runnables re-read it, so the
     * spinner only appears if the state has not moved on.
     */
    var currentPlayState: Int = -1

    /**
     * 是否点赞
     */
    var like: Boolean = false
        private set
    /**
     * Last playback position in ms accepted by setProgress, reset to 0 by setData.
     */
    var playTime: Int = 0

    /**
     * All three constructors repeat the same steps, and context must be non-null because of !!.
     * Inflation has to come first, because findViewById, initDanmakuView (which inserts into
     * danmaku_container) and the thumb click listener all need the inflated children.
     */
    constructor(context: Context?) : super(context!!) {
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.layout_tiktok_controller, this, true)
        coverView = findViewById(ResourceIds.ViewIds.iv_thumb)
        playButton = findViewById(ResourceIds.ViewIds.iv_play)
        loadingView = findViewById(ResourceIds.ViewIds.pb_loading)
        touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
        playButton?.setOnClickListener {
            controlWrapper!!.togglePlay()
        }
        initDanmakuView()
        findViewCached(ResourceIds.ViewIds.thumb_click_view)?.setOnClickListener {
            handleThumbClick()
        }
    }

    /**
     * Same steps as the one-argument constructor, with attrs passed to FrameLayout.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.layout_tiktok_controller, this, true)
        coverView = findViewById(ResourceIds.ViewIds.iv_thumb)
        playButton = findViewById(ResourceIds.ViewIds.iv_play)
        loadingView = findViewById(ResourceIds.ViewIds.pb_loading)
        touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
        playButton?.setOnClickListener {
            controlWrapper!!.togglePlay()
        }
        initDanmakuView()
        findViewCached(ResourceIds.ViewIds.thumb_click_view)?.setOnClickListener {
            handleThumbClick()
        }
    }

    /**
     * Same steps again, also passing defStyleAttr.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.layout_tiktok_controller, this, true)
        coverView = findViewById(ResourceIds.ViewIds.iv_thumb)
        playButton = findViewById(ResourceIds.ViewIds.iv_play)
        loadingView = findViewById(ResourceIds.ViewIds.pb_loading)
        touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
        playButton?.setOnClickListener {
            controlWrapper!!.togglePlay()
        }
        initDanmakuView()
        findViewCached(ResourceIds.ViewIds.thumb_click_view)?.setOnClickListener {
            handleThumbClick()
        }
    }

    /**
     * The comment item most recently tapped. The hide runnable restores it, and the report-box
     * click reads its tag.
     */
    private var danmakuItem: DanmakuItem? = null
    /**
     * Non-null only while a report box is shown and its 3-second hide is still pending.
     */
    private var hideReportRunnable: Runnable? = null

    /**
     * Wires the click callbacks on the danmaku view and the report box. It must run after
     * qDanmakuView is created, or the let block is skipped.
     */
    private fun setupDanmaku() {
        qDanmakuView?.let {
            it.setOnDanmakuClickListener(object : IDanmakuView.OnDanmakuClickListener {
                // A tap on the danmaku view that is not on a comment is treated like a thumb tap,
                // so single and double taps still work above the comments.
                override fun onViewClick(danmakuView: IDanmakuView?): Boolean {
                    LogUtil.d("##onViewClick:"+danmakuView.toString()+" "+danmakuView!!.currentVisibleDanmakus)
                    handleThumbClick()
                    return true
                }

                // Returning false at the end reports the click as not consumed to the danmaku
                // view.
                override fun onDanmakuClick(danmakus: DanmakuHit?): Boolean {
                    LogUtil.d("##onDanmakuClick")
                    var top = 0f
                    var userId = ""
                    var content = ""
                    var left = 0f
                    // A report box still waiting to hide is closed now, so its item is restored.
                    hideReportRunnable?.let { pending ->
                        findViewCached(ResourceIds.ViewIds.hint_report_view)?.removeCallbacks(pending)
                        pending.run()
                    }
                    // Every hit item whose userId is not "1" is blanked. If several qualify,
                    // danmakuItem, top, left and content end up from the last one. userId always
                    // keeps the last item's value.
                    danmakus!!.getCollection()?.forEach { item->
                        userId = item.userId.toString()
                        if (userId != "1") {
                            danmakuItem = item
                            top = item.getTop()
                            left = item.getLeft()
                            content = item.text.toString()
                            item.isClick = true
                            //弹幕点击后弹幕变成透明，框和文字只显示具体内容
                            item.textColor = Color.TRANSPARENT
                            item.borderColor = Color.TRANSPARENT
                            item.text=""
                            qDanmakuView?.invalidateDanmaku(item,true)
                        }
                    }
                    // An empty userId means the hit collection had no items. The box is shown only
                    // when the last item's userId is neither empty nor "1".
                    if (userId != "" && userId != "1") {
                        findViewCached(ResourceIds.ViewIds.report_content)?.let { tv ->
                            (tv as TextView).text=content
                        }
                        // Inside a FrameLayout subclass, LayoutParams resolves to
                        // FrameLayout.LayoutParams. The box is placed at the comment's top plus
                        // the same danmaku_margin_top used for the danmaku view, e.g. top 40 px
                        // with a 100 px margin gives topMargin 140.
                        val linearLayout = findViewCached(ResourceIds.ViewIds.hint_report_view)?.layoutParams as LayoutParams
                        linearLayout.topMargin = top.toInt()+resources.getDimensionPixelSize(ResourceIds.DimenIds.danmaku_margin_top)
                        linearLayout.leftMargin = left.toInt()
                        findViewCached(ResourceIds.ViewIds.hint_report_view)?.visible()
                        // The text is captured here so the hide runnable restores this comment's
                        // text, not whatever content holds later.
                        val shownText = content
                        // The runnable returns the comment to white with its text and clickable
                        // state, then hides the box. Running it early, as the next comment tap
                        // does, gives the same result.
                        val hide = Runnable {
                            //举报框隐藏时对应的弹幕变回白色
                            danmakuItem?.isClick = false
                            danmakuItem?.let { item->
                                item.textColor = Color.WHITE
                                item.text = shownText
                                qDanmakuView?.invalidateDanmaku(item,true)
                            }
                            findViewCached(ResourceIds.ViewIds.hint_report_view)?.gone()
                            hideReportRunnable = null
                        }
                        hideReportRunnable = hide
                        // Posted on the report view itself, which is why an earlier pending hide
                        // is removed from that same view before running it.
                        findViewCached(ResourceIds.ViewIds.hint_report_view)?.postDelayed(hide,3000)
                    }
                    return false
                }

                override fun onDanmakuLongClick(danmakus: DanmakuHit?): Boolean {
                    LogUtil.d("##onDanmakuLongClick")
                    return true
                }
            })
        }

        // BtnClickUtil.isFastClick gates the navigation. danmakuItem must be set by a prior
        // comment tap, and context must be an Activity for the result request with code 1.
        findViewCached(ResourceIds.ViewIds.hint_report_view)?.setOnClickListener {
            LogUtil.d("##hint_report_view")
            if (BtnClickUtil.isFastClick(context, it)) {
                ARouter.getInstance().build("/qmyx/dialogComplaint/activity")
                    .withString("type", "2")
                    .withString("videoId", danmakuItem!!.tag.toString())
                    .navigation(context as Activity, 1)

            }
        }
    }

    /**
     * Created once per constructor in initDanmakuView. scheduleDanmakus dereferences it with !!.
     */
    var qDanmakuView: QDanmakuView? = null
    /**
     * Builds the danmaku view, sizes it, inserts it into danmaku_container and then wires its
     * click handling.
     */
    private fun initDanmakuView() {
        qDanmakuView =
            QDanmakuView(
                context,
                object : DanmakuPlayer.Callback {
                    // Comment playback starts as soon as the player reports it is prepared.
                    override fun prepared() {
                        qDanmakuView?.start()
                    }
                    override fun updateTimer(timer: DanmakuTimer?) {
                    }
                    override fun danmakuShown(item: DanmakuItem?) {

                    }
                    // Rebuilds the whole comment list from tiktokBean whenever drawing finishes.
                    // It clears the view, then adds each barrage 1200 ms after the previous one:
                    // three barrages at current time t land at t, t+1200 and t+2400. It then seeks
                    // back to t, the time read before the first add.
                    override fun drawingFinished() {
                        tiktokBean?.let { item->
                            val barrages = item.barrages
                            if (qDanmakuView == null || barrages == null) {
                                return
                            }
                            if (barrages.size > 0) {
                                qDanmakuView?.removeAllDanmakus(true)
                                val size = barrages.size
                                var dAllTime: Long = 0
                                for (i in 0 until size) {
                                    //初始化弹幕第一部分时间设定
                                    if (i == 0) {
                                        dAllTime = qDanmakuView!!.getCurrentTime()
                                    }
                                    qDanmakuView?.addTextDanmaku(
                                        barrages[i].id.toString(), barrages[i].content.toString(),
                                        qDanmakuView!!.getCurrentTime() + i * 1200L, barrages[i].isUser
                                    )
                                }
                                //第二部分时间接上
                                qDanmakuView?.seekTo(dAllTime)
                            }
                        }
                    }
                },
            )
        // Full width, fixed height from danmaku_height, pushed down by danmaku_margin_top, which
        // the report box also uses for its vertical offset.
        val danmakuParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(ResourceIds.DimenIds.danmaku_height)
        )
        danmakuParams.setMargins(0, resources.getDimensionPixelSize(ResourceIds.DimenIds.danmaku_margin_top), 0, 0)
        qDanmakuView?.layoutParams = danmakuParams
        // addView at index 4 needs danmaku_container to already hold at least four children, or
        // addView throws.
        findViewCached(ResourceIds.ViewIds.danmaku_container)?.let {
            (it as FrameLayout).addView(qDanmakuView, 4)
        }
        setupDanmaku()
    }

    private fun setupClickListener() {
        setOnClickListener {
            LogUtil.d("##setOnClickListener")
            handleThumbClick()
        }
    }

    private fun onPauseAction() {
    }

    /**
     * Worked example: a tap at 1000 ms posts a toggle for 1200 ms. A second tap at 1150 ms is 150
     * ms later, so that message is removed and onDoubleClick runs instead. lastClickTime is
     * updated on every tap, so a third tap at 1300 ms also counts as a double click.
     */
    private fun handleThumbClick() {
        LogUtil.d("##setOnClickListener thumbClick")
        val clickTime = System.currentTimeMillis()
        if (clickTime - lastClickTime < doubleClickInterval && onDoubleClickListener != null) {
            handler.removeMessages(0)
            onDoubleClickListener!!.onDoubleClick()
        } else {
            handler.sendEmptyMessageDelayed(0, doubleClickInterval)
        }
        lastClickTime = clickTime
    }

    /**
     * Collects named long options. setEnableMediaCodec writes 1 or 0 under four keys here.
     */
    private val params = HashMap<String, Any>()
    fun putParam(name: String, value: Long) {
        params[name] = value
    }

    private val interval: Long = 10

    //短时间内点击次数达到两次，就执行双击
    private val doubleClickInterval: Long = 200
    private var onDoubleClickListener: DoubleClickListener? = null

    fun setOnDoubleClickListener(listener: DoubleClickListener?) {
        onDoubleClickListener = listener
    }

    fun setAppPlayListener(playListener: PlayStateListener?) {
        appPlayListener = playListener
    }

    /**
     * Runs on the main looper. Message 0 is the delayed single-tap toggle from handleThumbClick,
     * and onDetachedFromWindow drops any that are pending.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (controlWrapper != null) {
                controlWrapper!!.togglePlay()
            }
        }
    }

    //是否完播(无论是不是广告视频)
    var completed: Boolean = false

    /**
     * Stores the like flag and runnable and mirrors the flag onto likeView's selected state when
     * that view is present.
     */
    fun setLikeState(isLike: Boolean, runnable: Runnable?) {
        like = isLike
        this.likeRunnable = runnable
        likeView?.isSelected = like
    }

    //页面暂停播放
    var pagePause: Boolean = false
    var tiktokBean: MeasurementBean? = null
        private set

    /**
     * Must run before the first PAUSED or PREPARING state, since those branches dereference
     * tiktokBean with !!. completeTaskStatus is not read here.
     */
    fun setData(tiktokBean: MeasurementBean?, completeTaskStatus: Boolean) {
        this.tiktokBean = tiktokBean
        countdownTime = 0
        playTime = 0
        scheduleDanmakus()
    }

    private var keepTimer: Boolean = false
    var startTime: Long = 0

    //倒计时开启
    fun startTimer() {
        // Does nothing when no timer exists. A running timer is left alone rather than restarted.
        if (countDownTimer != null && !countDownTimer!!.isRunning()) {
            countDownTimer!!.start()
        }
    }

    //停止定时器
    fun stopTimer() {
        LogUtil.getInstance().d("==timer:" + countDownTimer)
        if (countDownTimer != null) {
            countDownTimer!!.pause()
            countDownTimer!!.cancel()
        }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {
        LogUtil.getInstance().i("==onVisibilityChanged:$isVisible")
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    /**
     * The app listener and the danmaku view see each state before this view updates its own
     * widgets. currentPlayState is set first so the delayed spinner checks compare against the
     * newest state.
     */
    override fun onPlayStateChanged(playState: Int) {
        appPlayListener?.onPlayStateChanged(playState)
        this.currentPlayState = playState
        if (qDanmakuView != null) {
            qDanmakuView!!.onPlayStateChanged(playState)
        }
        when (playState) {
            VideoView.STATE_IDLE -> {
                LogUtil.getInstance().v("==STATE_IDLE $startTime")
                if (!coverView!!.isShown) {
                    coverView!!.visibility = VISIBLE
                }
                playButton!!.visibility = GONE
            }
            VideoView.STATE_PLAYING -> {
                LogUtil.getInstance().v("==STATE_PLAYING: $pagePause")
                // Playback that starts while this view is off screen or the page is paused is
                // stopped at once.
                if (!isInScreen || pagePause) {
                    if (controlWrapper != null) {
                        controlWrapper?.pause()
                    }
                }
                coverView!!.visibility = GONE
                playButton!!.visibility = GONE
                loadingView!!.visibility = GONE
                if (!keepTimer) {
                    if (countDownTimer != null) {
                        // The timer resumes only from a paused state and only while
                        // BaseApplication.videoStatus is not 1.
                        if (countDownTimer!!.isPaused() && BaseApplication.videoStatus != 1) {
                            //开启定时器
                            countDownTimer!!.resume()
                        }
                    }
                }
            }
            VideoView.STATE_PAUSED -> {
                LogUtil.getInstance().v("==STATE_PAUSED:")
                coverView!!.visibility = GONE
                playButton!!.visibility = VISIBLE
                loadingView!!.visibility = GONE
                onPauseAction()
                if (!keepTimer) {
                    if (countDownTimer != null) {
                        //暂停定时器
                        countDownTimer!!.pause()
                        tiktokBean!!.countdownTime = (countdownTime / 100).toInt()
                    }
                }
            }
            // The cover is shown at once. The spinner waits 3 seconds and appears only if the
            // state is still PREPARING, so fast loads never flash it.
            VideoView.STATE_PREPARING -> {
                if (completed && onVideoPlayState != null) {
                    onVideoPlayState?.onPreparing()
                }
                startTime = System.currentTimeMillis()
                LogUtil.getInstance().v("==STATE_PREPARING:" + coverView!!.isShown + tiktokBean!!.title)
                if (!coverView!!.isShown) {
                    coverView!!.visibility = VISIBLE
                }
                if (loadingView!!.isShown) {
                    loadingView!!.visibility = GONE
                }
                loadingView?.postDelayed({
                    if (currentPlayState == VideoView.STATE_PREPARING) {
                        loadingView?.visibility = VISIBLE
                    }
                }, 3000)
                playButton!!.visibility = GONE
            }
            VideoView.STATE_PREPARED -> {
                LogUtil.getInstance().v("==STATE_PREPARED:" + (System.currentTimeMillis() - startTime))
                loadingView!!.visibility = GONE
            }
            VideoView.STATE_ERROR -> loadingView!!.visibility = GONE
            VideoView.STATE_BUFFERING -> {
                LogUtil.getInstance().v("==STATE_BUFFERING ")
                // Once the video counts as completed, buffering shows no spinner. Otherwise the
                // spinner appears after 1 s if still buffering.
                if (!completed) {
                    if (!loadingView!!.isShown) {
                        loadingView?.postDelayed({
                            if (currentPlayState == VideoView.STATE_BUFFERING) {
                                loadingView!!.visibility = VISIBLE
                            }
                        }, 1000)
                    }
                }
            }
            VideoView.STATE_BUFFERED -> {
                LogUtil.getInstance().v("==STATE_BUFFERED:$playState")
                loadingView!!.visibility = GONE
            }
            VideoView.STATE_PLAYBACK_COMPLETED -> {
                LogUtil.getInstance().v("==STATE_PLAYBACK_COMPLETED:$playState")
                loadingView!!.visibility = GONE
            }
            else ->{ LogUtil.getInstance().v("==STATE_DEFAULT:$playState")

            }
        }
    }

    //是否强制使用系统硬解码器
    fun setEnableMediaCodec(isEnable: Boolean) {
        val value = if (isEnable) 1L else 0L
        putParam("mediacodec-all-videos", value)
        putParam("mediacodec-sync", value)
        putParam("mediacodec-auto-rotate", value)
        putParam("mediacodec-handle-resolution-change", value)
    }

    override fun onLockStateChanged(isLocked: Boolean) {}
    /**
     * Near-end threshold is 95% for videos shorter than 15000 ms and 98% otherwise. Example: a
     * 10000 ms video completes at 9500 ms, a 60000 ms one at 58800 ms. With duration 0, any
     * positive position gives an infinite ratio and completes, while position 0 gives NaN and does
     * not.
     */
    override fun setProgress(duration: Int, position: Int) {
        if (playTime <= duration) {
            playTime = position
        }
        if (duration < 15000) {
            if (((position * 1.0) / (duration * 1.0)) >= 0.95) {
                if (!completed) {
                    onVideoPlayState?.onNearEnd()
                }
                completed = true
            }
        } else {
            if (((position * 1.0) / (duration * 1.0)) >= 0.98) {
                if (!completed) {
                    onVideoPlayState?.onNearEnd()
                }
                completed = true
            }
        }
    }

    /**
     * Adds the bean's barrages 200 ms after setData, spaced 1200 ms apart from the current danmaku
     * time. Nothing is cleared first, so anything already queued stays.
     */
    private fun scheduleDanmakus() {
        //延迟添加弹幕
        qDanmakuView!!.postDelayed({
            if (qDanmakuView == null) {
                return@postDelayed
            }
            val barrages = tiktokBean!!.barrages
            if (barrages != null && barrages.size > 0) {
                val size = barrages.size
                for (i in 0 until size) {
                    qDanmakuView?.addTextDanmaku(
                        barrages[i].id.toString(),
                        barrages[i].content.toString(), qDanmakuView!!.getCurrentTime() + i * 1200L, barrages[i].isUser
                    )
                }
            }
        }, 200)
    }

    //判断是否在屏幕内
    private val isInScreen: Boolean
        get() {
            val screenWidth = ScreenUtil.getScreenWidth(context)
            val screenHeight = ScreenUtil.getScreenHeight(context) + resources.getDimensionPixelOffset(ResourceIds.DimenIds.screen_height_offset)
            val rect = Rect()
            getLocalVisibleRect(rect)
            return (rect.top >= 0 && rect.bottom <= screenHeight)
        }

    /**
     * Pending tap toggles are dropped so no togglePlay runs after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * Only found views are cached, so an id missing from the layout is searched again on every
     * call.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * After clearing, the next findViewCached calls look the views up again.
     */
    fun clearViewCache() { viewCache.clear() }
}
