/*
 * Collects a shipping address in a bottom dialog and saves it to the server. initData loads the
 * province, city and area tree through AddrManager and splits it into three index-aligned lists.
 * It then builds the picker from them. Tapping the address field opens that picker, and its
 * selection fills province, city and area. The confirm button runs submitAddress, which checks the
 * typed fields and the picked region and posts them. On success it dismisses the dialog and hands
 * the same values to the AddressSelectListener. setProductInfo switches the header between a
 * product summary and a plain title.
 */
package qmyx.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.bean.CityRegionBean
import com.evsazo.lwblibrary.utils.AddrManager
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.bean.AddressBean
import app.api.ApiEndpoints
import app.invite.BaseDialog
import qmyx.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder as CityPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView as CityPickerDialog

/**
 * 地址填写页面
 *
 */
class AddressDialog : BaseDialog {
    /**
     * Stays null until the region data has loaded and showPicker has run, so taps on the address
     * field before then do nothing.
     */
    private var pickerView: CityPickerDialog<*>? = null

    /**
     * regions[i] is province i, cities[i] holds that province's city beans, and areas[i][j] holds
     * the area names of city j. The three lists must stay index-aligned for the picker's linked
     * wheels. They are only ever appended to.
     */
    private var regions: MutableList<CityRegionBean> = mutableListOf()
    private var cities: ArrayList<List<CityRegionBean.CityBean>> = ArrayList()
    private var areas: ArrayList<ArrayList<List<String>>> = ArrayList()

    /**
     * These stay empty until the picker's selection callback sets them. A failed lookup there
     * resets one back to empty. submitAddress refuses to post while any of the three is empty.
     */
    private var city: String = ""
    private var area: String = ""
    private var province: String = ""

