/*
 * Hosts a two-page screen. Page 0 is a VideoEntertainmentFragment that plays through an
 * IjkVideoView driven by a TikTokController, and page 1 is a UserCenterFragment showing a user's
 * profile. Launch extras fill the annotated fields, decide whether a shared "seamless" player is
 * reused, and are handed on to the video page. initView must create the controller before initData
 * builds the player and the pages, because both pass it on. Callbacks from the video page switch
 * pages and refresh the profile, and selectedUserId carries the id from onCommentDeleted to the
 * profile page.
 */
package com.evsazo.bcfa.measurement

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.view.frag.main.UserCenterFragment
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.bean.video.PublishParam
import com.evsazo.lwblibrary.utils.AndroidWorkaroundUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.video.controller.TikTokController
import com.evsazo.lwblibrary.video.view.IjkVideoView

import app.analytics.StatisticsUtil
import app.video.render.TextureRenderViewFactory
import kotlinx.coroutines.delay

import kotlin.jvm.JvmField

@Route(path = "/qmyx/measurement/video/Activity")
class NewVideoDetailV2Activity : BaseActivity() {

    @JvmField
    @Autowired(name = "curTime")
    var curTime: Long = 0
    @JvmField
    @Autowired(name = "measurementBean")
    var measurementBean: MeasurementBean? = null
    @JvmField
    @Autowired(name = "publishParam")
    var publishParam: PublishParam? = null

    /**
     * 是否展示镂空引导提示
     */
    @JvmField
    @Autowired(name = "showMaskHollow")
    var showMaskHollow: Boolean = false
    /**
     * Pages are kept in pager order: onPageSelected casts index 1 to UserCenterFragment and
     * publishVideo looks at index 0, so the order set in initFragments must hold.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null

    /**
     * Defaults to an empty string, and initFragments unwraps it with !!, so it must not be set to
     * null.
     */
    @JvmField
    @Autowired(name = "id")
    var dynamicId: String? = ""
    @JvmField
    @Autowired(name = "from")
    var from = ""
    @JvmField
    @Autowired(name = "userId")
    var userId = ""
    @JvmField
    @Autowired(name = "goodsId")
    var goodsId = ""
    @JvmField
    @Autowired(name = "categoryId")
    var categoryId = ""
    @JvmField
    @Autowired(name = "topicId")
    var topicId = ""
    @JvmField
    @Autowired(name = "uniqueId")
    var uniqueId = ""

    /**
     * 当前播放的产品id
     */
    @JvmField
    @Autowired(name = "productId")
    var productId = ""

    @JvmField
    @Autowired(name = "keyStr")
    var keyStr = ""

    override fun getLayoutView(): Int {
        return R.layout.activity_douyin_video
    }

    override fun addListener() {
        findViewById<RelativeLayout>(R.id.top_right_back)?.setOnClickListener { finish() }

        findViewById<RelativeLayout>(R.id.rl_search)?.setOnClickListener {
            BaseJumpUtil.openSearch(this@NewVideoDetailV2Activity, "", 1)
        }
    }

    override fun onClick(v: View) {}

    override fun isShoulHideInput(v: View?, ev: MotionEvent?): Boolean {
        return false
    }

    private var videoView: IjkVideoView? = null
    private var tikTokController: TikTokController? = null

    override fun initData() {
        initVideoView()
        initFragments()
    }

    /**
     * Reuses the player stored under "seamless" only when one exists and from matches one of the
     * two listed sources. Otherwise it builds a new looping player with MediaCodec decoding and
     * accurate seeking.
     */
    private fun initVideoView() {
        if (getVideoViewManager()["seamless"] != null && (from == "类别" || from == "点赞")) {
            LogUtil.d("==initVideoView1")
            videoView = (getVideoViewManager()["seamless"] as IjkVideoView?)!!
        } else {
            LogUtil.d("==initVideoView2")
            videoView = IjkVideoView(this)
            videoView?.setEnableMediaCodec(true)
            videoView?.setEnableAccurateSeek(true)
            videoView?.setLooping(true)
        }
        // Both branches get a new texture render factory and the controller. tikTokController is
        // still null here unless initView has already run.
        videoView?.setRenderViewFactory(TextureRenderViewFactory.create())
        videoView?.setVideoController(tikTokController)
    }

