/*
 * Builds a brand-mall home screen from three network requests that initData starts together and
 * whose results may arrive in any order. One request fills six brand-sale tiles, one fills three
 * recommended-brand tiles and four clearance tiles, and one loads a list of subject plates into a
 * RecyclerView adapter. Parsed beans are kept in nullable fields, and the click handlers in the
 * companion object read ids from them to open a page whose URL is built from
 * AppConfig.getBaseUrl(). Scrolling fades in the title bar's white background and swaps the back
 * icon, title visibility and status-bar text shade. addListener relies on lRecyclerViewAdapter,
 * which initView creates.
 */
package com.evsazo.bcfa.mall.brand

import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.BrandSellBean
import com.evsazo.bcfa.bean.mall.ClearanceGoodsBean
import com.evsazo.bcfa.bean.mall.RecommendBrandBean
import com.evsazo.bcfa.bean.mall.SubjectPlateBean
import com.evsazo.lwblibrary.app.AppConfig
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.http.HttpManager
import com.evsazo.lwblibrary.http.LHttpParams
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.activity_mall_brand.*
import java.util.ArrayList

/**
 * 品牌商城首页
 */
class MallBrandHomeActivity : BaseActivity() {

    /**
     * Replaced with a fresh list on each loadSubjectPlates call and handed to the adapter through
     * replaceAll. onSubjectPlateItemClick uses the listener's position directly as an index here,
     * so this list has to hold the same items in the same order as the adapter.
     */
    var subjectPlateBeans: MutableList<SubjectPlateBean>? = null
        private set
    /**
     * Wraps subjectPlateAdapter and supplies the item click callback. It is created in initView;
     * if it is still null when addListener runs, the safe call skips the item listener without any
     * error.
     */
    private var lRecyclerViewAdapter: LRecyclerViewAdapter? = null
    /**
     * Holds the subject-plate rows. It receives the loaded list and the timer pause flag from the
     * lifecycle callbacks.
     */
    private var subjectPlateAdapter: MallSubjectPlateAdapter? = null

    //品牌卖场
    private var childItem1Bean: BrandSellBean? = null
    /**
     * Together with childItem1Bean, these are filled from indexes 0 to 5 of the brand-sale "data"
     * array. Each stays null until its response entry arrives, and the matching click handler does
     * nothing while it is null.
     */
    private var childItem2Bean: BrandSellBean? = null
    private var childItem3Bean: BrandSellBean? = null
    private var childItem4Bean: BrandSellBean? = null
    private var childItem5Bean: BrandSellBean? = null
    private var childItem6Bean: BrandSellBean? = null

    //推荐品牌
    private var recommendItem1Bean: RecommendBrandBean? = null
    /**
     * Recommended-brand beans come from the APP_SUBJECTS_BRAND_BUY_C array and are only used for
     * display; the recommend tiles open fixed routes that do not read these fields.
     */
    private var recommendItem2Bean: RecommendBrandBean? = null
    private var recommendItem3Bean: RecommendBrandBean? = null

    //清仓商品
    private var qcItem1Bean: ClearanceGoodsBean? = null
    /**
     * Clearance beans come from the APP_SUBJECTS_BRAND_BUY_A array. Their id, not a brandId, is
     * what the qc click handlers put into the brandProducts URL.
     */
    private var qcItem2Bean: ClearanceGoodsBean? = null
    private var qcItem3Bean: ClearanceGoodsBean? = null
    private var qcItem4Bean: ClearanceGoodsBean? = null


    private val messageHandler: Handler = MessageHandler()

