/*
 * Hosts a two-tab album screen. initData builds a video AlbumFragment and a picture AlbumFragment
 * and hands them, with matching titles, to an LTPagerAdapter on the ViewPager. setupIndicator then
 * builds a MagicIndicator tab strip whose items switch the pager when tapped. The fragment list
 * and the titles list share positions, so index 0 is the video page and its title everywhere, and
 * the pager starts on it.
 */
package com.evsazo.lwblibrary.video.album

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.evsazo.lwblibrary.widget.image.CustomImageView

import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import qmyx.indicator.MagicIndicatorBinder

class PhotoAlbumActivity : BaseActivity() {
    /**
     * Tab labels. Index i labels fragmentList[i], and the tab adapter reads this list's size and
     * entries when the tabs are built.
     */
    private val titles: MutableList<CharSequence> = ArrayList()
    /**
     * Null until initData runs. It then holds a fresh list with the two fragments in title order.
     */
    private var fragmentList: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null

    override fun getLayoutView(): Int {
        return ResourceIds.LayoutIds.activityPhotoAlbum
    }

    override fun initView() {

    }

    override fun initData() {
        fragmentList = ArrayList()
        // Clearing first keeps a repeated initData from doubling the tab labels, because titles is
        // a field that outlives the call.
        titles.clear()
        titles.add("视频")
        titles.add("图片")

        // Added before the picture fragment so it sits at index 0, matching the first title. The
        // two fragments differ only by mediaType.
        val videoFragment = AlbumFragment().apply {
            mediaType = 2
        }
        val pictureFragment = AlbumFragment().apply {
            mediaType = 1
        }

        fragmentList?.add(videoFragment)
        fragmentList?.add(pictureFragment)

        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragmentList, titles)
        findViewById<ViewPager>(ResourceIds.ViewIds.viewPager).apply {
            // With the limit equal to the page count (2), neither fragment is torn down while the
            // other page is shown.
            offscreenPageLimit = titles.size
            adapter = pagerAdapter
        }
        // Runs after the pager has its adapter, so the indicator built here belongs to a populated
        // pager.
        setupIndicator()
    }

    override fun addListener() {
        // The ?. call skips the listener if the layout has no view with this id.
        findViewById<CustomImageView>(ResourceIds.ViewIds.backButton)?.setOnClickListener {
            finish()
        }
    }

    private fun setupIndicator() {
        val commonNavigator = CommonNavigator(this)
        resources.getDimensionPixelSize(ResourceIds.DimenIds.lineWidth)
        commonNavigator.adapter = object : TabAdapter() {
            // Holds the indicator made in createIndicator, which configures it through this
            // nullable reference before returning it.
            var indicator: LinePagerIndicator? = null

            override fun getCount(): Int {
                return titles.size
            }

            override fun createIndicator(context: Context): IndicatorListener {
                indicator = LinePagerIndicator(context)
                indicator?.mode = 2
                indicator?.setColors(Color.parseColor("#DD1A21"))
                indicator?.lineHeight = resources.getDimension(ResourceIds.DimenIds.lineHeight)
                indicator?.roundRadius = resources.getDimension(ResourceIds.DimenIds.roundRadius)
                indicator?.lineWidth = resources.getDimension(ResourceIds.DimenIds.lineWidth)
                indicator?.startInterpolator = AccelerateInterpolator()
                // Non-null here because it was assigned a few statements earlier in the same call.
                return indicator!!
            }

            override fun createItem(context: Context, index: Int): SelectionListener {
                val pagerTitleView = ScaleTransitionPagerTitleView(context)
                pagerTitleView.text = titles[index]
                pagerTitleView.minScale = 0.90f
                pagerTitleView.textSize = 17f
                // Each title takes half the screen width, so the two tabs together span the full
                // width.
                pagerTitleView.setWidth(ScreenUtil.getScreenWidth(this@PhotoAlbumActivity) / 2)
                pagerTitleView.normalColor = Color.parseColor("#666666")
                pagerTitleView.selectedColor = Color.parseColor("#333333")
                // A tap shows the pager and jumps to this tab's page. The index is captured per
                // item, so tab 1 selects page 1.
                pagerTitleView.setOnClickListener { view ->
                    selectPage(this@PhotoAlbumActivity, index, view)
                }
                return pagerTitleView
            }

            // Looks up the pager through the activity, makes it visible in case it was hidden, and
            // sets its current item to the tapped index.
            private fun selectPage(context: PhotoAlbumActivity, index: Int, view: View) {
                context.run {
                    val vp = findViewById<ViewPager>(ResourceIds.ViewIds.viewPager)
                    vp.visibility = View.VISIBLE
                    findViewById<ViewPager>(ResourceIds.ViewIds.viewPager).setCurrentItem(index)
                }
            }
        }
        findViewById<MagicIndicator>(ResourceIds.ViewIds.magicIndicator)?.navigator = commonNavigator
        // Draws a divider between tab items, but not before the first item or after the last.
        commonNavigator.titleContainer.showDividers =
            LinearLayout.SHOW_DIVIDER_MIDDLE //添加容器的分割线样式
        MagicIndicatorBinder.bind(
            findViewById<MagicIndicator>(ResourceIds.ViewIds.magicIndicator),
            findViewById<ViewPager>(ResourceIds.ViewIds.viewPager)
        ) //viewPager绑定
        // Starts on page 0, the video tab.
        findViewById<ViewPager>(ResourceIds.ViewIds.viewPager).currentItem = 0 //初始化当前指示选中位置
    }
}
