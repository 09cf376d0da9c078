/*
 * Builds a mall brand-sale page. initView sets up the subject list and a countdown dialog.
 * initData attaches click handlers that open H5 pages through ARouter. loadData fires four
 * independent requests whose callbacks fill fields and views. Loading is gated by the inherited
 * hasLoaded flag: postRunnable sets it and loadData clears it, so each postRunnable allows one
 * round of requests however often the tab becomes visible. A red-packet amount is kept as a string
 * in price, and a Handler loop redraws a countdown to the next server-time midnight every 100 ms
 * until the view is destroyed.
 */
package com.evsazo.bcfa.mall.brand

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.BrandSellBean
import com.evsazo.bcfa.bean.mall.ClearanceGoodsBean
import com.evsazo.bcfa.bean.mall.RecommendBrandBean
import com.evsazo.bcfa.bean.mall.SubjectPlateBean
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceScrollView
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import java.util.Calendar
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.dialog.CountdownEnvelopeDialog
import app.api.ApiEndpoints
import app.api.TabChangeListener
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.invite.BaseDialog

class MallBrandFragment : CoreKotFragment() {

    /**
     * Receives the i2 value from the scroll listener in initView; it is set from outside through
     * setHomeListener.
     */
    private var homeListener: MallNewBrandHomeActivity.ScrollListener? = null

    /**
     * Wraps subjectPlateAdapter; item clicks are registered on this wrapper, and the position it
     * reports is used to index subjectPlates.
     */
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var subjectPlateAdapter: MallSubjectPlateAdapter? = null
    /**
     * Called with (0, 0, "") when the countdown dialog is confirmed and when the red-packet entry
     * is tapped while price holds an amount; if null, those taps do nothing.
     */
    private var tabListener: TabChangeListener?= null
    /**
     * Holds the last i2 value from the scroll listener, starting at 0; setPosition overwrites it
     * until the next scroll event.
     */
    private var position = 0
    /**
     * Only loadSubjectPlates replaces this with a fresh list; it stays null until a non-empty
     * response arrives.
     */
    var subjectPlates : MutableList<SubjectPlateBean>? = null
    /**
     * Index i of the BRAND_SALE_1 data array goes to brandSale(i+1), so brandSale1 holds entry 0
     * and brandSale6 holds entry 5.
     */
    private var brandSale1: BrandSellBean? = null
    private var brandSale2: BrandSellBean? = null
    private var brandSale3: BrandSellBean? = null
    private var brandSale4: BrandSellBean? = null
    private var brandSale5: BrandSellBean? = null
    private var brandSale6: BrandSellBean? = null
    private var brandSaleSpare1: BrandSellBean? =null
    private var brandSaleSpare2: BrandSellBean? =null

