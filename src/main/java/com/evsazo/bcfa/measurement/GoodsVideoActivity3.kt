/*
 * Shows a two-column staggered grid of measurement entries for one product, with a header of that
 * product's details, and lets the user share the product or open its page. On start, initData runs
 * the detail request and the first list page side by side. The detail response fills the header
 * views and stores productName, productImg and moduleType, which the click handlers then require.
 * List pages arrive through a repository callback, and page, isLoading and noMoreData together
 * decide whether reaching the bottom of the list starts another request.
 */
package com.evsazo.bcfa.measurement

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import app.network.ShareUtil as WeChatShare
import app.video.measure.MeasurementRepository
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.measurement.GoodsVideoAdapter2
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.textview.CustomTextView
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Route(path = "/qmyx/measurement/sameGoodsVideo/Activity")
class GoodsVideoActivity3 : BaseActivity() {

    /**
     * Filled from the intent extra "id" by the injector class and left empty if that extra is
     * absent; it is sent as productId in every request here.
     */
    @JvmField
    @Autowired(name = "id")
    var productId: String = ""

    @JvmField
    @Autowired(name = "shelvesId")
    var shelvesId: String = ""

    @JvmField
    @Autowired(name = "fromVideoId")
    var fromVideoId: String = ""

    /**
     * Last page confirmed full; it advances only when a page returns at least 20 items.
     */
    private var page = 1
    /**
     * Set while a list request is in flight and cleared in the callback's onComplete, so repeated
     * scroll events start at most one request.
     */
    private var isLoading = false
    private var noMoreData = false
    private var productName: String? = null
    private var productImg: String? = null
    /**
     * Null until the detail response arrives; then it holds the template's moduleType, or -1 when
     * the response has no style object.
     */
    private var moduleType: Int? = null
    /**
     * Built on first access with whatever productId holds at that moment, so productId must
     * already carry the routed value when initView first reads the adapter.
     */
    private val adapter:GoodsVideoAdapter2 by lazy { GoodsVideoAdapter2(this, productId) }

    override fun getLayoutView(): Int {
        return R.layout.activity_goods_video3
    }

