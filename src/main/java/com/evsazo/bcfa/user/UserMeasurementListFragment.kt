/*
 * Shows one user's measurement videos in a two-column staggered grid and pages them in from
 * MeasurementRepository. initView builds the grid, spacing and both adapters, and initData wires
 * load-more and item clicks. loadData resets to page 1 and replaces the list, while
 * loadMoreMeasurements appends the next page. mList mirrors the adapter's items, so click handlers
 * can index it by position. setFilter supplies the userId and filter before loading, and EventBus
 * delivers VideoUserStatusEvent to the adapter on the main thread.
 */
package com.evsazo.bcfa.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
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
import com.github.jdsjlzx.interfaces.OnItemLongClickListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.frag_measurement_user_list.*
import org.greenrobot.eventbus.ThreadMode
import app.invite.DialogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.alibaba.fastjson.JSONObject
import app.video.measure.MeasurementRepository
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.StatisticsUtil

class UserMeasurementListFragment: CoreKotFragment() {
    private var measurementAdapter: MeasurementAdapter? = null
    private var mRecyclerViewAdapter: LRecyclerViewAdapter? = null
    /**
     * Must stay in the same order as the adapter's items, because both click handlers look up
     * mList by the clicked position.
     */
    private var mList: MutableList<BaseMeasurementBean>? = null
    private var notDataView:LinearLayout? = null
    private var isFirst = false

    var layoutManager: StaggeredGridLayoutManager? = null

    /**
     * Only compared with the literal "赞过" in onActivityResult, where it decides whether a
     * returning screen forces a reload.
     */
    private var filterType: String? = ""
    private var userId: String? = ""

    private var searchKey: String? = ""
    /**
     * Passed to the repository as the kind of content to list. It defaults to "VIDEO" and nothing
     * shown changes it.
     */
    private var type: String? = "VIDEO"

    /**
     * Next page to request. loadData resets it to 1 and moves it on after a success, and load-more
     * moves it on only after a full page.
     */
    private var page = 1

    override fun getLayoutId(): Int = R.layout.frag_measurement_user_list

    override fun initData() {
        recyclerview?.setOnLoadMoreListener { loadMoreMeasurements() }
        /**
         * 弹出视频详情
         */
        mRecyclerViewAdapter?.setOnItemClickListener { view,position->
            openVideoDetail(view, position)
        }
        mRecyclerViewAdapter?.setOnItemLongClickListener { view,position->
            openComplaintDialog(view,position)
        }
    }

