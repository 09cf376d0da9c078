/*
 * Shows a centered dialog that collects a recipient name, phone, detail address and a
 * province/city/area region, then posts them to the edit-address endpoint. The three region fields
 * can be filled in three ways: from the picker screen through setRegion, from a location lookup in
 * onLocateClick, or by a direct assignment. The address JSON that initData loads is passed both to
 * the picker and to the location request. submit checks the inputs in a fixed order and only
 * dismisses and notifies the callback after the POST succeeds. Cancel, successful submit and
 * locate dereference callback or activity with !!, so those actions need the three-argument
 * constructor.
 */
package qmyx.popup

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.utils.AddrManager
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.invite.BaseDialog
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

class AddressDialog : BaseDialog {

    /**
     * Each region part starts empty, and submit refuses to post while any of area, city or
     * province is still empty.
     */
    private var area: String = ""  //区县

    /**
     * Only setPhone writes this value, which then goes into the phone field; submit reads the
     * field text, not this property.
     */
    private var phone = ""

    private var city: String = ""  //城市

    private var province: String = ""//省份

    /**
     * Only onLocateClick uses this, as the host passed to AddrManager.reqLocation.
     */
    private var activity: Activity? = null

    //全部地址，进入地址选择时用到
    private var fullAddress: String = ""

    /**
     * Leaves activity and callback null, so close, successful submit and locate would throw on
     * their !! dereferences.
     */
    constructor(context: Context?) : super(context)


    constructor(
        activity: Activity?,
        context: Context?,
        callback: AddressCallback?
    ) : super(context) {
        this.activity = activity
        this.callback = callback
    }

    override fun initViews() {}

    override fun bindListeners() {
        // The submit and close views are looked up with !!, so the layout must contain them; the
        // region, arrow and locate views are optional because they use ?.
        findViewById<MediumBoldTextView>(R.id.address_submit)!!.setOnClickListener { view: View -> onSubmitClick(view) }
        findViewById<CustomImageView>(R.id.address_close)!!.setOnClickListener { view: View -> onCancelClick(view) }
        findViewById<TextView>(R.id.address_region)?.setOnClickListener { view: View -> onPickerClick(view) }
        findViewById<CustomImageView>(R.id.address_region_arrow)?.setOnClickListener { v: View ->
            onPickerFieldClick(
                v
            )
        }
        findViewById<LinearLayout>(R.id.address_locate)?.setOnClickListener { v: View -> onLocateClick(v) }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_address
    }

    override fun isDialogCancelable(): Boolean {
        return false
    }

    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return false
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Caches the loaded address data as a JSON string in fullAddress; on failure it stays empty
     * and the picker and locator receive an empty string.
     */
    override fun initData() {
        AddrManager.get(object : Callback {
            override fun onSuccess(json: JSONObject?) {
                fullAddress = json!!.toJSONString()
            }

            override fun onFail(error: String?) {}
            override fun onFinish() {}
        })
    }

    /**
     * 获取所在地域
     */
    private fun loadRegion() {
        HttpApiClient.getInstance(context as Activity).getWithoutParams(ApiEndpoints.addressByIpApi, object : Callback {
            override fun onSuccess(json: JSONObject?) {
                area = json!!.getString("area")
                province = json.getString("province")
                city = json.getString("city")
                findViewById<TextView>(R.id.address_region).text =
                    province + city + area
            }

            override fun onFail(error: String?) {}
            override fun onFinish() {}
        })
    }

    private fun onSubmitClick(view: View) {
        submit()
    }

