/*
 * Shows a shopping page made of a banner carousel with dot indicators, a red-packet amount with a
 * countdown to midnight, and a collapsible header above tabbed category pages. loadData starts
 * three requests: loadBanners fills the carousel and its dots, loadCategories builds one list page
 * and tab per category, and the red-packet request sets price and starts the countdown loop. The
 * countdown runs through handler, which re-posts itself every 100 ms until onDestroyView clears
 * it. The shared price field ("0" when no packet is held) decides what the go_hongbao button does.
 * The app bar offset listener resizes an inner layout and forwards each new offset to
 * offsetListener.
 */
package com.evsazo.bcfa.mall.brand

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.common.BannerBean
import com.evsazo.bcfa.bean.mall.MallCategoryBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.google.android.material.appbar.AppBarLayout
import com.stx.xhb.xbanner.XBanner

import java.util.ArrayList
import java.util.Calendar

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.dialog.CountdownEnvelopeDialog
import qmyx.mall.MallRepository
import qmyx.callbacks.MallCategoryCallback
import app.api.ApiEndpoints
import qmyx.http.Callback
import app.http.HttpApiClient
import qmyx.http.RequestParams
import app.analytics.StatisticsUtil
import app.invite.BaseDialog
import app.transformer.TransformerType
import qmyx.indicator.MagicIndicatorBinder
import app.ui.util.DisplayUtils
import app.ui.tab.IndicatorListener
import app.ui.tab.TabAdapter
import app.ui.tab.SelectionListener

class MallQMFragment : CoreKotFragment() {



    override fun getLayoutId(): Int {
        return R.layout.frag_mall_qmkh
    }


    /**
     * One BrandGoodsListFragment per category, rebuilt on each setupViewPager call.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private var navigator: CommonNavigator? = null
    /**
     * 确认弹框
     */
    private var confirmDialog: CountdownEnvelopeDialog? = null
    /**
     * Receives every app bar offset that differs from the previous one.
     */
    var offsetListener: MallNewBrandHomeActivity.ScrollListener? = null

    /**
     * One dot per banner, in the same order as bannerBeans, so a page index maps to a dot index.
     */
    private var dotViews: MutableList<AppCompatImageView>? = null
    private var bannerBeans: MutableList<BannerBean>? = null

    @JvmField
    var scrollOffset: Int = 0


    /**
     * Every message, whatever its what value, triggers one countdown tick, and each tick schedules
     * the next one.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            onCountdownTick(msg.what)
        }
    }

    /**
     * 更新倒计时
     */
    private fun updateCountdown() {
        // Setting HOUR_OF_DAY to 24 on a lenient Calendar rolls over to 00:00 of the next day, so
        // distance is the time left until the coming midnight by server time.
        val endTime = Calendar.getInstance()
        endTime.add(Calendar.DAY_OF_YEAR, 0)
        endTime[Calendar.HOUR_OF_DAY] = 24
        endTime[Calendar.MINUTE] = 0
        endTime[Calendar.SECOND] = 0
        endTime[Calendar.MILLISECOND] = 0
        val distance = endTime.timeInMillis - DateUtils.getServiceSystemTime()
        // The formatted string is split on ":" and the code reads indexes 0 to 3, so it needs at
        // least four fields.
        val time = DateUtils.getHMSmTime(distance).split(":")
        view?.findViewById<TextView?>(R.id.time_hour)?.text = time[0]
        view?.findViewById<TextView?>(R.id.time_hour2)?.text = time[1]
        view?.findViewById<TextView?>(R.id.time_hour3)?.text = time[2]
        view?.findViewById<TextView?>(R.id.time_hour4)?.text = time[3]
    }

