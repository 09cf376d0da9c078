/*
 * Shows a full-screen, dialog-style form for a recipient name, phone number, detailed address and
 * a province/city/area region, posts it to the edit-address endpoint and returns the saved address
 * to the caller. A non-empty router-supplied cover switches the header to a product preview built
 * from productName and productSku. initData loads the region tree, builds three parallel lists and
 * the picker from it. The picker callback and loadAddressByIp set selectedProvince, selectedCity
 * and selectedArea, which the address-row click, the address label and submitAddress read. The
 * contact picker can fill the name and phone fields, asking for the contacts permission first, and
 * onActivityResult routes each result by request code.
 */
package com.evsazo.bcfa.product

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.CityRegionBean
import com.evsazo.lwblibrary.bean.PhoneBean
import com.evsazo.lwblibrary.permiss.TCPermissionsActivity
import com.evsazo.lwblibrary.utils.AddrManager
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.bean.AddressBean
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.view.OptionsPickerView as CityPickerDialog
import com.bigkoo.pickerview.builder.OptionsPickerBuilder as CityPickerBuilder
import kotlin.jvm.JvmField

@Route(path = "/qmyx/addAddressDialog/Activity")
class AddressDialogActivity : BaseActivity() {

    /**
     * These start empty, and the injector keeps them empty when the intent lacks the extra;
     * initView treats an empty cover as the plain form without a product row.
     */
    @Autowired(name = "cover")
    @JvmField
    var cover = ""

    @Autowired(name = "productName")
    @JvmField
    var productName = ""

    @Autowired(name = "productSku")
    @JvmField
    var productSku = ""

    /**
     * regionList, cityLists and areaLists share the province index: for province i, cityLists[i]
     * is its city list and areaLists[i][j] holds the area names of city j; the picker reports
     * indices into them.
     */
    private val regionList = mutableListOf<CityRegionBean>()
    /**
     * Stays null until initData's region callback succeeds, so earlier clicks on the address row
     * show nothing.
     */
    private var regionPicker: CityPickerDialog<Any>? = null
    private var addressBean: AddressBean? = null
    private val cityLists = arrayListOf<List<CityRegionBean.CityBean>>()
    private val areaLists = arrayListOf<ArrayList<List<String>>>()

