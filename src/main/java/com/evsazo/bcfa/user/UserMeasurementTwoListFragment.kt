/*
 * Shows one user's measurement entries in a two-column staggered grid, fetched page by page from
 * MeasurementRepository with the userId given to setFilter and the fixed measurementType. initView
 * builds the layout manager, item decoration and adapter chain, with MeasurementAdapter wrapped by
 * LRecyclerViewAdapter for the load-more footer. loadData fetches page 1 and replaces the list,
 * and loadMore appends the following pages when the list reaches its end. dataList mirrors the
 * adapter's items in order, so a clicked position can be turned back into a bean and routed to the
 * video screen with an analytics event. The fragment stays registered with EventBus from onCreate
 * to onDestroy so status events reach the adapter.
 */
package com.evsazo.bcfa.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import app.analytics.StatisticsUtil
import app.invite.DialogUtils
import app.video.measure.MeasurementRepository
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.MeasurementAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.frag_measurement_user_list.*
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UserMeasurementTwoListFragment: CoreKotFragment() {

    /**
     * Stays null until initView runs, so every use goes through a safe call.
     */
    private var lRecyclerViewAdapter: LRecyclerViewAdapter? = null
    private var measurementAdapter: MeasurementAdapter? = null
    /**
     * Must hold the same items in the same order as the adapter, because openMeasurementVideo
     * looks up beans by adapter position; each change here is paired with the matching adapter
     * update.
     */
    private var dataList:MutableList<BaseMeasurementBean> ?= null
    private var notDataView: LinearLayout? = null
    private var hasData:Boolean = false
    private var filterValue:String? = ""
    private var userId:String? = ""
    private var extraValue:String?=""
    /**
     * Sent as the type argument of both the first-page and the load-more requests.
     */
    private var measurementType:String? = "VIDEO"
    /**
     * Next page to request: loadData resets it to 1, and it moves on after a load. For example, if
     * page 1 returns 20 items it becomes 2, so the first loadMore asks for page 2.
     */
    private var pageNumber = 1;
    var layoutManager: StaggeredGridLayoutManager? = null




    override fun initData() {
        recyclerview?.setOnLoadMoreListener { loadMore() }
        lRecyclerViewAdapter?.setOnItemClickListener { view, position ->
            openMeasurementVideo(view, position)
        }
    }

    override fun loadData() {
        // Skips the request while the view is not created, since the callback writes into views.
        if(rootView == null){
            return
        }
        pageNumber = 1;
        // The dialog is shown only when visible, while onComplete dismisses it on both success and
        // error.
        if (visibleToUser) {
            showLoading()
        }
        MeasurementRepository.loadUserDynamics(
            mActivity,
            userId,
            measurementType,
            false,
            pageNumber,
            object : MeasurementRepository.ListLoadCallback() {
                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    // Clearing and refilling before replaceAll keeps dataList aligned with the
                    // adapter.
                    dataList?.clear()
                    dataList?.addAll(measurementListBean.data)
                    measurementAdapter?.replaceAll(dataList)
                    // Re-enables paging, since an earlier loadMore may have turned it off at the
                    // last page.
                    recyclerview?.setLoadMoreEnabled(true)
                    recyclerview?.setNoMore(false)
                    // For an empty result, the message depends on whether userId equals the cached
                    // current user's id as a string, and load-more is turned off.
                    if (measurementListBean.data.isEmpty()) {
                        val curId = UserInfoCache.getUserId(mActivity)
                        if(userId == curId.toString()){
                            not_data_content?.text = "暂无点赞视频"
                        }else{
                            not_data_content?.text = "暂未有点赞视频"
                        }
                        recyclerview?.setLoadMoreEnabled(false)
                        notDataView?.visibility = View.VISIBLE
                    } else {
                        // Pages hold up to 20 items, so a shorter page is the last one. For
                        // example, 13 items shows the no-more footer.
                        if(measurementListBean.data.size < 20) {
                            recyclerview.setNoMore(true)
                        }
                        notDataView?.visibility = View.GONE
                    }
                    pageNumber += 1
                }

                // On error the list is left as it was and only a toast is shown.
                override fun onError(error: String) {TCToastUtils.showToast(mActivity, error)}

                override fun onComplete() {DialogUtils.dismissSafely(loadingDialog)}
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_measurement_user_list
    }

    override fun initView(rootView: View?) {

        dataList = arrayListOf()
        recyclerview?.setPullRefreshEnabled(false)
        notDataView = rootView?.findViewById(cn.jiguang.imui.R.id.not_data_view)
        val spacing: Int = ScreenUtil.dp2px(mActivity, 6f)
        val decoration = GridItemDecoration(spacing, 2, ScreenUtil.dp2px(mActivity, 10f), ScreenUtil.dp2px(mActivity, 10f))
        // 两列瀑布流
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            // 设置间隙策略
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        (recyclerview?.itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)
        (recyclerview?.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // Turns off change animations so in-place item updates redraw at once.
        recyclerview?.itemAnimator!!.changeDuration = 0
        recyclerview?.addItemDecoration(decoration)
        // 设置 LayoutManager
        recyclerview?.setLayoutManager(layoutManager)

        measurementAdapter = MeasurementAdapter(mActivity)
        // Same handler as the wrapper's listener in initData, so a click reaches
        // openMeasurementVideo through either path.
        measurementAdapter?.onItemClickListener = OnItemClickListener { view, position ->
            openMeasurementVideo(view, position)
        }
        // 使用自己实现的适配器
        lRecyclerViewAdapter = LRecyclerViewAdapter(measurementAdapter)
        recyclerview?.adapter = lRecyclerViewAdapter
        recyclerview.setFooterViewColor(R.color.color_33, R.color.color_33, R.color.color_0000)
        recyclerview?.setFooterViewHint("加载中...", "已到底部", "加载失败")
    }

    /**
     * Only stores the values and does not reload; the next loadData or loadMore uses them.
     */
    fun setFilter(value: String, userId:String) {
        this.filterValue = value
        this.userId = userId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy so events stop once the fragment is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler updates adapter items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoUserStatusEvent){
        measurementAdapter?.onVideoUserStatusChanged(event)
    }

    private fun loadMore() {
        // Requests the current pageNumber as is; only loadData resets it.
        MeasurementRepository.loadUserDynamics(
            mActivity,
            userId,
            measurementType,
            false,
            pageNumber,
            object : MeasurementRepository.ListLoadCallback() {
                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    // Appends to both dataList and, below, the adapter so positions stay matched.
                    dataList?.addAll(measurementListBean.data)
                    hasData = true
                    // A short page ends paging without advancing pageNumber. A full page advances
                    // it, so page 2 with 20 items sets it to 3.
                    if (measurementListBean.data.size < 20) {
                        recyclerview?.setNoMore(true)
                        recyclerview?.setLoadMoreEnabled(false)
                    } else {
                        recyclerview?.setNoMore(false)
                        pageNumber += 1
                    }

                    measurementAdapter?.addAllAndNotifyChanged(measurementListBean.data)
                }
                override fun onError(error: String) {TCToastUtils.showToast(mActivity, error)}
                override fun onComplete() {DialogUtils.dismissSafely(loadingDialog)}
            })
    }

    override fun refresh() {
    }

    private fun openMeasurementVideo(view: View, position: Int) {
        // Only MeasurementBean items open a video; other BaseMeasurementBean entries at that
        // position are ignored.
        val bean = dataList!![position] as? BaseMeasurementBean
        if(bean is MeasurementBean){
            // Navigation and the event are sent only when isFastClick returns true.
            if (BtnClickUtil.isFastClick(mActivity, view)) {
                LogUtil.d("measurementBean isAttention 6 = "+bean.isAttention)
                LogUtil.d("gotoVideo", "f")
                // Passes the bean, a source label and the listed userId to the video screen.
                ARouter.getInstance()
                    .build("/qmyx/measurement/video/Activity")
                    .withParcelable("measurementBean", bean)
                    .withString("from", "我的点赞")
                    .withString("userId", userId)
                    .navigation()
                // The analytics payload carries the author's userId and dynamicType of the clicked
                // entry.
                val opt = JSONObject()
                opt.put("eventName", "测评内容")
                opt.put("userId", bean.userId)
                opt.put("type", bean.dynamicType)
                StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "model_main_page", "main_recommend", opt)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
