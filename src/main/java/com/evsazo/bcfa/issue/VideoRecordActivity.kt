/*
 * Hosts a two-page ViewPager and forwards the chosen media to VideoEditActivity: the first page
 * picks media from the album through ImageSelectorTabFragment, and the second records with
 * VideoRecordFragment. initData fills the fragment and title lists, and it must do so before
 * setupIndicator attaches the tab adapter that reads them by index. The route extras reEditParams,
 * withProduct and orderInfoId go into the record fragment and on to the editor. An album selection
 * comes back as an ImageSelector event on the EventBus, and its tag is checked against this
 * activity's class name. The bus is registered in initView and unregistered in onDestroy. Page
 * changes switch the status bar style and then either request permissions or bind the camera
 * preview.
 */
package com.evsazo.bcfa.issue

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.event.ImageSelector
import com.evsazo.lwblibrary.bean.event.RefreshImageSelector
import com.evsazo.lwblibrary.bean.video.Music
import com.evsazo.lwblibrary.bean.video.Product
import com.evsazo.lwblibrary.bean.video.ReEditParams
import com.evsazo.lwblibrary.imageselector.AlbumFile
import com.evsazo.lwblibrary.imageselector.ImageSelectorTabFragment
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil

import kotlin.jvm.JvmField

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.greenrobot.eventbus.ThreadMode

import app.media.selector.MediaType
import app.media.selector.PermissionRequester
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import qmyx.indicator.MagicIndicatorBinder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 视频录制界面
 */
@Route(path = "/qmyx/video/record")
class VideoRecordActivity : BaseActivity() {

    /**
     * Filled by the ARouter injector from the extra of the same name, then passed to the record
     * fragment and to every VideoEditActivity launch in toEdit.
     */
    @JvmField
    @Autowired(name = "reEditParams")
    var reEditParams: ReEditParams? = null

    @JvmField
    @Autowired(name = "withProduct")
    var withProduct: Product? = null

    /**
     * Starts as an empty string and keeps that value when no orderInfoId extra arrives; the record
     * fragment receives it as sourceTagValue.
     */
    @JvmField
    @Autowired(name = "orderInfoId")
    var orderInfoId: String? = ""

    /**
     * Created on the first permission check and reused afterwards, so onRequestPermissionsResult
     * forwards to it only once it exists.
     */
    private var permissionHelper: PermissionRequester? = null

    private var navigator: CommonNavigator? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private val titles: MutableList<CharSequence> = ArrayList<CharSequence>()
    private val fragments: MutableList<CoreKotFragment> = ArrayList<CoreKotFragment>()
    /**
     * Tag that ties ImageSelector events to this activity's own image selector tab; events
     * carrying any other tag are ignored in onEvent.
     */
    private val eventCallTag = VideoRecordActivity::class.java.name
    override fun getLayoutView(): Int {
        return R.layout.activity_video_record
    }

    /**
     * 申请所需权限（弹窗未显示时）
     */
    private fun requestPermissionsIfNeeded() {
        // Built only once per activity instance; its callback posts RefreshImageSelector on the
        // default EventBus.
        if (permissionHelper == null) {
            permissionHelper = PermissionRequester(this) {
                EventBus.getDefault().post(RefreshImageSelector())
            }
        }
        permissionHelper?.let {
            // Skipping while the dialog is showing keeps repeated onResume calls or page-0
            // selections from stacking a second request.
            if (!it.isDialogShowing) {
                it.requestPermissions()
            }
        }
    }


