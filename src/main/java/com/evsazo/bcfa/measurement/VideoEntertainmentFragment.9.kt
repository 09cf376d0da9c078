package com.evsazo.bcfa.measurement

import android.graphics.Color
import android.media.MediaPlayer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.cache.PreloadManager
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.view.TikTokView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.evsazo.lwblibrary.widget.scrollnum.MultiScrollNumber
import com.evsazo.lwblibrary.widget.viewpager.VerticalViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import qmyx.bus.RxBus
import app.callback.home.DualBooleanCallback
import app.video.measure.MeasurementRepository
import app.task.PlayStateListener

/**
 * Besides showing the video feed, the fragment drives the reward countdown from video play and
 * stop callbacks.
 */
class VideoEntertainmentFragment : CoreKotFragment(), CustomRelativeLayout.ResizeListener,
    TikTokView.VideoPlayStateListener, PlayStateListener {
    private var currentMeasurement: MeasurementBean? = null
    private var selectedMeasurement: MeasurementBean? = null
    private val measurementList: MutableList<MeasurementBean> = mutableListOf()
    private val createTime: Long
    private var firstLoad = true


    private var currentPosition = 0
    private var lastPosition = 0
    private var dragRatio: Double = 0.0

    override fun initData() {
        (findCachedViewById(R.id.bottom_menu_rm) as TextView?)?.setOnClickListener { onHotClick(this, it) }
        (findCachedViewById(R.id.bottom_menu_zd) as TextView?)?.setOnClickListener { onTopClick(this, it) }
        (findCachedViewById(R.id.bottom_menu_sc) as TextView?)?.setOnClickListener { onDeleteClick(this, it) }
        (findCachedViewById(R.id.smartRefresh) as SmartRefreshLayout?)?.setOnRefreshListener { onRefreshRequested(this, it) }
        (findCachedViewById(R.id.score_view2) as RelativeLayout?)?.setOnClickListener { onRedPackClick(this, it) }
        (findCachedViewById(R.id.iv_report) as CustomImageView?)?.setOnClickListener { shareVideo(this, it) }
        (findCachedViewById(R.id.bottom_input_btm) as LinearLayout?)?.setOnClickListener { openCommentKeyboard(this, it) }
        (findCachedViewById(R.id.danmaku_btn) as CustomImageView?)?.setOnClickListener { toggleDanmaku(this, it) }
        (findCachedViewById(R.id.comment_input_btn) as LinearLayout?)?.setOnClickListener { onCommentInputClick(this, it) }
        (findCachedViewById(R.id.edittext_comment) as EditText).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val content = (findCachedViewById(R.id.edittext_comment) as EditText).text.toString()
                // Caps the comment at 20 UTF-16 chars, so 25 typed chars become the first 20. The
                // setText call fires this watcher again, but the text is then exactly 20 long, so
                // it does not loop. The selection moves the cursor to the end of the cut text.
                if (content.length > 20) {
                    TCToastUtils.showToast("最多输入20个字")
                    (findCachedViewById(R.id.edittext_comment) as EditText)
                        .setText(content.substring(0, 20))
                    (findCachedViewById(R.id.edittext_comment) as EditText)
                        .setSelection(20)
                }
            }
        })
        (findCachedViewById(R.id.send) as Button?)?.setOnClickListener { submitComment(this, it) }
        (findCachedViewById(R.id.comment_child_view) as LinearLayout?)?.setOnClickListener { onPlaceholderClick(it) }
        findCachedViewById(R.id.comment_input_iew1)!!.setOnClickListener { closeKeyboard(this, it) }
        (findCachedViewById(R.id.comment_input_view) as LinearLayout).setOnClickListener { onSecondaryClick(it) }
        (findCachedViewById(R.id.following_close) as CustomImageView?)?.setOnClickListener { hideFollowingView(this, it) }
        (findCachedViewById(R.id.following_view) as RelativeLayout?)?.setOnClickListener { openMeasureList(this, it) }
        (findCachedViewById(R.id.slide_hint_view) as LinearLayout?)?.setOnTouchListener { v, event ->
            handleSlideTouch(this, v, event)
        }
    }

    private var isHintShown = false

    private var mediaPlayer: MediaPlayer? = null

    private var currentUrl: String? = null

    private var lastPlayTime = 0L
    private var autoPlay = false
    private var isDragging = false
    private var isCommentShown = false
    private var lastClickTime = 0L

    /**
     * The countdown follows playback. It resumes only if it is paused, so a running timer is never
     * resumed twice.
     */
    override fun onStartVideo() {
        isHintShown = true
        if (countDownTimer != null) {
            if (!countDownTimer!!.isRunning) {
                countDownTimer?.resume()
            }
        }
    }

    /**
     * It pauses only while running, so a pause is never repeated on an idle timer.
     */
    override fun onStopVideo() {
        isHintShown = false
        if (countDownTimer != null) {
            if (countDownTimer!!.isRunning) {
                LogUtil.instance.d("==on onStopVideo :" + countDownTimer!!.isRunning)
                countDownTimer?.pause()
            }
        }
    }

    override fun loadData() {
        // hasLoaded is cleared first, so this body runs only once per time the flag is set.
        if (hasLoaded){
            hasLoaded = false
            //首次加载当前页
            if (currentMeasurement != null && currentMeasurement!!.id != -1){
                measurementList.add(currentMeasurement!!)
                initPager()
                scheduleRewardView()
            }
             resetToFirstPage()
        }
    }

    fun followCurrentUser() {
        // Nothing is sent without a current bean. Without a login token the user goes to the login
        // screen and no follow request is made.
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
                    // The flag as it stood before this call picks the direction. "1" means the
                    // user was already followed, so this branch handles an unfollow.
                    if (target.isAttention == "1") {
                        // The cached follow count drops by one and is clamped at zero, so a cached
                        // 0 stays 0 instead of becoming -1.
                        val count = UserInfoCache.getFollow(context) - 1
                        UserInfoCache.saveFollow(context, if (count < 0) 0 else count)
                        // Clearing the flag and posting VideoUserStatusEvent below let other views
                        // that show this user update their follow state.
                        target.isAttention = ""
                        holder?.followIcon?.setVisibility(View.INVISIBLE)
                        TCToastUtils.showToast("已取消关注")
                    } else {
                        UserInfoCache.saveFollow(context, UserInfoCache.getFollow(context) + 1)
                        target.isAttention = "1"
                        holder?.followIcon?.setVisibility(View.INVISIBLE)
                        TCToastUtils.showToast("关注成功")
                    }
                    getAdapter(this@VideoEntertainmentFragment)?.actionListener?.onAttentionChanged(target.userId.toString())
                    RxBus.getDefault().post(
                        VideoUserStatusEvent(
                            target.userId.toString(),
                            target.id,
                            target.isAttention, null
                        )//关注或取消关注事件
                    )
                    getAdapter(this@VideoEntertainmentFragment)?.updateVideo(target)
                    getAdapter(this@VideoEntertainmentFragment)?.actionListener?.onAttentionChanged(target.userId.toString())
                    RxBus.getDefault().post(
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

    override fun initView(view: View?) {
        mediaPlayer = MediaPlayer()

        // The selection starts out on the bean passed in as currentMeasurement.
        selectedMeasurement = currentMeasurement

        // The fragment registers itself on RxBus here, so it receives events from this point on.
        RxBus.getDefault().register(this)

        // 创建预加载管理器
        preloadManager = PreloadManager.getInstance(mActivity)

        (findCachedViewById(R.id.prent_view) as CustomRelativeLayout?)?.setResizeListener(this)

        (findCachedViewById(R.id.prent_view) as CustomRelativeLayout?)?.setBackgroundColor(Color.BLACK)
        (findCachedViewById(R.id.user_total_red_value) as MultiScrollNumber?)?.setTextSize(17)

        (findCachedViewById(R.id.hint_hand) as CustomImageView?)?.setImage("https://img.shop.example/app/static/android/bg_video_slide_hint_hand.gif")

        SharedPreUtil.get("key_video_hint_show", false)

        (findCachedViewById(R.id.slide_hint_view) as LinearLayout?)?.gone()

        // This waits until the fragment is resumed, so the bottom bar colour is set after the view
        // is attached and shown.
        lifecycleScope.launchWhenResumed {
            (findCachedViewById(R.id.bottom_view) as RelativeLayout).setBackgroundColor(Color.BLACK)
        }
    }
    private var countDownTimer: CustomCountDownTimer? = null

    private var categoryId = 0L

    private var inAnimation: Animation? = null
    private var hideAnimation: Animation? = null
    private var preloadManager: PreloadManager? = null
    private var lastSwipeTime: Long = 0

    /**
     * The pager index can be past the end of measurementList, for example while the list is still
     * empty. Null is returned then instead of throwing.
     */
    fun getCurrentBean(): MeasurementBean? {
        val position = (findCachedViewById(R.id.viewpager) as VerticalViewPager).currentItem
        if (position < measurementList.size) {
            measurementList[position]?.let {
                LogUtil.d("MeasurementBean get2 title= ${it.title}, isLike = ${it.isLike}, item = $it")
                return it
            }
        }
        return null

    }
    interface ActionListener{
        fun onRefresh()
        fun onError(message:String)
        fun onComment(content:String)
        fun onCommentDeleted(commentId:String)
    }
}
