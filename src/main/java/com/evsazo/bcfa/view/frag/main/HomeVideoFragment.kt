/*
 * Hosts a three-page ViewPager under a MagicIndicator tab bar, with CareFragment at index 0,
 * TopicFragment at 1 and EntertainmentFragment at 2. Index 2 is the default page. Setup only
 * happens in loadData, when both inherited flags hasLoaded and visibleToUser are set: setupPages
 * builds the child list, titles and adapter, then launchDelayedSetup builds the tab navigator,
 * binds it to the pager and selects page 2. The page-change listener registered in initData
 * recolors the top icons, navigation bar and status bar text for each page, tells MainActivity
 * whether to show its bottom view, and sends logged-out users back from page 0. The fragments
 * list, selectedPosition, bottomVisible and pendingPublishParam are shared across these callbacks,
 * and EventBus stays registered from initData until onDestroy.
 */
package com.evsazo.bcfa.view.frag.main

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.bcfa.MainActivity
import com.evsazo.bcfa.R
import com.evsazo.bcfa.view.activity.TalentActivity
import com.evsazo.bcfa.view.frag.CareFragment
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.event.CareFragUserHint
import com.evsazo.lwblibrary.bean.event.HomeFragUserHint
import com.evsazo.lwblibrary.bean.event.LogOutEvent
import com.evsazo.lwblibrary.bean.event.VideoEnter
import com.evsazo.lwblibrary.bean.event.VideoExit
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.PublishParam
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.progressbar.CircleProgressBar2
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import kotlinx.coroutines.launch
import app.callback.home.IntCallback
import app.api.TabChangeListener
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeVideoFragment: CoreKotFragment() {

    /**
     * Set only through setMainActivity. While it is null, every showBottomView call here is
     * skipped. It is also copied into the EntertainmentFragment in setupPages, so it must be set
     * before setupPages runs for that child to receive it.
     */
    private var mainActivity: MainActivity? = null

    /**
     * Child pages in tab order, null until setupPages runs. Callers guard only with isNotEmpty and
     * then read index 2, so they rely on setupPages always adding all three pages.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    /**
     * Kept after setupMagicIndicator so setUserVisibleHint can reattach the same navigator when
     * the indicator has not been measured yet.
     */
    private var navigator: CommonNavigator? = null
    private var pagerAdapter: LTPagerAdapter? = null
    /**
     * Holds a PublishParam that arrived through dispatchPublishParam before the
     * EntertainmentFragment existed. setupPages hands it to the new child and clears it.
     */
    private var pendingPublishParam: PublishParam? = null

    var tabCallback: IntCallback? = null
    private var homeSelectTabChangeListener: TabChangeListener? = null

    /**
     * True between onResume and onPause.
     */
    var pageResumed = false

    override fun getLayoutId(): Int {
        return R.layout.frag_home_video
    }

    override fun initView(view: View?) {
        // Looks up views through the fragment's own root view rather than the parameter. The back
        // icon starts hidden and is shown later by onPageSelected for pages 0 and 1, or by
        // showBackButton.
        this.view?.findViewById<CustomImageView>(R.id.ic_redpack)?.setImage(R.drawable.ic_home_red_icon_anim2)
        this.view?.findViewById<CustomImageView>(R.id.back_iv)?.gone()
    }

    override fun loadData() {
        // Both flags are cleared before setup, so repeated calls do nothing until the base class
        // sets both again. onActivityResult (result code 2) and setUserVisibleHint also route
        // through here.
        if (hasLoaded && visibleToUser){
            hasLoaded = false
            visibleToUser = false
            setupPages()
        }
    }

    private val titles = mutableListOf<CharSequence>()
    private var title = ""

    /**
     * Supplies the MagicIndicator with one title view per entry in titles plus a line indicator.
     * getCount reads titles, so titles must be filled before the navigator is built, which
     * setupPages ensures by calling launchDelayedSetup last.
     */
    inner class HomeTabAdapter internal constructor(): CommonNavigatorAdapter(){

        private var indicator: LinePagerIndicator? = null

        override fun getIndicator(context: Context): IPagerIndicator {
            // The line has fixed height, corner radius and width taken from dimension resources,
            // and accelerates when it starts moving. With three colors, the library colors the
            // line by page index modulo the list size: pages 0 and 1 get #111111 and page 2 gets
            // white, matching the title colors set in onSelected.
            indicator = LinePagerIndicator(context).apply {
                mode = 2
                setColors(Color.parseColor("#111111"), Color.parseColor("#111111"), Color.parseColor("#FFFFFF"))
                lineHeight = this@HomeVideoFragment.resources.getDimension(R.dimen.dp_3)
                roundRadius = this@HomeVideoFragment.resources.getDimension(R.dimen.dp_1)
                lineWidth = this@HomeVideoFragment.resources.getDimension(R.dimen.dp_25)
                startInterpolator = AccelerateInterpolator()
            }
            return indicator!!
        }

        override fun getTitleView(context: Context, i: Int): IPagerTitleView {
            val commonPagerTitleView = CommonPagerTitleView(context).apply {
                setContentView(R.layout.nav_home)
            }
            // Each tab is inflated from the nav_home layout. The nav_title lookup is asserted
            // non-null, so that layout must contain it. The icon is hidden and only the text is
            // shown.
            val navTitle = commonPagerTitleView.findViewById<TextView>(R.id.nav_title)!!
            val navIcon = commonPagerTitleView.findViewById<CustomImageView>(R.id.nav_icon)

            // Stored by index so onSelected can recolor every tab. A second call for the same
            // index replaces the earlier view.
            titleViews[i] = navTitle//保存标签控件, 用于滑动变色

            navIcon.setLoadedScaleType(ImageView.ScaleType.FIT_XY)
            // The dimension is already converted to pixels, so it is applied in PX units and is
            // not scaled a second time.
            navTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.sp_21).toFloat())
            commonPagerTitleView.setPadding(resources.getDimensionPixelOffset(R.dimen.dp_5), 0, resources.getDimensionPixelOffset(R.dimen.dp_5), 0)

            navTitle.setTextColor(Color.parseColor("#FFFFFF"))
            navTitle.visibility = View.VISIBLE
            navIcon.visibility = View.GONE
            navTitle.text = titles[i]

            // Clicking a tab makes the pager visible and jumps to index i. ViewPagerHelper's
            // binding then drives onSelected and onDeselected for the tabs.
            commonPagerTitleView.setOnClickListener {
                view?.findViewById<ViewPager>(R.id.video_viewpager)!!.apply {
                    visibility = View.VISIBLE
                    setCurrentItem(i)
                }
            }

            // Each tab gets its own listener, but all listeners share the adapter's selectedIndex
            // and titleViews.
            commonPagerTitleView.setOnPagerTitleChangeListener(TabTitleListener(navTitle))
            return commonPagerTitleView
        }

        /**
         * Starts at -1 so the first onSelected always applies its styling. A new HomeTabAdapter
         * from setupMagicIndicator starts again at -1.
         */
        private var selectedIndex: Int = -1
        private var titleViews = mutableMapOf<Int, TextView>()//tab标签容器, 用于滑动变色

        inner class TabTitleListener(private val titleView: TextView): CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(i: Int, totalCount: Int) {

                if (selectedIndex == i) return //屏蔽重复的选中回调
                selectedIndex = i

                LogUtil.d("doInitMagic", "onSelected index=$i")
                titleView.scaleX = 1f
                titleView.scaleY = 1f
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))

                // Recoloring waits until all three title views exist; before then tabs keep the
                // white set at creation. Example: selecting 1 makes tab 1 #111111 and tabs 0 and 2
                // #555555, while selecting 2 makes all three white.
                if (titleViews.size >= 3) {
                    when (i) {
                        0 -> {
                            titleViews[0]?.setTextColor(Color.parseColor("#111111"))
                            titleViews[1]?.setTextColor(Color.parseColor("#555555"))
                            titleViews[2]?.setTextColor(Color.parseColor("#555555"))
                        }
                        1 -> {
                            titleViews[0]?.setTextColor(Color.parseColor("#555555"))
                            titleViews[1]?.setTextColor(Color.parseColor("#111111"))
                            titleViews[2]?.setTextColor(Color.parseColor("#555555"))
                        }
                        else -> {
                            titleViews[0]?.setTextColor(Color.parseColor("#FFFFFF"))
                            titleViews[1]?.setTextColor(Color.parseColor("#FFFFFF"))
                            titleViews[2]?.setTextColor(Color.parseColor("#FFFFFF"))
                        }
                    }
                }
            }

            override fun onDeselected(i: Int, totalCount: Int) {
                LogUtil.d("doInitMagic", "onDeselected index=$i")
                // Deselected tabs shrink to 0.9 scale with normal weight. onSelected restores
                // scale 1 and bold, so the selected tab stands out.
                titleView.scaleX = 0.9f
                titleView.scaleY = 0.9f
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }

            override fun onLeave(i: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {

            }

            override fun onEnter(i: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {

            }
        }

        /**
         * The tab count follows titles, which setupPages fills with three entries.
         */
        override fun getCount(): Int {
            return titles.size
        }
    }

    /**
     * 切换选中项
     * @param position 位置
     */
    fun selectPage(position: Int, smooth: Boolean = true){
        // Positions at or past the last index are clamped to it. For example, with three titles
        // selectPage(5) selects item 2. Lower values pass through unchanged.
        view?.findViewById<ViewPager>(R.id.video_viewpager)?.apply {
            if (position >= titles.size-1) {
                setCurrentItem(titles.size-1, smooth)
            }else{
                setCurrentItem(position, smooth)
            }
        }
    }

    fun setRedpackText(text: String){
        view?.findViewById<MediumBoldTextView>(R.id.tv_readpack)?.setText(text)
    }

    fun setMainActivity(mainActivity: MainActivity) {
        this.mainActivity = mainActivity
    }

    //重置顶部导航, indicator也需要重新设置
    private fun setupMagicIndicator(){
        // Each call builds a new navigator and adapter, attaches them to the indicator, binds the
        // indicator to the pager and selects page 2. The asserted pager lookup needs the view to
        // exist.
        navigator = CommonNavigator(mActivity)
        navigator!!.setAdapter(HomeTabAdapter())
        view?.findViewById<MagicIndicator>(R.id.video_magicIndicator)?.setNavigator(navigator)
        navigator!!.titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        ViewPagerHelper.bind(view?.findViewById<MagicIndicator>(R.id.video_magicIndicator), view?.findViewById<ViewPager>(R.id.video_viewpager))
        // Selects page 2, matching the initial selectedPosition of 2.
        view?.findViewById<ViewPager>(R.id.video_viewpager)!!.setCurrentItem(2)
    }

    //刷新娱乐大厅
    private fun refreshEntertainment(){
        // Hides the bottom input on page 2 when that page is an EntertainmentFragment. Once the
        // list is non-empty it reads index 2, relying on setupPages having added three pages.
        fragments?.apply {
            if (isNotEmpty()) {
                val fragment = get(2)
                if (fragment is EntertainmentFragment) {
                    fragment.hideBottomInput()
                }
            }
        }
    }

    //重置after tab
    private fun backToDefaultTab(){
        // Returns to page 2, hides the back icon and the input, then shows the bottom view for the
        // current item. That is 2, because setCurrentItem updates currentItem before the scroll
        // animation ends.
        view?.findViewById<ViewPager>(R.id.video_viewpager)?.setCurrentItem(2)
        view?.findViewById<CustomImageView>(R.id.back_iv)?.gone()
        refreshEntertainment()
        mainActivity?.showBottomView(true, view?.findViewById<ViewPager>(R.id.video_viewpager)!!.currentItem, true)
    }

    private fun setupPages(){
        // Every call replaces the child list, titles and adapter, so children from an earlier call
        // are no longer referenced here.
        fragments = mutableListOf()
        //三个fragment
        titles.clear()
        titles.add("关注")
        titles.add("话题")
        titles.add("推荐")
        fragments?.add(CareFragment().apply {
            // the care page gets this tab's pager (its own view does not exist yet)
            viewpager = this@HomeVideoFragment.view?.findViewById<ViewPager>(R.id.video_viewpager)
            val bundle = Bundle()
            // The arguments carry the inherited categoryId and source values under
            // TalentActivity's keys.
            bundle.putString(TalentActivity.categoryIdKey, categoryId)
            bundle.putString(TalentActivity.labelKey, source)
            arguments = bundle
        })

        fragments?.add(TopicFragment())
        fragments?.add(EntertainmentFragment().apply {
            // Gives the child back-references to this fragment and MainActivity, and passes along
            // any publish parameter that was waiting for it.
            homeVideoFragment = this@HomeVideoFragment
            mainActivity = this@HomeVideoFragment.mainActivity
            pendingPublishParam?.let {
                setPublishParam(it)
                pendingPublishParam = null
            }
        })

        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, titles)
        // With the limit equal to the page count (3), all pages stay attached, so indexes into
        // fragments always refer to live children.
        view?.findViewById<ViewPager>(R.id.video_viewpager)!!.offscreenPageLimit = titles.size
        view?.findViewById<ViewPager>(R.id.video_viewpager)!!.adapter = pagerAdapter

        // Runs last so the tab adapter sees the filled titles and the pager already has its
        // adapter.
        launchDelayedSetup()
    }

    override fun initData() {
        // Paired with the unregister in onDestroy, so events keep arriving while the fragment is
        // paused.
        EventBus.getDefault().register(this)
        view?.findViewById<RelativeLayout>(R.id.rl_redpack)!!.setOnClickListener {
            // When logged in, opens the web-view route with a URL built from UrlConfig.h5PagesUrl
            // plus a page path. Otherwise it starts login.
            if (UserInfoCache.isLogin(mActivity)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.h5PagesUrl + "integralCenter/redpackShopping.html")
                    .navigation()
            } else {
                BaseJumpUtil.startLogin(mActivity)
            }
        }
        view?.findViewById<CustomImageView>(R.id.iv_search)?.setOnClickListener {
            // When logged in, opens the search route directly. Otherwise it starts login.
            if (UserInfoCache.isLogin(mActivity)) {
                ARouter.getInstance()
                    .build("/qmyx/issue/measureList/Activity")
                    .navigation()
            } else {
                BaseJumpUtil.startLogin(mActivity)
            }
        }
        view?.findViewById<ViewPager>(R.id.video_viewpager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Applies per-page chrome and records the accepted page in selectedPosition at the
            // end. The login bounce for page 0 returns early, before that update.
            override fun onPageSelected(position: Int) {
                LogUtil.d("videoSelectIndex onPageSelected position:$position")
                when (position) {
                    // Page 1: dark icon tints, white navigation bar, dark status bar text, bottom
                    // view shown, back icon and top bar visible.
                    1 -> {
                        view?.findViewById<RelativeLayout>(R.id.rl_redpack)?.gone()
                        view?.findViewById<CustomImageView>(R.id.back_iv)
                            ?.setImageTintList(
                                ColorStateList.valueOf(
                                    Color.parseColor("#000000")
                                )
                            )
                        view?.findViewById<CustomImageView>(R.id.iv_search)
                            ?.setImageTintList(
                                ColorStateList.valueOf(
                                    Color.parseColor("#000000")
                                )
                            )
                        mActivity?.window?.navigationBarColor = Color.WHITE
                        mainActivity?.showBottomView(true, position)
                        StatusBarUtil.setTextDark(mActivity, true)
                        view?.findViewById<CustomImageView>(R.id.back_iv)?.visible()
                        view?.findViewById<RelativeLayout>(R.id.top_view)?.visible()
                    }

                    // Page 2: white icon tints, transparent navigation bar and light status text.
                    // bottomVisible starts true, so the first selection shows the bottom view and
                    // then falls to the else branch, which sets the flag to false. On every later
                    // selection the bottom view is hidden, because nothing here sets the flag back
                    // to true.
                    2 -> {
                        view?.findViewById<RelativeLayout>(R.id.rl_redpack)?.gone()
                        view?.findViewById<CustomImageView>(R.id.back_iv)
                            ?.setImageTintList(
                                ColorStateList.valueOf(
                                    Color.parseColor("#ffffff")
                                )
                            )
                        view?.findViewById<CustomImageView>(R.id.iv_search)
                            ?.setImageTintList(
                                ColorStateList.valueOf(
                                    Color.parseColor("#ffffff")
                                )
                            )
                        mActivity?.window?.navigationBarColor = Color.TRANSPARENT
                        if (!bottomVisible){
                            mainActivity?.showBottomView(false, position)
                        }else{
                            mainActivity?.showBottomView(true, position)
                        }

                        if (!view?.findViewById<CustomImageView>(R.id.back_iv)!!.isShown && !bottomVisible){
                            view?.findViewById<CustomImageView>(R.id.back_iv)?.gone()
                        }else{
                            bottomVisible = false
                        }
                        StatusBarUtil.setTextDark(mActivity, false)
                        (fragments!![2] as EntertainmentFragment).playerInputView = false
                        view?.findViewById<RelativeLayout>(R.id.top_view)?.visible()
                    }

                    else -> {
                        view?.findViewById<RelativeLayout>(R.id.rl_redpack)?.gone()
                        if (!UserInfoCache.isLogin(mActivity)) {
                            BaseJumpUtil.login(mActivity)
                            view?.findViewById<ViewPager>(R.id.video_viewpager)
                                ?.postDelayed({
                                    view?.findViewById<ViewPager>(R.id.video_viewpager)?.setCurrentItem(selectedPosition)
                                }, 200)
                            return
                        }
                        view?.findViewById<CustomImageView>(R.id.back_iv)
                            ?.setImageTintList(
                                ColorStateList.valueOf(
                                    Color.parseColor("#000000")
                                )
                            )
                        view?.findViewById<CustomImageView>(R.id.iv_search)
                            ?.setImageTintList(
                                ColorStateList.valueOf(
                                    Color.parseColor("#000000")
                                )
                            )
                        mActivity?.window?.navigationBarColor = Color.WHITE
                        mainActivity?.showBottomView(true, position)
                        StatusBarUtil.setTextDark(mActivity, true)
                        view?.findViewById<CustomImageView>(R.id.back_iv)?.visible()
                        view?.findViewById<RelativeLayout>(R.id.top_view)?.visible()
                    }
                }
                // Remembers the last accepted page so the login bounce can return to it.
                selectedPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        view?.findViewById<CustomImageView>(R.id.back_iv)?.setOnClickListener {
            // Away from page 2, the back icon performs the full reset. On page 2 it only restores
            // the bottom view, hides the input and hides itself.
            if (view?.findViewById<ViewPager>(R.id.video_viewpager)!!.currentItem != 2) {
                backToDefaultTab()
            } else {
                mainActivity?.showBottomView(true, 2)
                refreshEntertainment()
                view?.findViewById<CustomImageView>(R.id.back_iv)?.gone()
            }
        }
    }

    /**
     * Controls whether selecting page 2 shows the bottom view; see the page 2 branch of
     * onPageSelected for how it changes.
     */
    private var bottomVisible = true
    /**
     * Starts at 2 to match the default page selected in setupMagicIndicator.
     */
    private var selectedPosition = 2

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result only to the currently displayed child.
        fragments?.apply {
            if (isNotEmpty()) {
                val item = get(view?.findViewById<ViewPager>(R.id.video_viewpager)!!.currentItem)
                item.onActivityResult(requestCode, resultCode, data)
            }
        }
        // A result code of 2 reruns setup, but only if the base class has set both loadData flags
        // again.
        if (resultCode == 2) {
            loadData()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread. Only acts while page 0 is shown and is a CareFragment, jumping
     * to page 1 without animation, which also triggers the page 1 branch of onPageSelected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogOutEvent) {
        if (view?.findViewById<ViewPager>(R.id.video_viewpager)?.currentItem != 0)
            return
        fragments?.apply {
            if (isNotEmpty()) {
                val fragment = get(0)
                if (fragment is CareFragment) {
                    view?.findViewById<ViewPager>(R.id.video_viewpager)?.setCurrentItem(1, false)
                }
            }
        }
    }

    var active = true

    override fun onPause() {
        super.onPause()
        // Both flags are cleared on pause. pageResumed is set true again in onResume.
        active = false
        pageResumed = false
    }

    override fun onResume() {
        super.onResume()
        pageResumed = true
        // Applies light status bar text only when the host activity is MainActivity.
        mActivity?.apply {
            if (this is MainActivity) {
                StatusBarUtil.setTextDark(this, false)
            }
        }
    }

    fun handleBackPressed(): Boolean {
        // isShown is true only if the icon and all its ancestors are visible. In that case back is
        // consumed: the icon is hidden, the input is closed and the bottom view is restored for
        // the current page. Returning false leaves back handling to the caller.
        if (view?.findViewById<CustomImageView>(R.id.back_iv)!!.isShown) {
            view?.findViewById<CustomImageView>(R.id.back_iv)?.gone()
            refreshEntertainment()
            mainActivity?.showBottomView(true, view?.findViewById<ViewPager>(R.id.video_viewpager)!!.currentItem, true)
            return true
        }
        return false
    }

    fun showBackButton() {
        // Only changes visibility when the icon is not already showing.
        if (!view?.findViewById<CustomImageView>(R.id.back_iv)!!.isShown) {
            view?.findViewById<CustomImageView>(R.id.back_iv)?.visible()
        }
    }

    /**
     * 当前标签页
     */
    fun getCurrentPosition(): Int {
        // Falls back to 0 when there is no view or pager.
        return view?.findViewById<ViewPager>(R.id.video_viewpager)?.currentItem ?: 0
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // CareFragUserHint is posted only while page 0 is current and holds a CareFragment.
        // HomeFragUserHint is posted on every call, followed by VideoEnter or VideoExit.
        if (view?.findViewById<ViewPager>(R.id.video_viewpager)?.currentItem == 0) {
            fragments?.apply {
                if (isNotEmpty()) {
                    val fragment = get(0)
                    if (fragment is CareFragment) {
                        EventBus.getDefault().post(CareFragUserHint(isVisibleToUser))
                    }
                }
            }

        }
        EventBus.getDefault().post(HomeFragUserHint(isVisibleToUser))
        if (isVisibleToUser) {
            EventBus.getDefault().post(VideoEnter())
            // A zero width means the indicator has not been measured yet, so the stored navigator
            // is reattached instead of running setup. Without a view the comparison is null, not
            // 0, so loadData runs, and its flags decide whether anything happens.
            if (view?.findViewById<MagicIndicator>(R.id.video_magicIndicator)?.measuredWidth == 0) {
                view?.findViewById<MagicIndicator>(R.id.video_magicIndicator)?.navigator = navigator
            } else {
                loadData()
            }
            // When becoming visible, asks the page-2 child to reload its red pack amount.
            fragments?.apply {
                if (isNotEmpty()) {
                    val fragment = get(2)
                    if (fragment is EntertainmentFragment) {
                        fragment.loadRedPackAmount()
                    }
                }
            }
        } else {
            EventBus.getDefault().post(VideoExit())
        }
        // Passes the visibility to the page-2 child in both directions.
        fragments?.apply {
            if (isNotEmpty()) {
                val fragment = get(2)
                if (fragment is EntertainmentFragment) {
                    fragment.setVisible(isVisibleToUser)
                }
            }
        }
    }

    private fun launchDelayedSetup(){
        // lifecycleScope dispatches on Dispatchers.Main.immediate, so when called from the main
        // thread the body runs before launch returns. The job is cancelled if the lifecycle is
        // destroyed first.
        lifecycleScope.launch {
            setupMagicIndicator()
        }
    }

    fun setRedpackProgress(p: Int) {
        view?.findViewById<CircleProgressBar2>(R.id.progress_view)?.setProgress(p)
    }

    fun dispatchPublishParam(publishParam: PublishParam?) {
        // Null is ignored. The value goes straight to the page-2 child when it exists; otherwise
        // it is stored for setupPages, and a later call before setup replaces the stored one.
        if (publishParam == null) return
        fragments?.apply {
            if (isNotEmpty()) {
                val fragment = get(2)
                if (fragment is EntertainmentFragment) {
                    fragment.setPublishParam(publishParam)
                    return
                }
            }
        }
        pendingPublishParam = publishParam
    }

    fun setTabChangeListener(onHomeSelectTabChangeListener: TabChangeListener?){
        homeSelectTabChangeListener = onHomeSelectTabChangeListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
