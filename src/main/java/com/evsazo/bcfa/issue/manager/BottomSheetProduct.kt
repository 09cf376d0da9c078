/*
 * Shows a product picker inside a supplied BottomSheetLayout and passes the user's choices to a
 * ProductListener through ProductAdapter. selectProduct inflates the list view and shows the sheet
 * with its content hidden, then reveals the content after 100 ms and calls loadProducts.
 * loadProducts fetches products over the network into the shared products list, filters them and
 * binds them to the RecyclerView. The list is kept between openings, so later openings reuse it
 * instead of requesting again. setSelectedProduct should be called before opening so the earlier
 * choice can be marked.
 */
package com.evsazo.bcfa.issue.manager

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.bean.video.Product
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.LHttpParams
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 橱柜选择
 */
class BottomSheetProduct(
    private val activity: AppCompatActivity,
    private val bottomSheetProduct: BottomSheetLayout,
    private val isShouldDimContent: Boolean,
    private val listener: ProductListener
) {

    private fun hideBS(bs: BottomSheetLayout) {
        bottomSheetProduct.gone()
    }

    init {
        // The sheet's peek translation is the screen height plus the status bar height, for
        // example 1920 + 60 = 1980 px.
        bottomSheetProduct.setPeekSheetTranslation(
            ScreenUtil.getScreenHeight(activity).toFloat() + StatusBarUtil.getStatusBarHeight(
                activity
            )
        )
        // 是否显示透明灰色背景
        bottomSheetProduct.setShouldDimContentView(isShouldDimContent)
        // Hides the layout after each dismissal, reversing the visible() call made in
        // selectProduct.
        bottomSheetProduct.addOnSheetDismissedListener { hideBS(bottomSheetProduct) }
    }

    /**
     * Cache filled by loadProducts. It stays filled for the life of this object, so isSelected
     * flags set on these items carry over to later openings.
     */
    private val products: MutableList<Product> = ArrayList()

    private var selectedProduct: Product? = null
    private suspend fun loadProducts(view: RecyclerView) {
        // A request is made only while the cache is empty. An empty or missing result leaves it
        // empty, so the next opening requests again.
        if (products.isEmpty()){
            val params = LHttpParams()
            params.put("orderStatus", 3)
            val json = Api.getInstance(activity).request(ApiEndpoints.BCFA_FIND_EVALUATION_LIST, params, JSONObject::class.java)
            val jsonArray = json?.getJSONObject("data")?.getJSONArray("usableProducts")
            // A null response, a missing "data" or "usableProducts" key, or an empty array all end
            // here: a toast is shown and the sheet is closed.
            if (jsonArray == null || jsonArray.isEmpty()) {
                // 空白提示
                TCToastUtils.showToast("未读取到数据")
                try {
                    bottomSheetProduct.dismissSheet()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                for (i in 0 until jsonArray.size) {
                    jsonArray.getJSONObject(i).let {
                        val status = it.getIntValue("orderinfoStatus")
                         // Only entries with orderinfoStatus 3 are kept. fastjson's getIntValue
                         // reads a missing key as 0, so such entries are skipped.
                         if (status == 3) {
                            products.add(it.run {
                                Product(
                                    getString("productId"),
                                    getString("shelvesId"),
                                    getString("productName"),
                                    getString("productImg"),
                                    getString("brokerage"),
                                    getString("productPrice")
                                )
                            })
                         }
                    }
                }
            }
        }

        if (products.isNotEmpty()) {
            val selected = selectedProduct
            // The stored selection is applied only when no cached item is already flagged. Only
            // the first item whose id matches is marked.
            if (products.none { it.isSelected } && selected != null) {
                for (p in products) {
                    if (p.id == selected.id){
                        p.isSelected = true
                        break
                    }
                }
            }
            // A fresh layout manager and adapter are needed because selectProduct inflates a new
            // RecyclerView on every opening.
            view.layoutManager = LinearLayoutManager(activity)
            val adapter = ProductAdapter(activity, listener)
            view.adapter = adapter
            adapter.setData(products)
        }

    }

    fun setSelectedProduct(product: Product?){
        selectedProduct = product
    }

    /**
     * 收起BottomSheet布局
     */
    fun hideIfShown(): Boolean {
        // The return value tells the caller whether an open sheet was dismissed by this call.
        val listenerView = bottomSheetProduct.isSheetShowing()
        if (listenerView) {
            bottomSheetProduct.dismissSheet()
            return true
        }
        return false
    }

    fun selectProduct() {
        // Nothing is opened unless BtnClickUtil.isFastClick returns true for this sheet.
        if (BtnClickUtil.isFastClick(activity, bottomSheetProduct)) {
            activity.lifecycleScope.launch {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.drawer_bottom_publish_product_list, null)
                val child = view.findViewById<View>(R.id.ll_child)
                val rv = view.findViewById<RecyclerView>(cn.jiguang.imui.R.id.rv)
                // Tapping the area outside ll_child closes the sheet. The empty listener on child
                // stops taps on the content from reaching this handler.
                view.setOnClickListener {
                    if (BtnClickUtil.isFastClick(activity, view)) {
                        if (bottomSheetProduct.isSheetShowing()) {
                            bottomSheetProduct.dismissSheet()
                        }
                    }
                }
                //防止点击事件穿透
                child.setOnClickListener { }
                child.invisible()
                //显示BottomSheet
                bottomSheetProduct.visible()
                bottomSheetProduct.showWithSheetView(view)
                // 延迟100ms后再继续
                withContext(Dispatchers.Default) {
                    delay(100)
                }
                // 切回Main后显示内容并加载数据
                child.visible()
                loadProducts(rv)
            }
        }
    }

}