    /**
     * Appends the current page. Example: with page 2, 20 items advance page to 3 and keep loading
     * enabled, but 7 items mark the end, disable load-more and leave page at 2.
     */
    private fun loadMoreMeasurements() {
        MeasurementRepository.loadTopicDynamics(mActivity, userId, type, "", page, 0, false, false, object : MeasurementRepository.ListLoadCallback() {
            override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                // Filled before the adapter so positions in mList match the grid.
                mList?.addAll(measurementListBean.data)

                isFirst = true
                if (measurementListBean.data.size < 20) {
                    recyclerview?.setNoMore(true)
                    recyclerview?.setLoadMoreEnabled(false)
                }else {
                    recyclerview?.setNoMore(false)
                    page += 1
                }
                measurementAdapter?.addAllAndNotifyChanged(measurementListBean.data)
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }

            override fun onComplete() {
                dismissLoading()
            }

        })
    }

    override fun loadData() {
        // Skips the request until the fragment's view exists, because the callbacks touch its
        // views.
        if (rootView == null) return
        page = 1
        MeasurementRepository.loadTopicDynamics(mActivity, userId, type, "", page, 0, false, false, object : MeasurementRepository.ListLoadCallback() {
            override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                // Cleared and refilled so mList holds exactly what replaceAll hands to the
                // adapter.
                mList?.clear()
                mList?.addAll(measurementListBean.data)
                measurementAdapter?.replaceAll(mList)

                if (measurementListBean.data.isEmpty()) {
                    // The user ids are compared as strings. Only the signed-in user's own empty
                    // list adds the prompt to publish.
                    if (userId == UserInfoCache.getUserId(mActivity).toString()) {
                        not_data_content?.text = "暂未发布视频\n点击下方立即发布"
                    } else {
                        not_data_content?.text = "暂未发布视频"
                    }
                    notDataView?.visibility = View.VISIBLE

                    // An empty first page disables load-more, so no second page is requested.
                    recyclerview?.setLoadMoreEnabled(false)
                } else {
                    recyclerview?.setLoadMoreEnabled(true)
                    // Fewer than 20 items is treated as the last page, so the footer shows its end
                    // hint.
                    if (measurementListBean.data.size < 20) {
                        recyclerview?.setNoMore(true)
                    } else {
                        recyclerview?.setNoMore(false)
                    }
                    notDataView?.visibility = View.GONE
                }

                // Advances even after an empty result, so a later load-more asks for page 2.
                page += 1
            }

            override fun onWaitFlag(isPrivate: Boolean) {
                // The banner appears only when viewing one's own list and the repository reports
                // the private flag.
                if (userId == UserInfoCache.getUserId(mActivity).toString() && isPrivate) {
                    no_release_view?.visibility = View.VISIBLE
                } else {
                    no_release_view?.visibility = View.GONE
                }
            }

            override fun onError(error: String) {
                LogUtil.d("==error:$error")
                TCToastUtils.showToast(mActivity, error)
                // Shows the same empty-state view that notDataView refers to, leaving its text
                // unchanged.
                not_data_view?.visibility = View.VISIBLE
            }

            override fun onComplete() {
                DialogUtils.dismissSafely(loadingDialog)
            }

        })
    }

    override fun initView(rootView: View?) {
        mList = ArrayList<BaseMeasurementBean>()

        recyclerview?.setPullRefreshEnabled(false)

        notDataView = rootView?.findViewById(R.id.not_data_view)

        // Items get a 6dp gap, with 8dp of extra space at the head and foot, across 2 columns.
        val space = ScreenUtil.dp2px(mActivity, 6f)
        val spanCount = 2
        val headBottom = ScreenUtil.dp2px(mActivity, 8f)
        val footBottom = ScreenUtil.dp2px(mActivity, 8f)
        val decoration = GridItemDecoration(space, spanCount, headBottom, footBottom)

        layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE, items are not moved between columns to fill gaps after
        // scrolling.
        layoutManager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        (recyclerview?.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
                false
        (recyclerview?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Change animations are turned off and the change duration set to 0, so rebinding an item,
        // such as on a status event, does not flash. The casts require the animator to be a
        // DefaultItemAnimator.
        recyclerview?.itemAnimator!!.changeDuration = 0

        recyclerview?.addItemDecoration(decoration)
        recyclerview?.layoutManager = layoutManager
        measurementAdapter = MeasurementAdapter(mActivity)
        measurementAdapter!!.onItemClickListener = OnItemClickListener { view, position ->
            openVideoDetail(view, position)
        }
        measurementAdapter?.onItemLongClickListener = OnItemLongClickListener { view, position ->
            openComplaintDialog(view, position)
        }
        // The LRecyclerViewAdapter wrapper supplies the load-more footer configured below.
        mRecyclerViewAdapter = LRecyclerViewAdapter(measurementAdapter)
        recyclerview?.adapter = mRecyclerViewAdapter

        // Sets the footer colours and the loading, end-of-list and failure texts.
        recyclerview.setFooterViewColor(R.color.color_33, R.color.color_33, R.color.color_0000)
        recyclerview?.setFooterViewHint("加载中...", "已到底部", "加载失败")
    }

    //筛选
    fun setFilter(value: String, userId: String) {
        // Only stores the values. A caller must call loadData afterwards for them to take effect.
        this.filterType = value
        this.userId = userId
    }

    override fun refresh() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning result reloads the list. With the "赞过" filter, only result codes 2 or 10
        // do.
        if (filterType != "赞过") {
            loadData()
        } else if (resultCode == 2 || resultCode == 10) {
            loadData()
        }
    }

    /**
     * 弹出举报对话框
     */
    private fun openComplaintDialog(view: View, position: Int) {
        // Entries that are not MeasurementBean are ignored. Navigation uses request code 1 with
        // the host activity.
        val measurementBean = mList!![position]
        if (measurementBean is MeasurementBean) {
            ARouter.getInstance().build("/qmyx/dialogComplaint/activity")
                .withString("type", "1")
                .withString("userId", measurementBean.userId.toString())
                .withString("videoId", measurementBean.id.toString())
                .navigation(mActivity,1)
        }
    }

    /**
     * 弹出视频详情
     */
    private fun openVideoDetail(view: View, position: Int) {
        val bean = mList!![position]
        if (bean is MeasurementBean) {
            LogUtil.d("measurementBean isAttention 4 = ${bean.isAttention}")
            val measurementBean = mList!![position]

            // The bean is checked again, and isFastClick keeps rapid repeated taps from opening
            // the video twice.
            if (measurementBean is MeasurementBean && BtnClickUtil.isFastClick(mActivity, view)) {
                LogUtil.d("measurementBean isAttention 5 = ${measurementBean.isAttention}")
                LogUtil.d("gotoVideo", "e")
                val rounter =
                    ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                        .withParcelable("measurementBean", measurementBean)
                        .withString("from", "我的发布")
                        .withString("userId", userId)
                // The bean, the source label and the viewed userId are passed to the video screen.
                rounter.navigation()

                // After navigating, a click analytics event is sent with the bean's user and
                // dynamic type.
                val obj: JSONObject = JSONObject()
                obj.put("eventName", "测评内容")
                obj.put("userId", measurementBean.userId)
                obj.put("type",measurementBean.dynamicType)

                StatisticsUtil.sendPageEvent(
                    mActivity,
                    StatisticsUtil.TYPE_CLICK,
                    "model_main_page",
                    "main_recommend",
                    obj
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<CoreKotFragment>.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, from onCreate to onDestroy, so events still
        // arrive while the fragment is paused.
        EventBus.getDefault().register(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun onPause() {
        super.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoUserStatusEvent) {
        // The adapter applies the user-status change to its own items.
        measurementAdapter?.onVideoUserStatusChanged(event)
    }
}
