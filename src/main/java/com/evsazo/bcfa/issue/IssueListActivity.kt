/*
 * Shows the products the current user may review, fetched from one endpoint and listed with a
 * ShoppingAdapter, and switches between that list and an empty-state view depending on the
 * response. initData sets both banner images and starts the request. The asynchronous callback
 * fills shoppingList, attaches the adapter and sets which of three views is visible. Clicks either
 * open a web page, show or hide a second shelves list, or close the screen. Result code 2 from a
 * child screen is passed back up, and each resume sends a page-view event.
 */
package com.evsazo.bcfa.issue

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.ShoppingBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.listview.SDListView
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.video.measure.MeasurementRepository
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.adapter.ShoppingAdapter

class IssueListActivity : BaseActivity() {

    private var pendingList:MutableList<ShoppingBean>? = null


    override fun getLayoutView(): Int {
        return R.layout.activity_issue_measure_list
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this)

    }

    override fun addListener() {
        // Each listener is attached through a safe call, so a view missing from the layout simply
        // gets no listener instead of crashing.
        findViewById<LinearLayout>(R.id.go_buy)?.setOnClickListener { openNewcomerPage(this, it) }
        findViewById<LinearLayout>(R.id.no_shelves_view)?.setOnClickListener { toggleShelvesList(this, it) }
        findViewById<CustomImageView>(R.id.back_btn)?.setOnClickListener { closePage(this, it) }

    }

    private fun toggleShelvesList(activity: IssueListActivity, it: View){
        // isShown is true only if this view and all of its ancestors are visible, so a list inside
        // a hidden parent counts as hidden and the click sets it to VISIBLE.
        if(activity.findViewById<SDListView>(R.id.the_shelves_listview).isShown){
            activity.findViewById<SDListView>(R.id.the_shelves_listview)?.visibility = View.GONE
        }else{
            activity.findViewById<SDListView>(R.id.the_shelves_listview)?.visibility = View.VISIBLE
        }
    }

    private fun openNewcomerPage(activity: IssueListActivity, it: View){
        // The page address is built by appending a fixed relative path to the base H5 URL that
        // UrlConfig returns.
        BaseJumpUtil.openUrl(activity,UrlConfig.getH5PagesUrl()+"ExclusiveNewcomers/index.html")
    }

    private fun closePage(activity: IssueListActivity, it: View){
        activity.finish()
    }

    private var shoppingList:MutableList<ShoppingBean>? = null


    override fun initData() {
        findViewById<CustomImageView>(R.id.top_banner)?.setImage("https://img.mall.example/app/static/android/bg_issue_new_top.png")
        findViewById<CustomImageView>(R.id.iv_top_bg)?.setImage("https://img.mall.example/app/static/android/bg_issue_new_top.png")

        pendingList = ArrayList()
        loadUsableProducts()
    }

    private fun loadUsableProducts() {
        // A fresh list is created on every load, so results from an earlier call are never mixed
        // with the new ones.
        shoppingList = ArrayList()
        shoppingList!!.clear()
        HttpApiClient.getInstance(this).getWithoutParams(ApiEndpoints.evaluationProductByUserIdApi,object: Callback{
            override fun onSuccess(result: JSONObject?) {
                // fastjson's getJSONArray returns null when the key is absent, and that case falls
                // through to the else branch that shows the empty-state view.
                val usableProductArry = result!!.getJSONArray("usableProducts")
                if (usableProductArry != null) {
                    val jsonSize = usableProductArry.size
                    for (i in 0 until jsonSize) {
                        // fastjson maps each JSON object's fields onto a new ShoppingBean, and the
                        // beans keep the server's order.
                        val shoppingBean: ShoppingBean = JSON.toJavaObject(usableProductArry.getJSONObject(i), ShoppingBean::class.java)
                        shoppingList!!.add(shoppingBean)
                    }

                    // The adapter is given the same list instance that the loop above filled.
                    val mShoppingAdapter = ShoppingAdapter(this@IssueListActivity, shoppingList)
                    findViewById<SDListView>(R.id.shelves_listview)?.adapter = mShoppingAdapter

                    // With three products, the label shows a count of 3, and the empty-state view
                    // and shelves_view are hidden while the list is shown. An empty array gives
                    // the same layout as a missing one.
                    if (shoppingList!=null&&shoppingList!!.isNotEmpty()){
                        findViewById<TextView>(R.id.shelves_count)?.text = "可测评商品 (${shoppingList!!.size}) "
                        findViewById<LinearLayout>(R.id.node_shopping_view)?.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.shelves_view)?.visibility = View.GONE
                        findViewById<SDListView>(R.id.shelves_listview)?.visibility = View.VISIBLE
                    }else{
                        findViewById<LinearLayout>(R.id.node_shopping_view)?.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.shelves_view)?.visibility = View.GONE
                        findViewById<SDListView>(R.id.shelves_listview)?.visibility = View.GONE
                    }
                }else{
                    findViewById<LinearLayout>(R.id.node_shopping_view)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.shelves_view)?.visibility = View.GONE
                    findViewById<SDListView>(R.id.shelves_listview)?.visibility = View.GONE
                }


            }

            // Failure and finish do nothing, so after an error each view keeps whatever visibility
            // the layout gave it.
            override fun onFail(msg: String?) {

            }

            override fun onFinish() {

            }

        });
    }

    override fun onClick(v: View) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2 is handled: it is forwarded with setResult(2) and this screen closes,
        // so the caller receives the same code. Any other code leaves the screen open.
        if (resultCode == 2) {
            setResult(2)
            finish()
        }
    }

    private fun loadMeasurements() {
        MeasurementRepository.fetchMeasurements(
            this,
            "",
            "VIDEO",
            "-1",
            "",
            "0",
            "",
            false,
            1,
            object : MeasurementRepository.ListLoadCallback(){
                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    onMeasurementsLoaded(measurementListBean.data)
                }

                override fun onError(error: String) {
                }

                override fun onComplete() {
                }
            }
        )
    }

    private fun onMeasurementsLoaded(measurements: MutableList<BaseMeasurementBean>) {
    }

    override fun onResume() {
        super.onResume()
        // The page-view event is sent on every resume, including each return from a child screen,
        // not only when the screen is first created.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "发布列表页", "")
    }

}
