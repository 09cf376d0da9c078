package com.evsazo.bcfa.measurement

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.adapter.main.EntertainmentAdapter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.video.view.TikTokView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.fragment_video_entertainment.*
import app.task.PlayStateListener
import qmyx.router.Router

class VideoEntertainmentFragment() : CoreKotFragment(),
        TikTokView.VideoPlayStateListener,
        PlayStateListener,
        CustomRelativeLayout.TouchCallback {

    private var categoryId: Long = 0
    private var videoView: IjkVideoView? = null
    private var currentHolder: EntertainmentAdapter.ViewHolder? = null
    private var adapter: EntertainmentAdapter? = null
    private var callback: Callback? = null
    private var pageIndex = 0
    private var extraParam: String? = ""
    private var typeName: String = ""
    private var sourceName: String = ""
    private var categoryName: String = ""
    private var videoTitle: String = ""
    private var videoCover: String = ""
    private var avatarUrl: String = ""
    private var nickName: String = ""
    private var shareText: String = ""
    private var lastPlayIndex = -1
    private val measurementList: MutableList<MeasurementBean> = ArrayList()

    interface Callback {
        fun onError(message: String)

        fun onComment(message: String)

        fun onRefresh()

        fun onAction(message: String)
    }

    private fun hideScoreViews() {
        score_view2.gone()
        slide_view.gone()
        score_back_view.gone()
    }


    private fun restartPlayback() {
        // Playback restarts from index 0 for the current category.
        startPlay(0, categoryId)
    }

    private fun initPager() {
        // Keeps four pages alive on each side of the current one.
        viewpager!!.offscreenPageLimit = 4
        adapter = EntertainmentAdapter(mActivity, measurementList)
        adapter?.setVideoFragment(this)
        adapter?.setSourceTag(avatarUrl)
        adapter?.setVideoPlayStateListener(this)
        adapter?.setAppPlayListener(this)
        comment_view?.setOnClickListener {
            comment_view.visibility = View.GONE
        }
        adapter?.setActionListener(object : EntertainmentAdapter.VideoActionListener{
            override fun play() {
                videoView?.run {
                    if (isPlaying) {
                        pause()
                    }else{
                        resume()
                    }
                }
            }

            override fun onAuthorClick(s: String?) {
                // s!! throws if the adapter passes null.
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

            override fun onAskProduct() {
                // An empty token opens login instead of the chat.
                if (UserInfoCache.getToken(mActivity) == "") {
                    BaseJumpUtil.startLogin(mActivity)
                    return
                }
                var _currentPager_ = measurementList[currentPosition3]
                // Ids are compared as text, and the viewer's own item shows a toast and opens no
                // chat.
                if ("${_currentPager_.userId}" == "${UserInfoCache.getUserId(mActivity)}") {
                    TCToastUtils.showToast(mActivity, "不能跟自己聊天！")
                } else {
                    Router.getInstance().build("/qmyx/chatDetail/Activity")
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
        viewpager!!.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            private var startItem = 0
            private var scrollingBackward = false
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // The drag's starting page is the reference for scroll direction.
                    startItem = viewpager!!.currentItem
                }
                // Preloading runs only while the pager is idle and pauses during dragging and
                // settling, with the direction passed along.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    preloadManager?.resumePreload(currentPosition3, scrollingBackward)
                } else {
                    preloadManager?.pausePreload(currentPosition3, scrollingBackward)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                // onPageScrolled reports the left page, so dragging forward keeps position equal
                // to startItem until the next page settles, and the flag keeps its last value
                // until then.
                if (position == startItem) return
                // Dragging back from item 3 reports position 2, which sets the flag; settling on
                // item 4 clears it.
                scrollingBackward = position < startItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (smartRefresh != null) {
                    // Pull-to-refresh is allowed only on the first page.
                    smartRefresh.setEnabled(position == 0)
                }
                // Selecting the page already current stops here, after the refresh toggle is
                // updated.
                if (position == currentPosition3) return
                if (!getProductId2().isNullOrEmpty()) {
                    // With 10 items this fires at position 8, when two remain; a product id of
                    // "-1" skips it.
                    if (getProductId2() != "-1" && (measurementList.size - position) == 2) {
                        selectPosition(position)
                    }
                    callUpdateTimeline(position, -1)
                } else if (!isCommentVisible() && (measurementList.size - position) == 4) {
                    selectPosition(position)
                    callUpdateTimeline(position, -1)
                } else {
                    // Only the last item shows the end-of-list toast.
                    if((measurementList.size - position) == 1){
                        TCToastUtils.showToast(mActivity,"已加载到最后")
                    }
                    callUpdateTimeline(position, -1)
                }
                setLoading(false)
                // If playback has started, the countdown is paused once; otherwise autoplay is
                // enabled and products reload.
                if (playStartTime > 0) {
                    if (countDownTimer != null) {
                        if (!countDownTimer!!.isPaused) countDownTimer?.pause()
                    }
                } else {
                    setAutoPlay(true)
                    refreshProductList()
                }
                if (slide_hint_view!!.isShown) {
                    slide_hint_view?.gone()
                }
                // Position 4 refreshes the amount, and every other position hides following_view.
                if (position == 4 ){
                    callRefreshAmount()
                }else{
                    if(following_view!!.isShown){
                        following_view?.gone()
                    }
                }
                // Runs on the 3rd, 10th and 20th items.
                if ((position == 2 || position == 9 || position == 19) &&
                        (mActivity is BaseActivity)) {
                    val day = "yyyyMMdd"
                    val dateFormat = SimpleDateFormat(day)
                    val date = Date()
                    val currentDate = dateFormat.format(date)
                    var videoRedPackDay = ""
                    var playTimes = 0
                    // The stored value is "day,count", with day in yyyyMMdd form.
                    val videoRedPack = SharedPreUtil.get("key_video_redpack_day", "")
                    // An empty or malformed value fails here, leaving the day empty and the count
                    // 0.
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
        viewpager.setOnTouchListener { _, event ->
            onGoodsVideoSwipe(event)
            // Returning false lets the ViewPager still handle the touch for paging.
            false
        }
    }
}
