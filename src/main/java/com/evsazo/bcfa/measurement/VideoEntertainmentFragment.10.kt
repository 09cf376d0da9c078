package com.evsazo.bcfa.measurement

import android.content.Intent
import android.media.MediaPlayer
import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.EntertainmentAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.VideoExit
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.bean.video.PublishParam
import com.evsazo.lwblibrary.utils.cache.PreloadManager
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.video.controller.TikTokController
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.video.view.TikTokView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import kotlinx.android.synthetic.main.fragment_video_entertainment.*
import org.greenrobot.eventbus.ThreadMode
import qmyx.eventbus.EventBus
import qmyx.eventbus.EventSubscribe
import app.task.PlayStateListener
import app.video.measure.VideoPublisher
import app.analytics.DynamicReporter
import app.result.ApiResult
import app.network.WeChatShare

class VideoEntertainmentFragment : CoreKotFragment(),
    TikTokView.VideoPlayStateListener, PlayStateListener,
    CustomRelativeLayout.LayoutListener {


    private var videoView: IjkVideoView? = null
    private var adapter: EntertainmentAdapter? = null
    private var controller: TikTokController? = null
    private val measurementList: MutableList<MeasurementBean> = arrayListOf()
    private var noMoreData=false
    private var dragRatio2 = 0.0
    private var adapterHolder: EntertainmentAdapter.VideoViewHolder? = null
    private var currentMeasurement: MeasurementBean? = null
    private var categoryId: Long = 0
    private var firstLoad2: Boolean = false

    private var dynamicId: String? = ""
    private var tabName: String = ""
    private var goodsId: String = ""
    private var keyStr: String = ""
    private var userId: String = ""
    private var topicId: String = ""
    private var uniqueId: String = ""
    private var productId: String = ""
    private var user_id: String = ""

    private var countDownTimer: CustomCountDownTimer? = null
    private var followingShown: Boolean = false
    private var currentUrl: String? = null
    private var lastPlayTime: Long = 0
    private var callback: ActionListener? = null
    private var preloadManager: PreloadManager? = null

    private var mediaPlayer: MediaPlayer? = null

    private var publishParam: PublishParam? = null

    fun setUniqueId(uniqueId: String) {
        this.uniqueId = uniqueId
    }

    fun setProductId(productId: String) {
        this.productId = productId
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun setTopicId(topicId: String) {
        this.topicId = topicId
    }


    fun setGoodsId(id: String) {
        goodsId = id
    }

    interface ActionListener {

        fun onError(error: String)

        fun onComment(fullscreen: String)

        fun onRefresh()

        fun onCommentDeleted(id: String)
    }

    @Synchronized
    fun updatePublishParam(param: PublishParam) {
        // Equal params return early, so repeated delivery of the same publish request never starts
        // a second upload.
        if (this.publishParam == param) {
            return
        }
        this.publishParam = param

        // Publishing waits until the fragment is resumed and suspends while it is paused, so the
        // publishing views are only touched while the fragment is visible.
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


    fun setCategoryId(categoryId: String) {
        user_id = categoryId
    }

    fun setFrom(from: String) {
        tabName = from
    }

    /**
     * Overwrites all playback and context fields in one call, so values from an earlier bind do
     * not survive.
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
        this.userId = userId
        this.goodsId = goodsId
        user_id = categoryId
        this.topicId = topicId
        this.categoryId = curTime
        this.uniqueId = uniqueId
        this.productId = productId
        this.keyStr = keyStr
    }

    fun setCallback(entertainmentPre: ActionListener) {
        this.callback = entertainmentPre
    }

    fun setKeyStr(keyStr: String) {
        this.keyStr = keyStr
    }

    fun reportMeasurementClick() {


        // Nothing is reported or shared when there is no current bean.
        getCurrentBean()?.let {

            DynamicReporter.report(
                requireActivity(),
                it.id.toString(),
                "4",
                "0"
            )

            WeChatShare.shareDynamic(
                it.id.toString(), it.userId.toString(),
                it.title, it.img, null, null
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 10 from the launched screen forces a fresh load of the list.
        if (resultCode == 10) {
            hasLoaded = true
            loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
        videoView?.release()
        adapterHolder?.tikTokView?.qDanmakuView?.release()
        preloadManager?.removeAllPreloadTask()
        // Unregistering here stops follow and like events from reaching the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        followingShown = false
        firstLoad2 = false
        countDownTimer?.cancel()
    }

    override fun onDestroyView() {
        currentUrl?.run {

            // seconds since playback started
            val playDuration = (System.currentTimeMillis() - lastPlayTime) / 1000
            DynamicReporter.report(
                mActivity,
                this,
                "3",
                "$playDuration"
            )

            // Clearing the URL makes this report fire once per played item, even if the view is
            // destroyed again.
            currentUrl = null
        }
        // These run before super.onDestroyView() while the view still exists, because
        // requireView() throws once it is gone.
        requireView().findViewById<OriginalImageView>(R.id.bg_score_ing2)?.clearAnimation()
        requireView().findViewById<CustomImageView>(R.id.bg_score2)?.clearAnimation()
        requireView().findViewById<MediumBoldTextView>(R.id.time_score2)?.clearAnimation()
        super.onDestroyView()
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoUserStatusEvent) {
        adapter?.onUserStatusChanged(event)
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: ApiResult<FocusBean>) {
     when (messageEvent.code) {
            // follow state of a user changed
            1 -> {
                messageEvent.data?.let {
                    for (i in measurementList.indices) {
                        // Code 1 matches the event's userId against each item's author userId, so
                        // every item by that author gets the new follow state.
                        if (it.userId == measurementList[i].userId.toString()) {
                            noMoreData = true
                            measurementList[i].setAttention(it.status.toString())
                            // Only matching items are flagged isUpdate; all others are reset to
                            // false, which lets the adapter tell the changed rows apart.
                            measurementList[i].isUpdate = true
                        } else {
                            measurementList[i].isUpdate = false
                        }
                    }
                    if (noMoreData) {
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
            // like state of an item changed
            2 -> {
                messageEvent.data?.let {
                    for (i in measurementList.indices) {
                        // Code 2 carries the item id in the event's userId field and compares it
                        // with each item's id, not its author.
                        if (it.userId == measurementList[i].id.toString()) {
                            noMoreData = true
                            // Status 1 counts as a like and any other status as an unlike, so a
                            // count of 5 becomes 6 or 4.
                            if (it.status == 1) {
                                measurementList[i].praiseNum += 1
                            } else {
                                measurementList[i].praiseNum -= 1
                            }
                            measurementList[i].setLike(it.status)
                            measurementList[i].isUpdate = true
                        } else {
                            measurementList[i].isUpdate = false
                        }
                    }
                    if (noMoreData) {
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Other screens are told the video is exiting before this fragment's own players and
        // danmaku are paused.
        EventBus.getDefault().post(VideoExit())
        adapterHolder?.tikTokView?.setPagePause(true)

        videoView?.pause()
        mediaPlayer?.run {
            // Pause is only called while playing, so an idle or finished player is left in its
            // current state.
            if (isPlaying) {
                pause()
            }
        }
        adapterHolder?.tikTokView?.qDanmakuView?.pause()

        followingShown = false
        countDownTimer?.pause()
    }


    /**
     * Only the like, follow, praise and collect fields are copied; every item sharing the bean's
     * id is updated, and other fields keep their values.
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


}