    /**
     * submitAddress requires province and city but lets the area stay empty.
     */
    private var selectedCity = ""
    private var selectedArea = ""
    private var selectedProvince = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window fills the screen in both directions, so the outer prent_view covers
        // everything around the form and can serve as the tap-outside-to-close area.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun getLayoutView(): Int {
        return  R.layout.dialog_add_address
    }

    override fun initView() {
        if (cover != "") {
            findViewById<TextView>(R.id.sku)?.setText(productSku)
            findViewById<TextView>(R.id.product_title)?.setText(productName)
            findViewById<CustomImageView>(R.id.thumb)?.setRoundingRadius(ScreenUtil.dp2px(this@AddressDialogActivity,4f))
            findViewById<CustomImageView>(R.id.thumb)?.setImage(cover)

            findViewById<View>(R.id.line1)?.visible()
            findViewById<TextView>(R.id.sku)?.visible()
            findViewById<TextView>(R.id.product_title)?.visible()
            findViewById<CustomImageView>(R.id.thumb)?.visible()
            findViewById<TextView>(R.id.titleTV)?.gone()
        } else {
            findViewById<View>(R.id.line1)?.gone()
            findViewById<TextView>(R.id.sku)?.gone()
            findViewById<TextView>(R.id.product_title)?.gone()
            findViewById<CustomImageView>(R.id.thumb)?.gone()
            findViewById<TextView>(R.id.titleTV)?.visible()
        }
    }

    override fun addListener() {
        findViewById<TextView>(R.id.confirm)!!.setOnClickListener {
            submitAddress()
        }

        findViewById<CustomImageView>(R.id.close)?.setOnClickListener {
            finish()
        }

        // Without the contacts permission this opens the permission screen with request code 102;
        // onActivityResult starts the picker once it comes back granted.
        findViewById<CustomImageView>(R.id.address_book_bt)?.setOnClickListener {
            if (helper.anyPermissionDenied(Manifest.permission.READ_CONTACTS)) {
                TCPermissionsActivity.startActivityForResult(this, 102, Manifest.permission.READ_CONTACTS);
            } else {
                startContactPicker()
            }
        }
        // A clickable container consumes taps inside the form, so they do not fall through to
        // prent_view and close the dialog.
        findViewById<LinearLayout>(R.id.ll_container)?.setOnClickListener{
            LogUtil.d("_setOnClickListener ll_container")
        }
        // Taps on the background outside the container reuse the close button's handler, which
        // finishes the activity.
        findViewById<RelativeLayout>(R.id.prent_view)?.setOnClickListener {
            LogUtil.d("_setOnClickListener prent_view")
            findViewById<CustomImageView>(R.id.close)?.performClick()
        }

        // Before showing, works out picker positions that match the current selection so the
        // wheels open on it.
        findViewById<LinearLayout>(R.id.address_view)?.setOnClickListener {
            regionPicker?.show()

            var selCity = 0
            var selProvince = 0
            var selArea = 0
            // The loops never break, so at each level the last matching index wins: if provinces 2
            // and 5 both contain selectedProvince, selProvince ends as 5, and selCity and selArea
            // come from the last matching city and area found in any matching province.
            for (i in 0 until regionList.size) {
                val region = regionList[i]
                if (region.name.contains(selectedProvince)) {
                    for (j in 0 until region.city.size) {
                        val city = region.city[j]
                        if (city.name.contains(selectedCity)) {
                            for (x in 0 until city.area.size) {
                                val area = city.area[x] as String
                                if (area.contains(selectedArea)) {
                                    selArea = x
                                }
                            }
                            selCity = j
                        }
                    }
                    selProvince = i
                }
            }
            regionPicker?.setSelectOptions(selProvince,selCity,selArea)
        }

        // Setting a listener again on the same view replaces the earlier one; both call
        // submitAddress.
        findViewById<TextView>(R.id.confirm)?.setOnClickListener {
            submitAddress()
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: name present, first
     * name character Chinese, phone valid, detail present, province and city chosen.
     */
    private fun submitAddress(){
        val nickName = findViewById<EditText>(R.id.nick_name)!!.text.toString()
        val phoneTv = findViewById<EditText>(R.id.phoneTV)!!.text.toString().trim()
        val address_detail = findViewById<EditText>(R.id.address_detail)!!.text.toString()

        if (nickName == "") {
            TCToastUtils.showToast(this, "请填写姓名！")
            return
        }

        // Indexing the first character is safe because the empty-name case has already returned.
        if (!TCTextUtil.isContainChinese(nickName[0].toString())) {
            TCToastUtils.showToast(this, "姓名第一个字符必须中文")
            return
        }

        if (!SysUtil.isPhone(phoneTv)) {
            TCToastUtils.showToast(this, "请填写正确的手机号码！")
            return
        }

        if (address_detail == "") {
            TCToastUtils.showToast(this, "请填写详细地址！")
            return
        }

        if (selectedCity == "" || selectedProvince == "") {
            TCToastUtils.showToast(this, "请选择地址！")
            return
        }
        val jsonObject = JSONObject()

        val mUrl = ApiEndpoints.EDIT_ADDRESS_API
        jsonObject.put("status", "1")
        jsonObject.put("name", nickName)
        jsonObject.put("tel", phoneTv)
        jsonObject.put("city", selectedCity)
        jsonObject.put("province", selectedProvince)
        jsonObject.put("area", selectedArea)
        jsonObject.put("address", address_detail)

        // The request body is also the source of the returned bean, so what the caller gets
        // mirrors what was sent.
        HttpApiClient.getInstance(this).postObject(mUrl, jsonObject, object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
                // Built from the request body rather than dataObj, then given the selected region
                // and detail address; the caller receives it under "addressBean" with result code
                // 3.
                addressBean = JSON.toJavaObject(jsonObject, AddressBean::class.java)
                addressBean?.city = selectedCity
                addressBean?.province = selectedProvince
                addressBean?.area = selectedArea
                addressBean?.address = address_detail
                val intent = Intent()
                intent.putExtra("addressBean", addressBean)
                this@AddressDialogActivity.setResult(3, intent)
                this@AddressDialogActivity.finish()
            }

            // On failure the form stays open with its input, and the server's message is shown.
            override fun onFail(error: String) {
                TCToastUtils.showToast(this@AddressDialogActivity, error)
            }

            override fun onFinish() {
            }
        })
    }

    override fun onClick(v: View) {

    }

    /**
     * The permission result (102) is handled before the null-data check, so it resumes the contact
     * picker whether or not data came back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 102) {
            if (!helper.anyPermissionDenied(Manifest.permission.READ_CONTACTS)) {
                startContactPicker()
            }
            return
        }
        if (data == null) {
            return
        }
        // 48 is 0x30, the code startContactPicker uses.
        if (requestCode == 48) {
            // 联系人返回
                val uri = data.data ?: return
                val cr = contentResolver
                val cursor = cr.query(
                    uri, arrayOf(
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                    ), null, null, null
                )
                var number: String? = null
                // The name field is overwritten on each row and number keeps only the last row's
                // value, so with several rows the last one wins.
                while (cursor!!.moveToNext()) {
                    // 取得联系人名字
                    val nameFieldColumnIndex: Int = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                    findViewById<EditText>(R.id.nick_name)?.setText(cursor.getString(nameFieldColumnIndex))
                    // 取得电话号码
                    val numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    number = cursor.getString(numberFieldColumnIndex)
                }
                cursor.close()
                // Strips dashes and spaces, e.g. "138-0000 1111" becomes "13800001111"; a null
                // number stays null and clears the field.
                number = number?.replace("-", " ")?.replace(" ", "")
                findViewById<EditText>(R.id.phoneTV)?.setText(number)
                findViewById<EditText>(R.id.phoneTV)?.visibility = View.VISIBLE
        } else {
            when (requestCode) {
                // With request code 101 and non-null data, the phone field is filled from
                // TCSystemUtil.getPhoneInfo.
                101 // 获取手机信息
                -> {
                    val phoneInfo: PhoneBean = TCSystemUtil.getPhoneInfo(this)

                    findViewById<EditText>(R.id.phoneTV)!!.setText(phoneInfo.phoneNumber)
                    findViewById<EditText>(R.id.phoneTV)?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 调用系统联系人
     */
    private fun startContactPicker() {
        val intent = Intent()
        intent.action = Intent.ACTION_PICK
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        // 0x30 is 48, the code onActivityResult matches for the chosen contact.
        startActivityForResult(intent, 0x30)
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Fills the three parallel lists from the "data" array, one entry per province, then builds
     * the picker over them; a failed load leaves regionPicker null.
     */
    override fun initData() {

        // 从本地或网络获取地址
        AddrManager.get(object : Callback {
            override fun onFail(error: String) {
            }

            override fun onSuccess(dataObj: JSONObject) {
                val jsonArray = dataObj.getJSONArray("data")
                for (i in 0 until jsonArray.size) {
                    val provinceBean = JSON.toJavaObject(jsonArray.getJSONObject(i),CityRegionBean::class.java)
                    val list = provinceBean.city
                    val area = arrayListOf<List<String>>()
                    // area ends up with one list per city, in the same order as provinceBean.city,
                    // which keeps cityIndex valid for both lists.
                    for (j in 0 until provinceBean.city.size) {
                        val city = provinceBean.city[j]
                        area.add(city.area)
                    }
                    areaLists.add(area)
                    cityLists.add(list)
                    regionList.add(provinceBean)
                }

                // Maps the chosen wheel indices back to names and shows them concatenated in the
                // address label.
                regionPicker = CityPickerBuilder(this@AddressDialogActivity) { provinceIndex, cityIndex, areaIndex, _ ->
                            try {
                                // The size checks cover empty lists, and each try turns an
                                // out-of-range index into an empty name instead of a crash, so one
                                // missing level does not clear the others.
                                selectedProvince = if (regionList.size > 0) regionList[provinceIndex].name else ""
                            } catch (e: Exception) {
                                selectedProvince = ""
                            }

                            try {
                                selectedCity =
                                    if (cityLists.size > 0 && cityLists[provinceIndex].size > 0) cityLists[provinceIndex][cityIndex].name else ""
                            } catch (e: Exception) {
                                selectedCity = ""
                            }

                            try {
                                // Example: indices (1, 0, 2) give areaLists[1][0][2]; if city 0 of
                                // province 1 has no areas, selectedArea becomes empty.
                                selectedArea = if (areaLists.size > 0 && areaLists[provinceIndex].size > 0 && areaLists[provinceIndex][cityIndex].size > 0) areaLists[provinceIndex][cityIndex][areaIndex] else ""
                            } catch (e: Exception) {
                                selectedArea = ""
                            }
                            findViewById<TextView>(R.id.address).text =
                                selectedProvince + selectedCity + selectedArea
                        }
                    .setTitleText("城市选择")
                    .setTitleSize(20)
                    .setSubmitColor(Color.parseColor("#DD1A21"))
                    .setCancelColor(Color.parseColor("#999999"))
                    .setContentTextSize(18)
                    .setCyclic(false, false, false)
                    .build()
                // The three lists are passed in the order province, city, area, matching the index
                // order the callback above receives.
                regionPicker?.setPicker(
                    regionList,
                    cityLists,
                    areaLists
                )
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Sets all three selections from the "area", "province" and "city" fields of the IP lookup
     * response and refreshes the address label; a failure changes nothing.
     */
    private fun loadAddressByIp() {
        HttpApiClient.getInstance(this).getWithoutParams(ApiEndpoints.ADDRESS_BY_IP_API,object :Callback {
            override fun onFail(error: String?) {
            }

            override fun onFinish() {
            }

            override fun onSuccess(o: JSONObject?) {

                selectedArea = o!!.getString("area")
                selectedProvince = o.getString("province")
                selectedCity = o.getString("city")
                findViewById<TextView>(R.id.address).text =
                    selectedProvince + selectedCity + selectedArea
            }

        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