    /**
     * A qc_view tile opens its page only while the matching field here is non-null.
     */
    private var clearanceGoods1: ClearanceGoodsBean? = null
    private var clearanceGoods2: ClearanceGoodsBean? = null
    private var clearanceGoods3: ClearanceGoodsBean? = null
    private var clearanceGoods4: ClearanceGoodsBean? = null
    /**
     * Entries 0 to 2 of the BRAND_SALE_2 data array, in that order; later entries are not kept.
     */
    private var recommendBrand1: RecommendBrandBean? = null
    private var recommendBrand2: RecommendBrandBean? = null
    private var recommendBrand3: RecommendBrandBean? = null
    /**
     * Created in initView, so calls made on it through ?. before initView are skipped.
     */
    private var confirmDialog: CountdownEnvelopeDialog? = null
    /**
     * Uses the no-argument Handler constructor, so it is bound to the Looper of the thread that
     * constructs the fragment. Every message, whatever its what value, goes to onTimerTick, which
     * posts message 1 again, so a single send starts a loop that runs until the messages are
     * removed.
     */
    private var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            onTimerTick(msg.what)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_mall_brand
    }

    fun getPosition(): Int {
        return position
    }

    fun setPosition(i: Int) {
        position = i
    }

    /**
     * Returns null before the fragment's view exists and after it is destroyed, so the ?. calls on
     * its result do nothing at those times.
     */
    private fun <T : View> findViewById(id: Int): T? = view?.findViewById(id)

    override fun initView(view: View?) {

        // Pull-to-refresh is off, and refresh() is empty, so the page offers no manual reload.
        findViewById<LRecyclerView>(R.id.recyclerview)?.setPullRefreshEnabled(false)

        // Scrolling is turned off on this layout manager; scroll events are taken from scrollView
        // instead.
        val layoutManager = CustomLinearLayoutManager(activity)
        layoutManager.setScrollEnabled(false)
        findViewById<LRecyclerView>(R.id.recyclerview)?.layoutManager = layoutManager

        subjectPlateAdapter = MallSubjectPlateAdapter(activity)
        recyclerAdapter = LRecyclerViewAdapter(subjectPlateAdapter)
        findViewById<LRecyclerView>(R.id.recyclerview)?.adapter = recyclerAdapter
        // Confirming the dialog switches tab through tabListener; the cancel callback is empty, so
        // dismissing the dialog changes nothing here.
        confirmDialog = CountdownEnvelopeDialog(activity, object : BaseDialog.ConfirmCallback {
            override fun clearn() {
            }

            override fun confrim() {
                tabListener?.onTabChange(0,0,"")
            }
        })
        findViewById<CustomImageView>(R.id.bg_mall_brand)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.bg_mall_brand)?.setImage("https://img.mall.example/app/static/android/bg_mall_brand.webp")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Only attaches listeners. Each handler checks its data field at click time, when the requests
     * from loadData may or may not have finished.
     */
    override fun initData() {
        // position is an index into the adapter's items, which replaceAll filled from the same
        // subjectPlates list; the !! assumes no click can arrive before the first non-empty load.
        recyclerAdapter?.setOnItemClickListener { view, position ->
            val clickData = subjectPlates!![position]
            // Here and in every handler below, navigation happens only when isFastClick returns
            // true for this view.
            if (BtnClickUtil.isFastClick(activity, view)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5PagesUrl() + "brandSale/brandClassify.html?id=" + clickData.id + "&brandId=" + clickData.brandId)
                    .navigation()
            }
        }
        // The three recommend cards open fixed pages and do not read recommendBrand1..3, so they
        // work before loadRecommendBrands returns.
        findViewById<CardView>(R.id.recommend_view1)?.setOnClickListener { view ->
            if (BtnClickUtil.isFastClick(activity, view)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5PagesUrl() + "brandSale/maxSale.html")
                    .navigation()
            }
        }
        findViewById<CardView>(R.id.recommend_view2)?.setOnClickListener { view ->
            if (BtnClickUtil.isFastClick(activity, view)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5PagesUrl() + "brandSale/hotSale.html")
                    .navigation()
            }
        }
        findViewById<CardView>(R.id.recommend_view3)?.setOnClickListener { view ->
            if (BtnClickUtil.isFastClick(activity, view)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5PagesUrl() + "brandSale/brandClearance.html")
                    .navigation()
            }
        }
        // The banner builds its URL from getH5HashPagesUrl, unlike the qc_view tiles, which use
        // getH5PagesUrl with an html page and an id query.
        findViewById<CustomImageView>(R.id.qc_banner)?.setOnClickListener { view ->
            if (BtnClickUtil.isFastClick(activity, view)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5HashPagesUrl() + "brandSale/brandClearance")
                    .navigation()
            }
        }
        // The && checks the field first, so isFastClick is not consulted while clearanceGoods1 is
        // unset.
        findViewById<LinearLayout>(R.id.qc_view1)?.setOnClickListener { view ->
            if (clearanceGoods1 != null && BtnClickUtil.isFastClick(activity, view)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5PagesUrl() + "brandSale/brandClassify.html?id=" + clearanceGoods1!!.id)
                    .navigation()
            }
        }
        findViewById<LinearLayout>(R.id.qc_view2)?.setOnClickListener { view ->
            if (clearanceGoods2 != null && BtnClickUtil.isFastClick(activity, view)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5PagesUrl() + "brandSale/brandClassify.html?id=" + clearanceGoods2!!.id)
                    .navigation()
            }
        }
        findViewById<LinearLayout>(R.id.qc_view3)?.setOnClickListener { view ->
            if (clearanceGoods3 != null && BtnClickUtil.isFastClick(activity, view)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5PagesUrl() + "brandSale/brandClassify.html?id=" + clearanceGoods3!!.id)
                    .navigation()
            }
        }
        findViewById<LinearLayout>(R.id.qc_view4)?.setOnClickListener { view ->
            if (clearanceGoods4 != null && BtnClickUtil.isFastClick(activity, view)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5PagesUrl() + "brandSale/brandClassify.html?id=" + clearanceGoods4!!.id)
                    .navigation()
            }
        }
        // brandSale1 through brandSale6 are filled by loadFirstBrandSales. A tile does nothing
        // until its entry has arrived.
        findViewById<RelativeLayout>(R.id.child_item_view1)?.setOnClickListener { view ->
            if (brandSale1 != null && BtnClickUtil.isFastClick(activity, view)) {
                // The brand tiles pass brandId rather than id, on a hash-page URL.
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5HashPagesUrl() + "brandClassify/brandProducts?id=" + brandSale1!!.brandId)
                    .navigation()
            }
        }
        findViewById<RelativeLayout>(R.id.child_item_view2)?.setOnClickListener { view ->
            if (brandSale2 != null && BtnClickUtil.isFastClick(activity, view)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5HashPagesUrl() + "brandClassify/brandProducts?id=" + brandSale2!!.brandId)
                    .navigation()
            }
        }
        findViewById<RelativeLayout>(R.id.child_item_view3)?.setOnClickListener { view ->
            if (brandSale3 != null && BtnClickUtil.isFastClick(activity, view)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5HashPagesUrl() + "brandClassify/brandProducts?id=" + brandSale3!!.brandId)
                    .navigation()
            }
        }
        // Tile 5 is wired before tile 4. The order does not matter, because each handler reads
        // only its own field.
        findViewById<RelativeLayout>(R.id.child_item_view5)?.setOnClickListener { view ->
            if (brandSale5 != null && BtnClickUtil.isFastClick(activity, view)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5HashPagesUrl() + "brandClassify/brandProducts?id=" + brandSale5!!.brandId)
                    .navigation()
            }
        }
        findViewById<RelativeLayout>(R.id.child_item_view4)?.setOnClickListener { view ->
            if (brandSale4 != null && BtnClickUtil.isFastClick(activity, view)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5HashPagesUrl() + "brandClassify/brandProducts?id=" + brandSale4!!.brandId)
                    .navigation()
            }
        }
        findViewById<RelativeLayout>(R.id.child_item_view6)?.setOnClickListener { view ->
            if (brandSale6 != null && BtnClickUtil.isFastClick(activity, view)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5HashPagesUrl() + "brandClassify/brandProducts?id=" + brandSale6!!.brandId)
                    .navigation()
            }
        }
        // Each scroll event stores i2 in position and passes the same value to homeListener, so
        // getPosition returns the last reported value.
        findViewById<AdvanceScrollView>(R.id.scrollView)?.setOnScrollChangeListener { view, i, i2, i3, i4 ->
            position = i2;homeListener?.onScroll(i2)
        }
        // price is "0" until a red-packet amount is known, and it is reset to "0" when the random
        // request fails. Any other string means an amount exists, so the tap switches tab instead
        // of opening the envelope page.
        findViewById<RelativeLayout>(R.id.go_hongbao)?.setOnClickListener { view ->
            if (BtnClickUtil.isFastClick(activity, view)) {
                if (price != "0") {
                    tabListener?.onTabChange(0,0,"")
                } else {
                    ARouter.getInstance().build("/qmyx/envelopeActive/activity").navigation()
                }
            }
        }
    }

    override fun loadData() {
        // hasLoaded comes from the base class. Clearing it before the requests means later calls
        // from setUserVisibleHint do nothing until postRunnable sets it again.
        if(hasLoaded){
            hasLoaded = false
            // The four requests are independent, and their callbacks may finish in any order; each
            // one writes only its own fields and views.
            loadFirstBrandSales()
            loadRecommendBrands()
            loadSubjectPlates()
            HttpApiClient.getInstance(activity).getWithoutParams(ApiEndpoints.homePageRedPacketInfoApi, object : Callback {
                override fun onSuccess(response: JSONObject?) {
                    // The !! throws if the callback delivers a null response. A missing money key
                    // gives null, which falls through to the random path.
                    val money = response!!.getString("money")
                    if(money != null){
                        // Only a non-null server amount is shown right away; the random path shows
                        // its amount later, in its own success callback.
                        price = money
                        findViewById<TextView>(R.id.price)?.text = "${money}元"
                    }else{
                        requestRandomPrice()
                    }
                    // Drawing once here avoids a blank countdown for the first 100 ms. Removing
                    // message 1 before sending stops a second success from starting a second loop,
                    // which would double the redraw rate.
                    updateCountdown()
                    handler.removeMessages(1)
                    handler.sendEmptyMessageDelayed(1, 100)
                }

                override fun onFail(s: String?) {}
                override fun onFinish() {}
            })
        }
    }
    /**
     * msg is not used. Each tick redraws and schedules the next, about ten redraws a second. The
     * loop ends only when onDestroyView clears the handler.
     */
    private fun onTimerTick(msg: Int){
        updateCountdown()
        handler.sendEmptyMessageDelayed(1, 100)
    }

    override fun refresh() {
    }

    fun getTabListener(): TabChangeListener? {
        return tabListener
    }

    fun setTabListener(listener: TabChangeListener?) {
        this.tabListener = listener
    }

    fun getHomeListener(): MallNewBrandHomeActivity.ScrollListener? {
        return homeListener
    }

    fun setHomeListener(listener: MallNewBrandHomeActivity.ScrollListener?) {
        this.homeListener = listener
    }

    private var price = "0"

    /**
     * price is assigned before the request is sent. While the request is in flight, go_hongbao
     * already treats the amount as known; a failure puts price back to "0".
     */
    private fun requestRandomPrice(){
        // Math.random() * 300 truncates to 0..299, and adding 300 gives 300..599. Dividing by 100
        // gives roughly 3.00 to 5.99; for example, 0.5 gives 450 and about "4.5". The string is
        // Double.toString output, so it can lack trailing zeros.
        price = "${((Math.random() * 300).toInt() + 300) / 100.0}"
        LogUtil.getInstance().d("==p:$price")
        // The chosen amount is sent with a count of 1.
        val params = SimpleRequest()
        params.putString("money", price)
        params.putInt("count", 1)

        HttpApiClient.getInstance(activity).get(ApiEndpoints.redPacketConfigReceiveApi, params, object : Callback {
            override fun onSuccess(response: JSONObject?) {
                // The label and the dialog are updated only on success. The dialog is shown first
                // and then given the amount through setPrice.
                findViewById<TextView>(R.id.price)?.text = "${price}元"
                confirmDialog?.show()
                confirmDialog?.setPrice(price)
            }

            override fun onFail(s: String?) {
                price = "0"
            }
            override fun onFinish() {}
        })
    }

    /**
     * Fills the three recommend slots from the BRAND_SALE_2 config. The !! on the response and on
     * each bean throws if either is null. If data has fewer than three entries, the remaining
     * slots keep their earlier values and views.
     */
    private fun loadRecommendBrands(){
        val params = SimpleRequest()
        params.putString("paramKey", "BRAND_SALE_2")
        HttpApiClient.getInstance(activity).get(ApiEndpoints.sysConfigByKeyApi, params, object : Callback {
            override fun onSuccess(response: JSONObject?) {
                val jsonData = response!!.getJSONArray("data")
                for(i in 0 until jsonData.size){
                    // The when has no else branch, so entries from index 3 on are skipped.
                    when(i){
                        0 -> {
                            recommendBrand1 = JSON.toJavaObject(jsonData.getJSONObject(i), RecommendBrandBean::class.java)
                            BitmapUtil.displayImage(recommendBrand1!!.img, findViewById<CustomRoundImageView>(R.id.recommend_thumb1), activity)
                            findViewById<TextView>(R.id.recommend_name1)?.text = "${recommendBrand1!!.title}"
                            findViewById<TextView>(R.id.recommend_discount1)?.text = "${recommendBrand1!!.desc}"

                        }
                        1 ->{
                            recommendBrand2 = JSON.toJavaObject(jsonData.getJSONObject(i), RecommendBrandBean::class.java)
                            BitmapUtil.displayImage(recommendBrand2!!.img, findViewById<CustomRoundImageView>(R.id.recommend_thumb2), activity)
                            findViewById<TextView>(R.id.recommend_name2)?.text = "${recommendBrand2!!.title}"
                            findViewById<TextView>(R.id.recommend_discount2)?.text = "${recommendBrand2!!.desc}"

                        }
                        2 ->{
                            recommendBrand3 = JSON.toJavaObject(jsonData.getJSONObject(i), RecommendBrandBean::class.java)
                            BitmapUtil.displayImage(recommendBrand3!!.img, findViewById<CustomRoundImageView>(R.id.recommend_thumb3), activity)
                            findViewById<TextView>(R.id.recommend_name3)?.text = "${recommendBrand3!!.title}"
                            findViewById<TextView>(R.id.recommend_discount3)?.text = "${recommendBrand3!!.desc}"

                        }
                    }
                }
            }
            override fun onFail(s: String?) {}
            override fun onFinish() {}
        })
    }
    private fun loadSubjectPlates(){
        // The list is replaced only when a non-empty array arrives, right before the adapter is
        // updated, so the item click handler indexes the list the adapter holds.
        // "/2" selects the subject set for this page.
        HttpApiClient.getInstance(activity).getWithoutParams(ApiEndpoints.subjectsInfoApi + "/2", object : Callback {
            override fun onSuccess(response: JSONObject?) {
                //解析专题数据
                val jsonData = response?.getJSONArray("subjectPlateDtos")
                if(jsonData != null && jsonData.size > 0 ){
                    // subjectPlates gets a new list object on each non-empty load rather than
                    // being cleared in place.
                    subjectPlates = ArrayList()
                    for(i in 0 until jsonData.size){
                        val itemData = JSON.toJavaObject(jsonData.getJSONObject(i), SubjectPlateBean::class.java)
                        subjectPlates?.add(itemData)
                    }

                    LogUtil.getInstance().d("==subjectPlateBeans:${subjectPlates!!.size}")
                    //更新列表元素
                    subjectPlateAdapter?.replaceAll(subjectPlates)
                }
            }
            override fun onFail(s: String?) {}
            override fun onFinish() {}
        })
    }
    /**
     * Fills the six brand-sale tiles from the BRAND_SALE_1 config, using a different config
     * endpoint than loadRecommendBrands. Each entry sets its field first, then its goods image,
     * logo and discount text. Indices beyond 5 are ignored, and missing ones leave the earlier
     * tile state.
     */
    private fun loadFirstBrandSales(){

        val params = SimpleRequest()
        params.putString("paramKey", "BRAND_SALE_1")
        HttpApiClient.getInstance(activity).get(ApiEndpoints.sysConfigByKeyAltApi, params, object : Callback {
            override fun onSuccess(response: JSONObject?) {
                val jsonData = response!!.getJSONArray("data")
                for(i in 0 until jsonData.size){
                    when(i){
                        0 -> {
                            brandSale1 = JSON.toJavaObject(jsonData.getJSONObject(i), BrandSellBean::class.java)
                            BitmapUtil.displayImage(brandSale1!!.img, findViewById<CustomRoundImageView>(R.id.child_item1_goods_thumb), activity)
                            BitmapUtil.displayImage(brandSale1!!.logo, findViewById<CustomImageView>(R.id.child_item1_thumb), activity)
                            findViewById<TextView>(R.id.child_item1_discount)?.text = "${brandSale1!!.desc}"
                        }
                        1 ->{
                            brandSale2 = JSON.toJavaObject(jsonData.getJSONObject(i), BrandSellBean::class.java)
                            // Tile 2 loads its goods image with displayImageDrawable; the other
                            // five tiles use displayImage.
                            BitmapUtil.displayImageDrawable(brandSale2!!.img, findViewById<CustomRoundImageView>(R.id.child_item2_goods_thumb), activity)
                            BitmapUtil.displayImage(brandSale2!!.logo, findViewById<CustomImageView>(R.id.child_item2_thumb), activity)
                            findViewById<TextView>(R.id.child_item2_discount)?.text = "${brandSale2!!.desc}"
                        }
                        2 ->{
                            brandSale3 = JSON.toJavaObject(jsonData.getJSONObject(i), BrandSellBean::class.java)
                            BitmapUtil.displayImage(brandSale3!!.img, findViewById<CustomRoundImageView>(R.id.child_item3_goods_thumb), activity)
                            BitmapUtil.displayImage(brandSale3!!.logo, findViewById<CustomImageView>(R.id.child_item3_thumb), activity)
                            findViewById<TextView>(R.id.child_item3_discount)?.text = "${brandSale3!!.desc}"
                        }
                        3 ->{
                            brandSale4 = JSON.toJavaObject(jsonData.getJSONObject(i), BrandSellBean::class.java)
                            BitmapUtil.displayImage(brandSale4!!.img, findViewById<CustomRoundImageView>(R.id.child_item4_goods_thumb), activity)
                            BitmapUtil.displayImage(brandSale4!!.logo, findViewById<CustomImageView>(R.id.child_item4_thumb), activity)
                            findViewById<TextView>(R.id.child_item4_discount)?.text = "${brandSale4!!.desc}"
                        }
                        4 ->{
                            brandSale5 = JSON.toJavaObject(jsonData.getJSONObject(i), BrandSellBean::class.java)
                            BitmapUtil.displayImage(brandSale5!!.img, findViewById<CustomRoundImageView>(R.id.child_item5_goods_thumb), activity)
                            BitmapUtil.displayImage(brandSale5!!.logo, findViewById<CustomImageView>(R.id.child_item5_thumb), activity)
                            findViewById<TextView>(R.id.child_item5_discount)?.text = "${brandSale5!!.desc}"
                        }
                        5 ->{
                            brandSale6 = JSON.toJavaObject(jsonData.getJSONObject(i), BrandSellBean::class.java)
                            BitmapUtil.displayImage(brandSale6!!.img, findViewById<CustomRoundImageView>(R.id.child_item6_goods_thumb), activity)
                            BitmapUtil.displayImage(brandSale6!!.logo, findViewById<CustomImageView>(R.id.child_item6_thumb), activity)
                            findViewById<TextView>(R.id.child_item6_discount)?.text = "${brandSale6!!.desc}"
                        }
                    }
                }
            }
            override fun onFail(s: String?) {}
            override fun onFinish() {}
        })
    }

    /**
     * Counts down to the next midnight in server time. Setting HOUR_OF_DAY to 24 relies on the
     * lenient default Calendar, which rolls over to 00:00 of the following day. For example, a
     * server time of 21:30:00.000 gives an end of 00:00 the next day and a difference of 9,000,000
     * ms, which is 2 h 30 min.
     */
    private fun updateCountdown() {
        //获取每天晚上12点时间
        val endTime = Calendar.getInstance()
        // Both ends of the difference come from DateUtils.getServiceSystemTime, which is read
        // again two lines below, so they share one clock source.
        endTime.timeInMillis = DateUtils.getServiceSystemTime()
        endTime.add(Calendar.DAY_OF_YEAR, 0)
        endTime[Calendar.HOUR_OF_DAY] = 24
        endTime[Calendar.MINUTE] = 0
        endTime[Calendar.SECOND] = 0
        endTime[Calendar.MILLISECOND] = 0
        // The split result must have at least four colon-separated fields; with fewer, the index
        // reads below throw.
        val countTime = DateUtils.getHMSmTime(endTime.timeInMillis - DateUtils.getServiceSystemTime())
        //拆分时分秒
        val times = countTime.split(":")
        // The four fields go to time_hour, time_hour2, time_hour3 and time_hour4, in that order.
        findViewById<TextView>(R.id.time_hour)?.text = times[0]
        findViewById<TextView>(R.id.time_hour2)?.text = times[1]
        findViewById<TextView>(R.id.time_hour3)?.text = times[2]
        findViewById<TextView>(R.id.time_hour4)?.text = times[3]

    }
    /**
     * Becoming visible calls loadData, but loadData does nothing unless hasLoaded is set, so
     * repeated visibility changes do not repeat the requests.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser){
            loadData()
        }
    }
    /**
     * Ignores r. It sets hasLoaded and loads at once, so each call allows exactly one round of
     * requests, whatever the visibility.
     */
    override fun postRunnable(r: Runnable?) {
        hasLoaded = true
        loadData()
    }

}
