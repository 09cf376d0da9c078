/*
 * Runs the screen where a user adds a new contact address or edits an existing one. initView binds
 * the views, and addListener wires up saving, deleting, choosing a region through a routed picker
 * activity, and filling the address from the device location. initData loads region data into
 * three parallel lists and, when an addressBean was injected, fills the form in edit mode. The
 * province, city and area fields are state shared by the picker result, the location callback and
 * initData, and they are read when the form is checked and saved. initView must run before
 * addListener and initData, which dereference the views with !!.
 */
package com.soltalia.loginmodule.address

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.CityRegionBean
import com.evsazo.lwblibrary.utils.AddrManager
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.soltalia.loginmodule.LoginResources
import com.soltalia.loginmodule.bean.AddressBean

import kotlin.jvm.JvmField

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.invite.BaseDialog
import app.invite.MessageDialog
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope

/**
 * ARouter opens the screen by this path, and the generated injector fills id and addressBean from
 * the intent extras.
 */
@Route(path = "/memberCenter/addAddress/Activity")
class AddAddressActivity:BaseActivity() {
    private var nameEdit: EditText? = null
    private var phoneEdit: EditText? = null
    private var regionText: TextView? = null
    private var regionArrow: AppCompatImageView? = null
    private var addressEdit: EditText? = null
    private var defaultCheck: ImageView? = null
    private var deleteButton: TextView? = null
    private var saveButton: TextView? = null
    private var defaultSwitch: Switch? = null
    /**
     * When set, initData switches to edit mode; deleteAddress does nothing without it.
     */
    @Autowired(name = "addressBean")
    @JvmField
    var addressBean: AddressBean? = null

    /**
     * Built by initCityPicker from the three parallel region lists.
     */
    private var cityPicker: OptionsPickerView<*>? = null

    /**
     * A non-empty id makes saveAddress send the id and use the modify endpoint; an empty id
     * creates a new address.
     */
    @Autowired(name = "id")
    @JvmField
    var id: String = ""

    /**
     * Parallel lists indexed by province position: regions[i] is a province, cities[i] holds its
     * cities, and areas[i][j] holds the area names of city j. loadRegionData appends to them
     * without clearing.
     */
    private val regions = mutableListOf<CityRegionBean>()
    private val cities:
            ArrayList<List<CityRegionBean.CityBean>> = ArrayList()
    private val areas = ArrayList<ArrayList<List<String>>>()

    /**
     * initData copies these from addressBean; saveAddress reads fresh text from the edit fields
     * into locals that shadow them.
     */
    private var contactName: String = ""
    private var phone: String = ""
    private var status: String = ""
    private var sortOrder: String? = ""
    private val emptyTag: String = ""
    private val emptyDefault: String = ""

    // 选中地址信息
    private var city: String? = ""
    /**
     * These are written by initData, the picker result and the location callback, and read by
     * verifyInput and saveAddress; an empty string means nothing has been chosen.
     */
    private var area: String? = ""
    private var province: String? = ""
    /**
     * Raw region JSON from loadRegionData, passed to the picker activity and to
     * AddrManager.reqLocation; it stays empty until loading succeeds.
     */
    private var regionJson: String = ""
    private var address: String = ""

    override fun getLayoutView(): Int {
        return LoginResources.LayoutIds.activity_add_address
    }

    override fun initView() {
        nameEdit           =  findViewById(LoginResources.LoginIds.add_address_name)
        phoneEdit          =  findViewById(LoginResources.LoginIds.add_address_phone)
        regionText         =  findViewById(LoginResources.LoginIds.add_address_region)
        regionArrow        =  findViewById(LoginResources.LoginIds.add_address_region_arrow)
        addressEdit        =  findViewById(LoginResources.LoginIds.add_address_detail)
        defaultCheck       =  findViewById(LoginResources.LoginIds.add_address_default_check)
        saveButton         =  findViewById(LoginResources.LoginIds.add_address_save)
        deleteButton       =  findViewById(LoginResources.LoginIds.add_address_delete)
        defaultSwitch      =  findViewById(LoginResources.LoginIds.add_address_default_switch)

        showBack()
        initTitleBar(titleBar)
    }

