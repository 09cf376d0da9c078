/*
 * Builds a page with a collapsible header of head banners and a background colour and image, a
 * rotating search hint, and a tabbed ViewPager of goods fragments below. loadData starts two
 * independent loads. loadNavAndBanners fetches the first mall category and then that category's
 * banner payload, which it uses to fill the header list and colour and to parse waterfall goods.
 * It hands those goods to loadSubjects, which builds one NewerGoodsFragment per subject tab.
 * loadSearchKeywords fills the search ViewFlipper. titles, subjectIds and fragments are parallel
 * lists that are replaced together. keyword holds a pending subject id that launchTabSwitch uses
 * once after the tabs are rebuilt.
 */
package com.evsazo.bcfa.view.frag.newer

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.MallNavBean
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.banner.MallNineBean
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBannerOneBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import qmyx.banner.AdvertRelationHelper
import app.api.ApiEndpoints
import app.invite.InviteDialogs
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import qmyx.indicator.MagicIndicatorBinder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter

class Newer2Fragment : CoreKotFragment() {
    /**
     * Pending tab target, compared against the ids in subjectIds (not the subjectId field).
     * setKeywordAndReload sets it, and launchTabSwitch clears it on its first run after tabs are
     * built.
     */
    private  var keyword: String? = null
    private var bottomAdapter: MallBottomBannerAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null

    /**
     * Positive collapse distance of the app bar. AppBarLayout reports verticalOffset as zero or
     * negative, so an offset of -120 is stored as 120.
     */
    private var scrollOffset = 0
    /**
     * Filled in initView from the dp_150 dimension, in pixels.
     */
    private var headerHeight = 0

    private var pagerAdapter: LTPagerAdapter? = null
    private var navigator: CommonNavigator? = null
    /**
     * fragments, titles and subjectIds are kept index-aligned: entry i of each describes the same
     * tab. loadSubjects replaces all three at once, and only when it found at least one valid
     * subject.
     */
    private var fragments: MutableList<CoreKotFragment> = ArrayList()
    private var titles: MutableList<CharSequence> = ArrayList()
    private var subjectIds: MutableList<String> = ArrayList()

    /**
     * Head carousel items (viewType 9) plus whatever AdvertRelationHelper.parseBanners adds from
     * the advert list. This list is what bottomAdapter displays.
     */
    var banners: MutableList<BaseHomeBanner> = ArrayList()

    /**
     * Reads waterfallSaleResponseList and returns an empty list when obj or the array is null. An
     * item whose advertHomePageRelationResponse has exactly one entry gets viewType 1; any other
     * size, e.g. 0 or 3, gets viewType 2. Every item is kept either way, in server order.
     */
    private fun parseWaterfallGoods(obj: JSONObject?): ArrayList<BaseMallGoodsBean> {
        val goods = ArrayList<BaseMallGoodsBean>()
        val array = obj?.getJSONArray("waterfallSaleResponseList")
        if (array != null) {
            for (i in 0 until array.size) {
                // Each element is taken as a JSON string and parsed again into the bean type.
                val v = JSON.parseObject(array.getString(i), MallGoodsBannerOneBean::class.java)
                if (v.advertHomePageRelationResponse.size == 1) {
                    v.viewType = 1
                    goods.add(v)
                } else {
                    v.viewType = 2
                    goods.add(v)
                }
            }
        }
        return goods
    }

