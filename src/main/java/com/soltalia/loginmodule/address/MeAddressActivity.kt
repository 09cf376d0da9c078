/*
 * Shows the user's shipping addresses loaded from the server, and lets them delete an address
 * after a confirmation dialog or open the add-address screen to create or edit one. When started
 * with a non-empty addressId, the matching entry is marked selected, and tapping a row returns
 * that address to the caller with result code 3. initView creates the adapters that addListener
 * attaches listeners to; if they are still null, the safe calls skip those listeners without
 * error. Back navigation reports result code 2, and a child screen returning 2 triggers a full
 * reload.
 */
package com.soltalia.loginmodule.address

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.R
import com.soltalia.loginmodule.bean.AddressBean
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlin.jvm.JvmField
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.invite.BaseDialog
import app.invite.MessageDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/memberCenter/meAddress/Activity")
class MeAddressActivity : BaseActivity() {

    /**
     * Null until initData runs, and replaced with a new list on every load so that reloads don't
     * append duplicates. onItemClick and deleteAddress dereference it with !! and so rely on a
     * load having started.
     */
    private var addressList: MutableList<AddressBean>? = null

    private var addressAdapter: AddressAdapter? = null

    private var recyclerAdapter: LRecyclerViewAdapter? = null

    /**
     * An empty value means plain management mode and a non-empty value means pick mode. It is
     * filled by the injector and read again in initView.
     */
    @Autowired(name = "addressId")
    @JvmField
    var addressId:String = ""

    override fun getLayoutView(): Int = R.layout.activity_me_address

    override fun addListener() {
        findViewById<TextView>(R.id.tv_add_address)?.setOnClickListener{onAddAddressClick(it)}
        addressAdapter?.setOnAddressClickListener(object : AddressAdapter.OnAddressClickListener{
            override fun onDelete(addressBean: AddressBean) {
                // Only the confirm branch acts. Cancelling leaves the list untouched.
                var customDialog = MessageDialog(this@MeAddressActivity,object : BaseDialog.ConfirmCallback{
                    override fun clearn() {

                    }

                    override fun confrim() {
                        deleteAddress(addressBean)
                    }

                },"是否确认删除")
                customDialog.show()
                // Clears the title after show, so the dialog shows only the message.
                customDialog.setTitleText("")
            }

            override fun onEdit(addressBean: AddressBean) {
                // The edit screen gets both the id as a string and the whole bean, and is started
                // with request code 1 so that its result reaches onActivityResult.
                if (BtnClickUtil.isFastClick(this@MeAddressActivity, findViewById<TextView>(R.id.tv_add_address))) {
                    ARouter.getInstance().build("/memberCenter/addAddress/Activity")
                        .withString("id", addressBean.id.toString())
                        .withParcelable("addressBean", addressBean)
                        .navigation(this@MeAddressActivity, 1);
                }
            }

        })
        recyclerAdapter?.setOnItemClickListener { view, i -> onItemClick(view,i) }
    }

    // When opened to pick an address, hand the tapped one back to the caller
    private fun onItemClick(view:View,position:Int) {
        // Rows are returned only in pick mode. The position is used directly as the list index.
        if (addressId != "" && !addressList!!.isEmpty()) {
            val addressBean: AddressBean = addressList!![position];
            val intent = Intent()
            intent.putExtra("addressBean", addressBean)
            setResult(3, intent)
            finish()
        }
    }
    private fun onAddAddressClick(view: View){
        if (BtnClickUtil.isFastClick(this@MeAddressActivity, findViewById<TextView>(R.id.tv_add_address))) {
            // An empty id opens the add-address screen for a new address, unlike onEdit, which
            // passes a real id.
            ARouter.getInstance().build("/memberCenter/addAddress/Activity").withString("id", "").navigation(this@MeAddressActivity,1);
        }
    }

