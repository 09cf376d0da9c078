/*
 * Shows a feed of measurement items in one of two lists, picked by login state: a linear list
 * (talent_list) with a header item for logged-out users, or a two-column staggered grid
 * (recyclerview) of items fetched with the "关注" filter for logged-in users. Both modes share the
 * beans list, adapter and page counter, and the companion-object handlers take the fragment
 * explicitly and read those fields. postRunnable or a visibility change calls loadData, which
 * resets page and calls checkLoginAndLoad to rebuild one list. Each first-page load ends in
 * onComplete, which runs the stored refresh callback, hides the loading dialog and calls initData
 * to attach load-more and click listeners.
 */
package com.evsazo.bcfa.view.frag.main

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.MeasurementAdapter
import com.evsazo.bcfa.bean.home.TalentBean
import com.evsazo.bcfa.bean.home.TalentHeadBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

import java.util.ArrayList

import kotlinx.android.synthetic.main.frag_talent_list.*

import app.analytics.StatisticsUtil as EventReporter
import app.invite.DialogUtils
import app.video.measure.MeasurementRepository
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.interfaces.OnItemLongClickListener
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

class TalentFragment : CoreKotFragment() {

    companion object {

        /**
         * Builds the fragment with an empty argument Bundle.
         */
        fun newInstance(value: String): TalentFragment {
            val fragment = TalentFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        /**
         * Indexes beans by the adapter position, so the position must line up with beans,
         * including the header item that the linear list puts at index 0; returns early when beans
         * is empty. Navigation happens only when BtnClickUtil.isFastClick returns true.
         */
        private fun openMeasurement(act: TalentFragment, view: View, position: Int) {
            if (act.beans!!.isEmpty()) {
                return
            }
            val measurementData = act.beans!![position]
            if (BtnClickUtil.isFastClick(act.mActivity, view)) {
                // A MeasurementBean opens the measurement screen by dynamicType and id, then
                // reports a click event carrying its userId and type.
                if (measurementData is MeasurementBean) {
                    BaseJumpUtil.startMeasure(act.mActivity, measurementData.dynamicType, measurementData.id.toString(), "")

                    val eventMap = JSONObject()
                    eventMap["eventName"] = "测评内容"
                    eventMap["userId"] = measurementData.userId
                    eventMap["type"] = measurementData.dynamicType
                    EventReporter.sendPageEvent(act.mActivity, EventReporter.TYPE_CLICK, "model_main_page", "attention", eventMap)
                } else if (measurementData is TalentBean) {
                    if ((measurementData.dynamicList[0] as TalentBean.DynamicListBean).dynamicType == "video") {
                        ARouter.getInstance().build("/qmyx/measurement/video/Activity").withString("measurementBean", measurementData.dynamicList[0].toString()).navigation()
                    } else {
                        ARouter.getInstance().build("/qmyx/measurement/img/Activity").withString("id", (measurementData.dynamicList[0] as TalentBean.DynamicListBean).id.toString()).navigation()
                    }

                    val eventMap = JSONObject()
                    eventMap["eventName"] = "测评内容"
                    EventReporter.sendPageEvent(act.mActivity, EventReporter.TYPE_CLICK, "model_main_page", "attention", eventMap)
                }
            }
        }

        /**
         * The list-item click routes to the same handler as onTalentItemClick.
         */
        private fun onMeasurementItemClick(act: TalentFragment, view: View, position: Int) {
            openMeasurement(act, view, position)
        }

        private fun onTalentItemClick(act: TalentFragment, view: View, position: Int) {
            openMeasurement(act, view, position)
        }

        /**
         * Only MeasurementBean items open the complaint route; other item types, such as the
         * header, do nothing. navigation() is given request code 1 so the result returns to
         * mActivity.
         */
        private fun reportMeasurement(act: TalentFragment, view: View?, position: Int) {
            val data = act.beans!![position]

            if (data is MeasurementBean) {
                ARouter.getInstance().build("/qmyx/dialogComplaint/activity")
                        .withString("type", "1")
                        .withString("userId", data.userId.toString())
                        .withString("videoId", data.id.toString())
                        .navigation(act.mActivity, 1)
            }
        }

        private fun onMeasurementItemLongClick(act: TalentFragment, view: View?, position: Int) {
            reportMeasurement(act, view, position)
        }

        private fun onTalentItemLongClick(act: TalentFragment, view: View?, position: Int) {
            reportMeasurement(act, view, position)
        }

        /**
         * Load-more for the linear list: appends the next page to both beans and the adapter. A
         * page of fewer than 10 items ends paging. For example, if page 2 returns 7 items,
         * setNoMore(true) is called and page stays 2. A full page advances page for the next call.
         */
        private fun loadMoreTalents(act: TalentFragment) {
            MeasurementRepository.loadAllMeasurements(act.mActivity, act.page, object : MeasurementRepository.ListLoadCallback() {
                override fun onError(error: String) {
                    TCToastUtils.showToast(act.mActivity, error)
                }

                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    act.beans?.addAll(measurementListBean.data)
                    act.adapter?.addAll2(measurementListBean.data)
                    if (measurementListBean.data.size < 10) {
                        act.talent_list?.setNoMore(true)
                    } else {
                        act.talent_list?.setNoMore(false)
                        act.page += 1
                    }
                }

                override fun onComplete() {
                    DialogUtils.dismissSafely(act.loadingDialog)
                }
            })
        }

        /**
         * Load-more for the grid, with a page size of 20. A short page turns load-more off; a full
         * page advances page. The adapter is updated only when the page has items.
         */
        private fun loadFollowList(act: TalentFragment) {
            MeasurementRepository.loadMeasurementsFiltered(act.mActivity, "关注", "", "", "", false, act.page, object : MeasurementRepository.ListLoadCallback() {
                override fun onError(error: String) {
                    TCToastUtils.showToast(act.mActivity, error)
                }

                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    act.beans?.addAll(measurementListBean.data)
                    if (measurementListBean.data.size < 20) {
                        act.recyclerview?.setLoadMoreEnabled(false)
                    } else {
                        act.recyclerview?.setNoMore(false)
                        act.page += 1
                    }
                    if (measurementListBean.data.isNotEmpty()) {
                        act.adapter?.addAllAndNotifyChanged(measurementListBean.data)
                    }
                }

                override fun onComplete() {
                    DialogUtils.dismissSafely(act.loadingDialog)
                }
            })
        }

    }

    /**
     * Created in initTalentList, or in the first initGridList call, and shared by the click and
     * load-more handlers.
     */
    private var adapter: MeasurementAdapter? = null
    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Mirrors the adapter contents so that handlers can look up an item by position.
     */
    private var beans: MutableList<BaseMeasurementBean>? = null
    private var notDataView: LinearLayout? = null
    ////判断是否登录
    private var loggedIn = false

    //列表加载结束后回调
    private var refreshCallback: Runnable? = null

    /**
     * Also marks whether the grid has been set up, so the one-time grid setup in initGridList runs
     * only once.
     */
    var gridDecoration: GridItemDecoration? = null

    /**
     * Kept so that a repeated initGridList call removes the previous listener before it adds a new
     * one, so listeners do not pile up.
     */
    private var gridScrollListener: RecyclerView.OnScrollListener? = null

    override fun initView(view: View?) {

    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    private var page = 1

    fun clearViewCache() = viewCache.clear()
    /**
     * Returns the cached view, or looks it up in the fragment's view and caches it. Returns null
     * and caches nothing when the view is not created yet or the id is not found.
     */
    fun getCachedView(viewId: Int): View? = viewCache[viewId] ?: (view
        ?.findViewById<View?>(viewId)
        ?.also {
            viewCache[viewId] = it
        })

    /**
     * Rebuilds the logged-out linear list and loads its first page.
     */
    private fun initTalentList() {
        beans = ArrayList()
        talent_list.setPullRefreshEnabled(false)
        val decoration: DividerDecoration = DividerDecoration.Builder(mActivity)
            .setHeight(R.dimen.dp_5)
            .setColorResource(R.color.division_f0)
            .build()
        // Adds the divider only when none is present, so reloading does not stack dividers.
        if (talent_list.itemDecorationCount == 0) {
            talent_list.addItemDecoration(decoration)
        }
        notDataView?.visibility = View.GONE
        talent_list?.setLayoutManager(LinearLayoutManager(mActivity))


        // A new adapter is made on each call, so click listeners are attached again here.
        adapter = MeasurementAdapter(mActivity)
        adapter!!.onItemClickListener = OnItemClickListener { view, i -> onMeasurementItemClick(this@TalentFragment, view, i) }
        adapter?.onItemLongClickListener = OnItemLongClickListener { view, i -> onMeasurementItemLongClick(this@TalentFragment, view, i) }
        lRecyclerAdapter = LRecyclerViewAdapter(adapter)
        // Stable ids are set on both the inner adapter and the wrapping adapter.
        adapter!!.setHasStableIds(true)
        lRecyclerAdapter!!.setHasStableIds(true)
        talent_list.setHasFixedSize(true)
        talent_list?.setAdapter(lRecyclerAdapter)
        DialogUtils.showSafely(loadingDialog)
        beans?.clear()

        MeasurementRepository.loadAllMeasurements(mActivity, page, object : MeasurementRepository.ListLoadCallback() {
            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)

            }

            // Puts a TalentHeadBean (view type 3) first, so list items start at index 1. A page of
            // fewer than 10 items also turns load-more off.
            override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                val talentHeadBean = TalentHeadBean()
                talentHeadBean.setViewType(3)
                beans?.add(talentHeadBean)
                beans?.addAll(measurementListBean.data)
                if (measurementListBean.data.size < 10) {
                    talent_list?.setNoMore(true)
                    talent_list?.setLoadMoreEnabled(false)
                } else {
                    talent_list?.setNoMore(false)
                }
                // page advances even after a short page. Load-more is off in that case, so the
                // advanced value goes unused.
                page += 1
                // Shows the linear list and hides the grid.
                talent_list?.setVisibility(View.VISIBLE)
                recyclerview?.setVisibility(View.GONE)

            }

            // Runs after an error as well. The adapter then gets whatever beans holds, which may
            // be empty and without a header.
            override fun onComplete() {
                adapter?.replaceAll(beans)
                refreshCallback?.run()

                DialogUtils.dismissSafely(loadingDialog)
                initData()
            }
        })

    }


    /**
     * Builds the logged-in grid and loads the first page of "关注" items.
     */
    private fun initGridList() {
        beans = ArrayList()
        recyclerview.setPullRefreshEnabled(false)
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)


        // One-time setup: 6dp spacing for 2 columns, no gap handling, and change animations off so
        // updates do not flicker. The adapter is created only here, so later calls reuse it.
        if (gridDecoration == null) {

            gridDecoration = GridItemDecoration(
                    ScreenUtil.dp2px(mActivity, 6f),
                    2,
                    ScreenUtil.dp2px(mActivity, 0f),
                    ScreenUtil.dp2px(mActivity, 5f)
            )
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerview?.addItemDecoration(gridDecoration!!)
            (recyclerview?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recyclerview?.itemAnimator!!.changeDuration = 0

            recyclerview?.setLayoutManager(layoutManager)
            notDataView = rootView?.findViewById(cn.jiguang.imui.R.id.not_data_view)

            adapter = MeasurementAdapter(mActivity)
            lRecyclerAdapter = LRecyclerViewAdapter(adapter)
            recyclerview?.setAdapter(lRecyclerAdapter)
        }

        DialogUtils.showSafely(loadingDialog)
        // Each call starts over from the first page.
        page = 1
        MeasurementRepository.loadMeasurementsFiltered(mActivity, "关注", "", "", "", false, page, object : MeasurementRepository.ListLoadCallback() {
            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }

            // Replaces the list instead of appending, so reloading the grid does not duplicate
            // items. Load-more is switched on only after a full page of 20.
            override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                beans?.clear()
                beans?.addAll(measurementListBean.data)

                adapter?.replaceAll(beans)
                if (measurementListBean.data.size < 20) {
                    recyclerview?.setNoMore(true)
                    recyclerview?.setLoadMoreEnabled(false)
                } else {
                    recyclerview?.setLoadMoreEnabled(true)
                    recyclerview?.setNoMore(false)
                    page += 1
                }

                talent_list?.setVisibility(View.GONE)
                // An empty result shows the no-data view in place of the grid.
                if (measurementListBean.data.isEmpty()) {
                    notDataView?.visibility = View.VISIBLE
                    recyclerview?.setVisibility(View.GONE)
                } else {
                    notDataView?.visibility = View.GONE
                    if (!recyclerview.isShown) {
                        recyclerview?.setVisibility(View.VISIBLE)
                    }
                }
            }

            override fun onComplete() {
                refreshCallback?.run()
                DialogUtils.dismissSafely(loadingDialog)
                initData()

            }
        })
        gridScrollListener?.let { recyclerview?.removeOnScrollListener(it) }
        // On every scroll event, checks the first visible position of each of the 2 spans. When
        // the first span starts at item 0, meaning the grid is at the top, it refreshes the whole
        // adapter. This runs repeatedly while the grid is scrolled at the top.
        gridScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
                    LogUtil.getInstance().d("==2")
                    val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager?
                    //获得 主页面可视位置
                    val lastPosition = layoutManager!!.findFirstVisibleItemPositions(null)
                    if (adapter != null && lastPosition.size > 0) {
                        if (lastPosition[0] == 0) {
                            LogUtil.getInstance().d("==3")
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        recyclerview?.addOnScrollListener(gridScrollListener!!)
    }


    /**
     * Called from each onComplete. It sets load-more listeners on both lists, whichever one is
     * shown, and puts the click listeners on the wrapping adapter.
     */
    override fun initData() {
        talent_list?.setOnLoadMoreListener { loadMoreTalents(this@TalentFragment) }

        recyclerview?.setOnLoadMoreListener { loadFollowList(this@TalentFragment) }

        lRecyclerAdapter?.setOnItemClickListener { view, i -> onTalentItemClick(this@TalentFragment, view, i) }
        lRecyclerAdapter?.setOnItemLongClickListener { view, i -> onTalentItemLongClick(this@TalentFragment, view, i) }
    }


    /**
     * Reads the login state each time, so the mode can switch between reloads.
     */
    private fun checkLoginAndLoad() {
        loggedIn = UserInfoCache.isLogin(mActivity)
        if (loggedIn) {
            initGridList()
        } else {
            initTalentList()
        }
    }


    /**
     * Does nothing until the root view exists and hasLoaded has been set. Clearing hasLoaded means
     * later visibility changes do not reload again until postRunnable sets the flag.
     */
    override fun loadData() {
        if (rootView == null) {
            return
        }
        if (hasLoaded) {
            visibleToUser = false
            hasLoaded = false
            page = 1
            checkLoginAndLoad()
        }
    }

    /**
     * Stores the callback that runs after the next first-page load, then sets the flags that
     * loadData requires and triggers a reload.
     */
    override fun postRunnable(run: Runnable) {
        refreshCallback = run
        this.visibleToUser = true
        this.hasLoaded = true
        loadData()
    }

    /**
     * Reloads on becoming visible only while hasLoaded is set.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && hasLoaded) {
            loadData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_talent_list
    }


    override fun refresh() {

    }

    /**
     * Clears the view cache so that views from the destroyed hierarchy are not returned.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
