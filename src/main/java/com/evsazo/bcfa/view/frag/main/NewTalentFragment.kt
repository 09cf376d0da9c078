/*
 * Shows one of two feeds depending on a user flag: when MeasurementRepository.loadUserFlag reports
 * true, the single-column talent_list shows followed "关注" measurements (peopleBeans,
 * peopleAdapter, peoplePage); otherwise the two-column staggered recyclerview shows talent entries
 * from VideoListRepository (talentBeans, talentAdapter, talentPage). isAttention holds that flag
 * and decides which list taps, long presses and EventBus refreshes act on. Reloads go through
 * postRunnable or setUserVisibleHint into loadData, which consumes hasLoaded and calls
 * checkAttentionStatus. Both lists page by 10 items, and a shorter page ends paging. The EventBus
 * registration made in initView is undone in onDestroyView.
 */
package com.evsazo.bcfa.view.frag.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.MeasurementAdapter
import com.evsazo.bcfa.bean.home.TalentBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.interfaces.OnItemLongClickListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import qmyx.profile.VideoPlayerManager
import app.video.measure.MeasurementRepository
import app.video.measure.VideoListRepository
import app.callback.home.DualBooleanCallback
import app.result.ApiResult
import app.analytics.StatisticsUtil
import app.invite.DialogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @Description: 新测评Fragment
 */
class NewTalentFragment : CoreKotFragment() {

    private var talentAdapter: MeasurementAdapter? = null
    private var talentWrapAdapter: LRecyclerViewAdapter? = null
    /**
     * Backing list for the grid; jumpToMeasure and openComplaint index it by adapter position
     * while isAttention is false.
     */
    private var talentBeans: MutableList<BaseMeasurementBean>? = null
    private var notDataView: LinearLayout? = null
    /**
     * Set from the first flag returned by loadUserFlag; true selects talent_list and peopleBeans,
     * false selects the grid and talentBeans.
     */
    private var isAttention = false
    /**
     * Stored by postRunnable and run from refreshPeopleList's onComplete; while it is non-null, a
     * full page of 10 also turns load-more on for talent_list.
     */
    private var pendingRefresh: Runnable? = null
    private var peopleAdapter: MeasurementAdapter? = null

    private var viewPager: ViewPager? = null
    private var peopleWrapAdapter: LRecyclerViewAdapter? = null

    /**
     * Replaced by a new list on each refreshPeopleList and read only while isAttention is true.
     */
    private var peopleBeans: MutableList<BaseMeasurementBean>? = null
    private var emptyView: LinearLayout? = null
    private var goButton: TextView? = null
    /**
     * Header of the grid's wrapper adapter; refreshTalentList detaches it from any parent before
     * adding it again.
     */
    var emptyHeaderView: View? = null
    private var talentPeopleList: LRecyclerView? = null
    var itemDecoration: GridItemDecoration? = null
    /**
     * Kept so refreshPeopleList can remove the previous listener before adding a new one; without
     * that, each refresh would stack another listener on the grid.
     */
    private var topScrollListener: RecyclerView.OnScrollListener? = null

    override fun getLayoutId(): Int {
        return R.layout.frag_new_talent_list
    }

    // 视图缓存Map
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Called from onDestroyView so views from a destroyed hierarchy are not handed out after the
     * view is recreated.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    // 带缓存的findViewById方法
    fun findCachedView(viewId: Int): View? {
        // The id is looked up only on a cache miss; while the fragment has no view, null is
        // returned and nothing is cached, so a later call can still find the view.
        var cached = viewCache[viewId]
        if (cached == null) {
            cached = view?.findViewById(viewId) ?: return null
            viewCache[viewId] = cached
        }
        return cached
    }

    // 设置ViewPager引用
    fun setViewPager(viewPager: ViewPager?) {
        // handleGoButtonClick dereferences this with !!, so it must be set before the empty-state
        // button can be tapped.
        this.viewPager = viewPager
    }

