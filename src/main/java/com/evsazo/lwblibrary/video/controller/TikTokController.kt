/*
 * Video controller overlay that shows a thumbnail until playback reaches state 3 and drives a
 * ProgressBar from the player's position and buffered percentage. startProgress posts the
 * mShowProgress runnable, which reads position and duration and pushes them to every registered
 * control component and to this view's own bar. The runnable re-posts itself while the player is
 * playing, and the isProgressRunning flag keeps only one chain alive. Host code receives
 * buffer-full and thumbnail-reset events through a PlayStateListener set with setVideoPlayState.
 */
package com.evsazo.lwblibrary.video.controller

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil

import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.IControlComponent

class TikTokController : BaseVideoController {
    private var progressBar: ProgressBar? = null
    private var thumbnailView: ImageView? = null

    /**
     * True while an mShowProgress chain is posted. startProgress and stopProgress check it, so
     * repeated calls neither post twice nor remove twice.
     */
    private var isProgressRunning = false
    /**
     * Set only by the MeasurementBean constructor. setImageSize reads its title with !!, so views
     * built through the other constructors must not reach that method.
     */
    private var measurement: MeasurementBean? = null
    /**
     * Millisecond timestamp taken when state 1 arrives. States 2 and 3 log the time elapsed since
     * then.
     */
    var time: Long = 0
    var title = ""

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, measurementBean: MeasurementBean) : super(context) {
        measurement = measurementBean
        initView()
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView()
    }

    // 按图片宽高比计算缩略图尺寸和缩放方式
    private fun setImageSize(intrinsicWidth: Int, intrinsicHeight: Int) {
        // Both intrinsic sizes must be non-zero, because the integer divisions below would throw
        // ArithmeticException. Scales below 1.1 or at least 1.76 take the cover branch: for a
        // 1080x1920 view and a 1080x1080 image, 1920*1080 > 1080*1080, so the width becomes
        // 1920*1080/1080 = 1920 and CENTER_CROP fills the view. Scales in between shrink to fit:
        // for a 1000x1500 image, 1920*1000 > 1080*1500, so the height becomes 1620 with
        // FIT_CENTER.
        val scale = MoneyUtil.floatTomoney(intrinsicHeight, intrinsicWidth, "#.#")
        var newWidth = width
        var newHeight = height
        LogUtil.d("==thum3 setImageSize:$newWidth height:$newHeight intrinsicWidth:$intrinsicWidth intrinsicHeight:$intrinsicHeight scale:$scale title:${measurement!!.title}")
        if (scale < 1.1 || scale >= 1.76) {
            if (newHeight * intrinsicWidth > newWidth * intrinsicHeight) {
                newWidth = newHeight * intrinsicWidth / intrinsicHeight
            } else {
                newHeight = newWidth * intrinsicHeight / intrinsicWidth
            }
            thumbnailView?.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            // When the two products are equal, the aspect ratios already match and the view size
            // is kept.
            if (newHeight * intrinsicWidth < newWidth * intrinsicHeight) {
                newWidth = newHeight * intrinsicWidth / intrinsicHeight
            } else if (newHeight * intrinsicWidth > newWidth * intrinsicHeight) {
                newHeight = newWidth * intrinsicHeight / intrinsicWidth
            }
            thumbnailView?.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        LogUtil.d("##setImageSize2:$newWidth height:$newHeight")
        if (thumbnailView != null) {
            val params = FrameLayout.LayoutParams(newWidth, newHeight)
            thumbnailView?.layoutParams = params
        }
        // These values come from the last completed measure pass, because the new layout params
        // take effect only on the next layout.
        val newWidth1 = thumbnailView!!.measuredWidth
        val newHeight1 = thumbnailView!!.measuredHeight
        LogUtil.d("==thum4 setImageSize:$newWidth1 height:$newHeight1  title:${measurement!!.title}")
    }

    override fun showNetWarning(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return ResourceIds.LayoutIds.tiktokController
    }

    override fun startProgress() {
        if (isProgressRunning) return
        post(mShowProgress)
        isProgressRunning = true
    }

    override fun stopProgress() {
        if (!isProgressRunning) return
        removeCallbacks(mShowProgress)
        isProgressRunning = false
    }

    override fun initView() {
        super.initView()
        progressBar = findViewById(ResourceIds.ViewIds.progressBar)
        thumbnailView = findViewById(ResourceIds.ViewIds.thumbnailView)
    }


    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        LogUtil.d("==onPlayStateChanged playState:$playState")
        // Play states by number: -1 and 1 bring the thumbnail back. 0 also notifies onPlayReset
        // when the thumbnail was not on screen. 3 hides the thumbnail and starts the progress
        // chain through mControlWrapper.
        when (playState) {
            -1 -> {
                thumbnailView!!.visibility = VISIBLE
            }
            0 -> {
                // isShown also takes ancestors' visibility into account, so the reset callback
                // fires only when the thumbnail was actually off screen.
                if (!thumbnailView!!.isShown) {
                    thumbnailView!!.visibility = VISIBLE
                    getVideoPlayState()?.onPlayReset()
                }
            }
            1 -> {
                time = System.currentTimeMillis()
                LogUtil.d("==time1:${System.currentTimeMillis() - time}/time:$time")
                if (thumbnailView != null) {
                    if (!thumbnailView!!.isShown) {
                        thumbnailView!!.visibility = VISIBLE
                    }
                }
            }
            2 -> {
                LogUtil.d("==time2:${System.currentTimeMillis() - time}")
            }
            3 -> {
                LogUtil.d("==time3:${System.currentTimeMillis() - time}")
                thumbnailView!!.visibility = GONE
                mControlWrapper.startProgress()
            }
        }
    }

    override fun setProgress(duration: Int, position: Int) {
        if (progressBar != null) {
            // Progress is position/duration scaled to the bar's max: position 30000 and duration
            // 120000 with max 1000 give 250. A duration of zero or less disables the bar instead
            // of dividing by it.
            if (duration > 0) {
                progressBar!!.isEnabled = true
                val pos = 1.0 * position / duration
                val progress = (pos * progressBar!!.max).toInt()
                progressBar!!.progress = progress
            } else {
                progressBar!!.isEnabled = false
            }
            val percent = mControlWrapper.bufferedPercentage
            // onBufferFull is called on every tick while at 100, not just once.
            if (percent >= 100) {
                progressBar!!.secondaryProgress = progressBar!!.max
                getVideoPlayState()?.onBufferFull()
            } else {
                // The buffered percent is multiplied by 10, so 45 gives 450.
                progressBar!!.secondaryProgress = percent * 10
            }
        }
    }

    /**
     * Callbacks for the host. onBufferFull is raised from setProgress, and onPlayReset is raised
     * from state 0 when the thumbnail had to be shown again.
     */
    interface PlayStateListener {
        /**
         * 缓冲满
         */
        fun onBufferFull()

        /**
         * 缩略图重新显示时回调
         */
        fun onPlayReset()
    }

    /**
     * Each run updates the progress and, while playing, re-posts itself so the next tick lands on
     * the next 10 ms step of the position. At position 1234 and speed 1.0 the delay is 6 ms; at
     * speed 2.0 it is 3 ms. Once playback stops, the runnable clears isProgressRunning instead,
     * letting startProgress post a new chain.
     */
    protected var mShowProgress: Runnable = object : Runnable {
        override fun run() {
            val pos = setProgress()
            if (mControlWrapper.isPlaying) {
                // 流畅绘制进度条
                postDelayed(this, ((10 - pos % 10) / mControlWrapper.speed).toLong())
            } else {
                isProgressRunning = false
            }
        }
    }

    private fun setProgress(): Int {
        val position = mControlWrapper.currentPosition.toInt()
        val duration = mControlWrapper.duration.toInt()
        handleSetProgress(duration, position)
        return position
    }

    private fun handleSetProgress(duration: Int, position: Int) {
        // Every registered control component receives the same duration and position before this
        // controller's own bar is updated. Entries are cast back from the untyped iterator, and
        // the keys are the components.
        val iterator: Iterator<*> = mControlComponents.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next() as MutableMap.MutableEntry<*, *>
            val component: IControlComponent = entry.key as IControlComponent
            component.setProgress(duration, position)
        }
        setProgress(duration, position)
    }

    /**
     * Null until the host sets one. Every call site uses ?., so events are dropped while it is
     * unset.
     */
    private var videoPlayState: PlayStateListener? = null
    fun getVideoPlayState(): PlayStateListener? {
        return videoPlayState
    }
    fun setVideoPlayState(videoPlayStateLis: PlayStateListener?) {
        videoPlayState = videoPlayStateLis
    }
}
