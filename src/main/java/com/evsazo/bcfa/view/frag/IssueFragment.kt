/*
 * Builds a profile-style screen with a collapsing app bar and a tab strip. The app bar shows the
 * cached user's avatar, name and counts, and sits above a ViewPager of child fragments driven by a
 * MagicIndicator. initView forces the app bar to stay draggable and wires all listeners. initData
 * rebuilds the page, nav-bean and title lists and hands them to setupTabs, which creates a fresh
 * adapter and navigator from them; initData runs again on pull-to-refresh, on refreshData and on
 * an activity result of 2. refreshUserInfo fills the header from UserInfoCache on resume and when
 * the fragment becomes visible, and the app-bar offset toggles a compact top user bar and the
 * status-bar text style based on topBarColor.
 */
package com.evsazo.bcfa.view.frag

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import app.api.TabChangeListener
import com.evsazo.bcfa.R
import com.evsazo.bcfa.member.setting.SettingActivity
import com.evsazo.bcfa.member.setting.UserInfoActivity
import com.evsazo.bcfa.view.frag.lssue.MyTalentFragment
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.NavBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.Recycler
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.frag_issuel.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.michaelevans.colorart.library.ColorArt

/**
 * 发布
 */
class IssueFragment : CoreKotFragment(), TabChangeListener {

    /**
     * Drives the navigator's getCount, so it must keep the same length as tabTitles, which
     * getTitleView indexes by position.
     */
    private var navBeans: MutableList<NavBean>? = null
    /**
     * Paired by index with tabTitles inside LTPagerAdapter; both lists are rebuilt together in
     * initData.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private var navigator: CommonNavigator? = null
    /**
     * Page selected after each setupTabs call; nothing here changes it from 0.
     */
    private var startIndex = 0
    private var tabChangeListener: TabChangeListener? = null
    /**
     * Absolute app-bar offset, recorded before the visibility check so it stays current even while
     * hidden.
     */
    private var scrollOffset = 0

    /**
     * Only index 2 is read, in initData.
     */
    private val tabNames: Array<String> = arrayOf("收益", "测评", "权益")

    private val tabTitles: MutableList<CharSequence> = mutableListOf()


    /**
     * Compared against white in onAppBarOffsetChanged; any other value tints the compact bar and
     * switches the status-bar text to light.
     */
    private var topBarColor = Color.WHITE //默认顶部背景色