    // 获取ViewPager引用
    fun getViewPager(): ViewPager? {
        return viewPager
    }
    /**
     * 处理前往按钮点击事件
     * 跳转到第3个页签（索引为2）
     */
    private fun handleGoButtonClick() {
        // viewPager须已设置，页签数大于2时才跳转
        if (getViewPager()!!.childCount > 2) {
            // 跳转到第3个页签（索引为2）
            getViewPager()?.currentItem = 2
        }
    }

    companion object {
        /**
         * Attaches an empty arguments Bundle to the new fragment.
         */
        fun newInstance(value: String): NewTalentFragment {
            val fragment = NewTalentFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Click and long-click handlers go on both the wrapper and the inner adapters; each ends in
     * jumpToMeasure or openComplaint, which pick the list from isAttention rather than from the
     * adapter that fired. talent_list's load-more calls loadMoreTalents, which pages followed
     * measurements, and recyclerview's calls loadMorePeople, which pages talent entries.
     */
    override fun initData() {
        (findCachedView(R.id.talent_list) as LRecyclerView?)?.setOnLoadMoreListener {
            loadMoreTalents()
        }
        (findCachedView(R.id.recyclerview) as LRecyclerView?)?.setOnLoadMoreListener {
            loadMorePeople()
        }
        peopleWrapAdapter?.setOnItemClickListener { view1: View?, position: Int ->
            jumpToMeasure(view1!!, position)
        }
        peopleWrapAdapter?.setOnItemLongClickListener { view1: View?, position: Int ->
            openComplaint(view1, position)
        }
        peopleAdapter?.onItemClickListener = OnItemClickListener { view1: View?, position: Int ->
            jumpToMeasure(view1!!, position)
        }
        peopleAdapter?.onItemLongClickListener = OnItemLongClickListener { view1: View?, position: Int ->
            openComplaint(view1, position)
        }
        talentWrapAdapter?.setOnItemClickListener { view1: View?, position: Int ->
            jumpToMeasure(view1!!, position)
        }
        talentWrapAdapter?.setOnItemLongClickListener { view1: View?, position: Int ->
            openComplaint(view1, position)
        }

        talentAdapter?.onItemClickListener = OnItemClickListener { view1: View?, position: Int ->
            jumpToMeasure(view1!!, position)
        }
        talentAdapter?.onItemLongClickListener = OnItemLongClickListener { view1: View?, position: Int ->
            openComplaint(view1, position)
        }

        // 设置前往按钮点击事件
        goButton?.setOnClickListener {
            handleGoButtonClick()
        }
    }

    /**
     * Runs only once a root view exists and hasLoaded is set, and clears that flag so repeated
     * calls do nothing until postRunnable sets it again; clearing visibleToUser sends the event
     * handlers down the postRunnable path until it is set true again.
     */
    override fun loadData() {
        if (rootView == null) {
            return
        }
        if (hasLoaded) {
            visibleToUser = false
            hasLoaded = false
            // Only the grid's page restarts here; refreshPeopleList resets peoplePage itself.
            talentPage = 1
            // 先判断是否关注
            checkAttentionStatus()
        }
    }

    override fun initView(rootView: View?) {
        // Paired with unregister in onDestroyView, which ties event delivery to the view's
        // lifetime.
        EventBus.getDefault().register(this)
        val inflater = LayoutInflater.from(mActivity)
        // Inflated without a parent and added below as the header of the followed list;
        // pull-to-refresh is turned off here and on both lists, so reloads come only through
        // loadData.
        val talentPeopleListView =
            inflater.inflate(R.layout.item_talent_people_list, null)
        talentPeopleList = talentPeopleListView?.findViewById(R.id.talent_people_list)
        (talentPeopleList)?.setPullRefreshEnabled(false)
        (findCachedView(R.id.talent_list) as LRecyclerView).setPullRefreshEnabled(false)
        (findCachedView(R.id.talent_list) as LRecyclerView?)?.setLayoutManager(LinearLayoutManager(mActivity))
        peopleAdapter = MeasurementAdapter(mActivity)
        peopleAdapter?.onItemClickListener = OnItemClickListener { view1: View?, position: Int ->
            jumpToMeasure(view1!!, position)
        }
        peopleAdapter?.onItemLongClickListener = OnItemLongClickListener { view1: View?, position: Int ->
            openComplaint(view1, position)
        }
        peopleWrapAdapter = LRecyclerViewAdapter(peopleAdapter)
        peopleWrapAdapter!!.addHeaderView(talentPeopleListView)
        (findCachedView(R.id.talent_list) as LRecyclerView?)?.setAdapter(peopleWrapAdapter)
        talentBeans = ArrayList()
        val talentEmptyView =
            LayoutInflater.from(mActivity).inflate(R.layout.item_employ_talent, null)
        emptyHeaderView = talentEmptyView
        emptyView = emptyHeaderView!!.findViewById(R.id.talent_empty_view)
        goButton = emptyHeaderView!!.findViewById(R.id.go_btn)
        (findCachedView(R.id.recyclerview) as LRecyclerView).setPullRefreshEnabled(false)
        // Two columns; GAP_HANDLING_NONE keeps the manager from rearranging items to fill gaps
        // between columns.
        val measurementLayoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        // Spacing values are given in dp and converted to pixels for the current screen density.
        itemDecoration = GridItemDecoration(
            ScreenUtil.dp2px(mActivity, 6f), 2,
            ScreenUtil.dp2px(mActivity, 10f), ScreenUtil.dp2px(mActivity, 10f)
        )
        // Change animations are turned off below so item change notifications redraw cells without
        // a cross-fade; the cast assumes the grid's item animator is a SimpleItemAnimator.
        measurementLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        (findCachedView(R.id.recyclerview) as LRecyclerView?)?.addItemDecoration(itemDecoration!!)
        ((findCachedView(R.id.recyclerview) as LRecyclerView?)?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (findCachedView(R.id.recyclerview) as LRecyclerView?)?.itemAnimator!!.changeDuration = 0
        (findCachedView(R.id.recyclerview) as LRecyclerView?)?.setLayoutManager(measurementLayoutManager)
        notDataView = rootView?.findViewById(cn.jiguang.imui.R.id.not_data_view)
        talentAdapter = MeasurementAdapter(mActivity)
        // On the first pass talentWrapAdapter is still null, so this adds nothing;
        // refreshTalentList attaches the empty header when it is not yet attached.
        talentWrapAdapter?.addHeaderView(emptyHeaderView)
        talentWrapAdapter = LRecyclerViewAdapter(talentAdapter)
        (findCachedView(R.id.recyclerview) as LRecyclerView?)?.setAdapter(talentWrapAdapter)
    }


    /**
     * Stores the runnable for refreshPeopleList to run when its load completes, then raises both
     * flags so loadData passes its checks and starts a reload at once.
     */
    override fun postRunnable(runnable: Runnable) {
        pendingRefresh = runnable
        visibleToUser = true
        hasLoaded = true
        loadData()
    }

    override fun refresh() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        clearViewCache()
    }

    /**
     * While the page is visible, only the adapter of the list being shown is redrawn; otherwise a
     * full reload starts through postRunnable with an empty runnable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoUserStatusEvent) {
        LogUtil.d("==event newTalent:" + visibleToUser)
        if (visibleToUser) {
            if (isAttention) {
                peopleWrapAdapter?.notifyDataSetChanged()
            } else {
                talentWrapAdapter?.notifyDataSetChanged()
            }
        } else {
            postRunnable(Runnable {
            })
        }
    }

    /**
     * Becoming visible calls loadData only while hasLoaded is still set, so swiping back to a page
     * that has already reloaded does not reload it again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && hasLoaded) {
            loadData()
        }
    }

    /**
     * Handles follow results like the status event: redraw the shown list if visible, otherwise
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ApiResult<FocusBean>) {
        LogUtil.d("==BusMessageEvent newTalent " + visibleToUser)
        if (visibleToUser) {
            if (isAttention) {
                peopleWrapAdapter?.notifyDataSetChanged()
            } else {
                talentWrapAdapter?.notifyDataSetChanged()
            }
        } else {
            postRunnable(Runnable {
            })
        }
    }

    /**
     * Uses the same list choice as jumpToMeasure but without its empty check, so position must be
     * a valid index; only MeasurementBean items open the complaint screen, started with request
     * code 1 and given type "1", the item's userId and its id as videoId.
     */
    private fun openComplaint(view: View?, position: Int) {
        val data = (if (isAttention) peopleBeans else talentBeans)!![position]
        if (data is MeasurementBean) {
            ARouter.getInstance()
                .build("/qmyx/dialogComplaint/activity")
                .withString("type", "1")
                .withString("userId", data.userId.toString())
                .withString("videoId", data.id.toString())
                .navigation(mActivity, 1)
        }
    }


    private fun jumpToMeasure(view: View, position: Int) {
        var data: BaseMeasurementBean? = null
        // In followed mode peopleBeans is used, otherwise talentBeans, and position is used as an
        // index into that list; with the chosen list empty or null nothing happens.
        if (!isAttention && talentBeans != null && talentBeans!!.isNotEmpty()) {
            data = talentBeans!![position]
        }
        if (isAttention && peopleBeans != null && peopleBeans!!.isNotEmpty()) {
            data = peopleBeans!![position]
        }
        if (data == null) {
            return
        }
        // The jump and the statistics event run only when isFastClick returns true for this view.
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            if (data is MeasurementBean) {
                val value = (data as MeasurementBean?)!!
                BaseJumpUtil.startMeasure(mActivity, value.dynamicType, value.id.toString(), "")
                // Click statistic for the main page's attention module, carrying the item's userId
                // and dynamicType.
                val properties = JSONObject()
                properties.put("eventName", "测评内容")
                properties.put("userId", value.userId)
                properties.put("type", value.dynamicType)
                StatisticsUtil.sendPageEvent(
                    mActivity, StatisticsUtil.TYPE_CLICK, "model_main_page",
                    "attention", properties
                )
            } else if (data is TalentBean) {
                val value = (data as TalentBean?)!!
                // Only the first dynamic entry decides between the video and the image screen; an
                // empty dynamicList makes the tap do nothing.
                if (value.dynamicList.isEmpty()) return
                if ((value.dynamicList[0] as TalentBean.DynamicListBean).dynamicType == "video") {
                    ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                        .withString(
                            "measurementBean", value.dynamicList[0].toString()
                        ).navigation()
                } else {
                    ARouter.getInstance().build("/qmyx/measurement/img/Activity")
                        .withString("id", (value.dynamicList[0] as TalentBean.DynamicListBean).id.toString())
                        .navigation()
                }
                // The talent case sends the same event without userId or type.
                val properties = JSONObject()
                properties.put("eventName", "测评内容")
                StatisticsUtil.sendPageEvent(
                    mActivity, StatisticsUtil.TYPE_CLICK, "model_main_page",
                    "attention", properties
                )
            }

        }
    }

    /**
     * Replaces the grid's contents with page talentPage, which loadData resets to 1 before this
     * runs.
     */
    private fun refreshTalentList() {
        showLoading()
        talentBeans?.clear()
        talentAdapter?.clear()
        // 重新把空视图作为头部加入列表
        if (talentWrapAdapter?.headerViewsCount == 0) {
            // A view can have only one parent, so the header is detached first; adding it while
            // still attached elsewhere would throw.
            VideoPlayerManager.removeViewFromParent(emptyHeaderView)
            talentWrapAdapter?.addHeaderView(emptyHeaderView)
        }
        lifecycleScope.launch {
            val talentList = VideoListRepository.loadTalents(
                mActivity, "-1", talentPage
            )
            // The empty-state view inside the header is shown after every load, whatever the
            // result size.
            emptyView?.visible()
            // A page of fewer than 10 items is the last: 7 items ends paging, while exactly 10
            // keeps load-more on and the next request asks for talentPage 2.
            val isLast = talentList.size < 10
            if (isLast) {
                talentBeans?.addAll(talentList)
                (findCachedView(R.id.recyclerview) as LRecyclerView?)?.setNoMore(true)
                (findCachedView(R.id.recyclerview) as LRecyclerView?)?.setLoadMoreEnabled(false)
            } else {
                talentBeans?.addAll(talentList)
                (findCachedView(R.id.recyclerview) as LRecyclerView?)?.setNoMore(false)
                (findCachedView(R.id.recyclerview) as LRecyclerView?)?.setLoadMoreEnabled(true)
            }
            // Advanced even on a last page, so it always names the page loadMorePeople fetches
            // next.
            talentPage++
            talentAdapter?.replaceAll(talentBeans)
            dismissLoading()
        }
    }

    // 刷新关注列表
    private fun refreshPeopleList() {
        if (visibleToUser) {
            showLoading()
        }
        // peopleBeans gets a new list on each refresh, and peoplePage restarts at 1 here because
        // this method, not loadData, owns the followed list's page.
        peopleBeans = ArrayList()
        peopleBeans!!.clear()
        peopleAdapter?.clear()
        peoplePage = 1

        // 重新加载数据
        MeasurementRepository.loadMeasurementsFiltered(
            mActivity, "关注", "", "", "", false, peoplePage,
            object : MeasurementRepository.ListLoadCallback() {
                override fun onError(errorMsg: String) {
                    TCToastUtils.showToast(mActivity, errorMsg)
                }

                override fun onComplete() {
                    // Runs the runnable stored by postRunnable once the repository reports
                    // completion, then closes the loading dialog.
                    pendingRefresh?.run()
                    DialogUtils.dismissSafely(loadingDialog)
                }

                override fun onLoaded(rsp: BaseMeasurementListBean) {
                    peopleBeans?.addAll(rsp.data!!)
                    peopleAdapter?.replaceAll(peopleBeans)
                    LogUtil.d("==talentMeasurementBeans:" + peopleBeans!!.size)
                    // Same 10-item rule as the grid: a short page ends paging, and a full page
                    // moves peoplePage on, with load-more re-enabled only when pendingRefresh has
                    // been set.
                    if (rsp.data!!.size < 10) {
                        (findCachedView(R.id.talent_list) as LRecyclerView?)?.setNoMore(true)
                        (findCachedView(R.id.talent_list) as LRecyclerView?)?.setLoadMoreEnabled(false)
                    } else {
                        if (pendingRefresh != null) {
                            (findCachedView(R.id.talent_list) as LRecyclerView?)?.setLoadMoreEnabled(true)
                        }
                        (findCachedView(R.id.talent_list) as LRecyclerView?)?.setNoMore(false)
                        peoplePage++
                    }
                }
            }
        )

        // 为瀑布流布局添加滚动监听器，滚动到顶部时刷新列表
        topScrollListener?.let { (findCachedView(R.id.recyclerview) as LRecyclerView?)?.removeOnScrollListener(it) }
        // Reinstalled on every followed-list refresh; whenever the first visible item in the
        // grid's first column is position 0, each scroll callback redraws the whole grid adapter.
        topScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 获取StaggeredGridLayoutManager
                if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
                    val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                    // 查找可见项的位置
                    val firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null)
                    // 检查第一个可见项是否为第一个位置
                    if (talentAdapter != null && firstVisibleItemPositions.isNotEmpty() && firstVisibleItemPositions[0] == 0) {
                        talentAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        (findCachedView(R.id.recyclerview) as LRecyclerView?)?.addOnScrollListener(topScrollListener!!)
    }

    /**
     * Appends the followed-measurement page at peoplePage to peopleBeans and the adapter; after a
     * first page of 10, peoplePage is 2, so this call fetches page 2.
     */
    private fun loadMoreTalents() {
        // 加载下一页
        MeasurementRepository.loadMeasurementsFiltered(
            mActivity, "关注", "", "", "", false, peoplePage,
            object : MeasurementRepository.ListLoadCallback() {
                override fun onError(errorMsg: String) {
                    TCToastUtils.showToast(mActivity, errorMsg)
                }

                override fun onComplete() {
                    DialogUtils.dismissSafely(loadingDialog)
                }

                override fun onLoaded(rsp: BaseMeasurementListBean) {
                    peopleBeans?.addAll(rsp.data!!)
                    // A short page turns load-more off; a full page keeps paging open and advances
                    // peoplePage.
                    if (rsp.data!!.size < 10) {
                        (findCachedView(R.id.talent_list) as LRecyclerView?)?.setLoadMoreEnabled(false)
                    } else {
                        (findCachedView(R.id.talent_list) as LRecyclerView?)?.setNoMore(false)
                        peoplePage++
                    }
                    // An empty page skips addAll2 and leaves the adapter as it was.
                    if (rsp.data!!.isNotEmpty()) {
                        peopleAdapter?.addAll2(rsp.data!!)
                    }
                }

            }
        )
    }

    /**
     * Next page to request for the grid; loadData resets it to 1.
     */
    private var talentPage = 1
    /**
     * Next page to request for the followed list; refreshPeopleList resets it to 1.
     */
    private var peoplePage = 1
    /**
     * Appends the next talent page to the grid; unlike refreshTalentList it leaves the empty view
     * and loading dialog alone, and it advances talentPage even on a last page.
     */
    private fun loadMorePeople() {
        lifecycleScope.launch {
            val talentList = VideoListRepository.loadTalents(
                mActivity, "-1", talentPage
            )
            val isLast = talentList.size < 10
            if (isLast) {
                (findCachedView(R.id.recyclerview) as LRecyclerView?)?.setNoMore(true)
                (findCachedView(R.id.recyclerview) as LRecyclerView?)?.setLoadMoreEnabled(false)
            } else {
                (findCachedView(R.id.recyclerview) as LRecyclerView?)?.setNoMore(false)
            }
            talentBeans?.addAll(talentList)
            talentPage++
            talentAdapter?.addAll2(talentList)
        }
    }

    // 检查关注状态的方法
    private fun checkAttentionStatus() {
        // Only result1 decides the mode: the matching list is made visible and refreshed and the
        // other is hidden, so just one of the two LRecyclerViews shows at a time.
        MeasurementRepository.loadUserFlag(mActivity, object : DualBooleanCallback {
            override fun onResult(result1: Boolean, result2: Boolean) {
                isAttention = result1
                LogUtil.d("==isAttention:" + isAttention)

                // 根据关注状态更新UI
                if (result1) {
                    // 已关注：加载关注列表
                    refreshPeopleList()

                    // 显示关注列表
                    (findCachedView(R.id.recyclerview) as LRecyclerView?)?.gone()
                    (findCachedView(R.id.talent_list) as LRecyclerView?)?.visible()
                } else {
                    // 未关注：显示瀑布流列表
                    (findCachedView(R.id.talent_list) as LRecyclerView?)?.gone()
                    (findCachedView(R.id.recyclerview) as LRecyclerView?)?.visible()

                    // 刷新瀑布流列表
                    refreshTalentList()
                }

            }

            override fun finish() {
            }

        })
    }

}
