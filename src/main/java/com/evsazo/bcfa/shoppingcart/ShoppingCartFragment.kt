package com.evsazo.bcfa.shoppingcart

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiEndpoints
import app.cart.AddCartDialog
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.product.SpecBean
import com.evsazo.bcfa.bean.shoppingcart.ShoppingBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The cart of ShoppingCartActivity: the groups of cart lines with select, spec and quantity, delete
 * (in manage mode), the total of the selected lines and checkout.
 */
class ShoppingCartFragment : CoreKotFragment(), ShoppingListAdapter.ItemActionListener {
    private var shoppingAdapter: ShoppingAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private val groups: MutableList<ShoppingBean> = ArrayList()
    private var manageMode = false

    override fun getLayoutId(): Int = R.layout.frag_shopping_cart

    override fun initView(view: View?) {
        val list = view!!.findViewById<LRecyclerView>(R.id.shopping_list)
        list.setPullRefreshEnabled(false)
        list.setLoadMoreEnabled(false)
        list.layoutManager = LinearLayoutManager(mActivity)
        shoppingAdapter = ShoppingAdapter(mActivity)
        shoppingAdapter?.setItemClickListener(this)
        recyclerAdapter = LRecyclerViewAdapter(shoppingAdapter)
        list.adapter = recyclerAdapter
    }

    override fun initData() {
        requireView().findViewById<View>(R.id.cart_back).setOnClickListener { mActivity.finish() }
        requireView().findViewById<TextView>(R.id.cart_manage).setOnClickListener {
            manageMode = !manageMode
            showTotals()
        }
        requireView().findViewById<LinearLayout>(R.id.cart_check_all).setOnClickListener {
            val lines = allLines()
            if (lines.isNotEmpty()) updateLines(lines, "isCheck", if (lines.all { it.isCheck }) 0 else 1)
        }
        requireView().findViewById<TextView>(R.id.cart_settle).setOnClickListener {
            val checked = allLines().filter { it.isCheck }
            if (checked.isEmpty()) {
                TCToastUtils.showToast(mActivity, if (manageMode) "请选择要删除的商品" else "请选择要结算的商品")
            } else if (manageMode) {
                deleteLines(checked)
            } else {
                settle(checked)
            }
        }
    }

    override fun loadData() {
    }

    /**
     * Reloads the cart from the server (ShoppingCartActivity calls it on every resume); without a
     * sign-in the cart is shown empty.
     */
    fun loadCart(showLoading: Boolean) {
        if (view == null) return
        if (!UserInfoCache.isLogin(mActivity)) {
            groups.clear()
            bindCart()
            return
        }
        if (showLoading) showLoading()
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.shoppingCartApi, SimpleRequest(), object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
                if (view == null) return
                groups.clear()
                groups.addAll(JSON.parseArray(dataObj.getString("data") ?: "[]", ShoppingBean::class.java))
                bindCart()
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(mActivity, error)
            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    private fun bindCart() {
        shoppingAdapter?.replaceAll(groups)
        recyclerAdapter?.notifyDataSetChanged()
        val empty = allLines().isEmpty()
        requireView().findViewById<View>(R.id.cart_empty).visibility = if (empty) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.shopping_list).visibility = if (empty) View.GONE else View.VISIBLE
        showTotals()
    }

    private fun allLines(): List<ShoppingBean.ProductListBean> = groups.flatMap { it.productList ?: emptyList() }

    private fun showTotals() {
        val lines = allLines()
        val checked = lines.filter { it.isCheck }
        requireView().findViewById<ImageView>(R.id.cart_check_all_icon).isSelected = lines.isNotEmpty() && checked.size == lines.size
        requireView().findViewById<TextView>(R.id.cart_total).text = "¥" + MoneyUtil.moneyPrice("" + totalOf(lines))
        requireView().findViewById<TextView>(R.id.cart_manage).text = if (manageMode) "完成" else "管理"
        requireView().findViewById<View>(R.id.cart_total_view).visibility = if (manageMode) View.INVISIBLE else View.VISIBLE
        val count = checked.sumOf { it.productSum }
        requireView().findViewById<TextView>(R.id.cart_settle).text = if (manageMode) "删除" else "结算($count)"
    }

    /** A row's checkbox: selects or unselects that line. */
    override fun onCheckClick(data: ShoppingBean.ProductListBean) {
        updateLines(listOf(data), "isCheck", if (data.isCheck) 0 else 1)
    }

    /** A row's spec or count: picks the spec and the count again in the spec dialog. */
    override fun onItemClick(data: ShoppingBean.ProductListBean) {
        val dialog = AddCartDialog(mActivity, this)
        dialog.showWithProduct(data.productId, data.shelvesId, "确定", true, false, null, object : AddCartDialog.SpecSelectListener {
            override fun onSpecSelected(spec: SpecBean, quantity: Int) {
                // the callback mode leaves the dialog open: the cart closes it once the line is chosen
                dialog.dismissDialog()
                changeLine(data, spec, quantity)
            }
        })
    }

    override fun onDeleteClick(data: ShoppingBean.ProductListBean) {
        deleteLines(listOf(data))
    }

    /** Sets the spec and count of a line; the count stays at one or more. */
    private fun changeLine(data: ShoppingBean.ProductListBean, spec: SpecBean, quantity: Int) {
        if (quantity < 1) {
            TCToastUtils.showToast(mActivity, "最低购买1件商品")
            return
        }
        val params = SimpleRequest()
        params.put("ids", data.id)
        params.put("productSum", quantity)
        spec.id?.let {
            params.put("productSpecId", it)
            params.put("specId", it)
            params.putString("skuSpec", spec.skuSpec)
            params.putString("price", spec.price)
            params.putString("specPrice", spec.price)
        }
        post(ApiEndpoints.updateShoppingCartApi, params)
    }

    private fun updateLines(lines: List<ShoppingBean.ProductListBean>, field: String, value: Int) {
        val params = SimpleRequest()
        params.putString("ids", lines.joinToString(",") { it.id.toString() })
        params.put(field, value)
        post(ApiEndpoints.updateShoppingCartApi, params)
    }

    private fun deleteLines(lines: List<ShoppingBean.ProductListBean>) {
        val params = SimpleRequest()
        params.putString("ids", lines.joinToString(",") { it.id.toString() })
        post(ApiEndpoints.delShoppingCartApi, params)
    }

    private fun post(path: String, params: SimpleRequest) {
        HttpApiClient.getInstance(mActivity).postObject(path, params, object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(mActivity, error)
            }

            override fun onFinish() {
                loadCart(false)
            }
        })
    }

    /** Places the order of the selected lines and opens its payment. */
    private fun settle(checked: List<ShoppingBean.ProductListBean>) {
        val params = JSONObject()
        params.put("cartIds", checked.joinToString(",") { it.id.toString() })
        showLoading()
        HttpApiClient.getInstance(mActivity).postObject(ApiEndpoints.createOrderApi, params, object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
                ARouter.getInstance().build("/qmyx/order/pay/Activity")
                    .withString("orderId", dataObj.getString("data"))
                    .navigation(mActivity)
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(mActivity, error)
            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loadCart(false)
    }

    companion object {
        /** The total of the selected lines: price times count, over the checked lines only. */
        @JvmStatic
        fun totalOf(lines: List<ShoppingBean.ProductListBean>): Double =
            Math.round(lines.filter { it.isCheck }.sumOf { it.price * it.productSum } * 100) / 100.0
    }
}
