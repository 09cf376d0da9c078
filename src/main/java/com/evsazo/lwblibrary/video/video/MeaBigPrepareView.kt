/*
 * Shows the cover image, start button, loading spinner and network warning that sit over a video
 * player before playback starts. The constructors inflate the layout and keep references to the
 * four child views. The controller then calls attach, and on each playback state change it calls
 * onPlayStateChanged, which shows or hides the whole view and its children. The progress, lock and
 * player-state callbacks do nothing.
 */
package com.evsazo.lwblibrary.video.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.utils.LogUtil
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/**
 * 播放准备阶段显示封面、开始按钮、加载与网络提示的view
 */
class MeaBigPrepareView : FrameLayout, IControlComponent {

    /**
     * Saved by attach; stays null until a controller takes this component.
     */
    private var controlWrapper: ControlWrapper? = null

    /**
     * Set once in initView; onPlayStateChanged dereferences these with !!, so the layout must
     * contain all four ids.
     */
    private var thumbView: ImageView? = null
    private var startPlayView: ImageView? = null
    private var loadingView: ProgressBar? = null
    private var netWarningLayout: FrameLayout? = null

    /**
     * Every constructor runs initView, so the view works both when built in code and when inflated
     * from XML.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Kotlin runs this initializer after the super call and before any constructor body, so the
     * map exists when initView uses it.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private fun initView() {
        // With attachToRoot true, the children join this FrameLayout and the returned view is this
        // view itself.
        val view = LayoutInflater.from(context).inflate(
            R.layout.video_prepare_big_view, this, true
        )

        thumbView = view.findViewById(R.id.thumb)
        startPlayView = view.findViewById(R.id.start_play)
        loadingView = view.findViewById(R.id.loading)
        netWarningLayout = view.findViewById(R.id.net_warning_layout)
        LogUtil.getInstance().d("==prent_view mThumb")
        val layout = findCachedView<FrameLayout>(R.id.prent_view)
        layout?.setOnClickListener { v ->
            onParentClick(v)
        }
    }

    private fun onParentClick(v: View) {
        LogUtil.getInstance().d("==prent_view")
    }

    /**
     * 通过id 去findview，然后加入缓存
     */
    private fun <T : View> View.findCachedView(id: Int): T? {
        // Only views that are found get cached; an absent id is searched again on each call, and
        // the cast to T is unchecked.
        var view = viewCache[id]
        return if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
            view as T?
        } else {
            view as T?
        }
    }

    /**
     * 关联控制器
     * @param controlWrapper
     */
    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    /**
     * 返回本组件的view
     */
    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {}

    override fun setProgress(duration: Int, position: Int) {
    }

    /**
     * 播放状态更改的回调
     */
    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            // Once playback runs or pauses, the spinner and the whole overlay are hidden.
            VideoView.STATE_PLAYING, VideoView.STATE_PAUSED -> {
                loadingView!!.setVisibility(GONE)
                setVisibility(GONE)
            }

            // These states only hide the overlay and leave each child's visibility as it was.
            VideoView.STATE_ERROR,
            VideoView.STATE_PLAYBACK_COMPLETED,
            VideoView.STATE_BUFFERING,
            VideoView.STATE_BUFFERED -> {
                setVisibility(GONE)
            }

            // Idle resets the overlay to cover plus start button, and bringToFront raises it above
            // its siblings.
            VideoView.STATE_IDLE -> {
                setVisibility(VISIBLE)
                bringToFront()
                loadingView!!.setVisibility(GONE)
                netWarningLayout!!.setVisibility(GONE)
                startPlayView!!.setVisibility(VISIBLE)
                thumbView!!.setVisibility(VISIBLE)
            }

            // Thumb visibility is left untouched, so a cover shown in the idle state stays under
            // the spinner.
            VideoView.STATE_PREPARING -> {
                bringToFront()
                setVisibility(VISIBLE)
                startPlayView!!.setVisibility(GONE)
                netWarningLayout!!.setVisibility(GONE)
                loadingView!!.setVisibility(VISIBLE)
            }

            VideoView.STATE_START_ABORT -> {
                // 设置网络提示显示
                setVisibility(VISIBLE)
                // Other children are not hidden; bringToFront draws the warning above them.
                netWarningLayout!!.setVisibility(VISIBLE)
                netWarningLayout!!.bringToFront()
            }
        }
    }

    /**
     * 播放器状态更改的回调
     */
    override fun onPlayerStateChanged(playerState: Int) {
    }

    override fun onLockStateChanged(isLocked: Boolean) {
    }

}
