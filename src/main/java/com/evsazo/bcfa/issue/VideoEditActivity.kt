/*
 * Edits a post's media before it is published. It takes one video Uri or a list of image Uris from
 * the Intent extras that the two companion starters set. A video plays in a looping player, and
 * images show in a swipeable banner with a dot indicator. Three lazily built bottom sheets record
 * the chosen music, the visibility and the two volumes into shared fields. On "next", startEdit
 * makes sure the converted images or the video file path exist, then sends all of that state to
 * the edit page through ARouter.
 */
package com.evsazo.bcfa.issue

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.video.ImageBean
import com.evsazo.lwblibrary.bean.video.Music
import com.evsazo.lwblibrary.bean.video.Product
import com.evsazo.lwblibrary.bean.video.ReEditParams
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.evsazo.lwblibrary.widget.xbanner.CustomXBanner
import com.alibaba.android.arouter.launcher.ARouter
import app.callback2.BackTipDialogHelper
import app.callback2.BannerImageItem
import app.callback2.MusicSheetController
import app.callback2.ItemClickListener
import app.callback2.MusicCallback
import app.callback2.PositionCallback
import app.callback2.VoicePublishSheet
import app.callback2.PublishVisibilitySheet
import app.callback2.VoicePlayer
import app.video.render.TextureRenderViewFactory
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import xyz.doikki.videoplayer.player.BaseVideoView
import java.util.ArrayList

//图片、视频编辑页
class VideoEditActivity : BaseActivity() {

    /**
     * Read from the "video" extra. It must be set before musicKindPanel is first touched, because
     * that panel reads `video != null` once, when it is created.
     */
    var video: Uri? = null
    private var imageUris: ArrayList<Uri>? = null
    private var product: Product? = null
    var music: Music? = null
    /**
     * The visibility chosen in settingsPanel. It is handed back to showPublishOptions so the sheet
     * reopens on the current choice, and it is forwarded as "shareAstrict".
     */
    private var shareAstrict = 0
    private var reEditParams: ReEditParams? = null
    /**
     * Filled either by PrepareVideoTask in initData or by ExportVideoTask in startEdit. Once it is
     * non-empty, startEdit skips the export.
     */
    private var videoFilePath: String? = null
    //视频播放音量
    var volumeVideo = 100
    //音乐播放音量（发布时）
    var volumeMusic = 100
    //多图
    private var imageBeans: ArrayList<ImageBean>? = null
    //视频尺寸
    private var videoWidth = 0
    /**
     * Both stay 0 until the player reports a size, and they are forwarded as they are, so the edit
     * page may receive 0×0.
     */
    private var videoHeight = 0
    /**
     * Copied from the "orderInfoId" extra and forwarded under the key "orderId".
     */
    private var orderId: String? = null

