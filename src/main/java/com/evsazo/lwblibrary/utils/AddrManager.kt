/*
 * Drives a one-shot location pick: reqLocation stores a listener, an optional region list and an
 * anchor view, then checks location permissions, the GPS provider and finally asks BaiduMap for a
 * position. Permission answers come back through onLocationPermissionsResult, which the host
 * activity has to forward with request code 1021. When addressStr holds no region list, get()
 * downloads one first, and location() starts only after that download finishes. The nearby places
 * found are listed in a full-screen dialog, and a tap goes through setResult, which checks
 * province, city and district against the region list before calling the shared
 * OnLocationCallback. All state sits in this object's fields, so a later reqLocation replaces the
 * listener and anchor of an earlier one.
 */
package com.evsazo.lwblibrary.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.lwblibrary.ResourceIds.DimenIds
import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.StyleIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.bean.AddressContentBean
import com.evsazo.lwblibrary.bean.CityRegionBean
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import app.http.Callback
import app.invite.BaseDialog
import app.invite.MessageDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope

object AddrManager {


    /**
     * View the popup variant drops below; set by reqLocation and cleared when that popup closes.
     */
    private var popParent: View? = null


    /**
     * Built on the first denied check and reused afterwards for the same activity, so repeated
     * requests show the same dialog instead of stacking new ones.
     */
    var hintDialog: MessageDialog? = null

    /**
     * Activity the cached hintDialog was built for, compared by reference, because a dialog
     * belongs to one activity's window.
     */
    private var hintActivity: Activity? = null


    /**
     * Only the GPS provider is checked, so a device with only network location enabled still gets
     * the settings prompt instead of getLocation.
     */
    private fun checkGPS() {
        val activity = ActivityUtil.getTopActivity()
        val service = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (service != null && service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            getLocation()
        } else {
            MessageDialog(activity, object : BaseDialog.ConfirmCallback {
                override fun confrim() {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    try {
                        activity?.startActivity(intent)
                    } catch (error: Exception) {
                        error.printStackTrace()
                    }
                }

                override fun clearn() {
                }
            }, "定位服务未开启，请在系统设置中开启“定位服务”").apply {
                show()
                // The title is set after show(), on the dialog that is already visible.
                setTitleText("温馨提示")
            }
        }
    }



