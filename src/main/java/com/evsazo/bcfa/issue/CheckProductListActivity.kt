/*
 * Fetches the products the user may evaluate and shows them in a list, or shows an empty view when
 * there are none, then returns the tapped product to the caller with result code 3. initView sizes
 * the window and wires the adapter, initData fills productList from the response, and addListener
 * maps a tapped position back into productList.
 */
package com.evsazo.bcfa.issue

import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.lssue.ProductCheckAdapter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.ShoppingBean
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import kotlinx.android.synthetic.main.activity_product_check_list.*
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/***
 * 发布话题----选择产品列表
 */
@Route(path = "/qmyx/main/productCheck/activity")
class CheckProductListActivity : BaseActivity() {
    private var productAdapter: ProductCheckAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private val productList = mutableListOf<ShoppingBean>()
    override fun addListener() {
        //item点击事件
        recyclerAdapter?.setOnItemClickListener { view, position ->
            val product = productList[position]
            val intent = Intent().apply {
                putExtra("product", product)
            }
            setResult(3, intent)
            finish()
        }
        // Tapping prent_view closes the screen without setting a result.
        prent_view?.setOnClickListener { finish() }

    }

    override fun getLayoutView(): Int = R.layout.activity_product_check_list


    override fun initView() {
        // Makes the window fill the screen in both directions.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        recyclerview.setPullRefreshEnabled(false)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerview?.layoutManager = linearLayoutManager

        productAdapter = ProductCheckAdapter(this)
        recyclerAdapter = LRecyclerViewAdapter(productAdapter)
        recyclerview?.adapter = recyclerAdapter

        val loadingFooter = LoadingFooter(this)
        //设置到底部加载原的样式
        loadingFooter.setLoadingHint("加载中...")
        loadingFooter.setHintTextColor(R.color.color_99)
        loadingFooter.setNoMoreHint("已到底部")
        loadingFooter.setNoNetWorkHint("加载失败")

        recyclerview?.setLoadMoreFooter(loadingFooter, true)
    }

    override fun onResume() {
        super.onResume()
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "热门话题列表页", "")

    }

    override fun initData() {
        val httpApiClient = HttpApiClient.getInstance(this)
        httpApiClient.getWithoutParams(ApiEndpoints.evaluationProductByUserIdApi, object : Callback {
            override fun onSuccess(json: JSONObject?) {
                // The list is cleared on each success, so a repeated load replaces it instead of
                // appending.
                productList.clear()
                val jsonArray = json!!.getJSONArray("usableProducts")
                // A missing usableProducts array leaves the list empty, which falls through to the
                // empty view below.
                if (jsonArray != null) {
                    for (i in 0 until jsonArray.size) {
                        val shoppingBean = JSON.toJavaObject(
                            jsonArray.getJSONObject(
                                i
                            ), ShoppingBean::class.java
                        )
                        productList.add(shoppingBean)
                    }
                    productAdapter?.replaceAll(productList)
                }

                if (productList.isEmpty()) {
                    not_data_view?.visibility = View.VISIBLE
                    recyclerview?.visibility = View.GONE
                } else {
                    not_data_view?.visibility = View.GONE
                    // Visibility is set only when isShown reports the list as hidden, for example
                    // after an earlier empty result set it to GONE.
                    if (!recyclerview!!.isShown) {
                        recyclerview?.visibility = View.VISIBLE
                    }
                }
            }

            override fun onFinish() {
            }

            override fun onFail(msg: String?) {
            }
        })
    }


    override fun onClick(v: View) {

    }
}
