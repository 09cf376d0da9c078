/*
 * Shows the user's own video dynamics for one topic in a two-column staggered grid, lets them pick
 * up to nine, and submits the picks to join the topic. initView builds the grid and adapters,
 * addListener wires clicks and paging, and initData loads the first page; loadMore appends later
 * pages and shares the page counter with initData. dataList mirrors the adapter's contents in
 * order, so click positions index straight into it, while selectedList holds the picked items
 * whose isSelect flags are flipped alongside. bind posts the selection as topicId/dynamicId pairs
 * and closes the screen on success.
 */
package com.evsazo.bcfa.topic

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.topic.TopicMeasurementAdapter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlin.jvm.JvmField
import qmyx.dialog.PublishChoiceDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import app.video.measure.MeasurementRepository
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.analytics.StatisticsUtil
import app.invite.DialogUtils

/**
 * 参与话题
 *
 */
@Route(path = "/qmyx/main/topicParticipate/activity")
class TopicParticipateActivity : BaseActivity() {

    /**
     * Holds the grid items; the LRecyclerViewAdapter wrapping it is what reports item clicks and
     * long clicks with their positions.
     */
    private var measurementAdapter : TopicMeasurementAdapter? = null
    private var wrapperAdapter: LRecyclerViewAdapter? = null
    var staggeredGridLayoutManager: StaggeredGridLayoutManager? = null

    /**
     * Filled from the "topicId" intent extra; sent with every page request and in every submitted
     * pair.
     */
    @Autowired(name = "topicId")
    @JvmField
    var topicId: String? = ""

    /**
     * Filled from the "title" extra and shown as the heading "# title".
     */
    @Autowired(name = "title")
    @JvmField
    var titleStr: String? = ""

    /**
     * Kept in the same order as the adapter: initData replaces both, and loadMore appends the same
     * items to both, so a clicked position is a valid index here.
     */
    private var dataList : MutableList<BaseMeasurementBean>? = null

    /**
     * Set true only after a loadMore page arrives, so the scroll refresh below stays off until the
     * grid has grown past the first page.
     */
    private var loaded: Boolean = false

    /**
     * Capped at nine entries by onItemSelectClick and cleared on every initData.
     */
    private var selectedList : MutableList<BaseMeasurementBean>? = null

