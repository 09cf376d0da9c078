/*
 * Shows the user's addresses in a full-screen list and hands a chosen one back to the calling
 * activity as its result. initData fetches the list, fills addressList and pushes it to
 * AddressDialogAdapter, which LRecyclerViewAdapter wraps for the recycler view. Delete and
 * set-default calls then change that same list or finish the page. Tapping an item marks it as
 * default on the server and finishes with result code 3 and an addressBean extra, while closing,
 * tapping outside or pressing back finishes with code 2. When the add/edit page returns with code
 * 2, the list reloads and, through resultStatus, the page returns its first entry.
 */
package com.soltalia.loginmodule.address

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.LoginResources
import com.soltalia.loginmodule.bean.AddressBean
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.analytics.StatisticsUtil
import app.invite.BaseDialog
import app.invite.MessageDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.JvmField

@Route(path = "/memberCenter/meAddressDialog/Activity")
class MeAddressDialogActivity : BaseActivity() {

    private var addressAdapter: AddressDialogAdapter? = null
    /**
     * Shared by initData, deleteAddress and the item-click listener. Each initData call replaces
     * it with a new empty list, so a reload does not append to the old entries.
     */
    private var addressList: MutableList<AddressBean>? = null

    /**
     * Preselects the matching entry and enables tap-to-select; an empty value means item taps do
     * nothing.
     */
    @JvmField
    @Autowired(name = "addressId")
    var addressId = ""

    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Stays 0 until the add/edit page returns result code 2, then stays 2, so every later
     * successful load finishes with the first address.
     */
    private var resultStatus = 0

    override fun getLayoutView(): Int {
        return LoginResources.LayoutIds.activity_me_address_dialog
    }

    override fun initView() {
        // Stretches the window to fill the screen in both dimensions.
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        // Overrides any injected value; a missing extra gives the empty string, never null.
        addressId = intent?.extras?.getString("addressId", "") ?: ""

        val recyclerView: LRecyclerView? = findViewById(LoginResources.LoginIds.address_recycler_view)
        recyclerView?.setPullRefreshEnabled(false)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        addressAdapter = AddressDialogAdapter(this)
        lRecyclerAdapter = LRecyclerViewAdapter(addressAdapter)
        recyclerView?.adapter = lRecyclerAdapter

        val ivClose: CustomImageView? = findViewById(LoginResources.LoginIds.close_icon)
        ivClose?.setImageResource(LoginResources.LoginDrawables.ic_close)
        ivClose?.visibility = View.VISIBLE
    }

    override fun initData() {
        addressList = arrayListOf()
        // Sends no request parameters. Each element of the response's data array becomes an
        // AddressBean, and a missing array returns before the adapter or views are touched.
        HttpApiClient.getInstance(this).getWithoutParams(ApiEndpoints.showAddressAltApi, object : Callback {
            override fun onSuccess(response: JSONObject) {
                val jsonArray = response.getJSONArray("data") ?: return
                for (i in 0 until jsonArray.size) {
                    val obj = jsonArray.getJSONObject(i)
                    val address = JSON.toJavaObject(obj, AddressBean::class.java)
                    // Compares as strings, so a numeric id 15 matches addressId "15".
                    if (addressId == address.id.toString()) {
                        address.setSelector(true)
                    }
                    addressList?.add(address)
                }
                addressAdapter!!.replaceAll(addressList)
                // Toggles between the empty-state layout and the list; the list cannot be null
                // here because it was just assigned.
                if (addressList != null && addressList?.size == 0) {
                    val tvTitle: TextView? = findViewById(LoginResources.LoginIds.empty_tip_text)
                    tvTitle?.text = "暂无收货地址，请添加"
                    val llTitle: LinearLayout? = findViewById(LoginResources.LoginIds.empty_layout)
                    llTitle?.visibility = View.VISIBLE
                    val recyclerView: LRecyclerView? = findViewById(LoginResources.LoginIds.address_recycler_view)
                    recyclerView?.visibility = View.GONE
                } else {
                    val llTitle: LinearLayout? = findViewById(LoginResources.LoginIds.empty_layout)
                    llTitle?.visibility = View.GONE
                    val recyclerView: LRecyclerView? = findViewById(LoginResources.LoginIds.address_recycler_view)
                    recyclerView?.visibility = View.VISIBLE
                }
                // Returning from the add-address page: hand the first address back to the caller
                if (resultStatus == 2) {
                    // An empty reload leaves the page open on the empty state instead of
                    // returning.
                    if (addressList!!.isNotEmpty()) {
                        val addressBean = addressList!![0]
                        val intent = Intent()
                        intent.putExtra("addressBean", addressBean)
                        // Result code 3 with addressBean is the selection result, the same one
                        // setDefaultAddress sends.
                        setResult(3, intent)
                        finish()
                    }
                }
            }
            override fun onFail(errorMsg: String) {
                TCToastUtils.showToast(this@MeAddressDialogActivity, errorMsg)
            }

            override fun onFinish() {}
        })
    }