    override fun initData() {
        lifecycleScope.launch {
            // Both loads start concurrently and neither waits for the other; loadData returns at
            // once because its result comes through a callback.
            coroutineScope {
                launch { loadProductDetail() }
                launch { loadData(false) }
            }
        }
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener {
            onBackClick(it)
        }
        findViewById<LinearLayout>(R.id.ll_goods_info).setOnClickListener {
            onGoodsInfoClick(it)
        }
        findViewById<CustomImageView>(R.id.share)?.setOnClickListener {
            onShareClick(it)
        }
        findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager
                // With two spans the array holds one position per span; only the first span's
                // position is compared with the last adapter position.
                val intArray = (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
                val position = intArray[0]
                if (position == adapter.getItemCount() - 1) {
                    // Once a short page has arrived, no request is made and the loading indicator
                    // is only hidden.
                    if (!noMoreData)
                        loadData(true)
                    else
                        adapter.setShowLoading(false)
                }
            }
        })
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv).itemAnimator = null
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onGoodsInfoClick(view: View) {
        // Acts only when isFastClick allows it and moduleType is non-null, which means the detail
        // response has arrived.
        if (BtnClickUtil.isFastClick(this, view)) {
            moduleType?.let {
                BaseJumpUtil.startShopDetail(view,
                    productId, shelvesId, productImg, it.toString(), true)
            }
        }
    }

    private fun onShareClick(view: View) {
        if (BtnClickUtil.isFastClick(this, view)) {
            // An empty productImg means the detail has not arrived or has no image, and then
            // nothing is shared.
            if (!productImg.isNullOrEmpty()) {
                // The share-record post runs in the background, and shareProduct is called without
                // waiting for it.
                lifecycleScope.launch {
                    val params = SimpleRequest()
                    params.put("productId", productId)
                    HttpClient.get(this@GoodsVideoActivity3).post(ApiEndpoints.BCFA_MALL_GOODS_SHARE, params)
                }
                WeChatShare.shareProduct(productId.toString(), productName, productImg)
            }
        }
    }

    private fun loadData(isLoadMore: Boolean) {
        if (isLoading) return
        isLoading = true
        if (isLoadMore) {
            adapter.setShowLoading(true)
        }
        // Example: after the first load page is 1, so a load-more asks for page 2, while the
        // initial load asks for page itself.
        val targetPage = if (isLoadMore) page + 1 else page
        MeasurementRepository.loadProductMeasurements(
            this,
            productId,
            false,
            targetPage,
            object : MeasurementRepository.ListLoadCallback() {
                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    val filteredList = measurementListBean.data
                        .filterIsInstance<MeasurementBean>().toMutableList()
                    // Halts any ongoing fling before the items change.
                    findViewById<RecyclerView>(R.id.rv).stopScroll()
                    // Only the first page replaces existing items; later pages append.
                    if (targetPage == 1) {
                        adapter.clear()
                    }
                    // A page of fewer than 20 items is treated as the last one. Example: 20 items
                    // for page 2 set page to 2, while 7 items leave page unchanged and set
                    // noMoreData, which stops further requests.
                    if (filteredList.isNullOrEmpty() || filteredList.size < 20) {
                        noMoreData = true
                    } else {
                        page = targetPage
                    }
                    adapter.addData(filteredList)
                }

                override fun onError(error: String) {
                    TCToastUtils.showToast(this@GoodsVideoActivity3, error)
                }

                // Clears the loading indicator and the in-flight flag so the next scroll can load
                // again.
                override fun onComplete() {
                    adapter.setShowLoading(false)
                    isLoading = false
                }
            })
    }

    private suspend fun loadProductDetail() {
        val params = SimpleRequest()
        params.put("productId", productId)
        // shelvesId is sent only when non-empty.
        if (!shelvesId.isNullOrEmpty()) {
            params.put("shelvesId", shelvesId)
        }
        
        val response = HttpClient.get(this).postAs(
            ApiEndpoints.BCFA_MALL_PRODUCT_DETAIL,
            params,
            JSONObject::class.java
        )
        // A null response or a missing data object leaves the header unfilled and moduleType null,
        // so the goods-info click does nothing.
        val data = response?.getJSONObject("data")
        if (data != null) {
            onComplete(data)
        }
    }

    private fun onComplete(data: JSONObject) {
        productName = data.getString("productName")
        productImg = data.getString("productImg")
        val volumeStr = data.getString("volumeStr")
        val volumeStrNew = data.getString("volumeStrNew")
        val commission = data.getDouble("commission")
        var shelvesPrice = data.getString("shelvesPrice")
        // Falls back to price when shelvesPrice is null or empty.
        if (shelvesPrice.isNullOrEmpty()) shelvesPrice = data.getString("price")
        val originalPrice = data.getString("originalPrice")
        val styleResponse = data.getJSONObject("productTemplateStyleResponse")
        moduleType = styleResponse?.getInteger("moduleType") ?: -1

        val img0 = findViewById<CustomImageView>(R.id.iv_goods)
        if (img0 != null) {
            img0.setImage(productImg)
        }
        // r is 1 or 2 with equal chance and picks the second tag.
        val r = (Math.random() * 2).toInt() + 1 // 随机
        val coupons = java.util.ArrayList<String>()
        coupons.add("品牌")
        if (r == 1) {
            coupons.add("优质精选")
        } else {
            coupons.add("全国包邮")
        }
        val defaultImg = findViewById<CustomTextView>(R.id.default_productName)
        if (defaultImg != null) {
            defaultImg.setText(productName)
        }
        val tvCount = findViewById<TextView>(R.id.tv_count)
        if (tvCount != null) {
            tvCount.setText("30天已售" + SysUtil.getHotCount2(volumeStr))
        }
        val shelvesNum = findViewById<TextView>(R.id.shelves_num)
        if (shelvesNum != null) {
            shelvesNum.setText("热度" + SysUtil.getHotCount2(volumeStr))
        }
        val tvDisplayCount = findViewById<TextView>(R.id.tv_display_count)
        if (tvDisplayCount != null) {
            tvDisplayCount.setText(SysUtil.getHotCount(volumeStrNew) + "浏览")
        }
        val tvShelves = findViewById<TextView>(R.id.shelves_price)
        if (tvShelves != null) {
            // Both price views show the same formatted value, while the original-price views below
            // get a ¥ prefix.
            tvShelves.setText(MoneyUtil.moneyPrice(shelvesPrice).toString())
        }
        val priceValue = findViewById<TextView>(R.id.price_value)
        if (priceValue != null) {
            priceValue.setText(MoneyUtil.moneyPrice(shelvesPrice).toString())
        }
        val oldPrice = findViewById<TextView>(R.id.shelves_o_price)
        if (oldPrice != null) {
            oldPrice.setText("¥" + MoneyUtil.moneyPrice(originalPrice))
        }
        val oldPriceValue = findViewById<TextView>(R.id.o_price_value)
        if (oldPriceValue != null) {
            oldPriceValue.setText("¥" + MoneyUtil.moneyPrice(originalPrice))
        }
        val oldPriceValue2 = findViewById<TextView>(R.id.o_price_value)
        // Replaces the view's paint flags with antialiasing plus strike-through, so the original
        // price appears crossed out.
        oldPriceValue2?.getPaint()!!.flags = (Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG)
    }



}
