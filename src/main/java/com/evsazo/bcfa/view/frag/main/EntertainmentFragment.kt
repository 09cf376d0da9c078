/*
 * Runs a vertically paged feed of short videos and image posts. One shared IjkVideoView, plus a
 * MediaPlayer for background music, is moved onto whichever page becomes current. Pages of
 * MeasurementBean come from VideoListRepository into videoList, which EntertainmentAdapter shows
 * in the ViewPager; each page change goes through preloadPosition, which tears down the previous
 * item, reports watch time and starts the new one. Alongside playback it runs a timed watch task:
 * startVideoTask queries its status, a 25-second CustomCountDownTimer fills a progress view, and
 * startScoreTask claims the reward when the timer ends, while lifecycle, visibility and play-state
 * callbacks pause and resume that timer. It also handles comments, barrages, likes, follows,
 * publishing progress and EventBus events that keep follow and like state in step with other
 * screens, registering for events in initView and unregistering in onDestroyView.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.bcfa.MainActivity
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.EntertainmentAdapter
import com.evsazo.bcfa.adapter.measurement.MeasurementCommentsListAdapter
import com.evsazo.bcfa.bean.measurement.MeasurementCommentBean
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.DeleteVideoEvent
import com.evsazo.lwblibrary.bean.event.LogOutEvent
import com.evsazo.lwblibrary.bean.event.VideoEnter
import com.evsazo.lwblibrary.bean.event.VideoExit
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BarragesBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.bean.video.PublishParam
import com.evsazo.lwblibrary.db.table.VideoIdBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.cache.PreloadManager
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.system.KeyboardUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.video.controller.TikTokController
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.video.view.TikTokView
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.frag_entertainment.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.analytics.DynamicReporter
import app.api.ApiEndpoints
import app.api.TabChangeListener
import app.callback.home.DualBooleanCallback
import app.callback.comment.MeasurementCommentCallback
import qmyx.dialog.VideoDetailMenu
import app.http.Callback
import app.http.HttpApiClient
import qmyx.http.HttpClient
import qmyx.http.RequestParams
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.video.measure.MeasurementRepository
import app.video.measure.VideoListRepository
import app.video.measure.VideoPublisher
import qmyx.profile.VideoPlayerManager
import app.video.render.TextureRenderViewFactory
import app.result.ApiResult
import app.network.ShareUtil
import app.task.PlayStateListener
import app.task.TaskQuery
import app.task.ProgressListener
import java.util.ArrayList

/**
 * ResizeListener supplies inputMethodPop and inputMethodHide, which show or hide the comment input
 * after a delay. TikTokView.VideoPlayStateListener supplies onPlayStateChanged, and
 * PlayStateListener supplies onNearEnd and onPreparing; these three steer the watch-task
 * countdown.
 */
