/*
 * Search results screen that takes a keyword, builds one pager page per result category, and links
 * a tab strip to the pager. initData runs setupPager with the routed keyword. The search button,
 * also triggered by Enter or the keyboard search key, runs it again with the typed keyword and
 * records it in a comma-separated history. setupPager fills titles and fragments in matching
 * order, sets the pager adapter, then calls setupNavigator, whose tab adapter reads titles for its
 * count and labels. When appAudit is "0" there are three tabs; otherwise only the goods tab.
 */
package com.evsazo.bcfa.search

import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.animation.AccelerateInterpolator
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.search.frag.SearchAttentFragment
import com.evsazo.bcfa.search.frag.SearchProductFragment
import com.evsazo.bcfa.search.frag.SearchVideoFragment
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import qmyx.indicator.MagicIndicatorBinder
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter

@Route(path = "/qmyx/search/list")
class SearchListActivity : BaseActivity() {
    private var pagerAdapter: LTPagerAdapter? = null
    /**
     * Shared with the tab adapter, which reads both its size and its labels from here. setupPager
     * clears and refills it before rebuilding the navigator.
     */
    private val titles: MutableList<CharSequence> = ArrayList()
    private var fragments: MutableList<CoreKotFragment>? = null
    private var navigator: CommonNavigator? = null

    private fun setupNavigator() {
        // 初始化
        navigator = CommonNavigator(this).apply {
            // Adjust mode spreads the tabs evenly across the indicator width.
            this.setAdjustMode(true)
        }

        // 绑定
        navigator?.adapter = object : TabAdapter() {

            var linePagerIndicator: LinePagerIndicator? = null

            override fun createIndicator(context: Context): IndicatorListener {

                // The underline is exactly 20dp wide and 3dp high with a 2dp corner radius, in the
                // same colour as the titles.
                linePagerIndicator = LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                }
                linePagerIndicator?.setColors(Color.parseColor("#333333"))
                linePagerIndicator?.lineHeight = resources.getDimension(R.dimen.dp_3)
                linePagerIndicator?.roundRadius = resources.getDimension(R.dimen.dp_2)
                linePagerIndicator?.lineWidth = resources.getDimension(R.dimen.dp_20)
                linePagerIndicator?.startInterpolator = AccelerateInterpolator()
                return linePagerIndicator!!
            }

            override fun createItem(context: Context, index: Int): SelectionListener {
                val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)


                scaleTransitionPagerTitleView.text = titles[index]
                scaleTransitionPagerTitleView.minScale = 0.9f
                scaleTransitionPagerTitleView.textSize = 18f
                scaleTransitionPagerTitleView.isBold = true
                // Each tab takes one third of the screen width, which fits the three-tab case.
                scaleTransitionPagerTitleView.width = ScreenUtil.getScreenWidth(this@SearchListActivity) / 3
                scaleTransitionPagerTitleView.height = ScreenUtil.dp2px(this@SearchListActivity, 42f)
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"))
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#333333"))
                // Tapping a tab moves the pager to the same index, which lines up with the
                // fragment at that position.
                scaleTransitionPagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.search_viewpager)?.currentItem = index
                }
                return scaleTransitionPagerTitleView
            }

            override fun getCount() = titles.size
        }

        findViewById<MagicIndicator>(R.id.search_magicIndicator)?.navigator = navigator

        //自定义间隔
        navigator!!.titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

        // Keeps the indicator in step with pager page changes, then selects the first page.
        MagicIndicatorBinder.bind(findViewById(R.id.search_magicIndicator), findViewById(R.id.search_viewpager))
        findViewById<ViewPager>(R.id.search_viewpager)!!.currentItem = 0
    }

    private fun setupPager(key: String) {
        titles.clear()
        // Old page views are removed before the new adapter and fragments replace them.
        findViewById<ViewPager>(R.id.search_viewpager)?.removeAllViews()

        titles.add("商品")
        // The video and user tabs are added only when appAudit equals "0". The same check below
        // keeps fragments in step with titles.
        if(BaseApplication.appAudit == "0"){
            titles.add("视频")
            titles.add("用户")
        }

        // All three fragments are created and given the keyword each time, but only those passing
        // the audit check are added.
        fragments = ArrayList()
        val goodsFragment = SearchProductFragment()
        goodsFragment.setKeyword(key)
        val videoFragment = SearchVideoFragment()
        videoFragment.setSearchKey(key)
        val userFragment = SearchAttentFragment()
        userFragment.setKeyword(key)

        fragments?.add(goodsFragment)
        if(BaseApplication.appAudit == "0"){
            fragments?.add(videoFragment)
            fragments?.add(userFragment)
        }

        // init Adapter
        pagerAdapter = LTPagerAdapter(
            supportFragmentManager,
            fragments, titles
        )

        findViewById<ViewPager>(R.id.search_viewpager)?.adapter = pagerAdapter

        setupNavigator()
    }

    @Autowired(name = "key")
    @JvmField
    var keyStr: String = ""
    @Autowired(name = "flag")
    @JvmField
    var flag: Int = 1
    override fun getLayoutView(): Int {
        return R.layout.activity_search_list
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.backBtn)?.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_search)?.setOnClickListener {
            // The search runs only when isFastClick returns true for this click.
            if (BtnClickUtil.isFastClick(this@SearchListActivity, it)) {
                var key = findViewById<EditText>(R.id.search_flipper).text.toString().trim()
                // Empty trimmed input falls back to the previous keyStr, so pressing search with a
                // cleared box repeats the last search. keyStr is then overwritten with the raw
                // text, which leaves it empty after that, so a second empty search shows the
                // toast.
                if (key.isEmpty()) {
                    key = keyStr
                }
                keyStr = findViewById<EditText>(R.id.search_flipper).text.toString()
                if (key.isEmpty()) {
                    TCToastUtils.showToast("请输入搜索关键字！")
                    return@setOnClickListener
                }
                setupPager(key)

                // Move the keyword to the front of the saved search history
                val lineHistory: String = SharedPreUtil.get("key_search_history_str", "")
                // Example: history "a,b,c" and key "b" give second = "a,c", which is saved as
                // "b,a,c". Empty entries are dropped. If nothing else remains, only the key is
                // saved.
                val second = lineHistory.split(",").filter { it != key && it != "" }.joinToString(",")
                if (second == "") {
                    SharedPreUtil.set("key_search_history_str", "$key")
                } else {
                    SharedPreUtil.set("key_search_history_str", "$key,$second")
                }
            }
        }

        // Enter or search key triggers the search button
        findViewById<EditText>(R.id.search_flipper).setOnKeyListener { v, keyCode, event ->
            var flag = false
            // Any action of these two keys, down or up, performs the search click and is consumed.
            // Other keys return false and reach the EditText as usual.
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                findViewById<TextView>(R.id.tv_search)?.performClick()
                flag = true
            }
            flag
        }
    }

    override fun initData() {
        // An empty routed keyword leaves the input blank, but the pager is still built with "".
        if (keyStr != "") {
            findViewById<TextView>(R.id.search_flipper)?.text = keyStr
            // Places the cursor after the prefilled keyword.
            findViewById<EditText>(R.id.search_flipper)?.setSelection(keyStr.length)
        }
        setupPager(keyStr)
    }

    override fun initView() {
        // The default placeholder is turned off before the local header drawable is set.
        findViewById<CustomImageView>(R.id.bg_search_new_top2)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.bg_search_new_top2)?.setImage(R.drawable.bg_search_new_top2)
        StatusBarUtil.setTransparent(this)
    }
}
