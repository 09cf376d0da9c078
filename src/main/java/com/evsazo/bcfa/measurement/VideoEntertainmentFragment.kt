/*
 * Shows a vertical feed of measurement items that a host fills through bindPlayerData and the
 * setters before the views are built. loadData puts the opening item in the list, builds the pager
 * and asks loadVideoByTab for page 1; the loader chosen by tabName appends to measurementList,
 * notifies the adapter and plays a page through callUpdateTimeline, which runs startPlay. Page
 * changes fetch more pages near the end of the list. A pull-to-refresh sets commentInputShown, and
 * the next loader that calls checkIsLoading rebuilds the pager and plays page 0 instead of its own
 * play step. The task countdown is started by refreshProductList, paused and resumed by page
 * changes, play-state callbacks and lifecycle, and requestTaskReward runs when it finishes.
 * EventBus events keep like and follow state in step with other screens.
 */
package com.evsazo.bcfa.measurement

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.analytics.DynamicReporter
import app.api.ApiEndpoints
import app.api.TabChangeListener
import app.callback.home.DualBooleanCallback
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import app.invite.BaseDialog
import app.invite.MessageDialog
import app.network.ShareUtil
import app.result.ApiResult
import app.task.PlayStateListener
import app.task.ProgressListener
import app.task.TaskQuery
import app.video.measure.MeasurementRepository
import app.video.measure.VideoListRepository
import app.video.measure.VideoPublisher
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.EntertainmentAdapter
import com.evsazo.bcfa.view.frag.main.MeasurementObserver
import com.evsazo.bcfa.view.frag.member.ToHotActivity
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.VideoEnter
import com.evsazo.lwblibrary.bean.event.VideoExit
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BarragesBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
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
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.evsazo.lwblibrary.widget.progressbar.CircleProgressBar2
import com.evsazo.lwblibrary.widget.scrollnum.MultiScrollNumber
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.welbelio.viewpager.VerticalViewPager
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlinx.android.synthetic.main.frag_video_entertainment.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import qmyx.dialog.VideoDetailMenu
import qmyx.http.HttpCallback
import qmyx.http.HttpRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.profile.VideoPlayerManager
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 首页娱乐小栏目子页面: a vertical pager of videos (like, comment, follow, danmaku, red-packet watch
 * timer, delete or pin own video). One shared IjkVideoView is moved into whichever page is playing,
 * and picture items play background music through a MediaPlayer. Besides showing the feed, the
 * fragment drives the reward countdown from video play and stop callbacks.
 */