class EntertainmentFragment : CoreKotFragment(), CustomRelativeLayout.ResizeListener,
        TikTokView.VideoPlayStateListener, PlayStateListener {
    private var homeTabListener: TabChangeListener? = null
    private var refreshRunnable: Runnable? = null
    private var mPreloadManager: PreloadManager? = null
    private var mEntertainmentAdapter: EntertainmentAdapter? = null
    private var mVideoController: TikTokController? = null
    /**
     * Index of the item currently attached to the shared player. Only preloadPosition assigns it,
     * and only after it finds that page's holder among the pager's children, so it can trail the
     * ViewPager's currentItem while a page is still being laid out.
     */
    var curPos = 0
        private set
    private var mEntertainmentListener: EntertainmentListener? = null
    /**
     * Milliseconds left on the watch-task countdown, written on every tick and reset to 0 on
     * finish. A value above 0 means a countdown is under way; onPageSelected and startVideoTask
     * use that to choose between pausing or resuming the old timer and building a new one.
     */
    private var mCountdownTime: Long = 0 //倒计时
    /**
     * Wall-clock time at which the current item started. preloadPosition and onDestroyView
     * subtract it from the current time and divide by 1000 to report whole seconds watched; for
     * example, 12,700 ms reports 12.
     */
    private var mStartTime: Long = 0
    private var mVideoView: IjkVideoView? = null
    private var mCurHolder: EntertainmentAdapter.VideoViewHolder? = null
    /**
     * Id of the item whose watch duration is still to be reported, or null when nothing is
     * pending. onDestroyView reports it and then clears it, so the last item is reported once.
     */
    private var mCurVideoId: Int? = null
    private var countDownTimer: CustomCountDownTimer? = null
    var isPlayCompleted = false
    /**
     * Whether the watch task has been started since the last login check. onPageSelected and
     * checkLoginTask set it; a logged-out check clears it, so the next login starts the task
     * again.
     */
    private var isTaskStateRecord = false
    var anim_scale_out: Animation? = null
    var anim_scale_in: Animation? = null
    /**
     * Set true by onPreparing and false by onNearEnd and on every page change. While it is true,
     * play-state and login checks don't resume a paused countdown, and a failed reward claim
     * doesn't re-query the task.
     */
    var isTaskPause = false
    private var totalCommentNum = 0
    var videoFragment: VideoFragment? = null
    var homeVideoFragment: HomeVideoFragment? = null
    private var mediaPlayer: MediaPlayer? = null
    private var curData: PublishParam? = null
    /**
     * Highest page index reached so far; each time the user passes it, videoPage2 grows by one.
     */
    private var mLastPos = 0
    private var isVisible = false

    private var mCommentList: MutableList<MeasurementCommentBean>? = null //评论列表
    private var time: Long = 0
    private var adapter: MeasurementCommentsListAdapter? = null
    var playerInputView = false
    /**
     * Red-packet total shown in red_total_tv. loadRedPackAmount overwrites it from the server, and
     * each successful reward claim adds to it.
     */
    private var redTotalValue = 0.0
    private var isFollow = false
    /**
     * Becomes true once a load-more request returns no videos. After that, onPageSelected stops
     * requesting further pages.
     */
    private var bottomInputHidden = false
    private var mAdapter: LRecyclerViewAdapter? = null
    var mainActivity: MainActivity? = null

    /**
     * Next page number passed to VideoListRepository. refresh resets it to 1, and each completed
     * load advances it by one.
     */
    private var videoPage = 1
    /**
     * Id of the selected item, starting at -1 and set in preloadPosition. Unlike mCurVideoId it is
     * never cleared, and postComment sends it as dynamicId.
     */
    private var curVideoId = -1
    private var mPlayPos = -1
    private val videoList: MutableList<MeasurementBean> = ArrayList()
    /**
     * Set on each fresh load to a whole number from 15 to 19. Math.random() * 5 lies in [0, 5),
     * truncation gives 0 to 4, and adding 15 gives the range.
     */
    private var nextCnt = -1
    private var videoPage2 = 1
    private var comPage = 1
    /**
     * Reply state read by postComment. A non-empty commentId selects the reply endpoint and is
     * sent as replyUserId; commentId3 is the parent comment whose reply list gets the result, and
     * isReplyFor is passed through. All four strings are cleared after a successful reply.
     */
    private var commentId: String? = ""
    private var commentId3: String? = ""
    private var isReplyFor: String? = ""
    private var comment: String? = ""
    var isBarrage = true
    /**
     * Gate for the requests in startVideoTask and startScoreTask. onPause and onDestroy clear it;
     * onResume and setUserVisibleHint set it from visibility.
     */
    private var visibleToUser = true
    /**
     * Watch time the task needs, in seconds. The countdown runs for TASK_TOTAL_TIME * 1000 =
     * 25,000 ms.
     */
    private val TASK_TOTAL_TIME: Long = 25 //视频任务完成时间（秒）
    /**
     * Milliseconds the reward badge stays up after the scale-out animation before
     * setScoreTaskStateFor(true) restores the in-task look.
     */
    var scoreTaskTime = 2000L

    override fun getLayoutId(): Int {
        return R.layout.frag_entertainment//返回根视图资源ID
    }

    fun setStatusBar() {}

    /**
     * Creates the MediaPlayer and registers this fragment with EventBus; the registration must
     * stay paired with the unregister in onDestroyView. It also takes the shared PreloadManager
     * and builds the single video player that is reused for every page.
     */
    override fun initView(view: View?) {
        mediaPlayer = MediaPlayer()
        EventBus.getDefault().register(this)
        mPreloadManager = PreloadManager.getInstance(mActivity)

        bottom_input_view?.gone()
        mainActivity?.showBottomView(true, 2, false)
        prent_view?.setResizeListener(this)
        user_total_red_value?.setTextSize(17)
        hint_hand?.setImage("https://cdn.example/app/static/android/bg_video_slide_hint_hand.gif")
        initVideoView()
        // The black background is applied only once the fragment's lifecycle reaches resumed.
        lifecycleScope.launchWhenResumed {
            bottom_input_view?.setBackgroundColor(Color.BLACK)
        }
    }

    override fun initData() {
        score_view?.setOnClickListener { view: View -> onUserRedClick(view) }
        smartRefresh?.setOnRefreshListener { onRefresh() }
        iv_report?.setOnClickListener { view: View -> onReportClick(view) }

        bottom_input_btm?.setOnClickListener { view: View -> onInputLayoutClick(view) }
        danmaku_btn?.setOnClickListener { view: View -> toggleDanmaku(view) }
        comment_input_btn?.setOnClickListener { view: View -> onCommentInputBtnClick(view) }
        // Caps the comment field at 20 characters: a 23-character text is replaced by its first 20
        // and the cursor moves to 20. setText fires afterTextChanged again, but the text is then
        // exactly 20 long, so the branch does not repeat.
        edittext_comment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val sendMsg = edittext_comment.text.toString()
                if (sendMsg.length > 20) {
                    TCToastUtils.showToast("最多输入20个字")
                    edittext_comment.setText(sendMsg.substring(0, 20))
                    edittext_comment.setSelection(20)
                }
            }
        })
        send?.setOnClickListener { view: View -> onSendClick(view) }

        // The empty click listeners here and on comment_input_view make those views consume taps,
        // so taps don't fall through to the views beneath.
        comment_child_view?.setOnClickListener { }

        hint_view?.setOnClickListener { view: View -> onHintClick(view) }

        comment_input_iew1.setOnClickListener { view: View -> onInputIew1Click(view) }

        comment_input_view.setOnClickListener { }
    }

    /**
     * An empty token is treated as logged out and leads to login. Otherwise the red-packet shop
     * page opens through ARouter, with the H5 base URL plus a fixed path.
     */
    private fun onUserRedClick(view: View) {
        if (UserInfoCache.getToken(context) == "") {
            BaseJumpUtil.login(mActivity)
            return
        }
        ARouter.getInstance().build("/qmyx/webview/activity")
                .withString("url", UrlConfig.getH5Url() + "integralCenter/redpackShopping.html")
                .navigation()
    }

    private fun onRefresh() {
        // The runnable ends the pull-to-refresh animation. loadVideoList runs it instead of
        // dismissing a loading dialog, because a refresh never shows that dialog.
        refresh(Runnable { smartRefresh?.finishRefresh() })
    }

    /**
     * Continues only when BtnClickUtil.isFastClick returns true. The menu receives the item at
     * curPos, and any exception while opening it, such as an index outside videoList, is printed
     * and swallowed.
     */
    private fun onReportClick(view: View) {
        if (!BtnClickUtil.isFastClick(mActivity, view)) {
            return
        }
        try {
            VideoDetailMenu.showMenu(mActivity, videoList[curPos])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Flips isBarrage, hides or shows the danmaku layer of the current holder only, and swaps the
     * button icon to match the new state.
     */
    private fun toggleDanmaku(view: View) {
        if (isBarrage) {
            isBarrage = false
            mCurHolder?.tikTokView?.qDanmakuView?.hide()
            danmaku_btn?.setImageResource(R.drawable.icon_tan_off)
        } else {
            isBarrage = true
            mCurHolder?.tikTokView?.qDanmakuView?.show()
            danmaku_btn?.setImageResource(R.drawable.icon_tan_on)
        }
    }

    /**
     * After the click and login checks, makes the comment input visible and calls
     * KeyboardUtil.keyboard(). The resize callbacks inputMethodPop and inputMethodHide then manage
     * the input as the window changes.
     */
    private fun onInputLayoutClick(view: View) {
        if (!BtnClickUtil.isFastClick(mActivity, view)) {
            return
        }
        if (UserInfoCache.getToken(mActivity) == "") {
            BaseJumpUtil.startLogin(mActivity)
            return
        }
        comment_input_view?.visible()
        KeyboardUtil(mActivity).keyboard()
    }

    private fun onCommentInputBtnClick(view: View) {
        if (!BtnClickUtil.isFastClick(mActivity, view)) {
            return
        }
        if (UserInfoCache.getToken(mActivity) == "") {
            BaseJumpUtil.startLogin(mActivity)
            return
        }
        KeyboardUtil(mActivity).keyboard()
    }

    /**
     * 隐藏评论
     *
     * @param view
     */
    private fun onCommentCloseClick(view: View) {
        comment_view.visibility = View.GONE
    }

    /**
     * 键盘点击
     *
     * @param view
     */
    private fun onInputIew1Click(view: View) {
        KeyboardUtil(mActivity).keyboard()
    }

    private fun onHintClick(view: View) {
        hint_view?.gone()
    }

    /**
     * Sends the trimmed text as a barrage only when the feed holds at least one item. The
     * empty-text check and its toast live in sendComment.
     */
    private fun onSendClick(view: View) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            if (!videoList.isEmpty() && videoList.size > 0) {
                val msgContent = edittext_comment.text.toString().trim()
                sendComment(msgContent)
            }
        }
    }

    /**
     * Clears isTaskPause and pauses a running countdown.
     */
    override fun onNearEnd() {
        isTaskPause = false
        if (countDownTimer != null) {
            if (countDownTimer!!.isRunning) {
                countDownTimer?.pause()
            }
        }
    }

    /**
     * Counterpart of onNearEnd: sets isTaskPause and resumes a countdown that is not running.
     */
    override fun onPreparing() {
        isTaskPause = true
        if (countDownTimer != null) {
            if (!countDownTimer!!.isRunning) {
                countDownTimer?.resume()
            }
        }
    }

    /**
     * hasLoaded works as a one-shot request flag. refresh sets it, and this method clears it
     * before loading, so repeated calls such as those from setUserVisibleHint load only once per
     * request.
     */
    override fun loadData() {
        if (hasLoaded) {
            hasLoaded = false
            nextCnt = (Math.random() * 5).toInt() + 15
            loadVideoList()
        }
    }

    /**
     * Fetches the page at videoPage, replaces videoList with it and rebuilds the pager. With a
     * refreshRunnable set, no loading dialog appears and the runnable runs at the end instead.
     * refreshRunnable keeps its value afterwards, so later loads also take that path.
     */
    private fun loadVideoList() {
        lifecycleScope.launch {
            // 下拉刷新时由刷新控件提示，否则显示加载框
            if (refreshRunnable == null) {
                showLoading()
            }
            val videos = VideoListRepository.loadVlogMeasurements(mActivity, videoPage)
            videoList.clear()
            videos.forEach { videoList.add(it) }
            videoPage += 1
            initVideoList()
            if (refreshRunnable != null) {
                refreshRunnable?.run()
            } else {
                dismissLoading()
            }
        }
    }

    /**
     * Appends the next page to videoList and notifies the existing adapter, so the pager keeps its
     * current page. It dismisses the loading dialog and also runs refreshRunnable when one is set.
     */
    private fun loadMoreVideos(position: Int) {
        lifecycleScope.launch {
            val videos = VideoListRepository.loadVlogMeasurements(mActivity, videoPage)
            videos.forEach { videoList.add(it) }
            videoPage += 1
            mEntertainmentAdapter?.notifyDataSetChanged()
            // An empty or null page marks the end of the feed through bottomInputHidden, which
            // stops further load-more requests in onPageSelected.
            if (videos.isNullOrEmpty()) {
                bottomInputHidden = true
            }
            dismissLoading()
            if (refreshRunnable != null) {
                refreshRunnable?.run()
            }
        }
    }

    /**
     * Rebuilds adapter and pager, then starts position 0 once the pager has laid out. After a
     * refresh the same start is posted a second time, guarded against an empty list.
     */
    private fun initVideoList() {
        initViewPager()
        playFirstVideo()
        if (refreshRunnable != null) {
            viewpager.post {
                if (videoList.size > 0) {
                    preloadPosition(0)
                }
            }
        }
    }

    /**
     * 播放第一个视频
     */
    private fun playFirstVideo() {
        // Posted, so the ViewPager has created its child pages before preloadPosition searches
        // them for position 0. Pull-to-refresh is enabled because the pager starts on the first
        // page.
        viewpager.post { preloadPosition(0) }
        smartRefresh?.isEnabled = true
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        // Builds a new adapter over the shared videoList and registers this fragment for its
        // actions and play state. It then installs the page-change listener that drives playback,
        // preloading, paging and the watch task.
        viewpager?.removeAllViews()
        val entertainmentAdapter = EntertainmentAdapter(mActivity, videoList)
        mEntertainmentAdapter = entertainmentAdapter
        entertainmentAdapter.setHideUserInfo(true)
        comment_view?.setOnClickListener { view: View -> onCommentCloseClick(view) }
        mEntertainmentAdapter?.setEntertainmentFragment(this)
        mEntertainmentAdapter?.setVideoPlayStateListener(this)
        mEntertainmentAdapter?.setAppPlayListener(this)
        mEntertainmentAdapter?.setActionListener(object : EntertainmentAdapter.VideoActionListener {

            // Author taps go to mEntertainmentListener when one is set. Otherwise they open the
            // user home route with the given id.
            override fun onAuthorClick(userId: String?) {
                if (mEntertainmentListener != null) {
                    mEntertainmentListener?.onAvatarClick(userId!!)
                } else {
                    ARouter.getInstance().build("/qmyx/main/user/userHome")
                            .withString("userId", userId).navigation()
                }
            }

            // Opens a chat about the current item's product, passing seller and product fields
            // from videoList[curPos]. It requires login and refuses when the item's author id
            // equals the logged-in user's id.
            override fun onAskProduct() {
                if (UserInfoCache.getToken(mActivity) == "") {
                    BaseJumpUtil.startLogin(mActivity)
                    return
                }
                if (videoList[curPos].userId.toString() == UserInfoCache.getUserId(mActivity).toString()) {
                    TCToastUtils.showToast(mActivity, "不能跟自己聊天！")
                    return
                }
                ARouter.getInstance().build("/qmyx/chatDetail/Activity")
                        .withString("receiverId", videoList[curPos].userId.toString())
                        .withString("receiverName", videoList[curPos].userName)
                        .withString("shoppingId", videoList[curPos].productId.toString())
                        .withString("shoppingType", videoList[curPos].activityType.toString())
                        .withString("shoppingName", videoList[curPos].productName.toString())
                        .withString("shoppingThumb", videoList[curPos].productImg.toString())
                        .withString("shoppingPrice", videoList[curPos].prodcutPrice.toString())
                        .navigation()
            }

            // A tap pauses the shared player if it is playing and resumes it otherwise; before
            // initVideoView has run, nothing happens.
            override fun play() { // 点击播放
                if (mVideoView != null) {
                    if (mVideoView!!.isPlaying) {
                        mVideoView?.pause()
                    } else {
                        mVideoView?.resume()
                    }
                }
            }

            override fun onAttentionChanged(author: String?) {
                mEntertainmentListener?.onTopicClick(author!!)
            }

            override fun onVideoChanged() {
                mEntertainmentListener?.onVideoTap()
            }

            override fun onRetry() {}
        })
        viewpager?.adapter = mEntertainmentAdapter
        viewpager?.overScrollMode = View.OVER_SCROLL_NEVER
        SharedPreUtil.get("key_video_hint_show", false)
        hint_view?.gone()
        viewpager?.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // pos0 is the page where the current drag began. onPageScrolled compares positions
            // against it to set isReverseScroll, which is passed with curPos to PreloadManager.
            var pos0 = 0
            var isReverseScroll = false
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // When scrolling settles, shows the hosts' back buttons and reveals
                // bottom_input_view if it was hidden, handing the main bottom bar off. It then
                // resumes preloading around curPos; any other scroll state pauses preloading.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    pos0 = viewpager!!.currentItem
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    videoFragment?.showBackButton()
                    homeVideoFragment?.showBackButton()
                    if (!bottom_input_view!!.isShown) {
                        mainActivity?.showBottomView(false, 2)
                        bottom_input_view?.visibility = View.VISIBLE
                        playerInputView = true
                    }
                    LogUtil.d("==resumePreload mCurPos:$curPos $playerInputView mIsReverseScroll:$isReverseScroll")
                    mPreloadManager?.resumePreload(curPos, isReverseScroll)
                } else {
                    mPreloadManager?.pausePreload(curPos, isReverseScroll)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // During a forward drag from page 3 the reported position stays 3, equal to pos0,
                // so nothing changes. Dragging back reports 2, which sets isReverseScroll to true.
                if (position == pos0) {
                    return
                }
                isReverseScroll = position < pos0
            }

            // Pull-to-refresh is allowed only on the first page.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                smartRefresh?.isEnabled = position == 0
                if (mLastPos < position) {
                    videoPage2 += 1
                    mLastPos = position
                }
                // A page equal to curPos is already playing, so returning here avoids restarting
                // it.
                if (position == curPos) { // 防止在同一个视频界面重复滑动
                    return
                }

                preloadPosition(position)
                if (hint_view!!.isShown) {
                    hint_view?.gone()
                }

                // Requests more when the selected page is four from the end; with 10 items, that
                // is page 6. When loading is over or the distance differs, selecting the last page
                // (10 − 9 = 1) shows the end-of-list toast.
                if (!bottomInputHidden && videoList.size - position == 4) {
                    loadMoreVideos(position)
                } else if (videoList.size - position == 1) {
                    TCToastUtils.showToast(mActivity, "已加载到最后")
                }
                // A countdown already under way is paused on every page change rather than
                // restarted. With none under way, the task is marked as recorded and, for
                // logged-in users, its status is queried again.
                isTaskPause = false
                if (mCountdownTime > 0L) {
                    LogUtil.getInstance().v("==on onPageSelected countdownTime:$mCountdownTime $isTaskPause")
                    if (countDownTimer != null) {
                        if (!countDownTimer!!.isPaused) {
                            countDownTimer?.pause()
                        }
                    }
                } else {
                    isTaskStateRecord = true
                    if (UserInfoCache.isLogin(mActivity)) {
                        startVideoTask()
                    }
                }
                onVideoSelected(position)
            }
        })
        // Keeps two pages on each side attached, so preloadPosition can usually find the selected
        // page's holder among the pager's children.
        viewpager?.offscreenPageLimit = 2
    }

    /**
     * 初始化视频控制器
     */
    private fun initVideoView() {
        // One player instance serves the whole feed, and preloadPosition moves it between page
        // containers. Looping, hardware decoding and accurate seek are set once here, and a
        // TikTokController is attached as its controller.
        mVideoView = IjkVideoView(mActivity)
        mVideoView?.setLooping(true)

        // 是否开启硬解
        mVideoView?.setEnableMediaCodec(true)

        //使用精确Seek
        mVideoView?.setEnableAccurateSeek(true)

        //设置渲染视图工厂
        val renderViewFactory = TextureRenderViewFactory.create()
        mVideoView?.setRenderViewFactory(renderViewFactory)
        mVideoController = TikTokController(mActivity)
        mVideoView?.setVideoController(mVideoController)
    }

    /**
     * Waits 200 ms, then focuses and shows the comment input.
     */
    override fun inputMethodPop() {
        LogUtil.getInstance().d("==inputMethodPop")
        comment_input_view?.postDelayed({
            comment_input_view?.requestFocus()
            comment_input_view?.visibility = View.VISIBLE
        }, 200L)
    }

    /**
     * After 200 ms, clears the typed text, restores the hint and hides the input again.
     */
    override fun inputMethodHide() {
        comment_input_view?.postDelayed({
            edittext_comment?.setText("")
            edittext_comment?.hint = "来说点什么吧..."
            comment_input_view?.requestFocus()
            comment_input_view?.visibility = View.GONE
        }, 200L)
    }

    /**
     * 播放预加载视频
     *
     * @param position
     */
    private fun preloadPosition(position: Int) {
        // Searches the pager's attached children for the holder whose position matches. If none
        // matches, nothing is stopped or started and curPos stays unchanged.
        val vChildCount = viewpager!!.childCount
        for (i in 0 until vChildCount) {
            val v: View? = viewpager?.getChildAt(i)
            if (v == null || v.tag == null) continue
            val holder = v.tag as EntertainmentAdapter.VideoViewHolder
            if (holder.position == position) {
                mEntertainmentAdapter?.playAt(position)
                // Tear-down of the old item comes before any new setup: the previous holder's
                // timer stops, both players are released, and the shared video view is detached so
                // it can be added to the new container.
                if (mCurHolder != null) {
                    mCurHolder?.tikTokView!!.stopTimer()
                }
                mVideoView?.release()
                try {
                    mediaPlayer?.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mediaPlayer = null
                VideoPlayerManager.removeViewFromParent(mVideoView)

                mCurHolder = holder
                val bean: MeasurementBean = videoList[position]
                // Status 1 shows the comment entry bar; any other status shows bottom_status_view
                // instead.
                if (bean.status == 1) {
                    bottom_status_view?.gone()
                    bottom_input_btm?.visible()
                } else {
                    bottom_status_view?.visible()
                    bottom_input_btm?.gone()
                }

                // 上报上一个视频的观看时长（秒）
                if (mCurVideoId != null) {
                    val endTime = (System.currentTimeMillis() - mStartTime) / 1000
                    DynamicReporter.report(mActivity, mCurVideoId.toString(), "3", endTime.toString())
                }
                VideoListRepository.saveSeemId(bean.id.toString(), VideoIdBean.CATEGORY_VLOG_LIST, null)
                // After the previous item's duration is reported, the new item is saved as seen
                // and reported with type "2" and value "0". The start time is reset after both
                // steps.
                DynamicReporter.report(mActivity, bean.id.toString(), "2", "0")
                mCurVideoId = bean.id
                mStartTime = System.currentTimeMillis()
                curVideoId = bean.id
                // The listener receives the new item's author id on every selection.
                mEntertainmentListener?.onReplyClick(bean.userId.toString())
                val playUrl = mPreloadManager!!.getPlayUrl(bean.video)
                holder.tikTokView.setData(bean, true)
                mVideoController!!.addControlComponent(holder.tikTokView, true)
                // When the container already holds more than one child, the video view is inserted
                // at index 0 so it draws beneath them. Otherwise it is simply appended.
                if (holder.playerContainer.childCount > 1) {
                    holder.playerContainer.addView(mVideoView, 0)
                } else {
                    holder.playerContainer.addView(mVideoView)
                }
                // 图片动态播放背景音乐，视频动态直接播放视频
                if (bean.dynamicType == "img") {
                    val player = MediaPlayer()
                    mediaPlayer = player
                    try {
                        player.setDataSource(bean.musicUrl)
                        mediaPlayer?.isLooping = true
                        mediaPlayer?.prepare()
                        mediaPlayer?.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    mVideoView!!.setUrl(playUrl)
                    mVideoView!!.start()
                }
                // curPos is updated only after the new item has started, and the loop ends at the
                // first match.
                curPos = position
                return
            }
        }
    }

    private fun onVideoSelected(position: Int) {
        lifecycleScope.launch { }
    }

    /**
     * 加载评论数据列表
     */
    private fun loadComments(curId: Int) {
        // Sets up a non-scrolling comment list with pull-refresh and load-more turned off. The
        // callback replaces mCommentList with the page at comPage, writes the total count label
        // and shows either the list or the empty view.
        mCommentList = ArrayList<MeasurementCommentBean>()
        reply_listView?.setPullRefreshEnabled(false) //禁止下拉刷新

        //创建默认的线性LayoutManager
        val mLayoutManager = CustomLinearLayoutManager(mActivity)
        mLayoutManager.setScrollEnabled(false)
        reply_listView?.layoutManager = mLayoutManager
        val commentsAdapter = MeasurementCommentsListAdapter(mActivity!!)
        adapter = commentsAdapter
        commentsAdapter.setDynamicId(videoList[curPos].userId.toString())

        mAdapter = LRecyclerViewAdapter(adapter)
        reply_listView?.setAdapter(mAdapter)
        reply_listView?.setLoadMoreEnabled(false)
        MeasurementRepository.loadCommentList(mActivity, curId.toString(), videoList[curPos].userId.toString(), comPage, object : MeasurementCommentCallback {
            override fun onResult(totalComment: Int, data: List<MeasurementCommentBean>) {
                totalCommentNum = totalComment
                mCommentList?.clear()
                mCommentList?.addAll(data)
                total_comment_num?.text = "共" + totalCommentNum + "条评论"

                adapter?.replaceAll(mCommentList)
                if (data.isNotEmpty()) {
                    reply_listView?.visibility = View.VISIBLE
                    no_comment?.visibility = View.GONE
                } else {
                    no_comment?.visibility = View.VISIBLE
                    reply_listView?.visibility = View.GONE
                }
            }

            override fun error(error: String) {}
            override fun finish() {}
        })
    }

    /**
     * 发送弹幕
     */
    private fun sendComment(content: String) {
        // Empty text only shows a toast. Otherwise the text and the id of the item at
        // viewpager.currentItem go to the barrage endpoint.
        if (content.isEmpty()) {
            TCToastUtils.showToast(mActivity, "请输入发送内容！")
            return
        }
        val paramMap = JSONObject()
        paramMap.put("content", content)
        paramMap.put("dynamicId", videoList[viewpager.currentItem].id)
        HttpApiClient.getInstance(mActivity).post(ApiEndpoints.PUT_VIDEO_BARRAGES_URL, paramMap, object : Callback {

            override fun onSuccess(o: JSONObject?) {
                KeyboardUtil(mActivity).keyboard()
                // 在当前视频上显示自己发送的弹幕
                val barragesBean = BarragesBean()
                // On success, a BarragesBean with id 0 and the user flag is added to the current
                // item's barrages. It is also drawn 800 ms past the danmaku view's current time,
                // so it appears just ahead of the playhead.
                barragesBean.setId(0)
                barragesBean.setContent(content)
                barragesBean.setUser(true)
                videoList[curPos].barrages?.add(barragesBean)
                mCurHolder?.tikTokView?.qDanmakuView?.addTextDanmaku(
                        "0", content, mCurHolder?.tikTokView?.qDanmakuView!!.currentTime + 800, true)
            }

            override fun onFail(msg: String?) {}
            override fun onFinish() {}
        })
    }

    /**
     * 发表评论或回复评论
     */
    private fun postComment(content: String) {
        // A non-empty commentId picks the reply endpoint and adds reply fields. On success, a
        // reply is appended under every comment whose id string equals commentId3 and the reply
        // fields are cleared; a new comment is appended and the list revealed. Both paths add one
        // to the count, so 7 becomes "共8条评论".
        val paramMap = JSONObject()
        val url: String
        if (commentId != null && commentId != "") {
            url = ApiEndpoints.BCFA_DYNAMIC_COMMENT_RELPY
            paramMap.put("commentId", commentId3)
            paramMap.put("replyUserId", commentId)
            paramMap.put("isReplyForComment", isReplyFor)
        } else {
            url = ApiEndpoints.BCFA_DYNAMIC_COMMENT
        }
        paramMap.put("dynamicId", curVideoId)
        paramMap.put("content", content)
        paramMap.put("dynamicAuthorId", videoList[curPos].userId)
        paramMap.put("userId", UserInfoCache.getUserId(mActivity))
        HttpApiClient.getInstance(mActivity).post(url, paramMap, object : Callback {

            override fun onSuccess(o: JSONObject?) {
                TCToastUtils.showToast(mActivity, "评论成功")
                if (commentId != null && commentId != "") {
                    val bean = JSON.parseObject(o!!.toJSONString(),
                            MeasurementCommentBean.DynamicCommentReplyResponsesBean::class.java)
                    val size = mCommentList!!.size
                    for (i in 0 until size) {
                        if (mCommentList!![i].id.toString() == commentId3) {
                            mCommentList!![i].dynamicCommentReplyResponses.add(bean)
                        }
                    }
                    adapter?.replaceAll(mCommentList)
                    commentId = ""
                    comment = ""
                    commentId3 = ""
                    isReplyFor = ""
                } else {
                    val responsesBean = JSON.parseObject(o!!.toJSONString(), MeasurementCommentBean::class.java)
                    mCommentList?.add(responsesBean)
                    if (!reply_listView.isShown) {
                        reply_listView?.visibility = View.VISIBLE
                        no_comment?.visibility = View.GONE
                    }
                    adapter?.replaceAll(mCommentList)
                }
                totalCommentNum += 1
                total_comment_num?.text = "共" + totalCommentNum + "条评论"
            }

            override fun onFail(s: String?) {
                TCToastUtils.showToast(mActivity, s)
            }

            override fun onFinish() {}
        })
    }

    /**
     * Reloads from page 1 through loadData. run is called when the load ends; null gives a plain
     * reload behind a loading dialog.
     */
    fun refresh(run: Runnable?) {
        refreshRunnable = run
        hasLoaded = true
        videoPage = 1
        loadData()
    }

    /**
     * 视频任务检测
     */
    private fun startVideoTask() {
        // Queries the status of task "3" only while the host isn't finishing and the fragment is
        // visible. The status is stored in BaseApplication.videoStatus for the play-state and
        // login checks.
        if (!SysUtil.isFinished(context) && visibleToUser) {
            LogUtil.d("==on STATE initVideoTask: $mCountdownTime")
            TaskQuery.queryTask(context as Activity, "3", object : ProgressListener {
                override fun onResult(videoStatus: Int, score: Double) {
                    BaseApplication.videoStatus = videoStatus
                    LogUtil.d("==on STATE setListener0 :$videoStatus $mCountdownTime")
                    when (videoStatus) {
                        // For status 0, a countdown with time left simply resumes. Otherwise any
                        // old timer is cancelled and replaced by a fresh 25,000 ms timer ticking
                        // every 10 ms, and the score and slide views are shown.
                        0 -> {
                            if (mCountdownTime > 0L) {
                                countDownTimer?.resume()
                            } else {
                                progress_view2?.setProgress(0)
                                if (countDownTimer != null) {
                                    countDownTimer?.cancel()
                                    countDownTimer = null
                                }
                                countDownTimer = CustomCountDownTimer(TASK_TOTAL_TIME * 1000, 10L, 10L)
                                countDownTimer?.setListener(object : CustomCountDownTimer.Listener {
                                    override fun onTick(millisUntilFinished: Long) {
                                        mCountdownTime = millisUntilFinished
                                        val total = TASK_TOTAL_TIME * 1000
                                        // Progress is measured in thousandths. With 12,500 ms
                                        // left, (25,000 − 12,500) × 1000 / 25,000 = 500, half the
                                        // bar, and the value reaches 1000 as time runs out.
                                        progress_view2?.setProgress(((total - millisUntilFinished) * 1000 / total).toInt())
                                    }

                                    // Resetting to 0 makes the next status query build a new
                                    // timer; then the reward is claimed.
                                    override fun onFinish() {
                                        mCountdownTime = 0
                                        startScoreTask()
                                    }
                                })
                                // A newly built timer is not running, so the in-task look is
                                // applied and the timer starts. The other branch only fills the
                                // bar.
                                if (!countDownTimer!!.isRunning) {
                                    setScoreTaskStateFor(true)
                                    countDownTimer?.start()
                                } else {
                                    progress_view2?.setProgress(1000)
                                }
                            }
                            score_view?.visible()
                            slide_view?.visible()
                        }
                        // Status 1 fills the bar, shows the score view without the slide hint and
                        // keeps the in-task look.
                        1 -> {
                            progress_view2?.setProgress(1000)
                            score_view?.visible()
                            slide_view?.gone()
                            setScoreTaskStateFor(true)
                        }
                        else -> {
                            score_view?.gone()
                            slide_view?.gone()
                        }
                    }
                    // Any status other than 0 or 1 also hides score_back_view, along with the
                    // score and slide views.
                    if (videoStatus != 0 && videoStatus != 1) {
                        hideScoreViews()
                    }
                }

                override fun onFinish() {}
            })
        }
    }

    private fun hideScoreViews() {
        score_view?.gone()
        slide_view?.gone()
        score_back_view?.gone()
    }

    /**
     * 设置任务进度条所在界面风格
     * @param isInTask 是否在任务中
     */
    private fun setScoreTaskStateFor(isInTask: Boolean) {
        // true shows the in-progress background and hides the reward images. false plays the
        // scale-out; at its end the reward icon shows, the amount badge scales in 500 ms later,
        // and after scoreTaskTime the look returns to true. Both animations load once and are
        // reused, and the listener is attached only when scale-out is first created.
        if (isInTask) {
            bg_score_ing?.visible()
            bg_score?.invisible()
            time_score?.invisible()
        } else {
            if (anim_scale_in == null) {
                anim_scale_in = AnimationUtils.loadAnimation(context, R.anim.anim_scale_in_only)
            }
            if (anim_scale_out == null) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_out_only)
                anim_scale_out = animation
                animation?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation?) {
                        bg_score_ing?.gone()
                        bg_score?.visible()
                        bg_score?.setImage(R.drawable.icon_video_task_add_score)
                        time_score?.postDelayed({
                            time_score?.visible()
                            time_score?.startAnimation(anim_scale_in)
                        }, 500L)
                        lifecycleScope.launch {
                            delay(scoreTaskTime)
                            setScoreTaskStateFor(true)
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                    override fun onAnimationStart(animation: Animation?) {}
                })
            }
            bg_score_ing?.startAnimation(anim_scale_out)
        }
    }

    /**
     * 视频任务完成，领取红包
     */
    private fun startScoreTask() {
        // Claims the reward for task "3" only while visible, not finishing and logged in.
        if (!SysUtil.isFinished(context) && visibleToUser) {
            if (!UserInfoCache.isLogin(BaseApplication.getInstance())) {
                return
            }
            val paramMap1 = JSONObject()
            paramMap1.put("taskType", "3")
            HttpApiClient.getInstance(context as Activity).post(ApiEndpoints.MEASUREMENT_TASK, paramMap1, object : Callback {
                // The failure text is toasted unless it is the server's duplicate-operation
                // message. Unless isTaskPause is set, the task status is queried again, so a new
                // countdown can begin.
                override fun onFail(error: String) {
                    if ("请勿重复操作" != error) {
                        TCToastUtils.showToast(context, error)
                    }
                    LogUtil.d("==on STATE onFail initVideoTask:$error")
                    if (!isTaskPause) {
                        startVideoTask()
                    }
                }

                // Shows changeConsumAmount on the badge and slide view, then after 1500 ms swaps
                // the views back, empties the bar and rewrites the total. videoStatus becomes 1,
                // so later play-state and login checks stop resuming the timer.
                override fun onSuccess(dataObj: JSONObject) {
                    dataObj.getString("changeScore")
                    val changeConsumAmount = dataObj.getDouble("changeConsumAmount")
                    val totalScore = dataObj.getInteger("totalScore")
                    time_score?.text = "+$changeConsumAmount"
                    slide_add_value?.text = changeConsumAmount.toString()
                    slide_get_red_view?.gone()
                    slide_add_red_view?.visible()
                    // With a total of 3.5 and a reward of 0.2, the total becomes 3.7, which
                    // MoneyUtil formats once the 1500 ms delay ends.
                    redTotalValue += changeConsumAmount.toDouble()
                    slide_add_red_view?.postDelayed({
                        slide_get_red_view?.visible()
                        slide_add_red_view?.gone()
                        progress_view2?.setProgress(0)
                        red_total_tv?.text = MoneyUtil.moneyPrice(redTotalValue.toString()) + "元"
                    }, 1500L)
                    setScoreTaskStateFor(false)
                    // The saved user score is updated only when totalScore is present and not
                    // negative.
                    if (totalScore != null && totalScore >= 0) {
                        UserInfoCache.saveUserScore(context, totalScore)
                    }
                    BaseApplication.videoStatus = 1
                }

                override fun onFinish() {}
            })
        }
    }

    /**
     * Runs from onResume and when the fragment becomes visible. When logged in, it reloads the
     * red-packet total, starts the task on the first check, and resumes a paused countdown unless
     * isTaskPause is set or the task is done. When logged out, it clears the record, fills the
     * bar, hides the score view and pauses the timer.
     */
    @Synchronized
    private fun checkLoginTask() {
        val isLogin: Boolean = UserInfoCache.isLogin(context)
        if (isLogin) {
            LogUtil.d("==onvideo Task0")
            loadRedPackAmount()
            if (!isTaskStateRecord) {
                isTaskStateRecord = true
                LogUtil.d("==on videoTask:")
                startVideoTask()
            }
            if (isTaskStateRecord) {
                if (countDownTimer?.isPaused == true && !isTaskPause) {
                    LogUtil.d("==on videoTask1")
                    if (BaseApplication.videoStatus != 1) {
                        LogUtil.d("==on videoTask2")
                        countDownTimer?.resume()
                    }
                }
            }
        } else {
            isTaskStateRecord = false
            progress_view2?.setProgress(1000)
            score_view?.gone()
            LogUtil.d("==on videoTask3:")
            countDownTimer?.pause()
        }
    }

    /**
     * 关注用户
     */
    fun followUser() {
        // Needs a current item and a non-empty token, otherwise it returns or opens login. The
        // branch follows the item's isAttention before the request, where "1" means an unfollow.
        // Afterwards it notifies the action listener and posts VideoUserStatusEvent, which this
        // fragment's onEvent also receives.
        val bean = currentBean() ?: return
        val token: CharSequence? = UserInfoCache.getToken(requireContext())
        if (token.isNullOrEmpty()) {
            BaseJumpUtil.startLogin(requireActivity())
            return
        }
        MeasurementRepository.followUser(requireActivity(), bean.userId.toString(), "", object : DualBooleanCallback {
            override fun onResult(success: Boolean, followed: Boolean) {
                val holder = mEntertainmentAdapter?.getHolder(bean.id)
                if (bean.isAttention == "1") { //取消关注
                    // The stored follow count never drops below 0: a count of 0 stays 0 after an
                    // unfollow.
                    var follow = UserInfoCache.getFollow(context) - 1
                    if (follow < 0) {
                        follow = 0
                    }
                    UserInfoCache.saveFollow(context, follow)
                    bean.isAttention = ""
                    holder?.followIcon?.visibility = View.INVISIBLE
                    TCToastUtils.showToast("已取消关注")
                } else {
                    val follow = UserInfoCache.getFollow(context) + 1
                    UserInfoCache.saveFollow(context, follow)
                    bean.isAttention = "1"
                    holder?.followIcon?.visibility = View.INVISIBLE
                    TCToastUtils.showToast("关注成功")
                }
                mEntertainmentAdapter?.getActionListener()?.onAttentionChanged(bean.userId.toString())

                EventBus.getDefault().post(VideoUserStatusEvent(
                        bean.userId.toString(), bean.id, bean.isAttention, null
                ))
            }

            override fun finish() {}
        })
    }

    fun hideBottomInput() {
        if (bottom_input_view!!.isShown) {
            bottom_input_view?.gone()
        }
    }

    /**
     * Reads from the adapter's list at the pager's current item. It returns null when there is no
     * adapter or the index is past the end.
     */
    fun currentBean(): MeasurementBean? {
        val position = viewpager.currentItem
        if (position < (mEntertainmentAdapter?.getVideos()?.size ?: 0)) {
            val bean = mEntertainmentAdapter?.getVideos()?.get(position)
            if (bean != null) {
                return bean
            }
        }
        return null
    }

    /**
     * 点赞
     */
    fun likeClick(tv: TextView) {
        // Needs a current item and a token, and shows a loading dialog that finish dismisses. The
        // branch follows isLike before the request: praiseNum 5 with isLike 1 becomes 4, 0 and
        // "点赞". Otherwise it becomes 6, 1 and "已点赞", and the new counts are posted as a
        // VideoUserStatusEvent.
        val bean = currentBean() ?: return
        val token: CharSequence? = UserInfoCache.getToken(requireContext())
        if (token.isNullOrEmpty()) {
            BaseJumpUtil.startLogin(requireActivity())
            return
        }
        showLoading()
        MeasurementRepository.toggleLike(requireActivity(), bean.id.toString(), bean.isLike == 1, object : DualBooleanCallback {
            override fun onResult(like: Boolean, unLike: Boolean) {
                val holder = mEntertainmentAdapter?.getHolder(bean.id)
                if (bean.isLike == 1) {
                    bean.praiseNum = bean.praiseNum - 1
                    bean.isLike = 0
                    tv.text = "点赞"
                    holder?.praiseTotal?.visibility = View.INVISIBLE
                    holder?.praiseIcon?.setImageResource(R.drawable.icon_praise_white)
                    TCToastUtils.showToast("已取消点赞")
                } else {
                    bean.praiseNum = bean.praiseNum + 1
                    bean.isLike = 1
                    tv.text = "已点赞"
                    holder?.praiseTotal?.visibility = View.VISIBLE
                    holder?.praiseIcon?.setImageResource(R.drawable.icon_praise_2)
                    TCToastUtils.showToast("点赞成功")
                }
                mEntertainmentAdapter?.getActionListener()?.onVideoChanged()
                EventBus.getDefault().post(VideoUserStatusEvent(
                        bean.userId.toString(), bean.id, null, bean.isLike, null, bean.praiseNum, null
                ))
                holder?.praiseTotal?.text = bean.praiseNum.toString()
            }

            override fun finish() {
                dismissLoading()
            }
        })
    }

    /**
     * A parameter equal to the one already publishing is ignored. Publishing starts once the
     * fragment is resumed, and the completion lambda clears curData so the same parameter can be
     * published again later.
     */
    @Synchronized
    fun setPublishParam(param: PublishParam) {
        if (curData == param) {
            return
        }
        curData = param
        lifecycleScope.launchWhenResumed {
            VideoPublisher(this@EntertainmentFragment,
                    cv_publishing,
                    iv_publishing,
                    tv_publish_status,
                    tv_publish_status2,
                    tv_publishing,
                    tv_publishing2,
                    param
            ) { curData = null }.publish()
        }
    }

    fun setEntertainmentListener(entertainmentPre: EntertainmentListener) {
        mEntertainmentListener = entertainmentPre
    }

    /**
     * 动态分享
     */
    fun shareCurrentVideo() {
        // Reports the current item with type "4", then hands its id, author, title and image to
        // ShareUtil; it does nothing when there is no current item.
        val bean = currentBean()
        if (bean != null) {
            DynamicReporter.report(requireActivity(), bean.id.toString(), "4", "0")
            ShareUtil.shareDynamic(bean.id.toString(), bean.userId.toString(), bean.title, bean.img, null, null)
        }
    }

    /**
     * Result code 10 hides the report hint if it is showing and reloads the feed from page 1
     * without a refresh callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 10) {
            if (hint_report_view != null) {
                if (hint_report_view!!.isShown) {
                    hint_report_view?.gone()
                }
            }
            refresh(null)
        }
    }

    /**
     * Releases the background-music player and cancels the countdown. Clearing visibleToUser makes
     * later startVideoTask and startScoreTask calls skip their requests.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
        visibleToUser = false
        isPlayCompleted = false
        countDownTimer?.cancel()
    }

    /**
     * Reports the watch seconds of the item still on screen, then releases the video view, drops
     * all preload tasks and the danmaku view, and unregisters from EventBus.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.d("enter", "==onDestroyView:")
        if (mCurVideoId != null) {
            val endTime = (System.currentTimeMillis() - mStartTime) / 1000
            DynamicReporter.report(mActivity, mCurVideoId.toString(), "3", endTime.toString())
            mCurVideoId = null
        }
        mVideoView?.release()
        mPreloadManager?.removeAllPreloadTask()
        mCurHolder?.tikTokView?.qDanmakuView?.release()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Forwards follow and like changes, including those posted by followUser and likeClick, to the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoUserStatusEvent) {
        mEntertainmentAdapter?.onUserStatusChanged(event)
        LogUtil.d("==enter onEvent:")
    }

    // 刷新关注点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: ApiResult<FocusBean>) {
        // Code 1 matches items by author id, copies the follow status and sets isUpdate only on
        // matches. Code 2 matches by item id and adds or removes one like. Code 4 resumes both
        // players, and code 5 pauses them. Either notify step runs only once isFollow has been
        // set.
        LogUtil.d("==enter messageEvent:" + messageEvent.code)
        when (messageEvent.code) {
            1 -> // 关注状态
            {
                if (messageEvent.data != null) {
                    val bean: FocusBean = messageEvent.data
                    for (i in videoList.indices) {
                        if (bean.userId == videoList[i].userId.toString()) {
                            isFollow = true
                            videoList[i].isAttention = bean.status.toString()
                            videoList[i].isUpdate = true
                        } else {
                            videoList[i].isUpdate = false
                        }
                    }
                    if (isFollow) {
                        mEntertainmentAdapter?.notifyDataSetChanged()
                        mEntertainmentAdapter?.notifyDataSetChanged()
                    }
                }
            }
            2 -> // 点赞状态
            {
                if (messageEvent.data != null) {
                    val bean: FocusBean = messageEvent.data
                    for (i in videoList.indices) {
                        // For code 2, the event's userId field is compared with the item's own id,
                        // not its author.
                        if (bean.userId == videoList[i].id.toString()) {
                            isFollow = true
                            if (bean.status == 1) { // 点赞
                                videoList[i].praiseNum = videoList[i].praiseNum + 1
                            } else {
                                videoList[i].praiseNum = videoList[i].praiseNum - 1
                            }
                            videoList[i].isLike = bean.status
                            videoList[i].isUpdate = true
                        } else {
                            videoList[i].isUpdate = false
                        }
                    }
                    if (isFollow) {
                        mEntertainmentAdapter?.notifyDataSetChanged()
                        mEntertainmentAdapter?.notifyDataSetChanged()
                    }
                }
            }
            4 -> {
                mVideoView?.resume()
                mediaPlayer?.start()
            }
            5 -> {
                // The video is paused only when its play state is not 4, and the music only while
                // it is playing.
                if (mVideoView != null && mVideoView!!.currentPlayState != 4) {
                    mVideoView?.pause()
                }
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer?.pause()
                }
            }
        }
    }

    /**
     * Posts VideoExit, marks the current page paused, pauses both players, the danmaku view and
     * the countdown, and clears visibleToUser.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(VideoExit())
        mCurHolder?.tikTokView?.pagePause = true
        mVideoView?.pause()
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer?.pause()
        }
        mCurHolder?.tikTokView?.qDanmakuView?.pause()
        visibleToUser = false
        countDownTimer?.pause()
    }

    /**
     * State 3 resumes a paused countdown when the task is unfinished and isTaskPause is false.
     * State 4 sets isPlayCompleted and pauses the countdown.
     */
    override fun onPlayStateChanged(playState: Int) {
        if (playState == 3) {
            isPlayCompleted = false
            if (countDownTimer != null) {
                if (countDownTimer!!.isPaused && BaseApplication.videoStatus != 1 && !isTaskPause) {
                    countDownTimer?.resume()
                }
            }
            // After state 3 the player is paused unless the fragment is user-visible and the
            // host's current page is 2. With no host fragment set, playback continues.
            if (videoFragment != null) {
                if (isUserVisible && videoFragment!!.getCurrentPage() == 2) {
                    return
                }
                mVideoView?.pause()
            } else if (homeVideoFragment != null) {
                if (isUserVisible && homeVideoFragment!!.getCurrentPosition() == 2) {
                    return
                }
                mVideoView?.pause()
            }
        } else if (playState == 4) {
            isPlayCompleted = true
            if (countDownTimer != null) {
                if (!countDownTimer!!.isPaused) {
                    countDownTimer?.pause()
                }
            }
        }
    }

    /**
     * VideoEnter is posted only after setVisible(true). Playback resumes only when the fragment is
     * both user-visible and marked visible, while the danmaku view always resumes; the login and
     * task check runs when user-visible.
     */
    override fun onResume() {
        super.onResume()
        if (isVisible) {
            EventBus.getDefault().post(VideoEnter())
        }
        LogUtil.d("==onResume enter:$isUserVisible $isVisible")
        mCurHolder?.tikTokView?.pagePause = false
        if (isUserVisible && isVisible) {
            mVideoView?.resume()
            mediaPlayer?.start()
        }
        mCurHolder?.tikTokView?.qDanmakuView?.resume()
        visibleToUser = true
        if (isUserVisible) {
            checkLoginTask()
        }
    }

    /**
     * When visible, it posts VideoEnter, loads data if a load is pending, resumes playback and
     * runs the login check. When hidden, it posts VideoExit and pauses both players and the
     * countdown. mVideoView is dereferenced without a check, so initView must already have run.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        if (isVisibleToUser) { // 可见
            EventBus.getDefault().post(VideoEnter())
            loadData()
            LogUtil.d("==setUserVisibleHint", "viewpager:$viewpager $mVideoView " + mVideoView!!.currentPlayState)
            if (viewpager != null) {
                // When the bottom bar is hidden and the play state is 4, the bar is shown first
                // and playback resumes 200 ms later. Otherwise playback resumes at once if the
                // video isn't playing.
                if (!bottom_input_view!!.isShown && mVideoView!!.currentPlayState == 4) {
                    bottom_input_view?.visible()
                    bottom_input_view?.postDelayed({
                        mVideoView?.resume()
                        mediaPlayer?.start()
                    }, 200L)
                } else if (!mVideoView!!.isPlaying) {
                    mVideoView?.resume()
                    mediaPlayer?.start()
                }
            }
            checkLoginTask()
        } else { // 不可见
            EventBus.getDefault().post(VideoExit())
            bottom_input_view?.visibility = View.VISIBLE
            mVideoView?.pause()
            LogUtil.d("==on videoTask:")
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer?.pause()
            }
            if (countDownTimer != null && !countDownTimer!!.isPaused) {
                countDownTimer?.pause()
            }
        }
    }

    /**
     * 登出刷新
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogOutEvent) {
        // A logout starts the pull-to-refresh programmatically, which reloads the feed from page 1
        // through onRefresh.
        smartRefresh?.autoRefresh()
    }

    /**
     * 删除视频刷新
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteVideoEvent) {
        // A deleted video triggers the same programmatic refresh, so the feed is rebuilt without
        // it.
        smartRefresh?.autoRefresh()
    }

    /**
     * 加载红包抵扣金额
     */
    fun loadRedPackAmount() {
        // Returns early when logged out. Otherwise it fetches the deduction amount and always
        // writes the formatted total followed by "元".
        lifecycleScope.launch {
            if (!UserInfoCache.isLogin(context)) {
                return@launch
            }
            val params = RequestParams()
            val result = HttpClient.getInstance(mActivity)
                    .request(ApiEndpoints.GET_RED_PACK_AMOUNT, params, JSONObject::class.java)
            result?.let {
                try {
                    val data = it.getJSONObject("data")
                    // If the response lacks data or the amount, the exception is printed and the
                    // previous total is kept.
                    redTotalValue = data.getDouble("redPacketDeductionAmount") ?: 0.0
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            red_total_tv?.text = MoneyUtil.moneyPrice(redTotalValue.toString()) + "元"
        }
    }

    /**
     * Counts pages through the pager's adapter, so it returns false before the first load or when
     * no adapter is set.
     */
    fun hasVideos(): Boolean {
        val count = viewpager?.adapter?.count ?: 0
        return count > 0
    }

    fun setHomeTabListener(onHomeSelectTabChangeListener: TabChangeListener?) {
        homeTabListener = onHomeSelectTabChangeListener
    }

    /**
     * Only onResume reads this flag, to decide whether to post VideoEnter and resume playback.
     */
    fun setVisible(isVisible: Boolean) {
        this.isVisible = isVisible
    }

    /**
     * The host receives author clicks, attention changes with the author id, a tap signal after a
     * like, and the author id of each newly selected item.
     */
    interface EntertainmentListener {
        fun onAvatarClick(userId: String)

        fun onTopicClick(topicId: String)

        fun onVideoTap()

        fun onReplyClick(replyUserId: String)
    }
}
