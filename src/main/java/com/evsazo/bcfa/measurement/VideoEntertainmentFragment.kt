package com.evsazo.bcfa.measurement

import android.media.MediaPlayer
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.EntertainmentAdapter
import com.evsazo.bcfa.view.frag.member.ToHotActivity
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.bean.video.PublishParam
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.cache.PreloadManager
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.system.KeyboardUtil
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.controller.TikTokController
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.video.view.TikTokView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.evsazo.lwblibrary.widget.viewpager.VerticalViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import qmyx.dialog.VideoDetailMenu
import qmyx.feed.FeedDelegate
import app.api.TabChangeListener
import app.invite.BaseDialog
import app.invite.MessageDialog
import qmyx.refresh.RefreshView
import qmyx.router.Router

@Suppress("unused", "UNUSED_VARIABLE", "UNUSED_PARAMETER")
class VideoEntertainmentFragment : CoreKotFragment(), CustomRelativeLayout.TouchCallback,
    TikTokView.VideoPlayStateListener, TabChangeListener {

    private var pageIndex = 1//当前页数
    private var selectedIndex = -1
    private var tabName = ""//当前选择的tab

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    private var scrollRatio = -1f
    private var dynamicId: String? = "";
    private var productId = ""

    private var isHintShown = false
    private var selectedMeasurement: MeasurementBean? = null
    private val measurementList = mutableListOf<MeasurementBean>()
    private var commentInputShown = false

    private var preloadManager: PreloadManager? = null

    private var controller: TikTokController? = null

    private var mediaPlayer: android.media.MediaPlayer? = null
    private var noMoreData: Boolean = false

    private val createTime = 25L
    private var lastViewTime: Long = 2000L
    private var lastViewTimeStamp: Long = 0L
    private var commentVisible = false
    private var firstLoad = true
    //上滑触发距离
    private var dragThreshold = 0

    private var callback: ActionListener? = null

    private var dragRatio2 = 0.0

    private var followingShown = false

    private var publishParam: PublishParam? = null

    private var authorName: String = ""
    private var coverUrl: String = ""
    private var authorId: String = ""
    private var topicId: String = ""
    private var avatarUrl: String = ""
    private var tag: String = ""

    private var currentMeasurement: MeasurementBean? = null

    private var dragRatio = 0.0

    private var isOpenKeyboard = false

    private var hideAnimation: Animation? = null
    /**
     * 计时器
     */
    private var countDownTimer: CustomCountDownTimer? = null


    // 初始位置
    private var currentPosition = 0
    private var lastPosition = 0
    private var inAnimation: Animation? = null
    // 当前选中的位置
    private var currentPosition2 = 0
    private var lastLoadTime: Long = 0

    private var lastSwipeTime: Long = 0

    private var autoPlay = false

    // 是否位于视频底页
    private var atLastPage = false

    private var lastViewTime2:Long=0
    private var currentUrl: String? = null

    private var videoView: IjkVideoView? = null

    private var adapterListener: EntertainmentAdapter.VideoViewHolder? = null

    private var entertainmentAdapter: EntertainmentAdapter? = null

    private var feedDelegate: FeedDelegate? = null

    private var currentPosition3 = -1

    private fun handleSlideTouch(view: View, event: MotionEvent): Boolean {

        // DOWN stores raw coordinates and MOVE overwrites them, so dx/dy are deltas since the
        // previous event, not since DOWN.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                currentPosition = event.rawX.toInt()
                lastPosition = event.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx: Float = event.rawX - currentPosition
                val dy: Int = event.rawY.toInt() - lastPosition
                val left: Int = mRootView.left
                val top: Int = mRootView.top + dy

                currentPosition = event.rawX.toInt()
                lastPosition = event.rawY.toInt()

                LogUtil.d("==top:$top")



                (findViewCached(R.id.slide_hint_view) as LinearLayout?)?.let {
                    gone(it)
                }
                SharedPreUtil.set("key_video_hint_show", true)
            }
        }
        // Always consumes the event, so touches are not passed on.
        return true
    }


    private fun openCommentKeyboard(view: View?) {
        // The action runs only when isFastClick() returns true. An empty token means no logged-in
        // user, which goes to login instead of the keyboard.
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            val enterInfo = UserInfoCache.getToken(mActivity)
            if (enterInfo == "") {
                BaseJumpUtil.startLogin(mActivity)
                return
            }
            KeyboardUtil(mActivity).keyboard();
        }
    }

    private fun shareVideo(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            try {

                // An out-of-range currentPosition2, such as after the list is cleared, throws here
                // and is caught, so no menu appears.
                VideoDetailMenu.showMenu(mActivity, measurementList[currentPosition2])

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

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

        // firstLoad is used here as the "danmaku visible" flag: true means shown, so the first tap
        // hides it.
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

    private fun submitComment(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            if (measurementList.isNotEmpty() && measurementList.size > 0) {
                // Whitespace-only input is trimmed to an empty string and still passed to
                // sendBarrage().
                val content: String =
                    (findViewCached(R.id.edittext_comment) as EditText).text.toString().trim()
                sendBarrage(content)

            }
        }
    }

    private fun closeKeyboard(view: View?) {
        KeyboardUtil(mActivity).keyboard();
    }

    /**
     * 关注关闭view
     */
    private fun hideFollowingView(view: View?) {
        val animation = AnimationUtils.loadAnimation(mActivity, R.anim.follow_close_animation)
        // 动画的监听事件
        animation?.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {

                (findViewCached(R.id.following_view) as RelativeLayout?)?.clearAnimation()
                (findViewCached(R.id.following_view) as RelativeLayout?)?.let {
                    gone(it)
                }

            }
            override fun onAnimationStart(animation: Animation?) {

            }
        })
        (findViewCached(R.id.following_view) as RelativeLayout?)?.let {
            gone(it)
        }

        (findViewCached(R.id.following_view) as RelativeLayout?)?.setAnimation(animation)

    }

    /**
     * 打开测评列表
     */
    private fun openMeasureList(view: View?) {

        // Request code 1, so the result comes back through the host activity's result callback.
        Router.getInstance().build("/qmyx/issue/measureList/Activity").navigation(mActivity, 1)
        (findViewCached(R.id.following_view) as RelativeLayout?)?.let {
            gone(it)
        }

    }

    //下拉刷新
    private fun onRefreshRequested(it: RefreshView) {

        // Refresh is refused and the indicator stopped while a current item exists whose status is
        // not 1. A null current item allows the refresh.
        if (currentMeasurement != null && currentMeasurement?.status != 1) {
            (findViewCached(R.id.smartRefresh) as SmartRefreshLayout?)?.finishRefresh()
            return
        }
        //标记刷新
        pageIndex = 1
        measurementList.clear()
        commentInputShown = true
        initPager()
        loadVideoByTab(0)
    }

    /**
     * 上热门
     */
    private fun onHotClick(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            var measurementBean: MeasurementBean? = null
            // A bad index leaves measurementBean null, and then the click does nothing.
            try {

                measurementBean = measurementList[currentPosition2]
            } catch (e: java.lang.Exception) {
            }

            measurementBean?.let {
                Router.getInstance().build("/qmyx/video/hot")
                    .withParcelable(ToHotActivity.getBeanKey(), it).navigation()

            }
        }
    }
    private fun onRedPackClick(view: View?) {
        // The red-pack page requires a login token and is built from the configured H5 base URL.
        if (UserInfoCache.getToken(context) == "") {
            BaseJumpUtil.login(mActivity)
            return
        }

        Router.getInstance().build("/qmyx/webview/activity")
            .withString("url",UrlConfig.getH5PagesUrl()+"integralCenter/redpackShopping.html")
            .navigation()
    }
    /**
     * 下拉 停止刷新
     */
    private fun finishRefreshing() {

        commentInputShown = false
        (findViewCached(R.id.smartRefresh) as SmartRefreshLayout?)?.finishRefresh()
    }

    /**
     * 刷新第一个视频
     */
    private fun refreshFirstVideo(): Boolean {
        // Runs only while a refresh is in progress. An empty list keeps the old
        // selectedMeasurement but still rebuilds the pager and starts position 0. Returning true
        // tells the caller this case was handled.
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

       // The start point is taken on the first ACTION_MOVE of a gesture, with -1f meaning "no
       // gesture yet", and is reset on ACTION_UP. An ACTION_UP with no ACTION_MOVE before it gives
       // -1 minus y, which is negative, so no jump happens.
       if ("商品视频" == tabName) {

            when (event.action) {
                MotionEvent.ACTION_MOVE -> {

                    if (scrollRatio == -1f) {
                        scrollRatio = event.y
                        val currentPosition = (findViewCached(R.id.viewpager) as VerticalViewPager).currentItem
                        // A null adapter counts as 0 items, so the page index is compared with -1
                        // and atLastPage stays false.
                        atLastPage = currentPosition == ((findViewCached(R.id.viewpager) as VerticalViewPager).adapter?.count ?: 0) - 1
                    }
                }
                MotionEvent.ACTION_UP -> {

                    val currentRatio = event.y
                    // The threshold is read in pixels once, with 0 meaning "not read yet".
                    // Example: with a 60px threshold on the last page, a swipe from y=800 up to
                    // y=700 (100 > 60) opens the product detail.
                    if (dragThreshold == 0) {
                        dragThreshold =
                            resources.getDimensionPixelSize(R.dimen.dp_20)
                    }
                    //上滑超过阈值且位于底页时跳转
                    if (scrollRatio - currentRatio > dragThreshold && atLastPage) {
                        openLastProductDetail()
                    }
                    scrollRatio = -1f
                }
            }

        }
    }

    /**
     * 视频删除
     */
    private fun onDeleteClick(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            var measurementBean: MeasurementBean? = null
            try {

                measurementBean = measurementList[currentPosition2]
            } catch (e: java.lang.Exception) {
            }


            if (measurementBean == null) {
                return
            }
            // Deletion runs only from the confirm callback, and cancelling does nothing.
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
        var measurementBean: MeasurementBean? = null
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            try {

                measurementBean = measurementList[currentPosition2]
            } catch (e: Exception) {
            }
            if (measurementBean == null) {
                return
            }
            // The callback reads topVideo after the toggle: 1 means pinned, so the button then
            // offers to unpin.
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

    private fun resetCommentInput() {
        (findViewCached(R.id.edittext_comment) as EditText?)?.setText("")

        (findViewCached(R.id.edittext_comment) as EditText?)?.setHint("来说点什么吧...")

        (findViewCached(R.id.comment_input_view) as LinearLayout?)?.requestFocus()

        (findViewCached(R.id.comment_input_view) as LinearLayout?)?.visibility = View.GONE
    }

    /**
     * Unlike a pull refresh, this keeps the current list and does not rebuild the pager.
     */
    private fun resetToFirstPage() { //标记刷新
        pageIndex = 1
        loadVideoByTab(0)
    }

    /**
     * Callbacks for errors, comments, refresh and comment deletion. Comment callbacks pass the
     * item id as a string.
     */
    interface ActionListener {
        fun onError(message: String)
        fun onComment(id: String)
        fun onRefresh()

        fun onCommentDeleted(id: String)
    }
}