    override fun addListener() {
        findViewById<TextView>(LoginResources.LoginIds.add_address_btn)?.setOnClickListener {
            val btnAddAddress: TextView? = findViewById(LoginResources.LoginIds.add_address_btn)
            // Navigates only when isFastClick returns true for the add button.
            if (BtnClickUtil.isFastClick(this, btnAddAddress)) {
                // Request code 1 is used for both add and edit; onActivityResult ignores the
                // request code and acts only on result code 2.
                ARouter.getInstance()
                    .build("/memberCenter/addAddress/Activity")
                    .withString("id", "")
                    .navigation(this, 1)
            }
        }
        addressAdapter?.setOnItemActionListener(object : AddressDialogAdapter.OnItemActionListener {
            override fun onEdit(addressBean: AddressBean) {
                val btnAddAddress: TextView? = findViewById(LoginResources.LoginIds.add_address_btn)
                // Throttled on the add button view, so edit and add share one click guard.
                if (BtnClickUtil.isFastClick(this@MeAddressDialogActivity, btnAddAddress)) {
                    ARouter.getInstance()
                        .build("/memberCenter/addAddress/Activity")
                        .withString("id", addressBean.id.toString())
                        .withParcelable("addressBean", addressBean)
                        .navigation(this@MeAddressDialogActivity, 1)
                }
            }

            override fun onDelete(addressBean: AddressBean) {
                // Deletion runs only from the dialog's confirm callback; the cancel callback is
                // empty.
                MessageDialog(this@MeAddressDialogActivity, object : BaseDialog.ConfirmCallback {
                    override fun clearn() {
                    }

                    override fun confrim() {
                        deleteAddress(addressBean)
                    }

                }, "是否确认删除").apply {
                    show()
                    setTitleText("")
                }
            }
        })

        lRecyclerAdapter?.setOnItemClickListener { _, position ->
            if (addressId != "" && addressList!!.isNotEmpty()) {
                setDefaultAddress(addressList!![position])
            }
        }
        findViewById<CustomImageView>(LoginResources.LoginIds.close_btn)?.setOnClickListener {
            setResult(2)
            finish()
        }
        // The listener only logs, but it makes the container clickable, so taps inside it are
        // consumed and do not reach prent_view, which closes the page.
        findViewById<LinearLayout>(LoginResources.LoginIds.ll_container)?.setOnClickListener {
            LogUtil.d("_setOnClickListener ll_container")
        }
        findViewById<RelativeLayout>(LoginResources.LoginIds.prent_view)?.setOnClickListener {
            LogUtil.d("_setOnClickListener prent_view")
            // Taps outside the container reuse the close button's handler: result code 2, then
            // finish.
            findViewById<CustomImageView>(LoginResources.LoginIds.close_btn)?.performClick()
        }
    }


    override fun onClick(v: View) {

    }

    /**
     * Deletes by integer id, then removes the same bean from the local list by equality and
     * refreshes the adapter, without reloading from the server.
     */
    private fun deleteAddress(addressBean: AddressBean) {
        val map = SimpleRequest()
        map.put("id", addressBean.id.toInt())
        HttpApiClient.getInstance(this).get(ApiEndpoints.deleteAddressApi, map, object : Callback {
            override fun onSuccess(response: JSONObject) {
                TCToastUtils.showToast(this@MeAddressDialogActivity, "删除成功")
                addressList!!.remove(addressBean)
                // Only the empty case changes visibility; a non-empty list is already showing.
                if (addressList!!.size == 0) {
                    val tvTitle: TextView? =
                        findViewById(LoginResources.LoginIds.empty_tip_text)
                    tvTitle?.text = "暂无收货地址，请添加"
                    val llTitle: LinearLayout? =
                        findViewById(LoginResources.LoginIds.empty_layout)
                    llTitle?.visibility = View.VISIBLE
                    val recyclerView: LRecyclerView? =
                        findViewById(LoginResources.LoginIds.address_recycler_view)
                    recyclerView?.visibility = View.GONE
                }
                addressAdapter!!.replaceAll(addressList)
            }

            override fun onFail(error: String) {
                TCToastUtils.showToast(this@MeAddressDialogActivity, error)
            }

            override fun onFinish() {}
        })
    }

    /**
     * Sends the full address with status "1" to the modify endpoint. On success it returns the
     * bean with result code 3 and finishes; on failure it shows a toast and stays open.
     */
    private fun setDefaultAddress(addressBean: AddressBean) {
        val args = JSONObject()
        args.put("id", addressBean.id)
        args.put("status", "1")
        args.put("name", addressBean.name)
        args.put("tel", addressBean.tel)
        args.put("city", addressBean.city)
        args.put("province", addressBean.province)
        args.put("area", addressBean.area)
        args.put("address", addressBean.address)
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.modifiedAddressApi, args, object : Callback {
            override fun onSuccess(response: JSONObject) {
                val intent = Intent()
                intent.putExtra("addressBean", addressBean)
                setResult(3, intent)
                finish()
            }

            override fun onFail(errorMsg: String) {
                TCToastUtils.showToast(this@MeAddressDialogActivity, errorMsg)
            }

            override fun onFinish() {}
        })
    }

    /**
     * Back, goBack and the close button all report result code 2 before finishing.
     */
    override fun onBackPressed() {
        setResult(2)
        super.onBackPressed()
    }

    override fun goBack() {
        setResult(2)
        super.goBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2 from the add/edit page triggers a reload and the return of the first
        // address; other codes are ignored.
        if (resultCode == 2) {
            resultStatus = resultCode
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends a view event on every resume, including after returning from the add/edit page.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "地址管理页", "")
    }
}
