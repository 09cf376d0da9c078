/*
 * Shows a vertically paged feed of measurement videos with barrages (danmaku) over them and a
 * comment input, and plays one video at a time. The opening item comes from intent extras injected
 * into the @JvmField fields; initData seeds measurements with it, builds the pager and player, and
 * then loadComments appends pages from MeasurementRepository. Page changes drive startPlay, which
 * moves the single videoView into the selected page's holder and takes over that page's danmaku
 * view. DanmakuSendCallback shares measurements, currentPosition and danmakuView. EventBus
 * delivers follow and like changes, so the register call in initView is paired with the unregister
 * call in onDestroy.
 */
package com.evsazo.bcfa.measurement

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.EntertainmentAdapter
import com.evsazo.bcfa.adapter.measurement.MeasurementReplyListAdapter
import com.evsazo.bcfa.bean.measurement.MeasurementCommentBean
import app.api.ApiEndpoints
import app.video.measure.MeasurementRepository
import app.video.render.TextureRenderViewFactory
import com.evsazo.lwblibrary.bean.banner.CommonBannerBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import app.result.ApiResult
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.http.HttpManager
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.cache.PreloadManager
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.system.KeyboardUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.controller.TikTokController
import com.evsazo.lwblibrary.video.danmaku.QDanmakuView
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.welbelio.viewpager.VerticalViewPager
import kotlinx.android.synthetic.main.activity_measurement_douyin_video.*
import qmyx.model.DanmakuItem
import qmyx.model.DanmakuTimer
import org.greenrobot.eventbus.EventBus
import qmyx.profile.VideoPlayerManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.doikki.videoplayer.controller.IControlComponent

/**
 * Receives reply taps from MeasurementReplyListAdapter through rePlyComment, and initView sets it
 * as the resize listener of prent_view.
 */
@Suppress("DEPRECATION")
class NewMeasurementVideoDetailActivity : BaseActivity(), MeasurementReplyListAdapter.ReplyCommentListener, CustomRelativeLayout.ResizeListener {

    /**
     * The generated ARouter injector writes these fields directly from intent extras. When
     * measurement is non-null, it becomes the first list item and is the item that goBack and
     * onBackPressed compare against.
     */
    @JvmField
    var measurement: MeasurementBean? = null
    @JvmField
    var contentId = ""
    @JvmField
    var source = ""
    @JvmField
    var userId = ""
    @JvmField
    var categoryId = ""
    /**
     * A positive curTime makes the first startPlay keep the already attached player and its state
     * instead of releasing it and loading a new URL; the default 0 starts fresh.
     */
    @JvmField
    var curTime:Long =0L
    /**
     * The item the chat button refers to. initView copies measurement into it, and once it is set,
     * loadComments uses its id in place of contentId.
     */
    var dynamicBean: MeasurementBean? = null
    private var preloadManager: PreloadManager? = null

    private var adapter: EntertainmentAdapter? = null
    private var controller: TikTokController? = null

    //视频所处的位置
    internal var currentPosition: Int = 0
    /**
     * The reply target chosen in rePlyComment. A non-empty replyUserId makes sendReply post a
     * reply instead of a plain comment, and a successful reply clears all four of these fields
     * back to empty.
     */
    private var replyUserId: String? = ""
    private var replyHint: String? = ""
    private var commentId = ""
    private var isReply = ""
    /**
     * Set by the danmaku drawing callback. onPageSelected seeks the danmaku view to this time
     * unless the user is scrolling back to an earlier item.
     */
    private var danmakuTime: Long = 0
    private var commentCount = 0
    private var banners: MutableList<CommonBannerBean>? = null
    /**
     * The id of the item that startPlay last attached the player to; sendReply posts it as the
     * dynamicId.
     */
    private var dynamicId = -1
    private var previousId= -1

    //描述:获取动态
    internal val measurements= ArrayList<MeasurementBean>()

    /**
     * The one player shared by all pages. startPlay moves it between page holders rather than
     * creating one player per page.
     */
    private var videoView: IjkVideoView? = null
    /**
     * The next page number to request. initData resets it to 1, and each successful load
     * increments it.
     */
    private var page = 1

    //描述:弹幕
    internal var danmakuView: QDanmakuView? = null
    /**
     * Besides showing or hiding barrages, this switch picks the send path: when on, the input text
     * is sent as a barrage; when off, it is sent as a comment or a reply.
     */
    private var danmakuOn = true
    private var replyResponses: List<MeasurementCommentBean.DynamicCommentReplyResponsesBean>? = null
    private var replyListAdapter: MeasurementReplyListAdapter? = null

    private fun consumeClick(view: View) {}

    private fun consumeInputClick(view: View) {}