    override fun addListener() {
        saveButton!!.setOnClickListener {
            saveAddress()
        }
        defaultCheck!!.setOnClickListener {
            defaultCheck!!.isSelected = !defaultCheck!!.isSelected
        }
        // Opens the picker with request code 1, passing the region data and the current selection;
        // the choice comes back through onActivityResult with result code 6.
        regionText!!.setOnClickListener {
            ARouter.getInstance()
                .build("/appbase/pickerDialog/Activity")
                .withString("addressStr", regionJson)
                .withString("provinceStr", province)
                .withString("cityStr", city)
                .withString("areaStr", area)
                .navigation(this, 1)
        }
        regionArrow!!.setOnClickListener {
            ARouter.getInstance()
                .build("/appbase/pickerDialog/Activity")
                .withString("addressStr", regionJson)
                .withString("provinceStr", province)
                .withString("cityStr", city)
                .withString("areaStr", area)
                .navigation(this, 1)
        }
        // Only the confirm callback deletes; the cancel callback does nothing.
        deleteButton!!.setOnClickListener {
            val dialog = MessageDialog(this@AddAddressActivity, object : BaseDialog.ConfirmCallback{
                override fun clearn() {

                }

                override fun confrim() {
                   deleteAddress()
                }
            }, "是否确认删除")
        dialog.show();
        dialog.setTitleText("");
        }


        findViewById<LinearLayout>(LoginResources.LoginIds.locate_layout)?.setOnClickListener {
            // The location request starts only when BtnClickUtil.isFastClick(this, it) returns
            // true.
            if (BtnClickUtil.isFastClick(this, it)) {
                AddrManager.reqLocation(this, regionJson, findViewById(LoginResources.LoginIds.pop_attache),
                    object : AddrManager.OnLocationCallback {
                        override fun onStart() {
                            // A progress bar replaces the locate button, and the three inputs are
                            // disabled while locating starts.
                            findViewById<ProgressBar>(LoginResources.LoginIds.locate_progress)?.visible()
                            findViewById<LinearLayout>(LoginResources.LoginIds.locate_layout)?.invisible()

                            findViewById<EditText>(LoginResources.LoginIds.add_address_name)?.isEnabled = false
                            findViewById<EditText>(LoginResources.LoginIds.add_address_phone)?.isEnabled = false
                            findViewById<EditText>(LoginResources.LoginIds.add_address_detail)?.isEnabled = false

                            // Hide the keyboard shortly after locating starts, then re-enable the inputs
                            MainScope().launch {
                                // MainScope runs on the main dispatcher, so the view calls after
                                // the delay happen on the UI thread.
                                delay(200)
                                SysUtil.hideInputMethod(this@AddAddressActivity, (findViewById(LoginResources.LoginIds.add_address_name)))
                                SysUtil.hideInputMethod(this@AddAddressActivity, (findViewById(LoginResources.LoginIds.add_address_phone)))
                                SysUtil.hideInputMethod(this@AddAddressActivity, (findViewById(LoginResources.LoginIds.add_address_detail)))

                                findViewById<EditText>(LoginResources.LoginIds.add_address_name)?.isEnabled = true
                                findViewById<EditText>(LoginResources.LoginIds.add_address_phone)?.isEnabled = true
                                findViewById<EditText>(LoginResources.LoginIds.add_address_detail)?.isEnabled = true
                            }
                        }

                        override fun onResult(prov: String?, c: String?, distr: String?, detail: String?) {
                            // The region is replaced only when all three parts are non-empty, so a
                            // result with an empty city keeps the earlier selection; the detail
                            // text is updated on its own.
                            if (!prov.isNullOrEmpty() && !c.isNullOrEmpty() && !distr.isNullOrEmpty()) {
                                province = prov
                                city = c
                                area = distr
                                findViewById<TextView>(LoginResources.LoginIds.add_address_region)?.text = "$province $city $area"
                            }
                            if (!detail.isNullOrEmpty()) {
                                findViewById<EditText>(LoginResources.LoginIds.add_address_detail)?.setText(detail)
                            }
                        }

                        override fun onError() {
                            // Falls back to manual selection by clicking the region text, which
                            // opens the same picker.
                            regionText?.performClick()
                        }

                        override fun onFinish() {
                            // Hides the progress bar and shows the locate button again.
                            findViewById<ProgressBar>(LoginResources.LoginIds.locate_progress)?.gone()
                            findViewById<LinearLayout>(LoginResources.LoginIds.locate_layout)?.visible()
                        }
                    })
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The region lists fill asynchronously in the callback, so the form below is filled before
        // that data arrives.
        loadRegionData()

        if (this.addressBean != null) {
            contactName = addressBean!!.name
            nameEdit!!.setText(contactName)
            phone = addressBean!!.tel
            phoneEdit!!.setText(phone)
            address = addressBean!!.address
            addressEdit!!.setText(address)
            sortOrder = addressBean!!.sort
            // Status 1 marks the default address; it sets both the switch and the check below.
            status = addressBean!!.status.toString()
            province = addressBean!!.province
            area = addressBean!!.area
            city = addressBean!!.city
            // The region text joins the parts with spaces, so province "P", city "C" and area "A"
            // give "P C A"; the picker result and the location callback use the same format.
            regionText!!.text = "$province $city $area"
            defaultSwitch!!.isChecked = addressBean!!.status == 1
            defaultCheck!!.isSelected = addressBean!!.status == 1
            showTitle("修改地址")
            deleteButton!!.visibility = View.VISIBLE
        } else {
            deleteButton!!.visibility = View.GONE
            showTitle("新增地址")
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * Name, phone and detail come from the edit fields at click time, while the region comes from
     * the shared fields.
     */
    private fun saveAddress() {
        val contactName = nameEdit!!.text.toString()
        val phone = phoneEdit!!.text.toString()
        val address = addressEdit!!.text.toString()
        if (verifyInput(contactName, phone, address)) {
            val params = JSONObject()
            // editAddressApi is used when id is empty; a non-empty id switches to
            // modifiedAddressApi and adds "id" to the body.
            var url = ApiEndpoints.editAddressApi
            if (id != "") {
                params.put("id", id)
                url = ApiEndpoints.modifiedAddressApi
            }
            // Only the switch decides the sent status, "1" or "0"; the selected state of
            // defaultCheck is not sent.
            params.put("status", if (defaultSwitch!!.isChecked) "1" else "0")
            params.put("name", contactName)
            params.put("tel", phone)
            params.put("city", city)
            params.put("province", province)
            params.put("area", area)
            params.put("address", address)
            HttpApiClient.getInstance(this).postObject(
                url,
                params,
                object: Callback {
                    override fun onFinish() {}
                    override fun onSuccess(result: JSONObject) {
                        // Result code 2 tells the caller the address list changed; deleteAddress
                        // sends the same code.
                        setResult(2)
                        finish()
                    }
                    override fun onFail(error: String) {
                        TCToastUtils.showToast(this@AddAddressActivity, error)
                    }
                }
            )
        }
    }

    private fun deleteAddress() {
        if (addressBean == null) return

        val request = SimpleRequest()
        // toInt throws NumberFormatException if the bean's id is not numeric.
        request.put("id", addressBean!!.id.toInt())

        HttpApiClient.getInstance(this).get(
            ApiEndpoints.deleteAddressApi,
            request,
            object : Callback {
                override fun onSuccess(dataObj: JSONObject) {
                    TCToastUtils.showToast(this@AddAddressActivity, "删除成功!")
                    setResult(2)
                    finish()
                }

                override fun onFail(error: String) {
                    TCToastUtils.showToast(this@AddAddressActivity, error)
                }

                override fun onFinish() {
                }
            }
        )
    }

    /**
     * Runs the checks in order, and the first that fails shows a toast and returns false: empty
     * name, non-Chinese first character, a phone that SysUtil.isPhone rejects, empty detail, then
     * any empty region part.
     */
    private fun verifyInput(name: String?, tel: String, detailAddress: String?): Boolean {
        if (name == "") {
            TCToastUtils.showToast(this, "请填写姓名！")
            return false
        }

        // String interpolation turns the first character into a one-character string for
        // TCTextUtil.isContainChinese.
        if (!TCTextUtil.isContainChinese("${name?.get(0)}")) {
            TCToastUtils.showToast(this, "姓名第一个字符必须中文")
            return false
        }

        if (!SysUtil.isPhone(tel)) {
            TCToastUtils.showToast(this, "请填写正确的手机号码！")
            return false
        }
        if (detailAddress == "") {
            TCToastUtils.showToast(this, "请填写详细地址！")
            return false
        }

        if (city == "" || province == "" || area == "") {
            TCToastUtils.showToast(this, "请选择地址！")
            return false
        }

        return true
    }

    private fun initCityPicker() {
        // The selection callback maps three wheel indices to names, giving "" when a list is
        // empty; for indices 2, 0, 3 it reads regions[2].name, cities[2][0].name and
        // areas[2][0][3].
        cityPicker = OptionsPickerBuilder(this) { options1: Int, option2: Int, options3: Int, v: View? ->
            province = if (regions.size > 0) regions[options1].name else ""
            city = if (cities.size > 0 && cities[options1].size > 0) cities[options1][option2].name else ""
            area = if (areas.size > 0 && areas[options1].size > 0)  areas[options1][option2][options3] else ""

            regionText!!.text = "$province $city $area"
        }
            .setTitleText("城市选择")
            .setTitleSize(20)
            .setSubmitColor(Color.parseColor("#DD1A21"))
            .setCancelColor(Color.parseColor("#999999"))
            .setContentTextSize(18)
            .setOutSideCancelable(false)
            .build()

        // The picker gets data only when all three lists are non-empty, that is, after
        // loadRegionData has succeeded.
        if (regions.size > 0 && cities.size > 0 && areas.size > 0) {
            cityPicker?.setPicker(regions, cities, areas)
        }
    }

    /**
     * Fetches region data through AddrManager; a failure is ignored, which leaves the lists and
     * regionJson empty.
     */
    private fun loadRegionData() {
        AddrManager.get(object : Callback {
            override fun onFinish() {

            }

            override fun onSuccess(dataObj: JSONObject) {
                // The whole response is kept as text for the picker activity and for location
                // lookup.
                regionJson = dataObj.toJSONString()
                // Each element of the "data" array becomes a CityRegionBean, and each of its
                // cities adds one area list.
                val json: JSONArray = dataObj.getJSONArray("data")
                LogUtil.d("Data", json)
                for (i in 0 until json.size) {
                    val cityBean: CityRegionBean = JSON.toJavaObject(
                        json.getJSONObject(i),
                        CityRegionBean::class.java
                    )
                    val cityList = cityBean.city
                    val cityAreasList: ArrayList<List<String>> = ArrayList()
                    for (index in cityBean.city.indices) {
                        val area: List<String> = cityBean.city[index].area
                        cityAreasList.add(area)
                    }
                    // The three lists are appended together for each province so their indices
                    // stay aligned.
                    areas.add(cityAreasList)
                    cities.add(cityList)
                    regions.add(cityBean)
                }
                LogUtil.d("==options1Items:" + regions.size + "/s:" + cities.size + "/s:" + areas.size);
            }

            override fun onFail(error: String) {

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The extras are applied only when data is present and the result code is 6; the request
        // code is not checked, and getStringExtra can return null.
        if (data != null) {
            when (resultCode) {
                6 -> {
                    province = data.getStringExtra("provinceStr")
                    city = data.getStringExtra("cityStr")
                    area = data.getStringExtra("areaStr")
                    regionText!!.text = "$province $city $area"
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes permission results on to AddrManager, which handles the location permission.
        AddrManager.onLocationPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Sends a page-view event each time the screen resumes.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "编辑地址页", "")
    }


    companion object {
        /**
         * Passes only the id extra, with no addressBean, so the screen shows the add-mode title
         * while a non-empty id still saves through the modify endpoint; a requestCode of -1 starts
         * it without expecting a result.
         */
        fun launch(activity: Activity, id: String, requestCode: Int) {
            val intent = Intent(activity, AddAddressActivity::class.java)
            intent.putExtra("id", id)
            if (requestCode != -1) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }

}
