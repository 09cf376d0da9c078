/*
 * Collects a delivery address for the zero-price product carried in zeroBean and posts it to the
 * server. initData loads the region data through AddrManager and fills three index-aligned lists:
 * provinces, the cities of each province, and the areas of each city. Only after that does it
 * build the options picker, which tapping any of the three address fields shows. Confirming the
 * picker writes the province, city and area strings, and submitAddress sends them with the typed
 * name, phone and detail address. On success it opens a web page showing the product image, sets
 * result code 3 and finishes.
 */
package com.evsazo.bcfa.active

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.active.ZeroBean
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.CityRegionBean
import com.evsazo.lwblibrary.utils.AddrManager
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView

/**
 * @ClassName: ZeroAddressActivity
 * @Description: 0元购收货地址页
 */

@Route(path = "/qmyx/zeroAddress/activity")
class ZeroAddressActivity : BaseActivity() {

    /**
     * Filled from the intent by the generated syringe. initView and submitAddress dereference it
     * with !!, so the activity must be launched with a zeroBean extra.
     */
    @JvmField
    @Autowired
    var zeroBean: ZeroBean? = null

    /**
     * Stays null until the region data loads, so field taps before then do nothing.
     */
    private var pickerView: OptionsPickerView<Any>? = null //城市选择器
    private val regionList = ArrayList<CityRegionBean>()          //省市区数据源
    //List-->省，   CityBean---->city市，区县数据
    private val cityItems = ArrayList<List<CityRegionBean.CityBean>>()           //市数据源
    /**
     * Indexed as [province][city], giving that city's area names, parallel to cityItems and
     * regionList.
     */
    private val areaItems = ArrayList<ArrayList<List<String>>>()  //县/区级数据

    /**
     * The selected* strings start blank and are sent as they are if the picker is never confirmed.
     */
    private var selectedCity = ""
    private var selectedArea = ""
    private val blankValue = ""
    private var selectedProvince = ""

    private fun buildCityPicker() {
        // The confirm callback receives the chosen index in each column. Each level falls back to
        // blankValue when its list is empty or an index is out of range. For example, options1=0
        // with cityOptions=2 against a province with two cities throws, the exception is caught,
        // and the city stays blank.
        pickerView = OptionsPickerBuilder(this) { options1, cityOptions, districtOptions, view ->
                selectedProvince = try {
                    if (regionList.size > 0)
                        regionList[options1].name
                    else
                        blankValue
                } catch (e: Exception) {
                    blankValue
                }

                selectedCity = try {
                    if (cityItems.size > 0 && cityItems[options1].isNotEmpty())
                        cityItems[options1][cityOptions].name
                    else
                        blankValue
                } catch (e: Exception) {
                    blankValue
                }

                selectedArea = try {
                    if (areaItems.size > 0 && areaItems[options1].size > 0)
                        areaItems[options1][cityOptions][districtOptions]
                    else
                        blankValue
                } catch (e: Exception) {
                    blankValue
                }

                findViewById<TextView>(R.id.address_value1).text = "$selectedProvince $selectedCity $selectedArea"
            }
            .setTitleText("城市选择")
            .setTitleSize(20)
            .setSubmitColor(Color.parseColor("#DD1A21"))
            .setCancelColor(Color.parseColor("#999999"))
            .setContentTextSize(18)
            .setItemVisibleCount(7)
            .setLineSpacingMultiplier(2.5f)
            .setOutSideCancelable(false)
            .build()

        // Unchecked casts hand the same three lists to the picker. It is built only after initData
        // has filled them.
        pickerView!!.setPicker(
            regionList as MutableList<CityRegionBean>,
            cityItems as List<ArrayList<CityRegionBean.CityBean>>?,
            areaItems as List<ArrayList<List<String>>>?
        )
    }

