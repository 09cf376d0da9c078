/*
 * Hosts a two-tab picker: an image selector tab and a VideoRecordFragment capture tab, shown in a
 * ViewPager with a MagicIndicator title bar. initData reads the selection options and builds both
 * tabs. It then calls setupNavigator, which binds the title bar to the pager. Changing pages or
 * resuming switches the status bar colour for the current tab, and on the image tab it rechecks
 * the image permission. Permission results go to both PermissionRequester and the capture
 * fragment. The skipNextResumeRequest flag stops the resume right after a permission dialog from
 * asking again at once.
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
import com.evsazo.lwblibrary.bean.event.RefreshImageSelector
import com.evsazo.lwblibrary.imageselector.ImageSelectorTabFragment
import app.media.selector.PermissionRequester
import com.evsazo.lwblibrary.utils.StatusBarUtil

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_image_source.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.greenrobot.eventbus.EventBus

/**
 * Describe:选择图片
 */
@Route(path = "/base/selector/Activity")
class ImageSourceActivity : BaseActivity() {

    private var permissionHelper: PermissionRequester? = null
    private var commonNavigator: CommonNavigator? = null
    private var pagerAdapter: LTPagerAdapter? = null
    /**
     * Set in onRequestPermissionsResult and cleared by the next onResume, so exactly one resume
     * skips requestImagePermission.
     */
    private var skipNextResumeRequest = false


    /**
     * Filled by ARouter injection; initData falls back to intent extras when the injected value is
     * empty.
     */
    @Autowired(name = "singleImage")
    @JvmField
    var singleImage = "0"
    @Autowired(name = "multiImage")
    @JvmField
    var multiImage = "0"

    @Autowired(name = "withoutImages")
    @JvmField
    var withoutImages:ArrayList<Uri>? = null

    private var titles: MutableList<CharSequence> = ArrayList()
    private var fragments: MutableList<CoreKotFragment> = ArrayList()


