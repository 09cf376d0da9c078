/*
 * Full-screen screen that plays one video from a URL supplied through routing. The URL is injected
 * into url, and initData builds an IjkVideoView with a StandardVideoController and texture
 * rendering, starts looping playback and puts the view into the root FrameLayout. onPause,
 * onResume and onDestroy pass on to pause, resume and release, so playback follows the activity's
 * lifecycle. The back image finishes the activity.
 */
package com.evsazo.lwblibrary.function.bigimg

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import app.video.render.TextureRenderViewFactory
import xyz.doikki.videocontroller.StandardVideoController

@Route(path = "/base/video/Activity")
class VideoPreViewActivity : BaseActivity() {

    @JvmField
    @Autowired(name = "url")
    var url = ""

    private var  videoView: IjkVideoView? = null
    protected var controller: StandardVideoController? = null


    override fun getLayoutView(): Int {
        return R.layout.activity_video_preview
    }

    override fun initView() {
        setStatusBarColor(Color.BLACK)
    }

    override fun initData() {
        videoView = IjkVideoView(this)
        controller = StandardVideoController(this)

        videoView?.setLooping(true)
        controller?.addDefaultControlComponent("", false)

        videoView?.setRenderViewFactory(TextureRenderViewFactory.create())
        videoView?.setVideoController(controller)

        // The URL must be set before start(). It is read here once, so it has to be injected
        // before initData runs.
        videoView?.setUrl(url)
        videoView?.start()
        // Index 0 puts the video beneath the root's other children.
        findViewById<FrameLayout>(R.id.llayVideoRoot)?.addView(videoView, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is released only here, and it is null if initData never ran.
        videoView?.release()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.imgPreviewVideoBack)?.setOnClickListener{ view -> onBackClick(view)}
    }

    private fun  onBackClick(view: View) = finish()

}
