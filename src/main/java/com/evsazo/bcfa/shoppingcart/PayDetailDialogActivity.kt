package com.evsazo.bcfa.shoppingcart

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The buy-now sheet (/qmyx/order/pay/dialogActivity): the product with its price and a count; confirming places the
 * order of that product and opens its payment (/qmyx/order/pay/Activity). The first commit holds its injector and its
 * order callback only; it is written from them and from BaseJumpUtil.placeOrder, which opens it.
 */
@Route(path = "/qmyx/order/pay/dialogActivity")
class PayDetailDialogActivity : BaseActivity() {
    var id: String? = null
    var shelvesId: String? = null
    var subjectId: String? = null
    var uniqueId: String? = null
    var fromVideoId: String? = null
    var isMemberPrice: String? = null
    var isNewProductExpired = false
    var isZeroGoods: String? = null
    var minimumSaleNum = 1
    var from: String? = null
    var justPay: String? = null
    var createOrderOnFinish: String? = null
    var payZero: String? = null
    var fromLiveId: String? = null
    var fromSubjectId: String? = null

    /** The placed order's answer (its id), kept by PayDetailDialogRequestCallback. */
    var resultData: String? = null

    private var count = 1

    override fun getLayoutView(): Int {
        return R.layout.activity_goods_buy_now
    }

    override fun initView() {
        ARouter.getInstance().inject(this)
        count = Math.max(1, minimumSaleNum)
        showCount()
    }

    override fun initData() {
        val request = SimpleRequest()
        request.put("productId", id)
        if (!TextUtils.isEmpty(shelvesId) && shelvesId != "0") {
            request.putString("shelvesId", shelvesId)
        }
        HttpApiClient.getInstance(this).get(ApiEndpoints.productInfoByIdApi, request, object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
                findViewById<TextView>(R.id.buy_now_name).text = dataObj.getString("productName")
                findViewById<TextView>(R.id.buy_now_price).text = "¥" + dataObj.getString("price")
                findViewById<CustomImageView>(R.id.buy_now_img).setImage(dataObj.getString("productImg"))
                if (TextUtils.isEmpty(shelvesId)) shelvesId = dataObj.getString("shelvesId")
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(this@PayDetailDialogActivity, error)
            }

            override fun onFinish() {
            }
        })
    }

    override fun addListener() {
        findViewById<View>(R.id.buy_now_bg).setOnClickListener { finish() }
        findViewById<View>(R.id.buy_now_minus).setOnClickListener {
            // Never below one, nor below the product's least sale.
            if (count > Math.max(1, minimumSaleNum)) count--
            showCount()
        }
        findViewById<View>(R.id.buy_now_add).setOnClickListener {
            count++
            showCount()
        }
        findViewById<View>(R.id.buy_now_confirm).setOnClickListener { if (BtnClickUtil.isFastClick(this, it)) placeOrder() }
    }

    private fun showCount() {
        findViewById<EditText>(R.id.buy_now_count).setText(count.toString())
    }

    /** Places the order of this product in the chosen count; "1" in createOrderOnFinish only closes the sheet after. */
    private fun placeOrder() {
        val params = JSONObject()
        params.put("productId", id)
        params.put("shelvesId", shelvesId)
        params.put("productSum", count)
        params.put("dynamicId", fromVideoId)
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.createOrderApi, params,
            PayDetailDialogRequestCallback(createOrderOnFinish == "1", this))
    }

    /** Opens the payment of the placed order and closes the sheet. */
    fun handleResultData(data: String) {
        ARouter.getInstance().build("/qmyx/order/pay/Activity")
            .withString("orderId", data)
            .withString("shelvesId", shelvesId)
            .navigation(this)
        finish()
    }
}