    override fun initData() {
        // A null or empty injected list is replaced with the "withoutImages" extra, which may
        // itself be null.
        if (withoutImages ==null || withoutImages!!.isEmpty()){
            withoutImages= intent.getParcelableArrayListExtra("withoutImages")
        }
        // Each mode is taken from the injected field, then from the extra, and finally defaults to
        // "0"; for example, a missing extra and an empty field give "0".
        if (singleImage.isNullOrEmpty()) singleImage = intent.getStringExtra("singleImage") ?: "0"
        if (singleImage.isNullOrEmpty()) singleImage = "0"
        if (multiImage.isNullOrEmpty()) multiImage = intent.getStringExtra("multiImage") ?: "0"
        if (multiImage.isNullOrEmpty()) multiImage = "0"
        //初始化fragment
        val listImage = ImageSelectorTabFragment()
        // The image tab gets the modes and the pre-selected URIs before it is added at index 0;
        // onBackPressed and requestImagePermission depend on that index.
        listImage.selectMode = singleImage
        listImage.mediaMode = multiImage
        listImage.selectedUris = withoutImages
        listImage.hideHeader = true
        fragments.add(listImage)
        val videoRecordFragment = VideoRecordFragment()
        // The capture fragment must stay at index 1, because onPageSelected and
        // onRequestPermissionsResult cast fragments[1] to VideoRecordFragment.
        videoRecordFragment.editMode = true
        fragments.add(videoRecordFragment)
        //绑定标题与分类
        titles.add("相册")
        titles.add("拍摄")
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, titles)
        // A limit equal to the page count (2) keeps both fragments alive, so switching tabs does
        // not rebuild the camera tab.
        viewpager?.offscreenPageLimit = titles.size
        viewpager?.adapter = pagerAdapter
        setupNavigator()
    }

    private fun setupNavigator() {
        commonNavigator = CommonNavigator(this)
        // In adjust mode the titles share the navigator's width instead of scrolling.
        commonNavigator?.isAdjustMode = true
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // The indicator line is drawn transparent, so the selected tab is shown only
                // through the title styling.
                indicator.setColors(Color.TRANSPARENT)
                indicator.lineHeight = resources.getDimension(R.dimen.dp_2)
                indicator.roundRadius = resources.getDimension(R.dimen.dp_2)
                indicator.lineWidth = resources.getDimension(R.dimen.dp_40)
                indicator.startInterpolator = AccelerateInterpolator()
                return indicator
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val simplePagerTitleView = CommonPagerTitleView(context)
                simplePagerTitleView.setContentView(R.layout.nav_mall)

                val title = simplePagerTitleView.findViewById(R.id.nav_title) as TextView
                val icon = simplePagerTitleView.findViewById(R.id.nav_icon) as AppCompatImageView
                title.text = titles[i]
                icon.visibility = View.GONE
                title.visibility = View.VISIBLE

                if (i == 0) {
                    title.setTextColor(Color.parseColor("#FFFFFF"))
                } else {
                    title.setTextColor(Color.parseColor("#7F7F7F"))
                }
                // getDimensionPixelOffset already converts sp to pixels, so the size is applied in
                // pixel units to avoid scaling it twice.
                title.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelOffset(R.dimen.sp_16).toFloat()
                )
                title.setTextColor(Color.parseColor("#FFFFFF"))
                // A click selects that page, and ViewPagerHelper.bind below keeps the indicator in
                // step with swipes.
                simplePagerTitleView.setOnClickListener { viewpager?.currentItem = i }
                // TitleStyleListener recolours and rescales this title whenever the navigator
                // selects or deselects it.
                simplePagerTitleView.setOnPagerTitleChangeListener(TitleStyleListener(title))
                return simplePagerTitleView
            }

            override fun getCount(): Int {
                return titles.size
            }
        }
        magicIndicator_bt?.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator_bt, viewpager)
    }

    override fun initView() {
        StatusBarUtil.setColor(this, Color.WHITE)
        StatusBarUtil.setDarkMode(this)
    }

    override fun addListener() {
        viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    StatusBarUtil.setColor(this@ImageSourceActivity, Color.WHITE)
                    StatusBarUtil.setDarkMode(this@ImageSourceActivity)
                    // Returning to the image tab rechecks the permission; going to the capture tab
                    // starts the camera preview instead.
                    requestImagePermission()
                } else {
                    StatusBarUtil.setColor(this@ImageSourceActivity, Color.BLACK)
                    StatusBarUtil.setLightMode(this@ImageSourceActivity)
                    (fragments[1] as VideoRecordFragment).bindCameraPreview()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun onBackPressed() {
        // On the image tab, the fragment gets the back press first, and the activity closes only
        // when the fragment returns false.
        if (viewpager.currentItem == 0) {
            // the image tab may consume the back press itself
            if (!(fragments[0] as ImageSelectorTabFragment).onBackPressed()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 权限管理
     */
    private fun requestImagePermission() {
        // The helper is created once and reused; its callback posts a RefreshImageSelector event
        // on the default EventBus for subscribers to react to.
        if (null == permissionHelper) {
            permissionHelper = PermissionRequester(this) {
                EventBus.getDefault().post(RefreshImageSelector())
            }
        }
        // The request is made only when hasPermissions returns false; with a null helper the
        // comparison is false and nothing is asked.
        if (permissionHelper?.hasPermissions() == false) {
            permissionHelper?.requestPermissions()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission dialog is followed by a resume; this flag keeps that resume from
        // prompting again straight after a refusal.
        skipNextResumeRequest = true
        // Any exception from the cast or from the fragment's handling is printed and swallowed, so
        // the helper's result handling above still stands.
        try {
            (fragments[1] as VideoRecordFragment).onPermissionResult(requestCode, permissions, grantResults)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // On every resume the current tab's status bar style is reapplied and the image permission
        // is rechecked, even when the capture tab is showing, except on the resume that follows
        // a permission result.
        if (viewpager.currentItem == 0) {
            StatusBarUtil.setColor(this@ImageSourceActivity, Color.WHITE)
            StatusBarUtil.setDarkMode(this@ImageSourceActivity)
        } else {
            StatusBarUtil.setColor(this@ImageSourceActivity, Color.BLACK)
            StatusBarUtil.setLightMode(this@ImageSourceActivity)
        }
        // The flag is reset here, so later resumes check the permission again.
        if (skipNextResumeRequest) {
            skipNextResumeRequest = false
        } else {
            requestImagePermission()
        }
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_image_source
    }
}
