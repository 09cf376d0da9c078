/*
 * Runs a single-product purchase page. Initial data loading downloads the region list, splits it
 * into three index-aligned lists and builds a three-level province/city/area picker from them.
 * Tapping buy sends users without a token to login. Otherwise it logs a click event and fetches
 * the saved address list. An empty list reveals the address form, whose confirm posts a new
 * address and then creates the order; a non-empty list creates the order directly. The picker
 * callback fills provinceName, cityName and areaName, which submitAddress later reads.
 */
package com.evsazo.bcfa.active

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.shoppingcart.PayDetailActivity
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.http.HttpManager
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.bean.CityRegionBean
import com.bigkoo.pickerview.view.OptionsPickerView

class IPhoneActiveActivity : BaseActivity() {
    /**
     * The three lists are parallel: cities[i] holds the cities of provinces[i], and areas[i][j]
     * holds the area names of cities[i][j]. The picker depends on this index alignment.
     */
    private val provinces = mutableListOf<CityRegionBean>()
    private val cities = arrayListOf<MutableList<CityRegionBean.CityBean>>()
    private val areas = arrayListOf<ArrayList<MutableList<String>>>()
    /**
     * Stays empty until the user confirms a picker selection, so an address submitted without
     * using the picker carries empty province, city and area values.
     */
    private var cityName = ""
    private var areaName = ""
    private val blank = ""
    private var provinceName = ""
    /**
     * Null until the region request succeeds, so tapping the address field before then does
     * nothing because of the safe call.
     */
    private var picker: OptionsPickerView<*>? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_iphone_active
    }

    /**
     * Each array element is read back as a string and parsed into CityRegionBean. For example,
     * data holding two provinces with 3 and 1 cities yields provinces of size 2, cities lists of
     * sizes 3 and 1, and areas holding 3 and 1 area lists. On failure nothing is stored and the
     * picker is never built.
     */
    override fun initData() {
        HttpManager.getInstance(this).get(ApiEndpoints.CITY_REGION,  object : HttpCallback {
            override fun onSuccess(dataObj: JSONObject) {
                LogUtil.getInstance().d("==dataObj:${dataObj.toJSONString()}")
                val dataJson = dataObj.getJSONArray("data")
                for (i in 0 until dataJson.size) {
                    val itemJson = dataJson.getString(i)
                    val model = JSON.parseObject(itemJson, CityRegionBean::class.java)
                    val cityBeans = model.city
                    val areaList = arrayListOf<MutableList<String>>()
                    // model.city is the same list stored in cities, so areaList[k] lines up with
                    // cities[i][k].
                    for (k in 0 until model.city.size) {
                        val area = model.city[k].area
                        areaList.add(area)
                    }
                    areas.add(areaList)
                    cities.add(cityBeans)
                    provinces.add(model)
                }
                // Called only after every province has been appended, so the picker receives
                // complete lists.
                openCityPicker()
            }

            override fun onFail(error: String) {
            }

            override fun onFinish() {
            }

        })

    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.buy)?.setOnClickListener {
            // An empty token is treated as logged out. The address check and order creation run
            // only when a token is present.
            val token = UserInfoCache.getToken(this@IPhoneActiveActivity)

            if (token.isEmpty()){
                BaseJumpUtil.startLogin(this@IPhoneActiveActivity)
            }else{
                JSONObject().apply {
                    this["eventName"] = "5G立即购买"
                    StatisticsUtil.sendPageEvent(this@IPhoneActiveActivity, StatisticsUtil.TYPE_CLICK, "model_main_page", "main_recommend", this)
                }
                HttpManager.getInstance(this).get(ApiEndpoints.ADDRESS_LIST, object : HttpCallback {
                    override fun onSuccess(obj: JSONObject) {
                        val dataArr = obj.getJSONArray("data")
                        // A null or empty address list shows the address form instead of ordering.
                        // Any existing address goes straight to order creation.
                        if (dataArr==null || dataArr.size<=0){
                            findViewById<LinearLayout>(R.id.address_view).visibility = View.VISIBLE
                        }else{
                            submitOrder()
                        }
                    }

                    override fun onFail(error: String) {
                        TCToastUtils.showToast(this@IPhoneActiveActivity, error)
                    }

                    override fun onFinish() {
                    }

                })
            }

        }
        findViewById<CustomImageView>(R.id.off)?.setOnClickListener {
            findViewById<LinearLayout>(R.id.address_view).visibility = View.GONE
        }
        findViewById<TextView>(R.id.confirm)?.setOnClickListener {
            // Both this action and the one on the address field run only when
            // BtnClickUtil.isFastClick returns true for the tapped view.
            if (BtnClickUtil.isFastClick(this, findViewById(R.id.confirm)))
                submitAddress()
        }
        findViewById<TextView>(R.id.address_value1)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, findViewById(R.id.address_value1)))
                picker?.show()
        }
    }

    private fun openCityPicker() {
        // The callback receives the three selected wheel indices. For example, (0, 2, 1) gives
        // provinces[0].name, cities[0][2].name and areas[0][2][1]. Each level falls back to blank
        // when its list is empty.
        picker = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this) { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            provinceName = if (provinces.size > 0) provinces[options1].name else blank
            cityName = if (cities.size > 0 && cities[options1].isNotEmpty()) cities[options1][options2].name else blank
            areaName = if (areas.size > 0 && areas[options1].size > 0 && areas[options1][options2].isNotEmpty())
                areas[options1][options2][options3] else blank
            findViewById<TextView>(R.id.address_value1).text =
                "$provinceName $cityName $areaName"
        }.setTitleText("城市选择").setTitleSize(20).setSubmitColor(Color.parseColor("#DD1A21")).setCancelColor(Color.parseColor("#999999"))
            .setContentTextSize(18).setItemVisibleCount(7).setLineSpacingMultiplier(2.5F).isDialog(false).build()
        // The non-null assertion holds because picker is assigned on the previous statement.
        picker!!.setPicker(provinces, cities, areas)

    }

    /**
     * Checks the trimmed name, phone and detailed address in that order. The first empty field
     * shows a toast and stops. The picker values are not checked, and the `!!` throws if a field
     * view is absent from the layout.
     */
    private fun submitAddress() {
        val userName: EditText? = findViewById<EditText>(R.id.address_user_name)
        val userNameStr = userName?.text!!.trim()

        if (userNameStr.isNullOrEmpty()) {
            TCToastUtils.showToast(this, "请填写姓名")
            return
        }

        val userTel: EditText? = findViewById<EditText>(R.id.address_user_tel)
        val userTelStr = userTel?.text!!.trim()

        if (userTelStr.isNullOrEmpty()) {
            TCToastUtils.showToast(this, "请填写联系电话")
            return
        }
        val valueD: EditText? = findViewById<EditText>(R.id.address_d_value)
        val valueDStr = valueD?.text!!.trim()

        if (valueDStr.isNullOrEmpty()) {
            TCToastUtils.showToast(this, "请填写地址")
            return
        }

        val params: JSONObject = JSONObject().apply {
            this["name"] = userNameStr
            this["tel"] = userTelStr
            this["province"] = provinceName
            this["city"] = cityName
            this["area"] = areaName
            this["address"] = valueDStr
            this["status"] = "1"
        }
        // Order creation is chained to a successful save, so a failed save only shows the server
        // error.
        HttpManager.getInstance(this).post(ApiEndpoints.ADD_ADDRESS, params, object : HttpCallback {
            override fun onSuccess(dataObj: JSONObject?) {
                submitOrder()
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(this@IPhoneActiveActivity, error)
            }

            override fun onFinish() {
            }

        })
    }

    private fun submitOrder() {
        // The product and spec identifiers are fixed literals; only the channel is read at
        // runtime.
        val params: JSONObject = JSONObject().apply {
            this["channel"] = TCSystemUtil.getChannel(this@IPhoneActiveActivity)
            this["createType"] = "NORMAL"
            this["productId"] = "17600"
            this["pageSourceV2"] = ""
            this["productSpecId"] = "293333"
        }
        HttpManager.getInstance(this).post(ApiEndpoints.CREATE_ORDER, params, object : HttpCallback {
            override fun onSuccess(obj: JSONObject) {
                // The "data" field is taken as the order id. This activity finishes after opening
                // the payment detail screen, so going back does not return here. The order event
                // is still sent afterward from the same callback.
                val orderId = obj.getString("data")
                PayDetailActivity.startOrderDetailAcyivity(this@IPhoneActiveActivity, orderId)
                finish()
                JSONObject().apply {
                    this["eventName"] = "5G iPhone下单"
                    StatisticsUtil.sendPageEvent(
                        this@IPhoneActiveActivity,
                        StatisticsUtil.TYPE_CLICK,
                        "model_main_page",
                        "main_recommend",
                        this
                    )
                }
            }

            override fun onFail(error: String) {
                TCToastUtils.showToast(this@IPhoneActiveActivity, error)
            }

            override fun onFinish() {
            }
        })
    }
}