    override fun initData() {
        // The response is parsed into this new list. The adapter content is then swapped wholesale
        // by replaceAll.
        addressList = ArrayList()
        HttpApiClient.getInstance(this).getWithoutParams(ApiEndpoints.showAddressAltApi, object : Callback {
            override fun onSuccess(response: JSONObject) {
                showContentView()
                val data = response.getJSONArray("data")
                // If the response has no data array, nothing is updated and neither the list nor
                // the empty layout is toggled.
                data?.let {
                    for (i in 0 until data.size) {
                        val addressBean = JSON.toJavaObject(data.getJSONObject(i), AddressBean::class.java)
                        // Compares string forms, so addressId "12" matches a bean whose id is 12.
                        if (this@MeAddressActivity.addressId.equals(addressBean.id.toString())){
                            addressBean.setSelector(true);
                        }
                        addressList?.add(addressBean)
                    }
                    addressAdapter!!.replaceAll(addressList)
                    // Switches between the empty-state layout and the list depending on whether
                    // any address came back.
                    if (addressList?.size == 0){
                        findViewById<TextView>(R.id.tv_null)?.text = "暂无收货地址，请添加"
                        findViewById<LinearLayout>(R.id.ll_null)?.visibility = View.VISIBLE
                        findViewById<LRecyclerView>(R.id.recycler_view)?.visibility = View.GONE
                    }else{
                        findViewById<LinearLayout>(R.id.ll_null)?.visibility = View.GONE
                        findViewById<LRecyclerView>(R.id.recycler_view)?.visibility = View.VISIBLE
                    }
                }
            }

            override fun onFail(error: String) {
               // The empty view appears only when the error text equals this exact message. Any
               // other failure leaves the screen as it is.
               if (error == "网络异常，请检查网络连接！"){
                    showEmptyView()
               }
            }

            override fun onFinish() {

            }

        })
    }

    override fun initView() {
        // Reads the extra again with an empty default, so a missing extra gives management mode.
        addressId = intent?.extras?.getString("addressId", "") ?: ""
        findViewById<LRecyclerView>(R.id.recycler_view)?.setPullRefreshEnabled(false)
        findViewById<LRecyclerView>(R.id.recycler_view)?.setLayoutManager(LinearLayoutManager(this))
        addressAdapter = AddressAdapter(this)
        recyclerAdapter = LRecyclerViewAdapter(addressAdapter)
        findViewById<LRecyclerView>(R.id.recycler_view)?.setAdapter(recyclerAdapter)

        findViewById<CustomImageView>(R.id.iv_share)?.setImageResource(R.drawable.icon_add_address)
        findViewById<CustomImageView>(R.id.iv_share)?.visibility = View.VISIBLE
        showBack()
        showTitle("收货地址")
        initTitleBar(titleBar)
    }
    override fun onClick(v: View) {

    }

    private fun deleteAddress(addressBean: AddressBean){
        val request = SimpleRequest()
        // The id is converted to Int and sent as a parameter of the get request.
        request.put("id", addressBean.id.toInt())
        HttpApiClient.getInstance(this).get(ApiEndpoints.deleteAddressApi, request, object : Callback {
            override fun onSuccess(response: JSONObject) {
                TCToastUtils.showToast(this@MeAddressActivity, "删除成功")
                // Removed locally by equality instead of refetching. The empty layout is shown
                // only once the last address is gone.
                addressList!!.remove(addressBean)
                if (addressList!!.size == 0){
                    findViewById<TextView>(R.id.tv_null)?.text = "暂无收货地址，请添加"
                    findViewById<LinearLayout>(R.id.ll_null)?.visibility = View.VISIBLE
                    findViewById<LRecyclerView>(R.id.recycler_view)?.visibility = View.GONE
                }
                addressAdapter!!.replaceAll(addressList)
            }

            override fun onFinish() {

            }

            override fun onFail(error: String) {
                TCToastUtils.showToast(this@MeAddressActivity, error)
            }
        })
    }

    override fun goBack() {
        // Both toolbar back and system back report result code 2 to the caller.
        setResult(2);
        super.goBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The requestCode is ignored. Any child result with code 2, such as one from the
        // add-address screen, reloads the list.
        if (resultCode == 2){
            initData()
        }
    }

    override fun onBackPressed() {
        setResult(2)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Sends a page-view statistics event each time the screen resumes.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "地址管理页", "")
    }
}