    /**
     * 提交地址信息
     */
    private fun submitAddress() {
        //姓名
        val nameId = findViewById<EditText>(R.id.address_user_name)
        // trim() runs before the empty check, so input of only spaces counts as missing; the same
        // holds for the phone and the detail address.
        val userName = nameId?.text!!.trim()
        if (userName.isNullOrEmpty()){
            TCToastUtils.showToast(this, "请填写姓名")
            return
        }

        //电话号码
        val telId = findViewById<EditText>(R.id.address_user_tel)
        val userTel = telId?.text!!.trim()
        if (userTel.isNullOrEmpty()){
            TCToastUtils.showToast(this, "请填写联系电话")
            return
        }

        //详细地址
        val addId = findViewById<EditText>(R.id.address_d_value)
        val dAddress = addId?.text!!.trim()
        if (dAddress.isNullOrEmpty()){
            TCToastUtils.showToast(this, "请填写地址")
            return
        }

        val params = JSONObject()
        params["name"] = userName
        params["tel"] = userTel
        params["province"] = selectedProvince
        params["city"] = selectedCity
        params["area"] = selectedArea
        params["address"] = dAddress
        params["productId"] = zeroBean!!.productId

        val httpApiClient = HttpApiClient.getInstance(this)
        //提交地址  ------ 更新地址信息
        httpApiClient.postObject(ApiEndpoints.newUserDeliveryAddressApi, params, object : Callback {
            override fun onSuccess(dataObj: JSONObject?) {
                // productImg is URL-encoded so characters such as & or ? inside the image URL do
                // not split the query string.
                ARouter.getInstance().build("/qmyx/webview/activity")
                    .withString("url",UrlConfig.getH5HashPagesUrl() + "zeroEvaluation/noAttempt?productImg="+Uri.encode(zeroBean!!.productImg))
                    .navigation()
                // Result code 3 is returned to the caller before the activity closes.
                setResult(3)
                finish()
            }
            override fun onFail(error: String?) {
                TCToastUtils.showToast(this@ZeroAddressActivity, error)
            }
            override fun onFinish() {
            }
        })
    }

    /**
     * Each handler acts only when BtnClickUtil.isFastClick returns true for the tapped view; the
     * three address fields all open the same picker.
     */
    override fun addListener() {
        findViewById<TextView>(R.id.confirm)?.setOnClickListener(View.OnClickListener {
            if (BtnClickUtil.isFastClick(this, findViewById<TextView>(R.id.confirm))) {
                submitAddress()
            }
        })

        findViewById<TextView>(R.id.address_value1)?.setOnClickListener(View.OnClickListener {
            if (BtnClickUtil.isFastClick(this, findViewById<TextView>(R.id.address_value1))) {
                pickerView?.show()
            }
        })

        findViewById<TextView>(R.id.address_value2)?.setOnClickListener(View.OnClickListener {
            if (BtnClickUtil.isFastClick(this, findViewById<TextView>(R.id.address_value2))) {
                pickerView?.show()
            }
        })

        findViewById<TextView>(R.id.address_value3)?.setOnClickListener(View.OnClickListener {
            if (BtnClickUtil.isFastClick(this, findViewById<TextView>(R.id.address_value3))) {
                pickerView?.show()
            }
        })
    }


    /**
     * Needs zeroBean already set, since it reads productImg and productName with !!.
     */
    override fun initView() {
        //设置参数数据
        BitmapUtil.displayImage(zeroBean!!.productImg,
            findViewById<CustomRoundImageView>(R.id.thumb),this )
        findViewById<TextView>(R.id.goods_title).text = zeroBean!!.productName

        showBack()
        showTitle("收货地址")
        initTitleBar(titleBar)
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_zero_address
    }

    override fun initData() {
        //获取区域数据
        AddrManager.get(object : Callback{
            // Each array entry is a province JSON string parsed into CityRegionBean. Appending to
            // all three lists in the same iteration keeps index i pointing at the same province in
            // each; for example, the fourth province's cities sit at cityItems[3] and their areas
            // at areaItems[3].
            override fun onSuccess(dataObj: JSONObject) {
                val array = dataObj.getJSONArray("data")
                val size = array.size
                for (i in 0 until size) {
                    val item = array.getString(i)
                    //解析实体
                    val region = JSON.parseObject(item, CityRegionBean::class.java)

                    val tempCity = region.city
                    val provinceAreaList = ArrayList<List<String>>()
                    for (j in 0 until region.city.size) {
                        provinceAreaList.add(region.city[j].area)
                    }

                    areaItems.add(provinceAreaList)
                    cityItems.add(tempCity) //以省份为单位，每个省的全部地级市数据列表
                    regionList.add(region)  //以省份为单位汇总，得到全国省数据列表
                }

                // Built only after parsing, so the picker sees the filled lists.
                buildCityPicker()
            }

            // On failure the picker is never built, so the address fields stay inert and blank
            // region values get submitted.
            override fun onFail(error: String) {
            }

            override fun onFinish() {
            }
        })
    }


}
