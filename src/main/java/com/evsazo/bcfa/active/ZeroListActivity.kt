/*
 * Shows a two-column, non-scrolling grid of giveaway items, lets the user pick one, and forwards
 * the pick to the address screen. initData fills zeroBeans from a single request and hands them to
 * the adapter built in initView. The item-click handler in addListener flips isCheck flags on
 * those same beans and records selectedBean, which the to_receive button reads. Both the go_browse
 * button and a result code of 3 from the launched screen end this activity with result 4 and index
 * 0.
 */
package com.evsazo.bcfa.active

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.active.ZeroBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/qmyx/zeroList/activity")
class ZeroListActivity : BaseActivity() {
    /**
     * Created empty in initData and filled only from the first plate's productSubjectPlateList;
     * click positions index straight into it.
     */
    private var zeroBeans: MutableList<ZeroBean>? = null
    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    private var adapter: ZeroListAdapter? = null
    /**
     * The item the user last checked, or null when nothing is checked; it drives the to_receive
     * button's selected state and is the bean passed on.
     */
    private var selectedBean: ZeroBean? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_zero_list
    }

    override fun initData() {
        zeroBeans = ArrayList()
        // Only the first entry of subjectPlateDtos is read; a missing or empty array at either
        // level leaves zeroBeans empty and the adapter untouched.
        HttpApiClient.getInstance(this).getWithoutParams(ApiEndpoints.newSubjectsInfoApi + "/67", object : Callback {
            override fun onSuccess(result: JSONObject?) {
                val subjectPlateDtos = result!!.getJSONArray("subjectPlateDtos")
                if (subjectPlateDtos != null && subjectPlateDtos.size > 0) {
                    val jsonObject = subjectPlateDtos.getJSONObject(0)!!
                    val productSubjectPlateList = jsonObject.getJSONArray("productSubjectPlateList")
                    if (productSubjectPlateList != null && productSubjectPlateList.size > 0) {
                        for (i in 0 until productSubjectPlateList.size) {
                            val itemValue = productSubjectPlateList.getJSONObject(i)
                            // fastjson maps each JSON entry onto ZeroBean by field name.
                            val messageBean = JSON.toJavaObject<ZeroBean>(itemValue, ZeroBean::class.java)
                            zeroBeans!!.add(messageBean)
                        }

                        // The safe call means the parsed beans stay in zeroBeans but are not shown
                        // if the adapter has not been built yet.
                        adapter?.replaceAll(zeroBeans)
                    }
                }
            }

            override fun onFail(message: String?) {
            }

            override fun onFinish() {
                // The grid has no paging, so load-more is turned off once the request finishes.
                val recyclerView = findViewById<View>(R.id.zero_list) as LRecyclerView?
                recyclerView?.setLoadMoreEnabled(false)
            }
        })
    }

    override fun initView() {
        val gridLayoutManager = CustomGridLayoutManager(this, 2)
        // GridItemDecoration gets a span count of 2 to match the layout manager, with its dp sizes
        // converted to pixels for this screen.
        val spacing = GridItemDecoration(
                ScreenUtil.dp2px(this, 6f), 2,
                ScreenUtil.dp2px(this, 12f),
                ScreenUtil.dp2px(this, 12f))

        // Scrolling is switched off on the custom grid manager, and pull-to-refresh is switched
        // off below, so the grid does not move once loaded.
        gridLayoutManager.setScrollEnabled(false)

        findViewById<LRecyclerView>(R.id.zero_list)?.setPullRefreshEnabled(false)
        findViewById<LRecyclerView>(R.id.zero_list)?.addItemDecoration(spacing)
        findViewById<LRecyclerView>(R.id.zero_list)?.setLayoutManager(gridLayoutManager)
        adapter = ZeroListAdapter(this)
        // The list adapter is wrapped in LRecyclerViewAdapter, and the wrapper is what receives
        // the item-click listener in addListener.
        lRecyclerAdapter = LRecyclerViewAdapter(adapter)
        findViewById<LRecyclerView>(R.id.zero_list).setAdapter(lRecyclerAdapter)

        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun addListener() {
        // Tapping toggles a single selection. Tapping a checked item unchecks every bean with its
        // id and clears selectedBean. Tapping an unchecked item checks every bean sharing its id
        // and unchecks all others. Example: ids [7, 9, 7], tap position 0 while it is unchecked,
        // and the flags become [true, false, true] with selectedBean set to bean 0.
        lRecyclerAdapter!!.setOnItemClickListener { view, position ->
            val selected = zeroBeans!![position].isCheck

            if (selected) {
                selectedBean = null
                val tappedId = zeroBeans!![position].id
                for (i in 0 until zeroBeans!!.size) {
                    if (zeroBeans!![i].id == tappedId) {
                        zeroBeans!![i].isCheck = false
                    }
                }
            } else {
                for (i in 0 until zeroBeans!!.size) {
                    val id = zeroBeans!![i].id
                    if (id == zeroBeans!![position].id) {
                        selectedBean = zeroBeans!![position]
                        zeroBeans!![i].isCheck = true
                    } else {
                        zeroBeans!![i].isCheck = false
                    }
                }
            }

            // The button is drawn as selected only while something is chosen.
            findViewById<RelativeLayout>(R.id.to_receive)?.isSelected = selectedBean != null

            // Rebinds every row so that ZeroListAdapter redraws each num_view from the updated
            // isCheck flags.
            lRecyclerAdapter?.notifyDataSetChanged()
        }

        findViewById<RelativeLayout>(R.id.to_receive)?.setOnClickListener { view ->
            if (BtnClickUtil.isFastClick(this, findViewById<RelativeLayout>(R.id.to_receive))) {
                // With no choice, only a toast is shown. With a choice but an empty token, the
                // user is sent to login instead of onward.
                if (selectedBean != null) {
                    if (UserInfoCache.getToken(this) == "") {
                        BaseJumpUtil.startLogin(this)
                    } else {
                        // Launched with request code 1, with the chosen bean as a parcelable
                        // extra; the click analytics event is sent right after navigating.
                        ARouter.getInstance()
                                .build("/qmyx/zeroAddress/activity")
                                .withParcelable("zeroBean", selectedBean)
                                .navigation(this, 1)

                        val jsonObject = JSONObject()
                        jsonObject.put("eventName", "免费领取")
                        StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "model_main_page", "MAIN_PAGE_NEWCOMER_POPUP", jsonObject)
                    }
                } else {
                    TCToastUtils.showToast(this, "请选择领取商品")
                }
            }
        }

        findViewById<TextView>(R.id.go_browse)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, it)) {
                val intent = Intent()
                intent.putExtra("index", 0)
                // Result 4 with index 0 is the same outcome that onActivityResult produces when
                // the next screen returns 3.
                setResult(4, intent)
                this.finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any request code qualifies. Only result code 3 closes this screen; other results leave
        // the user here to pick again.
        if (resultCode == 3) {
            val intent = Intent()
            intent.putExtra("index", 0)
            setResult(4, intent)
            this.finish()
        }
    }
}