    /**
     * Each listener passes the activity itself, so every tap is handled in onClick below, switched
     * on the view id.
     */
    override fun addListener() {
        findViewById<OriginalImageView>(R.id.iv_camera_exit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_chose_music).setOnClickListener(this)
        findViewById<OriginalImageView>(R.id.iv_music_del).setOnClickListener(this)
        findViewById<OriginalImageView>(R.id.iv_camera_settings).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_next).setOnClickListener(this)
    }

    /**
     * This sheet is created on its first use, either from the settings button or from
     * onBackPressed. Its callback only stores the selected visibility value.
     */
    private val settingsPanel: PublishVisibilitySheet by lazy {
        val bottomSheetLayout = findViewById<BottomSheetLayout>(R.id.bottom_sheet_settings)
        PublishVisibilitySheet(this, bottomSheetLayout, object : ItemClickListener {
            override fun onClick(visibility: Int) {
                // 收藏隐私
                shareAstrict = visibility
            }
        })
    }

    private val musicKindPanel: MusicSheetController by lazy {
        val musicKindSheetLayout = findViewById<BottomSheetLayout>(R.id.bottom_sheet_music_kind)
        val musicListSheetLayout = findViewById<BottomSheetLayout>(R.id.bottom_sheet_music_list)
        // The `video != null` flag is captured at creation time, so a later change to video does
        // not reach this controller.
        MusicSheetController(this, musicKindSheetLayout, musicListSheetLayout, video != null, object : MusicCallback {
            override fun onPrepare() {
            }

            override fun onRelease() {
                // The original sound: the music is cleared and the video keeps its volume.
                clearMusic()
            }

            // A null music is handled like a clear. Otherwise the new music is stored, the panel
            // is told about it and the label is updated. A blank or null title falls back to a
            // generic "selected" label, and a null url is passed to VoicePlayer as an empty
            // string.
            override fun onMusicChanged(controller: MusicSheetController, music: Music?) {
                if (music == null) {
                    clearMusic()
                    return
                }
                this@VideoEditActivity.music = music
                musicKindPanel.setSelectedMusic(this@VideoEditActivity.music)
                if (music.title.isNullOrBlank()) {
                    findViewById<TextView>(R.id.tv_music).text = ("已选择音乐")
                } else {
                    findViewById<TextView>(R.id.tv_music).text = (music.title)
                }
                findViewById<OriginalImageView>(R.id.iv_music_del).visible()
                VoicePlayer.play(music.url ?: "")
            }
        })
    }

    private val musicVoicePanel: VoicePublishSheet by lazy {
        val bottomSheetLayout = findViewById<BottomSheetLayout>(R.id.bottom_sheet_voice)
        // The left value becomes the video volume and the right value becomes the music volume.
        // Both are forwarded unchanged by startEdit.
        VoicePublishSheet(this, bottomSheetLayout, object : PositionCallback {
            override fun onPositionSelected(left: Int, right: Int) {
                volumeVideo = left
                volumeMusic = right
            }
        })
    }

    /**
     * 异步加载图片
     */
    @Synchronized
    private suspend fun loadImageBeans() {
        // Conversion only runs while the list is null or empty, so repeated calls from
        // displayImages and startEdit do not convert twice. If imageUris is null, an empty list is
        // stored and the next call tries again.
        if (imageBeans.isNullOrEmpty()) {
            val list = arrayListOf<ImageBean>()
            // Uris are converted one at a time on the IO dispatcher, each suspending until its
            // file is ready. A null result is skipped, so three uris with one failed conversion
            // give two beans and two banner pages.
            imageUris?.forEach { uri ->
                val file = withContext(Dispatchers.IO, ConvertImageTask(context = this, uri))
                file?.let {
                    list.add(ImageBean(file.absolutePath, uri))
                }
            }
            imageBeans = list
        }
    }

    /**
     * 清除已选音乐
     */
    fun clearMusic() {
        // Calling this also forces musicKindPanel to be created if it does not exist yet, and it
        // stops the preview music by releasing VoicePlayer.
        music = null
        musicKindPanel.setSelectedMusic(music)
        findViewById<TextView>(R.id.tv_music).text = "选择音乐"
        findViewById<OriginalImageView>(R.id.iv_music_del).gone()
        VoicePlayer.release()
    }

    override fun initData() {
        // These keys must match the ones written by startWithImages and start2 in the companion
        // object.
        imageUris = intent.getParcelableArrayListExtra("images")
        video = intent.getParcelableExtra("video")
        product = intent.getParcelableExtra("withProduct")
        music = intent.getParcelableExtra("withMusic")
        reEditParams = intent.getParcelableExtra("reEditParams")
        //跳转app发布页传过来的orderId，穿过去
        orderId = intent.getStringExtra("orderInfoId")

        // This runs after video has been read, so the lazily built music panel sees the correct
        // flag. Unlike onMusicChanged, only a null title falls back to the generic label, and
        // playback starts only when the url is non-empty.
        music?.let { music ->
            musicKindPanel.setSelectedMusic(music)
            findViewById<TextView>(R.id.tv_music).text = (music.title ?: "已选择音乐")
            findViewById<OriginalImageView>(R.id.iv_music_del).visible()
            if (!music.url.isNullOrEmpty()) {
                VoicePlayer.play(music.url!!)
            }
        }

        video?.let {
            LogUtil.d("video", ("$it"))
            findViewById<IjkVideoView>(R.id.ikj_video).visible()
            findViewById<CustomXBanner>(R.id.xbanner).gone()
            // The video branch uses a different translucent white tint for the music button than
            // the image branch does.
            findViewById<LinearLayout>(R.id.ll_chose_music).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#75FFFFFF"))
            findViewById<IjkVideoView>(R.id.ikj_video).setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
            findViewById<IjkVideoView>(R.id.ikj_video).setEnableMediaCodec(true)
            findViewById<IjkVideoView>(R.id.ikj_video).setEnableAccurateSeek(true)
            findViewById<IjkVideoView>(R.id.ikj_video).setRenderViewFactory(TextureRenderViewFactory.create())
            findViewById<IjkVideoView>(R.id.ikj_video).setMute(false)
            findViewById<IjkVideoView>(R.id.ikj_video).setLooping(true)
            findViewById<IjkVideoView>(R.id.ikj_video).setUrl(it.toString())
            // The listener is attached before the player starts, so the size it reports on
            // preparing is kept. Until then videoWidth and videoHeight stay 0.
            findViewById<IjkVideoView>(R.id.ikj_video).setOnVideoSizeChangedListener { width, height ->
                this@VideoEditActivity.videoWidth = width
                this@VideoEditActivity.videoHeight = height
            }
            findViewById<IjkVideoView>(R.id.ikj_video).start()
            // The file preparation runs in the background while the preview plays. If it has not
            // finished when "next" is tapped, startEdit finds the path empty and runs the export
            // instead.
            lifecycleScope.launch {
                if (videoFilePath.isNullOrEmpty()) {
                    //视频 异步准备
                    videoFilePath = withContext(Dispatchers.IO, PrepareVideoTask(context = this@VideoEditActivity))
                }
            }
        }
        // A video takes priority. The images are shown only when there is at least one image Uri
        // and no video.
        if (imageUris?.isNotEmpty() == true && video == null) {
            findViewById<IjkVideoView>(R.id.ikj_video).gone()
            findViewById<CustomXBanner>(R.id.xbanner).visible()
            findViewById<LinearLayout>(R.id.ll_chose_music).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#29FFFFFF"))
            displayImages()
        }

    }


    override fun getLayoutView(): Int {
        return R.layout.activity_video_edit
    }

    override fun onBackPressed() {
        //返回退出是否清除编辑参数
        if (musicKindPanel.closeOpenSheet().not() && !settingsPanel.dismissIfShown() && !musicVoicePanel.dismissIfShown()) {
            BackTipDialogHelper.showBackTipDialog(this, "现在退出会清空您编辑的内容", "确定退出", "继续编辑")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_camera_exit -> {
                this.onBackPressed()
            }
            R.id.ll_chose_music -> {
                musicKindPanel.showMusicKindSheet()
            }
            R.id.iv_camera_settings -> {
                //显示图片视频编辑限制页
                val mode = shareAstrict
                settingsPanel.showPublishOptions(mode)
            }
            R.id.iv_music_del -> {
                clearMusic()
            }
            R.id.tv_next -> {
                // startEdit runs only when isFastClick returns true for this view.
                if (BtnClickUtil.isFastClick(this, v)) {
                    startEdit()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called on every destruction, whether or not the user published. The player and the music
        // are released afterwards.
        IssueEditActivity.clearDraft()
        findViewById<IjkVideoView>(R.id.ikj_video).release()
        VoicePlayer.release()
    }

    override fun onPause() {
        super.onPause()
        // The player and the music are paused together here and resumed together in onResume, so
        // the preview stays in step with the activity's lifecycle.
        findViewById<IjkVideoView>(R.id.ikj_video).pause()
        VoicePlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setLightMode(this)
        findViewById<IjkVideoView>(R.id.ikj_video).resume()
        VoicePlayer.start()
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
    }

    /**
     * 更新页面指示器
     */
    private fun updateIndicator(index: Int) {
        // The dot at index gets the brighter background and every other dot gets the dimmer one.
        // An index past the child count leaves every dot dim.
        for (dotIndex in 0 until findViewById<LinearLayout>(R.id.ll_indicator).childCount) {
            val indicator = findViewById<LinearLayout>(R.id.ll_indicator).getChildAt(dotIndex)
            val ivIndicator = indicator.findViewById<View>(R.id.v_dot)
            if (index == dotIndex) {
                ivIndicator.setBackgroundResource(R.drawable.bg_ccffffff_2corner)
            } else {
                ivIndicator.setBackgroundResource(R.drawable.bg_33ffffff_2corner)
            }
        }
    }

    // 绑定轮播图片
    private fun bindBanner(list: List<BannerImageItem>, view: View, index: Int) {
        val iv = view.findViewById<CustomImageView>(R.id.thumb)
        // The position indexes straight into the list captured by displayImages, so it must fall
        // within that list's size.
        val bean = list[index]
        iv.setImage(bean.imgUrl)
    }

    /**
     * 显示图片
     */
    private fun displayImages() {
        lifecycleScope.launch {
            val list = arrayListOf<BannerImageItem>()
            // This suspends until the images are converted, so the banner list is built only from
            // files that were created.
            loadImageBeans()
            imageBeans?.forEach {
                list.add(BannerImageItem(it.filePath))
            }

            //当图片为多张时显示下标
            if (list.size > 1) {
                findViewById<LinearLayout>(R.id.ll_indicator).visible()
                findViewById<LinearLayout>(R.id.ll_indicator).removeAllViews()
                // The integer subtraction happens first, then a float division, then the gap is
                // subtracted. For example, with a screen width of 1080, dp_6 at 18 px, dp_2 at 6
                // px and 4 images: (1080 − 18) / 4 − 6 = 259.5, which becomes 259 after toInt.
                val dotWidth: Float =
                    (ScreenUtil.getScreenWidth(this@VideoEditActivity) - this@VideoEditActivity.resources.getDimensionPixelSize(R.dimen.dp_6)) / list.size.toFloat() -
                            this@VideoEditActivity.resources.getDimensionPixelSize(R.dimen.dp_2)
                repeat(list.size) {
                    val indicator =
                        layoutInflater.inflate(R.layout.item_video_edit_img_indicator, findViewById<LinearLayout>(R.id.ll_indicator), false)
                    val ivIndicate = indicator.findViewById<View>(R.id.v_dot)
                    var lp = ivIndicate.layoutParams
                    // If the inflated dot has no layout params, it gets new LinearLayout params
                    // with full height before the width is set.
                    if (lp == null) {
                        lp = LinearLayout.LayoutParams(dotWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                    lp.width = dotWidth.toInt()
                    ivIndicate.layoutParams = lp
                    findViewById<LinearLayout>(R.id.ll_indicator).addView(indicator)
                }
                // The first page is highlighted at the start, and onPageSelected keeps the
                // highlight in step after that.
                updateIndicator(0)
            } else {
                findViewById<LinearLayout>(R.id.ll_indicator).gone()
            }
            //允许用户左右滑动
            findViewById<CustomXBanner>(R.id.xbanner).setAllowUserScrollable(true)
            //设置适配器
            findViewById<CustomXBanner>(R.id.xbanner).setBannerAdapter { banner, model, view, position -> bindBanner(list, view, position) }

            //设置页面切换监听
            findViewById<CustomXBanner>(R.id.xbanner).setOnPageChangeListener(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updateIndicator(position)
                }
            })
            //设置页面数据
            findViewById<CustomXBanner>(R.id.xbanner).setBannerData(R.layout.item_full_screen_banner_image, list)
        }
    }

    private fun startEdit() {
        // The loading dialog covers the wait for conversion or export, and it is closed before
        // navigating.
        lifecycleScope.launch {
            /**
             * 此处 展示Dialog，耗时 loading
             */
            showDialog()

            // Images are checked first, so when image Uris exist the video branch is not reached.
            // The image branch leaves videoFilePath unchanged, and the video branch leaves
            // imageBeans null.
            if (imageUris.isNullOrEmpty().not()) {
                //多图需转变为便于处理的类型
                if (imageBeans.isNullOrEmpty()) {
                    loadImageBeans()
                }
            } else if (video != null) {
                //视频 合成
                if (videoFilePath.isNullOrEmpty()) {
                    // Export runs only if the earlier preparation has not already filled the path.
                    videoFilePath = withContext(Dispatchers.IO, ExportVideoTask(context = this@VideoEditActivity))
                }
            }

            /**
             * 退出Dialog
             */
            cleanDialog()
            /**
             * 跳转到 编辑页面
             */
            ARouter.getInstance()
                .build("/qmyx/issue/newEdit/Activity")
                .withParcelable("withProduct", product)
                .withParcelable("withMusic", music)
                .withParcelable("reEditParams", reEditParams)
                .withInt("shareAstrict", shareAstrict)
                .withInt("volumeVideo", volumeVideo)
                .withInt("volumeMusic", volumeMusic)
                .withInt("videoWidth", videoWidth)
                .withInt("videoHeight", videoHeight)
                .withString("orderId", orderId)
                .withString("videoFilePath", videoFilePath)
                .withParcelableArrayList("imageFilePaths", imageBeans)
                .navigation()
        }
    }

    companion object {
        /**
         * Opens this activity in image mode, using the extra keys that initData reads.
         */
        fun startWithImages(activity: Activity,
                            images: ArrayList<Uri>,
                            orderInfoId: String?,
                            withProduct: Product?,
                            withMusic: Music?,
                            reEditParams: ReEditParams?) {
            val intent = Intent(activity, VideoEditActivity::class.java)
            intent.putParcelableArrayListExtra("images", images)
            intent.putExtra("orderInfoId", orderInfoId)
            intent.putExtra("withProduct", withProduct)
            intent.putExtra("withMusic", withMusic)
            intent.putExtra("reEditParams", reEditParams)
            activity.startActivity(intent)
        }

        /**
         * Opens this activity in video mode with a single Uri. It sets no "images" extra, so the
         * image branch in initData is skipped.
         */
        fun start2(activity: Activity,
                   video: Uri,
                   orderInfoId: String?,
                   withProduct: Product?,
                   withMusic: Music?,
                   reEditParams: ReEditParams?) {
            val intent = Intent(activity, VideoEditActivity::class.java)
            intent.putExtra("video", video)
            intent.putExtra("orderInfoId", orderInfoId)
            intent.putExtra("withProduct", withProduct)
            intent.putExtra("withMusic", withMusic)
            intent.putExtra("reEditParams", reEditParams)
            activity.startActivity(intent)
        }
    }
}