    //设置指示器
    private fun setupIndicator() {
        navigator = CommonNavigator(this)
        // Adjust mode spreads the tabs across the indicator width instead of letting them scroll.
        navigator?.setAdjustMode(true)
        navigator?.setAdapter(object : TabAdapter() {
            override fun getCount(): Int {
                // Reads titles at call time, so both entries must already be present when initData
                // calls setupIndicator.
                return titles.size
            }

            override fun createIndicator(context: Context): IndicatorListener {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                // The line is transparent, so selection is shown only by the title colour and
                // scale set below.
                indicator.setColors(Color.TRANSPARENT)
                indicator.setLineHeight(resources.getDimension(R.dimen.dp_2))
                indicator.setRoundRadius(resources.getDimension(R.dimen.dp_2))
                indicator.setLineWidth(resources.getDimension(R.dimen.dp_40))
                indicator.setStartInterpolator(AccelerateInterpolator())
                return indicator
            }

            override fun createItem(context: Context, index: Int): SelectionListener {
                val view = CommonPagerTitleView(context)
                view.setContentView(R.layout.nav_mall)
                val titleView = view.findViewById<TextView>(R.id.nav_title)
                val iconView = view.findViewById<AppCompatImageView>(R.id.nav_icon)
                titleView.text = titles[index]
                iconView.visibility = View.GONE
                titleView.visibility = View.VISIBLE
                // The starting colours assume page 0 begins selected; later changes come from
                // onSelected and onDeselected.
                if (index == 0) {
                    titleView.setTextColor(Color.parseColor("#FFFFFF"))
                } else {
                    titleView.setTextColor(Color.parseColor("#7F7F7F"))
                }
                // COMPLEX_UNIT_PX matches the pixel value from getDimensionPixelOffset.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.sp_16).toFloat())
                titleView.setTextColor(Color.parseColor(if (index == 0) "#FFFFFF" else "#7F7F7F"))
                // Tapping a title moves the ViewPager to that index.
                view.setOnClickListener { selectPage(this@VideoRecordActivity, index, it) }
                view.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, total: Int) {
                        titleView.setTextColor(Color.parseColor("#FFFFFF"))
                        // A selected title draws 1.125 times larger, so a 16sp label shows at
                        // 18sp; onDeselected restores scale 1.
                        titleView.scaleX = 1.125f
                        titleView.scaleY = 1.125f
                    }

                    override fun onDeselected(index: Int, total: Int) {
                        titleView.setTextColor(Color.parseColor("#7F7F7F"))
                        titleView.scaleX = 1f
                        titleView.scaleY = 1f
                    }


                    // Scroll progress is ignored, so the title switches at once on select or
                    // deselect rather than blending.
                    override fun onEnter(index: Int, total: Int, enterPercent: Float, leftToRight: Boolean) {}
                    override fun onLeave(index: Int, total: Int, leavePercent: Float, leftToRight: Boolean) {}
                })
                return view
            }
        })
        val magicIndicator = findViewById<MagicIndicator>(R.id.magicIndicator_bt)
        magicIndicator?.apply {
            this.navigator = this@VideoRecordActivity.navigator
        }
        MagicIndicatorBinder.bind(findViewById(R.id.magicIndicator_bt), findViewById(R.id.viewpager))
    }

    override fun initData() {
        // The order matters: index 0 must be the ImageSelectorTabFragment and index 1 the
        // VideoRecordFragment. onBackPressed, onRequestPermissionsResult and the page listener all
        // cast by these positions.
        fragments.add(ImageSelectorTabFragment().apply {
            // The shared tag is what lets this fragment's ImageSelector events pass the check in
            // onEvent.
            this.eventTag = eventCallTag
            hideHeader = true
        })
        fragments.add(VideoRecordFragment().apply {
            this.product = this@VideoRecordActivity.withProduct
            this.sourceTagValue = orderInfoId
            this.reEditParamsValue = this@VideoRecordActivity.reEditParams
        })
        titles.add("相册")
        titles.add("拍摄")
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(R.id.viewpager)?.apply {
            // An offscreen limit equal to the page count (2) keeps both fragments alive, so the
            // record fragment exists whenever it is cast by position.
            this.offscreenPageLimit = titles.size
        }
        findViewById<ViewPager>(R.id.viewpager)?.apply {
            this.adapter = pagerAdapter
        }
        // Runs last because the tab adapter reads titles, which are added above.
        setupIndicator()
    }

    override fun initView() {
        // Pairs with the unregister in onDestroy; onEvent receives selections only between the two
        // calls.
        EventBus.getDefault().register(this)
        val statusBarColor = Color.WHITE
        StatusBarUtil.setColor(this, statusBarColor)
        StatusBarUtil.setDarkMode(this)
    }

    override fun onBackPressed() {
        // On the album page the fragment handles Back first; the activity falls back to default
        // Back handling only when the fragment returns false.
        if (findViewById<ViewPager>(R.id.viewpager).currentItem == 0) {
            val imageSelectorTabFragment = fragments[0] as ImageSelectorTabFragment
            if (imageSelectorTabFragment.onBackPressed()) {
                return
            }
            super.onBackPressed()
        } else {
            // On the record page Back always goes to exitEdit, and the default handling is not
            // called.
            val videoRecordFragment = fragments[1] as VideoRecordFragment
            videoRecordFragment.exitEdit()
        }
    }

    private fun selectPage(activity: VideoRecordActivity, index: Int, view: View) {
        val viewPager = activity.findViewById<ViewPager>(R.id.viewpager)
        viewPager?.currentItem = index
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(selector: ImageSelector) {
        // MAIN thread mode lets toEdit start an activity directly from the event.
        if (selector.tag == eventCallTag) {
            val files = selector.data.selectedFiles
            // Only the album list is passed, so an empty selection reaches toEdit with everything
            // null and nothing is launched.
            toEdit(files, null, null, null)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result goes to the requester if it was created, and then to the record fragment.
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any exception from the cast or the fragment call is printed and not rethrown from this
        // callback.
        try {
            val videoRecordFragment = fragments[1] as VideoRecordFragment
            videoRecordFragment.onPermissionResult(requestCode, permissions, grantResults)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // onPageSelected does not run on resume, so the bar style for the current page is applied
        // again here. The album page gets white with dark mode, and the record page gets black
        // with light mode.
        if (findViewById<ViewPager>(R.id.viewpager).currentItem == 0) {
            StatusBarUtil.setColor(this, Color.WHITE)
            StatusBarUtil.setDarkMode(this)
        } else {
            StatusBarUtil.setColor(this, Color.BLACK)
            StatusBarUtil.setLightMode(this)
        }
        // Asked on every resume; the dialog check in requestPermissionsIfNeeded prevents
        // overlapping prompts.
        requestPermissionsIfNeeded()
    }

    override fun addListener() {
        findViewById<ViewPager>(R.id.viewpager)?.apply {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                // Album page: white bar, dark mode and a permission check. Record page: black bar,
                // light mode and the camera preview bound through the fragment.
                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        StatusBarUtil.setColor(this@VideoRecordActivity, Color.WHITE)
                        StatusBarUtil.setDarkMode(this@VideoRecordActivity)
                        requestPermissionsIfNeeded()
                    } else {
                        StatusBarUtil.setColor(this@VideoRecordActivity, Color.BLACK)
                        StatusBarUtil.setLightMode(this@VideoRecordActivity)
                        val videoRecordFragment = fragments[1] as VideoRecordFragment
                        videoRecordFragment.bindCameraPreview()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }

    /**
     * A non-empty album list takes priority over image, and image over video; if all are empty or
     * null, nothing is launched. Every launch uses ActivityUtil.getTopActivity() with !!, so a
     * null top activity throws.
     */
    fun toEdit(selectedFiles: List<AlbumFile>?, image: Uri?, video: Uri?, withMusic: Music?) {
        if (!selectedFiles.isNullOrEmpty()) {
            val uris = ArrayList<Uri>()
            for (i in selectedFiles.indices) {
                // The first video found ends the scan and is edited alone, leaving out the other
                // picks. For example, a selection of image, video, image opens the editor with
                // just the video.
                if (selectedFiles[i].mediaType == MediaType.TYPE_VIDEO) {
                    VideoEditActivity.start2(
                            ActivityUtil.getTopActivity()!!,
                            selectedFiles[i].contentUri,
                            orderInfoId,
                            withProduct,
                            withMusic,
                            reEditParams
                    )
                    return
                }
                uris.add(selectedFiles[i].contentUri)
            }
            // Reached only when no file was a video, so uris holds every selected item in
            // selection order.
            VideoEditActivity.startWithImages(ActivityUtil.getTopActivity()!!,
                    uris,
                    orderInfoId,
                    withProduct,
                    withMusic,
                    reEditParams)
        } else if (image != null) {
            // A single image goes through the same image-list entry point as an album selection of
            // one.
            val uris = ArrayList<Uri>()
            uris.add(image)
            VideoEditActivity.startWithImages(ActivityUtil.getTopActivity()!!,
                    uris,
                    orderInfoId,
                    withProduct,
                    withMusic,
                    reEditParams)
        } else if (video != null) {
            // Used only when no album list and no image were given.
            VideoEditActivity.start2(ActivityUtil.getTopActivity()!!,
                    video,
                    orderInfoId,
                    withProduct,
                    withMusic,
                    reEditParams)
        }
    }

}
