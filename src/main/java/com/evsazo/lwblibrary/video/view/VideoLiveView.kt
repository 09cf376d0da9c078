/*
 * Lays out a live-video list cell: a cover image, loading bar and overlay layer, driven by
 * play-state numbers from the player library through IControlComponent. Each constructor inflates
 * the same layout and computes coverWidth from the screen width. bindData loads the cover and
 * installs click and long-click handlers that report the bound position to item listeners set from
 * outside. onPlayStateChanged shows or hides child views found through findViewCached, which
 * caches each lookup by id. Unlike the prepare view, it never changes its own visibility.
 */
package com.evsazo.lwblibrary.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.evsazo.lwblibrary.ResourceIds.DimenIds
import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.bean.video.MeaLiveBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView

import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.interfaces.OnItemLongClickListener

import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent

class VideoLiveView : FrameLayout , IControlComponent {

    private var controlWrapper: ControlWrapper? = null
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null
    /**
     * Half of the screen width left after subtracting the horizontal cover padding; in the code
     * shown it is only written to the log in bindData.
     */
    private var coverWidth = 0

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(LayoutIds.view_video_live, this, true)

        val width = ScreenUtil.getScreenWidth(context)
        val paddingHorizontal = resources.getDimensionPixelOffset(DimenIds.cover_padding_horizontal)
        // Integer division truncates: a 1080 px screen with 41 px padding gives (1080 - 41) / 2 =
        // 519.
        coverWidth = (width - paddingHorizontal) / 2
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(LayoutIds.view_video_live, this, true)

        val width = ScreenUtil.getScreenWidth(context)
        val paddingHorizontal = resources.getDimensionPixelOffset(DimenIds.cover_padding_horizontal)
        coverWidth = (width - paddingHorizontal) / 2
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(LayoutIds.view_video_live, this, true)

        val width = ScreenUtil.getScreenWidth(context)
        val paddingHorizontal = resources.getDimensionPixelOffset(DimenIds.cover_padding_horizontal)
        coverWidth = (width - paddingHorizontal) / 2
    }

    // ======= 绑定数据 =======
    fun bindData(measurementBean: MeaLiveBean, position: Int) {
        val imageView = findViewCached<CustomImageView>(ViewIds.cover_image)
        imageView?.setImage(measurementBean.coverImg)

        LogUtil.d("==coverImg:" + measurementBean.coverImg + " coverWidth:" + coverWidth);

        this.setOnClickListener {
            // The listener field is read when the click happens, so setting it after bindData
            // still works.
            onItemClickListener?.onItemClick(it, position)
        }

        this.setOnLongClickListener {
            onItemLongClickListener?.onItemLongClick(it, position)
            // The long press is consumed when a long-click listener is set, so the click listener
            // does not also fire when the press is released.
            return@setOnLongClickListener onItemLongClickListener != null
        }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View? = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {}

    /**
     * A state not listed leaves the children as they were. States 0 and 2 both show the cover, but
     * only 0 also hides the loading bar and overlay.
     */
    override fun onPlayStateChanged(playState: Int) {
        LogUtil.d("==playState:" + playState)
        when (playState) {
            0 -> {
                findViewCached<ProgressBar>(ViewIds.loading)?.let { gone(it) }  // 隐藏预加载进度
                findViewCached<FrameLayout>(ViewIds.overlay_layout)?.visibility = View.GONE
                findViewCached<CustomImageView>(ViewIds.cover_image)?.let { visible(it) }
            }

            1 -> {
                findViewCached<FrameLayout>(ViewIds.overlay_layout)?.visibility = View.GONE
                findViewCached<ProgressBar>(ViewIds.loading)?.let { visible(it) }  // 显示预加载进度
            }

            8 -> {
                val viewId = ViewIds.overlay_layout
                findViewCached<FrameLayout>(viewId)?.visibility = View.VISIBLE
                // The second lookup comes from the cache filled by the line above.
                findViewCached<FrameLayout>(viewId)?.bringToFront()
            }

            2 -> {
                findViewCached<CustomImageView>(ViewIds.cover_image)?.let { visible(it) }
            }

            // Hides both the cover and the loading bar, leaving the overlay as it was.
            3 -> {
                findViewCached<CustomImageView>(ViewIds.cover_image)?.let { gone(it) }
                findViewCached<ProgressBar>(ViewIds.loading)?.let { gone(it) }
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}

    // ======= 通用视图查找 + 缓存 =======
    private val viewCache = mutableMapOf<Int, View>()   // ✅ 集中缓存

    /**
     * 清除缓存
     */
    fun clearViewCache() {
        // After clearing, each id is looked up again with findViewById on its next use.
        viewCache.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewCached(id: Int): T? {
        // A cached view is returned directly. On a miss, a non-null result is stored; a null
        // result is not, so that id is searched again on every call.
        return viewCache[id] as? T ?: findViewById<T?>(id)?.also { viewCache[id] = it }
    }


    /**
     * Null clears the listener, and clicks then do nothing.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }


    /**
     * Passing null also makes the long-click handler in bindData return false, so the press is not
     * consumed.
     */
    fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener?) {
        this.onItemLongClickListener = onItemLongClickListener
    }

}