    private fun loadBanners() {
        // Both lists are replaced before the request is sent, so the callback below always has
        // non-null lists to clear and fill.
        bannerBeans = arrayListOf()
        dotViews = arrayListOf()

        val params = RequestParams()
        params.put("paramKey", "red_package_banner_1")
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.sysConfigByKeyFallbackApi, params, object :
            Callback {
            override fun onSuccess(result: JSONObject?) {
                bannerBeans?.clear()
                dotViews?.clear()

                val pointsLayout = view?.findViewById<LinearLayout?>(R.id.pointsLayout)
                pointsLayout?.removeAllViews()

                // Dots are rebuilt together with the banner list, keeping their count and order
                // equal to the banners.
                val data = result!!.getJSONArray("data")
                if (data != null) {
                    for (i in 0 until data.size) {
                        val bean = JSON.toJavaObject(
                            data.getJSONObject(i),
                            BannerBean::class.java
                        )
                        bannerBeans?.add(bean)

                        val dot = AppCompatImageView(mActivity)
                        dot.setImageResource(com.evsazo.bcfa.R.drawable.sel_dot_image)
                        val dotParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // Every dot after the first gets a 6dp start margin, and only the first
                        // starts selected, matching the banner's first page.
                        if (i != 0) {
                            dotParams.marginStart = ScreenUtil.dp2px(mActivity, 6f)
                        }
                        dot.isSelected = (i==0)
                        pointsLayout?.addView(dot, dotParams)
                    }
                    view?.findViewById<XBanner?>(R.id.xbanner)?.setBannerData(
                        R.layout.item_mall_banner_image, bannerBeans!!
                    )
                }
                // With no data array or an empty one, bannerBeans stays empty and the carousel is
                // hidden.
                if (bannerBeans!!.isNotEmpty()) {
                    view?.findViewById<XBanner?>(R.id.xbanner)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<XBanner?>(R.id.xbanner)?.visibility = View.GONE
                }
            }

            override fun onFail(err: String?) {
            }

            override fun onFinish() {
            }
        })

        // The transformer, image loader and listeners below are attached as soon as the request is
        // sent, without waiting for its response.
        view?.findViewById<XBanner?>(R.id.xbanner)?.setPageTransformer(TransformerType.Default)
        //加载广告图片
        view?.findViewById<XBanner?>(R.id.xbanner)?.loadImage { banner, model, view, position ->
            val imageView = view.findViewById<ImageView>(cn.jiguang.imui.R.id.thumb)
            // Carousel models are the BannerBean objects passed to setBannerData, so this cast
            // holds for every page.
            val bean: BannerBean = model as BannerBean
            BitmapUtil.displayImage(bean.img, imageView, mActivity)
        }


        //设置广告图片点击事件
        view?.findViewById<XBanner?>(R.id.xbanner)?.setOnItemClickListener { banner, model, view, position ->
            val bean: BannerBean = model as BannerBean
            // A banner with an empty link does nothing and records no click event.
            if (!TextUtils.isEmpty(bean.linkUrl)) {
                val params = JSONObject()
                params.put("eventName", "点击banner")
                StatisticsUtil.sendPageEvent(
                    mActivity,
                    StatisticsUtil.TYPE_CLICK,
                    "model_life", "shopping_entrance", params
                )

                val url = bean.linkUrl
                // Web links open the webview route, links containing "/main/" navigate only when
                // they equal the cart route, with request code 1, and any other value is used
                // directly as a route path.
                if (url.startsWith("http://") || url.startsWith("https://")) { //h5
                    ARouter.getInstance().build("/qmyx/webview/activity")
                        .withString("url", bean.linkUrl).navigation()
                } else if (bean.linkUrl.contains("/main/")){
                    //跳转到内部界面
                    if(bean.linkUrl == "/main/shopping/cart/fragment"){
                        //单独处理购物车界面
                         ARouter.getInstance().build("/qmyx/main/shopping/cart/fragment").navigation(mActivity, 1)
                    }
                }else{
                    val postcard = ARouter.getInstance().build(bean.linkUrl)
                    postcard.navigation()
                }

            }
        }

        view?.findViewById<XBanner?>(R.id.xbanner)?.setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val pointsLayout = view?.findViewById<LinearLayout?>(R.id.pointsLayout)
                if(pointsLayout != null){
                    // Dot i is selected only when it matches the shown page, so exactly one dot is
                    // selected while the counts match.
                    for (i in 0 until pointsLayout.childCount) {
                        // 选中的页面改变小圆点为选中状态，反之为未选中
                        val childView = pointsLayout.getChildAt(i)
                        childView.isSelected = i == position
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }


    private fun setupViewPager() {
        if (view == null) return
        fragments = ArrayList()
        val titles: MutableList<CharSequence> = ArrayList()
        // Each category id is converted to Int for its list fragment, and a missing title becomes
        // an empty tab label.
        for (i in 0 until categoryBeans!!.size) {
            fragments?.add(BrandGoodsListFragment.newInstance(categoryBeans[i].id!!.toInt()))
            titles.add(categoryBeans[i].title ?: "")
        }
        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, titles)
        // The offscreen limit equals the page count, so every category page is kept alive when the
        // user swipes away from it.
        view?.findViewById<ViewPager>(R.id.viewpager)!!.offscreenPageLimit = titles.size
        view?.findViewById<ViewPager>(R.id.viewpager)!!.adapter = pagerAdapter

        setupIndicator()
    }

