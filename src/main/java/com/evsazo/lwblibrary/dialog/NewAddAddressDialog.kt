/*
 * Shows a fixed-size dialog where a user enters a name, phone number, region and detailed address,
 * then posts them to ApiEndpoints.ADD_ADDRESS and reports back through AddressCallback. The region
 * is held in three string fields that hold province, city and area. Three paths write them:
 * setRegion, called from outside; the device-location result from AddrManager.reqLocation; and
 * loadRegionData. submitAddress reads them, and both picker launches hand them to the picker
 * route. addressStr holds a JSON snapshot from AddrManager.get. It is passed along to the picker
 * and to the location request.
 */
package com.evsazo.lwblibrary.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.R
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.http.HttpRequest
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.utils.AddrManager
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import app.invite.BaseDialog
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NewAddAddressDialog: BaseDialog {
    /**
     * JSON text of AddrManager.get's result. It stays empty until that request succeeds.
     */
    private var addressStr = ""
    /**
     * An empty string marks a region part as not chosen, and submitAddress refuses to post while
     * any of the three is empty.
     */
    private var provinceStr = ""
    private var cityStr = ""
    private var areaStr = ""
    /**
     * The one-argument constructor leaves activity and listener null. The location click and the
     * close and save callbacks dereference them with !!, so those paths need the three-argument
     * constructor.
     */
    private var activity: Activity? = null

    private var listener: AddressCallback? = null

    constructor(context: Context?):super(context)

    constructor(activity: Activity?, context: Context?, listener: AddressCallback?) : super(context) {
        this.activity = activity
        this.listener = listener
    }

    private fun loadRegionData() {
        HttpRequest.getInstance(context as Activity).get(ApiEndpoints.USER_REGION, object :
            HttpCallback {
            override fun onSuccess(obj: JSONObject?) {
                obj!!.apply {
                    areaStr = getString("area")
                    provinceStr = getString("province")
                    cityStr = getString("city")
                    findViewById<TextView>(R.id.address_user_address).text = provinceStr + cityStr + areaStr
                }
            }

            override fun onFail(error: String?) {
            }

            override fun onFinish() {
            }
        })
    }

    private fun submitAddress() {
        // Trimming makes a whitespace-only entry count as empty in the checks below.
        val userName = findViewById<EditText>(R.id.address_user_name).text.toString().trim()
        val userPhone = findViewById<EditText>(R.id.address_user_phone).text.toString().trim()
        val userAddress = findViewById<EditText>(R.id.address_user_detail_address).text.toString().trim()
        if (userName == "") {
            TCToastUtils.showToast(context, "请填写姓名！")
            return
        }

        // The empty-name check above guarantees that index 0 exists. Prepending "" turns the Char
        // into a String for TCTextUtil.
        if (!TCTextUtil.isContainChinese("" + userName[0])) {
            TCToastUtils.showToast(context, "姓名第一个字符必须中文")
            return
        }

        if (!SysUtil.isPhone(userPhone)) {
            TCToastUtils.showToast(context, "请填写正确的手机号码！")
            return
        }

        if (userAddress == "") {
            TCToastUtils.showToast(context, "请填写详细地址！")
            return
        }

        // The region is checked last, so text-field errors are reported before a missing region.
        if (cityStr == "" || provinceStr == "" || areaStr == "") {
            TCToastUtils.showToast(context, "请选择地址！")
            return
        }

        val obj = JSONObject()
        val url = ApiEndpoints.ADD_ADDRESS

        // The status is always sent as the string "0". The other values are the trimmed inputs and
        // the current region fields.
        obj["status"] = "0"
        obj["name"] = userName
        obj["tel"] = userPhone
        obj["city"] = cityStr
        obj["province"] = provinceStr
        obj["area"] = areaStr
        obj["address"] = userAddress

        HttpRequest.getInstance(context as Activity).post(url, obj, object :
            HttpCallback {
            override fun onSuccess(obj: JSONObject) {
                // The dialog closes before the listener runs. onSaved receives an empty string,
                // not the saved address.
                dismiss()
                listener!!.onSaved("")
            }

            // The failure text from HttpRequest is shown to the user unchanged.
            override fun onFail(error: String) {
                TCToastUtils.showToast(context, error)
            }

            override fun onFinish() {

            }
        })

    }

    /**
     * Stores the region without checking it, so empty arguments make submitAddress refuse again.
     * The label joins the parts with spaces, e.g. ("A", "B", "C") shows "A B C". The safe call
     * skips the label if the view is absent.
     */
    fun setRegion(provinceStr: String, cityStr: String, areaStr: String) {
        this.provinceStr = provinceStr
        this.cityStr = cityStr
        this.areaStr = areaStr
        LogUtil.d("==provinceStr setData:$provinceStr $cityStr $areaStr")
        findViewById<TextView>(R.id.address_user_address)?.text = "$provinceStr $cityStr $areaStr"
    }

    override fun getGravity() = Gravity.CENTER

    override fun getDialogWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * This and isDialogCancelable report to BaseDialog that neither an outside touch nor cancel
     * should close the dialog.
     */
    override fun isCanceledOnTouchOutsideEnabled() = false

    override fun isDialogCancelable() = false

    override fun getLayoutRes() = R.layout.dialog_newer_address

    override fun initData() {
        // If this request fails, addressStr stays "" and that empty value is what the picker and
        // reqLocation receive.
        AddrManager.get(object : HttpCallback {
            override fun onFinish() {}

            override fun onFail(error: String?) {}

            override fun onSuccess(obj: JSONObject?) {
                addressStr = obj!!.toJSONString()
            }

        })

    }

    override fun initViews() {

    }

    override fun bindListeners() {
        findViewById<MediumBoldTextView>(R.id.add_new_address).setOnClickListener {
            submitAddress()
        }

        // Closing always calls onClose on the listener, which must be non-null here.
        findViewById<CustomImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
            listener!!.onClose()
        }

        findViewById<TextView>(R.id.address_user_address)?.setOnClickListener {
            LogUtil.d("@@@addressStr:$addressStr")
            // Opens the picker route with request code 1, passing addressStr and the current
            // region strings as extras.
            val build = ARouter.getInstance()
                .build("/appbase/pickerDialog/Activity")
                .withString("addressStr",addressStr)
                .withString("provinceStr",provinceStr)
                .withString("cityStr",cityStr)
                .withString("areaStr",areaStr)
            build.navigation(context as Activity,1)
        }

        // The arrow icon launches the same picker with the same extras as tapping the address
        // label.
        findViewById<CustomImageView>(R.id.address_user_address_icon)?.setOnClickListener {
            LogUtil.d("==provinceStr setOnClickListener:$provinceStr $cityStr $areaStr")
            val build = ARouter.getInstance()
                .build("/appbase/pickerDialog/Activity")
                .withString("addressStr",addressStr)
                .withString("provinceStr",provinceStr)
                .withString("cityStr",cityStr)
                .withString("areaStr",areaStr)
            build.navigation(context as Activity,1)
        }

        findViewById<LinearLayout>(R.id.ll_location)?.setOnClickListener {
            // The handler continues only when BtnClickUtil.isFastClick returns true. Otherwise the
            // tap is dropped.
            if (!BtnClickUtil.isFastClick(context, it)) return@setOnClickListener

            AddrManager.reqLocation(activity!!, addressStr, findViewById(R.id.pop_attache), object : AddrManager.OnLocationCallback {
                // Shows the spinner in place of the location button and disables the three inputs.
                // After 200 ms it hides the keyboard for each input and enables them again.
                override fun onStart() {
                    findViewById<ProgressBar>(R.id.pb_location)?.visible()
                    findViewById<LinearLayout>(R.id.ll_location)?.invisible()
                    findViewById<EditText>(R.id.address_user_name)?.isEnabled = false
                    findViewById<EditText>(R.id.address_user_phone)?.isEnabled = false
                    findViewById<EditText>(R.id.address_user_detail_address)?.isEnabled = false

                    MainScope().launch {
                        delay(200)
                        SysUtil.hideInputMethod(context, findViewById<EditText>(R.id.address_user_name))
                        SysUtil.hideInputMethod(context, findViewById<EditText>(R.id.address_user_phone))
                        SysUtil.hideInputMethod(context, findViewById<EditText>(R.id.address_user_detail_address))
                        findViewById<EditText>(R.id.address_user_name)?.isEnabled = true
                        findViewById<EditText>(R.id.address_user_phone)?.isEnabled = true
                        findViewById<EditText>(R.id.address_user_detail_address)?.isEnabled = true
                    }
                }

                override fun onResult(provinceRes: String?, cityRes: String?, countyRes: String?, street: String?) {
                    // The region is replaced only when all three parts are non-empty, so a partial
                    // result never mixes new and old parts. The street is applied on its own,
                    // whatever happens with the region.
                    if (!provinceRes.isNullOrEmpty() && !cityRes.isNullOrEmpty() && !countyRes.isNullOrEmpty()) {
                        provinceStr = provinceRes
                        cityStr = cityRes
                        areaStr = countyRes
                        findViewById<TextView>(R.id.address_user_address)?.text = "$provinceStr $cityStr $areaStr"
                    }
                    if (!street.isNullOrEmpty())
                        findViewById<EditText>(R.id.address_user_detail_address)?.setText(street)
                }

                override fun onError() {
                    // On a location error the label's click is simulated, which opens the manual
                    // picker.
                    findViewById<TextView>(R.id.address_user_address)?.performClick()
                }

                override fun onFinish() {
                    LogUtil.d("@@@onFinish")
                    // After 100 ms the spinner is removed and the location button is shown again,
                    // undoing onStart.
                    MainScope().launch {
                        delay(100)
                        findViewById<ProgressBar>(R.id.pb_location)?.gone()
                        findViewById<LinearLayout>(R.id.ll_location)?.visible()
                    }
                }
            })
        }
    }

    /**
     * The host must pass its permission results through here. Otherwise AddrManager never learns
     * the outcome of its location permission request.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        AddrManager.onLocationPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun show() {
        super.show()
        // Reports an activation event with the fixed arguments 1 and 20 every time the dialog is
        // shown.
        StatisticsUtil.reportActivation(1, 20)
    }

    /**
     * onClose fires from the close icon, and onSaved fires after a successful post.
     */
    interface AddressCallback {
        fun onClose()
        fun onSaved(address: String?)
    }
}