@Suppress("unused", "UNUSED_VARIABLE", "UNUSED_PARAMETER")
class VideoEntertainmentFragment : CoreKotFragment(), CustomRelativeLayout.ResizeListener,
    TikTokView.VideoPlayStateListener, PlayStateListener {

    /**
     * Next page number to request. onRefreshRequested and resetToFirstPage set it back to 1, and
     * each loader raises it by one after handling a page, so an empty page still moves it on.
     */
    private var pageIndex = 1//当前页数
    private var selectedIndex = -1
    /**
     * Picks the loader in loadVideoByTab and, when it is "商品视频", turns on the swipe-up jump to the
     * product in onGoodsVideoSwipe. setFrom and bindPlayerData set it, and getVideoUrl returns it.
     */
    private var tabName = ""//当前选择的tab


    /**
     * Finger y stored at the first ACTION_MOVE of a gesture in onGoodsVideoSwipe; -1 means no
     * start is stored yet, and ACTION_UP puts it back to -1 for the next gesture.
     */
    private var scrollRatio = -1f
    /**
     * Fallback request id for loadVideoByTab when selectedMeasurement is null or has id -1;
     * orEmpty() turns a null into an empty id.
     */
    private var dynamicId: String? = "";
    /**
     * Product filter. When non-empty, the default branch of loadVideoByTab goes to
     * loadMeasurements and onPageSelected prefetches at two pages from the end. loadMeasurements
     * overwrites it with the last loaded item's productId, or "-1" when that is null, and "-1"
     * stops that prefetch.
     */
    private var productId = ""

    /**
     * Set by onPreparing and cleared by onNearEnd. While it is true, the playing case of
     * onPlayStateChanged does not resume the countdown. setLoadingFlag and getLoadingFlag read and
     * write the same field.
     */
    private var isHintShown = false
    /**
     * Item that startPlay lays out when it is called with a positive time. initView seeds it from
     * currentMeasurement; refreshFirstVideo, handleCommentLoad and the auto-play paths set it to
     * the first list item.
     */
    private var selectedMeasurement: MeasurementBean? = null
    /**
     * The same list instance is handed to EntertainmentAdapter in initPager, so loaders change it
     * in place and then call notifyDataSetChanged; pager positions are indexes into it.
     */
    internal val measurementList = mutableListOf<MeasurementBean>()
    /**
     * Refresh-pending flag. onRefreshRequested sets it, refreshFirstVideo acts on it when a loader
     * calls checkIsLoading, and finishRefreshing clears it. While it is set, loadVideos sends a
     * null request id. setLastPage and isLastPage also reach it.
     */
    private var commentInputShown = false

    /**
     * Shared preload cache from PreloadManager.getInstance. startPlay asks it for the play URL,
     * and the page listener pauses preloading during scrolls and resumes it when the pager
     * settles.
     */
    private var preloadManager: PreloadManager? = null

    /**
     * Player controller from bindPlayerData. startPlay attaches the chosen page's TikTokView to it
     * with !!, so bindPlayerData has to run before any page is played.
     */
    private var controller: TikTokController? = null

    /**
     * Created in initView and reused when startPlay keeps the running item. The other startPlay
     * branch releases it, sets it to null and creates a new one only for "img" items, so it can be
     * null afterwards.
     */
    private var mediaPlayer: android.media.MediaPlayer? = null
    /**
     * Set when a loader gets a short or empty page; while it is true, the four-from-the-end
     * prefetch in onPageSelected no longer fires.
     */
    private var noMoreData: Boolean = false

    /**
     * Length of the watch countdown in seconds; refreshProductList multiplies it by 1000, which
     * gives a 25000 ms timer.
     */
    private val createTime = 25L
    /**
     * Read and written only through getViewStartTime and setViewStartTime; it starts at 2000.
     */
    private var lastViewTime: Long = 2000L
    private var lastViewTimeStamp: Long = 0L
    /**
     * Danmaku-on flag, starting true. toggleDanmaku hides the danmaku when it is true and shows it
     * when it is false, flipping it each time. setInitialized and isInitialized read and write the
     * same field.
     */
    private var firstLoad = true
    //上滑触发距离
    private var dragThreshold = 0

    /**
     * Host listener set through setActionListener. The adapter's actions and startPlay forward to
     * it with null-safe calls, so without a listener those calls are dropped.
     */
    private var callback: ActionListener? = null

    /**
     * Red-packet amount shown in red_total_tv. fetchRedPacketAmount loads it from the server and
     * requestTaskReward adds each reward to it; within this class only the companion's
     * setRedPacketAmount and getWatchDuration touch it.
     */
    private var dragRatio2 = 0.0

    /**
     * True while the fragment is resumed or visible: onResume and setUserVisibleHint(true) set it,
     * and onPause, onDestroy and setUserVisibleHint(false) clear it. requestTaskReward returns at
     * once while it is false, so a countdown that ends while the fragment is not shown requests no
     * reward.
     */
    private var followingShown = false

    /**
     * Last PublishParam passed to updatePublishParam; a param equal to it is ignored, so a
     * repeated call does not start a second publish.
     */
    private var publishParam: PublishParam? = null

    /**
     * Filled from the userId argument of setUserId and bindPlayerData. The favourites, liked,
     * published and all-published loaders send it as the user filter.
     */
    private var authorName: String = ""
    private var coverUrl: String = ""
    /**
     * Set by setCategoryId and from bindPlayerData's categoryId, and returned by getUserId2.
     * loadMore asks for the "关注" list when it is empty, and startPlay stores it with each seen id.
     */
    private var authorId: String = ""
    /**
     * Topic sent as "id" by loadMoreMix; set by setTopicId and bindPlayerData.
     */
    private var topicId: String = ""

    /**
     * Item the fragment was opened on, from bindPlayerData or setCurrentMeasurement. Null or id -1
     * means none, which lets loaders focus and play the first loaded item. A status other than 1
     * blocks pull-to-refresh and the "我的发布" and "我的全部发布" loaders.
     */
    private var currentMeasurement: MeasurementBean? = null

    private var dragRatio = 0.0

    private var isOpenKeyboard = false

    /**
     * Animation that revealTimeScore plays on time_score2. updateTaskScoreView loads it once when
     * it is null, and setOutAnimation replaces it.
     */
    private var hideAnimation: Animation? = null
    /**
     * 计时器
     */
    private var countDownTimer: CustomCountDownTimer? = null


    // 初始位置
    private var currentPosition = 0
    /**
     * Last raw y seen by handleSlideTouch; getScrollPosition and setScrollPosition read and write
     * the same field.
     */
    private var lastPosition = 0
    /**
     * Animation for bg_score_ing2. updateTaskScoreView loads it once and attaches the listener
     * that chains the score reveal. An animation set through setInAnimation before that first load
     * is used as it is, without that listener.
     */
    private var inAnimation: Animation? = null
    // 当前选中的位置
    internal var currentPosition2 = 0
    private var lastLoadTime: Long = 0

    /**
     * Time the watch countdown was last started, 0 until then. onPageSelected reads it through
     * getPlayStartTime: non-zero means a countdown exists and is paused on the page change, and
     * zero means the task is queried.
     */
    private var lastSwipeTime: Long = 0

    /**
     * Whether the video task has been queried. refreshLoginState queries once while it is false
     * and sets it; logging out clears it, and onPageSelected also sets it when it queries.
     */
    private var autoPlay = false

    // 是否位于视频底页
    private var atLastPage = false

    private var lastViewTime2:Long=0
    /**
     * Id string of the item whose watch time is being measured. startPlay and onDestroyView report
     * the seconds since lastPlayTime for it, and onDestroyView then clears it.
     */
    private var currentUrl: String? = null

    /**
     * The single player handed in by bindPlayerData. startPlay takes it out of its current parent
     * and adds it at index 0 of the chosen page's playerContainer.
     */
    internal var videoView: IjkVideoView? = null

    /**
     * Holder of the page that is playing. startPlay stops its timer before replacing it, and the
     * danmaku, send and pause calls all go through it.
     */
    internal var adapterListener: EntertainmentAdapter.VideoViewHolder? = null

    /**
     * Replaced by a new adapter on every initPager call.
     */
    internal var adapter: EntertainmentAdapter? = null

    /**
     * Id of the item startPlay last started on the video path, initially -1. onPageSelected
     * returns early when the selected page number equals it, and the page listener passes it to
     * the preload manager as the position.
     */
    private var currentPosition3 = -1
    /**
     * From bindPlayerData's curTime. restartPlayback passes it to startPlay, where a value above 0
     * keeps the running player on the focused item instead of starting a new URL.
     */
    private var categoryId: Long = 0
    private var extraParam: String? = ""
    private var typeName: String = ""
    private var sourceName: String = ""
    private var categoryName: String = ""
    private var videoTitle: String = ""
    private var videoCover: String = ""
    private var nickName: String = ""
    private var shareText: String = ""
    private var lastPlayIndex = -1
    private var currentJob: TabChangeListener? = null
    private var lastOffset = -1.0f
    /**
     * Search text that loadVideoPage sends as "name"; set by setKeyStr and bindPlayerData.
     */
    var searchKeyword: String = ""
    /**
     * Given to the adapter as its source tag and sent by several loaders as a filter;
     * getCategoryId returns this value.
     */
    var uniqueId: String = ""
    /**
     * Start time in ms of the item held in currentUrl, used for its watch-time report.
     */
    private var lastPlayTime : Long = 0
    private var isDragging = false
    private var isCommentShown = false
    private var lastClickTime = 0L
    /**
     * Set true in the paused case of onPlayStateChanged and false in the playing case;
     * setFirstLoad and isFirstLoad expose it, and onDestroy clears it.
     */
    private var firstLoad2 = false
    /**
     * Set false at the end of onPageSelected; loadMeasurements and loadVideoPage skip their play
     * step while it is true.
     */
    private var isLoading = false
    private var enterTime: Long = 0

    private var isSelect = false
    /**
     * Non-empty means the first loaded item is focused and played when no opening item was given,
     * in the loaders that check getProductKey() != "". handleCommentLoad plays the focused item
     * only when it is empty. Set by setGoodsId, setProductKey and bindPlayerData's goodsId.
     */
    private var productKey: String? = ""
    private var lastPosition1 = 0

    /**
     * Touch handler for slide_hint_view. DOWN stores the raw x and y; each MOVE stores them again,
     * hides the hint and saves key_video_hint_show as true so the hint counts as seen. Returning
     * true consumes every event, so views under the hint get none while it takes touches.
     */
    private fun handleSlideTouch(view: View, event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                currentPosition = event.rawX.toInt()
                lastPosition = event.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx: Float = event.rawX - currentPosition
                val dy: Int = event.rawY.toInt() - lastPosition
                val left: Int = rootView.left
                val top: Int = rootView.top + dy

                currentPosition = event.rawX.toInt()
                lastPosition = event.rawY.toInt()

                LogUtil.d("==top:$top")



                (findViewCached(R.id.slide_hint_view) as LinearLayout?)?.let {
                    it.gone()
                }
                SharedPreUtil.set("key_video_hint_show", true)
            }
        }
        return true
    }


    /**
     * Debounced through BtnClickUtil. A user whose token is empty is sent to login and the
     * keyboard call is skipped, so comment input needs a login.
     */
    private fun openCommentKeyboard(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            val enterInfo = UserInfoCache.getToken(mActivity)
            if (enterInfo == "") {
                BaseJumpUtil.startLogin(mActivity)
                return
            }
            KeyboardUtil(mActivity).keyboard();
        }
    }

    /**
     * Opens the menu for the item at currentPosition2. An index past the list end throws inside
     * the try and is only printed, so the tap then does nothing.
     */
    private fun shareVideo(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            try {

                VideoDetailMenu.showMenu(mActivity, measurementList[currentPosition2])

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same steps as openCommentKeyboard; initData wires it to comment_input_btn, while
     * openCommentKeyboard serves bottom_input_btm.
     */
    private fun onCommentInputClick(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            val enterInfo = UserInfoCache.getToken(mActivity)
            if (enterInfo == "") {
                BaseJumpUtil.startLogin(mActivity)

                return
            }
            KeyboardUtil(mActivity).keyboard();
        }
    }

    //弹幕显示切换
    private fun toggleDanmaku(view: View?) {

        // firstLoad true means danmaku is currently shown, so this branch hides it and shows the
        // off icon.
        if (firstLoad) {
            firstLoad = false
            adapterListener?.tikTokView?.qDanmakuView?.hide()
            (findViewCached(R.id.danmaku_btn) as CustomImageView?)?.setImageResource(R.drawable.icon_tan_off)

        } else {
            firstLoad = true
            adapterListener?.tikTokView?.qDanmakuView?.show()
            (findViewCached(R.id.danmaku_btn) as CustomImageView?)?.setImageResource(R.drawable.icon_tan_on)
        }
    }

    /**
     * Debounced. With an empty list nothing is sent; otherwise the trimmed text goes to
     * sendBarrage, which rejects empty text with a toast.
     */
    private fun submitComment(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            if (measurementList.isNotEmpty() && measurementList.size > 0) {
                val content: String =
                    (findViewCached(R.id.edittext_comment) as EditText).text.toString().trim()
                sendBarrage(content)

            }
        }
    }

    /**
     * Wired to comment_input_iew1 in initData.
     */
    private fun closeKeyboard(view: View?) {
        KeyboardUtil(mActivity).keyboard();
    }

    /**
     * 关注关闭view
     */
    private fun hideFollowingView(view: View?) {
        // The listener hides following_view once more when the close animation ends; the view is
        // also hidden at once below, before the animation is set on it.
        val animation = AnimationUtils.loadAnimation(mActivity, R.anim.follow_close_animation)
        // 动画的监听事件
        animation?.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {

                (findViewCached(R.id.following_view) as RelativeLayout?)?.clearAnimation()
                (findViewCached(R.id.following_view) as RelativeLayout?)?.let {
                    it.gone()
                }

            }
            override fun onAnimationStart(animation: Animation?) {

            }
        })
        (findViewCached(R.id.following_view) as RelativeLayout?)?.let {
            it.gone()
        }

        (findViewCached(R.id.following_view) as RelativeLayout?)?.setAnimation(animation)

    }

    /**
     * 打开测评列表
     */
    private fun openMeasureList(view: View?) {

        // Opens the measure list with request code 1; onActivityResult reloads the feed when the
        // result code is 10. following_view is hidden right after.
        ARouter.getInstance().build("/qmyx/issue/measureList/Activity").navigation(mActivity, 1)
        (findViewCached(R.id.following_view) as RelativeLayout?)?.let {
            it.gone()
        }

    }

    //下拉刷新
    private fun onRefreshRequested(it: RefreshLayout) {

        // While the opening item exists and its status is not 1, a pull only stops the spinner and
        // leaves the list as it is.
        if (currentMeasurement != null && currentMeasurement?.status != 1) {
            (findViewCached(R.id.smartRefresh) as SmartRefreshLayout?)?.finishRefresh()
            return
        }
        //标记刷新
        pageIndex = 1
        // The list is emptied and the flag set before initPager, so the new adapter starts empty;
        // once the tab's loader appends page 1, checkIsLoading sees the flag and plays page 0.
        measurementList.clear()
        commentInputShown = true
        initPager()
        loadVideoByTab(0)
    }

    /**
     * 上热门
     */
    private fun onHotClick(view: View?) {
        // Debounced. An out-of-range currentPosition2 throws inside the try and leaves
        // measurementBean null, so nothing opens; otherwise the item goes to the hot page as a
        // Parcelable.
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            var measurementBean: MeasurementBean? = null
            try {

                measurementBean = measurementList[currentPosition2]
            } catch (e: java.lang.Exception) {
            }

            measurementBean?.let {
                ARouter.getInstance().build("/qmyx/video/hot")
                    .withParcelable(ToHotActivity.getMeasurementBeanKey(), it).navigation()

            }
        }
    }
    /**
     * Wired to score_view2. An empty token sends the user to login; otherwise the web activity
     * opens the red-pack shopping page under the H5 base URL.
     */
    private fun onRedPackClick(view: View?) {
        if (UserInfoCache.getToken(context) == "") {
            BaseJumpUtil.login(mActivity)
            return
        }

        ARouter.getInstance().build("/qmyx/webview/activity")
            .withString("url",UrlConfig.getH5PagesUrl()+"integralCenter/redpackShopping.html")
            .navigation()
    }
    /**
     * 下拉 停止刷新
     */
    private fun finishRefreshing() {

        // Reached through callUpdateLoading when a load completes; it ends any pending refresh so
        // later loads play their own pages again.
        commentInputShown = false
        (findViewCached(R.id.smartRefresh) as SmartRefreshLayout?)?.finishRefresh()
    }

    /**
     * 刷新第一个视频
     */
    private fun refreshFirstVideo(): Boolean {
        // Acts only while a refresh is pending: focuses item 0 when the list has one, rebuilds the
        // pager and plays page 0 with time -1 so its own URL starts. It returns true in that case,
        // and checkIsLoading callers then skip their own play step.
        if (commentInputShown) {
            if (measurementList.size > 0) selectedMeasurement = measurementList[0]
            initPager()
            startPlay(0, -1);
            return true
        }
        return false
    }

    /**
     * 商品上滑跳转
     */
    private fun onGoodsVideoSwipe(event: MotionEvent) {

       // Only on the "商品视频" tab. The first MOVE of a gesture stores its y and whether the pager
       // sits on its last page, and UP compares that y with where the finger lifts.
       if ("商品视频" == tabName) {

            when (event.action) {
                MotionEvent.ACTION_MOVE -> {

                    if (scrollRatio == -1f) {
                        scrollRatio = event.y
                        val currentPosition = (findViewCached(R.id.viewpager) as VerticalViewPager).currentItem
                        atLastPage = currentPosition == ((findViewCached(R.id.viewpager) as VerticalViewPager).adapter?.count ?: 0) - 1
                    }
                }
                MotionEvent.ACTION_UP -> {

                    val currentRatio = event.y
                    // dp_20 is converted to pixels once and kept for later gestures.
                    if (dragThreshold == 0) {
                        dragThreshold =
                            resources.getDimensionPixelSize(R.dimen.dp_20)
                    }
                    //上滑超过阈值且位于底页时跳转
                    if (scrollRatio - currentRatio > dragThreshold && atLastPage) {
                        // Example with a 40 px threshold: MOVE first at y 900, UP at y 850, so 900
                        // - 850 = 50 > 40, and on the last page the last item's product opens.
                        openLastProductDetail()
                    }
                    // Cleared so the next gesture stores a new start.
                    scrollRatio = -1f
                }
            }

        }
    }

    /**
     * 视频删除
     */
    private fun onDeleteClick(view: View?) {
        // Debounced. The dialog's confirm deletes the item captured here, so a page change while
        // the dialog is open does not change which item is deleted.
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            var measurementBean: MeasurementBean? = null
            try {

                measurementBean = measurementList[currentPosition2]
            } catch (e: java.lang.Exception) {
            }


            if (measurementBean == null) {
                return
            }
            val messageDialog = MessageDialog(mActivity, object : BaseDialog.ConfirmCallback {
                override fun confrim() {
                    VideoDetailMenu.deleteVideo(measurementBean)
                }

                override fun clearn() {}
            }, "确认删除该视频？")
            messageDialog.show()
        }
    }

    /**
     * 视频置顶
     */
    private fun onTopClick(view: View?) {
        // The toggleTop callback reads topVideo and sets the menu label and toast from it, so the
        // label follows the item's state after the call.
        var measurementBean: MeasurementBean? = null
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            try {

                measurementBean = measurementList[currentPosition2]
            } catch (e: Exception) {
            }
            if (measurementBean == null) {
                return
            }
            VideoDetailMenu.toggleTop(measurementBean) {
                if (measurementBean.topVideo == 1) {
                    (findViewCached(R.id.bottom_menu_zd) as TextView).setText("取消置顶")
                    TCToastUtils.showToast("已置顶")
                } else {
                    (findViewCached(R.id.bottom_menu_zd) as TextView).text = "置顶"
                    TCToastUtils.showToast("已取消置顶")
                }
            }
        }
    }

    /**
     * Runs 200 ms after the keyboard hides, through inputMethodHide: clears the text, restores the
     * hint, requests focus on the input bar and then hides it.
     */
    private fun resetCommentInput() {
        (findViewCached(R.id.edittext_comment) as EditText?)?.setText("")

        (findViewCached(R.id.edittext_comment) as EditText?)?.setHint("来说点什么吧...")

        (findViewCached(R.id.comment_input_view) as LinearLayout?)?.requestFocus()

        (findViewCached(R.id.comment_input_view) as LinearLayout?)?.visibility = View.GONE
    }

    /**
     * Requests page 1 of the current tab without clearing the list or setting the refresh flag, so
     * the loaded items are appended after whatever the list already holds.
     */
    private fun resetToFirstPage() { //标记刷新
        pageIndex = 1
        loadVideoByTab(0)
    }
    private fun hideScoreViews() {
        score_view2.gone()
        slide_view.gone()
        score_back_view.gone()
    }


    /**
     * Plays page 0 with categoryId as the time; a value above 0 keeps the running player on the
     * focused item, while 0 or less starts the page's own URL.
     */
    private fun restartPlayback() {
        startPlay(0, categoryId)
    }

    /**
     * Builds a new adapter on measurementList and registers this fragment as its fragment,
     * play-state listener and app-play listener, then installs the page listener.
     * offscreenPageLimit 4 keeps neighbouring pages attached, and startPlay finds a page's holder
     * only among the pager's attached children.
     */
    private fun initPager() {
        viewpager!!.offscreenPageLimit = 4
        adapter = EntertainmentAdapter(mActivity, measurementList)
        adapter?.setVideoFragment(this)
        adapter?.setSourceTag(uniqueId)
        adapter?.setVideoPlayStateListener(this)
        adapter?.setAppPlayListener(this)
        // Tapping comment_view hides it.
        comment_view?.setOnClickListener {
            comment_view.visibility = View.GONE
        }
        adapter?.setActionListener(object : EntertainmentAdapter.VideoActionListener{
            override fun play() {
                // A play action from a page pauses the shared player when it is playing and
                // resumes it otherwise.
                videoView?.run {
                    if (isPlaying) {
                        pause()
                    }else{
                        resume()
                    }
                }
            }

            // onAuthorClick, onAttentionChanged and onVideoChanged are forwarded to the host's
            // onError, onComment and onRefresh; a null string throws at s!!.
            override fun onAuthorClick(s: String?) {
                callback?.onError(s!!)
            }

            override fun onAttentionChanged(s: String?) {
                callback?.onComment(s!!)
            }

            override fun onVideoChanged() {
                callback?.onRefresh()
            }

            override fun onRetry() {
            }

            // Opens a chat with the author of the item at currentPosition2 about its product. An
            // empty token goes to login, and the user's own item only gets a toast.
            override fun onAskProduct() {
                if (UserInfoCache.getToken(mActivity) == "") {
                    BaseJumpUtil.startLogin(mActivity)
                    return
                }
                var _currentPager_ = measurementList[currentPosition2]
                if ("${_currentPager_.userId}" == "${UserInfoCache.getUserId(mActivity)}") {
                    TCToastUtils.showToast(mActivity, "不能跟自己聊天！")
                } else {
                    ARouter.getInstance().build("/qmyx/chatDetail/Activity")
                            .withString("receiverId", "${_currentPager_.userId}")
                            .withString("receiverName", _currentPager_.userName)
                            .withString("shoppingId", "${_currentPager_.productId}")
                            .withString("shoppingType", "${_currentPager_.activityType}")
                            .withString("shoppingName", "${_currentPager_.productName}")
                            .withString("shoppingThumb", "${_currentPager_.productImg}")
                            .withString("shoppingPrice", "${_currentPager_.prodcutPrice}")
                            .navigation()
                }
            }
        })
        viewpager!!.adapter = adapter
        viewpager!!.overScrollMode = View.OVER_SCROLL_NEVER
        // startItem is the page when a drag begins and scrollingBackward is the direction passed
        // to the preloader. Preloading pauses in any state other than idle and resumes when the
        // pager settles.
        viewpager!!.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            private var startItem = 0
            private var scrollingBackward = false
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    startItem = viewpager!!.currentItem
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    preloadManager?.resumePreload(currentPosition3, scrollingBackward)
                } else {
                    preloadManager?.pausePreload(currentPosition3, scrollingBackward)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                // Example: a drag starts on page 3; moving back reports position 2, so
                // scrollingBackward becomes true, while reports of page 3 itself are ignored.
                if (position == startItem) return
                scrollingBackward = position < startItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Pull-to-refresh is enabled only while page 0 is selected.
                if (smartRefresh != null) {
                    smartRefresh.setEnabled(position == 0)
                }
                if (position == currentPosition3) return
                // Example with 10 items: product mode loads when page 8 is selected (10 - 8 = 2)
                // unless productId is "-1"; other modes load on page 6 (10 - 6 = 4) while
                // noMoreData is false. Every branch then plays the selected page with time -1.
                if (!getProductId2().isNullOrEmpty()) {
                    if (getProductId2() != "-1" && (measurementList.size - position) == 2) {
                        loadVideoByTab(position)
                    }
                    callUpdateTimeline(this@VideoEntertainmentFragment, position, -1)
                } else if (!noMoreData && (measurementList.size - position) == 4) {
                    loadVideoByTab(position)
                    callUpdateTimeline(this@VideoEntertainmentFragment, position, -1)
                } else {
                    // Selecting the last page (size - position == 1) only shows the end-of-list
                    // toast.
                    if((measurementList.size - position) == 1){
                        TCToastUtils.showToast(mActivity,"已加载到最后")
                    }
                    callUpdateTimeline(this@VideoEntertainmentFragment, position, -1)
                }
                isLoading = false
                // Once a countdown has been started (lastSwipeTime > 0), each page change pauses
                // it and the play callbacks resume it; before that, a page change marks autoPlay
                // and queries the task, which starts the countdown.
                if (getPlayStartTime(this@VideoEntertainmentFragment) > 0) {
                    if (countDownTimer != null) {
                        if (!countDownTimer!!.isPaused) countDownTimer?.pause()
                    }
                } else {
                    autoPlay = true
                    refreshProductList()
                }
                // The slide hint is hidden on any page change once it is shown.
                if (slide_hint_view!!.isShown) {
                    slide_hint_view?.gone()
                }
                // Page 4 runs showFollowingGuide; any other page hides following_view if it is
                // shown.
                if (position == 4 ){
                    callRefreshAmount(this@VideoEntertainmentFragment)
                }else{
                    if(following_view!!.isShown){
                        following_view?.gone()
                    }
                }
                if ((position == 2 || position == 9 || position == 19) &&
                        (mActivity is BaseActivity)) {
                    val day = "yyyyMMdd"
                    val dateFormat = SimpleDateFormat(day)
                    val date = Date()
                    val currentDate = dateFormat.format(date)
                    var videoRedPackDay = ""
                    var playTimes = 0
                    val videoRedPack = SharedPreUtil.get("key_video_redpack_day", "")
                    try {
                        val videoResult = videoRedPack.split(",")
                        videoRedPackDay = videoResult[0]
                        playTimes = Integer.parseInt(videoResult[1])
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    currentDate == videoRedPackDay
                }
            }
        })
        // Returning false lets the pager still handle the touch after onGoodsVideoSwipe has looked
        // at it.
        viewpager.setOnTouchListener { _, event ->
            onGoodsVideoSwipe(event)
            false
        }
    }
    /**
     * 请求红包任务奖励并刷新红包视图
     * */
    private fun requestTaskReward() {
        // Returns early when detached, finished, not shown (followingShown false) or logged out.
        if (context == null || SysUtil.isFinished(activity)) return
        if (!followingShown) return
        val isLogin: Boolean = UserInfoCache.isLogin(BaseApplication.getInstance())
        if (!isLogin) return

        // taskType "3" is the same task that refreshProductList queries.
        val httpRequestParams = JSONObject()
        httpRequestParams.put("taskType", "3")
        HttpApiClient.getInstance(context as Activity)
            .postObject(ApiEndpoints.doTaskApi, httpRequestParams, object : Callback {
                override fun onSuccess(dataObj: JSONObject) {
                    // totalScore is the user's new score and changeConsumAmount the reward; the
                    // reward is shown as "+score" in time_score2 and as plain text in
                    // slide_add_value.
                    dataObj.remove("changeScore")
                    val totalScore = dataObj.getBigDecimal("totalScore")
                    val score = dataObj.getBigDecimal("changeConsumAmount")
                    view?.findViewById<MediumBoldTextView>(R.id.time_score2)
                        ?.text = "+$score"
                    view?.findViewById<TextView>(R.id.slide_add_value)?.text =
                        score.toString()

                    view?.findViewById<CustomImageView>(R.id.slide_get_red_view)?.gone()

                    view?.findViewById<RelativeLayout>(R.id.slide_add_red_view)?.visible()

                    // Adds the reward to the stored amount, e.g. 1.50 + 0.30 = 1.80, which the
                    // delayed step below shows in red_total_tv.
                    setRedPacketAmount(this@VideoEntertainmentFragment, getWatchDuration(this@VideoEntertainmentFragment) + score.toDouble())

                    // After 1500 ms the added-reward view is swapped back for the red-packet icon,
                    // the ring goes back to 0 and the new total is shown.
                    view?.findViewById<RelativeLayout>(R.id.slide_add_red_view)
                        ?.postDelayed({
                            view?.findViewById<CustomImageView>(R.id.slide_get_red_view)
                                ?.visible()
                            view?.findViewById<RelativeLayout>(R.id.slide_add_red_view)
                                ?.gone()
                            view?.findViewById<CircleProgressBar2>(R.id.progress_view3)?.progress =
                                0
                            view?.findViewById<TextView>(R.id.red_total_tv)?.text =
                                "${MoneyUtil.moneyPrice(getWatchDuration(this@VideoEntertainmentFragment).toString())}元"
                        }, 1500)

                    updateTaskScoreView(false)

                    // A missing or negative total leaves the cached user score as it is.
                    if (totalScore != null && totalScore.toInt() >= 0) {
                        UserInfoCache.saveUserScore(context, totalScore.toInt())
                    }
                    // With videoStatus 1, refreshLoginState and the playing case of
                    // onPlayStateChanged no longer resume the countdown.
                    BaseApplication.videoStatus = 1
                }

                override fun onFail(error: String) {
                    // The "请勿重复操作" error gets no toast. If the playing page's TikTokView is not
                    // completed, the task is queried again, which starts a new countdown when its
                    // status is still 0.
                    if ("请勿重复操作" != error) {
                        TCToastUtils.showToast(context, error)
                    }
                    if (adapterListener != null) {
                        val tikTokView: TikTokView = adapterListener!!.tikTokView
                        if (!tikTokView.completed) {
                            refreshProductList()
                        }
                    }
                }

                override fun onFinish() {

                }
            })

    }

    /**
     * Shows the comment bar 200 ms after the keyboard opens, through inputMethodPop.
     */
    private fun showCommentInput(fragment: VideoEntertainmentFragment) {
        fragment.view?.findViewById<LinearLayout>(R.id.comment_input_view)?.requestFocus()
        fragment.view?.findViewById<LinearLayout>(R.id.comment_input_view)?.visibility =
            View.VISIBLE
    }

    /**
     * With a valid opening item, playback is posted to the pager so it runs after the current
     * message, once the pages built by initPager can be laid out.
     */
    private fun scheduleRewardView() {
        if (currentMeasurement != null && currentMeasurement?.id != -1) {
            val fragment = this@VideoEntertainmentFragment
            requireView().findViewById<VerticalViewPager>(R.id.viewpager).post {
                fragment.restartPlayback()
            }
        }
    }

    /**
     * Chooses the request id and the loader for tabName. position is the page that caused the load
     * (0 for the first load and for a refresh) and is handed through to startPlay when data
     * arrives.
     */
    private fun loadVideoByTab(position: Int) {

        LogUtil.getInstance().d("loadVideo0","==from:"+ currentMeasurement + " dynamicId:${dynamicId}")

        var id: String = ""
        // The focused item's id wins; with no focus, or id -1, dynamicId is used. Example: a
        // focused id 37 gives "37" whatever dynamicId holds.
        if (selectedMeasurement != null && -1 != selectedMeasurement!!.id) {
            id = selectedMeasurement!!.id.toString()
        } else {
            id = dynamicId.orEmpty()
        }
        LogUtil.getInstance().d("loadVideo","==from:$tabName, id:$id, firstVideoId:${currentMeasurement?.id} dynamicId:$dynamicId")
        when (tabName) {
            "关注" -> loadMore(position, id)
            "类别" -> loadMore(position, id)
            "点赞" -> loadRelatedVideos(position, id)
            "搜索视频" -> loadVideoPage(position,id)
            "热门话题" -> loadMoreMix(position,id)
            "商品视频" -> hotLoadMore(position, id)
            "我的点赞" -> loadRelatedVideos(position, id)
            "我的测评" -> loadMoreData(position, id)
            "我的发布" -> {
                // The two publish tabs load only when the opening item is absent or has status 1.
                if (currentMeasurement == null || currentMeasurement?.status == 1) {
                    loadPublishedVideos(position, id)
                }
            }
            "我的全部发布"-> {
                if (currentMeasurement == null || currentMeasurement?.status == 1) {
                    loadVideoByTag(position, id)
                }
            }
            "我的收藏" -> loadMyFavorites(position, id)
            else -> {
                // Default branch order: product mode first, then the focused item's id, then
                // dynamicId, then the empty id; the last three all go through handleCommentLoad.
                if (productId.isNotEmpty()) {
                    LogUtil.d("==myDefault 0")
                    loadMeasurements(position)
                } else if (selectedMeasurement != null) {
                    LogUtil.d("==myDefault 1")
                    handleCommentLoad(position, id)
                } else if (dynamicId.orEmpty().isNotEmpty()) {
                    LogUtil.d("==myDefault 2")
                    handleCommentLoad(position, dynamicId.orEmpty())
                } else {
                    LogUtil.d("==myDefault 3")
                    handleCommentLoad(position, id)
                }
            }
        }
    }

    /**
     * Pages the measurements of the authorName user; the id argument is not sent. Entries that are
     * not MeasurementBean are skipped when appending.
     */
    private fun loadMyFavorites(position: Int, id: String?) {
        val measurementRepository = MeasurementRepository
        measurementRepository.loadUserMeasurements(mActivity, authorName, pageIndex, object :
            MeasurementRepository.ListLoadCallback() {
            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }

            override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                // With only the opening item in the list, its copy in the new page is removed by
                // index so it does not show twice.
                if (measurementList.size == 1) {//避免重复
                    measurementListBean.data?.iterator()?.let {
                        var index = 0
                        for (measurementBean in it) {
                            if (measurementBean is MeasurementBean && measurementBean.id == measurementList[0].id) {
                                measurementListBean.data?.removeAt(index)
                                break
                            } else {
                                index++
                            }
                        }
                    }
                }
                measurementListBean.data?.forEach({ measurementBean ->
                    if (measurementBean is MeasurementBean) {
                        measurementList.add(measurementBean)
                    }
                })
                pageIndex++
                adapter?.notifyDataSetChanged()
                // An empty page ends paging.
                if (measurementListBean.data.size <= 0) {
                    noMoreData = true
                }
                // Unless a pending refresh took over playback, a load started from a page other
                // than 0 plays that page again with the new items in place.
                if (!checkIsLoading(this@VideoEntertainmentFragment) && position != 0) {
                    callUpdateTimeline(this@VideoEntertainmentFragment, position, -1)
                }
            }
            override fun onComplete() {
                callUpdateLoading(this@VideoEntertainmentFragment)
            }

        })
    }

    /**
     * Opens the shop detail for the list's last item. With a null productId goodsId is empty and
     * nothing opens; the product image, shelves id, item id and volume text (volumeStrNew, else
     * volumeStr) go along.
     */
    private fun openLastProductDetail() {
        if (measurementList.isNotEmpty()) {
            val measurementBean = measurementList[measurementList.size - 1]
            // A null productId or productImg becomes an empty string; otherwise the value is
            // turned into text.
            val goodsId = if (null == measurementBean.productId) "" else
                measurementBean.productId.toString() + ""
            val productName = if (null == measurementBean.productImg) "" else
                measurementBean.productImg + ""

            val mId = measurementBean.id.toString()

            var shelvesId = ""
            if (measurementBean.shelvesId != null) {
                shelvesId = "" + measurementBean.shelvesId
            }
            if (!TextUtils.isEmpty(goodsId)) {
                BaseJumpUtil.startShopDetail(
                    context as Activity?,
                    null,
                    null,
                    "",
                    goodsId,
                    productName,
                    shelvesId,
                    null,
                    null,
                    mId,
                    true,
                    null,
                    null,
                    "",
                    measurementBean.volumeStrNew ?: measurementBean.volumeStr
                )
            }
        }
    }
    /**
     * Coroutine loader for the default path with a selected id. It sends getUserId2 (authorId) and
     * getCategoryId (uniqueId) with pageIndex; fileType and dynamicDistinction are not sent.
     */
    private fun loadVideos(
        s: String,
        position: Int,
        fileType: String,
        dynamicDistinction: String?,
    ) {

        LogUtil.d("==myDefault loadVideo categoryId=" + authorId)
        this@VideoEntertainmentFragment.apply {

            lifecycleScope.launch {
                // While a refresh is pending the id is sent as null; otherwise the given id is
                // sent.
                val requestId =
                    if (this@VideoEntertainmentFragment.isLastPage())
                        null
                    else
                        s

                var goodsHidePosition: Int? = null

                val videoListBean = VideoListRepository
                    .loadVideoMeasurements(
                        mActivity,
                        getUserId2(),
                        requestId,
                        this@VideoEntertainmentFragment.getCategoryId(),
                        pageIndex
                    )
                //列表只有一条且与返回的第一条相同时，先用返回的数据更新再移除
                //然后再添加到列表里
                if (measurementList.size == 1 && !videoListBean.isNullOrEmpty()) {
                    val measurementBean = measurementList[0]
                    val data = videoListBean[0]
                    // Like, follow and praise count are carried over from the local copy into the
                    // fresh one.
                    if (measurementBean!!.id == data.id) {
                        measurementList[0] = data
                        measurementList[0]!!.isLike = measurementBean!!.isLike
                        measurementList[0]!!.isAttention = measurementBean!!.isAttention
                        measurementList[0]!!.praiseNum = measurementBean!!.praiseNum
                        LogUtil.d("videoGoodsId","a goodsid=${measurementList[0]!!.productId}, goodsName=${measurementList[0]!!.productName}")

                        // When the fresh copy has no productId but the local copy had one, that
                        // item's product view is hidden after the list change.
                        if (measurementBean!!.productId != data.productId && data.productId==null) {
                            LogUtil.d("videoGoodsId","firstProductViewChanged")
                            goodsHidePosition = measurementBean!!.id
                        }
                        videoListBean.removeAt(0)
                    }
                }
                videoListBean.forEach {
                    measurementList.add(it)
                }
                adapter?.notifyDataSetChanged()
                goodsHidePosition?.let {
                    adapter?.hideGoodsView(it)
                }

                val checkIsLoading = checkIsLoading(this@VideoEntertainmentFragment)

                LogUtil.d(
                    "==myDefault idStr=" + requestId +
                            ", pageNum=" + pageIndex +
                            ", mVideoList.size=" + measurementList!!.size +
                            ", isRefresh=" + this@VideoEntertainmentFragment.isLastPage() + ", doRefresh=" + checkIsLoading
                )
                if (!videoListBean.isNullOrEmpty())
                    LogUtil.d(
                        "==myDefault first name=" + videoListBean[0].name +
                                ", title=" + videoListBean[0].title
                    )

                if (!checkIsLoading) {
                    // Unless a refresh replayed page 0: with no opening item, a product key and a
                    // first page of results, item 0 becomes the opening item and is played.
                    if (currentMeasurement == null || currentMeasurement!!.id == -1) {
                        if (this@VideoEntertainmentFragment.getProductKey() != ""
                            && measurementList!!.size > 0
                            && pageIndex <= 1
                        ) {
                            LogUtil.d(
                                "==myDefault initViewPager"
                            )
                            this@VideoEntertainmentFragment.run {
                                currentMeasurement = measurementList!!.get(0)
                                playNextVideo()
                            }
                        }
                    }

                    LogUtil.d(
                        "==myDefault position=" +
                                position + " measurementBean.id=" + currentMeasurement?.id
                    )
                    // A load from a later page plays that page again; a load from page 0 plays
                    // only when the opening item has id -1.
                    if (position != 0) {
                        callUpdateTimeline(this@VideoEntertainmentFragment, position, -1)
                    } else if (currentMeasurement!!.id == -1)
                        callUpdateTimeline(this@VideoEntertainmentFragment, position, -1)
                }
                // An empty page ends paging; pageIndex still advances and the refresh state is
                // ended after it.
                if (videoListBean.isNullOrEmpty()) {
                    noMoreData = true
                }
                pageIndex++
                callUpdateLoading(this@VideoEntertainmentFragment)
            }
        }
    }

    /**
     * Loads measurements of the given fileType and dynamicDistinction; the id is sent only on page
     * 1 and an empty id after that.
     */
    private fun loadMoreData(
        idStr: String,
        position: Int,
        fileType: String,
        dynamicDistinction: String?,

        ) {

        this.run {
            // Example: on page 1 idStr "37" is sent, and from page 2 on the id is "".
            val id = if (pageIndex > 1) "" else idStr
            val videoListRepository: MeasurementRepository =
                MeasurementRepository
            videoListRepository.fetchMeasurements(
                mActivity,
                "",
                fileType,
                "-1",
                id,
                dynamicDistinction,
                uniqueId,
                true,
                pageIndex,
                object : MeasurementRepository.ListLoadCallback() {
                    override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                        LogUtil.d("==loadMoreData e:" + measurementListBean.data.size)

                        //列表只有一条且与返回的第一条相同时，先用返回的数据更新再移除
                        //然后再添加到列表里
                        if (measurementList.size == 1 && measurementListBean.data != null && !measurementListBean.data
                                .isNullOrEmpty()
                        ) {
                            val measurementBean = measurementList[0]
                            val data1 = measurementListBean.data[0]
                            if (data1 is MeasurementBean) {
                                val data = data1
                                LogUtil.d("loadMoreData e:id1=" + measurementBean!!.id+" id2="+data.id)

                                if (measurementBean!!.id == data.id) {
                                    LogUtil.getInstance().d("==loadMoreData:" + measurementListBean.data.size)
                                    measurementList[0] = data
                                    measurementList[0]!!.isLike = measurementBean!!.isLike
                                    measurementList[0]!!.isAttention = measurementBean!!.isAttention
                                    measurementList[0]!!.praiseNum = measurementBean!!.praiseNum
                                    measurementListBean.data?.removeAt(0)
                                }
                            }
                        }

                        LogUtil.getInstance().d("==mVideoList0:" + measurementListBean.data.size)
                        measurementListBean.data?.forEach {
                            if (it is MeasurementBean)
                                measurementList.also { l ->
                                    l.add(
                                        it
                                    )
                                }
                        }

                        adapter?.notifyDataSetChanged()

                        LogUtil.getInstance().d("==mVideoList:" + measurementList!!.size)

                        // With no opening item, a first-page load that sent an id focuses item 0
                        // and plays it.
                        if (currentMeasurement == null || currentMeasurement!!.id == -1)
                            if (id != "" && measurementList!!.size > 0) {
                                currentMeasurement = measurementList!!.get(0)
                                playNextVideo()
                            }

                        if (position != 0) {
                            callUpdateTimeline(this@VideoEntertainmentFragment, position, -1)
                        } else if (currentMeasurement!!.id == -1)
                            callUpdateTimeline(this@VideoEntertainmentFragment, position, -1)

                        // Page 1 is short below 9 items and later pages below 10, e.g. a first
                        // page of 8 ends paging.
                        if (pageIndex == 1) {
                            if (measurementListBean.data.size < 9) {
                                noMoreData = true
                            }
                        } else {
                            if (measurementListBean.data.size < 10) {
                                noMoreData = true
                            }
                        }

                        pageIndex++
                    }

                    override fun onError(error: String) {
                        LogUtil.d("loadMoreData f")
                        // A "该视频已下架" error on a live NewVideoDetailV2Activity is logged through
                        // trackEvent by type, toasted and closes that activity; any other error is
                        // only toasted.
                        if(error == "该视频已下架"
                            && mActivity!=null
                            && !mActivity.isFinishing
                            && mActivity is NewVideoDetailV2Activity){
                            //根据fileType和dynamicDistinction判断当前视频还是动态
                            if (fileType == "VIDEO") {
                                // "VIDEO" with no distinction logs ("VIDEO", "1"), "VIDEO" with
                                // one logs ("IMG", null), "IMG" with none logs ("IMG", "1"), and
                                // "IMG" with one logs nothing.
                                if (dynamicDistinction == null) {
                                    //视频
                                    trackEvent(
                                        idStr,
                                        position,
                                        "VIDEO",
                                        "1"
                                    )
                                } else {
                                    //视频动态
                                    trackEvent(
                                        idStr,
                                        position,
                                        "IMG",
                                        null
                                    )
                                }
                            } else {
                                if (fileType == "IMG") {
                                    //图片动态
                                    if (dynamicDistinction == null) {
                                        trackEvent(
                                            idStr,
                                            position,
                                            "IMG",
                                            "1"
                                        )
                                    }
                                }
                            }

                            TCToastUtils.showToast(mActivity, error)
                            mActivity.finish()
                        }else {
                            TCToastUtils.showToast(mActivity, error)
                        }
                    }

                    override fun onComplete() {
                        callUpdateLoading(this@VideoEntertainmentFragment)
                    }
                })
        }
    }

     /**
      * Serves the "我的测评" tab: sends tabName and the selected id with pageIndex, and a "该视频已下架"
      * error also closes a NewVideoDetailV2Activity host.
      */
     private fun loadMoreData(threshold: Int, selectedId:String) {
        MeasurementRepository
            .loadMeasurementsFiltered(mActivity,
                "", "VIDEO", tabName,selectedId.toString(), true, pageIndex,
                object :
                    MeasurementRepository.ListLoadCallback() {
                    override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                        LogUtil.d("loadMoreData a")
                        // When the list holds just the single entry shown on opening and the first
                        // loaded item has the same id, that slot takes it so fresh server data is
                        // used. Like, follow
                        // and praise count are copied over from the local copy, and the loaded
                        // copy is then removed so it is not added a second time.
                        if(measurementList.size == 1 && !measurementListBean.data.isNullOrEmpty() && (measurementListBean.data[0] as? MeasurementBean)?.id == measurementList[0].id){
                            val bean=measurementList[0]
                            measurementList[0] = measurementListBean.data[0] as MeasurementBean
                            measurementList[0].isLike=bean.isLike
                            measurementList[0].isAttention=bean.isAttention
                            measurementList[0].praiseNum=bean.praiseNum
                            measurementListBean.data?.removeAt(0)
                        }
                        measurementListBean.data?.forEach {
                            if(it is MeasurementBean){
                                measurementList.add(it)
                            }
                        }

                      pageIndex++

                      adapter?.notifyDataSetChanged()

                      // A page of fewer than 10 items ends paging, e.g. 7 items stops further
                      // loads.
                      if(measurementListBean.data.size<10) noMoreData = true


                      if(!checkIsLoading(this@VideoEntertainmentFragment))
                        if (threshold != 0) {
                          callUpdateTimeline(this@VideoEntertainmentFragment, threshold, -1)
                        }

                    }
                    override fun onError(error: String) {
                      LogUtil.d("loadMoreData b")
                        TCToastUtils.showToast(mActivity,error)

                        if("该视频已下架"==error){
                            if (mActivity != null && !mActivity.isFinishing) {
                               if( mActivity is NewVideoDetailV2Activity)mActivity.finish()
                            }
                        }
                    }
                    override fun onComplete() {
                        callUpdateLoading(this@VideoEntertainmentFragment)
                    }
                })
    }

    //不同的视频，刷新拿数据的方法也是不一样的
    private fun handleCommentLoad(threshold: Int, selectedId:String) {
        // A non-empty selectedId goes through loadVideos, with the selection's
        // dynamicDistinction when there is a selection.
        if (selectedId!="") {
            // With no selection, toString() on the null distinction passes the text "null".
            loadVideos(selectedId,
                threshold,
                "VIDEO",selectedMeasurement?.dynamicDistinction.toString())
        }
        else {
            // An empty id loads the distinction "0" feed filtered by uniqueId; errors are ignored
            // here.
            MeasurementRepository
                .loadDynamicsByDistinction(mActivity,
                    "0",uniqueId, true, pageIndex,
                    object :
                        MeasurementRepository.ListLoadCallback() {
                        override fun onError(error: String) {

                        }

                        override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                            measurementListBean.data?.forEach {
                                if(it is MeasurementBean){
                                    measurementList.add(it)
                                }
                            }


                            pageIndex++

                            adapter?.notifyDataSetChanged()


                            // After appending, with a focused item it is played only when
                            // productKey is empty; with no focus, a product key focuses and plays
                            // item 0, and an empty key plays as well.
                            if(!checkIsLoading(this@VideoEntertainmentFragment)) {
                                if (selectedMeasurement != null && selectedMeasurement!!.id != -1) {
                                    if(productKey=="")playNextVideo()
                                } else {
                                    //播放第一个视频
                                    if (productKey!="" && measurementList.size>0) {
                                        selectedMeasurement = measurementList[0]
                                        playNextVideo()
                                    }
                                    else{
                                        if(productKey=="")playNextVideo()
                                    }
                                }
                                // A later page is then played again; page 0 plays only when the
                                // focused id is -1.
                                if (threshold != 0) {
                                    callUpdateTimeline(this@VideoEntertainmentFragment, threshold, -1)
                                } else {
                                    if (selectedMeasurement?.id == -1) {
                                        callUpdateTimeline(this@VideoEntertainmentFragment, threshold, -1)
                                    }
                                }
                            }

                            // An empty page ends paging.
                            if (measurementListBean.data.size<=0) {
                                noMoreData = true
                            }
                        }

                        override fun onComplete() {
                            callUpdateLoading(this@VideoEntertainmentFragment)
                        }

                    })
        }
    }

    /**
     * Serves "点赞" and "我的点赞": VIDEO dynamics of the authorName user. The selected id is not sent,
     * and with only the opening item in the list its copy in the page is removed.
     */
    private fun loadRelatedVideos(threshold: Int, selectedId:String) {
        MeasurementRepository
            .loadUserDynamics(mActivity, authorName,"VIDEO", true, pageIndex,
                object :
                    MeasurementRepository.ListLoadCallback() {
                    override fun onError(error: String) {
                        TCToastUtils.showToast(mActivity,error)
                    }

                    override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                      if(measurementList.size ==1) {
                        measurementListBean.data?.let {
                          for (i in it.indices) {
                            val item = it[i]
                            if (item is MeasurementBean && item.id == measurementList[0].id) {
                              it.removeAt(i)
                              break
                            }
                          }
                        }
                      }

                        measurementListBean.data?.forEach {
                            if(it is MeasurementBean){
                                measurementList.add(it)
                            }
                        }

                        pageIndex++

                        adapter?.notifyDataSetChanged()

                        if(measurementListBean.data.size<=0){
                          noMoreData = true
                        }

                        if(!checkIsLoading(this@VideoEntertainmentFragment))
                          if (threshold != 0) {
                            callUpdateTimeline(this@VideoEntertainmentFragment, threshold, -1)
                          }

                    }

                    override fun onComplete() {
                        callUpdateLoading(this@VideoEntertainmentFragment)
                    }
                })
    }

    /**
     * Serves "我的发布": VIDEO dynamics of the authorName user from pageIndex.
     */
    private fun loadPublishedVideos(threshold: Int, selectedId:String) {
      MeasurementRepository
        .loadTopicDynamics(mActivity, authorName,"VIDEO", "", pageIndex, 0,false, true,
            object : MeasurementRepository.ListLoadCallback() {
                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                  if(measurementList.size ==1) {
                    measurementListBean.data?.let {
                      // A fresh copy of the opening item takes its slot and keeps like, follow and
                      // praise count from the local copy.
                      if(it.isNotEmpty() && measurementList[0].id == (measurementListBean.data[0] as MeasurementBean).id){
                        val bean = measurementList[0]
                        measurementList[0] = measurementListBean.data[0] as MeasurementBean
                        measurementList[0].isLike=bean.isLike
                        measurementList[0].isAttention=bean.isAttention
                        measurementList[0].praiseNum=bean.praiseNum
                        it.removeAt(0)
                      }
                    }

                  }

                  measurementListBean.data?.forEach {
                        // Only items with status 1 are appended; the empty-page check below counts
                        // the page after the merge, before this filter.
                        if(it is MeasurementBean && it.status==1){
                          measurementList.add(it)
                        }
                    }

                    pageIndex++
                    adapter?.notifyDataSetChanged()

                    if(measurementListBean.data.size<=0){
                      noMoreData = true
                    }

                    if(!checkIsLoading(this@VideoEntertainmentFragment))
                        if (threshold != 0) {
                          callUpdateTimeline(this@VideoEntertainmentFragment, threshold, -1)
                        }
                }

                override fun onError(error: String) {
                  TCToastUtils.showToast(mActivity,error)
                }

                override fun onComplete() {
                    callUpdateLoading(this@VideoEntertainmentFragment)
                }
            })
    }
    /**
     * Pages by the author (authorName), starting from pageIndex, with the type fixed to VIDEO.
     */
    private fun loadVideoByTag(position: Int, extra: String) {
        // Same request as loadPublishedVideos except that its seventh argument is true; serves
        // "我的全部发布".
        MeasurementRepository.loadTopicDynamics(mActivity, authorName, "VIDEO", "", pageIndex, 0, true, true,
            object : MeasurementRepository.ListLoadCallback() {
                override fun onError(error: String) {
                    TCToastUtils.showToast(mActivity, error)
                }

                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    // The first video is already shown; drop its duplicate from the new page
                    if (measurementList.size == 1) {
                        val data = measurementListBean.data
                        if (data != null) {
                            for (i in 0 until data.size) {
                                val bean = data[i]
                                if (bean is MeasurementBean && bean.id == measurementList[0].id) {
                                    data.removeAt(i)
                                    break
                                }
                            }
                        }
                    }
                    measurementListBean.data?.forEach {
                        // As in loadPublishedVideos, only status 1 items are appended.
                        if (it is MeasurementBean && it.status == 1) {
                            measurementList.add(it)
                        }
                    }
                    pageIndex++
                    adapter?.notifyDataSetChanged()
                    if (measurementListBean.data.size <= 0) {
                        noMoreData = true
                    }
                    if (!checkIsLoading(this@VideoEntertainmentFragment)) {
                        if (position != 0) {
                            callUpdateTimeline(this@VideoEntertainmentFragment, position, -1L)
                        }
                    }
                }

                override fun onComplete() {
                    callUpdateLoading(this@VideoEntertainmentFragment)
                }
            })
    }

    /**
     * Serves "热门话题": pages the mix list of topicId through HttpRequest, parsing each list entry
     * into a MeasurementBean.
     */
    private fun loadMoreMix(position: Int, extra: String) {
        val param = JSONObject()
        param.put("id", topicId)
        param.put("mix", true)
        param.put("pageNum", pageIndex)
        // Asks for 20 items per page; the end check below uses 10.
        param.put("pageSize", 20)
        HttpRequest.with(mActivity).request(ApiEndpoints.MIX_VIDEO_LIST, param, object : HttpCallback {
            override fun onFinish() {
                dismissLoading()
                callUpdateLoading(this@VideoEntertainmentFragment)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                val list = jsonObject!!.getJSONArray("list")
                if (list != null) {
                    for (i in 0 until list.size) {
                        val measurementBean = JSON.toJavaObject(list.getJSONObject(i), MeasurementBean::class.java)
                        // Refresh the state of the video already shown instead of adding it again
                        if (i == 0 && measurementList.size == 1 && measurementList[0].id == measurementBean.id) {
                            // Here the server values overwrite the local copy's like, follow and
                            // praise count.
                            measurementList[0].isLike =
                                measurementBean.isLike
                            measurementList[0].isAttention =
                                measurementBean.isAttention
                            measurementList[0].praiseNum =
                                measurementBean.praiseNum
                        } else {
                            measurementList!!.add(measurementBean)
                        }
                    }
                }
                pageIndex++
                adapter?.notifyDataSetChanged()
                LogUtil.getInstance().d("==mVideoList:" + measurementList.size)
                if (!checkIsLoading(this@VideoEntertainmentFragment)) {
                    if (getCurrentMeasurement() == null || getCurrentMeasurement()!!.id == -1) {
                        if (getProductKey() != "" && measurementList.size > 0) {
                            val m = measurementList!![0]
                            setFocusedMeasurement(m)
                            playNextVideo()
                        }
                    }
                    if (position != 0) {
                        callUpdateTimeline(this@VideoEntertainmentFragment, position, -1L)
                    } else {
                        if (getCurrentMeasurement()?.id == -1) {
                            callUpdateTimeline(this@VideoEntertainmentFragment, position, -1L)
                        }
                    }
                }
                // A missing list or fewer than 10 items ends paging.
                if (list == null || list.size < 10) {
                    noMoreData = true
                }
            }

            override fun onFail(message: String?) {
            }
        })
    }

    private fun loadMore(position: Int, extra: String?) {
        // An empty authorId asks for the "关注" list; otherwise authorId is sent as the filter. A
        // null extra is sent as the text "null".
        val listType = if (authorId == "") "关注" else ""
        MeasurementRepository.loadMeasurementsFiltered(mActivity, listType, "VIDEO", authorId, extra.toString(), true, pageIndex,
            object : MeasurementRepository.ListLoadCallback() {
                override fun onError(error: String) {
                    LogUtil.d("loadMoreData d")
                    TCToastUtils.showToast(mActivity, error)
                    if ("该视频已下架" == error && mActivity != null && !mActivity.isFinishing
                        && mActivity is NewVideoDetailV2Activity
                    ) {
                        mActivity.finish()
                    }
                }

                override fun onComplete() {
                    dismissLoading()
                    callUpdateLoading(this@VideoEntertainmentFragment)
                }

                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    LogUtil.d("loadMoreData c")
                    // Replace the first video with the loaded one but keep its current state
                    if (measurementList.size == 1 && !measurementListBean.data.isNullOrEmpty() && (measurementListBean.data[0] as? MeasurementBean)?.id == measurementList[0].id) {
                        val myBean = measurementList[0]
                        // Only a page whose first item is the same video is used here.
                        measurementList[0] = measurementListBean.data[0] as MeasurementBean
                        measurementList[0].isLike = myBean.isLike
                        measurementList[0].isAttention = myBean.isAttention
                        measurementList[0].praiseNum = myBean.praiseNum
                        measurementListBean.data?.removeAt(0)
                    }
                    measurementListBean.data?.forEach {
                        if (it is MeasurementBean) {
                            measurementList.add(it)
                        }
                    }
                    pageIndex++
                    adapter?.notifyDataSetChanged()
                    LogUtil.d("si:" + measurementListBean.data.size)
                    // A page of fewer than 10 items ends paging.
                    if (measurementListBean.data.size < 10) {
                        noMoreData = true
                    }
                    if (!checkIsLoading(this@VideoEntertainmentFragment)) {
                        if (position != 0) {
                            callUpdateTimeline(this@VideoEntertainmentFragment, position, -1L)
                        }
                    }
                }
            })
    }

    /**
     * Pages the videos of the product (productId) from pageIndex.
     */
    private fun hotLoadMore(position: Int, extra: String) {
        // Serves "商品视频": pages the videos of productId from pageIndex.
        MeasurementRepository.loadProductMeasurements(mActivity, productId, true, pageIndex,
            object : MeasurementRepository.ListLoadCallback() {
                override fun onError(error: String) {
                    TCToastUtils.showToast(mActivity, error)
                    if ("该视频已下架" == error && mActivity != null && !mActivity.isFinishing
                        && mActivity is NewVideoDetailV2Activity
                    ) {
                        mActivity.finish()
                    }
                }

                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    // The first video is already shown; drop its duplicate from the new page
                    if (measurementList.size == 1) {
                        val data = measurementListBean.data
                        if (data != null) {
                            for (i in 0 until data.size) {
                                val bean = data[i]
                                if (bean is MeasurementBean && bean.id == measurementList[0].id) {
                                    data.removeAt(i)
                                    break
                                }
                            }
                        }
                    }
                    measurementListBean.data?.forEach {
                        if (it is MeasurementBean) {
                            measurementList.add(it)
                        }
                    }
                    pageIndex++
                    adapter?.notifyDataSetChanged()
                    // A page of fewer than 10 items ends paging.
                    if (measurementListBean.data.size < 10) {
                        noMoreData = true
                    }
                    if (!checkIsLoading(this@VideoEntertainmentFragment)) {
                        if (position != 0) {
                            callUpdateTimeline(this@VideoEntertainmentFragment, position, -1L)
                        }
                    }
                }

                override fun onComplete() {
                    callUpdateLoading(this@VideoEntertainmentFragment)
                }
            })
    }
    /**加载搜索视频分页数据*/
    private fun loadVideoPage(pageIndex: Int, updateTime: String) {
        // The pageIndex parameter shadows the field: the request and the increment use the field
        // through this@, while the bare pageIndex further down is the page that caused the load.
        LogUtil.d("==myShouSuoShiPin")
        lifecycleScope.launch {
            val simpleRequest = SimpleRequest().apply {
                putString("name", searchKeyword)
                putInt("pageNum", this@VideoEntertainmentFragment.pageIndex)
                putInt("pageSize", 10)
                putString("uniqueId", uniqueId)
            }
            val response = HttpClient.getInstance(mActivity)
                .request(ApiEndpoints.NEW_APP_SEARCH_VIDEO_LIST, simpleRequest, JSONObject::class.java)
            if (response != null && response.get("data") != null) {
                val jsonArray = response.getJSONObject("data")?.getJSONArray("list")
                val videoArray = arrayListOf<com.evsazo.lwblibrary.bean.video.BaseMeasurementBean>()

                jsonArray?.forEach {
                    val item = JSON.parseObject(it.toString(), MeasurementBean::class.java) as MeasurementBean
                    // Each search result is parsed into a MeasurementBean and gets viewType 1.
                    item.viewType = 1
                    videoArray.add(item as com.evsazo.lwblibrary.bean.video.BaseMeasurementBean)
                }

                // 去掉重复播放的视频
                if (measurementList.size == 1) {
                    for (i in videoArray.indices) {
                        val item = videoArray[i]
                        if (item is MeasurementBean && item.id == measurementList[0].id) {
                            videoArray.removeAt(i)
                            break
                        }
                    }
                }
                videoArray.forEach {
                    if (it is MeasurementBean) {
                        measurementList.add(it)
                    }
                }

                this@VideoEntertainmentFragment.pageIndex++
                adapter?.notifyDataSetChanged()
                // Example: 6 results mark the end, and 10 keep paging.
                if (videoArray.size < 10) {// 判断是否剩余数据不足
                    noMoreData = true
                }
                // isLoading is read directly rather than through checkIsLoading, so this loader
                // does not replay a pending refresh; a load from a later page plays that page.
                if (!isLoading && pageIndex != 0) {
                    callUpdateTimeline(this@VideoEntertainmentFragment, pageIndex, -1)
                }
            } else {
                // A null response or missing data turns load-more off on video_list.
                view?.findViewById<LRecyclerView>(R.id.video_list)?.setNoMore(true)
                view?.findViewById<LRecyclerView>(R.id.video_list)?.setLoadMoreEnabled(false)
            }
        }
    }

    /**更新任务视图*/
    private fun updateTaskScoreView(tasking: Boolean) {
        // true shows the in-progress image and hides the score image and text.
        if (tasking) {
            view?.findViewById<OriginalImageView>(R.id.bg_score_ing2)?.visible()
            view?.findViewById<CustomImageView>(R.id.bg_score2)?.invisible()
            view?.findViewById<MediumBoldTextView>(R.id.time_score2)?.invisible()
        } else {
            // Both animations are loaded once and kept.
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_in_only)
            }
            if (inAnimation == null) {
                inAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_out_only)
                inAnimation?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationStart(animation: Animation?) {}

                    // When the scale-out ends: the add-score image appears, time_score2 is
                    // revealed after 500 ms and, while the user is logged in and the fragment
                    // resumed, the image switches after 2 s and the cycle starts again after
                    // another 1 s.
                    override fun onAnimationEnd(animation: Animation?) {
                        view?.findViewById<OriginalImageView>(R.id.bg_score_ing2)?.gone()
                        view?.findViewById<CustomImageView>(R.id.bg_score2)?.visible()
                        view?.findViewById<CustomImageView>(R.id.bg_score2)?.setImage(R.drawable.icon_video_task_add_score)
                        view?.findViewById<MediumBoldTextView>(R.id.time_score2)?.postDelayed({
                            revealTimeScore(this@VideoEntertainmentFragment)
                        },500)

                        lifecycleScope.launch {
                            if (UserInfoCache.isLogin(context) && this@VideoEntertainmentFragment.isResumed) {
                                delay(2000)
                                view?.findViewById<CustomImageView>(R.id.bg_score2)?.setImage(R.drawable.icon_video_task_score2)
                                delay(1000)
                                if (UserInfoCache.isLogin(context) && this@VideoEntertainmentFragment.isResumed) {
                                    updateTaskScoreView(false)
                                }
                            }
                        }
                    }
                })
            }
            view?.findViewById<OriginalImageView>(R.id.bg_score_ing2)?.startAnimation(inAnimation)
        }
    }

    /**
     * Shows time_score2 and plays getOutAnimation on it.
     */
    private fun revealTimeScore(fragment: VideoEntertainmentFragment) {
        fragment.view?.findViewById<MediumBoldTextView>(R.id.time_score2)?.visible()
        fragment.view?.findViewById<MediumBoldTextView>(R.id.time_score2)?.startAnimation(getOutAnimation())
    }


    /**发送弹幕*/
    private fun sendBarrage(barrageContent: String) {
        // Empty text gets a toast and no request.
        if (barrageContent.isEmpty()) {
            TCToastUtils.showToast(mActivity, "请输入发送内容！")
            return
        }
        val bodyData = JSONObject()
        bodyData.put("content", barrageContent)
        // The target is the pager's current item, read when the send is pressed.
        val bean = measurementList[view!!.findViewById<VerticalViewPager>(R.id.viewpager).getCurrentItem()]
        bodyData.put("dynamicId", bean.id)
        HttpApiClient.getInstance(mActivity).postObject(
            ApiEndpoints.addBarrageApi,
            bodyData,
            object : Callback {
                override fun onSuccess(body: JSONObject?) {
                    KeyboardUtil(mActivity).keyboard()
                    val barragesBean = BarragesBean().apply {
                        this.setId(0)
                        this.setContent(barrageContent)
                        this.setUser(true)
                    }
                    // The local copy gets a barrage with id 0 marked as the user's own, and the
                    // danmaku view gets it at its current time plus 800.
                    bean.barrages?.add(barragesBean)

                    adapterListener
                        ?.tikTokView
                        ?.qDanmakuView
                        ?.addTextDanmaku("0", barrageContent,
                            adapterListener?.tikTokView?.qDanmakuView!!
                                .getCurrentTime() +800, true)
                }

                override fun onFail(s: String?) {
                    if (!s.isNullOrEmpty()) TCToastUtils.showToast(mActivity, s)
                }

                override fun onFinish() {}
            }
        )
    }

    /**
     * Reached through callRefreshAmount on page 4. The first time, while key_video_camera_show is
     * false, following_view is hidden and the key saved, so later visits skip this.
     */
    private fun showFollowingGuide() {
        if (!SharedPreUtil.get("key_video_camera_show", false)) {
            view?.findViewById<RelativeLayout>(R.id.following_view)?.gone()
            SharedPreUtil.set("key_video_camera_show", true)
        }
    }

    /**
     * Synchronized, since onResume and setUserVisibleHint both call it.
     */
    @Synchronized
    private fun refreshLoginState() {
        val isLogin = UserInfoCache.isLogin(context)
        // Logged in: the amount is refreshed, the task is queried once through autoPlay, and a
        // paused countdown resumes unless videoStatus is 1.
        if (isLogin) {
            fetchRedPacketAmount()
            if (!autoPlay) {
                autoPlay = true
                refreshProductList()
            }
            if (autoPlay) {
                if (countDownTimer != null && countDownTimer!!.isPaused) {
                    if (BaseApplication.videoStatus != 1) {
                        countDownTimer?.resume()
                    }
                }
            }
        } else {
            // Logged out: the ring shows full, the score and slide views are hidden and the
            // countdown pauses.
            autoPlay = false
            view?.findViewById<CircleProgressBar2>(R.id.progress_view3)?.setProgress(1000)
            view?.findViewById<RelativeLayout>(R.id.score_view2)?.gone()
            view?.findViewById<LinearLayout>(R.id.slide_view)?.gone()
            countDownTimer?.pause()
        }
    }

    /**
     * Plays page position. A time above 0 keeps the running player and lays out
     * selectedMeasurement; 0 or less starts measurementList[position] afresh. Every
     * callUpdateTimeline call passes -1.
     */
    private fun startPlay(position:Int,time:Long) {
        LogUtil.d("==status2 startPlay:$position $time")
        // The page is looked up among the pager's attached children by holder position; with no
        // match nothing plays and only the background is set.
        val viewPager = findViewCached(R.id.viewpager) as VerticalViewPager?
        for (i in 0 until viewPager!!.childCount) {
            val itemView = (findViewCached(R.id.viewpager) as VerticalViewPager?)?.getChildAt(i)
            // Every pager child must carry an EntertainmentAdapter.VideoViewHolder tag, or this cast
            // throws.
            val viewHolder: EntertainmentAdapter.VideoViewHolder = itemView!!.tag as EntertainmentAdapter.VideoViewHolder
            // The tag cast sits before this check, so every attached child is cast, not only the
            // match.
            if (viewHolder.position == position) {
                adapter?.playAt(position)
                // The outgoing holder's timer is stopped and its state reset before this holder
                // becomes adapterListener.
                adapterListener?.apply {
                    tikTokView.stopTimer()
                    resetState()
                }
                adapterListener = viewHolder
                LogUtil.d("==status1-0:${selectedMeasurement?.status}")
                // Keep-playing branch: selectedMeasurement!! throws when no item is focused.
                if (time > 0) {
                    LogUtil.d("==status1:${selectedMeasurement!!.status}")
                    // Bottom bar rules: status 1 shows the bar; the owner gets the hot, top and
                    // delete menu with the pin label, and others get the input and report button.
                    if (selectedMeasurement!!.status == 1) {
                        (findViewCached(R.id.bottom_view) as RelativeLayout?)?.visibility = View.VISIBLE
                        if (selectedMeasurement!!.userId == UserInfoCache.getUserId(mActivity)) {
                            (findViewCached(R.id.bottom_status_view) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.bottom_input_btm) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.iv_report) as CustomImageView?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.bottom_menu_view) as LinearLayout?)?.apply {
                                visible()
                            }
                            if(selectedMeasurement?.topVideo == 1){
                                (findViewCached(R.id.bottom_menu_zd) as TextView).text = "取消置顶"
                            }else{
                                (findViewCached(R.id.bottom_menu_zd) as TextView).text = "置顶"
                            }
                        } else {
                            (findViewCached(R.id.bottom_status_view) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.bottom_input_btm) as LinearLayout?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.iv_report) as CustomImageView?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.bottom_menu_view) as LinearLayout?)?.apply {
                                gone()
                            }
                        }
                    } else {
                        // Any other status shows the publishing status bar only for an item being
                        // published, and hides the whole bar otherwise.
                        if(selectedMeasurement!!.isPublishingVideo){
                            (findViewCached(R.id.bottom_view) as RelativeLayout?)?.visibility = View.VISIBLE
                            (findViewCached(R.id.bottom_status_view) as LinearLayout?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.bottom_input_btm) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.iv_report) as CustomImageView?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.bottom_menu_view) as LinearLayout?)?.apply {
                                gone()
                            }
                        }else{ 
                            (findViewCached(R.id.bottom_view) as RelativeLayout?)?.visibility = View.GONE
                        }
                    }
                    // Status 2, or status 3 with a music URL, plays the music through the existing
                    // mediaPlayer; any other item gets the running player moved into this page
                    // with the controller's states copied from it.
                    if (selectedMeasurement!!.status != 2  && (selectedMeasurement!!.status != 3  || selectedMeasurement!!.musicUrl == null) ) {
                        viewHolder.tikTokView.setData(selectedMeasurement, true)
                        controller!!.addControlComponent(viewHolder.tikTokView, true)
                        VideoPlayerManager.removeViewFromParent(videoView)
                        controller?.setPlayState(videoView!!.getCurrentPlayState())
                        controller?.setPlayerState(videoView!!.getCurrentPlayerState())
                        viewHolder.playerContainer.addView(videoView, 0)
                    } else {
                        // The music is set up on the player created in initView; prepare() runs on
                        // the calling thread and any failure is only printed.
                        try {
                            mediaPlayer?.setDataSource(selectedMeasurement!!.musicUrl)
                            mediaPlayer?.isLooping = true
                            mediaPlayer?.prepare()
                            mediaPlayer?.start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // Both players are released before the new item starts, and mediaPlayer is set
                    // to null.
                    videoView!!.release()
                    mediaPlayer?.release()
                    mediaPlayer = null
                    val measurement = measurementList[position]
                    //==============统计观看时长
                    currentUrl?.let{
                        // Watch time of the previous item in whole seconds, e.g. 12500 ms gives
                        // 12, reported as type "3".
                        val duration = (System.currentTimeMillis() - lastPlayTime)/1000
                        DynamicReporter.report(mActivity, it, "3", duration.toString())
                        LogUtil.d("==lastPlayTime:$lastPlayTime duration：$duration")
                    }
                    // Stores the id as seen for authorId, then reports a play of it as type "2".
                    VideoListRepository.saveSeemId(measurement.id.toString(),VideoIdBean.CATEGORY_VIDEO_LIST,authorId)
                    // 统计播放视频的次数
                    DynamicReporter.report(mActivity, measurement.id.toString(), "2", "0")
                    // The new item becomes the one being timed from now.
                    currentUrl = measurement.id.toString()
                    lastPlayTime = System.currentTimeMillis()
                    LogUtil.d("==status2:${measurement.status} ${measurement.dynamicType}")
                    // Same bottom bar rules as the keep-playing branch, applied to the item being
                    // started.
                    if (measurement.status == 1) {
                        (findViewCached(R.id.bottom_view) as RelativeLayout?)?.visibility = View.VISIBLE
                        if (measurement.userId == UserInfoCache.getUserId(mActivity)) {
                            (findViewCached(R.id.bottom_status_view) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.bottom_input_btm) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.iv_report) as CustomImageView?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.bottom_menu_view) as LinearLayout?)?.apply {
                                visible()
                            }
                            if(measurement.topVideo == 1){
                                (findViewCached(R.id.bottom_menu_zd) as TextView).text = "取消置顶"
                            }else{
                                (findViewCached(R.id.bottom_menu_zd) as TextView).text = "置顶"
                            }
                        } else {
                            (findViewCached(R.id.bottom_status_view) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.bottom_input_btm) as LinearLayout?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.iv_report) as CustomImageView?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.bottom_menu_view) as LinearLayout?)?.apply {
                                gone()
                            }
                        }
                    } else {
                        if(measurement.isPublishingVideo){ 
                            (findViewCached(R.id.bottom_view) as RelativeLayout?)?.visibility = View.VISIBLE
                            (findViewCached(R.id.bottom_status_view) as LinearLayout?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.bottom_input_btm) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.iv_report) as CustomImageView?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.bottom_menu_view) as LinearLayout?)?.apply {
                                gone()
                            }
                        }else{ 
                            (findViewCached(R.id.bottom_view) as RelativeLayout?)?.visibility = View.GONE
                        }
                    }
                    // Picture items play looping music instead of video. prepare() is synchronous.
                    // Any exception is caught and only logged, so
                    // the music does not start.
                    if(measurement.dynamicType == "img"){ 
                        mediaPlayer = MediaPlayer()
                        try {
                            mediaPlayer?.setDataSource(measurement.musicUrl)
                            mediaPlayer?.isLooping = true
                            mediaPlayer?.prepare()
                            mediaPlayer?.start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The host's onCommentDeleted gets the author id on both paths whenever a
                        // new item starts.
                        callback?.onCommentDeleted(measurement.userId.toString())
                    }else{ 
                        VideoPlayerManager.removeViewFromParent(videoView)
                        // Only the video path records the item id here.
                        currentPosition3 = measurement.id
                        viewHolder.tikTokView.setData(measurement, true)
                        controller!!.addControlComponent(viewHolder.tikTokView, true)
                        // The URL comes from the preload manager rather than from
                        // measurement.video directly.
                        val playUrl = preloadManager!!.getPlayUrl(measurement.video)
                        videoView!!.setUrl(playUrl)
                        LogUtil.getInstance().d("==startPlay:" + playUrl + "\n" + measurement.video)
                        videoView!!.start()
                        callback?.onCommentDeleted(measurement.userId.toString())
                        // The player goes in at index 0 so the page's other views draw above it.
                        viewHolder.playerContainer.addView(videoView, 0)
                    }
                }
                // currentPosition2 changes only when a matching page was found; share, hot,
                // delete, pin and chat read it.
                currentPosition2 = position
                break
            }
        }
        (findViewCached(R.id.prent_view) as CustomRelativeLayout?)?.setBackgroundColor(Color.BLACK)
    }

    /**
     * Wires the views in the layout to their handlers and caps comment text; runs before any data
     * is loaded.
     */
    override fun initData() {
        (findViewCached(R.id.bottom_menu_rm) as TextView?)?.setOnClickListener { onHotClick(it) }
        (findViewCached(R.id.bottom_menu_zd) as TextView?)?.setOnClickListener { onTopClick(it) }
        (findViewCached(R.id.bottom_menu_sc) as TextView?)?.setOnClickListener { onDeleteClick(it) }
        (findViewCached(R.id.smartRefresh) as SmartRefreshLayout?)?.setOnRefreshListener { onRefreshRequested(it) }
        (findViewCached(R.id.score_view2) as RelativeLayout?)?.setOnClickListener { onRedPackClick(it) }
        (findViewCached(R.id.iv_report) as CustomImageView?)?.setOnClickListener { shareVideo(it) }
        (findViewCached(R.id.bottom_input_btm) as LinearLayout?)?.setOnClickListener { openCommentKeyboard(it) }
        (findViewCached(R.id.danmaku_btn) as CustomImageView?)?.setOnClickListener { toggleDanmaku(it) }
        (findViewCached(R.id.comment_input_btn) as LinearLayout?)?.setOnClickListener { onCommentInputClick(it) }
        (findViewCached(R.id.edittext_comment) as EditText).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val content = (findViewCached(R.id.edittext_comment) as EditText).text.toString()
                // Example: 23 characters are cut to the first 20 and the cursor moved to 20; the
                // setText fires this watcher again, but at 20 characters it stops.
                if (content.length > 20) {
                    TCToastUtils.showToast("最多输入20个字")
                    (findViewCached(R.id.edittext_comment) as EditText)
                        .setText(content.substring(0, 20))
                    (findViewCached(R.id.edittext_comment) as EditText)
                        .setSelection(20)
                }
            }
        })
        (findViewCached(R.id.send) as Button?)?.setOnClickListener { submitComment(it) }
        (findViewCached(R.id.comment_child_view) as LinearLayout?)?.setOnClickListener { onPlaceholderClick(it) }
        findViewCached(R.id.comment_input_iew1)!!.setOnClickListener { closeKeyboard(it) }
        (findViewCached(R.id.comment_input_view) as LinearLayout).setOnClickListener { onSecondaryClick(it) }
        (findViewCached(R.id.following_close) as CustomImageView?)?.setOnClickListener { hideFollowingView(it) }
        (findViewCached(R.id.following_view) as RelativeLayout?)?.setOnClickListener { openMeasureList(it) }
        (findViewCached(R.id.slide_hint_view) as LinearLayout?)?.setOnTouchListener { v, event ->
            handleSlideTouch(v, event)
        }
    }

    /**
     * Resumes a countdown that is not running and sets isHintShown, which keeps onPlayStateChanged
     * from resuming it until onNearEnd clears the flag.
     */
    override fun onPreparing() {
        isHintShown = true
        if (countDownTimer != null) {
            if (!countDownTimer!!.isRunning) {
                countDownTimer?.resume()
            }
        }
    }

    /**
     * Pauses a running countdown and clears isHintShown.
     */
    override fun onNearEnd() {
        isHintShown = false
        if (countDownTimer != null) {
            if (countDownTimer!!.isRunning) {
                LogUtil.getInstance().d("==on onStopVideo :" + countDownTimer!!.isRunning)
                countDownTimer?.pause()
            }
        }
    }

    /**
     * Runs once for each time hasLoaded is set: on creation, and from onActivityResult with result
     * code 10.
     */
    override fun loadData() {
        if (hasLoaded){
            hasLoaded = false
            //首次加载当前页
            if (currentMeasurement != null && currentMeasurement!!.id != -1){
                // The opening item becomes the list's only entry, so the loaders later replace or
                // drop its copy in the first page.
                measurementList.add(currentMeasurement!!)
                initPager()
                scheduleRewardView()
            }
             // Page 1 is requested even without an opening item.
             resetToFirstPage()
        }
    }

    /**
     * Follows or unfollows the author of the pager's current item depending on its isAttention,
     * after checking for a login token.
     */
    fun followCurrentUser() {
        val target = getCurrentBean() ?: return
        val token = UserInfoCache.getToken(requireContext())
        if (token.isNullOrEmpty()) {
            BaseJumpUtil.startLogin(requireActivity())
            return
        }
        MeasurementRepository.followUser(
            requireActivity(),
            target.userId.toString(),
            "",
            object : DualBooleanCallback {
                override fun onResult(success1: Boolean, success2: Boolean) {
                    val holder = getAdapter(this@VideoEntertainmentFragment)?.getHolder(target.id)
                    if (target.isAttention == "1") {
                        // The follow count goes down but not below 0: a stored 0 becomes -1 and is
                        // saved as 0.
                        val count = UserInfoCache.getFollow(context) - 1
                        UserInfoCache.saveFollow(context, if (count < 0) 0 else count)
                        target.isAttention = ""
                        holder?.followIcon?.setVisibility(View.VISIBLE)
                        TCToastUtils.showToast("已取消关注")
                    } else {
                        // Following adds one to the stored follow count and hides the follow icon.
                        UserInfoCache.saveFollow(context, UserInfoCache.getFollow(context) + 1)
                        target.isAttention = "1"
                        holder?.followIcon?.setVisibility(View.INVISIBLE)
                        TCToastUtils.showToast("关注成功")
                    }
                    // The listener call and the event are sent both before and after updateVideo;
                    // this fragment's onEvent also gets each event and passes it to the adapter.
                    getAdapter(this@VideoEntertainmentFragment)?.actionListener?.onAttentionChanged(target.userId.toString())
                    EventBus.getDefault().post(
                        VideoUserStatusEvent(
                            target.userId.toString(),
                            target.id,
                            target.isAttention, null
                        )//关注或取消关注事件
                    )
                    getAdapter(this@VideoEntertainmentFragment)?.updateVideo(target)
                    getAdapter(this@VideoEntertainmentFragment)?.actionListener?.onAttentionChanged(target.userId.toString())
                    EventBus.getDefault().post(
                        VideoUserStatusEvent(
                            target.userId.toString(),
                            target.id,
                            target.isAttention, null
                        )//关注或取消关注事件
                    )
                }

                override fun finish() {}
            }
        )
    }

    /**
     * Views are set up here, so bindPlayerData has to come first: selectedMeasurement is copied
     * from currentMeasurement.
     */
    override fun initView(view: View?) {
        mediaPlayer = MediaPlayer()

        // Without this, startPlay's keep-playing branch would find no focused item.
        selectedMeasurement = currentMeasurement

        // The fragment registers itself on EventBus here, so it receives events from this point on.
        EventBus.getDefault().register(this)

        // 创建预加载管理器
        preloadManager = PreloadManager.getInstance(mActivity)

        (findViewCached(R.id.prent_view) as CustomRelativeLayout?)?.setResizeListener(this)

        (findViewCached(R.id.prent_view) as CustomRelativeLayout?)?.setBackgroundColor(Color.BLACK)
        (findViewCached(R.id.user_total_red_value) as MultiScrollNumber?)?.setTextSize(17)

        (findViewCached(R.id.hint_hand) as CustomImageView?)?.setImage("https://img.shop.example/app/static/android/bg_video_slide_hint_hand.gif")

        SharedPreUtil.get("key_video_hint_show", false)

        (findViewCached(R.id.slide_hint_view) as LinearLayout?)?.gone()

        // Runs once the fragment reaches the resumed state.
        lifecycleScope.launchWhenResumed {
            (findViewCached(R.id.bottom_view) as RelativeLayout).setBackgroundColor(Color.BLACK)
        }
    }

    /**
     * Returns the item under the pager's current page.
     */
    fun getCurrentBean(): MeasurementBean? {
        val position = (findViewCached(R.id.viewpager) as VerticalViewPager).currentItem
        // A page past the list end gives null.
        if (position < measurementList.size) {
            measurementList[position]?.let {
                LogUtil.d("MeasurementBean get2 title= ${it.title}, isLike = ${it.isLike}, item = $it")
                return it
            }
        }
        return null

    }

    fun setProductId(productId: String) {
        this.productId = productId
    }

    /**
     * Stores into authorName, the user filter of the favourites and publish loaders.
     */
    fun setUserId(userId: String) {
        this.authorName = userId
    }

    fun setTopicId(topicId: String) {
        this.topicId = topicId
    }


    /**
     * Stores into productKey.
     */
    fun setGoodsId(id: String) {
        productKey = id
    }


    /**
     * Synchronized, and an equal param is skipped, so one upload is published once.
     */
    @Synchronized
    fun updatePublishParam(param: PublishParam) {
        // Kotlin == compares with equals, so an equal new object is also skipped.
        if (this.publishParam == param) {
            return
        }
        this.publishParam = param

        // The publish starts only once the fragment is resumed.
        lifecycleScope.launchWhenResumed {
            VideoPublisher(
                this@VideoEntertainmentFragment,
                cv_publishing,
                iv_publishing,
                tv_publish_status,
                tv_publish_status2,
                tv_publishing,
                tv_publishing2,
                param,
                MeasurementObserver(this@VideoEntertainmentFragment)
            ).publish()
        }
    }


    /**
     * Stores into authorId, which getUserId2 returns.
     */
    fun setCategoryId(categoryId: String) {
        authorId = categoryId
    }

    fun setFrom(from: String) {
        tabName = from
    }

    /**
     * Host entry point; call it before the views are built. Argument names map to other fields:
     * userId to authorName, goodsId to productKey, categoryId to authorId, curTime to categoryId
     * and keyStr to searchKeyword.
     */
    fun bindPlayerData(
        videoView: IjkVideoView,
        controller: TikTokController,
        measurementData: MeasurementBean,
        dynamicId: String,
        from: String,
        userId: String,
        goodsId: String,
        categoryId: String,
        topicId: String,
        curTime: Long,
        uniqueId: String,
        productId: String,
        keyStr: String
    ) {
        this.videoView = videoView
        this.controller = controller
        currentMeasurement = measurementData
        this.dynamicId = dynamicId
        tabName = from
        this.authorName = userId
        this.productKey = goodsId
        authorId = categoryId
        this.topicId = topicId
        // curTime above 0 makes the first play keep the player that is already running.
        this.categoryId = curTime
        this.uniqueId = uniqueId
        this.productId = productId
        this.searchKeyword = keyStr
    }

    fun setActionListener(entertainmentPre: ActionListener) {
        this.callback = entertainmentPre
    }

    fun setKeyStr(keyStr: String) {
        this.searchKeyword = keyStr
    }

    /**
     * Reports the current item as type "4" and then shares it with its id, author, title and
     * image; with no current item nothing happens.
     */
    fun reportMeasurementClick() {


        getCurrentBean()?.let {

            DynamicReporter.report(
                requireActivity(),
                it.id.toString(),
                "4",
                "0"
            )

            ShareUtil.shareDynamic(
                it.id.toString(), it.userId.toString(),
                it.title, it.img, null, null
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 10 forces loadData to run again.
        if (resultCode == 10) {
            hasLoaded = true
            loadData()
        }
    }

    /**
     * Releases both players, the danmaku view and pending preloads, unregisters from EventBus
     * (registered in initView) and cancels the countdown.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
        videoView?.release()
        adapterListener?.tikTokView?.qDanmakuView?.release()
        preloadManager?.removeAllPreloadTask()
        EventBus.getDefault().unregister(this)
        followingShown = false
        firstLoad2 = false
        countDownTimer?.cancel()
    }

    /**
     * Reports the last item's watch time before the view goes, then clears currentUrl so it is not
     * reported twice.
     */
    override fun onDestroyView() {
        currentUrl?.run {

            // seconds since playback started
            val playDuration = (System.currentTimeMillis() - lastPlayTime) / 1000
            // Example: 95400 ms since start gives "95".
            DynamicReporter.report(
                mActivity,
                this,
                "3",
                "$playDuration"
            )

            currentUrl = null
        }
        // Running animations are cleared while the view still exists.
        requireView().findViewById<OriginalImageView>(R.id.bg_score_ing2)?.clearAnimation()
        requireView().findViewById<CustomImageView>(R.id.bg_score2)?.clearAnimation()
        requireView().findViewById<MediumBoldTextView>(R.id.time_score2)?.clearAnimation()
        // clearViewCache runs after super, so views cached from this layout are not reused by a
        // later one.
        super.onDestroyView()
        clearViewCache()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoUserStatusEvent) {
        // Adapter handles status events posted here or by other screens.
        adapter?.onUserStatusChanged(event)
    }

    /**
     * Code 1 carries a follow change keyed by user id, code 2 a like change keyed by item id.
     * isUpdate is set on matched items and cleared on all others.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: ApiResult<FocusBean>) {
        // Set when at least one item changed, so the pager is refreshed only then.
        var changed = false
        when (messageEvent.code) {
            // follow state of a user changed
            1 -> {
                messageEvent.data?.let {
                    for (i in measurementList.indices) {
                        // Every item by the same author gets the new follow status.
                        if (it.userId == measurementList[i].userId.toString()) {
                            changed = true
                            measurementList[i].isAttention = it.status.toString()
                            measurementList[i].isUpdate = true
                        } else {
                            measurementList[i].isUpdate = false
                        }
                    }
                    if (changed) {
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
            // like state of an item changed
            2 -> {
                messageEvent.data?.let {
                    for (i in measurementList.indices) {
                        // For code 2 the event's userId field holds the item id, e.g. "37" matches
                        // item 37; status 1 adds a praise (5 becomes 6) and any other status
                        // removes one.
                        if (it.userId == measurementList[i].id.toString()) {
                            changed = true
                            if (it.status == 1) {
                                measurementList[i].praiseNum += 1
                            } else {
                                measurementList[i].praiseNum -= 1
                            }
                            measurementList[i].isLike = it.status
                            measurementList[i].isUpdate = true
                        } else {
                            measurementList[i].isUpdate = false
                        }
                    }
                    if (changed) {
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Pauses video, music, danmaku and countdown, marks the page paused, clears followingShown and
     * posts VideoExit.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(VideoExit())
        // pagePause is cleared again in onResume.
        adapterListener?.tikTokView?.pagePause = true

        videoView?.pause()
        mediaPlayer?.run {
            if (isPlaying) {
                pause()
            }
        }
        adapterListener?.tikTokView?.qDanmakuView?.pause()

        followingShown = false
        countDownTimer?.pause()
    }


    /**
     * Copies like, follow, praise count and collect state from bean onto every list item with the
     * same id; the adapter is not notified here.
     */
    fun updateMeasurement(bean: MeasurementBean) {
        for ((_, current) in measurementList.withIndex()) {
            if (current.id == bean.id) {
                current.run {
                    isLike = bean.isLike
                    isAttention = bean.isAttention
                    praiseNum = bean.praiseNum
                    collectNum = bean.collectNum
                    isCollect = bean.isCollect
                }
            }
        }
    }



    /**
     * Static bridges used by the loaders and reward code. Several run members under other names:
     * checkIsLoading runs refreshFirstVideo, callRefreshAmount runs showFollowingGuide,
     * callUpdateTimeline runs startPlay, getPlayStartTime returns lastSwipeTime, and
     * setRedPacketAmount and getWatchDuration write and read dragRatio2.
     */
    companion object{
        @JvmStatic
        fun callRefreshRedPacket(fragment: VideoEntertainmentFragment) { fragment.requestTaskReward() }
        @JvmStatic
        fun checkIsLoading(fragment: VideoEntertainmentFragment): Boolean = fragment.refreshFirstVideo()
        @JvmStatic
        fun callUpdateLoading(fragment: VideoEntertainmentFragment) { fragment.finishRefreshing() }
        @JvmStatic
        fun getPlayStartTime (fragment: VideoEntertainmentFragment): Long = fragment.lastSwipeTime
        @JvmStatic
        fun getAdapterHolder(fragment: VideoEntertainmentFragment) = fragment.adapterListener
        @JvmStatic
        fun getActionListener(fragment: VideoEntertainmentFragment) = fragment.callback
        @JvmStatic
        fun getPlayProgressRatio(fragment: VideoEntertainmentFragment): Double = fragment.dragRatio
        @JvmStatic
        fun getHostActivity(fragment: VideoEntertainmentFragment): Activity? = fragment.mActivity
        @JvmStatic
        fun getCurrentPosition(fragment: VideoEntertainmentFragment) = fragment.currentPosition2
        @JvmStatic
        fun getPreloadManager(fragment: VideoEntertainmentFragment) = fragment.preloadManager
        @JvmStatic
        fun getAdapter(fragment: VideoEntertainmentFragment) = fragment.adapter
        @JvmStatic
        fun getMeasurementBeans(fragment: VideoEntertainmentFragment): List<MeasurementBean> = fragment.measurementList
        @JvmStatic
        fun getVideoView(fragment: VideoEntertainmentFragment) = fragment.videoView
        @JvmStatic
        fun callRefreshAmount(fragment: VideoEntertainmentFragment) { fragment.showFollowingGuide() }
        @JvmStatic
        fun setRedPacketAmount(fragment: VideoEntertainmentFragment, amount: Double) { fragment.dragRatio2 = amount }
        @JvmStatic
        fun getWatchDuration(fragment: VideoEntertainmentFragment): Double = fragment.dragRatio2
        /**
         * Every call in this class passes -1, which starts the page's own item afresh.
         */
        @JvmStatic
        fun callUpdateTimeline(fragment: VideoEntertainmentFragment, currentPosition2: Int, lastSwipeTime: Long) { fragment.startPlay(currentPosition2,lastSwipeTime) }
    }

    /**
     * Moves the countdown with playback: the paused case pauses it, and the playing case resumes
     * it unless videoStatus is 1 or isHintShown is set.
     */
    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            //暂停
            4 -> {
                firstLoad2 = true
                countDownTimer?.let {
                    if(!it.isPaused) countDownTimer?.pause()
                }
            }
            //播放中
            3 -> {
                firstLoad2 = false
                LogUtil.getInstance().v("==STATE_PLAYING:")
                countDownTimer?.let {
                    if(it.isPaused && BaseApplication.videoStatus != 1 && !isHintShown){
                        countDownTimer?.resume()
                    }
                }
                // A player that reaches the playing state while visibleToUser is false is paused
                // at once.
                if(!visibleToUser){
                    videoView?.pause()
                }
            }
        }
    }

    /**
     * Posts VideoEnter and clears the page pause; video and music resume only while visibleToUser
     * is set, and login state is checked again.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().post(VideoEnter())
        val bean = adapterListener?.tikTokView
        bean?.pagePause = false
        // mediaPlayer is null after a video item started, so the music call is then skipped.
        if (visibleToUser){
            videoView?.resume()
            mediaPlayer?.start()
        }
        adapterListener?.tikTokView?.qDanmakuView?.resume()
        followingShown = true
        refreshLoginState()
    }

    /**
     * Likes or unlikes the current item; the current state is sent as isLike == 1. Needs a login
     * token and shows a loading view until finish.
     */
    fun toggleLike(textView: TextView) {
        val bean = getCurrentBean() ?: return
        if (UserInfoCache.getToken(requireContext()).isNullOrEmpty()) {
            BaseJumpUtil.startLogin(requireActivity())
            return
        }
        showLoading()
        MeasurementRepository.toggleLike(
            requireActivity(),
            bean.id.toString(),
            bean.isLike == 1,
            object : DualBooleanCallback {
                // Flips the local state: isLike 1 becomes 0 with praiseNum down one, anything else
                // becomes 1 with praiseNum up one, e.g. 5 becomes 6.
                override fun onResult(prefer: Boolean, conId: Boolean) {
                    val holder = getAdapter(this@VideoEntertainmentFragment)?.getHolder(bean.id)
                    if (bean.isLike == 1) {
                        bean.praiseNum--
                        bean.isLike = 0
                        textView.text = "点赞"
                        holder?.praiseAnimation?.visibility = View.INVISIBLE
                        holder?.praiseIcon?.setImageResource(R.drawable.icon_praise_white)
                        TCToastUtils.showToast("已取消点赞")
                    } else {
                        bean.praiseNum++
                        bean.isLike = 1
                        textView.text = "已点赞"
                        holder?.praiseAnimation?.visibility = View.VISIBLE
                        holder?.praiseIcon?.setImageResource(R.drawable.icon_praise_2)
                        TCToastUtils.showToast("点赞成功")
                    }
                    getAdapter(this@VideoEntertainmentFragment)?.getActionListener()?.onVideoChanged()
                    EventBus.getDefault().post(
                        VideoUserStatusEvent(
                            bean.userId.toString(),
                            bean.id,
                            null,
                            bean.isLike,
                            null,
                            bean.praiseNum,
                            null
                        )
                    )
                    holder?.praiseTotal?.text = bean.praiseNum.toString()
                    getAdapter(this@VideoEntertainmentFragment)?.updateVideo(bean)
                    getAdapter(this@VideoEntertainmentFragment)?.getActionListener()?.onVideoChanged()
                    EventBus.getDefault().post(
                        VideoUserStatusEvent(
                            bean.userId.toString(),
                            bean.id,
                            null,
                            bean.isLike,
                            null,
                            bean.praiseNum,
                            null
                        )
                    )
                }

                override fun finish() {
                    dismissLoading()
                }
            })
    }

    /**
     * Follows visibility: posts VideoEnter or VideoExit, resumes or pauses video and music, and
     * pauses the countdown when hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        followingShown = isVisibleToUser
        if (isVisibleToUser) {
            //可见
            EventBus.getDefault().post(VideoEnter())
            val viewPager = findViewCached(R.id.viewpager)
            if (viewPager != null) {
                // Only after the view exists; before that, only visibility is recorded and login
                // state is checked.
                if (currentPosition2 != -1) {
                    videoView?.resume()
                    mediaPlayer?.start()
                }
            }
            refreshLoginState()
        } else {     //不可见
            EventBus.getDefault().post(VideoExit())
            videoView?.pause()
            mediaPlayer?.let {
                if (it.isPlaying) mediaPlayer?.pause()
            }
            countDownTimer?.let {
                if(!it.isPaused) countDownTimer?.pause()
            }
        }
    }

    /**
     * Loads the red-packet amount and shows it as money text followed by "元".
     */
    private fun fetchRedPacketAmount() {
        lifecycleScope.launch {
            val response: JSONObject? = HttpClient.getInstance(mActivity).request(ApiEndpoints.GET_RED_PACK_AMOUNT, SimpleRequest(), JSONObject::class.java)
            response?.let {
                try {
                    LogUtil.d("getAmount $response")
                    // Any exception while reading is printed and leaves the previous amount.
                    setRedPacketAmount(this@VideoEntertainmentFragment, response.getJSONObject("data").getDouble("redPacketDeductionAmount") ?: 0.0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The stored amount is shown even when the request failed.
            val watchDuration = getWatchDuration(this@VideoEntertainmentFragment)
            findViewCached(R.id.red_total_tv)?.let { redTotalTv ->
                (redTotalTv as TextView).text = "${MoneyUtil.moneyPrice(watchDuration.toString())}元"
            }
        }
    }

    private fun noOp() {}

    private fun onPlaceholderClick(view: View) {

    }

    private fun onSecondaryClick(view: View){

    }


    private fun resetState() {

    }


    override fun refresh() {
    }

    override fun getLayoutId(): Int = R.layout.frag_video_entertainment

    /**
     * 数据加载核心逻辑
     */
    private fun loadMeasurements(position: Int) {
        // Loads product videos by getUserId2 and getProductId2; the third argument tells the
        // repository whether the list is still empty.
        lifecycleScope.launch {
            val repository = VideoListRepository
            val loadedData = repository.loadProducts(
                mActivity,
                getUserId2(), getProductId2(), measurementList.isEmpty(), pageIndex
            )
            val tempList = loadedData

            LogUtil.d("==list:" + loadedData.size + " " + measurementList.size)
            // 首条数据重复时替换为新数据，并保留原有的点赞、关注和点赞数
            if (measurementList.size == 1 && loadedData.isNotEmpty()) {
                val existing = measurementList[0]
                val newMeasure = loadedData[0]
                if (existing.id == newMeasure.id) {
                    measurementList[0] = newMeasure
                    measurementList[0].isLike = existing.isLike
                    measurementList[0].isAttention = existing.isAttention
                    measurementList[0].praiseNum = existing.praiseNum
                    tempList.removeAt(0)
                }
            }

            measurementList.addAll(tempList)
            adapter?.notifyDataSetChanged()

            // 自动播放逻辑
            if (!isLoading) {
                // No opening item plus a product key: item 0 is focused and played. Otherwise, in
                // product mode, it plays only when no adapter exists yet.
                if ((currentMeasurement == null || currentMeasurement!!.id == -1)
                    && productKey != "" && measurementList.size > 0) {
                    setFocusedMeasurement(measurementList[0])
                    LogUtil.d("==list2:" + loadedData.size)
                    playNextVideo()
                } else {
                    LogUtil.d("==list3:" + getProductId2())
                    if (getProductId2().isNotEmpty() && adapter == null) {
                        playNextVideo()
                    }
                }
                if (position != 0) {
                    callUpdateTimeline(this@VideoEntertainmentFragment, position, -1L)
                } else if (currentMeasurement?.id == -1) {
                    callUpdateTimeline(this@VideoEntertainmentFragment, position, -1L)
                }
            }

            // 更新页码信息 # 保存最后一条商品id
            if(loadedData.isNotEmpty()){
                // The last item's productId becomes the next productId, or "-1" when it is null;
                // e.g. a page ending with product 812 makes the next request use "812".
                LogUtil.d("==productId1:"+getProductId2()+" "+loadedData[loadedData.size-1])
                if(loadedData[loadedData.size-1].productId!=null){
                    setProductId(loadedData[loadedData.size - 1].productId.toString())
                }else{
                    setProductId("-1")
                }
                LogUtil.d("==productId2:"+getProductId2())

            }
            // pageIndex advances and the refresh state ends whether or not the page had items.
            pageIndex++
            callUpdateLoading(this@VideoEntertainmentFragment)
        }
    }

    /**
     * Looks each id up once per view: hits come from viewCache, misses search the current view,
     * and only non-null results are stored, so a lookup before the view exists is tried again
     * later.
     */
    fun findViewCached(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached
    }

    /**
     * 视图缓存
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Called from onDestroyView, so cached views do not outlive their layout.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * ResizeListener callback from prent_view; it waits 200 ms before resetting the comment bar.
     */
    override fun inputMethodHide() {
        findViewCached(R.id.comment_input_view)?.postDelayed({ resetCommentInput() }, 200)
    }

    /**
     * ResizeListener callback; it waits 200 ms before showing the comment bar.
     */
    override fun inputMethodPop() {
        findViewCached(R.id.comment_input_view)?.postDelayed({ showCommentInput(this) }, 200)
    }


    /**
     * Writes currentPosition, which handleSlideTouch also overwrites with the raw x of each touch.
     */
    fun setListPosition(position: Int) {
        currentPosition = position
    }

    fun getListPosition(): Int {
        return currentPosition
    }

    fun setOutAnimation(animation: Animation?) {
        this.hideAnimation = animation
    }

    fun setInAnimation(animation: Animation?) {
        this.inAnimation = animation
    }

    fun getOutAnimation(): Animation? {
        return hideAnimation
    }

    fun getInAnimation(): Animation? {
        return inAnimation
    }

    /**
     * Sets the opening item; null or id -1 lets the loaders focus the first loaded item.
     */
    fun setCurrentMeasurement(measurement: MeasurementBean?) {
        currentMeasurement = measurement
    }

    fun getCurrentMeasurement(): MeasurementBean? {
        return currentMeasurement
    }

    /**
     * Sets selectedMeasurement, the item startPlay lays out for a positive time.
     */
    fun setFocusedMeasurement(measurement: MeasurementBean?) {
        selectedMeasurement = measurement
    }

    fun getFocusedMeasurement(): MeasurementBean? {
        return selectedMeasurement
    }

    /**
     * Writes the danmaku-on flag.
     */
    fun setInitialized(initialized: Boolean) {
        this.firstLoad = initialized
    }

    fun isInitialized(): Boolean {
        return firstLoad
    }

    /**
     * Writes lastViewTime.
     */
    fun setViewStartTime(time: Long) {
        this.lastViewTime = time
    }

    fun getViewStartTime(): Long {
        return lastViewTime
    }

    /**
     * Returns productId, which can be "-1" once a product page ends with an item without a
     * product.
     */
    fun getProductId2(): String {
        return productId
    }

    fun setEnterTime(time: Long) {
        this.enterTime = time
    }

    fun getEnterTime(): Long {
        return enterTime
    }

    /**
     * Returns authorId.
     */
    fun getUserId2(): String {
        return authorId
    }

    /**
     * Writes the refresh-pending flag commentInputShown.
     */
    fun setLastPage(lastPage: Boolean) {
        this.commentInputShown = lastPage
    }

    fun isLastPage(): Boolean {
        return commentInputShown
    }

    fun setFirstLoad(firstLoad: Boolean) {
        this.firstLoad2 = firstLoad
    }

    fun isFirstLoad(): Boolean {
        return firstLoad2
    }

    fun getScrollPosition(): Int {
        return lastPosition
    }

    fun setScrollPosition(position: Int) {
        lastPosition = position
    }

    /**
     * Can be null after setProductKey(null); callers compare it with "".
     */
    fun getProductKey(): String? {
        return productKey
    }

    /**
     * Returns tabName.
     */
    fun getVideoUrl(): String {
        return tabName
    }

    fun getAuthorName(): String {
        return authorName
    }

    fun getCoverUrl(): String {
        return coverUrl
    }

    /**
     * Returns uniqueId.
     */
    fun getCategoryId(): String {
        return uniqueId
    }

    fun getTopicId(): String {
        return topicId
    }

    fun setProductKey(key: String?) {
        productKey = key
    }

    /**
     * Writes isHintShown, which gates the countdown resume in onPlayStateChanged.
     */
    fun setLoadingFlag(flag: Boolean) {
        isHintShown = flag
    }

    fun getLoadingFlag(): Boolean {
        return isHintShown
    }

    /**
     * Returns currentPosition2, the last page startPlay found.
     */
    fun getPageNumber(): Int {
        return currentPosition2
    }

    /**
     * Stores the listener in currentJob.
     */
    fun setOnHomeSelectTabChangeListener(onHomeSelectTabChangeListener: TabChangeListener?) {
        currentJob = onHomeSelectTabChangeListener
    }

    /**
     * Shows the loaded list from its first page and starts playback once the pager has laid out
     * its pages (startPlay looks the page up among the pager's children).
     */
    private fun playNextVideo() {
        // A new adapter also puts the pager back on page 0, so the play posted below targets page
        // 0.
        initPager()
        findViewCached(R.id.viewpager)?.post { restartPlayback() }
    }

    /**
     * 视频任务检测: for a logged-in user whose video task is still open (status 0) the red-packet
     * watch countdown of createTime seconds starts, shown on progress_view3 on a 0..1000 scale;
     * when it ends the reward is requested. Status 1 (done today) shows a full ring.
     */
    private fun refreshProductList() {
        // Does nothing when the activity is finished or the user is logged out.
        if (SysUtil.isFinished(activity) || !UserInfoCache.isLogin(context)) return
        TaskQuery.queryTask(mActivity, "3", object : ProgressListener {
            override fun onResult(status: Int, confScore: Double) {
                BaseApplication.videoStatus = status
                val progressView = view?.findViewById<CircleProgressBar2>(R.id.progress_view3)
                // Any status other than 0 fills the ring and starts no countdown.
                if (status != 0) {
                    progressView?.progress = 1000
                    return
                }
                // An older countdown is cancelled first so only one runs.
                countDownTimer?.cancel()
                val total = createTime * 1000
                countDownTimer = CustomCountDownTimer(total, 10L, 10L)
                countDownTimer?.setListener(object : CustomCountDownTimer.Listener {
                    override fun onTick(millisUntilFinished: Long) {
                        // Example: 10000 ms left gives (25000 - 10000) * 1000 / 25000 = 600.
                        progressView?.progress = ((total - millisUntilFinished) * 1000 / total).toInt()
                    }

                    override fun onFinish() {
                        callRefreshRedPacket(this@VideoEntertainmentFragment)
                    }
                })
                // The score view appears and the countdown starts.
                view?.findViewById<RelativeLayout>(R.id.score_view2)?.visible()
                countDownTimer?.start()
                // Marks that a countdown exists, which changes how onPageSelected treats later
                // page changes.
                lastSwipeTime = System.currentTimeMillis()
            }

            override fun onFinish() {}
        })
    }

    /**
     * Called when an opened video turns out to be taken down. Nothing in the app says where this is
     * reported, so it is only logged.
     */
    private fun trackEvent(dynamicId: String, position: Int, fileType: String, flag: String?) {
        LogUtil.d("==trackEvent id=$dynamicId position=$position type=$fileType flag=$flag")
    }

    /**
     * Host callbacks. In this class onError comes from the adapter's author click, onComment from
     * attention changes, onRefresh from video changes, and onCommentDeleted with the author id
     * whenever startPlay starts an item.
     */
    interface ActionListener {
        fun onError(message: String)
        fun onComment(id: String)
        fun onRefresh()

        fun onCommentDeleted(id: String)
    }
}
