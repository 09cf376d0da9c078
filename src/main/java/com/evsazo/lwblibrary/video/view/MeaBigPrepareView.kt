/*
 * Shows a thumbnail, play icon, loading bar and overlay layer for a video player, and implements
 * the player library's IControlComponent so the controller can toggle them by play-state number.
 * Construction inflates the layout and keeps references to the four child views. Clicks on the
 * parent_view child go to a listener set from outside. bindSelfClick and togglePlay send play
 * toggles to the ControlWrapper, so attach must run before either is used.
 */
package com.evsazo.lwblibrary.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.utils.LogUtil

import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent

class MeaBigPrepareView : FrameLayout, IControlComponent {

    /**
     * Set only by attach and dereferenced with !!, so a click or togglePlay before attach throws.
     */
    private var controlWrapper: ControlWrapper? = null
    private var thumbView: ImageView? = null
    private var playIconView: ImageView? = null
    private var overlayLayout: FrameLayout? = null
    private var loadingBar: ProgressBar? = null
    /**
     * Read at click time rather than captured, so a listener set after construction still takes
     * effect.
     */
    private var clickListener: View.OnClickListener? = null
    /**
     * Maps view id to its found view; only non-null lookups are stored.
     */
    private val viewCache = mutableMapOf<Int, View>() // ✅ 集中缓存

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Property initializers, including viewCache, run before the secondary constructor bodies, so
     * the cached lookup below has its map ready.
     */
    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(LayoutIds.view_mea_big_prepare, this, true)
        thumbView = view.findViewById(ViewIds.thumb)
        playIconView = view.findViewById(ViewIds.play_icon)
        loadingBar = view.findViewById(ViewIds.loading)
        overlayLayout = view.findViewById(ViewIds.overlay_layout)

        LogUtil.getInstance().d("==prent_view mThumb")

        // 自身点击播放事件
        val parentView = findViewCached<FrameLayout>(ViewIds.parent_view)
        // A click before setOnPrepareClickListener is ignored because the listener is
        // null-checked.
        parentView?.setOnClickListener {
            LogUtil.getInstance().d("==prent_view")
            clickListener?.onClick(it)
        }
    }

    /**
     * 自身点击播放事件
     */
    fun setOnPrepareClickListener(onClickListener: View.OnClickListener) {
        clickListener = onClickListener
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View? = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {}

    /**
     * The child views are dereferenced with !!, so the inflated layout must contain all four ids.
     * A state not listed here, such as 2, leaves every visibility unchanged.
     */
    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            -1, 5, 6, 7 -> {
                visibility = View.GONE
            }
            0 -> {
                visibility = View.VISIBLE
                // Raises this component above its siblings in the parent's drawing order.
                bringToFront()
                loadingBar!!.visibility = View.GONE
                overlayLayout!!.visibility = View.GONE
                playIconView!!.visibility = View.VISIBLE
                thumbView!!.visibility = View.VISIBLE
            }
            1 -> {
                bringToFront()
                visibility = View.VISIBLE
                playIconView!!.visibility = View.GONE
                overlayLayout!!.visibility = View.GONE
                loadingBar!!.visibility = View.VISIBLE
            }
            3, 4 -> {
                loadingBar!!.visibility = View.GONE
                visibility = View.GONE
            }
            // Unlike states 3 and 4, this makes the whole component visible and draws the overlay
            // above the thumbnail and icon.
            8 -> {
                visibility = View.VISIBLE
                overlayLayout!!.visibility = View.VISIBLE
                overlayLayout!!.bringToFront()
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}

    /**
     * 自身点击播放
     */
    fun bindSelfClick() {
        // Replaces any click listener already set on this view, and needs attach to have run.
        setOnClickListener {
            LogUtil.getInstance().d("==setClickStart")
            controlWrapper!!.togglePlay()
        }
    }


    fun togglePlay() {
        controlWrapper!!.togglePlay()
    }

    // ======= 通用视图查找 + 缓存 =======
    /**
     * 清除缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewCached(id: Int): T? {
        // A miss that finds no view is not stored, so that id is searched again on every call
        // until it appears.
        return viewCache[id] as? T ?: findViewById<T?>(id)?.also { viewCache[id] = it }
    }
}
