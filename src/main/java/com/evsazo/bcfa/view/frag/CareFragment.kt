/*
 * Shows a feed of followed content in a vertical list, with one shared inline video player that is
 * moved into whichever row is mostly on screen. When the followed list comes back empty, it shows
 * a two-column recommendation grid instead. refreshCareList loads page 1 into baseMeasurementBeans
 * and talentAdapter, and the load-more listeners append later pages. Scroll-idle, visibility
 * changes and onResume all reach playVideoAt, which detaches the single IjkVideoView and
 * re-attaches it under the chosen row's mThumb, with prepareView as a control component. EventBus
 * events cause reloads or redraws. initData sets listeners on adapters that initView creates, so
 * they are attached only if initView has already run.
 */
package com.evsazo.bcfa.view.frag

import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.MeasurementAdapter
import com.evsazo.bcfa.adapter.main.TalentMeasurementAdapter
import com.evsazo.bcfa.bean.home.TalentBean
import com.evsazo.bcfa.bean.lssue.NewFansBean
import com.evsazo.bcfa.view.activity.TalentActivity
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.CareFragUserHint
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.cache.PreloadManager
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.controller.MeasureListController
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.video.view.MeaBigPrepareView
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.interfaces.OnItemLongClickListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import app.result.ApiResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.alibaba.fastjson.JSONObject
import qmyx.profile.VideoPlayerManager
import app.video.measure.MeasurementRepository
import app.video.measure.VideoListRepository
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.StatisticsUtil
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * 关注列表
 */
class CareFragment : CoreKotFragment() {

    /**
     * Set to true when a followed row opens the video screen; the next onResume then rebuilds the
     * player in the last played row and clears the flag.
     */
    private var needResumePlay = false

    /**
     * talentAdapter holds the followed rows, and talentWrapperAdapter wraps it and is the adapter
     * actually set on R.id.recyclerview.
     */
    private var talentAdapter: TalentMeasurementAdapter? = null
    private var talentWrapperAdapter: LRecyclerViewAdapter? = null
    /**
     * Backing list for the followed rows, indexed by click handlers and autoPlayVideo, so it must
     * stay in step with talentAdapter; refreshCareList swaps in a new ArrayList each time.
     */
    private var baseMeasurementBeans: MutableList<BaseMeasurementBean>? = null

    /**
     * The only player instance, created once in initVideoView and moved from row to row rather
     * than created per row.
     */
    private var mVideoView: IjkVideoView? = null
    /**
     * Row bean whose video was last chosen: its video field gives the play URL and its id is
     * compared in the click handlers.
     */
    private var mCurMeasurementBean: MeasurementBean? = null
    /**
     * Preview view of the chosen row; its measured height sizes the controller and, halved, is the
     * visibility threshold in autoPlayVideo.
     */
    private var prepareView: MeaBigPrepareView? = null
    /**
     * Container in the chosen row that receives mVideoView at child index 0.
     */
    var mThumb: FrameLayout? = null
    /**
     * Turns a video address into a play URL through getPlayUrl; all its preload tasks are removed
     * in onDestroy.
     */
    private var mPreloadManager: PreloadManager? = null
    /**
     * Filled only by addViews.
     */
    private var newFans: LinearLayout? = null
    /**
     * Set from emptyView in initView.
     */
    private var emptyLayout: LinearLayout? = null
    /**
     * Inflated once in initView and added as a header of the recommendation grid, so the
     * empty-state prompt always sits above the recommendations.
     */
    private var emptyView: View? = null
    /**
     * Public field not assigned in this class; goBtn reads it with !!, so the owner must set it
     * before the button is tapped.
     */
    var viewpager: ViewPager? = null
    private var goBtn: TextView? = null

    /**
     * adapter, wrapperAdapter and baseMeasurements serve the recommendation grid; baseMeasurements
     * mirrors the adapter rows so the click handlers can look up a bean by position.
     */
    private var adapter: MeasurementAdapter? = null
    private var wrapperAdapter: LRecyclerViewAdapter? = null
    private var baseMeasurements: MutableList<BaseMeasurementBean>? = null
    /**
     * Spacing decoration for the two-column recommendation grid, built in initView.
     */
    var spacesItemDecoration: GridItemDecoration? = null

    /**
     * Mirrors onResume/onPause; mPlayerListener pauses any playback that reaches state 3 while
     * this is false.
     */
    private var isResumed = false

    /**
     * Single controller shared by all rows, with orientation switching disabled in initVideoView.
     */
    private var measureListController: MeasureListController? = null

    /**
     * Empty selects the followed feed (category name "关注", column "video"); non-empty selects a
     * category feed (column "VIDEO" plus this id). It also picks the analytics page name in
     * onResume.
     */
    var categoryId = ""
    var source = ""