    /**
     * Creates a fresh CommonNavigator on every call and reads titles when building items.
     * loadSubjects therefore calls it only after titles has been replaced and setupViewPager has
     * installed the matching adapter. Adjust mode is off, so tabs keep their own width instead of
     * sharing the bar equally.
     */
    private fun setupNavigator() {
        navigator = CommonNavigator(mActivity)
        navigator?.isAdjustMode = false
        navigator?.setAdapter(object : TabAdapter() {

            // Kept as a field so createIndicator can configure the same instance it returns.
            var indicator: LinePagerIndicator? = null

            override fun createIndicator(context: Context): IndicatorListener {
                indicator = LinePagerIndicator(context)
                indicator?.mode = 2
                indicator?.setColors(Color.parseColor("#FF454E"))
                // getDimension returns pixel values as Float, which is what the indicator's line
                // height, radius and width take.
                indicator?.lineHeight = resources.getDimension(R.dimen.dp_3)
                indicator?.roundRadius = resources.getDimension(R.dimen.dp_2)
                indicator?.lineWidth = resources.getDimension(R.dimen.dp_27)
                indicator?.startInterpolator = AccelerateInterpolator()

                return indicator!!
            }

            // Each tab inflates nav_goods and shows titles[index]. Tab 0 starts bold and dark and
            // the others normal and grey. This matches the pager, which opens on item 0 before any
            // selection callback arrives.
            override fun createItem(context: Context, index: Int): SelectionListener {
                //构建标题菜单,在这里可以设置选中状态时的颜色大小粗体等
                val commonPagerTitleView = CommonPagerTitleView(context)

                // Centres the inflated title vertically within the title view.
                val layout = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                layout.gravity = Gravity.CENTER_VERTICAL
                commonPagerTitleView.setContentView(
                    LayoutInflater.from(mActivity).inflate(R.layout.nav_goods, null), layout
                )

                val pagerTitle = commonPagerTitleView.findViewById<TextView>(R.id.nav_title)
                pagerTitle.text = titles[index]

                if (index == 0) {
                    pagerTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    pagerTitle.setTextColor(Color.parseColor("#111111"))
                } else {
                    pagerTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    pagerTitle.setTextColor(Color.parseColor("#666666"))
                }

                commonPagerTitleView.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.dp_12), 0,
                    resources.getDimensionPixelOffset(R.dimen.dp_12),
                    resources.getDimensionPixelOffset(R.dimen.dp_6)
                )

                // Looks the ViewPager up at click time, so a click after the view is gone does
                // nothing. Otherwise it jumps to this tab's index.
                commonPagerTitleView.setOnClickListener {
                    view?.findViewById<ViewPager>(R.id.viewpager)?.currentItem = index
                }

                commonPagerTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onEnter(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }

                    override fun onLeave(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                    }

                    // selectedIndex belongs to the adapter object, so all tabs share it. Repeated
                    // reports for the current tab are ignored. Example: moving from tab 0 to tab 2
                    // sets selectedIndex to 2 and bolds tab 2, while tab 0 is reset in
                    // onDeselected.
                    override fun onSelected(index: Int, totalCount: Int) {

                        if (selectedIndex == index) return
                        selectedIndex = index

                        pagerTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        pagerTitle.setTextColor(Color.parseColor("#111111"))
                        pagerTitle.scaleX = 1f
                        pagerTitle.scaleY = 1f

                    }

                    // No guard here, so the deselected tab is always reset to the normal grey
                    // style at full scale.
                    override fun onDeselected(index: Int, totalCount: Int) {

                        pagerTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        pagerTitle.setTextColor(Color.parseColor("#666666"))
                        pagerTitle.scaleX = 1f
                        pagerTitle.scaleY = 1f
                    }
                })

