/*
 * Hosts a four-page ViewPager with a tab strip, where page 2 is the home page that back navigation
 * returns to. initView builds the publish menu dialog and initData wires the camera, search,
 * page-change and back handlers. loadData calls setFragment once both load flags are set, and
 * setFragment creates the child fragments, the adapter and the indicator. Page changes recolor the
 * toolbar icons and system bars and tell MainActivity to show or hide its bottom view. The list
 * `fragments` is read by fixed index, `currentPage` is restored after a refused login, and
 * `publishParam` is held until EntertainmentFragment exists.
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
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.MainActivity
import com.evsazo.bcfa.R
import com.evsazo.bcfa.view.activity.TalentActivity
import com.evsazo.bcfa.view.frag.CareFragment
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.event.HomeFragUserHint
import com.evsazo.lwblibrary.bean.event.VideoEnter
import com.evsazo.lwblibrary.bean.event.VideoExit
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.PublishParam
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlinx.android.synthetic.main.frag_video.*
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import app.callback.home.IntCallback
import qmyx.dialog.IssueMenuDialog
import org.greenrobot.eventbus.EventBus
import qmyx.indicator.MagicIndicatorBinder
import app.api.TabChangeListener
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.StatisticsUtil

class VideoFragment : CoreKotFragment() {
    /**
     * Set only through setMainActivity, and every use is null-safe, so showBottomView calls do
     * nothing until it is set. setFragment copies it into EntertainmentFragment when that fragment
     * is created, so it should be set before loadData builds the pages.
     */
    private var mainActivity: MainActivity? = null
    /**
     * Null until setFragment runs. Positions are fixed: 0 CareFragment, 1 TopicFragment, 2
     * EntertainmentFragment, 3 UserCenterFragment, and the handlers below cast by these indices.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var adapter: LTPagerAdapter? = null
    var advanceDialog: IssueMenuDialog? = null
    var helper: IntCallback? = null
    var loaded = false
    var resumed = false
    /**
     * Last page accepted by onPageSelected. It starts at 2 to match initIndicator's
     * setCurrentItem(2), and it is the page restored when page 0 is refused for a user who is not
     * logged in.
     */
    private var currentPage = 2
    var fragmentIsVisable = true
    private var onHomeSelectTabChangeListener: TabChangeListener? = null
    /**
     * Starts true and is cleared the first time page 2 is selected, so only later visits to page 2
     * call showBottomView(false, 2).
     */
    private var bottomViewIsShow = true
    /**
     * Filled by setFragment. Its size drives the tab count, the offscreen page limit and the
     * clamping in selectPage.
     */
    private var mainTabs:MutableList<CharSequence> = mutableListOf()
    /**
     * Holds the id last passed to onReplyClick, and it is handed to UserCenterFragment whenever
     * page 3 is selected.
     */
    private var activityTabName :String = ""
    /**
     * Buffers a PublishParam that arrives before EntertainmentFragment exists. setFragment passes
     * it on and clears it.
     */
    private var publishParam: PublishParam? = null
    /**
     * Attaches the navigator to the indicator, binds the indicator to the ViewPager, then selects
     * page 2. setFragment calls it after the adapter is set.
     */
    private fun initIndicator() {
        commonNavigator = CommonNavigator(mActivity)
        commonNavigator!!.adapter = TabTitleAdapter()
        video_magicIndicator?.navigator = commonNavigator
        commonNavigator!!.titleContainer.showDividers =LinearLayout.SHOW_DIVIDER_MIDDLE
        MagicIndicatorBinder.bind(video_magicIndicator, video_viewpager)
        video_viewpager!!.setCurrentItem(2)
    }
    /**
     * Creates one title view per entry in mainTabs and one line indicator. Each title TextView is
     * stored by index so that a selection can recolor every title, not just its own.
     */
    inner class TabTitleAdapter : TabAdapter() {
        private var linePagerIndicator: LinePagerIndicator? = null
        /**
         * Starts at -1 so the first onSelected call always passes the duplicate guard.
         */
        private var selectedIndex:Int =-1
        private var titleViews  = LinkedHashMap<Int,TextView>()
        override fun getCount(): Int {
            return mainTabs.size
        }

        override fun createItem(context: Context, index: Int): SelectionListener {
            val titleView = CommonPagerTitleView(context)
            titleView.setContentView(R.layout.nav_home)
            val titleText:TextView = titleView.findViewById(R.id.nav_title)
            val navIcon: CustomImageView = titleView.findViewById(R.id.nav_icon)

            titleViews[index] = titleText
            navIcon.setLoadedScaleType(ImageView.ScaleType.FIT_XY)
            titleText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelOffset(R.dimen.sp_21)+0f
            )
            titleView.setPadding(
                resources.getDimensionPixelOffset(R.dimen.dp_10),
                0,
                resources.getDimensionPixelOffset(R.dimen.dp_10),
                0
            )

            titleText.setTextColor(Color.parseColor("#FFFFFF"))
            titleText.visibility = View.VISIBLE
            navIcon.visibility = View.GONE
            titleText.setText(mainTabs[index])
            // A click only changes the page, and onPageSelected then applies that page's styling.
            titleView.setOnClickListener {
                video_viewpager!!.visibility = View.VISIBLE
                video_viewpager!!.currentItem = index
            }
            titleView.setOnPagerTitleChangeListener(TabTitleChangeListener(titleText))
            return titleView
        }
        override fun createIndicator(context: Context): IndicatorListener {
            linePagerIndicator = LinePagerIndicator(context)
            linePagerIndicator!!.mode = LinePagerIndicator.MODE_EXACTLY
            linePagerIndicator?.setColors(Color.parseColor("#ffffff"))
            linePagerIndicator?.setLineHeight(resources.getDimension(R.dimen.dp_3))
            linePagerIndicator?.setRoundRadius(resources.getDimension(R.dimen.dp_0))
            linePagerIndicator?.setLineWidth(resources.getDimension(R.dimen.dp_25))
            linePagerIndicator?.setStartInterpolator(AccelerateInterpolator())
            return linePagerIndicator!!
        }

        inner class TabTitleChangeListener(private val titleText: TextView) : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCount: Int) {
                // Ignores a repeat selection of the same index, so recoloring and logging happen
                // once per change.
                if(selectedIndex==index){
                    return
                }
                LogUtil.d("doInitMagic","onSelected index=${index}")
                selectedIndex = index
                titleText.scaleX = 1.0f
                titleText.scaleY = 1.0f
                // Style 1 is bold and style 0 (used in onDeselected) is normal. The selected title
                // is bold at full scale, while deselected ones shrink to 0.9.
                titleText.typeface = Typeface.defaultFromStyle(1)
                // Recolors only after all four titles exist. Indexes 2 and 3 both use the else
                // branch, so selecting the last tab colors the titles as page 2 does. Title 3 is
                // never recolored here. For example, selecting 1 makes title 1 dark and titles 0
                // and 2 grey.
                if (titleViews.size == 4) {
                    when(index){
                        0->{
                            titleViews[0]?.setTextColor(Color.parseColor("#111111"))
                            titleViews[1]?.setTextColor(Color.parseColor("#555555"))
                            titleViews[2]?.setTextColor(Color.parseColor("#555555"))
                            // The indicator line is made transparent in every branch, so it never
                            // shows once the strip is complete.
                            linePagerIndicator?.setColors(Color.parseColor("#00000000"))
                        }
                        1->{
                            titleViews[1]?.setTextColor(Color.parseColor("#111111"))
                            titleViews[0]?.setTextColor(Color.parseColor("#555555"))
                            titleViews[2]?.setTextColor(Color.parseColor("#555555"))
                            linePagerIndicator?.setColors(Color.parseColor("#00000000"))
                        }
                        else->{
                            titleViews[0]?.setTextColor(Color.parseColor("#DDDDDD"))
                            titleViews[1]?.setTextColor(Color.parseColor("#DDDDDD"))
                            titleViews[2]?.setTextColor(Color.parseColor("#FFFFFF"))
                            linePagerIndicator?.setColors(Color.parseColor("#00000000"))
                        }
                    }
                }

            }

            override fun onDeselected(index: Int, totalCount: Int) {
                LogUtil.d("doInitMagic","onDeselected index=${index}")
                titleText.scaleX = 0.9f
                titleText.scaleY = 0.9f
                titleText.typeface = Typeface.defaultFromStyle(0)
            }


            /**
             * onLeave and onEnter are left empty, so titles do not animate during a swipe. Styling
             * changes only on select and deselect.
             */
            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

            }

            override fun onEnter(
                index: Int,
                totalCount: Int,
                enterPercent: Float,
                leftToRight: Boolean
            ) {
            }
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.frag_video
    }

    /**
     * The back button starts hidden. Each dialog item opens a route and then dismisses the menu,
     * and the measure item navigates with request code 1.
     */
    override fun initView(v: View?) {
        back_iv?.gone()

        advanceDialog = IssueMenuDialog(
            mActivity
        , object : IssueMenuDialog.OnMenuClickListener {
            override fun onMeasureClick() {
                ARouter.getInstance()
                    .build("/qmyx/issue/measureList/Activity").navigation(mActivity, 1)
                advanceDialog?.dismiss()
            }

            override fun onRecordClick() {
                ARouter.getInstance()
                    .build("/qmyx/video/record").navigation()
                advanceDialog?.dismiss()
            }
        })

    }

    override fun initData() {
        iv_camera?.setOnClickListener {
            advanceDialog?.show()
            // Menu style 1 is used on page 2 and style 0 elsewhere. Both pass the current measured
            // height of top_view.
            if(2 ==video_viewpager!!.currentItem){
                advanceDialog?.applyMenuStyle(1, top_view!!.measuredHeight)
            }else  advanceDialog?.applyMenuStyle(0, top_view!!.measuredHeight)
        }
        // Opens search with an empty keyword and the argument 1.
        iv_search?.setOnClickListener { BaseJumpUtil.openSearch(mActivity,"",1) }
        video_viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            if(!UserInfoCache.isLogin(mActivity)){
                                BaseJumpUtil.login(mActivity)
                                // not logged in: switch back to the previously selected page
                                video_viewpager?.postDelayed({video_viewpager?.currentItem =currentPage},200)
                                return
                            }else {
                                // Page 0 uses the light style: black icons, dark status-bar text
                                // and a white navigation bar, with the top bar and back button
                                // shown.
                                mainActivity?.showBottomView(false, position)
                                StatusBarUtil.setTextDark(mActivity, true)
                                back_iv?.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")))
                                iv_search?.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")))
                                iv_camera?.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")))
                                mActivity?.getWindow()?.setNavigationBarColor(Color.WHITE)
                                top_view?.visible()
                                back_iv?.visible()
                            }
                        }
                        // Page 2 uses white icons, a transparent navigation bar and light status
                        // text.
                        2 -> {
                            back_iv?.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")))
                            iv_search?.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")))
                            iv_camera?.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")))
                            mActivity?.getWindow()?.setNavigationBarColor(Color.TRANSPARENT)
                            if(!bottomViewIsShow)mainActivity?.showBottomView(false, position)

                            // On the first visit bottomViewIsShow is still true, so the flag is
                            // cleared and the back button is left alone. On later visits the
                            // bottom view is hidden above, and the back button is made visible if
                            // it is not already shown.
                            if (back_iv!!.isShown||bottomViewIsShow) {
                                bottomViewIsShow = false
                            }else{
                                back_iv?.visible()
                            }
                            StatusBarUtil.setTextDark(mActivity, false)
                            (fragments!!.get(2) as EntertainmentFragment).playerInputView = false
                            top_view?.visible()
                        }
                        3 ->{
                                StatusBarUtil.setTextDark(mActivity, true)
                                back_iv?.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")))
                                iv_search?.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")))
                                iv_camera?.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")))
                                mActivity?.getWindow()?.setNavigationBarColor(Color.WHITE)
                                mainActivity?.showBottomView(false,position)
                                (fragments!!.get(3) as UserCenterFragment).setAttentionCountText(activityTabName)
                            top_view?.invisible()
                        }
                        else -> {
                            mainActivity?.showBottomView(false, position)
                            back_iv?.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")))
                            iv_search?.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")))
                            iv_camera?.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")))
                            StatusBarUtil.setTextDark(mActivity, true)
                            mActivity?.getWindow()?.setNavigationBarColor(Color.WHITE)
                            back_iv?.visible()
                            top_view?.visible()
                        }
                    }
                    // Updated only for accepted selections, so a refused page 0 never becomes the
                    // page to return to.
                    currentPage = position
                    reportCurrentTab()
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        // Away from page 2 this goes home. On page 2 it shows the bottom view again, hides the
        // entertainment input and hides the button itself.
        back_iv?.setOnClickListener {
            if (video_viewpager!!.currentItem != 2) {
                goToHomeTab()
            } else {
                mainActivity?.showBottomView(true, 2)
                refreshEntertainment()
                back_iv?.gone()
            }
        }
    }

    /**
     * Builds the pages only when both flags are set, and clears both first. Later calls, including
     * those from setUserVisibleHint and onActivityResult, do nothing until both flags are set
     * again.
     */
    override fun loadData() {
        if(hasLoaded&&visibleToUser){
            hasLoaded = false
            visibleToUser = false
            setFragment()
        }
    }

    fun showBackButton(){
        if (!back_iv!!.isShown) back_iv?.visible()
    }

    /**
     * Setting the page to 2 fires onPageSelected if the page changes. The back button and input
     * are hidden afterwards, and the bottom view is shown with an extra true argument.
     */
    private fun goToHomeTab() {
        video_viewpager?.currentItem = 2
        back_iv?.gone()
        refreshEntertainment()
        mainActivity?.showBottomView(true, video_viewpager!!.currentItem, true)
    }

    /**
     * Does nothing before setFragment has built at least three pages, or if index 2 is not an
     * EntertainmentFragment.
     */
    private fun refreshEntertainment() {
        val fragments = fragments
        if (fragments != null && fragments.isNotEmpty() && fragments.size > 2) {
            val f = fragments[2]
            if (f is EntertainmentFragment) {
                f.hideBottomInput()
            }
        }
    }

    fun hideBackButton(){
        if (back_iv!!.isShown){
            back_iv?.gone()
        }
    }
    /**
     * Jumps to page 0 without animation and returns true if a switch was needed. It returns false
     * when page 0 is already showing. When the pager is null it also returns true, even though
     * nothing is switched.
     */
    fun refreshEntertainmentTab(): Boolean {
        if (video_viewpager == null || video_viewpager!!.currentItem != 0) {
            video_viewpager?.setCurrentItem(0, false)
            return true
        }
        return false
    }
    fun getCurrentPage(): Int {
        // Returns 0 before the view exists, which is the same value as a real page 0.
        return if (video_viewpager == null) 0 else video_viewpager!!.currentItem
    }
    /**
     * Null is ignored. The value goes straight to EntertainmentFragment if it exists, otherwise it
     * is buffered, and a newer buffered value replaces an older one.
     */
    fun setPublishParam(param: PublishParam?) {
        if (param == null) return
        val fragments = fragments
        if (fragments != null && fragments.isNotEmpty() && fragments.size > 2) {
            val f = fragments[2]
            if (f is EntertainmentFragment) {
                f.setPublishParam(param)
                return
            }
        }
        publishParam = param
    }
    /**
     * Returns true when the press is handled: away from page 2 it goes home, and on page 2 with
     * the back button shown it hides that button. Otherwise, including when a null view throws, it
     * resets the bottom view and input and returns false so the caller handles the press.
     */
    fun handleBackPressed(): Boolean {
        try {
            if (video_viewpager!!.getCurrentItem() != 2) {
                goToHomeTab()
                return true
            } else if (video_viewpager!!.getCurrentItem() == 2 && back_iv!!.isShown()) {
                back_iv?.gone()
                refreshEntertainment()
                mainActivity?.showBottomView(true, video_viewpager!!.getCurrentItem(),true)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mainActivity?.showBottomView(true, 2)
        refreshEntertainment()
        back_iv?.gone()
        return false
    }
    fun setMainActivity(mainActivity: MainActivity) {
        this.mainActivity = mainActivity
    }
    fun setOnHomeSelectTabChangeListener(onHomeSelectTabChangeListener: TabChangeListener?) {
        this.onHomeSelectTabChangeListener = onHomeSelectTabChangeListener
    }
    /**
     * Maps the current page to a tab name sent as a view event. Page 3 and any other index keep
     * the default, which is the same name as page 2.
     */
    fun reportCurrentTab() {
        val viewPager: ViewPager? = video_viewpager
        if (viewPager != null) {
            var tabName = "推荐"
            if (viewPager.currentItem == 1) {
                tabName = "话题"
            } else if (viewPager.currentItem == 2) {
                tabName = "推荐"
            } else if (viewPager.currentItem == 0) {
                tabName = "关注"
            }
            StatisticsUtil.sendPageEventByName(
                mActivity,
                StatisticsUtil.TYPE_VIEW,
                tabName,
                ""
            )
        }
    }

    /**
     * Forwards the result to the child at the current page. Result code 2 then calls loadData,
     * which rebuilds the pages only if both load flags are set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (fragments != null && fragments!!.isNotEmpty()) {
            fragments!![video_viewpager.currentItem].onActivityResult(requestCode, resultCode, data)
        }
        if (resultCode == 2) {
            loadData()
        }
    }

    override fun onPause() {
        super.onPause()
        fragmentIsVisable = false
        resumed = false
    }

    /**
     * Reports the tab each time the fragment resumes. Status-bar text is set light only when
     * hosted by MainActivity.
     */
    override fun onResume() {
        super.onResume()
        reportCurrentTab()
        resumed = true
        if (mActivity is MainActivity) {
            StatusBarUtil.setTextDark(mActivity, false)
        }
    }

    fun selectPage(index: Int, smooth: Boolean = true) {
        val vp: ViewPager? = video_viewpager
        if (vp != null) {
            // Clamps high indexes to the last page, so with four tabs selectPage(7) goes to 3.
            // Lower indexes are passed through unchanged.
            if (index >= mainTabs.size - 1) {
                vp.setCurrentItem(mainTabs.size - 1, smooth)
            } else {
                vp.setCurrentItem(index, smooth)
            }
        }
    }
    /**
     * Posts the visibility and enter or exit events. When visible, an indicator not yet measured
     * gets its navigator reattached; otherwise loadData is tried. Once pages exist,
     * EntertainmentFragment reloads its amount on show and always receives the new visibility.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        EventBus.getDefault().post(HomeFragUserHint(isVisibleToUser))
        if (isVisibleToUser) {
            EventBus.getDefault().post(VideoEnter())
            if (video_magicIndicator != null && video_magicIndicator.measuredWidth == 0) {
                video_magicIndicator?.navigator = commonNavigator
            } else {
               loadData()
            }
            if (fragments != null && fragments!!.size > 1) {
                val entertainmentFragment = fragments!![2] as EntertainmentFragment
                entertainmentFragment.loadRedPackAmount()

            }
        } else {
            EventBus.getDefault().post(VideoExit())
        }
        if (fragments != null && fragments!!.size > 1) {
            val entertainmentFragment = fragments!![2] as EntertainmentFragment
            entertainmentFragment.setVisible(isVisibleToUser)
        }
    }

    private var commonNavigator:CommonNavigator?=null
    /**
     * Builds a new page list and title list on each call. Child fragments get their links to this
     * fragment and MainActivity before the adapter is created.
     */
    private fun setFragment() {
        fragments = ArrayList()
        mainTabs.clear()
        mainTabs.add("关注")
        mainTabs.add("话题")
        mainTabs.add("推荐")
        // The fourth tab, page 3, has an empty title.
        mainTabs.add("")
        val attentionFragment = CareFragment()
        // CareFragment gets a reference to this pager, and its arguments are built from its own
        // source and categoryId.
        attentionFragment.viewpager = video_viewpager
        fragments?.let {
            val bundle = Bundle()
            bundle.putString(TalentActivity.labelKey, attentionFragment.source)
            bundle.putString(TalentActivity.categoryIdKey, attentionFragment.categoryId)
            attentionFragment.arguments = bundle
            it.add(attentionFragment)
        }
        fragments?.add(TopicFragment())

        val entertainmentFragment = EntertainmentFragment().apply {
            videoFragment = this@VideoFragment
            mainActivity = this@VideoFragment.mainActivity
        }
        // Hands a buffered publish param to the new fragment and clears the buffer so it is not
        // applied twice.
        publishParam?.let {
            entertainmentFragment.setPublishParam(it)
            publishParam = null
        }
        val userCenterFragment = UserCenterFragment.getInstance(false, true).apply {
            setParentFragment(this@VideoFragment)
            // The listener ignores its three arguments and always returns to page 2.
            setHomeTabChangeListener { _, _, _ ->
                this@VideoFragment.selectPage(2)
            }
        }
        // Links the pages: an avatar click opens page 3, topic and tap events refresh
        // UserCenterFragment, and reply ids are stored for the next visit to page 3.
        entertainmentFragment.setEntertainmentListener(object :
            EntertainmentFragment.EntertainmentListener {
            override fun onAvatarClick(userId: String) {
                selectPage(3)
            }

            override fun onTopicClick(userId: String) {
                userCenterFragment.refreshUserInfo(userId)
            }

            override fun onReplyClick(userId: String) {
                activityTabName = userId
            }

            override fun onVideoTap() {
                userCenterFragment.refreshData()
            }
        })
        fragments?.add(entertainmentFragment)
        fragments?.add(userCenterFragment)

        adapter = LTPagerAdapter(childFragmentManager, fragments, mainTabs)
        // The offscreen limit equals the page count, so the ViewPager keeps all four pages alive
        // instead of destroying them when scrolled away.
        video_viewpager!!.offscreenPageLimit = mainTabs.size
        video_viewpager!!.adapter = adapter
        // Runs the indicator setup in the fragment's lifecycle scope, so it is cancelled if that
        // scope ends first.
        lifecycleScope.launch {
           initIndicator()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
