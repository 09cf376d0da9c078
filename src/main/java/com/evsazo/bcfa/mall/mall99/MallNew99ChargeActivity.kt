/*
 * Shows a shopping screen with a flipping top carousel, a countdown beside four flash-sale items,
 * shortcut tiles and a paged product list, all filled from network requests. initView builds the
 * list and starts a one-second countdown tick. initData then fires three independent requests:
 * reloadGoodsList for page one of the list, loadTopGoods for up to 16 carousel items and
 * loadSecondKillGoods for the flash-sale slots. One Handler drives both timers: message 1 redraws
 * the countdown every second, and message 2 flips the two sets of four top cards every five
 * seconds, refilling through rotateCarousel the set that was visible when the flip began.
 * goodsList mirrors the list rows so clicks map positions to products, and pageNum carries the
 * next page between reloadGoodsList and the load-more listener.
 */
package com.evsazo.bcfa.mall.mall99

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.anim.AnimShowUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout

import java.util.Calendar

import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.analytics.StatisticsUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

//9.9生活馆页面
class MallNew99ChargeActivity : BaseActivity() {

    /**
     * Wraps mallAdapter so LRecyclerView can drive it; item clicks are registered on this wrapper
     * rather than on mallAdapter. Created in initView.
     */
    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Holds the rows shown in the list; reloadGoodsList replaces its content and load-more appends
     * to it, with goodsList updated alongside each time.
     */
    private var mallAdapter: Mall99Adapter? = null
    /**
     * Mirror of the rows handed to mallAdapter, kept so the item click listener can turn a
     * position into a product. Null until reloadGoodsList runs, then reset to a fresh list on
     * every reload.
     */
    private var goodsList: MutableList<com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean>? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_mall_99
    }

    /**
     * Loads page one of the product list (subject id "90", 20 per page) and replaces what the
     * adapter showed. pageNum is reset before the request and advanced only when the response
     * carries a "list" array, so a failed response or one without that array leaves pageNum at 1
     * and load-more would ask for page one again.
     */
    private fun reloadGoodsList() {
        pageNum = 1
        goodsList = mutableListOf()
        val params = SimpleRequest()
        params.putInt("pageNum", pageNum)
        params.putInt("pageSize", 20)
        params.putString("id", "90")
        HttpApiClient.getInstance(this).get(ApiEndpoints.subjectsProductsApi, params, object :
            Callback {
            override fun onSuccess(data: JSONObject?) {
                // Clearing again drops any rows a load-more response appended to the new list
                // while this request was in flight.
                goodsList?.clear()
                val jsonArray = data?.getJSONArray("list")
                jsonArray?.let {
                    val cycSize = jsonArray.size
                    for (i in 0 until cycSize) {
                        val kjsonObject = jsonArray.getJSONObject(i)
                        val bean = JSON.toJavaObject(kjsonObject, com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean::class.java)
                        goodsList?.add(bean)
                    }
                    // Rows go to the adapter as a whole list. Fewer than 20 rows is treated as the
                    // last page: for example 7 rows disables load-more, while exactly 20 keeps it
                    // enabled.
                    mallAdapter!!.replaceAll(goodsList)

                    if (goodsList!!.size < 20) {
                        findViewById<LRecyclerView>(R.id.mall_99_list)?.setNoMore(true)
                        findViewById<LRecyclerView>(R.id.mall_99_list)?.setLoadMoreEnabled(false)
                    }
                    // Becomes 2 after a successful first page, which is the page the load-more
                    // listener asks for next.
                    pageNum++
                }
            }

            override fun onFail(errMsg: String?) {}

            override fun onFinish() {}
        })
    }
    /**
     * Wires every listener on the screen. The item click listener is attached through
     * lRecyclerAdapter?. so it is silently skipped unless initView has already created the
     * wrapper.
     */
    override fun addListener() {
        // Requests page pageNum with the same subject id and page size as reloadGoodsList; each
        // non-empty response appends to both the adapter and goodsList so click positions keep
        // matching the rows.
        findViewById<LRecyclerView>(R.id.mall_99_list)?.setOnLoadMoreListener {
            val params = SimpleRequest()
            params.putInt("pageNum", pageNum)
            params.putInt("pageSize", 20)
            params.putString("id", "90")
            HttpApiClient.getInstance(this).get(ApiEndpoints.subjectsProductsApi, params, object : Callback {
                override fun onSuccess(data: JSONObject?) {
                    val jsonArray = data?.getJSONArray("list")
                    val list = mutableListOf<com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean>()
                    // An empty or missing list ends paging by disabling load-more, without
                    // advancing pageNum.
                    if (jsonArray != null && jsonArray.size > 0) {
                        val cycSize = jsonArray.size
                        for (i in 0 until cycSize) {
                            val kjsonObject = jsonArray.getJSONObject(i)
                            val bean = JSON.toJavaObject(kjsonObject, com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean::class.java)
                            list.add(bean)
                            goodsList?.add(bean)
                        }
                        mallAdapter!!.addAll2(list)

                        // Uses the raw response length: a short page (for example 12 of 20) ends
                        // paging, while a full page re-enables load-more and clears the no-more
                        // state for the next request.
                        if (jsonArray.size < 20) {
                            findViewById<LRecyclerView>(R.id.mall_99_list)?.setLoadMoreEnabled(false)
                        } else {
                            findViewById<LRecyclerView>(R.id.mall_99_list)?.setNoMore(false)
                            findViewById<LRecyclerView>(R.id.mall_99_list)?.setLoadMoreEnabled(true)
                        }
                        pageNum++
                    } else {
                        findViewById<LRecyclerView>(R.id.mall_99_list)?.setLoadMoreEnabled(false)
                    }
                }
                // On failure only the no-more flag is cleared; pageNum is unchanged, so the next
                // load-more asks for the same page again.
                override fun onFail(errMsg: String?) {
                    findViewById<LRecyclerView>(R.id.mall_99_list)?.setNoMore(false)
                }
                override fun onFinish() {}
            })
            
        }
        // Closes the screen only when BtnClickUtil.isFastClick returns true for this view; the
        // same check gates the shortcut tiles below.
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this,it))finish()
        }

        findViewById<CustomAppbarLayout>(R.id.appbar_layout)?.addOnOffsetChangedListener(object: AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Computes the title bar opacity from how far the app bar has scrolled, passing
                // the absolute offset and 240dp converted to pixels. The MoneyUtil result is
                // multiplied by 255 and capped at 255 so it fits a Drawable alpha.
                var alpha  = MoneyUtil.floatTomoney(Math.abs(verticalOffset).toFloat(), ScreenUtil.dp2px(this@MallNew99ChargeActivity,240f).toFloat(), "#.##") * 255
                if (alpha >= 255){
                    alpha = 255f
                }
                // From 200 upward the bar counts as opaque enough for dark content: black back
                // arrow, visible title and dark status-bar text. Below 200 the white arrow and
                // light status-bar text are used and the title is hidden.
                if (alpha.toInt() >= 200){
                    findViewById<CustomImageView>(R.id.back)?.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
                    findViewById<TextView>(R.id.title_text)?.visibility = View.VISIBLE
                    StatusBarUtil.setTextDark(this@MallNew99ChargeActivity, true)
                } else {
                    findViewById<TextView>(R.id.title_text)?.visibility = View.GONE
                    findViewById<CustomImageView>(R.id.back)?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
                    StatusBarUtil.setTextDark(this@MallNew99ChargeActivity, false)
                }

                // The white background set in initView is what fades here; the !! relies on
                // initView having given title_view that background.
                findViewById<RelativeLayout>(R.id.title_view)?.background!!.alpha = alpha.toInt()
            }

        })

        // Positions at or beyond goodsList's size are ignored. A product with a non-empty
        // shelvesId is opened with it; otherwise an empty string goes in that argument.
        lRecyclerAdapter?.setOnItemClickListener { view,postion ->
            if(postion<goodsList!!.size){
                val goods = goodsList!![postion]
                if (!TextUtils.isEmpty(goods.shelvesId)){
                    BaseJumpUtil.startShopDetail(this, view, null, "", goods.productId.toString(), "",  goods.shelvesId!!, null, null, "")
                }else{
                    BaseJumpUtil.startShopDetail(this, view, null, "", goods.productId.toString(), "",  "", null, null, "")
                }
            }
        }

        // Each of the eight top cards opens the product currently assigned to its slot.
        // rotateCarousel reassigns the slots, so the same card opens different products over time,
        // and before loadTopGoods fills a slot the click does nothing.
        findViewById<CardView>(R.id.top_view1)?.setOnClickListener {
            topGoods1?.let { goods ->
                BaseJumpUtil.startShopDetail(this, it, null, "", goods.productId.toString(), "",  "", null, null, "")
            }
        }
        findViewById<CardView>(R.id.top_view11)?.setOnClickListener {
            topGoods11?.let { goods ->
                BaseJumpUtil.startShopDetail(this, it, null, "", goods.productId.toString(), "",  "", null, null, "")
            }
        }
        findViewById<CardView>(R.id.top_view2)?.setOnClickListener {
            topGoods2?.let { goods ->
                BaseJumpUtil.startShopDetail(this, it, null, "", goods.productId.toString(), "",  "", null, null, "")
            }
        }
        findViewById<CardView>(R.id.top_view22)?.setOnClickListener {
            topGoods22?.let { goods ->
                BaseJumpUtil.startShopDetail(this, it, null, "", goods.productId.toString(), "",  "", null, null, "")
            }
        }
        findViewById<CardView>(R.id.top_view3)?.setOnClickListener {
            topGoods3?.let { goods ->
                BaseJumpUtil.startShopDetail(this, it, null, "", goods.productId.toString(), "",  "", null, null, "")
            }
        }
        findViewById<CardView>(R.id.top_view33)?.setOnClickListener {
            topGoods33?.let { goods ->
                BaseJumpUtil.startShopDetail(this, it, null, "", goods.productId.toString(), "",  "", null, null, "")
            }
        }
        findViewById<CardView>(R.id.top_view4)?.setOnClickListener {
            topGoods4?.let { goods ->
                BaseJumpUtil.startShopDetail(this, it, null, "", goods.productId.toString(), "",  "", null, null, "")
            }
        }
        findViewById<CardView>(R.id.top_view44)?.setOnClickListener {
            topGoods44?.let { goods ->
                BaseJumpUtil.startShopDetail(this, it, null, "", goods.productId.toString(), "",  "", null, null, "")
            }
        }

        /**
         * 九块九包邮
         */
        findViewById<LinearLayout>(R.id.function_99_view)?.setOnClickListener {
            // Opens an H5 page through the web view route, with the page path appended to
            // UrlConfig.getH5HashPagesUrl().
            if (BtnClickUtil.isFastClick(this,it))ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5HashPagesUrl()+"nineLifeHall/freeShipping").navigation()
        }

        /**
         * 热销包邮
         */
        findViewById<LinearLayout>(R.id.function_hot_view)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this,it))ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5HashPagesUrl()+"nineLifeHall/freeShipping").navigation()
        }
        findViewById<LinearLayout>(R.id.function_hot_view)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this,it))ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5HashPagesUrl()+"nineLifeHall/nineHotList").navigation()
        }
        /**
         * 补贴
         */
        findViewById<LinearLayout>(R.id.function_bt_view)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this,it))BaseJumpUtil.startBuTie(this)
        }
        /**
         * 优惠券
         */
        findViewById<LinearLayout>(R.id.function_de_view)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this,it))ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5HashPagesUrl()+"coupon/index").navigation()
        }
        /**
         * 更多限时秒杀
         */
        findViewById<TextView>(R.id.second_kill_more)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this,it))ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5HashPagesUrl()+"nineLifeHall/nineLimitedKill").navigation()
        }

        // Flash-sale slots open whatever loadSecondKillGoods stored; slots the response did not
        // reach stay null and ignore clicks.
        findViewById<RelativeLayout>(R.id.second_view1)?.setOnClickListener {
            secondGoods1?.let { goods ->
                BaseJumpUtil.startShopDetail(this, it, null, "", goods.productId.toString(), "",  "", null, null, "")
            }
        }
        findViewById<RelativeLayout>(R.id.second_view2)?.setOnClickListener {
            secondGoods2?.let { goods ->
                BaseJumpUtil.startShopDetail(this, it, null, "", goods.productId.toString(), "",  "", null, null, "")
            }
        }
        findViewById<RelativeLayout>(R.id.second_view3)?.setOnClickListener {
            secondGoods3?.let { goods ->
                BaseJumpUtil.startShopDetail(this, it, null, "", goods.productId.toString(), "",  "", null, null, "")
            }
        }
        findViewById<RelativeLayout>(R.id.second_view4)?.setOnClickListener {
            secondGoods4?.let { goods ->
                BaseJumpUtil.startShopDetail(this, it, null, "", goods.productId.toString(), "",  "", null, null, "")
            }
        }

    }
    /**
     * Runs the countdown once right away so the digits are not blank for the first second. The
     * title background is set to white at alpha 0 so the scroll listener can fade it in. Message 1
     * then starts the one-second tick.
     */
    override fun initView() {
        setSwipeBackDefault(true)
        updateCountdown()
        findViewById<RelativeLayout>(R.id.title_view)?.setBackgroundColor(Color.WHITE)
        findViewById<RelativeLayout>(R.id.title_view)?.background!!.alpha = 0

        flipHandler.sendEmptyMessageDelayed(1, 1000)
        val params = findViewById<CustomAppbarLayout>(R.id.appbar_layout)?.layoutParams
        // Assumes the app bar's CoordinatorLayout params already carry an AppBarLayout.Behavior;
        // the !! below throws otherwise.
        val headBehavior = (params as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior?
        headBehavior!!.setDragCallback(AppBarDragCallback())

        // Only load-more paging is used; pull-to-refresh is turned off.
        findViewById<LRecyclerView>(R.id.mall_99_list)?.setPullRefreshEnabled(false)
        val layoutManager = LinearLayoutManager(this)
        findViewById<LRecyclerView>(R.id.mall_99_list)?.setLayoutManager(layoutManager)
        mallAdapter = Mall99Adapter(this)
        // mallAdapter must exist before this wrapper and before any response reaches
        // reloadGoodsList, whose callback uses mallAdapter!!.
        lRecyclerAdapter = LRecyclerViewAdapter(mallAdapter)
        findViewById<LRecyclerView>(R.id.mall_99_list)?.setAdapter(lRecyclerAdapter)
        
        StatusBarUtil.setTransparentForWindow(this)
    }

    //AppBar拖动回调
    class AppBarDragCallback internal constructor() : AppBarLayout.Behavior.DragCallback() {
        /**
         * Returning true lets the app bar be dragged directly in every state.
         */
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }

    /**
     * Starts three independent requests whose callbacks fill separate parts of the screen, so they
     * may complete in any order. The five-second flip starts only once loadTopGoods succeeds.
     */
    override fun initData() {
        reloadGoodsList()
        loadTopGoods()
        loadSecondKillGoods()
    }

    /**
     * 置顶轮播数据
     */
    private var carouselIndex = 0
    /**
     * All top-carousel items from loadTopGoods; null until a non-empty response arrives, which
     * keeps rotateCarousel a no-op. carouselIndex points at the item most recently placed on a
     * card.
     */
    private var topGoodsList: MutableList<com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean>? = null
    /**
     * Fills four card slots with the next four items, advancing carouselIndex before each one and
     * wrapping to 0 after the last item. type 1 fills the second set (top_view11..44); any other
     * value fills the first set (top_view1..4). Example with 16 items: from index 3 the slots get
     * items 4, 5, 6 and 7 and the index ends at 7; from index 14 they get 15, 0, 1 and 2.
     */
    private fun rotateCarousel(type: Int){
        if(topGoodsList == null )return

        for (i in 0..3) {
            when(i){
                0 -> {
                    // The wrap check is repeated before each slot, so wrapping can happen partway
                    // through a set. With a single item the index stays 0 and all four cards show
                    // that item.
                    if(carouselIndex >= topGoodsList!!.size -1)carouselIndex = 0 else carouselIndex++
                    if (type == 1) {
                        topGoods11 = topGoodsList!![carouselIndex]
                        BitmapUtil.displayImage(topGoods11?.productImg,findViewById<CustomImageView>(R.id.top_thumb11), this)
                        findViewById<TextView>(R.id.top_price11)?.text = "¥"+topGoods11?.price
                    } else {
                        topGoods1 = topGoodsList!![carouselIndex]
                        BitmapUtil.displayImage(topGoods1?.productImg,findViewById<CustomImageView>(R.id.top_thumb1), this)
                        findViewById<TextView>(R.id.top_price1)?.text = "¥"+topGoods1?.price
                    }
                }
                1 -> {
                    if(carouselIndex >= topGoodsList!!.size -1)carouselIndex = 0 else carouselIndex++
                    if (type == 1) {
                        topGoods22 = topGoodsList!![carouselIndex]
                        BitmapUtil.displayImage(topGoods22?.productImg,findViewById<CustomImageView>(R.id.top_thumb22), this)
                        findViewById<TextView>(R.id.top_price22)?.text = "¥"+topGoods22?.price
                    } else {
                        topGoods2 = topGoodsList!![carouselIndex]
                        BitmapUtil.displayImage(topGoods2?.productImg,findViewById<CustomImageView>(R.id.top_thumb2), this)
                        findViewById<TextView>(R.id.top_price2)?.text = "¥"+topGoods2?.price
                    }
                }
                2 -> {
                    if(carouselIndex >= topGoodsList!!.size -1)carouselIndex = 0 else carouselIndex++
                    if (type == 1) {
                        topGoods33 = topGoodsList!![carouselIndex]
                        BitmapUtil.displayImage(topGoods33?.productImg,findViewById<CustomImageView>(R.id.top_thumb33), this)
                        findViewById<TextView>(R.id.top_price33)?.text = "¥"+topGoods33?.price
                    } else {
                        topGoods3 = topGoodsList!![carouselIndex]
                        BitmapUtil.displayImage(topGoods3?.productImg,findViewById<CustomImageView>(R.id.top_thumb3), this)
                        findViewById<TextView>(R.id.top_price3)?.text = "¥"+topGoods3?.price
                    }
                }
                3 -> {
                    if(carouselIndex >= topGoodsList!!.size -1)carouselIndex = 0 else carouselIndex++
                    if (type == 1) {
                        topGoods44 = topGoodsList!![carouselIndex]
                        BitmapUtil.displayImage(topGoods44?.productImg,findViewById<CustomImageView>(R.id.top_thumb44), this)
                        findViewById<TextView>(R.id.top_price44)?.text = "¥"+topGoods44?.price
                    } else {
                        topGoods4 = topGoodsList!![carouselIndex]
                        BitmapUtil.displayImage(topGoods4?.productImg,findViewById<CustomImageView>(R.id.top_thumb4), this)
                        findViewById<TextView>(R.id.top_price4)?.text = "¥"+topGoods4?.price
                    }
                }
            }
        }
    }
    /**
     * Products currently on the first card set (1..4) and the second set (11..44). The card click
     * listeners read them; loadTopGoods and rotateCarousel rewrite them.
     */
    private var topGoods1: com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean? = null
    private var topGoods11: com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean? = null
    private var topGoods2: com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean? = null
    private var topGoods22: com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean? = null
    private var topGoods3: com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean? = null
    private var topGoods33: com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean? = null
    private var topGoods4: com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean? = null
    private var topGoods44: com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean? = null


    /**
     * Flash-sale products for second_view1..4, set only by loadSecondKillGoods from the first four
     * response items.
     */
    private var secondGoods1: com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean? = null
    private var secondGoods2: com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean? = null
    private var secondGoods3: com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean? = null
    private var secondGoods4: com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean? = null

    /**
     * 顶部轮播控制
     */
    private val flipHandler : Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message 1 is the one-second countdown tick, and any other code, in practice 2, is
            // the five-second card flip. Each path reposts its own next message, so both loops
            // keep running until onDestroy empties the queue.
            when(msg.what){
                1 -> onCarouselTick(msg.what)
                else -> {
                    flipCarouselCards(isFirst = false)
                }
            }
        }
    }
    /**
     * Next page the load-more listener will request; reloadGoodsList resets it to 1, and each
     * successful page advances it by one.
     */
    private var pageNum = 1
    override fun onDestroy() {
        super.onDestroy()
        if(flipHandler != null){
            // Removing every pending message stops both self-rescheduling loops, so no tick or
            // flip touches views after the activity is gone.
            flipHandler.removeCallbacksAndMessages(null)
        }
    }
    /**
     * Redraws the countdown and queues the next tick 1000 ms later.
     */
    private fun onCarouselTick(i: Int) {
        updateCountdown()
        flipHandler.sendEmptyMessageDelayed(1, 1000)
    }

    /**
     * Counts down to the next fixed boundary of 08:00, 12:00 or 20:00. The hour comes from
     * DateUtils.getServiceSystemTime(), the target is built on a Calendar for the current device
     * time, and the gap is measured against the same service time. Example: at 13:30:00 the target
     * is 20:00 today, a gap of 23400 seconds.
     */
    private fun updateCountdown() {
        val calendar = DateUtils.getCurrentHour(DateUtils.getServiceSystemTime())
        val cal = Calendar.getInstance()
        if (calendar >= 0 && calendar < 8) {
            cal.add(Calendar.DAY_OF_YEAR, 0)
            cal.set(Calendar.HOUR_OF_DAY, 8)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
        } else if (calendar in 8..11) {
            cal.add(Calendar.DAY_OF_YEAR, 0)
            cal.set(Calendar.HOUR_OF_DAY, 12)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
        } else if (calendar in 12..19) {
            cal.add(Calendar.DAY_OF_YEAR, 0)
            cal.set(Calendar.HOUR_OF_DAY, 20)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
        } else if (calendar in 20..23) {
            // Only this branch moves the date, so from hour 20 the target is 08:00 tomorrow rather
            // than a time already past.
            cal.add(Calendar.DAY_OF_YEAR, 1)
            cal.set(Calendar.HOUR_OF_DAY, 8)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
        }
        // The millisecond gap is divided by 1000 before formatting. The split below needs at least
        // three colon-separated fields; fewer would make pFinish[2] throw.
        val timeH = DateUtils.getHMSTime(((cal.getTimeInMillis() - DateUtils.getServiceSystemTime()) / 1000))
        val pFinish = timeH.split(":").toTypedArray()

        findViewById<TextView>(R.id.time_hour)?.text = pFinish[0]
        findViewById<TextView>(R.id.time_hour2)?.text = pFinish[1]
        findViewById<TextView>(R.id.time_hour3)?.text = pFinish[2]
    }

    /**
     * Flips all four card pairs, passing 600 to each flip. top_view1.isShown picks the direction,
     * and the set visible at the start is the one rotateCarousel refills in the fourth pair's
     * callback (type 0 for top_view1..4, type 1 for top_view11..44). isFirst true flips once
     * without queuing another; the handler always passes false, which reposts message 2 five
     * seconds later.
     */
    private fun flipCarouselCards(isFirst: Boolean) {
        if (findViewById<CardView>(R.id.top_view1).isShown) {
            AnimShowUtil.FlipAnimatorYViewShow(findViewById<CardView>(R.id.top_view1), findViewById<CardView>(R.id.top_view11), 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(findViewById<CardView>(R.id.top_view2), findViewById<CardView>(R.id.top_view22), 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(findViewById<CardView>(R.id.top_view3), findViewById<CardView>(R.id.top_view33), 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(findViewById<CardView>(R.id.top_view4), findViewById<CardView>(R.id.top_view44), 600) {
                rotateCarousel(0)
            }
        } else {
            AnimShowUtil.FlipAnimatorYViewShow(findViewById<CardView>(R.id.top_view11), findViewById<CardView>(R.id.top_view1), 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(findViewById<CardView>(R.id.top_view22), findViewById<CardView>(R.id.top_view2), 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(findViewById<CardView>(R.id.top_view33), findViewById<CardView>(R.id.top_view3), 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(findViewById<CardView>(R.id.top_view44), findViewById<CardView>(R.id.top_view4), 600) {
                rotateCarousel(1)
            }
        }
        if (!isFirst)flipHandler.sendEmptyMessageDelayed(2, 5000)
    }

    /**
     * Requests up to 16 carousel items (subject id "146"). The first four go straight onto the
     * first card set. carouselIndex is set to 3 only when a fourth item exists, so
     * rotateCarousel(1) then fills the second set starting at item 4. With fewer items the index
     * stays where it was and the rotation wraps over the short list.
     */
    private fun loadTopGoods(){
        val simpleRequest = SimpleRequest()
        simpleRequest.putInt("pageNum", 1)
        simpleRequest.putInt("pageSize", 16)
        simpleRequest.putString("id", "146")
        HttpApiClient.getInstance(this).get(ApiEndpoints.subjectsProductsApi,simpleRequest, object :
            Callback {
            override fun onSuccess(data: JSONObject?) {

                // data!! throws if the response body is null. A missing or empty list leaves
                // topGoodsList null, so later rotations change nothing while the cards still flip.
                val jsonArray = data!!.getJSONArray("list")
                if (jsonArray != null && jsonArray.size > 0) {
                    topGoodsList = mutableListOf()
                    val cycSize = jsonArray.size
                    for (i in 0 until cycSize) {
                        val kjsonObject = jsonArray.getJSONObject(i)
                        val bean = JSON.toJavaObject(kjsonObject, com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean::class.java)
                        topGoodsList!!.add(bean)

                        when(i){
                            0 ->{
                                topGoods1 = bean
                                BitmapUtil.displayImage(topGoods1?.productImg,findViewById<CustomImageView>(R.id.top_thumb1), this@MallNew99ChargeActivity)
                                findViewById<TextView>(R.id.top_price1)?.text = "¥"+topGoods1?.price
                            }
                            1 ->{
                                topGoods2 = bean
                                BitmapUtil.displayImage(topGoods2?.productImg,findViewById<CustomImageView>(R.id.top_thumb2), this@MallNew99ChargeActivity)
                                findViewById<TextView>(R.id.top_price2)?.text = "¥"+topGoods2?.price
                            }
                            2 ->{
                                topGoods3 = bean
                                BitmapUtil.displayImage(topGoods3?.productImg,findViewById<CustomImageView>(R.id.top_thumb3), this@MallNew99ChargeActivity)
                                findViewById<TextView>(R.id.top_price3)?.text = "¥"+topGoods3?.price
                            }
                            3 ->{
                                topGoods4 = bean
                                BitmapUtil.displayImage(topGoods4?.productImg,findViewById<CustomImageView>(R.id.top_thumb4), this@MallNew99ChargeActivity)
                                findViewById<TextView>(R.id.top_price4)?.text = "¥"+topGoods4?.price
                                carouselIndex = 3
                            }
                        }
                    }
                    rotateCarousel(1)

                }

                // Starts the flip loop after any successful response, even an empty one; a failed
                // request never starts it.
                flipHandler.sendEmptyMessageDelayed(2, 5000)
            }

            override fun onFail(errMsg: String?) {
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Loads flash-sale goods from the activities endpoint with activeType "SECKILL". Only the
     * first four items of "data" are used, each stored for its click handler and drawn into
     * thumb1..4 and price1..4; later items are parsed and then discarded.
     */
    private fun loadSecondKillGoods(){
        val params = SimpleRequest()
        params.putString("activeType", "SECKILL")
        params.putString("id", "53")
        HttpApiClient.getInstance(this).get(ApiEndpoints.activitiesGoodsApi,params, object :  Callback {
            override fun onSuccess(it: JSONObject?) {
                val jsonArray = it!!.getJSONArray("data")
                if (jsonArray != null && jsonArray.size > 0) {
                    val cycSize = jsonArray.size
                    for (i in 0 until cycSize) {
                        val kjsonObject = jsonArray.getJSONObject(i)
                        val bean = JSON.toJavaObject(kjsonObject, com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean::class.java)
                        when(i){
                            0 ->{
                                secondGoods1 = bean
                                BitmapUtil.displayImage(bean.productImg,findViewById<CustomRoundImageView>(R.id.thumb1), this@MallNew99ChargeActivity)
                                findViewById<TextView>(R.id.price1)?.text = "¥"+bean.price
                            }
                            1 ->{
                                secondGoods2 = bean
                                BitmapUtil.displayImage(bean.productImg,findViewById<CustomRoundImageView>(R.id.thumb2), this@MallNew99ChargeActivity)
                                findViewById<TextView>(R.id.price2)?.text = "¥"+bean.price
                            }
                            2 ->{
                                secondGoods3 = bean
                                BitmapUtil.displayImage(bean.productImg,findViewById<CustomRoundImageView>(R.id.thumb3), this@MallNew99ChargeActivity)
                                findViewById<TextView>(R.id.price3)?.text = "¥"+bean.price
                            }
                            3 ->{
                                secondGoods4 = bean
                                BitmapUtil.displayImage(bean.productImg,findViewById<CustomRoundImageView>(R.id.thumb4), this@MallNew99ChargeActivity)
                                findViewById<TextView>(R.id.price4)?.text = "¥"+bean.price
                            }
                        }
                    }
                }

            }

            override fun onFail(errMsg: String?) {
            }

            override fun onFinish() {
            }

        })
    }
    override fun onResume() {
        super.onResume()
        // Logs a page view each time the activity resumes, not only on first open.
        StatisticsUtil.sendPageEventByName(this,StatisticsUtil.TYPE_VIEW,"9.9生活馆页","")
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