    /**
     * The handlers take the activity as an explicit parameter and read its private fields
     * directly. Each one acts only when BtnClickUtil.isFastClick returns true for the clicked
     * view.
     */
    companion object {

        //子栏目
        private fun onChildItem6Click(activity: MallBrandHomeActivity, view: View) {
            // The null check ignores taps that arrive before the brand-sale response has set this
            // tile's bean. For example, a brandId of 42 gives the base URL followed by
            // "brandClassify/brandProducts?id=42".
            if (activity.childItem6Bean != null && BtnClickUtil.isFastClick(activity, (view))) {
                ARouter.getInstance().build("").withString("url", AppConfig.getBaseUrl() + "brandClassify/brandProducts?id=" + activity.childItem6Bean!!.brandId).navigation()
            }
        }

        //子栏目
        private fun onChildItem4Click(activity: MallBrandHomeActivity, view: View) {
            // Same pattern, reading childItem4Bean, which is set from index 3 of the brand-sale
            // array.
            if (activity.childItem4Bean != null && BtnClickUtil.isFastClick(activity, (view))) {
                ARouter.getInstance().build("").withString("url", AppConfig.getBaseUrl() + "brandClassify/brandProducts?id=" + activity.childItem4Bean!!.brandId).navigation()
            }
        }

        //子栏目
        private fun onChildItem5Click(activity: MallBrandHomeActivity, view: View) {
            // Reads childItem5Bean, which is set from index 4.
            if (activity.childItem5Bean != null && BtnClickUtil.isFastClick(activity, (view))) {
                ARouter.getInstance().build("").withString("url", AppConfig.getBaseUrl() + "brandClassify/brandProducts?id=" + activity.childItem5Bean!!.brandId).navigation()
            }
        }

        //子栏目
        private fun onChildItem3Click(activity: MallBrandHomeActivity, view: View) {
            // Reads childItem3Bean, which is set from index 2.
            if (activity.childItem3Bean != null && BtnClickUtil.isFastClick(activity, (view))) {
                ARouter.getInstance().build("").withString("url", AppConfig.getBaseUrl() + "brandClassify/brandProducts?id=" + activity.childItem3Bean!!.brandId).navigation()
            }
        }

        //子栏目
        private fun onChildItem2Click(activity: MallBrandHomeActivity, view: View) {
            // Reads childItem2Bean, which is set from index 1.
            if (activity.childItem2Bean != null && BtnClickUtil.isFastClick(activity, (view))) {
                ARouter.getInstance().build("").withString("url", AppConfig.getBaseUrl() + "brandClassify/brandProducts?id=" + activity.childItem2Bean!!.brandId).navigation()
            }
        }

        //子栏目
        private fun onChildItem1Click(activity: MallBrandHomeActivity, view: View) {
            // Reads childItem1Bean, which is set from index 0.
            if (activity.childItem1Bean != null && BtnClickUtil.isFastClick(activity, (view))) {
                ARouter.getInstance().build("").withString("url", AppConfig.getBaseUrl() + "brandClassify/brandProducts?id=" + activity.childItem1Bean!!.brandId).navigation()
            }
        }

        //清仓商品
        private fun onQcItem4Click(activity: MallBrandHomeActivity, view: View) {
            if (activity.qcItem4Bean != null && BtnClickUtil.isFastClick(activity, (view))) {
                // Clearance tiles go to the same brandProducts path as the brand-sale tiles, but
                // they pass the bean's id field.
                ARouter.getInstance().build("").withString("url", AppConfig.getBaseUrl() + "brandClassify/brandProducts?id=" + activity.qcItem4Bean!!.id).navigation()
            }
        }

        //清仓商品
        private fun onQcItem3Click(activity: MallBrandHomeActivity, view: View) {
            if (activity.qcItem3Bean != null && BtnClickUtil.isFastClick(activity, (view))) {
                ARouter.getInstance().build("").withString("url", AppConfig.getBaseUrl() + "brandClassify/brandProducts?id=" + activity.qcItem3Bean!!.id).navigation()
            }
        }

        //清仓商品
        private fun onQcItem2Click(activity: MallBrandHomeActivity, view: View) {
            if (activity.qcItem2Bean != null && BtnClickUtil.isFastClick(activity, (view))) {
                ARouter.getInstance().build("").withString("url", AppConfig.getBaseUrl() + "brandClassify/brandProducts?id=" + activity.qcItem2Bean!!.id).navigation()
            }
        }

        //清仓商品
        private fun onQcItem1Click(activity: MallBrandHomeActivity, view: View) {
            if (activity.qcItem1Bean != null && BtnClickUtil.isFastClick(activity, (view))) {
                ARouter.getInstance().build("").withString("url", AppConfig.getBaseUrl() + "brandClassify/brandProducts?id=" + activity.qcItem1Bean!!.id).navigation()
            }
        }

        //随滚动距离渐变标题栏，超过阈值后切换为深色样式
        private fun onScrollChanged(activity: MallBrandHomeActivity, v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            // Only the vertical offset matters; abs keeps the value non-negative, which guards
            // against overscroll reporting a negative scrollY.
            val v = Math.abs(scrollY)
            // The formatted result is treated as a fraction of the 220dp distance, multiplied by
            // 255 and capped. For example, a result of 0.5 gives alpha 127.5, so i is 127; a
            // result of 1.2 is capped to 255.
            val titleView = MoneyUtil.floatTomoney(v.toFloat(),ScreenUtil.dp2px(activity, 220f), "#.##").toFloat()
            val alpha = 255 * titleView
            val i = if (alpha >= 255f) 255 else alpha.toInt()
            // At 200 of 255 the background is mostly opaque white, so the bar switches to a black
            // back arrow and dark status-bar text and shows the title. Below that point it uses a
            // white arrow and light text and hides the title.
            if(i>=200){
                val backImageView = activity.findViewById<CustomImageView>(R.id.back)
                backImageView!!.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
                val titleTV = activity.findViewById<TextView>(R.id.titleTV)
                titleTV?.setTextColor(Color.parseColor(""))
                StatusBarUtil.setTextDark(activity, true)
                val titleTV1 = activity.findViewById<TextView>(R.id.titleTV)
                titleTV1?.visibility = View.VISIBLE
            }else{
                StatusBarUtil.setTextDark(activity, false)
                val titleTV = activity.findViewById<TextView>(R.id.titleTV)
                titleTV?.setTextColor(Color.parseColor(""))
                val titleTV1 = activity.findViewById<TextView>(R.id.titleTV)
                titleTV1?.visibility = View.GONE
                val backImageView = activity.findViewById<CustomImageView>(R.id.back)
                backImageView?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
            }
            val titleLayout = activity.findViewById<RelativeLayout>(R.id.title_view)
            // The fade is applied on every scroll event, even when the style branch does not
            // change. This relies on initView having given title_view a background through
            // setBackgroundColor.
            titleLayout?.background!!.alpha = i
        }

        // Closes the screen, subject to the same click filter as the other handlers.
        private fun onBackClick(activity: MallBrandHomeActivity, view: View) {
            if (BtnClickUtil.isFastClick(activity, (view))) {
                activity.finish()
            }
        }

        //推荐品牌点击
        private fun onMaxSaleClick(activity: MallBrandHomeActivity, view: View) {
            if (BtnClickUtil.isFastClick(activity, (view))) {
                // The max-sale, hot-sale and brand-discount tiles open fixed brandSale pages and
                // do not depend on any loaded data.
                ARouter.getInstance().build("").withString("url",AppConfig.getBaseUrl() + "brandSale/maxSale").navigation()
            }
        }

        //推荐品牌点击
        private fun onHotSaleClick(activity: MallBrandHomeActivity, view: View) {
            if (BtnClickUtil.isFastClick(activity, (view))) {
                ARouter.getInstance().build("").withString("url",AppConfig.getBaseUrl() + "brandSale/hotSale").navigation()
            }
        }

        //推荐品牌点击
        private fun onBrandDiscountClick(activity: MallBrandHomeActivity, view: View) {
            if (BtnClickUtil.isFastClick(activity, (view))) {
                ARouter.getInstance().build("").withString("url",AppConfig.getBaseUrl() + "brandSale/brandDiscount").navigation()
            }
        }

        //品牌清仓
        private fun onBrandClearanceClick(activity: MallBrandHomeActivity, view: View) {
            if (BtnClickUtil.isFastClick(activity, (view))) {
                // The clearance banner opens the brand clearance page; the four qc tiles below it
                // open per-item brand pages instead.
                ARouter.getInstance().build("").withString("url",AppConfig.getBaseUrl() + "brandSale/brandClearance").navigation()
            }
        }

        // 专题栏目点击
        private fun onSubjectPlateItemClick(activity: MallBrandHomeActivity, v: View, position: Int) {
            // The bean is looked up before the click filter runs, so the index is evaluated on
            // every tap.
            val bean = activity.subjectPlateBeans!![position]
            if (BtnClickUtil.isFastClick(activity, (v))) {
                ARouter.getInstance().build("").withString("url",AppConfig.getBaseUrl() + "brandClassify/brandProducts?id=" + bean.brandId).navigation()
            }
        }

    }