    private fun onCountdownTick(what: Int){
        updateCountdown()
        // Re-posting the same message every 100 ms keeps the countdown running until onDestroyView
        // removes pending messages.
        handler.sendEmptyMessageDelayed(1, 100)
    }

    /**
     * Red-packet amount as text, with "0" meaning none has been obtained, which go_hongbao checks.
     */
    private var price = "0"

    private fun fetchRandomPrice() {
        // random*300 truncates to 0..299, plus 300 gives 300..599 cents, so the amount is 3.00 to
        // 5.99. For example, 437 becomes 4.37 after "#.##" formatting.
        price = MoneyUtil.doubleTomoney(((Math.random() * 300).toInt() + 300) * 0.01, "#.##").toString()

        val params = RequestParams()
        params.put("money", price)
        params.put("count",1)
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.redPacketConfigReceiveApi, params, object :
            Callback {
            // The amount is shown and the dialog opens only after the server accepts the chosen
            // amount.
            override fun onSuccess(result: JSONObject?) {
                view?.findViewById<TextView?>(R.id.price)?.text = "${price}元"
                confirmDialog?.show()
                confirmDialog?.setPrice(price)
            }

            override fun onFail(err: String?) {
                // A rejected request resets price, so the go_hongbao button opens the envelope
                // page again.
                price = "0"
            }

            override fun onFinish() {
            }
        }
        )

    }

    private fun setupIndicator() {
        navigator = CommonNavigator(mActivity)
        navigator!!.setAdapter(object : TabAdapter() {

            override fun getCount(): Int {
                // Counts the same list that setupViewPager used to build pages, keeping tabs and
                // pages aligned.
                return categoryBeans?.size ?: 0
            }

            override fun createIndicator(context: Context): IndicatorListener {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(Color.parseColor("#FF0F43"))
                indicator.lineHeight = ScreenUtil.dp2px(mActivity, 3f).toFloat()
                indicator.roundRadius = ScreenUtil.dp2px(mActivity, 2f).toFloat()
                indicator.lineWidth = ScreenUtil.dp2px(mActivity, 20f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                return indicator
            }

            override fun createItem(context: Context, index: Int): SelectionListener {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.text = categoryBeans!![index].title
                titleView.minScale = 0.85f
                titleView.setBold(true)
                titleView.setTextSize(16f)
                titleView.setPadding(ScreenUtil.dp2px(mActivity, 1f), 0, ScreenUtil.dp2px(mActivity, 1f), 0)
                // Each tab is one fifth of the screen width, so five tabs fill the screen and more
                // tabs scroll.
                titleView.width = ScreenUtil.getScreenWidth(mActivity) /5
                titleView.height = ScreenUtil.dp2px(mActivity, 32f)
                titleView.normalColor = Color.parseColor("#333333")
                titleView.selectedColor = Color.parseColor("#FF0F43")
                titleView.setOnClickListener {
                    // A tab tap makes the pager visible and jumps straight to that tab's page.
                    val vp = this@MallQMFragment.view?.findViewById<ViewPager>(R.id.viewpager)!!
                    vp.visibility = View.VISIBLE
                    vp.currentItem = index
                }
                return titleView
            }
        })
        view?.findViewById<MagicIndicator>(R.id.magicIndicator)!!.navigator = navigator
        // Dividers are drawn only between tabs, inset by 15dp.
        navigator!!.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
        navigator!!.getTitleContainer().setDividerPadding(DisplayUtils.dpToPx(mActivity, 15.0))
        // Binding links tab selection and page swipes in both directions.
        MagicIndicatorBinder.bind(view?.findViewById<MagicIndicator>(R.id.magicIndicator), view?.findViewById<ViewPager>(R.id.viewpager))

        view?.findViewById<ViewPager>(R.id.viewpager)!!.currentItem = 0;
    }

    /**
     * Lets the app bar be dragged directly, for any app bar and any state.
     */
    private class AlwaysDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }

    override fun initData() {
        // The offset is 0 when the header is fully expanded and grows more negative as it
        // collapses.
        view?.findViewById<CustomAppbarLayout?>(R.id.appBarLayout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, i ->
            if(scrollOffset == i){
                return@OnOffsetChangedListener
            }

            // Until the header has been measured its height is 0, which would make the ratio below
            // meaningless, so resizing waits for a measured header.
            if(view?.findViewById<FrameLayout>(R.id.header_view)!!.measuredHeight!=0 && i != 0){
                //随滚动距离调整 layout 的高度
                val td = ScreenUtil.dp2px(mActivity, 56f).toDouble()
                // Past 220dp of collapse, the inner layout height grows from 0 toward 56dp as the
                // rest of the header scrolls away. For example, with a 400dp header and an offset
                // of -310dp, 90dp of a 180dp range gives 56 × 0.5 = 28dp.
                if(-i >= ScreenUtil.dp2px(mActivity, 220f)){
                    val giftPriceHeight = -i - ScreenUtil.dp2px(mActivity, 220f)
                    val maxViewHeight = view?.findViewById<FrameLayout>(R.id.header_view)!!.measuredHeight - ScreenUtil.dp2px(mActivity, 220f)
                    val x = td * (giftPriceHeight*1.0/ (maxViewHeight*1.0))

                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, x.toInt())
                    view?.findViewById<LinearLayout>(R.id.layout)!!.layoutParams = params
                }

            }

            // The offset is stored and forwarded even when no resizing happened.
            scrollOffset = i
            if (offsetListener!= null){
                offsetListener!!.onScroll(i)
            }
        })

        view?.findViewById<RelativeLayout?>(R.id.go_hongbao)?.setOnClickListener {
            // Handling goes ahead only when BtnClickUtil.isFastClick returns true for this view.
            if (BtnClickUtil.isFastClick(mActivity, it)) {
                // With an amount already set, the header is collapsed. Otherwise the envelope
                // activity route opens.
                if(price!="0"){
                    //已经领取红包的跳转到
                    view?.findViewById<CustomAppbarLayout?>(R.id.appBarLayout)?.setExpanded(false, true)
                }else{
                    ARouter.getInstance().build("/qmyx/envelopeActive/activity").navigation()
                }

            }
        }

    }

    override fun loadData() {
        // Runs only while hasLoaded is true and clears it first, so repeated calls make no new
        // requests until it is set again.
        if (hasLoaded) {
            hasLoaded = false

            loadBanners()
            loadCategories()

            HttpApiClient.getInstance(mActivity).getWithoutParams(ApiEndpoints.homePageRedPacketInfoApi,
                    object : Callback {

                        override fun onSuccess(result: JSONObject?) {


                            // This local price shadows the field, so the field is assigned through
                            // this@MallQMFragment.
                            val price = result!!.getString("money")
                            if(price!= null){
                                this@MallQMFragment.price = price
                                view?.findViewById<TextView?>(R.id.price)?.text = "${price}元"
                            }else{
                                // With no amount from the server, a random amount is requested
                                // instead, and that request shows the dialog when it succeeds.
                                fetchRandomPrice()
                            }

                            // The countdown is drawn once right away, then the 100 ms loop takes
                            // over. Each success of this request starts another loop.
                            updateCountdown()
                            handler.sendEmptyMessageDelayed(1, 100)
                        }

                        override fun onFail(err: String?) {
                        }

                        override fun onFinish() {
                        }
                    }
            )
        }
    }

    override fun initView(view: View?) {
        val structure = this.view?.findViewById<CustomAppbarLayout?>(R.id.appBarLayout)

        // Both casts need the app bar to sit in a CoordinatorLayout with an AppBarLayout.Behavior,
        // or they throw.
        val layoutParams = structure?.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as AppBarLayout.Behavior
        behavior.setDragCallback(AlwaysDragCallback())

        // Confirming the dialog collapses the header. Cancelling does nothing.
        confirmDialog = CountdownEnvelopeDialog(mActivity, object : BaseDialog.ConfirmCallback {
            override fun clearn() {
            }

            override fun confrim() {
                this@MallQMFragment.view?.findViewById<CustomAppbarLayout?>(R.id.appBarLayout)?.setExpanded(false, true)
            }
        })
    }

    override fun refresh() {
    }

    /**
     * Initialized to an empty list and only ever cleared and refilled, so its !! accesses never
     * meet null.
     */
    private val categoryBeans: MutableList<MallCategoryBean>? = ArrayList()

    private fun loadCategories() {

        MallRepository.instance.loadCategories(mActivity, object : MallCategoryCallback {
            override fun onCategoriesLoaded(categorys: List<MallCategoryBean>) {
                // Replacing the contents rather than the list keeps the tab adapter counting the
                // same object that setupViewPager reads.
                categoryBeans!!.clear()
                categoryBeans.addAll(categorys)

                // Pages and tabs are rebuilt on every successful category load. On error nothing
                // changes.
                setupViewPager()
            }
            override fun onError(error: String) {

            }

            override fun onFinish() {

            }
        })
    }

    override fun onDestroyView() {
        // Clearing all pending messages stops the 100 ms countdown loop from touching a view that
        // has been destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