                return commonPagerTitleView
            }

            override fun getCount(): Int {
                return titles.size
            }

            // Starts at 0 to match the tab that createItem already styles as selected.
            var selectedIndex: Int = 0
        })
        // The navigator is attached first, then the indicator and pager are passed together to
        // MagicIndicatorBinder.bind.
        view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.navigator = navigator
        MagicIndicatorBinder.bind(
            view?.findViewById<MagicIndicator>(R.id.magicIndicator),
            view?.findViewById<ViewPager>(R.id.viewpager)
        )
    }

    /**
     * Rebuilds banners from scratch: each headImgCarouselResponseList entry becomes a MallNineBean
     * with viewType 9. When advertHomePageList is present, the list is then passed to
     * AdvertRelationHelper.parseBanners with that array, and the adapter's contents are replaced
     * with the result. bottomAdapter must already exist (it is created in initView), because it is
     * read with a non-null assertion below.
     */
    private fun bindHeadBanners(obj: JSONObject?) {
        banners.clear()
        val array = obj?.getJSONArray("headImgCarouselResponseList")
        if (array != null) {
            for (i in 0 until array.size) {
                val banner = JSON.parseObject(array.getString(i), MallNineBean::class.java)
                banner.viewType = 9
                LogUtil.d("setad:${banners.indexOf(banner)}")
                banners.add(banner)
            }
        }
        val advertArray = obj?.getJSONArray("advertHomePageList")
        if (advertArray != null) {
            LogUtil.d("setAdvs", advertArray.size)
            AdvertRelationHelper.parseBanners(banners, advertArray)
        }
        LogUtil.d("setAdvs item", bottomAdapter!!.itemCount)
        bottomAdapter?.clear()
        bottomAdapter?.replaceAll(banners)

        // The whole banner list arrives in one response, so paging on this list is switched off.
        view?.findViewById<LRecyclerView>(R.id.banner_recycler_view)?.setNoMore(true)
        view?.findViewById<LRecyclerView>(R.id.banner_recycler_view)?.setLoadMoreEnabled(false)
    }

    /**
     * Every callback is empty. initData registers an instance on the banner list.
     */
    class BannerScrollListener : LRecyclerView.LScrollListener {
        override fun onScrollUp() {
        }

        override fun onScrollStateChanged(floatValue: Int) {
        }


        override fun onScrollDown() {
        }


        override fun onScrolled(floatValue: Int, floatValue1: Int) {
        }
    }

    /**
     * Skips the assignment when the stored value already matches the negated offset.
     */
    private fun updateScrollOffset(verticalOffset: Int) {
        if (scrollOffset == -verticalOffset) return
        scrollOffset = -verticalOffset
    }


    /**
     * Returning true lets the user drag the app bar directly, whatever its state.
     */
    class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }

    /**
     * Builds a new LTPagerAdapter on childFragmentManager over the current fragments and titles.
     * offscreenPageLimit equals the tab count, so every tab's page stays alive. The indicator is
     * hidden when there is exactly one tab; loadSubjects never calls this with zero tabs.
     */
    private fun setupViewPager() {
        view?.findViewById<ViewPager>(R.id.viewpager)?.removeAllViews()
        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, titles)
        view?.findViewById<ViewPager>(R.id.viewpager)?.offscreenPageLimit = titles.size
        view?.findViewById<ViewPager>(R.id.viewpager)?.adapter = pagerAdapter
        if (titles.size == 1) {
            view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.gone()
        } else {
            view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.visible()
        }
    }

    /**
     * Follows headImgCarouselResponseList[0].scenesCollection[0].advertBackImgVos[0].nameColor. If
     * any level is missing or empty, or the colour is empty, v_bg keeps its current colour.
     */
    private fun applyBackgroundColor(obj: JSONObject?) {
        var hexColor: String? = null
        val carousel = obj?.getJSONArray("headImgCarouselResponseList")
        if (carousel != null && carousel.size > 0) {
            val collection = carousel.getJSONObject(0)?.getJSONArray("scenesCollection")
            if (collection != null && collection.size > 0) {
                val backImgs = collection.getJSONObject(0)?.getJSONArray("advertBackImgVos")
                if (backImgs != null && backImgs.size > 0) {
                    hexColor = backImgs.getJSONObject(0)?.getString("nameColor")
                }
            }
        }
        if (hexColor != null && hexColor.isNotEmpty()) {
            // Both a colour string Color.parseColor rejects and a detached view (requireView
            // throws) land in the catch, leaving the background unchanged. A value like "#FF454E"
            // parses fine.
            try {
                val color = Color.parseColor(hexColor)
                requireView().findViewById<View>(R.id.v_bg).setBackgroundColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs from the adapter's showBack callback. It makes top_banner_alive visible and gives that
     * view's current drawable to both images as their placeholder. It then loads backgroundImg
     * into both images with the screen width as the maximum width.
     */
    private fun showBackground(backImgVosBean: MallNineBean.ScenesCollectionBean.AdvertBackImgVosBean) {
        val topBannerAlive = requireView().findViewById<CustomImageView>(R.id.top_banner_alive)
        topBannerAlive.visible()
        val screenWidth = ScreenUtil.getScreenWidth(mActivity)
        val placeholder = topBannerAlive.drawable
        topBannerAlive.setPlaceholderDrawable(placeholder)
        val headerBg = requireView().findViewById<CustomImageView>(R.id.iv_header_bg)
        headerBg.setPlaceholderDrawable(placeholder)
        topBannerAlive.setImageMaxWidth(backImgVosBean.backgroundImg, screenWidth)
        headerBg.setImageMaxWidth(backImgVosBean.backgroundImg, screenWidth)
    }

    /**
     * Shows the content area and hides the empty/error layout; the opposite of showError.
     */
    private fun showContent() {
        view?.findViewById<LinearLayoutCompat>(R.id.layout_empty)?.gone()
        view?.findViewById<RelativeLayout>(R.id.rl_content)?.visible()
    }

    /**
     * Swaps in the empty layout with a fixed network-error message. Its action runs loadData
     * again, which repeats both the banner/tab load and the keyword load.
     */
    private fun showError() {
        view?.findViewById<RelativeLayout>(R.id.rl_content)?.gone()
        view?.findViewById<LinearLayoutCompat>(R.id.layout_empty)?.visible()
        view?.findViewById<AppCompatTextView>(R.id.error_text)?.text = "请检查网络设置或稍后重试"
        view?.findViewById<TextView>(R.id.error_action)?.setOnClickListener {
            loadData()
        }
    }

    /**
     * A null or empty list becomes a single placeholder entry with no tag; otherwise there is one
     * child per word, tagged with that word. Children are rebuilt on each call. Example: ["a","b"]
     * gives two tagged children rotating every 5000 ms, while null gives one untagged placeholder
     * that does not flip.
     */
    private fun setupSearchFlipper(words: List<String>?) {
        val list = if (words.isNullOrEmpty()) ArrayList() else words.toMutableList()
        val isEmpty = list.isEmpty()
        // 当关键词为空时，放一条提示文本
        if (isEmpty) list.add("搜索商品")

        view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)?.removeAllViews()
        for (i in list.indices) {
            // This local view shadows the fragment's view property, so the flipper below is
            // reached through this.view.
            val view = LayoutInflater.from(context).inflate(R.layout.item_search_view, null)
            val textView = view.findViewById<TextView>(R.id.content)
            val text = list[i]
            textView.text = text
            // 只有在真的有关键词的时候，才放 tag
            if (!isEmpty) {
                view.tag = text
            }
            // Children are added in list order, so the flipper's displayedChild index matches the
            // word's index.
            this.view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)?.addView(view)
        }

        view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)?.flipInterval = 5000
        // Flipping starts only with two or more children; a single item stays still.
        if ((view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)?.childCount ?: 0) > 1) {
            view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)?.startFlipping()
        }
    }

    /**
     * Wires the rules button, the back arrow, the search bar, the app bar drag and offset
     * listeners, and the list scroll listener. The search bar opens the search screen only when
     * BtnClickUtil.isFastClick returns true. It passes the displayed child's tag, and the untagged
     * placeholder gives an empty string.
     */
    override fun initData() {
        LogUtil.d("Newer2Fragment", "addListener")
        view?.findViewById<TextView>(R.id.tv_rules)?.setOnClickListener { showRulesDialog() }
        view?.findViewById<CustomImageView>(R.id.iv_top_left)?.setOnClickListener { mActivity.finish() }

        view?.findViewById<LinearLayout>(R.id.search_view)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(
                    mActivity,
                    it
                )
            ) {
                val keyword = view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)?.let { flipper ->
                    val currentView = flipper.getChildAt(flipper.displayedChild)
                    currentView?.tag?.toString() ?: ""
                } ?: ""
                BaseJumpUtil.openSearch(mActivity, keyword, 2)
            }
        }

        // The cast to CoordinatorLayout.LayoutParams is non-null, so this needs the view to exist
        // with the app bar inside a CoordinatorLayout; otherwise it throws here.
        val layoutParams = view?.findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.layoutParams
        val behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior?
        behavior?.setDragCallback(AppBarDragCallback())

        // Every collapse or expand step of the app bar is recorded through updateScrollOffset.
        view?.findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset -> updateScrollOffset(verticalOffset) }
        )

        view?.findViewById<LRecyclerView>(R.id.banner_recycler_view)?.setLScrollListener(BannerScrollListener())
    }


    /**
     * Starts the banner/tab load and the keyword load independently. Neither waits for the other.
     */
    override fun loadData() {
        LogUtil.d("Newer2Fragment", "initData")
        loadNavAndBanners(true)
        loadSearchKeywords()
    }

    /**
     * Configures the banner list: pull-to-refresh off, a vertical CustomLinearLayoutManager, and a
     * MallBottomBannerAdapter wrapped in LRecyclerViewAdapter. It goes through this.view rather
     * than the parameter, so the fragment's view must already be set.
     */
    override fun initView(view: View?) {
        LogUtil.d("Newer2Fragment", "initView")
        headerHeight = resources.getDimensionPixelSize(R.dimen.dp_150)

        this.view?.findViewById<LRecyclerView>(R.id.banner_recycler_view)?.setPullRefreshEnabled(false)
        val layoutManager: LinearLayoutManager = CustomLinearLayoutManager(mActivity)
        this.view?.findViewById<LRecyclerView>(R.id.banner_recycler_view)?.setLayoutManager(layoutManager)
        layoutManager.orientation = RecyclerView.VERTICAL

        bottomAdapter = MallBottomBannerAdapter(mActivity)
        bottomAdapter?.setShowBannerIndicator(false)

        // Of the adapter callbacks, only the showBack overload that receives a background bean
        // does anything, by forwarding to showBackground.
        bottomAdapter?.setBottomBannerCallBack(object : MallBottomBannerAdapter.VideoCallback {
            override fun showVideo(ijkVideoView: IjkVideoView) {

            }

            override fun showMoreProductVideo(ijkVideoView: IjkVideoView) {

            }

            override fun showBack(backImg: String, duration: Int, color: String, suckTopColor: String) {

            }

            override fun showBack(backImgVosBean: MallNineBean.ScenesCollectionBean.AdvertBackImgVosBean, dp_100: Int) {
                showBackground(backImgVosBean)
            }
        })

        // The list is given the wrapper adapter; bottomAdapter stays the one whose items
        // bindHeadBanners replaces.
        recyclerAdapter = LRecyclerViewAdapter(bottomAdapter)
        this.view?.findViewById<LRecyclerView>(R.id.banner_recycler_view)?.setAdapter(recyclerAdapter)
    }


    /**
     * Scrolls the banner list to its first item and resets the stored offset to 0. The app bar's
     * expanded state is not changed here.
     */
    fun scrollToTop() {
        view?.findViewById<LRecyclerView>(R.id.banner_recycler_view)?.scrollToPosition(0)
        view?.findViewById<LRecyclerView>(R.id.banner_recycler_view)?.scrollTo(0, 0)
        updateScrollOffset(0)
    }

    /**
     * Stores the target tab id and reloads everything. The new tabs are then built and
     * launchTabSwitch uses the stored id.
     */
    fun setKeywordAndReload(keyword: String?) {
        this.keyword = keyword
        loadData()
    }

    /**
     * Does nothing when subjectsIdNew is null or empty. Otherwise it requests the subject list and
     * reads data[0].subjectPlateNewRespList, collecting into temporary lists so the current tabs
     * survive an empty result. Entries missing title, id or subjectId are skipped. The bundle's
     * index is the server position j, not the tab position: if entry 1 is skipped, entry 2 becomes
     * tab 1 but carries index 2. Every fragment receives the same advBanners list.
     */
    private fun loadSubjects(advBanners: ArrayList<BaseMallGoodsBean>, subjectsIdNew: String?) {
        lifecycleScope.launch {
            if (!subjectsIdNew.isNullOrEmpty()) {
                val newTitles: MutableList<CharSequence> = ArrayList()
                val newSubjectIds: MutableList<String> = ArrayList()
                val newFragments: MutableList<CoreKotFragment> = ArrayList()
                val reqParams = SimpleRequest()
                reqParams.putString("id", subjectsIdNew)
                // The response is read directly inside the coroutine. A null result ends the
                // method with the tabs unchanged.
                val subResp = HttpClient.getInstance(mActivity).request(ApiEndpoints.NEW_GET_SUBJECTS, reqParams, JSONObject::class.java)
                subResp?.let { subObj ->
                    val list = subObj.getJSONArray("data")
                    if (list != null && list.size > 0) {
                        val item = list.getJSONObject(0)
                        val subList = item?.getJSONArray("subjectPlateNewRespList")
                        if (subList != null) {
                            for (j in 0 until subList.size) {
                                val subItem = subList.getJSONObject(j)
                                val id = subItem.getString("id")
                                val subjectId = subItem.getString("subjectId")
                                val title = subItem.getString("title")
                                if (title.isNullOrEmpty() || id.isNullOrEmpty() || subjectId.isNullOrEmpty()) continue
                                newTitles.add(title)
                                newSubjectIds.add(id)
                                val frag = NewerGoodsFragment()
                                frag.setAdvBanners(advBanners)
                                val bundle = Bundle()
                                bundle.putInt("index", j)
                                bundle.putString("id", id)
                                bundle.putString("subjectId", subjectId)
                                frag.arguments = bundle
                                newFragments.add(frag)
                            }
                            // The shared lists change only when something valid arrived. The order
                            // matters: the pager adapter is installed first, the navigator then
                            // reads the new titles, and the pending keyword is applied last.
                            if (newTitles.isNotEmpty()) {
                                titles.clear()
                                titles.addAll(newTitles)
                                subjectIds.clear()
                                subjectIds.addAll(newSubjectIds)
                                fragments.clear()
                                fragments.addAll(newFragments)
                                setupViewPager()
                                setupNavigator()
                                launchTabSwitch()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the rules dialog with a fixed rules text and the bg_newer_rules background.
     */
    private fun showRulesDialog() {
        InviteDialogs.showRulesDialog(
            mActivity,
            "\u5982\u6709\u4efb\u52a1\u7591\u95ee\uff0c\u8bf7\u8054\u7cfb\u5e73\u53f0\u5b98\u65b9\u5ba2\u670d\n\u3010\u7279\u522b\u63d0\u793a\u3011\u53c2\u4e0e\u6d3b\u52a8\u524d\uff0c\u8bf7\u4ed4\u7ec6\u9605\u8bfb\u6d3b\u52a8\u89c4\u5219\u7684\u8bf4\u660e\u3002\u7528\u6237\u53c2\u4e0e\u672c\u6d3b\u52a8\u5373\u89c6\u4e3a\u5df2\u5145\u5206\u9605\u8bfb\u3001\u7406\u89e3\u672c\u6d3b\u52a8\u89c4\u5219\uff0c\u5e76\u81ea\u613f\u53d7\u6d3b\u52a8\u89c4\u5219\u7684\u7ea6\u675f\u3002\n1\u3001\u6d3b\u52a8\u5f62\u5f0f\u3002\u7528\u6237\u8d2d\u4e70\u6d3b\u52a8\u5546\u54c1\u540e\uff0c\u5b8c\u6210\u6536\u8d27\u540e\u5373\u53ef\u53d1\u5e03\u5546\u54c1\u4eb2\u6d4b\u89c6\u9891\uff0c\u89c6\u9891\u5ba1\u6838\u901a\u8fc7\u540e\uff0c\u6211\u4eec\u5c06\u4ee5\u201c\u6d88\u8d39\u91d1\u201d\u7684\u5f62\u5f0f\u5c06\u8ba2\u5355\u91d1\u989d\u5168\u989d\u8fd4\u8fd8\u3002\n2\u3001\u5956\u52b1\u53d1\u653e\u65b9\u5f0f\u3002\u8fbe\u6210\u6761\u4ef6\u540e\uff0c\u6211\u4eec\u5c06\u4ee5\u201c\u6d88\u8d39\u91d1\u201d\u5f62\u5f0f\u5c06\u6d3b\u52a8\u5956\u52b1\u53d1\u653e\u5230\u60a8\u7684\u8d26\u6237\u3002\n3\u3001\u6d88\u8d39\u91d1\uff0c\u6d88\u8d39\u91d1\u6ca1\u6709\u8fc7\u671f\u65f6\u95f4\uff0c\u4e0d\u53ef\u4ea4\u6613\u3001\u63d0\u73b0\u6216\u8f6c\u8d60\u3002\u6d88\u8d39\u91d1\u7684\u4ef7\u503c\u7b49\u540c\u4e8e\u73b0\u91d1\uff0c\u53ef\u5728\u8d2d\u4e70\u90e8\u5206\u6d3b\u52a8\u5546\u54c1\u65f6\uff0c\u76f4\u63a5\u62b5\u6263\u8ba2\u5355\u91d1\u989d\uff1b\u82e5\u6d88\u8d39\u91d1\u4e0d\u8db3\u4ee5\u62b5\u6263\u5168\u90e8\u8ba2\u5355\u91d1\u989d\uff0c\u5219\u60a8\u9700\u989d\u5916\u652f\u4ed8\u5dee\u989d\u90e8\u5206\u7684\u91d1\u989d\u3002\n4\u3001\u5173\u4e8e\u9000\u6b3e\u3002\u5df2\u7533\u8bf7\u9000\u6b3e\u7684\u8ba2\u5355\uff0c\u5c06\u4e0d\u53ef\u83b7\u5f97\u6d88\u8d39\u91d1\u5956\u52b1\uff1b\u5df2\u8fd4\u8fd8\u6d88\u8d39\u91d1\u7684\u8ba2\u5355\uff0c\u4e0d\u5141\u8bb8\u7533\u8bf7\u552e\u540e\u9000\u6b3e\u3002\n5\u3001\u8fdd\u89c4\u884c\u4e3a\u7684\u7981\u6b62\u3002\u7528\u6237\u4e0d\u5f97\u4ece\u4e8b\u4efb\u4f55\u8fdd\u89c4\u3001\u5f02\u5e38\u6216\u4e0d\u6b63\u5f53\u7684\u884c\u4e3a\uff0c\u8fdd\u89c4\u884c\u4e3a\u5305\u62ec\u4f46\u4e0d\u9650\u4e8e\uff1a\u4ece\u4e8b\u865b\u5047\u4ea4\u6613\uff1b\u76d7\u7528\u8eab\u4efd\u3001\u63d0\u4f9b\u865b\u5047\u4fe1\u606f\uff1b\u5229\u7528\u6280\u672f\u6f0f\u6d1e\u6216\u89c4\u5219\u6f0f\u6d1e\u4e0b\u5355\uff0c\u83b7\u53d6\u798f\u5229\u3001\u5956\u52b1\uff1b\u6076\u610f\u9000\u6b3e\uff1b\n6\u3001\u8fdd\u89c4\u884c\u4e3a\u7684\u5224\u5b9a\u5904\u7406\u3002\u5bf9\u5b58\u5728\u8fdd\u89c4\u884c\u4e3a\u7684\u7528\u6237\uff0c\u6211\u4eec\u5c06\u91c7\u53d6\u5982\u4e0b\u4e00\u79cd\u6216\u591a\u79cd\u8fdd\u89c4\u5904\u7406\u63aa\u65bd\uff1a\n\u2460.\u81ea\u52a8\u62e6\u622a\u8fdd\u89c4\u884c\u4e3a\u6216\u5c4f\u853d\u76f8\u5173\u4fe1\u606f\uff1b\n\u2461.\u9650\u5236\u6216\u53d6\u6d88\u7528\u6237\u7684\u6d3b\u52a8\u8d44\u683c\uff1b\n\u2462.\u4e0d\u5b50\u53d1\u653e\u5956\u52b1\u6216\u56de\u6536\u7528\u6237\u5df2\u9886\u53d6\uff08\u5305\u542b\u5df2\u4f7f\u7528\u4ee5\u53ca\u672b\u4f7f\u7528\u7684\uff09\u7684\u5956\u52b1\uff1b\n\u2463\u5c06\u5956\u52b1\u8c03\u6574\u4e3a\u5176\u4ed6\u5f62\u5f0f\u53d1\u653e\u3002\n7.\u6d3b\u52a8\u6027\u8d28\u3002\u7528\u6237\u7406\u89e3\u5e76\u7edf\u4e00\uff0c\u672c\u6d3b\u52a8\u4e2d\uff0c\u7528\u6237\u53ea\u53ef\u5728\u8fbe\u5230\u89c4\u5b9a\u7684\u95e8\u69db\u540e\uff0c\u624d\u80fd\u5411\u6d3b\u52a8\u65b9\u7533\u8bf7\u53d1\u653e\u5956\u52b1\u3002\u8bf7\u60a8\u7406\u89e3\uff0c\u5982\u60a8\u4e2d\u9014\u56e0\u4efb\u4f55\u539f\u56e0\u505c\u6b62\u7ee7\u7eed\u53c2\u4e0e\u6d3b\u52a8\u6216\u5b58\u5728\u4efb\u4e00\u8fdd\u89c4\u884c\u4e3a\u7684\uff0c\u5c06\u65e0\u6cd5\u83b7\u5f97\u5bf9\u5e94\u7684\u6d3b\u52a8\u5956\u52b1\u3002\n8.\u5982\u51fa\u73b0\u4e0d\u53ef\u6297\u529b\u6216\u60c5\u52bf\u53d8\u66f4\u7684\u60c5\u51b5\uff08\u5305\u62ec\u4f46\u4e0d\u9650\u4e8e\u91cd\u5927\u707e\u5bb3\u4e8b\u4ef6\u3001\u6d3b\u52a8\u53d7\u653f\u5e9c\u673a\u5173\u6307\u4ee4\u9700\u8981\u505c\u6b62\u4e3e\u529e\u6216\u8c03\u6574\u7684\u6d3b\u52a8\u906d\u53d7\u4e25\u91cd\u7f51\u7edc\u653b\u51fb\u6216\u56e0\u7cfb\u7edf\u6545\u969c\u9700\u8981\u6682\u505c\u4e3e\u529e\u7684\uff09\uff0c\u5219\u6d3b\u52a8\u65b9\u53ef\u4f9d\u76f8\u5173\u6cd5\u5f8b\u6cd5\u89c4\u7684\u89c4\u5b9a\u6216\u6d3b\u52a8\u89c4\u5219\u7684\u8bf4\u660e\u4e3b\u5f20\u514d\u8d23\u3002\n9.\u5728\u6cd5\u5f8b\u6cd5\u89c4\u5141\u8bb8\u7684\u8303\u56fd\u5185\uff0c\u6d3b\u52a8\u65b9\u6709\u6743\u5bf9\u672c\u6d3b\u52a8\u89c4\u5219\u8fdb\u884c\u53d8\u52a8\u6216\u8c03\u6574\uff0c\u76f8\u5173\u53d8\u52a8\u6216\u8c03\u6574\u5c06\u516c\u5e03\u5728\u6d3b\u52a8\u89c4\u5219\u9875\u9762\u4e0a\uff0c\u7528\u6237\u7ee7\u7eed\u53c2\u4e0e\u6d3b\u52a8\u5219\u89c6\u4e3a\u540c\u610f\u5e76\u63a5\u53d7\u53d8\u52a8\u6216\u8005\u8c03\u6574\u540e\u7684\u6d3b\u52a8\u89c4\u5219\u3002\u5982\u672c\u89c4\u5219\u7ea6\u5b9a\u4e0e\u300a\u793a\u4f8b\u5546\u57ce\u7528\u6237\u670d\u52a1\u534f\u8bae\u300b\u4e0d\u4e00\u81f4\u7684\uff0c\u4ee5\u672c\u89c4\u5219\u7ea6\u5b9a\u4e3a\u51c6\uff1b\u672c\u89c4\u5219\u672a\u5c3d\u4e8b\u5b9c\uff0c\u8be6\u89c1\u300a\u793a\u4f8b\u5546\u57ce\u7528\u6237\u670d\u52a1\u534f\u8bae\u300b \u7528\u6237\u82e5\u5bf9\u6d3b\u52a8\u89c4\u5219\u4e2d\u7684\u4efb\u4f55\u6761\u6b3e\u6216\u6d3b\u52a8\u8fc7\u7a0b\u4e2d\u7684\u76f8\u7f8a\u5e01\u9762\u4fe1\u606f\u6709\u4efb\u4f55\u7684\u7591\u95ee\uff0c\u53ef\u54a8\u8be2\u5ba2\u670d\u3002\u82e5\u4e0d\u540c\u610f\u6d3b\u52a8\u89c4\u5219\u4efb\u4f55\u6761\u6b3e\u6216\u5bf9\u6d3b\u52a8\u8fc7\u7a0b\u4e2d\u7684\u9875\u9762\u4fe1\u606f\uff08\u5305\u62ec\u6d3b\u52a8\uff09\u3002\n10.\u672c\u89c4\u5219\u6761\u6b3e\u7684\u6807\u9898\u4ec5\u4f5c\u53c2\u8003\u4f7f\u7528\uff0c\u4e0d\u754c\u5b9a\u3001\u5f71\u54cd\u6216\u9650\u5b9a\u672c\u89c4\u5219\u6761\u6b3e\u7684\u542b\u4e49\u3001\u63cf\u8ff0\u53ca\u89e3\u91ca\u3002\u6761\u6807\u4e0e\u5bf9\u5e94\u6761\u6b3e\u4e0d\u4e00\u81f4\u7684\uff0c\u4ee5\u89c4\u5219\u6761\u6b3e\u7ea6\u5b9a\u7684\u5185\u5bb9\u4e3a\u51c6\u3002",
            R.drawable.bg_newer_rules
        )
    }



    override fun refresh() {

    }

    /**
     * Supplies the frag_newer2 layout.
     */
    override fun getLayoutId(): Int {
        LogUtil.d("Newer2Fragment", "getLayoutView")
        return R.layout.frag_newer2
    }

    
    /**
     * Shows the placeholder hint at once, then asks for keywords. Only non-empty keyword fields
     * from data are kept. The flipper is rebuilt only if at least one was found, so a failure or
     * an empty reply leaves the placeholder in place.
     */
    private fun loadSearchKeywords() {
        val initialWords: List<String>? = null
        setupSearchFlipper(initialWords)
        val keyReqParams = SimpleRequest()
        HttpApiClient.getInstance(mActivity).get(
            ApiEndpoints.findKeywordAllApi,
            keyReqParams,
            object : Callback {
                override fun onSuccess(o: JSONObject?) {
                    val keywords = ArrayList<String>()
                    val keyList = o?.getJSONArray("data")
                    val size = keyList?.size ?: 0
                    for (k in 0 until size) {
                        val value = keyList?.getJSONObject(k)?.getString("keyword")
                        if (!value.isNullOrEmpty()) {
                            keywords.add(value)
                        }
                    }
                    if (keywords.isNotEmpty()) setupSearchFlipper(keywords)
                }
                override fun onFail(e: String?) {}
                override fun onFinish() {}
            }
        )
    }

    /**
     * launchWhenResumed runs the block only while the fragment is resumed. The keyword is cleared
     * before the index check, so an id that matches no tab is also used up. Example: subjectIds
     * ["11","12"] with keyword "12" gives idx 1. After 250 ms the app bar collapses with animation
     * and the pager jumps to tab 1 without a smooth scroll.
     */
    private fun launchTabSwitch() {
        lifecycleScope.launchWhenResumed {
            // 1. 如果 keyword 没有值，直接退出
            val tab = keyword
            if (tab.isNullOrEmpty()) {
                return@launchWhenResumed
            }

            // 2. 找到 tab 对应的 idx
            val idx = subjectIds.indexOf(tab)

            // 3. 执行“消费”操作，防止二次触发
            keyword = null

            // 找不到就直接退出
            if (idx == -1) {
                return@launchWhenResumed
            }

            delay(250L)

            // 4. 切页 + 折叠 AppBar
            try {
                view?.findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.setExpanded(false, true)
                view?.findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(idx, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    
    
    /**
     * Requests page 1 (10 items) of categories and uses only the first entry. Its id is sent as
     * channelId for the banner request, and the banner data drives the background colour, the head
     * banners, and then the waterfall goods passed to loadSubjects. When the category list is
     * empty, banners and tabs are left as they were.
     */
    private fun loadNavAndBanners(showLoading: Boolean = false) {
        lifecycleScope.launch {
            // Content is shown before any request, so a retry from the error view returns to the
            // normal layout at once.
            showContent()
            val reqParams = JSONObject()
            reqParams.put("pageNum", 1)
            reqParams.put("pageSize", 10)
            val resp = HttpClient.getInstance(mActivity).requestJson(
                ApiEndpoints.BCFA_MALL_CATEGORY,
                reqParams,
                JSONObject::class.java
            )
            val data = resp?.getJSONObject("data")
            val navList = data?.getJSONArray("list")
            if (navList != null && !navList.isEmpty()) {
                val nav = JSON.parseObject(navList.getJSONObject(0).toJSONString(), MallNavBean::class.java)
                val bannerReqParams = SimpleRequest()
                bannerReqParams.putInt("channelId", nav.id.toInt())
                val bannerResp = HttpClient.getInstance(mActivity).request(
                    ApiEndpoints.NEW_COMMON_BANNERS,
                    bannerReqParams,
                    JSONObject::class.java
                )
                val bannerDataObj = bannerResp?.getJSONObject("data")
                try {
                    val color = nav.lineColor
                    Color.parseColor(color)
                } catch (e: Exception) {}

                applyBackgroundColor(bannerDataObj)
                bindHeadBanners(bannerDataObj)

                val advBanners = parseWaterfallGoods(bannerDataObj)
                loadSubjects(advBanners, nav.subjectsIdNew)
            }
            // loadSubjects runs in its own coroutine, so tabs may still be building when this
            // check runs. The error view depends only on the banner adapter being empty, whether
            // from a failed request or an empty banner payload.
            dismissLoading()
            if (bottomAdapter?.itemCount == 0) showError()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