    /**
     * The checks run in order and stop at the first failure with a toast, so the region check
     * comes last: if every text field is valid but no region is chosen, the user sees only the
     * region message.
     */
    private fun submit() {
        val name = findViewById<EditText>(R.id.address_name)!!.getText().toString().trim()
        val tel = findViewById<EditText>(R.id.address_phone)!!.getText().toString().trim()
        val address = findViewById<EditText>(R.id.address_detail)!!.getText().toString().trim()
        if (name == "") {
            TCToastUtils.showToast(context, "请填写姓名！")
            return
        }
        // The earlier check guarantees name is non-empty, so name[0] exists; only this first
        // character goes to TCTextUtil.isContainChinese.
        val nameChar = "" + name[0]
        if (!TCTextUtil.isContainChinese(nameChar)) {
            TCToastUtils.showToast(context, "姓名第一个字符必须中文")
            return
        }
        if (!SysUtil.isPhone(tel)) {
            TCToastUtils.showToast(context, "请填写正确的手机号码！")
            return
        }
        if (address == "") {
            TCToastUtils.showToast(context, "请填写详细地址！")
            return
        }
        // Rejects a partially chosen region, for example when province and city are set but area
        // is still empty.
        if (city == "" || province == "" || area == "") {
            TCToastUtils.showToast(context, "请选择地址！")
            return
        }
        val jsonObject = JSONObject()
        val url = ApiEndpoints.editAddressApi
        // Every submission sends status "0", along with the trimmed text fields and the current
        // region parts.
        jsonObject.put("status", "0")
        jsonObject.put("name", name)
        jsonObject.put("tel", tel)
        jsonObject.put("city", city)
        jsonObject.put("province", province)
        jsonObject.put("area", area)
        jsonObject.put("address", address)
        HttpApiClient.getInstance(context as Activity).postObject(
            url,
            jsonObject,
            object : Callback {
                // The dialog stays open with the entered values, so the user can resubmit after
                // reading the server's error text.
                override fun onFail(error: String) {
                    TCToastUtils.showToast(context, error)
                }

                // Dismisses first and then reports success to the caller with an empty string
                // argument.
                override fun onSuccess(result: JSONObject) {
                    dismiss()
                    callback!!.onSubmit("")
                }

                override fun onFinish() {}
            })
    }

    /**
     * Closing always dismisses the dialog and then notifies the callback, which must be non-null
     * here.
     */
    private fun onCancelClick(view: View) {
        dismiss()
        callback!!.onCancel()
    }

    /**
     * Passes the cached address JSON and the current province, city and area to the picker route
     * as string extras.
     */
    private fun onPickerClick(view: View) {
        val postcard = ARouter.getInstance().build("/appbase/pickerDialog/Activity")
            .withString("addressStr", fullAddress)
            .withString("provinceStr", province)
            .withString("cityStr", city)
            .withString("areaStr", area)
        // Opens the picker for a result with request code 1 on the host; context must be an
        // Activity or the cast throws ClassCastException.
        postcard.navigation(context as Activity, 1)
    }

    /**
     * Uses the same route, extras and request code as onPickerClick, so the arrow and the region
     * text behave identically.
     */
    private fun onPickerFieldClick(view: View) {
        val postcard = ARouter.getInstance().build("/appbase/pickerDialog/Activity")
            .withString("addressStr", fullAddress)
            .withString("provinceStr", province)
            .withString("cityStr", city)
            .withString("areaStr", area)
        postcard.navigation(context as Activity, 1)
    }