    /**
     * Acts only after the fast-click check passes. An empty login token sends the user to login
     * instead of calling KeyboardUtil.
     */
    private fun onCommentKeyboardClick(view: View) {
        if (BtnClickUtil.isFastClick(this@NewMeasurementVideoDetailActivity, view)) {
            if (UserInfoCache.getToken(this) == "") {
                BaseJumpUtil.startLogin(this)
                return
            }
            KeyboardUtil(this).keyboard()
        }
    }

    /**
     * Uses the same fast-click and login gate as onCommentKeyboardClick, for the bottom input
     * button.
     */
    private fun onBottomInputClick(view: View) {
        if (BtnClickUtil.isFastClick(this@NewMeasurementVideoDetailActivity, view)) {
            if (UserInfoCache.getToken(this) == "") {
                BaseJumpUtil.startLogin(this)
                return
            }
            KeyboardUtil(this).keyboard()
        }
    }

    private fun onInputAreaClick(view: View) {
        KeyboardUtil(this).keyboard()
    }

    private fun onInputViewClick(view: View) {
        KeyboardUtil(this).keyboard()
    }

    /**
     * Sends the input text for the current item only when the feed has at least one item;
     * danmakuOn decides between sendComment and sendReply.
     */
    private fun onCommentBtnClick(view: View) {
        if (BtnClickUtil.isFastClick(this@NewMeasurementVideoDetailActivity, view)) {
            if (measurements.isNotEmpty() && measurements.size > 0) {
                if (danmakuOn) {
                    sendComment(edittext_comment.text.toString())
                } else {
                    sendReply(edittext_comment.text.toString())
                }
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Requires a login, then shows a toast and stops when dynamicBean's author is the signed-in
     * user. Otherwise, when chatFlag is "1", it routes to the chat screen with that author and the
     * item's product fields.
     */
    private fun onChatClick(view: View) {
        if (UserInfoCache.getToken(this) == "") {
            BaseJumpUtil.startLogin(this)
            return
        }
        if (dynamicBean?.userId.toString() == UserInfoCache.getUserId(this@NewMeasurementVideoDetailActivity).toString()) {
            TCToastUtils.showToast(this@NewMeasurementVideoDetailActivity, "不能跟自己聊天！")
            return
        }
        if (chatFlag == "1") {
            ARouter.getInstance().build("/qmyx/chatDetail/Activity")
                    .withString("receiverId", dynamicBean!!.userId.toString())
                    .withString("receiverName", dynamicBean!!.userName)
                    .withString("shoppingId", dynamicBean!!.productId.toString())
                    .withString("shoppingType", dynamicBean?.activityType)
                    .withString("shoppingName", dynamicBean!!.productName.toString())
                    .withString("shoppingThumb", dynamicBean!!.productImg)
                    .withString("shoppingPrice", dynamicBean!!.prodcutPrice.toString())
                    .navigation()
        } else {
            TCToastUtils.showToast(this, "")
        }
    }

    private var chatFlag = ""


    /**
     * Posts the text as a barrage for the item the pager currently shows; empty text only shows a
     * prompt toast. DanmakuSendCallback handles the result by appending the barrage to the item
     * and its danmaku view.
     */
    private fun sendComment(content: String) {
        if (content.isEmpty()) {
            TCToastUtils.showToast(this@NewMeasurementVideoDetailActivity, "请输入发送内容！")
            return
        }
        val jsonObject = JSONObject()
        jsonObject["content"] = content
        jsonObject["dynamicId"] = measurements[findViewById<VerticalViewPager>(R.id.viewpager).currentItem].id
        HttpManager.getInstance(this@NewMeasurementVideoDetailActivity).post(ApiEndpoints.BCFA_DYNAMIC_BARRAGE, jsonObject, DanmakuSendCallback(content, this@NewMeasurementVideoDetailActivity))
    }

    private var reachedEnd = false
    private var attentionChanged = false

    /**
     * Builds one request for either endpoint. With a reply target it adds commentId, replyUserId
     * and isReplyForComment and posts to the reply endpoint; otherwise it posts to the comment
     * endpoint. Both requests carry dynamicId, the content, the author id of the item at
     * currentPosition and the signed-in user id.
     */
    private fun sendReply(content: String) {
        val url: String
        val jsonObject = JSONObject()
        if (replyUserId != null && replyUserId != "") {
            url = ApiEndpoints.BCFA_DYNAMIC_COMMENT_RELPY
            jsonObject["commentId"] = "$commentId"
            jsonObject["replyUserId"] = "$replyUserId"
            jsonObject["isReplyForComment"] = "$isReply"
        } else {
            url = ApiEndpoints.BCFA_DYNAMIC_COMMENT
        }
        jsonObject["dynamicId"] = dynamicId
        jsonObject["content"] = content
        jsonObject["dynamicAuthorId"] = "" + measurements[currentPosition].userId
        jsonObject["userId"] = UserInfoCache.getUserId(this@NewMeasurementVideoDetailActivity)

        HttpManager.getInstance(this@NewMeasurementVideoDetailActivity).post(url, jsonObject, object : HttpCallback {
            override fun onFail(error: String?) {
                TCToastUtils.showToast(this@NewMeasurementVideoDetailActivity, error)
            }

            override fun onFinish() {}

            // On a reply, the response is parsed and appended to replyResponses, which must be a
            // mutable list at runtime because it is cast before add. The adapter is then refreshed
            // with a copy, and the reply target is cleared so the next send is a plain comment.
            override fun onSuccess(dataObj: JSONObject?) {
                TCToastUtils.showToast(this@NewMeasurementVideoDetailActivity, "")
                KeyboardUtil(this@NewMeasurementVideoDetailActivity).keyboard()
                if (replyUserId != null && replyUserId != "") {
                    val replyBean= JSON.parseObject(dataObj!!.toJSONString(), MeasurementCommentBean.DynamicCommentReplyResponsesBean::class.java)
                    (replyResponses as MutableList<MeasurementCommentBean.DynamicCommentReplyResponsesBean>).add(replyBean)
                    replyListAdapter?.replaceAll(replyResponses!!.toList())
                    replyUserId = ""
                    replyHint = ""
                    commentId = ""
                    isReply = ""
                } else {
                    val bean = JSON.parseObject(dataObj!!.toJSONString(), MeasurementCommentBean::class.java)
                }
                // Both paths grow the counter by one, for example from 4 to 5. Since commentCount
                // starts at 0 and changes only here, the label counts only what was sent from this
                // screen.
                commentCount++
                total_comment_num?.text =""+ commentCount + ""
            }
        })
    }

    //弹幕按钮
    private fun toggleDanmaku(view: View) {
        // Flips danmakuOn, shows or hides the current danmaku view and swaps the button icon to
        // match; the flag also changes what the send button does.
        if (danmakuOn) {
            danmakuOn = false
            danmakuView?.hide()
            findViewById<CustomImageView>(R.id.danmaku_btn)
                    ?.setImageResource(R.drawable.icon_tan_off)
        } else {
            danmakuOn = true
            danmakuView?.show()
            findViewById<CustomImageView>(R.id.danmaku_btn)
                    ?.setImageResource(R.drawable.icon_tan_on)
        }
    }

    //设置适配器数据
    private fun initAdapter() {
        // Keeps up to four pages on each side of the current one alive, so startPlay, which
        // searches only the pager's existing child views, can find nearby pages.
        findViewById<VerticalViewPager>(R.id.viewpager).offscreenPageLimit = 4
        // The adapter is given measurements; loads append to that list and call
        // notifyDataSetChanged to make new pages appear.
        adapter = EntertainmentAdapter(this@NewMeasurementVideoDetailActivity, measurements)
        comment_view?.setOnClickListener { hideCommentView(it) }
        adapter?.setActionListener(object : EntertainmentAdapter.VideoActionListener {
            // Applies the same login and self-chat checks as onChatClick, then opens chat with the
            // author of the item at currentPosition, carrying that item's product fields.
            override fun onAskProduct() {
                if (UserInfoCache.getToken(this@NewMeasurementVideoDetailActivity) == "") {
                    BaseJumpUtil.startLogin(this@NewMeasurementVideoDetailActivity)
                    return
                }

                if (measurements[currentPosition].userId.toString() == UserInfoCache.getUserId(this@NewMeasurementVideoDetailActivity).toString()) {
                    TCToastUtils.showToast(this@NewMeasurementVideoDetailActivity, "不能跟自己聊天！")
                    return
                }

                val measurementBean = measurements[currentPosition]
                ARouter.getInstance().build("/qmyx/chatDetail/Activity")
                        .withString("receiverId", measurementBean.userId.toString())
                        .withString("receiverName", measurementBean.userName)
                        .withString("shoppingId", measurementBean.productId.toString())
                        .withString("shoppingType", measurementBean.activityType.toString())
                        .withString("shoppingName", measurementBean.productName.toString())
                        .withString("shoppingThumb", measurementBean.productImg.toString())
                        .withString("shoppingPrice", measurementBean.prodcutPrice.toString())
                        .navigation()

                if (!findViewById<RelativeLayout>(R.id.comment_view).isShown) {
                    dynamicId
                    previousId
                }
            }

            override fun onAuthorClick(userId: String) {
                ARouter.getInstance().build("/qmyx/user/center/activity")
                        .withString("userId", userId)
                        .navigation()
            }

            override fun onAttentionChanged(userId: String) {
            }

            override fun onRetry() {
            }

            // Redraws every page whenever the adapter reports a video change.
            override fun onVideoChanged() {
                adapter?.notifyDataSetChanged()
            }

            // Tapping a page toggles the shared player between pause and resume.
            override fun play() {
                //单击切换暂停播放
                if (videoView != null) {
                    if (videoView!!.isPlaying) {
                        videoView?.pause()
                    } else {
                        videoView?.resume()
                    }
                }
            }
        })
        findViewById<VerticalViewPager>(R.id.viewpager).adapter = (adapter)
        findViewById<VerticalViewPager>(R.id.viewpager).overScrollMode = View.OVER_SCROLL_NEVER
        // The scroll direction steers preloading and danmaku seeking. A newly selected page either
        // plays at once or first triggers loading the next page.
        findViewById<VerticalViewPager>(R.id.viewpager).setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            private var mCurItem: Int = 0
            private var shouldUpdate: Boolean = false

            // Notes the item under the finger when a drag starts. Preloading around
            // currentPosition pauses while the pager moves and resumes once it settles to idle.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = findViewById<VerticalViewPager>(R.id.viewpager).currentItem
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    preloadManager?.resumePreload(currentPosition, shouldUpdate)
                } else {
                    preloadManager?.pausePreload(currentPosition, shouldUpdate)
                }
            }

            // When the reported page is before the one where the drag began, shouldUpdate becomes
            // true; for example, dragging back from item 5 reports position 4. A forward drag
            // reports mCurItem itself and leaves the flag unchanged.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (position == mCurItem) {
                    return
                }
                shouldUpdate = position < mCurItem
            }