    /**
     * Returning true lets the user drag the AppBarLayout directly in every case.
     */
    class AlwaysDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }


    /**
     * Called once from initView; appbar_layout is used without a safe call because initView has
     * already required it to be non-null.
     */
    private fun addListener() {

        user_edit_info?.setOnClickListener {
            openEditInfo(it)
        }
        corner_view?.setOnClickListener {
            openTalentDetail(it)
        }
        setting?.setOnClickListener {
            onSettingClick(it)
        }
        smartRefresh?.setOnRefreshListener {
            onRefreshAction(it)
        }
        appbar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppBarOffsetChanged(appBarLayout, verticalOffset)
        })

        viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (position == 2) {
                    upgrade_talent?.visibility = View.GONE
                } else {
                    upgrade_talent?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Only acts when the avatar download yields a non-null bitmap; the colour is then read from a
     * bundled drawable through ColorArt, and that decoded bitmap is recycled right away.
     */
    private fun applyTopColor(bitmap: Bitmap?) {
        bitmap?.let {
            val bit2 = BitmapFactory.decodeResource(resources, R.drawable.icon_talent_top)
            topBarColor = ColorArt(bit2).backgroundColor
            Recycler.recycle(bit2)
        }
    }

    fun gaScreen() {
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_issuel
    }

    /**
     * Rebuilds all tab state from scratch, so repeated calls from refresh or activity results do
     * not stack up duplicate pages.
     */
    override fun initData() {
        navBeans = mutableListOf()
        fragments = mutableListOf()
        tabTitles.clear()
        // A talent flag of 1 gives corner_view the yellow background and shows its label and icon;
        // any other value hides them and uses the white top-rounded background.
        if (UserInfoCache.getTalentFlag(mActivity) == 1) {
            corner_view?.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_yellow_fdf6eb_12corner))
            corner_label?.visibility = View.VISIBLE
            corner_icon?.visibility = View.VISIBLE
        } else {
            corner_label?.visibility = View.GONE
            corner_icon?.visibility = View.GONE
            corner_view?.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_white_top_12corner))
        }
        // Exactly one page and one nav bean are added, so tabTitles.size is 1 and setupTabs shows
        // corner_view and hides the indicator.
        fragments?.add(MyTalentFragment())

        val navBean = NavBean()
        navBean.id = "2"
        navBean.name = tabNames[2]
        tabTitles.add(tabNames[2])
        // navBeans was assigned a new list at the top of this method, so the non-null assertion
        // holds.
        navBeans!!.add(navBean)

        setupTabs()
    }

    /**
     * The cast requires appbar_layout to be a child of a CoordinatorLayout with an
     * AppBarLayout.Behavior; otherwise the cast or the assertion throws.
     */
    override fun initView(view: View) {
        val behavior =
            (appbar_layout?.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior?
        behavior!!.setDragCallback(AlwaysDragCallback())
        addListener()
    }

    override fun loadData() {}

    /**
     * Only result code 2 triggers a rebuild; every other result is just logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.getInstance().d("==onActivityResult")
        if (resultCode == 2) {
            initData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The runnable is not used; a refresh simply rebuilds the tabs.
     */
    override fun refreshData(run: Runnable?) {
        initData()
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {

        scrollOffset = Math.abs(verticalOffset)
        // Nothing visual changes while the fragment is hidden, so the status bar is not altered
        // behind another screen.
        if (!visibleToUser) {
            return
        }

        // verticalOffset is zero or negative. For example, at density 3 the threshold is 270px, so
        // an offset of -300 gives 300 ≥ 270 and the compact user bar appears.
        if (-verticalOffset >= ScreenUtil.dp2px(mActivity, 90f)) { //导航和用户栏重叠
            top_user_view?.setVisibility(View.VISIBLE)
            if (topBarColor != Color.WHITE) {
                top_user_view?.setBackgroundColor(topBarColor)
                StatusBarUtil.setTextDark(mActivity, false)
            } else {
                StatusBarUtil.setTextDark(mActivity, true)
            }
        } else { //导航与用户栏隐藏
            top_user_view?.setVisibility(View.INVISIBLE)
            // Below the threshold the compact bar hides and the window returns to a transparent
            // status bar.
            StatusBarUtil.setTransparentForWindow(mActivity)
        }

    }

    private fun onRefreshAction(it: RefreshLayout) {
        initData()
        // initData is synchronous, so the spinner is simply closed after a fixed 200 ms.
        smartRefresh?.postDelayed({
            finishRefresh(it)
        }, 200)

    }

    private fun finishRefresh(it: RefreshLayout) {
        it.finishRefresh()

    }

    override fun onResume() {
        super.onResume()

        refreshUserInfo()
    }

    private fun refreshUserInfo() {
        UserInfoCache.getUserInfo(mActivity)?.let {

            // Runs asynchronously with the downloaded avatar, so topBarColor may update after the
            // header has been drawn.
            BitmapUtil.creatUrlBitmap(it.headImg) {
                applyTopColor(it)
            }
            BitmapUtil.displayImage(it.headImg, user_pic, mActivity)
            BitmapUtil.displayImage(it.headImg, top_user_pic, mActivity)
            top_user_name?.text = "${it.nickname}"
            user_name?.text = "${it.nickname}"
            user_age?.text = "${it.ageStr + "岁"}"
            user_content?.text = "${it.userDesc}"
            user_likes?.text = "${it.praise}"
            // Follow and fan counts come from separate UserInfoCache getters, not from the cached
            // user object.
            user_attentions?.text = "${UserInfoCache.getFollow(mActivity)}"
            user_fans?.text = "${UserInfoCache.getFansy(mActivity)}"
        }
    }

    /**
     * Forwards tab changes to tabChangeListener; nothing happens while it is null.
     */
    override fun onTabChange(index: Int, pageIndex: Int, tabName: String) {

        tabChangeListener?.onTabChange(index, pageIndex, tabName)
    }

    private fun openEditInfo(v: View) {
        UserInfoActivity.start(mActivity, user_edit_info)

    }

    /**
     * 打开达人详情
     */
    private fun openTalentDetail(v: View) {
        // Proceeds only when isFastClick returns true, and then only for users whose talent flag
        // is 1.
        if (BtnClickUtil.isFastClick(mActivity, v)) {
            if (UserInfoCache.getTalentFlag(mActivity) == 1) {
                // Opened with request code 1; the returned result code is handled in
                // onActivityResult.
                ARouter.getInstance().build("/qmyx/issue/detail/Activity")
                    .navigation(getActivity(), 1)
            }
        }

    }

    private fun setupTabs() {

        // A new adapter is created on every call, replacing the one from the previous initData.
        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, tabTitles)

        // Keeping as many off-screen pages as there are tabs means no page is destroyed while
        // swiping.
        viewpager.offscreenPageLimit = tabTitles.size

        viewpager?.adapter = pagerAdapter

        navigator = CommonNavigator(mActivity)
        navigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The count follows navBeans while the titles come from tabTitles, which is why
                // initData adds to both.
                return if (navBeans == null) 0 else navBeans!!.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY

                indicator.setLineHeight(ScreenUtil.dp2px(mActivity, 3f).toFloat())

                indicator.setRoundRadius(ScreenUtil.dp2px(mActivity, 2f).toFloat())
                indicator.setLineWidth(ScreenUtil.dp2px(mActivity, 15f).toFloat())
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.color_red_cf))
                return indicator
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val scaleTransitionPagerTitleView =
                    ScaleTransitionPagerTitleView(
                        context
                    )
                scaleTransitionPagerTitleView.text = tabTitles[i]
                scaleTransitionPagerTitleView.minScale = 1.0f

                scaleTransitionPagerTitleView.textSize = 16f
                // Each title takes a third of the screen width, whatever the tab count.
                scaleTransitionPagerTitleView.width = ScreenUtil.getScreenWidth(mActivity) / 3
                scaleTransitionPagerTitleView.height = ScreenUtil.dp2px(mActivity, 42f)
                scaleTransitionPagerTitleView.normalColor = Color.parseColor("#333333")
                scaleTransitionPagerTitleView.selectedColor =
                    ContextCompat.getColor(
                        mActivity,
                        R.color.color_33
                    )

                // Clicking a title moves the ViewPager, and ViewPagerHelper then moves the
                // indicator.
                scaleTransitionPagerTitleView.setOnClickListener { onTabClick(i, it) }
                return scaleTransitionPagerTitleView
            }
        }
        magicIndicator.setNavigator(navigator)

        val commonNavigator = navigator as CommonNavigator

        val titleContainer = commonNavigator.titleContainer

        // Dividers appear only between titles, inset by 15dp top and bottom.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

        titleContainer.dividerPadding =
            UIUtil.dip2px(
                mActivity,
                15.0
            )
        // Keeps the indicator's scroll and selection in sync with the ViewPager's page events.
        ViewPagerHelper.bind(magicIndicator, viewpager)

        // With two or more tabs the strip and corner_view2 are shown; with one tab, as initData
        // builds it, corner_view stands in for the strip.
        if (tabTitles.size > 1) {
            magicIndicator?.visibility = View.VISIBLE
            corner_view2?.visibility = View.VISIBLE
            corner_view?.visibility = View.GONE
        } else {
            corner_view2?.visibility = View.GONE
            corner_view?.visibility = View.VISIBLE
            magicIndicator?.visibility = View.GONE

        }


        if (startIndex >= 0) {
            viewpager?.currentItem = startIndex
        }

    }

    private fun onTabClick(index: Int, v: View?) {

        viewpager?.currentItem = index
    }

    private fun onSettingClick(v: View) {
        if (BtnClickUtil.isFastClick(mActivity, setting)) {
            // An empty token sends the user to login instead of settings.
            if (!UserInfoCache.getToken(mActivity).equals("")) {
                SettingActivity.startSettingAcyivity(mActivity)
            } else {
                BaseJumpUtil.startLogin(mActivity)
            }
        }
    }

    /**
     * Refreshes the header each time the fragment becomes visible in a pager, in addition to
     * onResume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshUserInfo()

        }
    }
}