    override fun addListener() {
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener {
            onBackClick(this, it)
        }

        findViewById<TextView>(R.id.confirm)?.setOnClickListener {
            onConfirmClick(this, it)
        }

        findViewById<TextView>(R.id.go_release)?.setOnClickListener {
            onGoReleaseClick(this, it)
        }

        // If wrapperAdapter has not been created yet, these safe calls register nothing, so item
        // taps would do nothing.
        wrapperAdapter?.setOnItemClickListener { view, pos ->
            onItemSelectClick(this, view, pos)
        }
        wrapperAdapter?.setOnItemLongClickListener { view, pos ->
            onComplaintItemClick(this, view, pos)
        }

        // Paging is by load-more only, since initView turns pull-to-refresh off.
        findViewById<LRecyclerView>(R.id.recyclerview)?.setOnLoadMoreListener { loadMore(this) }
        findViewById<LRecyclerView>(R.id.recyclerview)?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Refresh the grid when the first item is visible again after a load
                super.onScrolled(recyclerView, dx, dy)
                if (findViewById<LRecyclerView>(R.id.recyclerview) != null && findViewById<LRecyclerView>(
                        R.id.recyclerview
                    )?.layoutManager is StaggeredGridLayoutManager
                ) {
                    val layoutManager = findViewById<LRecyclerView>(R.id.recyclerview)
                        ?.layoutManager as StaggeredGridLayoutManager
                    // With two spans this returns two positions, but only the first span's
                    // position is checked.
                    val firstVisibleItemPositions =
                        layoutManager.findFirstVisibleItemPositions(null)
                    if (measurementAdapter != null && firstVisibleItemPositions.isNotEmpty() && firstVisibleItemPositions[0] == 0 && loaded) {
                        measurementAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    companion object {
        private fun onBackClick(activity: TopicParticipateActivity, view: View) {
            activity.finish()
        }

        private fun onGoReleaseClick(activity: TopicParticipateActivity, view: View) {
            // The dialog opens only when BtnClickUtil.isFastClick returns true for this click.
            if (BtnClickUtil.isFastClick(activity, view)) {
                // Created once on first use and reused for later taps.
                if (activity.advanceDialog == null) {
                    activity.advanceDialog = PublishChoiceDialog(activity)
                }
                activity.advanceDialog?.show()
            }
        }

        private fun onConfirmClick(activity: TopicParticipateActivity, view: View) {
            activity.bind()
        }

        /**
         * A long press opens the complaint screen with request code 1; onActivityResult reloads
         * the list when it returns result code 10.
         */
        private fun onComplaintItemClick(activity: TopicParticipateActivity, view: View, position: Int) {
            val itemData = activity.dataList!![position]
            if (itemData is MeasurementBean) {
                ARouter.getInstance().build("/qmyx/dialogComplaint/activity")
                    .withString("type", "1")
                    .withString("userId", itemData.userId.toString())
                    .withString("videoId", itemData.id.toString())
                    .navigation(activity, 1)
            }
        }

        private fun onItemSelectClick(activity: TopicParticipateActivity, view: View, position: Int) {
            // Both loaders add only MeasurementBean items to dataList, so this cast holds for any
            // valid position.
            val item = activity.dataList!![position] as MeasurementBean
            if (!item.isSelect) {
                // Example: with nine already picked, tapping a tenth unpicked item only shows the
                // toast and changes neither the list nor the flag.
                if (activity.selectedList!!.size < 9) {
                    activity.selectedList?.add(item)
                    item.isSelect = !item.isSelect
                    activity.measurementAdapter?.notifyDataSetChanged()
                } else {
                    TCToastUtils.showToast(activity, "每次最多选择9个~~")
                }
            } else {
                // Deselection matches by id instead of by reference; if several entries share the
                // id, the last one found is removed.
                var sameItem: BaseMeasurementBean? = null
                for (i in 0 until activity.selectedList!!.size) {
                    val pre = activity.selectedList!![i] as MeasurementBean
                    if (pre.id == item.id) sameItem = activity.selectedList!![i]
                }
                if (sameItem != null) activity.selectedList!!.remove(sameItem)
                // The flag is flipped even when no matching entry was found in selectedList.
                item.isSelect = !item.isSelect
                activity.measurementAdapter?.notifyDataSetChanged()
            }
        }

        private fun loadMore(activity: TopicParticipateActivity) {
            // The page counter only moves past 1 after initData receives a full page. Example: the
            // first page returns 20 items, so page becomes 2 and this requests page 2. If that
            // also returns 20, page becomes 3; if it returns 7, load-more is switched off.
            if (activity.page > 1) {
                val userId = UserInfoCache.getUserId(activity).toString()
                MeasurementRepository.loadTopicDynamics(
                    activity, userId, "VIDEO", activity.topicId,
                    activity.page, 0, false, false, object :
                        MeasurementRepository.ListLoadCallback() {
                        override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                            val list: MutableList<BaseMeasurementBean> = ArrayList()
                            val data = measurementListBean.data
                            if (null != data) {
                                for (baseMeasurementBean in data) {
                                    if (baseMeasurementBean is MeasurementBean) {
                                        // Only MeasurementBean items are kept, each marked
                                        // viewType 1 before display.
                                        baseMeasurementBean.viewType = 1
                                        list.add(baseMeasurementBean)
                                    }
                                }
                            }
                            // Appending to dataList and to the adapter together keeps click
                            // positions aligned with the data.
                            activity.dataList?.addAll(list)
                            activity.measurementAdapter?.addAll2(list)
                            // A page shorter than 20 items is treated as the last one.
                            if (list.size < 20) {
                                activity.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                                activity.findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
                            } else {
                                activity.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                                activity.page++
                            }
                            activity.loaded = true
                        }

                        // The page counter is left unchanged, so the next load-more attempt
                        // requests the same page again.
                        override fun onError(error: String) {
                            activity.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                            TCToastUtils.showToast(activity, error)
                        }

                        override fun onComplete() {

                        }
                    })
            }
        }
    }

    private var advanceDialog: PublishChoiceDialog? = null


    private var page = 1
    fun bind() {
        // Nothing is sent until at least one video is picked.
        if (selectedList == null || selectedList!!.isEmpty()) {
            TCToastUtils.showToast("请先选择视频")
            return
        }
        showDialog()
        // The request body has the form {"list":[{"topicId":…,"dynamicId":…}, …]}, with one entry
        // for each picked MeasurementBean.
        val p = JSONObject()
        val  list = JSONArray()
        selectedList?.forEach {
            if(it is MeasurementBean){
                val item = JSONObject()
                item["topicId"] = topicId
                item["dynamicId"] = it.id
                list.add(item)
            }
        }
        p["list"] = list
        HttpApiClient.getInstance(this)
            .postObject(ApiEndpoints.insertAndTopicApi,p, object : Callback {
            // Success closes the progress dialog, shows a toast and finishes the activity.
            override fun onSuccess(jsonObject: JSONObject?) {
                cleanDialog()
                TCToastUtils.showToast("参与成功")
                finish()

            }

            // On failure the screen and the current selection stay as they are, so the user can
            // confirm again.
            override fun onFail(msg: String?) {
                cleanDialog()
                TCToastUtils.showToast(msg)
            }

            override fun onFinish() {

            }
        })
    }


    /**
     * Resets the data list, the selection and the page counter, so a reload (for example after a
     * complaint returns result 10) also drops any picks made so far.
     */
    override fun initData() {
        findViewById<TextView>(R.id.titleTV)?.text = "# $titleStr"

        dataList = ArrayList()
        selectedList = ArrayList()
        page = 1
        DialogUtils.showSafely(loadingDialog)
        val userId = UserInfoCache.getUserId(this).toString()
        MeasurementRepository.loadTopicDynamics(
            this, userId, "VIDEO", topicId, page, 0, false, false, object :
                MeasurementRepository.ListLoadCallback() {
                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    // Cleared first so that the reloaded page replaces the old items instead of
                    // adding to them.
                    dataList?.clear()
                    val data = measurementListBean.data
                    if (null != data) {
                        for (baseMeasurementBean in data) {
                            if (baseMeasurementBean is MeasurementBean) {
                                baseMeasurementBean.viewType = 1
                                dataList?.add(baseMeasurementBean)
                            }
                        }
                    }
                    measurementAdapter?.replaceAll(dataList)
                    // Example: 20 items arrive, so load-more is enabled and page moves to 2. With
                    // 12 items, the grid is marked as having no more data.
                    if (dataList!!.size < 20) {
                        findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                        findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
                    } else {
                        findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(true)
                        findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                        page++
                    }
                    // With no items at all, the confirm button and the grid are hidden and the
                    // empty-state layout is shown.
                    if (dataList!!.size == 0) {
                        findViewById<TextView>(R.id.confirm)?.setVisibility(View.GONE)
                        findViewById<LRecyclerView>(R.id.recyclerview)?.setVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.none_view)?.setVisibility(View.VISIBLE)
                    } else {
                        findViewById<RelativeLayout>(R.id.none_view)?.setVisibility(View.GONE)
                        findViewById<LRecyclerView>(R.id.recyclerview)?.setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.confirm)?.setVisibility(View.VISIBLE)
                    }

                }

                override fun onError(error: String) {

                }

                override fun onComplete() {
                    // The loading dialog is closed in onComplete, not in onLoaded.
                    DialogUtils.dismissSafely(loadingDialog) //关闭加载动画

                }
            })
    }


    /**
     * Builds the grid once. addListener and both loaders work through measurementAdapter and
     * wrapperAdapter, and they stay null until this runs.
     */
    override fun initView() {

        findViewById<LRecyclerView>(R.id.recyclerview)!!.setPullRefreshEnabled(false)
        // The 2 here matches the two spans of the layout manager.
        val itemDecoration = GridItemDecoration(
            ScreenUtil.dp2px(this, 4.0f),
            2,
            ScreenUtil.dp2px(this, 8.0f),
            ScreenUtil.dp2px(this, 8.0f)
        )
        staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the staggered layout from moving items between spans to fill
        // gaps.
        staggeredGridLayoutManager!!.gapStrategy =
            StaggeredGridLayoutManager.GAP_HANDLING_NONE
        (findViewById<LRecyclerView>(R.id.recyclerview)?.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
            false
        // Change animations are disabled and the change duration is set to zero, so the
        // notifyDataSetChanged calls made on every selection redraw the items without an
        // animation. The cast above assumes the view still uses DefaultItemAnimator.
        findViewById<LRecyclerView>(R.id.recyclerview)?.itemAnimator!!.changeDuration = 0
        findViewById<LRecyclerView>(R.id.recyclerview)?.addItemDecoration(itemDecoration)
        findViewById<LRecyclerView>(R.id.recyclerview)?.setLayoutManager(staggeredGridLayoutManager)
        measurementAdapter = TopicMeasurementAdapter(this)
        wrapperAdapter = LRecyclerViewAdapter(measurementAdapter)
        findViewById<LRecyclerView>(R.id.recyclerview)?.setAdapter(wrapperAdapter)
        StatusBarUtil.setColor(this,Color.WHITE)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 10 triggers a reload; any other result leaves the list and the
        // selection as they are.
        if (resultCode == 10) {
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        //统计
        StatisticsUtil.sendPageEventByName(
            this,
            StatisticsUtil.TYPE_VIEW,
            "参与话题",
            ""
        )
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_topic_participate
    }

}