            // Reselecting the page already playing does nothing. Otherwise the page's barrages are
            // queued 800 apart from the view's current time: at time 1000, three barrages start at
            // 1000, 1800 and 2600. When not moving back, the view then seeks to danmakuTime.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == currentPosition) {
                    return
                }
                if (danmakuView != null) {
                    danmakuView?.clear()
                    danmakuView?.setDrawingFinished(false)
                    val barragesBeans = measurements[position].barrages
                    if (barragesBeans != null && barragesBeans.size > 0) {
                        for (i in 0 until barragesBeans.size) {
                            danmakuView?.addTextDanmaku("0", barragesBeans[i].content.toString(),
                                    danmakuView!!.currentTime + i * 800, barragesBeans[i].isUser)
                            if (i == barragesBeans.size - 1) {
                                val danmakuTime = danmakuView!!.currentTime
                            }
                        }
                        if (!shouldUpdate) {
                            danmakuView?.seekTo(danmakuTime)
                        }
                    }
                }
                // While more pages are expected, selecting the item three from the end (for
                // example index 7 of 10) loads the next page and leaves startPlay to that load's
                // callback. Any other selection plays directly, and the last item also shows an
                // end-of-list toast.
                if (!reachedEnd && measurements.size - position == 3) {
                    loadComments(position)
                } else {
                    if (measurements.size - position == 1) {
                        TCToastUtils.showToast(this@NewMeasurementVideoDetailActivity, "已加载到最后")
                    }
                    startPlay(position,-1)
                }
            }
        })
    }

    //初始化视频控制类
    private fun initVideoView() {
        LogUtil.getInstance().d("==" + "initVideoView:" + videoViewManager.get("seamless"))
        // A player already registered under "seamless" in videoViewManager is reused when the
        // source check passes; otherwise a new looping player is created. Either way the player
        // gets a texture render view and the shared controller.
        if (videoViewManager.get("seamless") != null && (source == "" || source == "")) {
            this.videoView = (videoViewManager.get("seamless") as IjkVideoView?)!!
        } else {
            this.videoView = IjkVideoView(this@NewMeasurementVideoDetailActivity)
            videoView?.setLooping(true)
        }
        videoView?.setRenderViewFactory(TextureRenderViewFactory.create())
        videoView?.setVideoController(controller)
        // startInitialPlay is posted to the pager so it runs after the current pass, giving the
        // pager a chance to create the page views that startPlay looks for.
        findViewById<VerticalViewPager>(R.id.viewpager).post {
                startInitialPlay()
        }
    }

    //播放指定位置的视频
    private fun startPlay(position: Int, flag:Int) {
        // Finds the child page whose holder position matches; every child's tag is expected to be
        // an EntertainmentAdapter.VideoViewHolder. If no child matches, nothing changes, including
        // currentPosition.
        for (i in 0 until findViewById<VerticalViewPager>(R.id.viewpager).childCount) {
            val viewHolder = findViewById<VerticalViewPager>(R.id.viewpager).getChildAt(i).tag as EntertainmentAdapter.VideoViewHolder
            if (viewHolder.position == position) {
                LogUtil.getInstance().d("==startPlay")
                // The page's TikTokView plays the video's barrages on its own danmaku view, which the
                // switch, the sent danmaku and the page change act on.
                viewHolder.tikTokView.setData(measurements[position], true)
                danmakuView = viewHolder.tikTokView.qDanmakuView
                // A positive flag keeps the player's current media and copies its play and player
                // states into the controller after detaching the player from its old parent. Zero
                // or a negative flag releases the player and starts the selected item's URL,
                // resolved through preloadManager.
                if(flag>0){      //回来调度当前的状态
                    VideoPlayerManager.removeViewFromParent(videoView)
                    controller!!.addControlComponent(viewHolder.tikTokView as IControlComponent, true)
                    controller?.setPlayState(videoView!!.currentPlayState)
                    controller?.setPlayerState(videoView!!.currentPlayerState)
                    dynamicId = measurements[position].id
                }else {
                    videoView!!.release()
                    VideoPlayerManager.removeViewFromParent(videoView)
                    val measurementBean = measurements[position]
                    controller!!.addControlComponent(viewHolder.tikTokView as IControlComponent, true)
                    dynamicId = measurementBean.id
                    val playUrl = preloadManager!!.getPlayUrl(measurementBean.video)
                    LogUtil.getInstance().d("==" + "url:" + measurementBean.video + "\n" + playUrl)

                    videoView!!.setUrl(playUrl)
                    videoView!!.start()
                }
                // The player is inserted at index 0, so it is drawn behind the page's other views;
                // currentPosition changes only here.
                viewHolder.playerContainer.addView(videoView, 0)
                currentPosition = position
                break
            }
        }
    }

    //布局文件
    override fun getLayoutView(): Int {
        return R.layout.activity_measurement_douyin_video
    }

    override fun addListener() {
        bottom_input_btm?.setOnClickListener { onBottomInputClick(it) }
        comment_input_iew1?.setOnClickListener { onInputAreaClick(it) }
        findViewById<CustomImageView>(R.id.danmaku_btn)
                ?.setOnClickListener { toggleDanmaku(it) }
        comment_input_btn?.setOnClickListener { onCommentKeyboardClick(it) }
        send?.setOnClickListener { onCommentBtnClick(it) }
        // Empty handlers make these child views take their own taps.
        comment_child_view?.setOnClickListener { consumeClick(it) }
        comment_input_child_view?.setOnClickListener { consumeInputClick(it) }
        comment_input_iew1?.setOnClickListener { onInputViewClick(it) }
        findViewById<CustomImageView>(R.id.top_back)
                ?.setOnClickListener { onBackClick(it) }
        findViewById<TextView>(R.id.chat)
                ?.setOnClickListener { onChatClick(it) }
    }

    override fun onClick(v: View) {
    }

    /**
     * Rebuilds the list from scratch. With an injected measurement, that item becomes the only
     * entry and the pager and player are set up at once; without one, only a load callback can set
     * them up. Loading always starts at page 1.
     */
    override fun initData() {
        measurements.clear()
        measurement?.let {
            this.measurements.add(it)
            initAdapter()
            initVideoView()
        }
        this.page = 1
        loadComments(0)
    }

    /**
     * Fetches the next page of videos and appends it to measurements; comparing source picks which
     * repository call and arguments are used. contentId comes from dynamicBean once dynamicBean is
     * set.
     */
    private fun loadComments(position: Int) {
        var contentType = "VIDEO"
        val contentId = if (dynamicBean == null) this.contentId else dynamicBean!!.id.toString()
        if (source == "") {
            MeasurementRepository.loadMeasurementsFiltered(this, "", contentType, source, contentId, false, page, object : MeasurementRepository.ListLoadCallback() {
                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    // pageSize is read before the seed duplicate is dropped, so a full page still
                    // counts as 20. Fewer than 20 items, for example a last page of 12, sets
                    // reachedEnd and stops further loads from onPageSelected.
                    val pageSize = measurementListBean.data.size
                    // While the list holds only the seeded item, the first fetched item replaces
                    // it and is removed from the page, so the loop below does not add it a second
                    // time.
                    if (measurements.size == 1 && measurementListBean.data.firstOrNull() is MeasurementBean) {
                        measurements[0] = measurementListBean.data[0] as MeasurementBean
                        measurementListBean.data.removeAt(0)
                    }
                    val data = measurementListBean?.data
                    if (data != null)
                        for (baseBean in data) {
                            // Only MeasurementBean entries are kept; other item types in the page
                            // are skipped.
                            if (baseBean is MeasurementBean) {
                                measurements.add(baseBean)
                            }
                        }
                    page++
                    adapter?.notifyDataSetChanged()
                    if (pageSize < 20) {
                        reachedEnd = true
                    }
                    // Position 0 is the initial load, whose playback initVideoView starts. A later
                    // position was deferred by onPageSelected and is played here once the new
                    // pages exist.
                    if(position != 0){
                        startPlay(position,-1)
                    }
                }

                override fun onError(error: String) {
                    TCToastUtils.showToast(this@NewMeasurementVideoDetailActivity,error)
                }

                override fun onComplete() {
                }
            })
        } else if (source == "") {
            MeasurementRepository.loadUserDynamics(this, userId, contentType, false, page, object : MeasurementRepository.ListLoadCallback() {
                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    val pageSize = measurementListBean.data.size
                    if (measurements.size == 1 && measurementListBean.data.isNotEmpty()) {
                        if (measurements[0].id == (measurementListBean.data[0] as MeasurementBean).id) {
                            measurements[0] = measurementListBean.data[0] as MeasurementBean
                            measurementListBean.data.removeAt(0)
                        }
                    }
                    val data = measurementListBean?.data
                    if (data != null)
                        for (baseBean in data) {
                            if (baseBean is MeasurementBean) {
                                measurements.add(baseBean)
                            }
                        }
                    page++
                    adapter?.notifyDataSetChanged()
                    if (pageSize < 20) {
                        reachedEnd = true
                    }
                    if(position != 0){
                        startPlay(position,-1)
                    }
                }

                override fun onError(error: String) {
                    TCToastUtils.showToast(this@NewMeasurementVideoDetailActivity,error)
                }

                override fun onComplete() {
                }
            })
        } else if (source != "" && source != "") {
            if (source == "") {
                MeasurementRepository.loadUserDynamics(this, userId, contentType, false, page, object : MeasurementRepository.ListLoadCallback() {
                    override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                        val pageSize = measurementListBean.data.size
                        if (measurements.size == 1 && measurementListBean.data.isNotEmpty()) {
                            if (measurements[0].id == (measurementListBean.data[0] as MeasurementBean).id) {
                                measurements[0] = measurementListBean.data[0] as MeasurementBean
                                measurementListBean.data.removeAt(0)
                            }
                        }
                        val data = measurementListBean?.data
                        if (data != null)
                            for (baseBean in data) {
                                if (baseBean is MeasurementBean) {
                                    measurements.add(baseBean)
                                }
                            }
                        page++
                        adapter?.notifyDataSetChanged()
                        if (pageSize < 20) {
                            reachedEnd = true
                        }
                        if(position != 0){
                            startPlay(position,-1)
                        }
                    }

                    override fun onError(error: String) {
                        TCToastUtils.showToast(this@NewMeasurementVideoDetailActivity,error)
                    }

                    override fun onComplete() {
                    }
                })
            } else {
                MeasurementRepository.loadMeasurementsFiltered(this, "", contentType, "0", contentId, false, page, object : MeasurementRepository.ListLoadCallback() {
                    override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                        val pageSize = measurementListBean.data.size
                        if (measurements.size == 1&&measurementListBean.data.firstOrNull() is MeasurementBean) {
                            measurements[0] = measurementListBean.data[0] as MeasurementBean
                            measurementListBean.data.removeAt(0)
                        }
                        val data = measurementListBean?.data
                        if (data != null)
                            for (baseBean in data) {
                                if (baseBean is MeasurementBean) {
                                    measurements.add(baseBean)
                                }
                            }

                        page ++
                        adapter?.notifyDataSetChanged()
                        if (pageSize < 20) {
                            reachedEnd = true
                        }
                        // When the screen was opened by contentId alone, the first load makes the
                        // first item dynamicBean, and only then builds the pager and player.
                        if(this@NewMeasurementVideoDetailActivity.measurement==null && this@NewMeasurementVideoDetailActivity.contentId != ""&&measurements.size>0){
                            dynamicBean = measurements[0]
                            initAdapter()
                            initVideoView()
                        }
                        if(position != 0){
                            startPlay(position,-1)
                        }
                    }

                    override fun onError(error: String) {
                        TCToastUtils.showToast(this@NewMeasurementVideoDetailActivity,error)
                    }

                    override fun onComplete() {
                    }
                })
            }
        } else {
            if (categoryId == "") {
                contentType = "video"
            } else {
                contentType = "VIDEO"
            }

            showDialog()
            MeasurementRepository.loadMeasurementsFiltered(this, "", contentType, categoryId, contentId, false, page, object : MeasurementRepository.ListLoadCallback() {
                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    val pageSize = measurementListBean.data.size
                    if (measurements.size == 1&&measurementListBean.data.firstOrNull() is MeasurementBean) {
                        measurements[0] = measurementListBean.data[0] as MeasurementBean
                        measurementListBean.data.removeAt(0)
                    }
                    val data = measurementListBean?.data
                    if (data != null)
                        for (baseBean in data) {
                            if (baseBean is MeasurementBean) {
                                measurements.add(baseBean)
                            }
                        }
                    page ++
                    adapter?.notifyDataSetChanged()
                    if (pageSize < 20) {
                        reachedEnd = true
                    }
                    if(position != 0){
                        startPlay(position,-1)
                    }
                }

                override fun onError(error: String) {
                    TCToastUtils.showToast(this@NewMeasurementVideoDetailActivity,error)
                }

                override fun onComplete() {
                    cleanDialog()
                }
            })
        }
    }

    /**
     * One-time setup that later steps rely on: the EventBus registration paired with onDestroy,
     * dynamicBean from the injected measurement, the preload manager, the controller that
     * startPlay attaches pages to, and a first danmaku view that startPlay later replaces with the
     * page's own.
     */
    override fun initView() {
        //注册
        EventBus.getDefault().register(this)
        dynamicBean = measurement
        banners = mutableListOf()
        prent_view?.setResizeListener(this)
        preloadManager = PreloadManager.getInstance(this)
        controller = TikTokController(this)
        danmakuView = QDanmakuView(this, object : qmyx.danmaku.render.DanmakuPlayer.Callback {
            // When drawing finishes, the current page's barrages are queued again 800 apart, and
            // the view seeks back to the first one's time. danmakuTime becomes the current time
            // plus 1200 times the last index: five barrages at time 2000 give 2000 + 4 × 1200 =
            // 6800.
            override fun drawingFinished() {
                LogUtil.getInstance().d("==drawingFinished:" + findViewById<VerticalViewPager>(R.id.viewpager).currentItem)
                if (danmakuView != null) {
                    val barragesBeans = measurements[findViewById<VerticalViewPager>(R.id.viewpager).currentItem].barrages
                    danmakuView?.setDrawingFinished(true)
                    if (barragesBeans != null && barragesBeans.size > 0) {
                        var startTime = 0L
                        for (i in barragesBeans.indices) {
                            if (i == 0) {
                                startTime = danmakuView!!.currentTime
                            }
                            danmakuView?.addTextDanmaku("0", barragesBeans[i].content.toString(),
                                    danmakuView!!.currentTime + i * 800, false)
                            if (i == barragesBeans.size - 1) {
                                danmakuTime = danmakuView!!.currentTime + i * 1200
                            }
                        }
                        danmakuView?.seekTo(startTime)
                    }
                }
            }

            override fun danmakuShown(danmaku: DanmakuItem) {

            }

            override fun updateTimer(f: DanmakuTimer) {

            }

            override fun prepared() {
            }
        })
        // The first danmaku view fills the width, is 300 dp tall and sits 90 dp below the top of
        // its parent.
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(this@NewMeasurementVideoDetailActivity, 300f))
        layoutParams.setMargins(0, ScreenUtil.dp2px(this, 90f), 0, 0)
        danmakuView?.layoutParams = layoutParams
        StatusBarUtil.setColor(this, Color.BLACK)
    }

    override fun isShoulHideInput(v: View, ev: MotionEvent): Boolean {
        return false
    }

    /**
     * The input bar is shown or hidden 100 ms after the keyboard appears or disappears; hiding
     * also clears the text and restores the default hint.
     */
    override fun inputMethodPop() {
        comment_input_view?.postDelayed({ showCommentInput() }, 100)
    }

    override fun inputMethodHide() {
        comment_input_view?.postDelayed({ hideCommentInput()}, 100)
    }

    /**
     * Passes curTime as the flag, so a positive curTime keeps the attached player for item 0.
     * toInt keeps only the low 32 bits of the Long, and those bits decide the sign that startPlay
     * sees.
     */
    private fun startInitialPlay() {
        startPlay(0, curTime.toInt())
    }

    private fun sendInitialBarrages() {
        if (danmakuView != null) {
            val barragesBeans = measurements[0].barrages
            if (barragesBeans != null && barragesBeans.size > 0) {
                for (i in barragesBeans.indices) {
                    if (danmakuView != null) {
                        danmakuView?.addTextDanmaku("0", barragesBeans[i].content.toString(),
                                danmakuView!!.currentTime + i * 800, false)
                    }
                }
            }
        }
    }


    private fun showCommentInput() {
        comment_input_view?.requestFocus()
        comment_input_view?.visibility = View.VISIBLE
    }

    private fun hideCommentInput() {
        edittext_comment?.setText("")
        edittext_comment?.hint = "来说点什么吧..."
        comment_input_view?.requestFocus()
        comment_input_view?.visibility = View.GONE
    }

    private fun hideCommentView(view: View) {
        findViewById<RelativeLayout>(R.id.comment_view).visibility = View.GONE
    }

    /**
     * Requires a login, then remembers the reply target: s becomes the input hint and s1 becomes
     * replyUserId. It also stores the adapter and list that sendReply's success handler appends
     * to. An empty s restores the default hint.
     */
    override fun rePlyComment(replyListAdapter: MeasurementReplyListAdapter, replyResponsesBeanList: List<MeasurementCommentBean.DynamicCommentReplyResponsesBean>, s: String?, s1: String?, commentId: String, isReply: String) {
        if (UserInfoCache.getToken(this) == "") {
            BaseJumpUtil.startLogin(this)
            return
        }
        replyUserId = s1
        this.replyListAdapter = replyListAdapter
        this.commentId = commentId
        this.isReply = isReply
        replyResponses = replyResponsesBeanList
        replyHint = s

        if (s != "") {
            edittext_comment?.hint = "" + s
        } else {
            edittext_comment?.hint = "来说点什么吧..."
        }
        KeyboardUtil(this).keyboard()
    }

    /**
     * Releases the player only when the current page is not the item the screen opened on; for the
     * opening item it leaves the player unreleased. Without an injected measurement, contentId is
     * compared with the current item's id, and getOrNull makes an empty list compare against the
     * text "null".
     */
    override fun goBack() {
        if (measurement != null) {
            if (measurement!!.id != measurements[currentPosition].id) {
                videoView?.release()
            }
        } else {
            if (contentId != measurements.getOrNull(currentPosition)?.id.toString()) {
                videoView?.release()
            }
        }
        super.goBack()
    }

    /**
     * Applies the same release rule as goBack to the system back key.
     */
    override fun onBackPressed() {
        if (measurement != null) {
            if (measurement!!.id != measurements[currentPosition].id) {
                videoView?.release()
            }
        } else {
            if (contentId != measurements.getOrNull(currentPosition)?.id.toString()) {
                videoView?.release()
            }
        }
        super.onBackPressed()
    }

    /**
     * Releases and detaches the player, stops all preload tasks and ends the EventBus registration
     * made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (videoView != null) {
            videoView!!.release()
            videoView!!.setVideoController(null)
            videoView = null
        }
        preloadManager?.removeAllPreloadTask()
        //反注册
        EventBus.getDefault().unregister(this)
    }

    //描述:接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: ApiResult<FocusBean>) {
        // Code 1 is a follow change matched on the author's userId; code 2 is a like change
        // matched on the item id. isUpdate is set on matching items and cleared on all others
        // before the pages are redrawn, and any other code is ignored.
        when (messageEvent.code) {
            1 -> {
                if (messageEvent.data == null) {
                    return
                }
                val focusBean = messageEvent.data as FocusBean
                for (i in measurements.indices) {
                    if (focusBean.userId == measurements[i].userId.toString()) {
                        measurements[i].isAttention = focusBean.status.toString()
                        measurements[i].isUpdate = true
                    } else {
                        measurements[i].isUpdate = false
                    }
                }
                adapter?.notifyDataSetChanged()
            }
            2 -> {
                if (messageEvent.data == null) {
                    return
                }
                val focusBean = messageEvent.data as FocusBean
                for (i in measurements.indices) {
                    if (focusBean.userId == measurements[i].id.toString()) {
                        attentionChanged = true
                        // A status of 1 adds a like and any other status removes one; for example,
                        // praiseNum 10 becomes 11 or 9.
                        measurements[i].praiseNum = if (focusBean.status == 1)
                            measurements[i].praiseNum.toInt() + 1
                        else
                            measurements[i].praiseNum.toInt() - 1
                        measurements[i].isLike = focusBean.status
                        measurements[i].isUpdate = true
                    } else {
                        measurements[i].isUpdate = false
                    }
                }
                // attentionChanged is not reset anywhere in this class, so after the first match
                // every later code-2 event reaches the refresh.
                if (!attentionChanged) {
                    return
                }
                adapter?.notifyDataSetChanged()
            }
            else -> {
                return
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * The shared player pauses and resumes with the screen, and onResume also sends a page-view
     * statistics event.
     */
    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()
        StatisticsUtil.sendPageEventByName(this@NewMeasurementVideoDetailActivity, StatisticsUtil.TYPE_VIEW, "", "")
    }

    companion object
}
