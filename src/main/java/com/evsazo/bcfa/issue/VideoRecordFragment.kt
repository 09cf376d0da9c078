/*
 * Runs a camera screen that takes photos or records videos, with flash and lens controls and
 * optional product and music pickers shown in bottom sheets. The mode, lens and flash state live
 * in `cameraState`. The capture button, the onClick handlers and the `CameraManager` callbacks all
 * read that state. `updateRecordingUi` swaps the layout between its idle and recording states. A
 * finished photo or video goes to `VideoRecordActivity.toEdit` together with the chosen music. In
 * `editMode`, a photo is instead returned to the caller through `setResult`. `editMode` and
 * `product` are read in `initView` and `initData`, so they must be assigned before those callbacks
 * run.
 */
package com.evsazo.bcfa.issue

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.view.PreviewView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.issue.camera.CameraManager
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.video.Music
import com.evsazo.lwblibrary.bean.video.Product
import com.evsazo.lwblibrary.bean.video.ReEditParams
import com.evsazo.lwblibrary.imageselector.ResultData
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.evsazo.lwblibrary.widget.progressbar.CircleProgressBar3
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.callback2.BackTipDialogHelper
import app.callback2.MusicCallback
import app.callback2.MusicSheetController
import app.callback2.ProductPickerPresenter
import app.callback2.ProductSelectListener
import app.callback2.VoicePlayer
import qmyx.camera.CameraMode
import qmyx.camera.CameraListener
import qmyx.camera.CaptureListener
import qmyx.camera.CurrentConfig
import java.util.Timer
import java.util.TimerTask