    private fun initFragments() {
        fragments = ArrayList()
        // With no bean in the intent, a placeholder with id -1 is used, so the bean's !! in
        // bindPlayerData cannot throw.
        if (measurementBean == null) {
            measurementBean = MeasurementBean()
            measurementBean?.id = -1
        }
        val videoEntertainmentFragment = VideoEntertainmentFragment()
        videoEntertainmentFragment.bindPlayerData(videoView!!, tikTokController!!, measurementBean!!, dynamicId!!, from, userId, goodsId, categoryId, topicId, curTime, uniqueId, productId, keyStr)
        val userCenterFragment = UserCenterFragment.newInstance(false, false)
        // Any tab change asked for by the profile page sends the pager back to the video page.
        userCenterFragment.setHomeTabChangeListener { _, _, _ ->
            findViewById<ViewPager>(R.id.viewpager)?.currentItem = 0
        }

        videoEntertainmentFragment.setActionListener(object : VideoEntertainmentFragment.ActionListener {
            // A playback error for any id moves the pager to the profile page.
            override fun onError(id: String) {
                findViewById<ViewPager>(R.id.viewpager)?.currentItem = 1
            }

            override fun onComment(userId: String) {
                userCenterFragment.refreshUserInfo(userId)
            }

            override fun onCommentDeleted(userId: String) {
                // The id is only stored here; onPageSelected hands it to the profile when page 1
                // is next shown.
                selectedUserId = userId
            }

            override fun onRefresh() {
                userCenterFragment.refreshData()
            }
        })

        fragments?.add(videoEntertainmentFragment)
        fragments?.add(userCenterFragment)
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, null)
        // A limit of 1 with two pages keeps both fragments attached whichever page is shown.
        findViewById<ViewPager>(R.id.viewpager)!!.offscreenPageLimit = 1
        findViewById<ViewPager>(R.id.viewpager)!!.adapter = pagerAdapter
        findViewById<ViewPager>(R.id.viewpager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // On the profile page the back button is hidden and the status bar goes to dark
                // mode; leaving that page reverses both.
                if (position == 1) {
                    (fragments!![1] as UserCenterFragment).setUserId(selectedUserId)
                    findViewById<RelativeLayout>(R.id.top_right_back)?.gone()
                    StatusBarUtil.setDarkMode(this@NewVideoDetailV2Activity)
                } else {
                    StatusBarUtil.setLightMode(this@NewVideoDetailV2Activity)
                    findViewById<RelativeLayout>(R.id.top_right_back)?.visible()

                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        findViewById<RelativeLayout>(R.id.top_right_back)?.visible()
        // A pending publish is passed on once and then cleared, so the same param is not handed on
        // a second time.
        publishParam?.let {
            publishVideo(it)
            this@NewVideoDetailV2Activity.publishParam = null
        }
    }

    override fun initView() {
        AndroidWorkaroundUtil.assistActivity(findViewById(R.id.prent_view))
        tikTokController = TikTokController(this)
        startTime = System.currentTimeMillis()
        if (dynamicId != null && dynamicId != "") {
            LogUtil.d("VideoTracker", "play id1 = $dynamicId")
        } else if (measurementBean != null) {
            LogUtil.d("VideoTracker", "play id2 = " + measurementBean?.id + ", isAttention= " + measurementBean?.isAttention)
        }
        //透明色填充
        StatusBarUtil.setTransparentForWindow(this)
        if (showMaskHollow) {
            showMaskHollow = false
        }
    }

    private var startTime: Long = -1
    private var selectedUserId = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatisticsUtil.reportUmengEvent(this, "qmyx_event_ClickBuyersShow")
    }

    override fun onResume() {
        super.onResume()
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "视频播放页", "")
        // Forces a black navigation bar while the screen is visible; onDestroy sets it back to
        // white.
        window.navigationBarColor = Color.parseColor("#000000")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each cleanup step has its own try, so a failure setting the bar colour does not stop the
        // player from being released.
        try {
            window.navigationBarColor = Color.WHITE
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            videoView?.release()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result codes 2 and 10 go to the fragment of the current page, 3 ends this screen with
        // result 2, and any other code is ignored.
        when (resultCode) {
            2, 10 -> {
                fragments!![findViewById<ViewPager>(R.id.viewpager).currentItem].onActivityResult(requestCode, resultCode, data)
            }
            3 -> {
                //退出
                setResult(2)
                finish()
            }
            else -> {
            }
        }
    }

    fun publishVideo(param: PublishParam) {
        // The block waits until the activity is resumed, then 200 ms more. It returns quietly when
        // there are no pages or page 0 is not a VideoEntertainmentFragment.
        lifecycleScope.launchWhenResumed {
            delay(200)
            if (fragments.isNullOrEmpty()) {
                return@launchWhenResumed
            }
            val fragment = fragments?.get(0)
            if (fragment is VideoEntertainmentFragment) {
                fragment.updatePublishParam(param)
            }
        }
    }

    fun backToVideo() {
        findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(0, true)
    }

    override fun onBackPressed() {
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // Back from the profile page scrolls to the video page instead of closing the screen.
        if (viewPager != null && viewPager.currentItem == 1) {
            viewPager.setCurrentItem(0, true)
        } else {
            super.onBackPressed()
        }
    }
}
