/*
 * Builds the home fragment's tab strip: one title view for each entry in the fragment's titleList,
 * plus a single line indicator. Each title view inflates the nav_home layout and shows an icon, a
 * text label or nothing, depending on its title string. Its change listener swaps icons and text
 * colours. It also changes the visibility of the fragment's header views and the window's
 * navigation bar colour as pages are selected. Clicks go through the companion's onTabClick, which
 * shows the fragment's pager and asks the fragment to switch tabs. titleList must be non-null
 * whenever the navigator asks for the count or a title view, because every read asserts it with
 * !!.
 */
package com.evsazo.bcfa.view.frag.main

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * imageMaxHeight is passed to every setImageMaxHeight call, so all tab icons share one height cap.
 */
class HomeNavigatorAdapter internal constructor(
    private val fragment: HomeFragment,
    private val imageMaxHeight: Int
) : CommonNavigatorAdapter() {
    /**
     * Index last handled by onSelected, shared by every title view this adapter creates. It starts
     * at -1, so the first selection of any index, including 0, always runs.
     */
    private var selectedIndex = -1
    /**
     * Holds the most recently created indicator. It stays null until getIndicator runs and is
     * replaced on each later call.
     */
    var indicator: LinePagerIndicator? = null

    /**
     * Read from the fragment on every call, so the count follows whatever list the fragment holds
     * at that moment.
     */
    override fun getCount(): Int = fragment.titleList!!.size

    override fun getIndicator(context: Context): IPagerIndicator {
        val createdIndicator = LinePagerIndicator(context)
        indicator = createdIndicator
        createdIndicator.mode = 2
        createdIndicator.setColors(
            Color.parseColor("#DD1A21"),
            Color.parseColor("#ffffff")
        )
        // Dimensions are resolved from resources to pixel floats, so the line's size follows
        // screen density.
        createdIndicator.lineHeight = fragment.getResources().getDimension(R.dimen.dp_3)
        createdIndicator.roundRadius = fragment.getResources().getDimension(R.dimen.dp_2)
        createdIndicator.lineWidth = fragment.getResources().getDimension(R.dimen.dp_25)
        createdIndicator.startInterpolator = AccelerateInterpolator()
        return createdIndicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        commonPagerTitleView.setContentView(R.layout.nav_home)
        val navTitle = commonPagerTitleView.findViewById<TextView>(R.id.nav_title)
        val navIcon = commonPagerTitleView.findViewById<CustomImageView>(R.id.nav_icon)
        navIcon.setLoadedScaleType(ImageView.ScaleType.FIT_XY)
        // The sp dimension is already resolved to pixels and must not be scaled again.
        navTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.getResources().getDimensionPixelOffset(R.dimen.sp_20).toFloat())
        // The title string picks one of four looks. "VLOG" and "全民亲测" show only a
        // fragment-supplied icon with side and bottom padding. An empty title hides both children
        // and gets no padding. Any other title shows dark text with side padding only.
        if (fragment.titleList!!.get(index) == "VLOG") {
            commonPagerTitleView.setPadding(
                fragment.getResources().getDimensionPixelOffset(R.dimen.dp_6),
                0,
                fragment.getResources().getDimensionPixelOffset(R.dimen.dp_6),
                fragment.getResources().getDimensionPixelOffset(R.dimen.dp_6)
            )
            navIcon.setImageMaxHeight(fragment.vlogIcon, imageMaxHeight)
            navIcon.setVisibility(0)
            navTitle.setVisibility(8)
        } else if (fragment.titleList!!.get(index) == "全民亲测") {
            commonPagerTitleView.setPadding(
                fragment.getResources().getDimensionPixelOffset(R.dimen.dp_6),
                0,
                fragment.getResources().getDimensionPixelOffset(R.dimen.dp_6),
                fragment.getResources().getDimensionPixelOffset(R.dimen.dp_6)
            )
            navIcon.setImageMaxHeight(fragment.trialIcon, imageMaxHeight)
            navIcon.setVisibility(0)
            navTitle.setVisibility(8)
        } else if (fragment.titleList!!.get(index) == "") {
            // Both children are GONE (8) and the padding is zero, so this tab shows nothing of its
            // own.
            commonPagerTitleView.setPadding(0, 0, 0, 0)
            navTitle.setVisibility(8)
            navIcon.setVisibility(8)
            navTitle.setText(fragment.titleList!!.get(index))
        } else {
            // Text tabs get no bottom padding, unlike the icon tabs above.
            commonPagerTitleView.setPadding(
                fragment.getResources().getDimensionPixelOffset(R.dimen.dp_6),
                0,
                fragment.getResources().getDimensionPixelOffset(R.dimen.dp_6),
                0
            )
            navTitle.setTextColor(Color.parseColor("#333333"))
            navTitle.setVisibility(0)
            navIcon.setVisibility(8)
            navTitle.setText(fragment.titleList!!.get(index))
        }
        // The lambda captures this view's own index, so a click always targets the tab it was
        // built for.
        commonPagerTitleView.setOnClickListener {
            onTabClick(index, fragment, it)
        }
        commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            private var iconSize = ScreenUtil.dp2px(fragment.mActivity, 140.0f)
            private var firstLoad = true

            // Swipe progress is ignored, so tabs are restyled only on discrete selection changes.
            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, isLeft: Boolean) {
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, isLeft: Boolean) {
            }

            // Shrinks the label to 90% scale, even when it is hidden, and restores an unselected
            // look by position. Position 0 gets the trial icon back and position 1 gets the VLOG
            // icon. Any other position gets white, regular-weight text reset from titleList.
            override fun onDeselected(pos: Int, totalCount: Int) {
                navTitle.setScaleX(0.9f)
                navTitle.setScaleY(0.9f)
                if (pos != 0 && pos != 1) {
                    navTitle.setTextColor(Color.parseColor("#FFFFFF"))
                    navTitle.setTypeface(Typeface.DEFAULT)
                    navTitle.setText(fragment.titleList!!.get(pos))
                } else if (pos == 1) {
                    navIcon.setImageMaxHeight(fragment.vlogIcon, imageMaxHeight)
                } else {
                    navIcon.setImageMaxHeight(fragment.trialIcon, imageMaxHeight)
                }
            }

            // A repeated call for the index already recorded in the adapter-wide selectedIndex
            // returns without touching any view. For example, selecting 2 twice restyles only
            // once.
            override fun onSelected(index2: Int, totalCount: Int) {
                if (selectedIndex == index2) return
                selectedIndex = index2
                // Index 1 shows the selected VLOG icon and the header: indicator, search bar and
                // add button. It tints the search icon and hint text white and sets the navigation
                // bar to 0, which as an ARGB int is fully transparent.
                if (index2 == 1) {
                    navIcon.setImageMaxHeight(fragment.vlogSelectedIcon, imageMaxHeight)
                    navIcon.setVisibility(0)
                    navTitle.setVisibility(8)
                    // Each header view is looked up through the fragment's view cache and is
                    // skipped if the lookup returns null.
                    val magicIndicator = fragment.findCachedViewById(R.id.home_magicIndicator) as MagicIndicator?
                    if (magicIndicator != null) {
                        magicIndicator.setVisibility(0)
                    }
                    val linearLayout = fragment.findCachedViewById(R.id.search_view) as LinearLayout?
                    if (linearLayout != null) {
                        linearLayout.setVisibility(0)
                    }
                    val customImageView = fragment.findCachedViewById(R.id.add_btn) as CustomImageView?
                    if (customImageView != null) {
                        customImageView.setVisibility(0)
                    }
                    val customImageView2 = fragment.findCachedViewById(R.id.search_icon) as CustomImageView?
                    if (customImageView2 != null) {
                        customImageView2.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")))
                    }
                    // Only the flipper's currently shown child is recoloured. Children flipped in
                    // later keep whatever colour they already had.
                    val currentView = (fragment.findCachedViewById(R.id.home_search_content_txt) as ViewFlipper).getCurrentView()
                    val contentView = if (currentView != null) currentView.findViewById<TextView>(cn.jiguang.imui.R.id.content) else null
                    if (contentView != null) {
                        contentView.setTextColor(Color.parseColor("#ffffff"))
                    }
                    fragment.mActivity.getWindow().setNavigationBarColor(0)
                } else if (index2 == 2) {
                    fragment.mActivity.getWindow().setNavigationBarColor(-1)
                    val magicIndicator2 = fragment.findCachedViewById(R.id.home_magicIndicator) as MagicIndicator?
                    if (magicIndicator2 != null) {
                        magicIndicator2.setVisibility(8)
                    }
                    val linearLayout2 = fragment.findCachedViewById(R.id.search_view) as LinearLayout?
                    if (linearLayout2 != null) {
                        linearLayout2.setVisibility(8)
                    }
                    val customImageView3 = fragment.findCachedViewById(R.id.add_btn) as CustomImageView?
                    if (customImageView3 != null) {
                        customImageView3.setVisibility(8)
                    }
                } else {
                    // Any other index, 0 included, restores the white navigation bar and greys the
                    // hint text and search icon. It also shows the selected trial icon in this
                    // title and makes the header views visible again.
                    fragment.mActivity.getWindow().setNavigationBarColor(-1)
                    val currentView2 = (fragment.findCachedViewById(R.id.home_search_content_txt) as ViewFlipper).getCurrentView()
                    val contentView2 = if (currentView2 != null) currentView2.findViewById<TextView>(cn.jiguang.imui.R.id.content) else null
                    if (contentView2 != null) {
                        contentView2.setTextColor(Color.parseColor("#A1A1A1"))
                    }
                    val customImageView4 = fragment.findCachedViewById(R.id.search_icon) as CustomImageView?
                    if (customImageView4 != null) {
                        customImageView4.setImageTintList(ColorStateList.valueOf(Color.parseColor("#A4A3A5")))
                    }
                    navIcon.setImageMaxHeight(fragment.trialSelectedIcon, imageMaxHeight)
                    navIcon.setVisibility(0)
                    navTitle.setVisibility(8)
                    val magicIndicator3 = fragment.findCachedViewById(R.id.home_magicIndicator) as MagicIndicator?
                    if (magicIndicator3 != null) {
                        magicIndicator3.setVisibility(0)
                    }
                    val linearLayout3 = fragment.findCachedViewById(R.id.search_view) as LinearLayout?
                    if (linearLayout3 != null) {
                        linearLayout3.setVisibility(0)
                    }
                    val customImageView5 = fragment.findCachedViewById(R.id.add_btn) as CustomImageView?
                    if (customImageView5 != null) {
                        customImageView5.setVisibility(0)
                    }
                }
            }
        })
        return commonPagerTitleView
    }

    companion object {
        /**
         * Index 1 also records a VLOG tab click on the fragment. Every index then makes the pager
         * visible and asks the fragment to switch tabs.
         */
        private fun onTabClick(index: Int, fragment: HomeFragment, click: View) {
            if (index == 1) {
                fragment.markVlogTabClicked(true)
            }
            (fragment.findCachedViewById(R.id.viewpager) as ViewPager?)!!.setVisibility(View.VISIBLE)
            fragment.switchTab(index)
        }
    }
}
