package com.evsazo.bcfa.measurement

import android.app.Activity
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.EntertainmentAdapter
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.event.VideoEnter
import com.evsazo.lwblibrary.bean.event.VideoExit
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.cache.PreloadManager
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.controller.TikTokController
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.video.view.TikTokView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import app.callback.home.DualBooleanCallback
import qmyx.eventbus.EventBus
import app.http.HttpClient
import app.http.SimpleRequest
import qmyx.json.JsonObject
import app.video.measure.MeasurementRepository
import app.task.PlayStateListener

class VideoEntertainmentFragment : CoreKotFragment(),
    CustomRelativeLayout.OnLayoutListener, TikTokView.VideoPlayStateListener, PlayStateListener{

    private var categoryId = 0L
    private var currentPosition2 = 0
    private var currentMeasurement : MeasurementBean? = null
    private var videoView: IjkVideoView? = null

    private var adapter: EntertainmentAdapter? = null
    private var adapterListener: EntertainmentAdapter.VideoViewHolder? = null
    private var mediaPlayer: MediaPlayer? = null
    private var isHintShown = false
    private var firstLoad2 = false
    private var lastPosition = 0
    private var lastPlayTime = 0L
    private var commentVisible = false
    private var autoPlay = false

    private var preloadManager: PreloadManager? = null
    private var controller : TikTokController? = null
    private var followingShown = false

    lateinit var viewCache : Map<Int, View>

    private val measurementList: MutableList<MeasurementBean> = ArrayList()
    private var countDownTimer: CustomCountDownTimer? = null

    private var callback: ActionListener? = null
    private var dragRatio = 0.0
    private var dragRatio2 = 0.0
    private var dynamicId: String? = ""
    private var tabName = ""
    private var authorName =""
    private var coverUrl = ""
    private var authorId = ""
    private var topicId = ""
    private var avatarUrl = ""
    private var productId = ""
    private var tag = ""
    private var lastSwipeTime = 0L

    interface ActionListener {
        fun onError(errorMsg: String)
        fun onComment(content: String)
        fun onCommentDeleted()
        fun onReply(content: String)
    }

    /**
     * Static accessors so Java callers can reach this fragment's private state and actions; each
     * just forwards to the given instance.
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
        fun getHostActivity(fragment: VideoEntertainmentFragment): Activity? = fragment.hostActivity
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
        /**
         * The amount is kept in dragRatio2, apart from dragRatio, which getPlayProgressRatio
         * returns.
         */
        @JvmStatic
        fun setRedPacketAmount(fragment: VideoEntertainmentFragment, amount: Double) { fragment.dragRatio2 = amount }
        @JvmStatic
        fun callUpdateTimeline(fragment: VideoEntertainmentFragment, currentPosition2: Int, lastSwipeTime: Long) { fragment.startPlay(currentPosition2,lastSwipeTime) }
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            //暂停
            4 -> {
                // firstLoad2 is true while playback is paused and cleared once state 3 is
                // reported.
                firstLoad2 = true
                countDownTimer?.let {
                    // Only pause a running timer so a pause is never applied twice.
                    if(!it.isPaused) countDownTimer?.pause()
                }
            }
            //播放中
            3 -> {
                firstLoad2 = false
                LogUtil.getInstance().v("==STATE_PLAYING:")
                countDownTimer?.let {
                    // The timer resumes only if it was paused, BaseApplication.videoStatus is not
                    // 1 and no hint is showing; otherwise it stays paused even though the video
                    // plays.
                    if(it.isPaused && BaseApplication.videoStatus != 1 && !isHintShown){
                        countDownTimer?.resume()
                    }
                }
                // Playback can start while the fragment is hidden, so it is stopped again at once.
                if(!visibleToUser){
                    videoView?.pause()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EventBus.getInstance().post(VideoEnter())
        // Clear the page-paused flag on the current TikTokView before resuming anything.
        val bean = adapterListener?.tikTokView
        bean?.setPagePause(false)
        // Video and audio resume only when the fragment is visible, but the danmaku view below
        // resumes either way.
        if (visibleToUser){
            videoView?.resume()
            mediaPlayer?.start()
        }
        adapterListener?.tikTokView?.getQDanmakuView()?.resume()
        followingShown = true
        refreshLoginState()
    }

    fun toggleLike(textView: TextView) {
        // With no current item this does nothing; without a login token it opens the login screen
        // and sends no request.
        val bean = getCurrentBean() ?: return
        if (UserInfoCache.getToken(requireContext()).isNullOrEmpty()) {
            BaseJumpUtil.startLogin(requireActivity())
            return
        }
        // Paired with dismissLoading in finish().
        showLoading()
        MeasurementRepository.instance.toggleLike(
            requireActivity(),
            bean.id.toString(),
            bean.isLike == 1,
            object : DualBooleanCallback {
                override fun onResult(prefer: Boolean, conId: Boolean) {
                    val holder = getAdapter(this@VideoEntertainmentFragment)?.getHolder(bean.id)
                    // The new state comes from bean.isLike when the callback runs, not from the
                    // callback's booleans. For example, isLike 1 with praiseNum 10 becomes isLike
                    // 0 with praiseNum 9.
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
                    EventBus.getInstance().post(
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
                    EventBus.getInstance().post(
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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // followingShown follows visibility here, while onResume always sets it to true.
        followingShown = isVisibleToUser
        if (isVisibleToUser) {
            //可见
            EventBus.getInstance().post(VideoEnter())
            val viewPager = findViewCached(R.id.viewpager)
            if (viewPager != null) {
                // Playback resumes only once the pager view exists and currentPosition2 is not -1.
                if (currentPosition2 != -1) {
                    videoView?.resume()
                    mediaPlayer?.start()
                }
            }
            refreshLoginState()
        } else {     //不可见
            // Hiding always pauses the video, and pauses the media player and timer only if they
            // are running.
            EventBus.getInstance().post(VideoExit())
            videoView?.pause()
            mediaPlayer?.let {
                if (it.isPlaying) mediaPlayer?.pause()
            }
            countDownTimer?.let {
                if(!it.isPaused) countDownTimer?.pause()
            }
        }
    }

    private fun fetchRedPacketAmount() {
        lifecycleScope.launch {
            // A null response skips the amount update but still refreshes the label below.
            val response: JsonObject? = HttpClient.getInstance(hostActivity).request(ApiEndpoints.GET_RED_PACK_AMOUNT, SimpleRequest(), JsonObject::class.java)
            response?.let {
                try {
                    LogUtil.d("getAmount $response")
                    // A missing "data" object or field throws and is caught, so the stored amount
                    // keeps its previous value.
                    setRedPacketAmount(this@VideoEntertainmentFragment, response.getJSONObject("data").getDouble("redPacketDeductionAmount") ?: 0.0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val watchDuration = getWatchDuration(this@VideoEntertainmentFragment)
            // The label is updated whether or not the request succeeded.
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

}
