/*
 * Shows a full-screen report dialog with the report reasons of one content type, lets the user
 * check several, and posts them for a content id. `initView` injects the routed extras and builds
 * a two-column list. `initData` fetches the reason groups and keeps those whose id equals `type`.
 * `addListener` toggles items and gates the submit button. `submitReport` sends the checked
 * reasons.
 */
package com.evsazo.bcfa.complaint

import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.complaint.ComplaintBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import app.api.ApiEndpoints
import kotlinx.coroutines.launch
import app.http.HttpClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 举报弹框
 */
@Route(path = "/qmyx/dialogComplaint/activity")
class ComplaintDialogActivity : BaseActivity() {
    /**
     * Holds the reasons parsed in `initData`, and the clicked items index into it, so a click must
     * come after `initData` has set it.
     */
    private var complaintList: MutableList<ComplaintBean>? = null
    private var complaintAdapter: ComplaintAdapter? = null
    private var wrapperAdapter: LRecyclerViewAdapter? = null
    /**
     * Set to the last checked item in list order whenever an item is clicked, and left unchanged
     * when none is checked.
     */
    private var selectedBean: ComplaintBean? = null

    @Autowired(name = "type")
    @JvmField
    var type: String? = "1"

    //内容id
    @Autowired(name = "videoId")
    @JvmField
    var videoId: String? = "0"

    //备注
    private var remark: String? = ""

    override fun getLayoutView(): Int {
        return R.layout.activity_complaint_dialog
    }

    override fun initView() {
        // This must run before anything reads `type` or `videoId`, or the defaults would be used.
        ARouter.getInstance().inject(this)
        if (!UserInfoCache.isLogin(this)) {
            finish()
        }

        //设置沾满屏幕显示
        getWindow().setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        var layoutManager = CustomGridLayoutManager(this, 2)
        // Built with two columns to match the span of 2 in the layout manager.
        var decoratation = GridItemDecoration(
            ScreenUtil.dp2px(this, 6F),
            2,
            ScreenUtil.dp2px(this, 10F),
            ScreenUtil.dp2px(this, 10F)
        )
        (findViewById<LRecyclerView>(R.id.complaint_list))?.addItemDecoration(
            decoratation
        )

        complaintAdapter = ComplaintAdapter(this)
        // Clicks are registered on this wrapper, but their positions are used directly as indexes
        // into `complaintList`.
        wrapperAdapter = LRecyclerViewAdapter(complaintAdapter)

        //禁止刷新
        findViewById<LRecyclerView>(R.id.complaint_list)?.setPullRefreshEnabled(false)

        findViewById<LRecyclerView>(R.id.complaint_list)?.setLayoutManager(layoutManager)
        findViewById<LRecyclerView>(R.id.complaint_list)?.setAdapter(wrapperAdapter!!)

        // The submit button's selected state marks whether any reason is checked. It starts
        // unselected, so submitting does nothing until a reason is checked.
        findViewById<TextView>(R.id.submit_btn)?.setSelected(false)
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.close_btn)?.setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.prent_view)?.setOnClickListener {
            finish()
        }

        // Several items can be checked at once, because each click toggles only the clicked item.
        wrapperAdapter?.setOnItemClickListener { v, pos ->
            complaintList!![pos].isCheck = !complaintList!![pos].isCheck

            //检测有无选中
            var hasChecked = false
            // Scans the whole list so that unchecking one item still leaves the button enabled
            // while any other stays checked.
            for (i in 0 until complaintList!!.size) {
                if (complaintList!![i].isCheck) {
                    selectedBean = complaintList!![i]
                    hasChecked = true
                }
            }
            findViewById<TextView>(R.id.submit_btn)?.setSelected(hasChecked)
            wrapperAdapter?.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.submit_btn)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, it)) {
                // A click only submits when it is not a rapid repeat and at least one reason is
                // checked.
                if (findViewById<TextView>(R.id.submit_btn).isSelected) {
                    submitReport()
                }
            }
        }
    }

    override fun initData() {

        complaintList = mutableListOf()

        // The request runs in the activity's lifecycle scope, so it is cancelled when the activity
        // is destroyed.
        lifecycleScope.launch {
            val jsonResult =
                HttpClient.getInstance(this@ComplaintDialogActivity)
                    .doGet<JSONObject>(ApiEndpoints.COMPLATINT_TAGS, JSONObject::class.java)

            // The "data" value is tested through `getString` before it is read as an array. A
            // missing response or missing data leaves the list empty and the adapter untouched.
            if (jsonResult != null && jsonResult.getString("data") != null) {
                val list = jsonResult.getJSONArray("data")
                list?.forEach {
                    val item = it as JSONObject

                    // Only groups whose id string equals `type` contribute reasons. With `type`
                    // "1", just the group with id "1" is used, and if several groups match, their
                    // reasons are all appended.
                    if (item.getString("id") == type) {
                        val itemList = item.getJSONArray("yxReportTypeDtos")
                        itemList?.forEach {
                            val bean = JSON.parseObject(it.toString(), ComplaintBean::class.java)
                            complaintList?.add(bean)
                        }
                    }
                }

                // All reasons fit on one page, so load-more is turned off and the list is marked
                // as having no more data.
                complaintAdapter?.replaceAll(complaintList)
                findViewById<LRecyclerView>(R.id.complaint_list)?.setLoadMoreEnabled(false);
                findViewById<LRecyclerView>(R.id.complaint_list)?.setNoMore(true);
            }
        }
    }

    private fun submitReport() {
        var map = JSONObject()

        // Joins the `content` text of the checked items, not their ids, with commas. For example,
        // checked "A" then "B" gives "A,B", in list order.
        var reportTypeIds = ""
        complaintList?.forEach {
            if (it.isCheck) {
                if (reportTypeIds == "") {
                    reportTypeIds = it.content
                } else {
                    reportTypeIds = reportTypeIds + "," + it.content
                }
            }
        }
        map.put("reportTypeFirst", reportTypeIds)

        //内容id
        map.put("contentId", videoId)
        map.put("contentType", type)

        lifecycleScope.launch {
            val jsonResult =
                HttpClient.getInstance(this@ComplaintDialogActivity)
                    .doPost<JSONObject>(
                        ApiEndpoints.COMPLATINT_ADD_REPORT,
                        map,
                        JSONObject::class.java
                    )

            // Only a code equal to "200" counts as success. Any other response leaves the dialog
            // open with no message.
            if (jsonResult != null && jsonResult.getString("code") != null && jsonResult.getString("code") == "200") {
                // Result code 10 lets the caller tell that a report was sent.
                setResult(10)
                finish()
                TCToastUtils.showToast("您的举报，我们将尽快核实并处理。")
            }
        }

    }
}