@Route(path = "/qmyx/video/record")
class VideoRecordFragment : CoreKotFragment(),View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.frag_video_record
    }
    //重新编辑参数
    private var reEditParams:ReEditParams? = null

    /**
     * When true, the mode tabs and music chooser are hidden and the capture button reacts to plain
     * clicks only, with no press-and-hold recording. A taken photo is returned with setResult
     * instead of opening the editor.
     */
    var editMode = false

    private var sourceTag: String? = ""
    /**
     * Cleared in initView when its id is null or empty. While null, the goods icon row stays
     * hidden in the idle layout.
     */
    var product: Product? = null
    /**
     * Non-null means a track was picked. exitEdit then asks for confirmation instead of finishing,
     * and the track is passed on to toEdit.
     */
    private var music:Music? = null

    /**
     * Ticks the elapsed time of the current recording. It is replaced on each recording start and
     * cancelled in onResult and onDestroy. The capture button keeps its own separate local timer.
     */
    private var timer: Timer? = null
    /**
     * Holds the capture mode (type), lens (witch) and flash (light). Capture, lens switching and
     * flash cycling each read and update it here.
     */
    private val cameraState: CurrentConfig by lazy { CurrentConfig() }
    /**
     * Makes setupCamera run once, so a repeated loadData does not build a second CameraManager.
     */
    private var initialized = false
    private var cameraManager: CameraManager? = null
    /**
     * Lazy because it calls requireView, so the first access must come after the fragment view
     * exists.
     */
    private  val musicSheet: MusicSheetController by lazy {
        MusicSheetController(
            mActivity as BaseActivity,
            requireView().findViewById(R.id.bottom_sheet_music_kind),
            requireView().findViewById(R.id.bottom_sheet_music_list),
            false,
            listener = MusicSelectListener()
        )
    }
    private val productSheet: ProductPickerPresenter by lazy {
        ProductPickerPresenter(
            mActivity as BaseActivity,
            requireView().findViewById(R.id.bottom_sheet_product),
            false,
            listener = ProductSelectListenerImpl()
        )
    }

    override fun loadData() {
        setupCamera()
    }
    /**
     * Builds the CameraManager, starts the preview and shows or hides the goods icon row to match
     * product.
     */
    private fun setupCamera() {
        if (initialized) return
        initialized = true
        cameraManager = CameraManager(mActivity as BaseActivity)
        bindCameraPreview()
        //隐藏
        requireView().findViewById<CustomImageView>(R.id.iv_goods_icon).setImage(product?.imgUrl)
        if(product==null){
            requireView().findViewById<LinearLayout>(R.id.ll_goods_icon)?.apply {
                gone()
            }
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_goods_icon)?.apply {
                visible()
            }
            // Marks the current product in the picker so it opens with that product selected.
            productSheet.setSelectedProduct(product)
        }

    }
    /**
     * launchWhenResumed holds the block until the fragment reaches the resumed state, so the
     * preview starts only once the view is on screen.
     */
    fun bindCameraPreview() {
        lifecycleScope.launchWhenResumed {
            val previewView = requireView().findViewById<PreviewView>(R.id.preview_view)
            cameraManager?.startPreview(previewView)
        }
    }
    /**
     * Sends every control tap through onClick. The capture button is wired separately.
     */
    override fun initData() {
        requireView().findViewById<OriginalImageView>(R.id.iv_camera_exit).setOnClickListener(this)
        requireView().findViewById<OriginalImageView>(R.id.iv_camera_switch).setOnClickListener(this)
        requireView().findViewById<OriginalImageView>(R.id.iv_camera_un_light).setOnClickListener(this)
        requireView().findViewById<MediumBoldTextView>(R.id.tv_switch_video).setOnClickListener(this)
        requireView().findViewById<MediumBoldTextView>(R.id.tv_switch_photo).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_recording).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_goods_icon).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_chose_music).setOnClickListener(this)
        // Reads editMode to choose between click and touch handling, so editMode set after this
        // point has no effect on the button.
        bindCaptureButton()
    }
    /**
     * A product without an id is dropped so the rest of the screen treats it as absent.
     */
    override fun initView(view: View?) {
        product?.apply {
            if (id.isNullOrEmpty()){
                product = null
            }
        }
        // Both branches start in photo mode; edit mode additionally hides the mode tabs and music
        // chooser.
        if(editMode){
            requireView().findViewById<LinearLayout>(R.id.ll_type).gone()
            requireView().findViewById<LinearLayout>(R.id.ll_chose_music).gone()
            switchToPhotoMode()
        }else{
            switchToPhotoMode()
        }
    }
    /**
     * Each back action closes one layer at a time. An open music sheet closes first, then an open
     * product sheet. After that, a confirmation dialog appears if music was chosen; otherwise the
     * activity finishes.
     */
    fun exitEdit() {
        if (musicSheet.closeOpenSheet()) return
        if (productSheet.dismissIfShowing()) return
        music?.let {
            BackTipDialogHelper.showBackTipDialog(
                mActivity,
                "现在退出会清空您编辑的内容，只要三步就可以完成发布了，真的要放弃吗？","残忍退出","继续编辑")
        } ?: run {
            mActivity.finish()

        }

    }
    /**
     * The host must forward permission results here for CameraManager to react. Nothing happens
     * before setupCamera has run.
     */
    fun onPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        cameraManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_camera_exit -> exitEdit()
            R.id.iv_camera_switch -> switchCamera()//切换摄像头
            R.id.iv_camera_un_light -> toggleLight()//开关闪光灯

            R.id.tv_switch_video -> switchToVideoMode()//切换到视频模式
            R.id.tv_switch_photo -> switchToPhotoMode()

            // The recording overlay is visible only while recording, so tapping it ends the
            // current recording early.
            R.id.rl_recording -> stopRecording()
            R.id.ll_goods_icon -> productSheet.showProductPicker()
            R.id.ll_chose_music -> {
                musicSheet.showMusicKindSheet()
                // Replays the currently chosen track, if it has a url, while the sheet is open.
                music?.url?.let { VoicePlayer.play(it) }
            }
        }
    }
    private inner class MusicSelectListener : MusicCallback {
        override fun onPrepare() {
            // Releases the player only when both music sheets are hidden, so previews keep playing
            // while the user browses.
            if (!requireView().findViewById<BottomSheetLayout>(R.id.bottom_sheet_music_list)!!.isSheetShowing()
                && !requireView().findViewById<BottomSheetLayout>(R.id.bottom_sheet_music_kind)!!.isSheetShowing()) {
                VoicePlayer.release()
            }
        }

        override fun onMusicChanged(
            bottomSheetMusic: MusicSheetController,
            selectedMusic: Music?
        ) {
            // A null selection clears the chosen track and its label, icon and playback.
            if (selectedMusic == null) {
                resetMusic()
            } else {
                view?.findViewById<BottomSheetLayout>(R.id.bottom_sheet_music_kind)?.dismissSheet()
                // A track without a url is ignored, and any previously chosen music stays in
                // place.
                selectedMusic.url?.let { url ->
                    music = selectedMusic
                    bottomSheetMusic.setSelectedMusic(music)
                    requireView().findViewById<TextView>(R.id.tv_music).setText(music?.title
                            ?: "已选择音乐"
                    )
                    requireView().findViewById<CustomImageView>(R.id.iv_music).setImage(R.drawable.ic_music_selected)
                    VoicePlayer.play(url)
                }
            }
        }

        override fun onRelease() {
        }
    }
    /**
     * Returns the music chooser to its unselected look and stops playback; the picker is told the
     * selection is empty.
     */
    private fun resetMusic() {
        music = null
        musicSheet.setSelectedMusic(null)
        requireView().findViewById<TextView>(R.id.tv_music).setText("音乐")
        requireView().findViewById<CustomImageView>(R.id.iv_music).setImage(R.drawable.ic_music_un_selected)
        VoicePlayer.release()
    }
    /**
     * Records until stopped or until maxMs elapses. Elapsed time is counted by adding 10 ms per
     * timer tick rather than by reading a clock.
     */
    private fun startTimedRecording(
        maxMs: Long
    ) {
        cameraManager?.startRecording(object : CameraListener {
            override fun onStart() {
                var recordingTimeMs = 0L
                val intervalMs = 10L
                // Ticks first at 10 ms and then every 10 ms on the Timer's background thread.
                timer = Timer()

                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        // Hops to the main thread before touching views or recordingTimeMs, so
                        // every update of the counter happens on one thread.
                        lifecycleScope.launch {
                            withContext(Dispatchers.Main) {
                                recordingTimeMs += intervalMs

                                // Clamps at the limit and asks the camera to stop. The timer keeps
                                // ticking until onResult cancels it.
                                if (recordingTimeMs > maxMs) {
                                    recordingTimeMs = maxMs
                                    stopRecording()
                                }

                                // Example: 65,430 ms gives minutes 1 and seconds "5", which is
                                // padded below to show "1:05".
                                val minutes = recordingTimeMs / (1000 * 60)
                                var seconds = ((recordingTimeMs % (1000 * 60)) / 1000).toString()

                                if (seconds.length == 1) {
                                    seconds = "0$seconds"
                                }
                                requireView().findViewById<MediumBoldTextView>(R.id.tv_time).setText(
                                    "$minutes:$seconds"
                                )

                                // Scales elapsed time to 0..1000. For a 300,000 ms limit, 150,000
                                // ms gives 500.
                                val progress = (recordingTimeMs * 1000.0f / maxMs).toInt()

                                requireView().findViewById<CircleProgressBar3>(R.id.progress_bar)?.setProgress(
                                    progress
                                )
                            }
                        }

                    }
                }, intervalMs, intervalMs)
            }

            // Restores the idle layout as soon as the camera reports the stop.
            override fun onStop() {
                updateRecordingUi(true)
            }

            // Cancels the tick timer whether or not a file was produced.
            override fun onResult(uri: Uri?, errno: Int) {
                LogUtil.d("CameraManager", uri)

                updateRecordingUi(true)
                timer?.cancel()
                if (uri == null) {
                    // A null uri with errno 8 or 4 fails without a toast; any other code shows
                    // one.
                    if (errno != 8 && errno != 4) {
                        TCToastUtils.showToast("拍摄失败，请重启应用再试")
                    }
                } else {
                    // Only a VideoRecordActivity host receives the file. The video uri goes in the
                    // third argument, and the photo slot is null.
                    if (mActivity is VideoRecordActivity) {
                        //编辑视频
                        (mActivity as VideoRecordActivity).toEdit(null, null, uri, music)
                    }
                }
            }

            // Switches to the recording layout, which also resets the time label to 0:00 and the
            // progress to 0.
            override fun onPrepare() {
                updateRecordingUi(false)
            }
        })
    }
    /**
     * Limit of 300,000 ms, used for taps in video mode and for holds in video mode.
     */
    private fun startLongRecording() {
        startTimedRecording(5 * 60 * 1000L)
    }
    /**
     * Limit of 60,000 ms, used when the button is held in photo mode.
     */
    private fun startShortRecording() = startTimedRecording(1 * 60 * 1000L)
    private fun stopRecording() {
        cameraManager?.stopRecording()
    }
    /**
     * Disables the capture, lens, flash and mode controls from the start of a capture until its
     * result arrives, so no second capture or mode change can begin meanwhile.
     */
    private fun takePhoto() {
        var imageAnimation: Animation? = null
        fun setControlsEnabled(enabled: Boolean) {
            requireView().findViewById<CustomImageView>(R.id.iv_tack_record).setEnabled(enabled)
            requireView().findViewById<OriginalImageView>(R.id.iv_camera_switch).setEnabled(enabled)
            requireView().findViewById<OriginalImageView>(R.id.iv_camera_un_light).setEnabled(enabled)
            requireView().findViewById<MediumBoldTextView>(R.id.tv_switch_video).setEnabled(enabled)
            requireView().findViewById<MediumBoldTextView>(R.id.tv_switch_photo).setEnabled(enabled)
        }
        cameraManager?.takePhoto(object : CaptureListener {
            override fun onStart() {
                setControlsEnabled(false)
            }
            override fun onResult(uri: Uri?) {
                LogUtil.d("CameraManager", uri)
                setControlsEnabled(true)
                if (uri == null) {
                    TCToastUtils.showToast("拍照失败，请重启应用再试")
                } else {
                    // imageAnimation is local to each takePhoto call, so the flash animation is
                    // loaded once per capture.
                    if (imageAnimation == null) {
                        imageAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_take_photo)
                        imageAnimation?.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {
                                view?.findViewById<View>(R.id.preview_fore)?.visible()
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                view?.findViewById<View>(R.id.preview_fore)?.gone()
                            }

                            override fun onAnimationRepeat(animation: Animation?) {
                            }
                        })
                    }

                    // Flashes the preview_fore overlay, which is shown on animation start and
                    // hidden on its end.
                    requireView().findViewById<View>(R.id.preview_fore).startAnimation(imageAnimation)
                    // Edit mode returns ResultData with the photo uri in its second slot under the
                    // "data" extra, then closes the screen.
                    if (editMode) {
                        val data = ResultData(null, uri)
                        val intent = Intent().apply {
                            putExtra("data", data)
                        }
                        mActivity.setResult(Activity.RESULT_OK, intent)
                        mActivity.finish()
                    } else {

                        // The photo uri goes in the second argument of toEdit, and the video slot
                        // is null.
                        if (mActivity is VideoRecordActivity) {
                            //编辑图片
                            (mActivity as VideoRecordActivity).toEdit(null, uri, null, music)
                        }
                    }
                }

            }


        })
    }
    /**
     * A tap in video mode starts a 5-minute recording, which runs until the overlay is tapped or
     * the limit is reached. In photo mode, a tap takes a picture.
     */
    private fun captureByType() {
        LogUtil.d("camera","type=${cameraState.type}")
        if (cameraState.type == CameraMode.TYPE_VIDEO_RECORD) {
            startLongRecording()
        } else {
            takePhoto()
        }
    }
    /**
     * Tells a tap from a hold by counting 50 ms ticks while the finger is down. The tick count
     * crosses 250 on the sixth tick, about 300 ms after the press, and only then does recording
     * start.
     */
    private fun bindCaptureButton() {
        val longClickTime = 250L
        // Captured by the touch lambda, so these values persist across the DOWN, UP and CANCEL
        // events of one gesture. downTime is written on the timer thread and read on the UI
        // thread.
        var downTime = 0L
        var timer:Timer? = null

        if(editMode){
            requireView().findViewById<CustomImageView>(R.id.iv_tack_record).setOnClickListener {
                captureByType()
            }
        }else{
            requireView().findViewById<CustomImageView>(R.id.iv_tack_record).setOnTouchListener { _, event ->
                when(event.action){
                    MotionEvent.ACTION_DOWN ->{
                        downTime = 0L
                        val pressTimer = Timer()
                        // Stores the timer for this press so the main-thread block below can tell
                        // whether the press is still the current one.
                        timer = pressTimer
                        pressTimer.schedule(object : TimerTask() {
                            override fun run() {
                                downTime += 50L
                                //长按
                                if(downTime > longClickTime){
                                    timer?.cancel()
                                    lifecycleScope.launch {
                                        withContext(Dispatchers.Main) {
                                            // A press already released or cancelled does not
                                            // start recording.
                                            if (timer !== pressTimer) return@withContext
                                            // A hold in video mode records for up to 5 minutes; a
                                            // hold in photo mode records for up to 1 minute.
                                            if (cameraState.type == CameraMode.TYPE_VIDEO_RECORD) {
                                                startLongRecording()
                                            } else {
                                                startShortRecording()
                                            }
                                        }
                                    }

                                }
                            }
                        }, 50L, 50L)

                    }
                    // Clearing the timer reference stops a pending long-press start from passing
                    // its identity check.
                    MotionEvent.ACTION_UP ->{
                        timer?.cancel()
                        timer = null
                        // A release at or under 250 ms counts as a tap and captures by mode. A
                        // longer hold ends the recording that the hold started.
                        if(downTime<=longClickTime){
                            //点击
                            captureByType()
                        }else{
                            stopRecording()
                        }

                    }
                    MotionEvent.ACTION_CANCEL ->{
                        timer?.cancel()
                        timer = null
                        // A cancelled gesture captures nothing; it only stops a recording that a
                        // hold had already started.
                        if(downTime>longClickTime){
                            stopRecording()
                        }
                    }
                    MotionEvent.ACTION_MOVE ->{}

                }
                // Consuming every event keeps the view's own click handling from firing as well.
                true
            }

        }
    }
    /**
     * The selected tab gets the white rounded background and dark text. The idle layout is then
     * refreshed, which hides the flash button in video mode.
     */
    private fun switchToVideoMode() {
        cameraState.type = CameraMode.TYPE_VIDEO_RECORD
        requireView().findViewById<MediumBoldTextView>(R.id.tv_switch_video)
            .setBackgroundResource(R.drawable.bg_white_12corners)
        requireView().findViewById<MediumBoldTextView>(R.id.tv_switch_video)
            .setTextColor(Color.parseColor("#1E1E1E"))
        requireView().findViewById<MediumBoldTextView>(R.id.tv_switch_photo).setBackgroundResource(0)
        requireView().findViewById<MediumBoldTextView>(R.id.tv_switch_photo)
            .setTextColor(Color.parseColor("#FFFFFF"))
        requireView().findViewById<CustomImageView>(R.id.iv_tack_record).setImage(R.drawable.ic_camera_bottom_record)
        // Refreshes the idle layout so the flash button's visibility follows the new mode.
        updateRecordingUi(true)
    }
    private fun switchToPhotoMode() {
        cameraState.type = CameraMode.TYPE_TACK_PHOTO
        requireView().findViewById<MediumBoldTextView>(R.id.tv_switch_video).setBackgroundResource(0)
        requireView().findViewById<MediumBoldTextView>(R.id.tv_switch_video)
            .setTextColor(Color.parseColor("#FFFFFF"))
        requireView().findViewById<MediumBoldTextView>(R.id.tv_switch_photo)
            .setBackgroundResource(R.drawable.bg_white_12corners)
        requireView().findViewById<MediumBoldTextView>(R.id.tv_switch_photo)
            .setTextColor(Color.parseColor("#1E1E1E"))
        requireView().findViewById<CustomImageView>(R.id.iv_tack_record)
            .setImage(R.drawable.ic_camera_bottom_take)
        // Refreshes the idle layout so the flash button shows again in photo mode.
        updateRecordingUi(true)
    }
    /**
     * Any lens value other than CAMERA_BACKGROUND switches to the back camera.
     */
    private fun switchCamera() {
        if (cameraState.witch == CameraMode.CAMERA_BACKGROUND) {
            cameraState.witch = CameraMode.CAMERA_FOREGROUND
            cameraManager?.setCameraSelector(CameraSelector.DEFAULT_FRONT_CAMERA)
        } else {
            cameraState.witch = CameraMode.CAMERA_BACKGROUND
            cameraManager?.setCameraSelector(CameraSelector.DEFAULT_BACK_CAMERA)
        }
    }
    /**
     * Cycles OFF to ON to AUTO and back to OFF, updating the icon and the CameraManager flash mode
     * together. A light value outside these three changes nothing.
     */
    private fun toggleLight() {
        //决定下一步的状态
        if (cameraState.light == CameraMode.LIGHT_OFF) {
            cameraState.light = CameraMode.LIGHT_ON
            requireView().findViewById<OriginalImageView>(R.id.iv_camera_un_light).setImage(R.drawable.ic_camera_light)
            cameraManager?.setFlashMode2(ImageCapture.FLASH_MODE_ON)
        } else if (cameraState.light == CameraMode.LIGHT_ON) {
            cameraState.light = CameraMode.LIGHT_AUTO
            requireView().findViewById<OriginalImageView>(R.id.iv_camera_un_light)
                .setImage(R.drawable.ic_camera_light_auto)
            cameraManager?.setFlashMode2(ImageCapture.FLASH_MODE_AUTO)
        } else if (cameraState.light == CameraMode.LIGHT_AUTO) {
            cameraState.light = CameraMode.LIGHT_OFF
            requireView().findViewById<OriginalImageView>(R.id.iv_camera_un_light)
                .setImage(R.drawable.ic_camera_light_off)
            cameraManager?.setFlashMode2(ImageCapture.FLASH_MODE_OFF)
        }
    }


    /**
     * true shows the idle controls; false shows the recording controls, with the capture button
     * replaced by the rl_tack_record group.
     */
    private fun updateRecordingUi(enabled: Boolean) {
        if (enabled) {
            view?.findViewById<OriginalImageView>(R.id.iv_camera_exit)?.visible()

            if(product==null){
                view?.findViewById<LinearLayout>(R.id.ll_goods_icon)?.apply {
                    gone()
                }
            }else{
                view?.findViewById<LinearLayout>(R.id.ll_goods_icon)?.apply {
                    visible()
                }
            }


            view?.findViewById<LinearLayout>(R.id.rl_tack_record)?.gone()
            view?.findViewById<CustomImageView>(R.id.iv_tack_record)?.visible()
            view?.findViewById<OriginalImageView>(R.id.iv_camera_switch)?.visible()

            if(editMode){
                view?.findViewById<LinearLayout>(R.id.ll_chose_music)?.gone()
            }else{
                view?.findViewById<LinearLayout>(R.id.ll_chose_music)?.visible()
            }
            // The flash button is hidden in video mode, since toggleLight only sets the capture
            // flash modes.
            if (cameraState.type == CameraMode.TYPE_VIDEO_RECORD) {
                view?.findViewById<OriginalImageView>(R.id.iv_camera_un_light)?.gone()
            } else {
                view?.findViewById<OriginalImageView>(R.id.iv_camera_un_light)?.visible()
            }

        } else {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_time).setText("0:00")

            requireView().findViewById<CircleProgressBar3>(R.id.progress_bar)?.setProgress(0)
            requireView().findViewById<OriginalImageView>(R.id.iv_camera_exit)?.invisible()
            requireView().findViewById<LinearLayout>(R.id.ll_goods_icon)?.gone()
            requireView().findViewById<LinearLayout>(R.id.rl_tack_record)?.visible()
            requireView().findViewById<CustomImageView>(R.id.iv_tack_record)?.gone()
            requireView().findViewById<OriginalImageView>(R.id.iv_camera_un_light)?.gone()
            requireView().findViewById<OriginalImageView>(R.id.iv_camera_switch)?.gone()
            requireView().findViewById<LinearLayout>(R.id.ll_chose_music)?.gone()

            // v_tack_record is part of the recording layout only in video mode.
            if (cameraState.type == CameraMode.TYPE_VIDEO_RECORD) {
                requireView().findViewById<View>(R.id.v_tack_record)?.visible()
            } else {
                requireView().findViewById<View>(R.id.v_tack_record)?.gone()
            }
        }
    }


    /**
     * Stores the pick on the fragment so later layout refreshes show the goods icon, then updates
     * the icon and closes the sheet.
     */
    private inner class ProductSelectListenerImpl : ProductSelectListener {
        override fun onProductSelected(product: Product) {
            this@VideoRecordFragment.product = product
            requireView().findViewById<CustomImageView>(R.id.iv_goods_icon).setImage(product.imgUrl)
            requireView().findViewById<BottomSheetLayout>(R.id.bottom_sheet_product).dismissSheet()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the recording tick timer if one is still running; the capture button's own timer
        // is not reached from here.
        timer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Passes resume on to the camera, which does nothing before setupCamera has created it.
        cameraManager?.resume()
    }

    /**
     * Public accessors for the private sourceTag and reEditParams fields, so callers can set them
     * on the fragment.
     */
    var sourceTagValue:String?
        get() = sourceTag
        set(value){
            sourceTag = value
        }
    var reEditParamsValue:ReEditParams?
        get() = reEditParams
        set(value){
            reEditParams = value
        }
}