    /**
     * Both fine and coarse permissions must already be granted to go straight on; otherwise the
     * hint dialog's confirm button starts the system request, whose answer arrives in
     * onLocationPermissionsResult.
     */
    private fun reqPermission(activity: Activity) {

        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            checkGPS()
        }
        else {
            // A new dialog is built when none exists or the caller is a different activity
            // instance, even if the old one is still alive.
            if(hintDialog == null || hintActivity !== activity) {
                hintActivity = activity
                hintDialog = MessageDialog(activity, object : BaseDialog.ConfirmCallback{
                    override fun clearn() {
                    }

                    override fun confrim() {
                        // Request code 1021 must match the check in onLocationPermissionsResult,
                        // or the answer is ignored.
                        ActivityCompat.requestPermissions(
                            activity, arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ), 1021
                        )
                    }

                }, "快速定位需要授权定位权限才能使用,你是否确定授权~~")
            }
            hintDialog?.show()

        }
    }


    /**
     * JSON text of an object whose "data" array holds provinces, each with cities and their areas;
     * filled by reqLocation or by the download in getLocation.
     */
    private var addressStr: String? = null


    /**
     * With addressStr null or empty no match is possible, so all three region fields are reported
     * as null and only the detail text is kept.
     */
    internal fun setResult(
        province: String,
        city: String,
        district: String,
        bean: AddressContentBean
    ) {
        // The region is only reported when it exists in the downloaded region list
        var result = false
        if (addressStr?.isNotEmpty() == true) {
            val root = JSON.parseObject(addressStr)
            val array = root.getJSONArray("data")
            val size = array.size
            // The first province with a matching name ends the search even if its city or district
            // does not match; a later province with the same name is never checked.
            for (i in 0 until size) {
                val item = array.getString(i)
                val prov = JSON.parseObject(item, CityRegionBean::class.java)
                if (prov.name == province) {
                    val citys = prov.city
                    val citysSize = citys.size
                    for (k in 0 until citysSize) {
                        val ct = citys[k]
                        if (ct.name == city) {
                            val areas = ct.area
                            val areasSize = areas.size
                            for (j in 0 until areasSize) {
                                if (areas[j] == district) {
                                    result = true
                                    break
                                }
                            }
                            break
                        }
                    }
                    break
                }
            }
        }

        var resultprovince: String? = province
        var resultcity: String? = city
        var resultdistrict: String? = district

        if (!result) {
            resultprovince = null
            resultcity = null
            resultdistrict = null
        }
        // Example: province "P", city "C", district "D", addr " PCD12 Main St ", name "Mall": trim
        // gives "PCD12 Main St", removing "PCD" gives "12 Main St", and the reported detail is "12
        // Main StMall" with no separator.
        val text =
            bean.addr?.trim()?.replace(province + city + district, "")?.replace(city + district, "")
        // A null addr makes text null, so the detail is just the place name.
        callback?.onResult(resultprovince, resultcity, resultdistrict, text.orEmpty() + bean.name)
    }

    /**
     * Popup variant of the place list, dropped below popParent; each row reports the region values
     * captured here, not values of its own.
     */
    private fun showAddresses(
        province: String,
        city: String,
        district: String,
        list: MutableList<AddressContentBean>
    ) {
        val activity = ActivityUtil.getTopActivity() ?: return
        val popupWindow = PopupWindow(activity)

        class VH(val root: View) : RecyclerView.ViewHolder(root) {

            fun setData(bean: AddressContentBean) {
                root.findViewById<TextView>(ViewIds.name).text = bean.name
                root.findViewById<TextView>(ViewIds.addr).text = bean.addr
                root.setOnClickListener {
                    setResult(province, city, district, bean)
                    popupWindow.dismiss()
                }
            }


        }

        val root = LayoutInflater.from(activity).inflate(LayoutIds.popupAddressList, null)
        val recyclerView = root.findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder as VH).setData(list[position])
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val v = LayoutInflater.from(activity).inflate(LayoutIds.itemPopupAddress, parent, false)
                return VH(v)
            }

            override fun getItemCount(): Int {
                return list.size
            }

        }
        popupWindow.contentView = root
        popupWindow.width = LinearLayout.LayoutParams.MATCH_PARENT
        popupWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT
        // 0xffffff has a zero alpha byte, so this background is drawn fully transparent.
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setOnDismissListener {
            // Clearing the anchor means a later popup needs reqLocation to set popParent again.
            popParent = null
        }
        // Relies on popParent having been set by reqLocation before this runs.
        popupWindow.showAsDropDown(popParent, 0, root.context.resources.getDimensionPixelOffset(DimenIds.popupOffsetY))


    }


    /**
     * Dialog variant used by location(); a row tap reports through setResult and closes the
     * dialog.
     */
    internal fun showAddresses2(
        province: String,
        city: String,
        district: String,
        list: MutableList<AddressContentBean>
    ) {
        val activity = ActivityUtil.getTopActivity() ?: return
        val dialog = AdvanceDialog(activity, StyleIds.addressDialog)

        class VH(val root: View) : RecyclerView.ViewHolder(root) {

            fun setData(bean: AddressContentBean) {
                root.findViewById<TextView>(ViewIds.name).text = bean.name
                root.findViewById<TextView>(ViewIds.addr).text = bean.addr
                root.setOnClickListener {
                    setResult(province, city, district, bean)
                    dialog.dismiss()
                }
            }


        }

        val root = LayoutInflater.from(activity).inflate(LayoutIds.dialogAddressList, null)
        // Closing this way reports no place, so the listener gets no onResult from this dialog.
        root.findViewById<View>(ViewIds.close).setOnClickListener {
            dialog.dismiss()
        }
        val recyclerView = root.findViewById<RecyclerView>(ViewIds.recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder as VH).setData(list[position])
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val v = LayoutInflater.from(activity).inflate(LayoutIds.itemDialogAddress, parent, false)
                return VH(v)
            }

            override fun getItemCount(): Int {
                return list.size
            }
        }

        dialog.setContentView(root)
        // Width and height are set after show() so the window attributes apply to the shown
        // window; any failure, including a null window, is only logged.
        try {
            dialog.show()
            val window = dialog.getWindow()!!

            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Shown after a denied request; confirm opens this app's details page in system settings.
     */
    private fun tipPermission() {
        val activity = ActivityUtil.getTopActivity() ?: return

        MessageDialog(activity, object : BaseDialog.ConfirmCallback {
            override fun confrim() {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:${activity.packageName}")
                )
                try {
                    activity.startActivity(intent)
                } catch (error: Exception) {
                    error.printStackTrace()
                }
            }

            override fun clearn() {
            }
        }, "请在权限设置中允许“精确位置”才能定位收货地址").apply {
            show()
            setTitleText("温馨提示")
        }


    }


    /**
     * Each call starts its own MainScope coroutine; callback methods run in that coroutine.
     */
    fun get(callback: Callback) {
        MainScope().launch {
            val result = FileDownloaderSync.download(UrlConfig.addressJsonUrl, true)
            (result as File).let {
                // Reads the downloaded region file and parses it as a JSON array
                var array: JSONArray? = null
                var reader: BufferedReader? = null
                try {
                    reader = BufferedReader(InputStreamReader(FileInputStream(it)))
                    var line = ""
                    val builder = StringBuilder()
                    // Lines are joined without separators, so line breaks in the file are dropped
                    // before parsing.
                    while (reader.readLine()?.also { line = it } != null) {
                        builder.append(line)
                    }
                    array = JSON.parseArray(builder.toString())
                } catch (error: Exception) {
                    error.printStackTrace()
                }
                // Runs after the try/catch, so the reader is passed for closing whether parsing
                // succeeded or failed.
                Recycler.close(reader)
                // An empty array counts as failure, the same as a parse error.
                if (array != null && array.size > 0) {
                    // Wrapped under "data" so that, once getLocation stores it as addressStr,
                    // setResult can read getJSONArray("data").
                    val json = JSONObject()
                    json.put("code", 200)
                    json.put("message", "操作成功")
                    json.put("data", array)
                    callback.onSuccess(json)
                } else {
                    callback.onFail("")
                }
                // Called after either outcome; getLocation depends on onSuccess having stored
                // addressStr before this call.
                callback.onFinish()
            }
        }
    }


    interface OnLocationCallback {
        fun onStart()
        fun onResult(province: String?, city: String?, district: String?, detail: String?)
        fun onError()
        fun onFinish()
    }


    /**
     * One shared listener: whichever reqLocation ran last receives onStart, onResult, onError and
     * onFinish.
     */
    internal var callback: OnLocationCallback? = null

    fun reqLocation(
        activity: Activity,
        addressStr: String?,
        popParent: View,
        callback: OnLocationCallback
    ) {
        this.callback = callback
        // An empty or null argument keeps any region list cached from an earlier call or download.
        if (addressStr?.isNotEmpty() == true) {
            this.addressStr = addressStr
        }
        this.popParent = popParent
        reqPermission(activity)
    }


    private fun getLocation() {
        MainScope().launch {
            val activity = ActivityUtil.getTopActivity()

            activity?.let {
                callback?.onStart()
                // onStart is reported only when a top activity exists; with none, nothing is
                // reported at all.
                if (addressStr.isNullOrEmpty()) {
                    get(object : Callback {
                        override fun onFail(msg: String?) {
                        }

                        override fun onFinish() {
                           // location runs even when the download failed, in which case setResult
                           // later reports null region fields.
                           location(it)
                        }

                        override fun onSuccess(dataObj: JSONObject) {
                            addressStr = dataObj.toJSONString()
                        }

                    })
                } else {
                    location(it)
                }

            }

        }
    }

    /**
     * -1 is PackageManager.PERMISSION_DENIED; an empty result array means the request was
     * interrupted and counts as not granted.
     */
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        if (grantResults.isEmpty()) {
            return false
        }
        for (grantResult in grantResults) {
            // Any single denied entry fails the whole check.
            if (grantResult == -1) {
                return false
            }
        }
        return true
    }

    /**
     * The host activity must pass its onRequestPermissionsResult arguments here; other request
     * codes are ignored.
     */
    fun onLocationPermissionsResult(requestCode:Int,permissions: Array<out String>, grantResults: IntArray){
        if(requestCode == 1021) {
            if (hasAllPermissionsGranted(grantResults)) {
                checkGPS()
            } else {
                tipPermission()
            }
        }
    }

    internal fun location(activity: Activity){
        BaiduMap.start(activity, object : Callback {
            override fun onFail(msg: String?) {
                // The failure message from BaiduMap is shown to the user as it is before onError.
                TCToastUtils.showToast(msg)
                callback?.onError()
            }

            override fun onFinish() {
                callback?.onFinish()
            }

            override fun onSuccess(dataObj: JSONObject?) {
                val pois = dataObj?.getJSONArray("pois")
                val provider = dataObj?.getString("province")
                val city = dataObj?.getString("city")
                val region = dataObj?.getString("district")
                // Province, city, district and a non-empty pois array are all required; missing
                // any one gives the weak-signal toast and onError.
                if (provider.isNullOrEmpty() || city.isNullOrEmpty() || region.isNullOrEmpty() || pois == null || pois.isEmpty()) {
                    TCToastUtils.showToast("位置信号弱，定位失败")
                    callback?.onError()
                } else {
                    val list = mutableListOf<AddressContentBean>()
                    val size = pois.size
                    for (i in 0 until size) {
                        val item = pois.getJSONObject(i)
                        val name = item.getString("name")
                        val addr = item.getString("addr")
                        // Each POI keeps only its "name" and "addr" fields.
                        list.add(AddressContentBean(name, addr))
                    }
                    // The region values passed here are the ones setResult later checks against
                    // addressStr.
                    showAddresses2(provider, city, region, list)
                }
            }
        })
    }

}