    /**
     * Created during field initialization, so the no-argument Handler constructor binds it to the
     * looper of the thread that constructs the activity. handleMessage adds nothing beyond the
     * base behavior.
     */
    private class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_mall_brand
    }


    /**
     * Prepares the fully transparent title bar and the subject-plate list. Pull-to-refresh is off,
     * and scrolling is turned off on the list's layout manager, which leaves scrollView's offset
     * as the only input to the title-bar fade.
     */
    override fun initView() {
        setSwipeBackDefault(true)

        title_view?.setBackgroundColor(Color.WHITE)
        // Starts at alpha 0, which matches the bar state for scroll offset 0 that onScrollChanged
        // would compute.
        title_view?.background!!.alpha = 0
        titleTV?.visibility = View.GONE

        recyclerview?.setPullRefreshEnabled(false)
        val linearLayoutManager = CustomLinearLayoutManager(this)
        linearLayoutManager.setScrollEnabled(false)
        recyclerview?.layoutManager = linearLayoutManager
        subjectPlateAdapter = MallSubjectPlateAdapter(this)
        lRecyclerViewAdapter = LRecyclerViewAdapter(subjectPlateAdapter)
        recyclerview?.adapter = lRecyclerViewAdapter

        //沉浸状态栏
        StatusBarUtil.setTransparentForWindow(this)
    }

    /**
     * Binds each view to its companion handler. The tile-to-handler mapping here defines which
     * bean each tile reads, so child_item_view4 must stay wired to onChildItem4Click.
     */
    override fun addListener() {

        //监听滚动
        scrollView?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> onScrollChanged(this@MallBrandHomeActivity, v, scrollX, scrollY, oldScrollX, oldScrollY) }
        back?.setOnClickListener { onBackClick(this, it) }

        //栏目点击
        lRecyclerViewAdapter?.setOnItemClickListener { view, position -> onSubjectPlateItemClick(this@MallBrandHomeActivity, view, position) }

        //推荐品牌点击
        recommend_view1?.setOnClickListener { onMaxSaleClick(this@MallBrandHomeActivity, it) }
        recommend_view2?.setOnClickListener { onHotSaleClick(this@MallBrandHomeActivity, it) }
        recommend_view3?.setOnClickListener { onBrandDiscountClick(this@MallBrandHomeActivity, it) }

        //品牌清仓
        qc_banner?.setOnClickListener { onBrandClearanceClick(this@MallBrandHomeActivity, it) }
        qc_view1?.setOnClickListener { onQcItem1Click(this@MallBrandHomeActivity, it) }
        qc_view2?.setOnClickListener { onQcItem2Click(this@MallBrandHomeActivity, it) }
        qc_view3?.setOnClickListener { onQcItem3Click(this@MallBrandHomeActivity, it) }
        qc_view4?.setOnClickListener { onQcItem4Click(this@MallBrandHomeActivity, it) }

        //品牌卖场
        child_item_view1?.setOnClickListener { onChildItem1Click(this@MallBrandHomeActivity, it) }
        child_item_view2?.setOnClickListener { onChildItem2Click(this@MallBrandHomeActivity, it) }
        child_item_view3?.setOnClickListener { onChildItem3Click(this@MallBrandHomeActivity, it) }
        child_item_view5?.setOnClickListener { onChildItem5Click(this@MallBrandHomeActivity, it) }
        child_item_view4?.setOnClickListener { onChildItem4Click(this@MallBrandHomeActivity, it) }
        child_item_view6?.setOnClickListener { onChildItem6Click(this@MallBrandHomeActivity, it) }
    }

    /**
     * Pauses the adapter's timer and rebinds its rows so they pick up the paused state while the
     * screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        subjectPlateAdapter?.setTimerPaused(true)
        subjectPlateAdapter?.notifyDataSetChanged()
    }

    /**
     * Pauses the timer and rebinds the rows before the base class tears the activity down.
     */
    override fun onDestroy() {
        subjectPlateAdapter?.setTimerPaused(true)
        subjectPlateAdapter?.notifyDataSetChanged()
        super.onDestroy()
    }

    /**
     * Logs a page-view event on each resume and restarts the adapter timer. Unlike onPause, it
     * does not call notifyDataSetChanged.
     */
    override fun onResume() {
        super.onResume()
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "", "")
        subjectPlateAdapter?.setTimerPaused(false)
    }

    /**
     * Starts all three requests without waiting on any of them. Because each request writes only
     * its own fields and views, their completion order does not matter.
     */
    override fun initData() {
        loadBrandSales()

        //请求推荐品牌及清仓商品数据
        loadRecommendAndClearance()

        //加载专题数据
        loadSubjectPlates()
    }

    //加载专题信息
    private fun loadSubjectPlates() {

        // The old list is dropped before the request is sent, so subjectPlateBeans is empty until
        // the response arrives, even though the adapter still shows its previous rows.
        subjectPlateBeans = ArrayList()
        HttpManager.with(this)
                .get(ApiEndpoints.SUBJECT_PLATES + "/2", object : HttpCallback {
                    override fun onSuccess(dataObj: JSONObject?) {
                        val arrayObjectArrayList: JSONArray? = dataObj?.getJSONArray("subjectPlateDtos")

                        // If the response is missing subjectPlateDtos or the array is empty,
                        // nothing is passed to the adapter and it keeps whatever it already had.
                        if (arrayObjectArrayList != null && arrayObjectArrayList.size > 0) {
                            val count = arrayObjectArrayList.size
                            for (i in 0 until count) {
                                // Each array element is turned back into a JSON string and parsed
                                // into a SubjectPlateBean, in response order.
                                val bean = JSON.parseObject(arrayObjectArrayList.getString(i), SubjectPlateBean::class.java)
                                subjectPlateBeans?.add(bean)
                            }
                            LogUtil.getInstance().d("==subjectPlateBeans:" + subjectPlateBeans!!.size)
                            // The adapter receives the same list object that the click handler
                            // indexes, which keeps adapter positions and click lookups aligned.
                            subjectPlateAdapter?.replaceAll(subjectPlateBeans!!)
                        }
                    }

                    // Failures are ignored; the list keeps its current contents and no error is
                    // shown.
                    override fun onFail(error: String?) {}

                    override fun onFinish() {}
                })
    }

    //加载品牌卖场数据
    private fun loadBrandSales() {

        val httpParams = LHttpParams()
        // Asks the param-config endpoint for the BRAND_SALE_1 configuration, which holds the
        // brand-sale tiles.
        httpParams.put("paramKey", "BRAND_SALE_1")
        HttpManager.with(this)
                .post(ApiEndpoints.PARAM_CONFIG, httpParams, object : HttpCallback {
                    override fun onSuccess(dataObj: JSONObject?) {

                        // The response must contain a "data" array; the !! operators throw if the
                        // response or the array is null.
                        val arrayObjectArrayList: JSONArray? = dataObj!!.getJSONArray("data")
                        val count = arrayObjectArrayList!!.size

                        // The array index selects the tile. Index 0 fills the child_item1 views
                        // and index 5 fills child_item6, and each branch stores its bean for the
                        // click handlers.
                        for (i in 0 until count) {
                            var discount: TextView? = null
                            var bean: BrandSellBean? = null
                            when (i) {
                                0 -> {
                                    childItem1Bean = JSON.parseObject<BrandSellBean>(arrayObjectArrayList.getString(i), BrandSellBean::class.java)
                                    BitmapUtil.displayImage(childItem1Bean!!.img, findViewById<CustomRoundImageView>(R.id.child_item1_goods_thumb), this@MallBrandHomeActivity)
                                    BitmapUtil.displayImage(childItem1Bean!!.logo, findViewById<CustomImageView>(R.id.child_item1_thumb), this@MallBrandHomeActivity)

                                    bean = childItem1Bean
                                    discount = findViewById<TextView>(R.id.child_item1_discount)
                                }
                                1 -> {
                                    childItem2Bean = JSON.parseObject<BrandSellBean>(arrayObjectArrayList.getString(i), BrandSellBean::class.java)
                                    // This tile loads its product image through
                                    // displayImageDrawable; the other five tiles use displayImage.
                                    BitmapUtil.displayImageDrawable(childItem2Bean!!.img, findViewById<CustomRoundImageView>(R.id.child_item2_goods_thumb), this@MallBrandHomeActivity)
                                    BitmapUtil.displayImage(childItem2Bean!!.logo, findViewById<CustomImageView>(R.id.child_item2_thumb), this@MallBrandHomeActivity)
                                    bean = childItem2Bean
                                    discount = findViewById<TextView>(R.id.child_item2_discount)
                                }
                                2 -> {
                                    childItem3Bean = JSON.parseObject<BrandSellBean>(arrayObjectArrayList.getString(i), BrandSellBean::class.java)
                                    BitmapUtil.displayImage(childItem3Bean!!.img, findViewById<CustomRoundImageView>(R.id.child_item3_goods_thumb), this@MallBrandHomeActivity)
                                    BitmapUtil.displayImage(childItem3Bean!!.logo, findViewById<CustomImageView>(R.id.child_item3_thumb), this@MallBrandHomeActivity)
                                    bean = childItem3Bean
                                    discount = findViewById<TextView>(R.id.child_item3_discount)
                                }
                                3 -> {
                                    childItem4Bean = JSON.parseObject<BrandSellBean>(arrayObjectArrayList.getString(i), BrandSellBean::class.java)
                                    BitmapUtil.displayImage(childItem4Bean!!.img, findViewById<CustomRoundImageView>(R.id.child_item4_goods_thumb), this@MallBrandHomeActivity)
                                    BitmapUtil.displayImage(childItem4Bean!!.logo, findViewById<CustomImageView>(R.id.child_item4_thumb), this@MallBrandHomeActivity)
                                    bean = childItem4Bean
                                    discount = findViewById<TextView>(R.id.child_item4_discount)
                                }
                                4 -> {
                                    childItem5Bean = JSON.parseObject<BrandSellBean>(arrayObjectArrayList.getString(i), BrandSellBean::class.java)
                                    BitmapUtil.displayImage(childItem5Bean!!.img, findViewById<CustomRoundImageView>(R.id.child_item5_goods_thumb), this@MallBrandHomeActivity)
                                    BitmapUtil.displayImage(childItem5Bean!!.logo, findViewById<CustomImageView>(R.id.child_item5_thumb), this@MallBrandHomeActivity)
                                    bean = childItem5Bean
                                    discount = findViewById<TextView>(R.id.child_item5_discount)
                                }
                                5 -> {
                                    childItem6Bean = JSON.parseObject<BrandSellBean>(arrayObjectArrayList.getString(i), BrandSellBean::class.java)
                                    BitmapUtil.displayImage(childItem6Bean!!.img, findViewById<CustomRoundImageView>(R.id.child_item6_goods_thumb), this@MallBrandHomeActivity)
                                    BitmapUtil.displayImage(childItem6Bean!!.logo, findViewById<CustomImageView>(R.id.child_item6_thumb), this@MallBrandHomeActivity)
                                    bean = childItem6Bean
                                    discount = findViewById<TextView>(R.id.child_item6_discount)
                                }
                            }

                            // The string template turns a null desc into the text "null" rather
                            // than leaving the view blank.
                            discount?.text = "${bean!!.desc}"
                        }
                    }

                    override fun onFail(error: String?) {}

                    override fun onFinish() {}
                })
    }

    //请求推荐品牌及清仓商品数据
    private fun loadRecommendAndClearance() {
        /**
         * subjectPlate=APP_SUBJECTS_BRAND_BUY
         */
        val httpParams = LHttpParams()
        // A single request returns both the _C array for recommended brands and the _A array for
        // clearance goods.
        httpParams.put("subjectPlate", "APP_SUBJECTS_BRAND_BUY")
        HttpManager.with(this).post(ApiEndpoints.SUBJECT_PLATE_DATA, httpParams, object : HttpCallback {

            override fun onSuccess(dataObj: JSONObject?) {

                // Indexes 0 to 2 fill recommend tiles 1 to 3. The when block has no else branch,
                // so any further entries are parsed by nothing and ignored.
                val arrayClearance2ObjectArrayList = dataObj!!.getJSONArray("APP_SUBJECTS_BRAND_BUY_C")
                for (i in 0 until arrayClearance2ObjectArrayList!!.size) {

                    when (i) {
                        0 -> {
                            recommendItem1Bean = JSON.parseObject(arrayClearance2ObjectArrayList.getString(i), RecommendBrandBean::class.java)

                            BitmapUtil.displayImage(recommendItem1Bean!!.img, findViewById<CustomRoundImageView>(R.id.recommend_thumb1), this@MallBrandHomeActivity)
                            findViewById<TextView>(R.id.recommend_name1)?.text = "${recommendItem1Bean!!.tips}"
                            // The discount is shown as received, with no unit, unlike the
                            // clearance tiles below.
                            findViewById<TextView>(R.id.recommend_discount1)?.text = "" + recommendItem1Bean!!.discount + ""
                        }
                        1 -> {
                            recommendItem2Bean = JSON.parseObject(arrayClearance2ObjectArrayList.getString(i), RecommendBrandBean::class.java)

                            BitmapUtil.displayImage(recommendItem2Bean!!.img, findViewById<CustomRoundImageView>(R.id.recommend_thumb2), this@MallBrandHomeActivity)
                            findViewById<TextView>(R.id.recommend_name2)?.text = "${recommendItem2Bean!!.tips}"
                            findViewById<TextView>(R.id.recommend_discount2)?.text = "" + recommendItem2Bean!!.discount + ""
                        }
                        2 -> {
                            recommendItem3Bean = JSON.parseObject(arrayClearance2ObjectArrayList.getString(i), RecommendBrandBean::class.java)

                            BitmapUtil.displayImage(recommendItem3Bean!!.img, findViewById<CustomRoundImageView>(R.id.recommend_thumb3), this@MallBrandHomeActivity)
                            findViewById<TextView>(R.id.recommend_name3)?.text = "${recommendItem3Bean!!.tips}"
                            findViewById<TextView>(R.id.recommend_discount3)?.text = "" + recommendItem3Bean!!.discount + ""
                        }
                    }
                }

                // Processed after the recommend array. Indexes 0 to 3 fill the four clearance
                // tiles, and extra entries are ignored.
                val arrayClearance1ObjectArrayList = dataObj.getJSONArray("APP_SUBJECTS_BRAND_BUY_A")
                for (i in 0 until arrayClearance1ObjectArrayList!!.size) {
                    when (i) {
                        0 -> {
                            qcItem1Bean = JSON.parseObject(arrayClearance1ObjectArrayList.getString(i), ClearanceGoodsBean::class.java)

                            BitmapUtil.displayImage(qcItem1Bean!!.productImg, findViewById<CustomImageView>(R.id.qc_thumb1), this@MallBrandHomeActivity)
                            // Appends the Chinese discount unit 折, so a discount of 8.5 is shown
                            // as "8.5折".
                            findViewById<MediumBoldTextView>(R.id.qc_discount1)?.text = "" + qcItem1Bean!!.discount + "折"
                        }
                        1 -> {
                            qcItem2Bean = JSON.parseObject(arrayClearance1ObjectArrayList.getString(i), ClearanceGoodsBean::class.java)

                            BitmapUtil.displayImage(qcItem2Bean!!.productImg, findViewById<CustomImageView>(R.id.qc_thumb2), this@MallBrandHomeActivity)
                            findViewById<MediumBoldTextView>(R.id.qc_discount2)?.text = "" + qcItem2Bean!!.discount + "折"
                        }
                        2 -> {
                            qcItem3Bean = JSON.parseObject(arrayClearance1ObjectArrayList.getString(i), ClearanceGoodsBean::class.java)

                            BitmapUtil.displayImage(qcItem3Bean!!.productImg, findViewById<CustomImageView>(R.id.qc_thumb3), this@MallBrandHomeActivity)
                            findViewById<MediumBoldTextView>(R.id.qc_discount3)?.text = "" + qcItem3Bean!!.discount + "折"
                        }
                        3 -> {
                            qcItem4Bean = JSON.parseObject(arrayClearance1ObjectArrayList.getString(i), ClearanceGoodsBean::class.java)

                            BitmapUtil.displayImage(qcItem4Bean!!.productImg, findViewById<CustomImageView>(R.id.qc_thumb4), this@MallBrandHomeActivity)
                            findViewById<MediumBoldTextView>(R.id.qc_discount4)?.text = "" + qcItem4Bean!!.discount + "折"
                        }
                    }
                }
            }

            // Failures are ignored; the recommend and clearance tiles keep their layout defaults
            // and their click handlers stay inactive because the beans remain null.
            override fun onFail(error: String?) {

            }

            override fun onFinish() {

            }
        })
    }


}
