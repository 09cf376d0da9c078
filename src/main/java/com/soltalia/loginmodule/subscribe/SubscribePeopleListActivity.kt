/*
 * Shows the user's real-name entries fetched from the server, and lets the user add, edit or
 * delete them through another routed screen and a confirmation dialog. The fetched list is
 * filtered in initData and held in peopleList, which both the adapter and deletePerson work on.
 * Add and edit open the data screen with request code 1, and a result code of 2 reloads the list.
 * When the router supplies a non-empty id, the screen becomes a picker: edit and delete actions
 * are hidden, and tapping a row returns that bean to the caller.
 */
package com.soltalia.loginmodule.subscribe

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import qmyx.http.RequestParams
import app.invite.MessageDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.soltalia.loginmodule.R
import com.soltalia.loginmodule.bean.SubscribePeopleBean
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/memberCenter/subscribeList/Activity")
class SubscribePeopleListActivity : BaseActivity() {

    /**
     * Injected by the router under "id"; any non-empty value switches the screen into picking
     * mode.
     */
    @JvmField
    @Autowired(name = "id")
    var id: String = ""


    private var addButton: TextView? = null

    private var adapter: SubscribeAdapter? = null
    private var wrapAdapter: LRecyclerViewAdapter? = null
    /**
     * Assigned in initData; the !! reads in the row-click handler and in deletePerson require
     * initData to have run first.
     */
    private var peopleList: MutableList<SubscribePeopleBean>? = null

    override fun initView() {
        addButton = findViewById(R.id.add_button)
        val recyclerView: LRecyclerView? = findViewById(R.id.recyclerview)
        recyclerView?.setPullRefreshEnabled(false)
        //设置为垂直布局，这也是默认的
        val layoutManager = LinearLayoutManager(this)
        // Looks up the same recyclerview id again to give it a vertical layout manager.
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = layoutManager
        adapter = SubscribeAdapter(this)
        // In picking mode, rows hide their edit and delete actions.
        if (id != "") {
            adapter?.setHideActions(true)
        } else {
            adapter?.setHideActions(false)
        }
        // The wrapper is what the row-click listener in addListener is attached to.
        wrapAdapter = LRecyclerViewAdapter(adapter)
        findViewById<LRecyclerView>(R.id.recyclerview)?.adapter = wrapAdapter


        rightImageView.setImageResource(R.drawable.title_right_icon)
        rightImageView.visibility = View.VISIBLE
        //添加返回图标
        showBack()
        showTitle("实名认证")

        initTitleBar(titleBar)

    }

    override fun addListener() {
        addButton?.apply {
            setOnClickListener { v ->
                if (!BtnClickUtil.isFastClick(this@SubscribePeopleListActivity, addButton)) {
                    return@setOnClickListener
                }
                // An empty id opens the data screen for a new entry; request code 1 brings the
                // user back to onActivityResult.
                ARouter.getInstance().build("/memberCenter/subscribeData/Activity")
                    .withString("id","")
                    .navigation(this@SubscribePeopleListActivity,1)
            }
        }

        adapter!!.setListener(object : SubscribeAdapter.OnSubscribeActionListener {
            override fun onEdit(subscribePeopleBean: SubscribePeopleBean) {
                if (!BtnClickUtil.isFastClick(this@SubscribePeopleListActivity, addButton)) {
                    return
                }
                // Edit passes both the id and the whole bean, so the data screen can prefill its
                // fields.
                ARouter.getInstance().build("/memberCenter/subscribeData/Activity")
                    .withString("id",subscribePeopleBean.getId().toString())
                    .withParcelable("subscribeBean",subscribePeopleBean)
                    .navigation(this@SubscribePeopleListActivity,1)
            }

            override fun onDelete(addressBean: SubscribePeopleBean) {
                // Deletion waits for the dialog; DeleteConfirmListener calls deletePerson only on
                // confirm.
                MessageDialog(
                    this@SubscribePeopleListActivity,
                    DeleteConfirmListener(this@SubscribePeopleListActivity, addressBean), "您确定要删除这条身份证信息吗？"
                ).show()
            }
        })
        // Only in picking mode; position is used directly as an index into peopleList.
        wrapAdapter!!.setOnItemClickListener { view, position ->
            if (id != "") {
                val subscribeBean = peopleList!![position]
                val intent = Intent()
                intent.putExtra("subscribeBean",subscribeBean)
                // Returns the chosen bean under "subscribeBean" with result code 5.
                setResult(5,intent)
                finish()
            }
        }

    }

