/*
 * Drives a bottom sheet for picking a product. The constructor sets up the sheet, and
 * showProductPicker inflates the list layout, shows the sheet, waits briefly, then fills a
 * RecyclerView through loadProducts. Products are fetched over HTTP only while the cached list is
 * empty, so later openings reuse the cache and only reapply the selection. The caller's choice
 * arrives through setSelectedProduct, and row taps reach the supplied listener through the
 * adapter.
 */
package app.callback2

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.issue.manager.ProductAdapter
import com.evsazo.lwblibrary.bean.video.Product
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
import app.api.ApiEndpoints
import qmyx.http.HttpManager
import app.http.SimpleRequest
import com.alibaba.fastjson.JSONObject

class ProductPickerPresenter(
    private val activity: AppCompatActivity,
    private val bottomSheetProduct: BottomSheetLayout,
    private val shouldDimContent: Boolean,
    private val listener: ProductSelectListener,
) {
    /**
     * Filled on the first load that yields matching entries and never cleared here, so products
     * keep their isSelected flags across openings.
     */
    private var products: MutableList<Product> = ArrayList()
    /**
     * Set only by the caller and read only when no cached product is already marked selected.
     */
    private var selectedProduct: Product? = null

    init {
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(activity)
        val screenHeight = ScreenUtil.getScreenHeight(activity)
        // The peek offset is the full screen height plus the status bar, for example 1920 + 72 =
        // 1992 px.
        bottomSheetProduct.peekSheetTranslation = (screenHeight + statusBarHeight).toFloat()
        bottomSheetProduct.setShouldDimContentView(shouldDimContent)
        // Hides the sheet view after each dismissal; showProductPicker makes it visible again
        // before showing.
        bottomSheetProduct.addOnSheetDismissedListener { bottomSheetProduct.gone() }
    }

    /**
     * Suspends on the request only when the cache is empty. On a null or empty result it shows a
     * toast, closes the sheet and returns without setting up the RecyclerView.
     */
    private suspend fun loadProducts(rvProduct: RecyclerView) {
        if (products.isEmpty()) {
            val request = SimpleRequest().apply {
                put("orderStatus", 3)
            }
            val response =
                HttpManager.get(activity).request(ApiEndpoints.BCFA_FIND_EVALUATION_LIST, request, JSONObject::class.java)
            // The null-propagating calls turn a null response or a missing key into null, which
            // takes the empty branch below.
            val list = response?.getJSONObject("data")?.getJSONArray("usableProducts")
            if (list.isNullOrEmpty()) {
                TCToastUtils.showToast("未读取到数据")
                // An exception from dismissSheet is only printed, so it never ends the coroutine.
                try {
                    bottomSheetProduct.dismissSheet()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            for (i in 0 until list.size) {
                val `object` = list.getJSONObject(i)
                // Only entries whose orderinfoStatus is 3 are kept. If none match, products stays
                // empty, no list is bound, and the next opening requests again.
                if (`object`.getIntValue("orderinfoStatus") == 3) {
                    val productId = `object`.getString("productId")
                    val shelvesId = `object`.getString("shelvesId")
                    val productName = `object`.getString("productName")
                    val productImg = `object`.getString("productImg")
                    // The brokerage field fills the shelvesPrice argument, and productPrice fills
                    // realPrice.
                    val shelvesPrice = `object`.getString("brokerage")
                    val realPrice = `object`.getString("productPrice")
                    val product = Product(
                        productId, shelvesId, productName, productImg, shelvesPrice, realPrice
                    )
                    products.add(product)
                }
            }
        }

        if (products.isNotEmpty()) {
            var selected = false
            for (p in products) {
                if (p.isSelected) {
                    selected = true
                    break
                }
            }
            // Marks at most one row, matched by id, and only when no cached product already
            // carries isSelected.
            if (!selected && selectedProduct != null) {
                for (i in products.indices) {
                    if (products[i].id == selectedProduct!!.id) {
                        products[i].isSelected = true
                        break
                    }
                }
            }

            // A new layout manager and adapter are created on every opening, and each binds the
            // whole cached list.
            rvProduct.layoutManager = LinearLayoutManager(activity)
            val productAdapter = ProductAdapter(activity, listener)
            rvProduct.adapter = productAdapter
            productAdapter.setData(products)
        }
    }

    fun setSelectedProduct(product: Product?) {
        selectedProduct = product
    }

    fun dismissIfShowing(): Boolean {
        if (bottomSheetProduct.isSheetShowing()) {
            bottomSheetProduct.dismissSheet()
            return true
        }
        return false
    }

    fun showProductPicker() {
        // Opening goes ahead only when isFastClick returns true for this sheet.
        if (!BtnClickUtil.isFastClick(activity, bottomSheetProduct)) {
            return
        }
        activity.lifecycleScope.launch {
            val rootView = LayoutInflater.from(activity).inflate(
                R.layout.drawer_bottom_publish_product_list, null
            )
            val llChild = rootView.findViewById<View>(R.id.ll_child)
            val rv = rootView.findViewById<RecyclerView>(cn.jiguang.imui.R.id.rv)
            // A tap on the area outside the list panel closes the sheet, provided it is showing
            // and isFastClick allows it.
            rootView.setOnClickListener {
                if (BtnClickUtil.isFastClick(activity, rootView) && bottomSheetProduct.isSheetShowing()) {
                    bottomSheetProduct.dismissSheet()
                }
            }
            // The empty listener takes taps on the list panel, so they never reach rootView's
            // dismiss handler.
            llChild.setOnClickListener { }
            llChild.invisible()
            bottomSheetProduct.visible()
            bottomSheetProduct.showWithSheetView(rootView)
            // lifecycleScope already runs on the main dispatcher, so the panel stays hidden for
            // 100 ms on the main thread before it appears.
            withContext(Dispatchers.Main) {
                delay(100)
            }
            llChild.visible()
            loadProducts(rv)
        }
    }
}