    /**
     * The location request starts only when BtnClickUtil.isFastClick returns true for this view;
     * otherwise the tap does nothing.
     */
    private fun onLocateClick(v: View) {
        if (BtnClickUtil.isFastClick(context, v)) {
            AddrManager.reqLocation(
                activity!!, fullAddress, findViewById<View>(R.id.pop_attache),
                object : AddrManager.OnLocationCallback {
                    // After 100 ms on the main scope, hides the spinner and shows the locate
                    // button again, undoing onStart.
                    override fun onFinish() {
                        LogUtil.d("@@@onFinish")
                        MainScope().launch {
                            delay(100)
                            val progress = findViewById<ProgressBar>(R.id.address_locate_progress)
                            progress?.gone()
                            val locate = findViewById<LinearLayout>(R.id.address_locate)
                            locate?.visible()
                        }
                    }

                    // Shows the spinner in place of the locate button and disables the three
                    // inputs. After 200 ms it hides the keyboard for each input and enables them
                    // again.
                    override fun onStart() {
                        findViewById<ProgressBar>(R.id.address_locate_progress)?.visible()
                        findViewById<LinearLayout>(R.id.address_locate)?.invisible()
                        findViewById<EditText>(R.id.address_name)?.isEnabled= false
                        findViewById<EditText>(R.id.address_phone)?.isEnabled= false
                        findViewById<EditText>(R.id.address_detail)?.isEnabled= false
                        MainScope().launch {
                            delay(200)
                            SysUtil.hideInputMethod(context, findViewById<EditText>(R.id.address_name))
                            SysUtil.hideInputMethod(context, findViewById<EditText>(R.id.address_phone))
                            SysUtil.hideInputMethod(context, findViewById<EditText>(R.id.address_detail))
                            findViewById<EditText>(R.id.address_name)?.isEnabled= true
                            findViewById<EditText>(R.id.address_phone)?.isEnabled= true
                            findViewById<EditText>(R.id.address_detail)?.isEnabled= true
                        }
                    }

                    override fun onResult(
                        province: String?,
                        city: String?,
                        area: String?,
                        address: String?
                    ) {
                        // The region changes only when all three parts are non-empty; a result
                        // with a null city keeps the previous region, although its address may
                        // still fill the detail field below.
                        if (!province.isNullOrEmpty() && !city.isNullOrEmpty() && !area.isNullOrEmpty()) {
                            this@AddressDialog.province = province
                            this@AddressDialog.city = city
                            this@AddressDialog.area = area

                            val textRegion = findViewById<TextView>(R.id.address_region)
                            textRegion?.text = this@AddressDialog.province + " " + this@AddressDialog.city + " " + this@AddressDialog.area
                        }
                        // The detail address is handled separately from the region and replaces
                        // the typed text only when it is non-empty.
                        if (!address.isNullOrEmpty()) {
                            val editEtAddress = findViewById<EditText>(R.id.address_detail)
                            editEtAddress?.setText(address)
                        }
                    }

                    // On a location failure, clicking the region text runs onPickerClick, so the
                    // user falls back to choosing the region by hand.
                    override fun onError() {
                        findViewById<TextView>(R.id.address_region)?.performClick()
                    }

                })
        }
    }


    /**
     * 选择省市区
     * @param provinceStr
     * @param cityStr
     * @param areaStr
     */
    fun setRegion(provinceStr: String, cityStr: String, areaStr: String) {
        // Stores the values without checking them, so passing an empty part makes submit show the
        // region message again.
        province = provinceStr
        city = cityStr
        area = areaStr
        val region = findViewById<TextView>(R.id.address_region)
        region?.text = provinceStr + " " + cityStr + " " + areaStr
    }

    /**
     * 权限回调回传
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Hands permission results to AddrManager; the hosting screen has to call this from its
        // own permission callback for location to continue.
        AddrManager.onLocationPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Fills the phone field in place of user input, and submit still validates that field with
     * SysUtil.isPhone.
     */
    fun setPhone(phoneStr: String){
        phone = phoneStr;
        var phoneEt = findViewById<EditText>(R.id.address_phone)
        phoneEt?.setText(phone)
    }


    /**
     * Implemented by the caller: onCancel runs after the close button, and onSubmit runs after a
     * successful POST.
     */
    interface AddressCallback {
        //点击取消的回调
        fun onCancel()

        /**
         * 地址确认的回调
         */
        fun onSubmit(coverOilCard: String?)
    }

    /**
     * Assigned only by the three-argument constructor; both cancel and a successful submit use it
     * with !!.
     */
    private var callback: AddressCallback? = null

    /**
     * Each call to show reports an activation event through StatisticsUtil after the base dialog
     * is displayed.
     */
    override fun show() {
        super.show()
        StatisticsUtil.reportActivation(1, 20)
    }

}