    override fun getLayoutView(): Int {
        return R.layout.subscribe_people_list_activity
    }

    override fun initData() {
        // A fresh list on each call, so a reload replaces the rows instead of appending to them.
        peopleList = ArrayList()
        HttpApiClient.getInstance(this).getWithoutParams(ApiEndpoints.relNameAuthFindListApi, object : Callback {

            override fun onFinish() {

            }

            override fun onSuccess(`object`: JSONObject) {
                val dataArray = `object`.getJSONArray("data")
                if (dataArray != null) {
                    var defaultAddress :SubscribePeopleBean? = null
                    // Keeps only entries whose defaultSelect is 1 and remembers the first entry
                    // received. For example, with defaultSelect values 0, 1, 0 only the second
                    // entry is kept.
                    for (i in 0 until dataArray.size) {
                        val addressBean = JSON.toJavaObject(dataArray.getJSONObject(i), SubscribePeopleBean::class.java)
                        if (defaultAddress == null) {
                            defaultAddress = addressBean
                        }
                        if (addressBean.defaultSelect != null && addressBean.defaultSelect == 1) {
                            peopleList?.add(addressBean)
                        }
                    }
                    // When no entry is marked, the first one is shown instead: with values 0, 0
                    // the list holds the first entry, and an empty array leaves the list empty.
                    if (peopleList.isNullOrEmpty() && defaultAddress != null) {
                        peopleList?.add(defaultAddress)
                    }
                    adapter!!.replaceAll(peopleList)
                    // An empty list shows the empty header and the add button and hides the list.
                    if (peopleList?.size == 0) {
                        emptyText.text = "暂无实名认证"
                        headerLayout.visibility = View.VISIBLE
                        findViewById<LRecyclerView>(R.id.recyclerview)?.visibility = View.GONE
                        findViewById<TextView>(R.id.add_button)?.visibility = View.VISIBLE
                    } else {
                        headerLayout.visibility = View.GONE
                        findViewById<LRecyclerView>(R.id.recyclerview)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.add_button)?.visibility = View.GONE
                    }
                } else {
                    // A response without a "data" array gets the same empty state.
                    emptyText.text = "暂无实名认证"
                    headerLayout.visibility = View.VISIBLE
                    findViewById<LRecyclerView>(R.id.recyclerview)?.visibility = View.GONE
                    findViewById<TextView>(R.id.add_button)?.visibility = View.VISIBLE
                }
            }

            override fun onFail(error: String) {
                // On failure the rows already shown are kept.
                TCToastUtils.showToast("请求失败，请重试")
            }
        })


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2 reloads the list; the request code is not checked.
        if (resultCode == 2) {
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        // 页面开始埋点
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW,"订购人认证信息列表页","")
    }

    override fun onClick(v: View) {
    }

    fun deletePerson(addressBean: SubscribePeopleBean) {
        val params = RequestParams()
        // The id goes both into the path and into an integer parameter.
        params.put("id", addressBean.id.toInt())
        HttpApiClient.getInstance(this).delete(ApiEndpoints.relNameAuthDeleteApi + "/" + addressBean.id, params, object : Callback {

            override fun onFinish() {

            }

            override fun onSuccess(`object`: JSONObject) {
                TCToastUtils.showToast(this@SubscribePeopleListActivity, "删除成功")
                // Removes the same bean object the dialog was opened with, locally, instead of
                // fetching the list again.
                peopleList!!.remove(addressBean)
                // Deleting the last entry switches to the empty state.
                if (peopleList!!.size == 0) {
                    emptyText.text = "暂无实名认证"
                    headerLayout.visibility = View.VISIBLE
                    findViewById<LRecyclerView>(R.id.recyclerview)?.visibility = View.GONE
                    findViewById<TextView>(R.id.add_button)?.visibility = View.VISIBLE
                }
                adapter!!.replaceAll(peopleList)
            }

            override fun onFail(error: String) {
                // Shows the error text passed back by the client.
                TCToastUtils.showToast(this@SubscribePeopleListActivity, error)
            }
        })
    }
}