    /**
     * Null when the one-argument constructor is used; a successful save then only dismisses the
     * dialog.
     */
    private var addressListener: AddressSelectListener? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, addressListener: AddressSelectListener?) : super(context) {
        this.addressListener = addressListener
    }

    override fun initViews() {

    }

    override fun initData() {
        AddrManager.get(object: Callback{
            // Each element of the reply's data array becomes one province. Its city list, and for
            // each city its area list, are appended in the same order, so index i means the same
            // province in regions, cities and areas.
            override fun onSuccess(data: JSONObject) {
                val jsonArray = data.getJSONArray("data")
                for (i in 0 until jsonArray.size) {
                    val bean = JSON.toJavaObject(jsonArray.getJSONObject(i), CityRegionBean::class.java)

                    val cls = bean.city
                    val ars = bean.city.let { city ->
                        val array = mutableListOf<List<String>>()
                        for (i in 0 until city.size) array.add(city[i].area)
                        array
                    }
                    areas.add(ArrayList(ars))
                    cities.add(cls)

                    regions.add(bean)
                }
                // The picker is built only after every province has been parsed, because setPicker
                // takes the finished lists.
                showPicker()
            }

            override fun onFail(message: String) {
                // On failure the picker is never built, so the address field stays inert.
                TCToastUtils.showToast(context, message)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * 提交地址
     */
    private fun submitAddress() {
        val name = findViewById<EditText>(R.id.nick_name).text.toString()
        val phone = findViewById<EditText>(R.id.phoneTV).text.toString()
        val detail = findViewById<EditText>(R.id.address_detail).text.toString()

        // The checks run in this order and stop at the first failure with a toast: empty name, a
        // first character that is not Chinese, a phone rejected by SysUtil.isPhone, empty detail,
        // then a missing region. The empty-name check must come first, because name[0] throws on
        // an empty string.
        if (name == "") {
            return TCToastUtils.showToast(context, "请填写姓名！")
        }

        if (!TCTextUtil.isContainChinese(name[0].toString())) {
            return TCToastUtils.showToast(context, "姓名第一个字符必须中文")
        }

        if (!SysUtil.isPhone(phone)) {
            return TCToastUtils.showToast(context, "请填写正确的手机号码！")
        }

        if (detail == "") {
            return TCToastUtils.showToast(context, "请填写详细地址！")
        }

        if (city != "" && province != "" && area != "") {
            val url = ApiEndpoints.editAddressApi
            val map = JSONObject()
            // status is sent as the string "0", not as a number.
            val status = 0
            map.put("status", "$status")
            map.put("name", name)
            map.put("tel", phone)
            map.put("city", city)
            map.put("province", province)
            map.put("area", area)
            map.put("address", detail)

            // The cast throws ClassCastException if the dialog was created with a context that is
            // not an Activity.
            HttpApiClient.getInstance(context as Activity).postObject(url, map, object : Callback {
                override fun onSuccess(bean: JSONObject) {
                    dismiss()
                    // The listener gets an AddressBean converted from the request map just sent,
                    // not from the server's reply. Its values are therefore exactly the submitted
                    // ones.
                    addressListener?.onAddressSelected(JSON.toJavaObject(map, AddressBean::class.java))
                }

                override fun onFail(message: String) {
                    TCToastUtils.showToast(context, message)
                }

                override fun onFinish() {
                }
            })
        } else {
            TCToastUtils.showToast(context, "请选择地址！")
        }
    }

    private fun showPicker() {
        // Each lookup has its own try, so a missing level yields "" for that level only and the
        // other levels keep their names. An example is a province whose city list is too short.
        // With indices 0, 1, 2 the callback reads regions[0].name, cities[0][1].name and
        // areas[0][1][2].
        val builder: CityPickerBuilder = CityPickerBuilder(context) { options1, option2, options3, v ->
            try {
                province = regions[options1].name
            } catch (e: Exception) {
                province = ""
            }
            try {
                city = cities[options1][option2].name
            } catch (e: Exception) {
                city = ""
            }
            try {
                area = areas[options1][option2][options3]
            } catch (e: Exception) {
                area = ""
            }

            // The three parts are joined by spaces even when one is empty. An empty part still
            // makes submitAddress show its region toast.
            findViewById<TextView>(R.id.address).text = "$province $city $area"
        }
            .setTitleText("城市选择")
            .setTitleSize(20)
            .setSubmitColor(Color.parseColor("#DD1A21"))
            .setCancelColor(Color.parseColor("#999999"))
            .setContentTextSize(18)
            .isDialog(false)

        pickerView = builder.build()

        // The three aligned lists are passed so that the second and third wheels follow the
        // selection in the first.
        pickerView?.setPicker(regions, cities, areas)
    }

    private fun openAddressBook() {
        // Uses the same Activity cast as submitAddress. It is reached from the location button in
        // bindListeners.
        HttpApiClient.getInstance(context as Activity).getWithoutParams(ApiEndpoints.addressByIpApi, AddressBookCallback())
    }

    class AddressBookCallback: Callback {
        override fun onSuccess(bean: JSONObject?) {
        }

        override fun onFail(message: String?) {
        }

        override fun onFinish() {
        }
    }

    /**
     * Window settings for BaseDialog: it slides in with BottomDialogAnim, is anchored to the
     * bottom, is full width and content height, and outside taps do not cancel it.
     */
    override fun getWindowAnimations(): Int {
        return R.style.BottomDialogAnim
    }

    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_add_address
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * A non-empty cover shows the product row and hides titleTV. That row is the thumbnail with 4
     * dp rounding and the cover image, the title, the SKU and the divider. An empty cover hides
     * that row and shows titleTV, leaving the texts unchanged. Every lookup is null-safe, so views
     * missing from the layout are skipped.
     */
    fun setProductInfo(cover: String, productName: String, productSku: String) {
        if (cover != "") {
            findViewById<TextView>(R.id.sku)?.let {
                it.text = productSku
            }

            findViewById<TextView>(R.id.product_title)?.let {
                it.text = productName
            }

            findViewById<CustomImageView>(R.id.thumb)?.let {
                it.setRoundingRadius(ScreenUtil.dp2px(context, 4f))
            }
            findViewById<CustomImageView>(R.id.thumb)?.let {
                it.setImage(cover)
            }

            findViewById<View>(R.id.line1)?.let {
                visible(it)
            }

            findViewById<TextView>(R.id.sku)?.let {
                visible(it)
            }

            findViewById<TextView>(R.id.product_title)?.let {
                visible(it)
            }

            findViewById<CustomImageView>(R.id.thumb)?.let {
                visible(it)
            }

            findViewById<TextView>(R.id.titleTV)?.let {
                gone(it)
            }

        } else {
            findViewById<View>(R.id.line1)?.let {
                gone(it)
            }

            findViewById<TextView>(R.id.sku)?.let {
                gone(it)
            }

            findViewById<TextView>(R.id.product_title)?.let {
                gone(it)
            }

            findViewById<CustomImageView>(R.id.thumb)?.let {
                gone(it)
            }

            findViewById<TextView>(R.id.titleTV)?.let {
                visible(it)
            }
        }
    }

    /**
     * The confirm lookup uses !! and throws if the layout has no such view; the other buttons are
     * optional.
     */
    override fun bindListeners() {
        // The dialog is dismissed only after the save request succeeds. A failed check or request
        // leaves it open.
        findViewById<TextView>(R.id.confirm)!!.setOnClickListener {
            submitAddress()
        }

        findViewById<CustomImageView>(R.id.close)?.setOnClickListener {
            dismiss()
        }

        findViewById<CustomImageView>(R.id.address_book_bt)?.setOnClickListener {
        }

        findViewById<CustomImageView>(R.id.location)?.setOnClickListener {
            // The request is triggered by the location button, not by address_book_bt.
            openAddressBook()
        }

        findViewById<TextView>(R.id.address)?.setOnClickListener {
            pickerView?.show()
        }
    }

    /**
     * Called once for each successful save, after the dialog has been dismissed.
     */
    interface AddressSelectListener {
        fun onAddressSelected(address: AddressBean)
    }
}