    /**
     * Rebuilds newFans with one inflated row per bean; clearing first keeps repeated calls from
     * stacking rows. Avatar and nickname are set only when non-empty, so empty values leave the
     * layout defaults.
     */
    private fun addViews(childBeans: List<NewFansBean>) {
        newFans?.removeAllViews()
        for (i in childBeans.indices) {
            val newFansBean = childBeans[i]
            // Inflated with a null parent, so the item's root layout params from XML are not
            // applied.
            val inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_talent_fans, null)
            val icon = inflate.findViewById<CircleImageView>(cn.jiguang.imui.R.id.user_pic)
            val name = inflate.findViewById<TextView>(cn.jiguang.imui.R.id.user_name)
            if (!TextUtils.isEmpty(newFansBean.headImg)) {
                BitmapUtil.displayImage(newFansBean.headImg, icon, mActivity)
            }
            if (!TextUtils.isEmpty(newFansBean.nickname)) {
                name.text = newFansBean.nickname
            }
            // Opens the user home route for this fan, but only when BtnClickUtil.isFastClick
            // returns true for the tapped view.
            inflate.setOnClickListener { v ->
                if (BtnClickUtil.isFastClick(mActivity, v)) {
                    ARouter.getInstance()
                            .build("/qmyx/main/user/userHome")
                            .withString("userId", newFansBean.userId.toString())
                            .navigation()
                }
            }
            newFans?.addView(inflate)
        }
    }

    /**
     * Data index of the row currently bound to the player, or -1 when none; releaseVideoView
     * resets it to -1.
     */
    private var playingPosition = -1
    /**
     * Callers must first point prepareView, mThumb and mCurMeasurementBean at row i, because those
     * fields, not i, decide where and what plays. The same row only resumes; a new row releases
     * the old one and re-attaches the player from scratch.
     */
    private fun playVideoAt(i: Int) {
        if (playingPosition == i) {
            mVideoView?.resume()
            return
        }
        if(playingPosition != -1){
            releaseVideoView()
        }
        // A View can have only one parent, so the player is detached from the previous row before
        // mThumb.addView; otherwise Android throws IllegalStateException.
        VideoPlayerManager.removeViewFromParent(mVideoView)
        mVideoView?.setVideoController(measureListController)
        mVideoView?.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
        measureListController?.minimumHeight = prepareView!!.measuredHeight
        measureListController?.addControlComponent(prepareView, true)
        // Index 0 places the video beneath the thumbnail's other children, such as the preview
        // controls.
        mThumb?.addView(mVideoView, 0)
        mVideoView?.setUrl(mPreloadManager!!.getPlayUrl(mCurMeasurementBean!!.video))
        mVideoView?.start()
        mVideoView?.setLooping(true)
        mVideoView?.setMute(false)
        // Recorded last, so a same-row call afterwards takes the resume-only path.
        playingPosition = i
    }
    /** 根据位置判断是否播放 */
    private fun autoPlayVideo() {
        // Returns quietly when the fragment has no view.
        val recyclerview = view?.findViewById<LRecyclerView>(R.id.recyclerview) ?: return

        val layoutManager: LinearLayoutManager = recyclerview.layoutManager as LinearLayoutManager
        var lastItem = layoutManager.findLastVisibleItemPosition()
        var firstItem = layoutManager.findFirstVisibleItemPosition()
        val size = lastItem - firstItem + 1
        // Walks the visible rows top-down. Example: first 3, last 5 gives size 3, data indexes 2,
        // 3, 4 and child indexes 0, 1, 2; the -1 offsets for position 0 of the wrapped list.
        for (index in 0 until size) {
            val index = firstItem - 1 + index
            LogUtil.d("==index:$index")
            val itemView = view?.findViewById<LRecyclerView>(R.id.recyclerview)?.getChildAt(index - firstItem + 1)
            itemView?: continue
            // Rows without a SuperViewHolder tag, such as header or footer rows, are skipped.
            if(itemView.tag !is SuperViewHolder) continue
            val holder: SuperViewHolder = itemView.tag as SuperViewHolder
            prepareView = holder.findView<MeaBigPrepareView>(R.id.video)
            mThumb = holder.findView<FrameLayout>(R.id.thumb_view)
            val rl_item = holder.findView<RelativeLayout>(cn.jiguang.imui.R.id.prent_view)
            // Full row height, used with the row's window position to work out how much of it
            // shows.
            val heightItem = rl_item.measuredHeight

                val window = mActivity.window
                val decorView = window.decorView
                val visibleRect = Rect()
                // The row's own rect is shifted into decor-view coordinates, so top is the row's
                // top relative to the window.
                itemView.getFocusedRect(visibleRect)
                (decorView as ViewGroup).offsetDescendantRectToMyCoords(itemView, visibleRect)
                val mThumbRect = Rect()
                mThumb?.getLocalVisibleRect(mThumbRect)

                //找到全部看见的并且是视频的
                mCurMeasurementBean = baseMeasurementBeans!![index] as MeasurementBean
                var viewShowHeight = 0
                // Example: a 600 px row with top -200 shows 400 px; with top 300 it shows 300 px.
                if (visibleRect.top < 0) {
                    viewShowHeight = visibleRect.top + heightItem
                } else {
                    viewShowHeight = heightItem - visibleRect.top
                }
            // The first row showing at least half of prepareView's height that is of type "video"
            // wins. Example: preview 400 px and 250 px shown, so 250 ≥ 200 and it plays. The
            // return keeps a single row playing.
            if (viewShowHeight >= prepareView!!.measuredHeight/2 && viewShowHeight <= heightItem
                    && mCurMeasurementBean!!.dynamicType == "video") {
                    playVideoAt(index)
                    return
                }
            }
    }

    /**
     * Attaches the load-more, scroll, click and long-click listeners; it relies on the views and
     * adapters created in initView.
     */
    override fun initData() {
        // Loads the next recommendation page for "-1". A page under 10 items is treated as the
        // last one and turns load-more off; the page counter advances either way.
        view?.findViewById<LRecyclerView>(R.id.recommend_recyclerview)?.setOnLoadMoreListener {
            lifecycleScope.launch {
                var baseMeasurementBeans: List<BaseMeasurementBean> = VideoListRepository.loadOutMeasurements(mActivity,"-1",mRecommendNextPage)
                if (baseMeasurementBeans.size < 10) {
                    view?.findViewById<LRecyclerView>(R.id.recommend_recyclerview)?.setNoMore(true)
                    view?.findViewById<LRecyclerView>(R.id.recommend_recyclerview)?.setLoadMoreEnabled(false)
                } else {
                    view?.findViewById<LRecyclerView>(R.id.recommend_recyclerview)?.setNoMore(false)
                }
                // Appended to baseMeasurements as well as the adapter, so recommendation click
                // positions still find the right bean.
                this@CareFragment.baseMeasurements?.addAll(baseMeasurementBeans)
                mRecommendNextPage++
                adapter?.addAll2(baseMeasurementBeans)
            }
        }

        // Same feed parameters as refreshCareList, but it appends. The page counter advances only
        // after a full page, so a short page ends paging without skipping one.
        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setOnLoadMoreListener {
            LogUtil.d("==LoadMore")
            var categoryName = ""
            var col = ""
            if (categoryId == "") {
                categoryName = "关注"
                col = "video"
            } else {
                col = "VIDEO"
            }
            MeasurementRepository.loadMeasurementsFiltered(
                mActivity,
                categoryName,
                col,
                categoryId,
                "",
                false,
                mCurNextPage,
                object : MeasurementRepository.ListLoadCallback() {
                    override fun onError(error: String) {
                        TCToastUtils.showToast(mActivity, error)
                    }

                    override fun onComplete() {
                        // Closes the host's loading dialog when the host is a BaseActivity.
                        if (mActivity is BaseActivity) {
                            (mActivity as BaseActivity).cleanDialog()
                        }
                    }

                    override fun onLoaded(listBean: BaseMeasurementListBean) {

                        // List and adapter are appended together to keep positions aligned for the
                        // click handlers.
                        baseMeasurementBeans?.addAll(listBean.data)
                        talentAdapter?.addAll2(listBean.data)

                        if (listBean.data.size < 10) {
                            view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                            view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
                        } else {
                            view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                            mCurNextPage++
                        }

                    }

                })
        }
        // scrollY is the sum of every dy since the listener was added; at or below 0 the list is
        // treated as scrolled to the top.
        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrollY: Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 当饿不滚动的时候
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //找到播放的位置
                    if (scrollY > 0) {
                        //大于0播放
                        autoPlayVideo()
                    } else {
                        //滚动到顶部了
                        val itemView = view?.findViewById<LRecyclerView>(R.id.recyclerview)?.getChildAt(1)
                        if (itemView != null && itemView.tag != null&&baseMeasurementBeans!!.size>0) {
                            val holder: SuperViewHolder = itemView.getTag() as SuperViewHolder
                            prepareView = holder.findView<MeaBigPrepareView>(R.id.video)
                            mThumb = holder.findView<FrameLayout>(R.id.thumb_view)
                            //找到全部看见的并且是视频的
                            mCurMeasurementBean = baseMeasurementBeans!![0] as MeasurementBean
                            if (mCurMeasurementBean!!.dynamicType == "video") {
                                playVideoAt(0)
                            }
                        }
                    }
                } else {
                    // Any dragging or settling pauses playback; a row is chosen again once
                    // scrolling goes idle.
                    if (mVideoView != null) {
                        mVideoView?.run {
                            if(isPlaying) pause()
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
            }
        })

        // Every branch opens the video screen with the bean and sets needResumePlay, so onResume
        // rebuilds the player on return. The branches differ in transition, "from" tag and
        // categoryId. In category mode, when the tapped row is the one playing, the player's
        // currentPosition is passed as curTime.
        talentAdapter?.setItemClickListener { view, position ->
            val bean = baseMeasurementBeans!![position]
            if (bean is MeasurementBean) {
                needResumePlay = true
                if (categoryId == "") {
                    if (mCurMeasurementBean!=null&&bean.id == mCurMeasurementBean!!.id) {
                        LogUtil.d("measurementBean "+"isAttention 7 = " + bean.isAttention)
                        LogUtil.d("gotoVideo","h")
                        ARouter.getInstance()
                            .build("/qmyx/measurement/video/Activity")
                            .withParcelable("measurementBean", bean)
                            .withString("from", "关注")
                            .navigation()
                    } else {
                        LogUtil.d("measurementBean "+"isAttention 8 = " + bean.isAttention)
                        LogUtil.d("gotoVideo","i")
                        ARouter.getInstance()
                            .build("/qmyx/measurement/video/Activity")
                            .withParcelable("measurementBean", bean)
                            .withString("from", "关注")
                            .navigation()
                    }
                } else {
                    if (mCurMeasurementBean!=null&&bean.id == mCurMeasurementBean!!.id) {
                        LogUtil.d("measurementBean "+"isAttention 9 = " + bean.isAttention)
                        LogUtil.d("gotoVideo","j")
                        ARouter.getInstance()
                            .build("/qmyx/measurement/video/Activity")
                            .withTransition(R.anim.activity_zoom_big_exit, 0)
                            .withParcelable("measurementBean", bean)
                            .withString("from", "类别")
                            .withString("categoryId", categoryId)
                            .withLong("curTime", mVideoView!!.currentPosition)
                            .navigation(mActivity)
                    } else {
                        LogUtil.d("measurementBean "+"isAttention 10 = " + bean.isAttention)
                        LogUtil.d("gotoVideo","k")
                        ARouter.getInstance()
                            .build("/qmyx/measurement/video/Activity")
                            .withTransition(R.anim.activity_zoom_big_exit, 0)
                            .withParcelable("measurementBean", bean)
                            .withString("from", "关注")
                            .withString("categoryId", categoryId)
                            .navigation(mActivity)
                    }
                }
            }
        }

        // Same routing as the talentAdapter handler, registered on the wrapper and looking beans
        // up in baseMeasurementBeans by the position it reports.
        talentWrapperAdapter?.setOnItemClickListener { view, position ->
            val bean = baseMeasurementBeans!![position]
            if (bean is MeasurementBean) {
                needResumePlay = true
                if (categoryId == "") {
                    if (mCurMeasurementBean!=null&&bean.id == mCurMeasurementBean!!.id) {
                        LogUtil.d("measurementBean "+"isAttention 7 = " + bean.isAttention)
                        LogUtil.d("gotoVideo","h")
                        ARouter.getInstance()
                            .build("/qmyx/measurement/video/Activity")
                            .withParcelable("measurementBean", bean)
                            .withString("from", "关注")
                            .navigation()
                    } else {
                        LogUtil.d("measurementBean "+"isAttention 8 = " + bean.isAttention)
                        LogUtil.d("gotoVideo","i")
                        ARouter.getInstance()
                            .build("/qmyx/measurement/video/Activity")
                            .withParcelable("measurementBean", bean)
                            .withString("from", "关注")
                            .navigation()
                    }
                } else {
                    if (mCurMeasurementBean!=null&&bean.id == mCurMeasurementBean!!.id) {
                        LogUtil.d("measurementBean "+"isAttention 9 = " + bean.isAttention)
                        LogUtil.d("gotoVideo","j")
                        ARouter.getInstance()
                            .build("/qmyx/measurement/video/Activity")
                            .withTransition(R.anim.activity_zoom_big_exit, 0)
                            .withParcelable("measurementBean", bean)
                            .withString("from", "类别")
                            .withString("categoryId", categoryId)
                            .withLong("curTime", mVideoView!!.currentPosition)
                            .navigation(mActivity)
                    } else {
                        LogUtil.d("measurementBean "+"isAttention 10 = " + bean.isAttention)
                        LogUtil.d("gotoVideo","k")
                        ARouter.getInstance()
                            .build("/qmyx/measurement/video/Activity")
                            .withTransition(R.anim.activity_zoom_big_exit, 0)
                            .withParcelable("measurementBean", bean)
                            .withString("from", "关注")
                            .withString("categoryId", categoryId)
                            .navigation(mActivity)
                    }

                }
            }
        }

        // Long-pressing a MeasurementBean opens the complaint route with type "1", the author and
        // the video id, through ARouter with request code 1; other bean types are ignored.
        talentWrapperAdapter?.setOnItemLongClickListener { view, position ->
            val bean = baseMeasurementBeans!![position]
            if (bean is MeasurementBean) {
                ARouter.getInstance()
                    .build("/qmyx/dialogComplaint/activity")
                    .withString("type", "1")
                    .withString("userId", bean.userId.toString())
                    .withString("videoId", bean.id.toString())
                    .navigation(mActivity, 1)
            }
        }


        // Moves the pager to page 2 only when it holds more than two children, so the index always
        // exists.
        goBtn?.setOnClickListener {
            if (viewpager!!.childCount > 2) {
                viewpager?.currentItem = 2
            }
        }
    }

    /**
     * Reads the arguments, creates the player, then builds both lists: the followed list with no
     * pull-to-refresh, an 8dp divider and a linear manager, and the recommendation grid as a
     * two-column staggered layout with emptyView as its header.
     */
    override fun initView(rootView: View?) {
        // Missing arguments fall back to "", which selects the followed feed.
        categoryId = arguments?.getString(TalentActivity.categoryIdKey) ?: ""
        source = arguments?.getString(TalentActivity.labelKey) ?: ""
        this.mPreloadManager = PreloadManager.getInstance(mActivity)
        initVideoView()
        // 初始化关注视图
        requireView().findViewById<LRecyclerView>(R.id.recyclerview).setPullRefreshEnabled(false)
        var itemDecoration = DividerDecoration.Builder(mActivity)
            .setHeight(R.dimen.dp_8)
            .setColorResource(R.color.division_f0)
            .build();
        requireView().findViewById<LRecyclerView>(R.id.recyclerview).addItemDecoration(itemDecoration)
        requireView().findViewById<LRecyclerView>(R.id.recyclerview)?.setLayoutManager(LinearLayoutManager(mActivity))
        talentAdapter = TalentMeasurementAdapter(mActivity)
        talentWrapperAdapter = LRecyclerViewAdapter(talentAdapter)
        requireView().findViewById<LRecyclerView>(R.id.recyclerview)?.setAdapter(talentWrapperAdapter)

        // 初始化推荐视图
        baseMeasurements = ArrayList<BaseMeasurementBean>()
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.item_employ_talent, null)
        emptyLayout = emptyView?.findViewById<LinearLayout>(R.id.talent_empty_view)
        goBtn = emptyView?.findViewById<TextView>(R.id.go_btn)
        requireView().findViewById<LRecyclerView>(R.id.recommend_recyclerview).setPullRefreshEnabled(false)
        var staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        spacesItemDecoration = GridItemDecoration(ScreenUtil.dp2px(mActivity,6f), 2,
            ScreenUtil.dp2px(mActivity,10f), ScreenUtil.dp2px(mActivity,10f))
        // GAP_HANDLING_NONE stops the staggered manager from moving items around to close column
        // gaps while scrolling.
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<LRecyclerView>(R.id.recommend_recyclerview)?.addItemDecoration(spacesItemDecoration!!)
        requireView().findViewById<LRecyclerView>(R.id.recommend_recyclerview)?.setLayoutManager(staggeredGridLayoutManager)
        adapter = MeasurementAdapter(mActivity)
        wrapperAdapter = LRecyclerViewAdapter(adapter)
        requireView().findViewById<LRecyclerView>(R.id.recommend_recyclerview)?.setAdapter(wrapperAdapter)
        wrapperAdapter?.addHeaderView(emptyView)

        // Both handlers index baseMeasurements, which loadRecommendList and the load-more listener
        // keep equal to the adapter rows.
        adapter?.onItemClickListener = OnItemClickListener { view, position -> handleRecommendItemClick(view, position) }
        adapter?.onItemLongClickListener = OnItemLongClickListener { view, position ->
            openComplaintDialog(view, position)
        }
    }

    /**
     * Returns when there are no recommendations. A MeasurementBean opens through
     * BaseJumpUtil.startMeasure and logs a click with userId and type. A TalentBean opens its
     * first dynamic entry on the video or image route by dynamicType and logs a click without user
     * data.
     */
    private fun handleRecommendItemClick(view: View, position: Int) {
        val bean =
            baseMeasurements?.takeIf { it.isNotEmpty() }?.get(position) ?: return
        // Both the navigation and the analytics event happen only when isFastClick returns true.
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            when (bean) {
                is MeasurementBean -> {
                    BaseJumpUtil.startMeasure(mActivity, bean.dynamicType, bean.id.toString(), "")
                    val jsonObject = JSONObject()
                    jsonObject.put("eventName", "测评内容")
                    jsonObject.put("userId", bean.userId)
                    jsonObject.put("type", bean.dynamicType)
                    StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "model_main_page", "attention", jsonObject)

                }
                is TalentBean -> {
                    // Guards the get(0) below, which would throw on an empty list.
                    if (bean.dynamicList.isEmpty()) return
                    val typeBean =
                        bean.getDynamicList().get(0) as TalentBean.DynamicListBean
                    if (typeBean.getDynamicType() == "video") {
                        ARouter.getInstance()
                            .build("/qmyx/measurement/video/Activity")
                            .withString("id", typeBean.id.toString())
                            .navigation()
                    } else {
                        val typeBean = bean.dynamicList[0] as TalentBean.DynamicListBean
                        ARouter.getInstance()
                            .build("/qmyx/measurement/img/Activity")
                            .withString("id", typeBean.id.toString())
                            .navigation()
                    }
                    val jsonObject = JSONObject()
                    jsonObject.put("eventName", "测评内容")
                    StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "model_main_page", "attention", jsonObject)
                }
            }
        }
    }

    /**
     * Recommendation counterpart of the followed-list long press: same complaint route and
     * parameters, read from baseMeasurements.
     */
    private fun openComplaintDialog(view: View?, position: Int) {
        val bean = baseMeasurements!![position]
        if (bean is MeasurementBean) {
            ARouter.getInstance()
                .build("/qmyx/dialogComplaint/activity")
                .withString("type", "1")
                .withString("userId", bean.userId.toString())
                .withString("videoId", bean.id.toString())
                .navigation(mActivity, 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, so events can arrive while there is no view;
        // the handlers reach views only through view?.
        EventBus.getDefault().register(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops pending preloads before releasing the player, so nothing keeps downloading for a
        // fragment that is gone.
        mPreloadManager?.removeAllPreloadTask()
        releaseVideoView()
    }

    /**
     * When visible and already holding rows, the list is only redrawn, which keeps the playing row
     * and scroll position; otherwise the followed list is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoUserStatusEvent) {
        LogUtil.getInstance().d("==care onEvent")
        if (visibleToUser&&!baseMeasurementBeans.isNullOrEmpty()) {
            if (!visibleToUser && UserInfoCache.isLogin(mActivity)) {
                talentAdapter?.clear()
            }
            talentWrapperAdapter?.notifyDataSetChanged()
        } else {
            refreshCareList()
        }
    }
    /**
     * Codes not listed are ignored. Code 7 (logged as APP_LOGINOUT) clears the adapter when
     * isLogin still returns true. Codes 1 and 6 (the latter logged as APP_LOGIN) reset needResume
     * and reload. Code 2 behaves like onEvent above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: ApiResult<FocusBean>) {
        val code = messageEvent.code
        LogUtil.getInstance().d("==care onMessageEvent:" + code)
        when (code) {
            7 -> {
                LogUtil.getInstance().d("==care APP_LOGINOUT")
                if (UserInfoCache.isLogin(mActivity)) {
                    talentAdapter?.clear()
                }
            }
            1 -> {
                LogUtil.getInstance().d("==care onMessageEvent2")
                // Reset to -1 so that onResume does not replay a row index from the list being
                // replaced.
                needResume = -1
                refreshCareList()
            }
            2 -> if (visibleToUser&&!baseMeasurementBeans.isNullOrEmpty()) {
                LogUtil.getInstance().d("==care onMessageEvent1")
                if (!visibleToUser && UserInfoCache.isLogin(mActivity)) {
                    talentAdapter?.clear()
                }
                talentWrapperAdapter?.notifyDataSetChanged()
            } else {
                LogUtil.getInstance().d("==care onMessageEvent2")
                needResume = -1
                refreshCareList()
            }
            6 -> {
                LogUtil.getInstance().d("==care APP_LOGIN:" + visibleToUser)
                needResume = -1
                refreshCareList()
            }
        }
    }

    /**
     * Row that onResume hands to playVideoAt; -1 means resume only.
     */
    private var needResume = -1

    /**
     * Playback can reach state 3 after the user has already left. Pausing at that moment stops a
     * hidden or non-resumed fragment from playing sound.
     */
    private val mPlayerListener: BaseVideoView.OnStateChangeListener = object : BaseVideoView.OnStateChangeListener {
        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                // 播放中
                3 -> {
                    LogUtil.d("==STATE_PLAYING care:$visibleToUser $isResumed")
                    if(!visibleToUser || !isResumed){
                        mVideoView?.pause()
                    }
                }
            }
        }

        override fun onPlayerStateChanged(playerState: Int) {}
    }

    /**
     * 刷新关注列表
     */
    private fun refreshCareList(){
        // The player is released first because the rows it is attached to are about to be cleared.
        releaseVideoView()
        baseMeasurementBeans = ArrayList()
        LogUtil.d("==care islogin:${UserInfoCache.isLogin(mActivity)} ")
        // When not logged in, only the adapter is cleared and nothing is loaded.
        if (UserInfoCache.isLogin(mActivity)) {
            mCurNextPage = 1
            if (mActivity is BaseActivity) {
                (mActivity as BaseActivity).showDialog()
            }
            var categoryName = ""
            var col = ""
            if (categoryId == "") {
                categoryName = "关注"
                col = "video"
            } else {
                col = "VIDEO"
            }
            // The adapter is emptied before the request, so stale rows never sit beside a fresh,
            // empty baseMeasurementBeans.
            talentAdapter?.clear()

            MeasurementRepository.loadMeasurementsFiltered(
                mActivity,
                categoryName,
                col,
                categoryId,
                "",
                false,
                mCurNextPage,
                object : MeasurementRepository.ListLoadCallback() {
                    override fun onError(error: String) {
                        TCToastUtils.showToast(mActivity, error)
                    }

                    override fun onComplete() {
                        if (mActivity is BaseActivity) {
                            (mActivity as BaseActivity).cleanDialog()
                        }
                    }

                    override fun onLoaded(listBean: BaseMeasurementListBean) {
                        // 添加数据
                        baseMeasurementBeans?.clear()
                        baseMeasurementBeans?.addAll(listBean.data)
                        talentAdapter?.replaceAll(baseMeasurementBeans)

                        LogUtil.d("==care baseMeasurementBeans " + baseMeasurementBeans!!.size)

                        // Fewer than 10 rows counts as the last page. Example: 7 rows sets no-more
                        // and disables load-more; 10 rows re-enables it, undoing an earlier short
                        // page.
                        if ((listBean.data.size < 10)) {
                            view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                            view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
                        } else {
                            view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                            view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(true)
                        }

                        // An empty followed list swaps the visible list for the recommendation
                        // grid and loads page 1 of it.
                        if (listBean.data.isEmpty()) {
                            // 显示猜你想看
                            view?.findViewById<LRecyclerView>(R.id.recommend_recyclerview)?.setVisibility(View.VISIBLE)
                            view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setVisibility(View.GONE)
                            // 猜你想看数据
                            loadRecommendList()

                        } else {
                            view?.findViewById<LRecyclerView>(R.id.recommend_recyclerview)?.setVisibility(View.GONE)
                            if (!view?.findViewById<LRecyclerView>(R.id.recyclerview)!!.isShown) {
                                view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setVisibility(View.VISIBLE)
                            }
                            // The 200 ms delay gives the list time to lay out its rows before
                            // getChildAt(1) is read; if that child is still missing, nothing
                            // plays.
                            if(visibleToUser) view?.findViewById<LRecyclerView>(R.id.recyclerview)?.postDelayed({
                                val itemView = view?.findViewById<LRecyclerView>(R.id.recyclerview)?.getChildAt(1)
                                if (itemView != null && itemView.tag != null&&baseMeasurementBeans!!.size>0) {
                                    val holder: SuperViewHolder = itemView.getTag() as SuperViewHolder
                                    prepareView = holder.findView<MeaBigPrepareView>(R.id.video)
                                    mThumb = holder.findView<FrameLayout>(R.id.thumb_view)
                                    //找到全部看见的并且是视频的
                                    mCurMeasurementBean = baseMeasurementBeans!![0] as MeasurementBean
                                    if (mCurMeasurementBean!!.dynamicType == "video") {
                                        playVideoAt(0)
                                    }
                                }
                            },200)
                            // Page 1 is loaded, so load-more starts from 2. The counter advances
                            // only when page 1 had rows.
                            mCurNextPage++
                        }

                    }

                })

        } else {
            talentAdapter?.clear()
        }
    }

    /**
     * 加载更多关注
     */
    private var mCurNextPage = 1
    /**
     * 推荐加载
     */
    private var mRecommendNextPage = 1

    /**
     * 猜你想看数据
     */
    private fun loadRecommendList() {
        // Clears the recommend data before loading, and loading starts again at page 1.
        mRecommendNextPage = 1
        baseMeasurements?.clear()
        adapter?.clear()
        // Runs on lifecycleScope, so the coroutine is cancelled when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            var bean = VideoListRepository.loadOutMeasurements(mActivity,"-1",mRecommendNextPage)
            if (bean.size < 10) {
                // Both branches append the same page; they differ only in the load-more state
                // (fewer than 10 ends paging).
                baseMeasurements?.addAll(bean)
                view?.findViewById<LRecyclerView>(R.id.recommend_recyclerview)?.setNoMore(true)
                view?.findViewById<LRecyclerView>(R.id.recommend_recyclerview)?.setLoadMoreEnabled(false)
            } else {
                baseMeasurements?.addAll(bean)
                view?.findViewById<LRecyclerView>(R.id.recommend_recyclerview)?.setNoMore(false)
                view?.findViewById<LRecyclerView>(R.id.recommend_recyclerview)?.setLoadMoreEnabled(true)
            }
            mRecommendNextPage++
            LogUtil.d("==baseMeasurementBeans:" + baseMeasurements?.size)
            // replaceAll with the whole list keeps the adapter identical to baseMeasurements for
            // position lookups.
            adapter?.replaceAll(baseMeasurements)
            dismissLoading()
        }
    }


    /**
     * Creates the player once and attaches the state listener once; playVideoAt later re-attaches
     * the controller each time the player moves.
     */
    private fun initVideoView() {
        mVideoView = IjkVideoView(mActivity)
        mVideoView?.setOnStateChangeListener(mPlayerListener)
        //创建MeasureListController对象
        measureListController = MeasureListController(mActivity)
        measureListController!!.setEnableOrientation(false)
        mVideoView?.setVideoController(measureListController)
    }

    /**
     * Releases playback, leaves full screen if it was entered, and forces portrait unless the
     * activity is already portrait or the device runs API 26 (Build.VERSION_CODES.O). Resetting
     * playingPosition makes the next playVideoAt do a full attach.
     */
    private fun releaseVideoView() {
        mVideoView?.release()
        if (mVideoView!!.isFullScreen()) {
            mVideoView?.stopFullScreen()
        }

        if (mActivity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        playingPosition = -1
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_talent_care
    }

    fun initListener() {

    }

    /**
     * Each load triggered by the base class reloads the followed list from page 1.
     */
    override fun loadData() {
        refreshCareList()
    }

    /**
     * Lets the host drive play and pause through EventBus by forwarding its visibility flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(newFragment: CareFragUserHint) {
        setUserVisibleHint(newFragment.isVisibleToUser)
    }
    /**
     * Hidden pauses. When visible: a bound row not in state 4 resumes; with no bound row, the
     * first data row (child 1, index 0) starts if it is a video; a bound row in state 4 calls
     * start. Any throwable is caught and printed, so a visibility change cannot crash the
     * fragment.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            mVideoView?.pause()
        } else {
            try {
                if (playingPosition != -1 && mVideoView!!.currentPlayState != 4) {
                    mVideoView?.resume()
                } else {
                    if (playingPosition == -1) {
                        //直接播放
                        val itemView = view?.findViewById<LRecyclerView>(R.id.recyclerview)?.getChildAt(1)
                        if (itemView != null && itemView.tag != null&&baseMeasurementBeans!!.size>0) {
                            val holder: SuperViewHolder = itemView.getTag() as SuperViewHolder
                            prepareView = holder.findView<MeaBigPrepareView>(R.id.video)
                            mThumb = holder.findView<FrameLayout>(R.id.thumb_view)
                            //找到全部看见的并且是视频的
                            mCurMeasurementBean = baseMeasurementBeans!![0] as MeasurementBean
                            if (mCurMeasurementBean!!.dynamicType == "video") {
                                playVideoAt(0)
                            }
                        }
                    } else {
                        mVideoView?.start()
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared before pausing, so a start that completes late is paused by mPlayerListener.
        isResumed = false
        mVideoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // A non-empty categoryId reports the category-detail page view; otherwise it reports the
        // followed-list page view.
        if (categoryId.isNotEmpty()) {
            StatisticsUtil.sendPageEventByName(
                mActivity,
                StatisticsUtil.TYPE_VIEW,
                "首页分类详情页",
                ""
            )
         }else{
            StatisticsUtil.sendPageEventByName(
                mActivity,
                StatisticsUtil.TYPE_VIEW,
                "关注列表页",
                ""
            )
        }
        LogUtil.getInstance().d("==STATE_PLAYING:onResume ${needResumePlay} ${isVisible} $needResume ${mVideoView}")
        if (needResumePlay){
            // Unless the state is -4, the player is released and, 500 ms later on the list view,
            // re-attached with the same steps as playVideoAt. It reuses the prepareView, mThumb
            // and mCurMeasurementBean of the last play and leaves playingPosition as it was.
            if (mVideoView!!.currentPlayState != -4) {
                mVideoView?.release()
                view?.findViewById<LRecyclerView>(R.id.recyclerview)?.postDelayed({
                    VideoPlayerManager.removeViewFromParent(mVideoView)
                    mVideoView?.setVideoController(measureListController)
                    mVideoView?.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
                    measureListController?.minimumHeight = prepareView!!.measuredHeight
                    measureListController?.addControlComponent(prepareView, true)
                    mThumb?.addView(mVideoView, 0)
                    mVideoView?.setUrl(mPreloadManager!!.getPlayUrl(mCurMeasurementBean!!.video))
                    mVideoView?.start()
                    mVideoView?.setLooping(true)
                    mVideoView?.setMute(false)
                }, 500)
            }
            // Cleared right away, so the rebuild happens once per return from the video screen.
            needResumePlay = false
        }else if (isVisible) {
            // With no saved row, playback only resumes from the paused state (4). Otherwise the
            // saved row is replayed.
            if (needResume == -1) {
               if(mVideoView!!.currentPlayState == 4){
                   mVideoView?.resume()
               }
            } else {
                LogUtil.getInstance().d("==mCurPos:onScrolled：$needResume $mVideoView")
                playVideoAt(needResume)
            }
        }
    }
}
