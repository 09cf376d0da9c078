/*
 * Shows the current user's liked videos as a list under a header row of new fans, and plays one
 * video inline in the list. refreshData and loadMore page through
 * MeasurementRepository.loadUserDynamics, and each load updates both mList and the adapter so
 * click indexes can be read from mList. A single IjkVideoView and its controller are moved into
 * whichever item's thumb container should play. mCurPos records which position holds the player;
 * onPause, onResume and setUserVisibleHint use it, mLastPos and hasClickedItem to decide between
 * resume, restart or autoplay. initView must run before initData, because initData wires listeners
 * onto the adapters that initView creates.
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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.TalentMeasurementAdapter
import com.evsazo.bcfa.bean.lssue.NewFansBean
import com.evsazo.bcfa.view.activity.TalentActivity
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.cache.PreloadManager
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.controller.MeasureListController
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.video.view.MeaBigPrepareView
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.frag_talent_like.*

import org.greenrobot.eventbus.ThreadMode

import com.alibaba.android.arouter.launcher.ARouter
import qmyx.profile.VideoPlayerManager
import app.video.measure.MeasurementRepository
import app.analytics.StatisticsUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import xyz.doikki.videoplayer.player.BaseVideoView

class LikesFragment : CoreKotFragment() {

    /**
     * Set when a video item is opened. onResume and setUserVisibleHint then skip their normal
     * autoplay path, and onResume clears it.
     */
    private var hasClickedItem: Boolean = false

    private var measurementAdapter: TalentMeasurementAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null

    /**
     * Kept in step with the adapter's data, so click and scroll indexes can be resolved against
     * it. It stays null until refreshData first runs.
     */
    private var mList : MutableList<BaseMeasurementBean>? = null
    /**
     * One player instance is reused for every item: it is detached from its old parent and
     * re-added on each play.
     */
    private var videoView : IjkVideoView? = null
    /**
     * Item whose video URL startPlay and resumePlay read. Callers must set it before calling
     * either.
     */
    private var currentMeasurement: MeasurementBean? = null
    /**
     * Prepare/cover view of the target item. startPlay adds it to the controller and uses its
     * measured height as the controller's minimum height.
     */
    private var mPrepareView: MeaBigPrepareView? = null
    /**
     * Container inside the target item. The video view is inserted into it at index 0.
     */
    var thumbView: FrameLayout? = null
    private var mPreloadManager: PreloadManager? = null
    private var headerLayout: LinearLayout? = null
    //列表累计的纵向滚动距离
    private var totalDy = 0
    /**
     * Created once in initVideoView with orientation handling turned off, then reattached to
     * videoView on every play.
     */
    private var controller: MeasureListController? = null
    var categoryName: String = ""
    var subtitle: String = ""

    /**
     * Next page number to request. refreshData resets it to 1.
     */
    private var page = 1
    /**
     * Position currently holding the player, or -1 when none. releaseVideoView resets it to -1,
     * and startPlay compares against it to resume instead of restarting.
     */
    private var mCurPos = -1
    /**
     * Copy of mCurPos taken in onPause so onResume can restart that position. onMessageEvent
     * clears it to -1 so nothing is restarted after a data refresh.
     */
    private var mLastPos:Int = -1

    override fun getLayoutId(): Int {
        return R.layout.frag_talent_like
    }

    override fun refresh() {

    }

    override fun loadData() {
    }

    /**
     * Rebuilds the header from scratch: it removes the old rows, then inflates one row per fan
     * with an avatar and a nickname. An empty avatar or nickname leaves that view at its layout
     * default.
     */
    private fun renderFans(measurements: List<NewFansBean>) {
        headerLayout?.removeAllViews()

        for (i in 0 until measurements.size) {
            val measurementBean = measurements[i]
            val innerLayout =
                LayoutInflater.from(mActivity).inflate(R.layout.item_talent_fans, null)
            val cirimg = innerLayout.findViewById<CircleImageView>(cn.jiguang.imui.R.id.user_pic)
            val userName = innerLayout.findViewById<TextView>(cn.jiguang.imui.R.id.user_name)

            if (!TextUtils.isEmpty(measurementBean.headImg)) {
                BitmapUtil.displayImage(measurementBean.headImg, cirimg, mActivity)
            }
            if (!TextUtils.isEmpty(measurementBean.nickname)) {
                userName.text = measurementBean.nickname
            }
            // Each row's listener captures its own bean, so a tap opens that fan's home page.
            innerLayout.setOnClickListener { view -> openUserHome(measurementBean, view) }

            headerLayout?.addView(innerLayout)
        }
    }

    /**
     * Navigates only when BtnClickUtil.isFastClick returns true for this view. The user id is
     * passed to the route as a string.
     */
    private fun openUserHome(measurementBean: NewFansBean, view: View) {
        //防止双击
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            val intent =
                ARouter.getInstance().build("/qmyx/main/user/userHome").withString("userId", measurementBean.userId.toString())
            intent.navigation()
        }
    }

    /**
     * Relies on initView having created measurementAdapter and recyclerAdapter. If they are still
     * null, the safe calls skip the click listeners.
     */
    override fun initData() {
        recyclerview?.setOnLoadMoreListener { loadMore() }

        recyclerview?.addOnScrollListener(object: RecyclerView.OnScrollListener() {


            // Adds up dy so totalDy tracks the net offset since the last refresh. While visible
            // and at or above the top, it tries to play the first list entry.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                totalDy += dy
                LogUtil.d("==like totalDy:"+ totalDy + " " + isVisible + " " + userVisibleHint)
                if(userVisibleHint) {
                    if(totalDy <= 0) {
                        // Uses the child at index 2 as the first data row. It is skipped if that
                        // row is absent or has no view-holder tag.
                        val itemView = recyclerview.getChildAt(2)
                        if (itemView == null || itemView.tag == null) return
                        if (mList!!.size > 0) {
                            val viewHolder = itemView.tag as SuperViewHolder
                            mPrepareView = viewHolder.findView(R.id.video)
                            thumbView = viewHolder.findView(R.id.thumb_view)

                            // The cast fails if the first entry is a BaseMeasurementBean that is
                            // not a MeasurementBean.
                            currentMeasurement = mList!!.get(0) as MeasurementBean
                            // Only items whose dynamicType is "video" start playback. Other types
                            // leave the player as it is.
                            if (currentMeasurement!!.dynamicType.equals("video")) {
                                startPlay(0)
                            }
                        }
                    }
                }

            }

            // When scrolling stops, a list scrolled down (totalDy > 0) searches the visible rows
            // for a video. Otherwise it falls back to the first entry, like onScrolled.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //滚动停止时找出需要播放的View
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.d("==like onScrollStateChanged:")
                    //滚动距离大于0的时候走这里,向上滚动，第一个条目顶部会遮挡
                    if (totalDy > 0) {
                        findVisibleVideo()
                    }
                    else { //滚动距离为0或者负数走这里，向下滚动，向下滚动，最后一条数据底部会遮挡

                        val itemView = recyclerview.getChildAt(2)
                        if (itemView == null || itemView.tag == null) return

                        if (mList!!.size > 0) {
                            val viewHolder = itemView.tag as SuperViewHolder
                            mPrepareView = viewHolder.findView(R.id.video)
                            thumbView = viewHolder.findView(R.id.thumb_view)

                            currentMeasurement = mList!!.get(0) as MeasurementBean
                            if (currentMeasurement!!.dynamicType.equals("video")) {
                                startPlay(0)
                                return
                            }
                        }
                    }
                } else {
                    // Any non-idle state (dragging or settling) pauses a playing video, so
                    // playback only resumes once scrolling stops.
                    videoView?.let {
                        if(it.isPlaying)
                            it.pause()
                    }
                }
            }


        })


        // The item click index is used directly against mList in openVideo, and the long-click
        // index in reportVideo.
        measurementAdapter?.setItemClickListener { view, index -> openVideo(view, index) }
        recyclerAdapter?.setOnItemLongClickListener { view, index -> reportVideo(view, index) }

        // Fans and the first page are requested independently, so either may arrive first.
        loadFans()
        refreshData()
    }

    /**
     * Reads the category and label arguments, defaulting to empty strings. categoryName decides
     * later whether clicks navigate and which page name onResume reports.
     */
    override fun initView(view: View?) {
        categoryName = arguments?.getString(TalentActivity.categoryIdKey) ?: ""
        subtitle = arguments?.getString(TalentActivity.labelKey) ?: ""
        // Inflated without a parent and attached as a list header below. headerLayout is the
        // container renderFans fills.
        val fansView = LayoutInflater.from(mActivity).inflate(R.layout.header_new_talent, null)
        headerLayout = fansView.findViewById(R.id.talent_layout)

        mPreloadManager = PreloadManager.getInstance(mActivity)
        initVideoView()
        // Pull-to-refresh is disabled, so data reloads only through initData or onMessageEvent.
        recyclerview.setPullRefreshEnabled(false)
        val dividerDecoration =
            DividerDecoration.Builder(mActivity).setHeight(R.dimen.dp_8).setColorResource(R.color.division_f0).build()
        recyclerview.addItemDecoration(dividerDecoration)
        recyclerview?.layoutManager = LinearLayoutManager(mActivity)
        measurementAdapter = TalentMeasurementAdapter(mActivity)
        recyclerAdapter = LRecyclerViewAdapter(measurementAdapter)
        recyclerview?.adapter = recyclerAdapter

        recyclerAdapter?.addHeaderView(fansView)
    }


    /**
     * Registration here is paired with unregistration in onDestroy, so events arrive for the
     * fragment's whole lifetime, including while it is paused.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册，@BusSubscribe加入方法
        EventBus.getDefault().register(this)

    }

    /**
     * Unregisters, cancels pending preloads and releases the player. This also restores portrait
     * orientation if it was changed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //注销，取消注册
        EventBus.getDefault().unregister(this)
        mPreloadManager?.removeAllPreloadTask()
        LogUtil.d("==like onDestroy release")
        releaseVideoView()

    }

    /**
     * Requests the current page value and appends it. For example, after refreshData loads page 1,
     * page is 2; a full result here advances it to 3.
     */
    private fun loadMore() {
        LogUtil.d("==LoadMore")
        val userId = UserInfoCache.getUserId(mActivity).toString()
        MeasurementRepository.loadUserDynamics(mActivity, userId, "VIDEO", false, page, object :
            MeasurementRepository.ListLoadCallback() {
            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }

            override fun onComplete() {
                if (mActivity is BaseActivity) {
                    (mActivity as BaseActivity).cleanDialog()
                }
            }

            override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                // Appending to both mList and the adapter keeps their indexes aligned for click
                // handlers.
                mList?.addAll(measurementListBean.data)
                measurementAdapter?.addAll2(measurementListBean.data)

                // A page with fewer than 10 items is treated as the last one, and further loading
                // is disabled. page is advanced only on a full page.
                if (measurementListBean.data.size < 10) {
                    recyclerview?.setNoMore(true)
                    recyclerview?.setLoadMoreEnabled(false)
                }
                else {
                    recyclerview?.setNoMore(false)
                    page++
                }

            }

        })
    }

    /**
     * Only MeasurementBean entries navigate, and only when categoryName is empty. The route and
     * extras are the same whether or not the item is the one in currentMeasurement.
     */
    private fun openVideo(view: View, index: Int) {
        val baseMeasurement = mList!![index]
        if (baseMeasurement is MeasurementBean) {
            // Marks that playback should be handled by onResume on return rather than by the usual
            // autoplay.
            hasClickedItem = true
            if (categoryName.equals("")) {
                if (currentMeasurement != null && baseMeasurement.id == currentMeasurement!!.id) {
                    ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                        .withParcelable("measurementBean", baseMeasurement)
                        .withString("from", "点赞")
                        .withString("userId", UserInfoCache.getUserId(mActivity).toString()).navigation()
                } else {
                    ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                        .withParcelable("measurementBean", baseMeasurement)
                        .withString("from", "点赞")
                        .withString("userId", UserInfoCache.getUserId(mActivity).toString()).navigation()
                }
            }
        }
    }

    /**
     * Opens the complaint route with the author and video ids, using navigation(mActivity, 1) so
     * it starts with request code 1.
     */
    private fun reportVideo(view: View?, index: Int) {
        val baseMeasurement = mList!![index]
        if (baseMeasurement is MeasurementBean) {
            ARouter.getInstance().build("/qmyx/dialogComplaint/activity")
                .withString("type", "1")
                .withString("userId", baseMeasurement.userId.toString())
                .withString("videoId", baseMeasurement.id.toString())
                .navigation(mActivity, 1)
        }
    }



    /**
     * 滚动停止时调用，
     * 在可见条目中找出视频区域显示超过一半的条目并播放
     */

    private fun findVisibleVideo() {
        // Maps child i to data index i + firstItem - 2: itemPosition subtracts one, and the mList
        // lookup subtracts another. It plays the first qualifying video and returns.
        if (recyclerview == null) return
        val layoutManager = recyclerview.layoutManager as LinearLayoutManager
        val lastItem = layoutManager.findLastVisibleItemPosition()
        val firstItem = layoutManager.findFirstVisibleItemPosition()
        // For example, with visible positions 3 to 6, four children are checked.
        val visibleCount = lastItem - firstItem + 1
        for (i in 0 until visibleCount) {

            val itemPosition = i + firstItem - 1
            val itemView = recyclerview.getChildAt(i) ?: continue
            val itemViewHolder = itemView.tag

            // Children without a SuperViewHolder tag are skipped.
            if (itemViewHolder !is SuperViewHolder) continue

            mPrepareView = itemViewHolder.findView(R.id.video)

            thumbView = itemViewHolder.findView(R.id.thumb_view)

            val relativeLayout = itemViewHolder.findView(cn.jiguang.imui.R.id.prent_view) as RelativeLayout

            // Despite its name, this holds the full measured height of the item's prent_view
            // container.
            val halfHeight: Int = relativeLayout.getMeasuredHeight()


            // 最外层的根视图
            val decorView = mActivity.window.decorView as ViewGroup

            //当前条目距离当前界面左上角的距离
            val itemRect = Rect()
            // The focused rect starts in the item's own coordinates and is then converted into
            // decor-view coordinates. This makes itemRect.top the item's distance from the top of
            // the window.
            itemView.getFocusedRect(itemRect)
            decorView.offsetDescendantRectToMyCoords(itemView, itemRect)

            //当前条目视频距离当前界面左上角的距离
            val thumbRect = Rect()
            thumbView?.getLocalVisibleRect(thumbRect)

            // The cast fails if this entry is not a MeasurementBean.
            currentMeasurement = mList!![itemPosition -1] as MeasurementBean

            var top = itemRect.top   //条目顶部

            // For example, with halfHeight 600: a top of -200 becomes 400 visible pixels, and a
            // top of 100 becomes 600 - 100 = 500.
            if(top < 0) top+=halfHeight     //顶部超出屏幕 相对于屏幕位置为负值
            else top = halfHeight-top     //底部超出屏幕 top为负值

            // Plays when the computed span covers at least half the prepare view's measured height
            // and does not exceed the container height. With a 500px prepare view, 400 qualifies,
            // since 400 is at least 250.
            if (top >= mPrepareView!!.getMeasuredHeight() / 2 && top <= halfHeight) {
                if (currentMeasurement!!.dynamicType.equals("video")) {

                    startPlay(itemPosition - 1)
                    return
                }
            }
        }

    }

    /**
     * Starts from a fresh empty mList and page 1, and shows the activity's dialog when it is a
     * BaseActivity. onComplete clears the dialog.
     */
    private fun refreshData() {
        mList = mutableListOf<BaseMeasurementBean>()
        page = 1
        if (mActivity is BaseActivity) {
            (mActivity as BaseActivity).showDialog()
        }
        val userId = UserInfoCache.getUserId(mActivity).toString()
        MeasurementRepository.loadUserDynamics(mActivity, userId, "VIDEO", false, page, object :
            MeasurementRepository.ListLoadCallback() {
            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }

            override fun onComplete() {
                if (mActivity is BaseActivity) {
                    (mActivity as BaseActivity).cleanDialog()
                }
            }

            override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                // Replaces the contents so the adapter and mList hold exactly the first page.
                mList?.clear()
                mList?.addAll(measurementListBean.data)
                measurementAdapter?.replaceAll(mList)

                // Scrolls back to the top and zeroes totalDy, so the scroll listener's direction
                // test starts from a clean offset.
                recyclerview?.scrollTo(0,0)
                recyclerview?.scrollToPosition(0)
                totalDy = 0

                // Same end-of-data rule as loadMore, except load-more is explicitly re-enabled
                // when the page is full.
                if (measurementListBean.data.size < 10) {
                    recyclerview?.setNoMore(true)
                    recyclerview?.setLoadMoreEnabled(false)
                }
                else {
                    recyclerview?.setNoMore(false)
                    recyclerview?.setLoadMoreEnabled(true)
                }

                // An empty first page hides the list and shows the empty view. Otherwise the list
                // is made visible if it is not already shown.
                if (measurementListBean.data.isEmpty()) {
                    not_data_view?.visibility = View.VISIBLE
                    recyclerview?.visibility = View.GONE
                } else {
                    not_data_view?.visibility = View.GONE
                    if(!recyclerview.isShown) {
                        recyclerview?.visibility = View.VISIBLE
                    }
                }

                // Autoplay is delayed 200 ms, presumably so rows are laid out before autoPlayFirst
                // reads child 2.
                if(userVisibleHint) {
                    recyclerview?.postDelayed( {autoPlayFirst()},200)

                }

                // Always advances page after the first load, so the next loadMore asks for page 2.
                page++
            }
        })
    }

    /**
     * Starts the first list entry in the row at child index 2. It clears preloads and releases any
     * current player first, so startPlay sees mCurPos as -1 and does a full setup.
     */
    private fun autoPlayFirst() {
        val itemView = recyclerview?.getChildAt(2)
        if (itemView == null || itemView.tag == null) return
        // Throws if mList is still null, which happens before refreshData has run.
        if (mList?.size!! > 0) {
            val viewHolder = itemView.tag as SuperViewHolder

            mPrepareView = viewHolder.findView(R.id.video)

            thumbView = viewHolder.findView(R.id.thumb_view)

            currentMeasurement = mList!!.get(0) as MeasurementBean
            LogUtil.d("==like visible0:" + userVisibleHint)
            if (currentMeasurement!!.dynamicType.equals("video")) {
                mPreloadManager?.removeAllPreloadTask()
                releaseVideoView()
                startPlay(0)
            }
        }
    }

    /**
     * Creates the shared player and controller once per view setup. startPlay and resumePlay
     * reattach the same controller each time.
     */
    private fun initVideoView() {

        videoView = IjkVideoView(mActivity)
        controller = MeasureListController(mActivity)
        controller!!.setEnableOrientation(false)
        videoView?.setVideoController(controller)
    }

    /**
     * 开始播放
     *
     * @param position 列表位置
     */
    private fun startPlay(position: Int) {

        LogUtil.d("==like visible:" + isVisible)

        // Asking for the position already held only resumes the player, without reloading the URL.
        if (mCurPos == position) {
            videoView?.resume()
            return
        }
        // Switching positions releases the old playback first, which also resets mCurPos and
        // orientation.
        if (mCurPos != -1) {
            LogUtil.d("==like startPlay release")
            releaseVideoView()
        }

        // Detaches the player from any previous row so it can be added to this row's thumbView
        // without a parent conflict.
        VideoPlayerManager.removeViewFromParent(videoView)
        videoView?.setVideoController(controller)
        videoView?.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
        controller?.setMinimumHeight( mPrepareView!!.measuredHeight)
        controller?.addControlComponent(mPrepareView, true)
        // Index 0 places the video beneath the container's other children.
        thumbView?.addView(videoView, 0)

        // The URL is resolved through PreloadManager, so a cached or preloaded source can be used
        // for currentMeasurement's video.
        videoView?.setUrl(mPreloadManager!!.getPlayUrl(currentMeasurement!!.video)) //设置视频地址

        videoView?.start()
        videoView?.setLooping(true)
        videoView?.setMute(false)
        // Recorded last, so a failure in the steps above leaves the previous mCurPos value.
        mCurPos = position
    }

    /**
     * Repeats startPlay's attach-and-start sequence for the stored row without checking or
     * updating mCurPos. onResume uses it after releasing the player on return from a clicked
     * video.
     */
    private fun resumePlay() {

        VideoPlayerManager.removeViewFromParent(videoView)
        videoView?.setVideoController(controller)
        videoView?.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
        controller?.setMinimumHeight( mPrepareView!!.measuredHeight)
        controller?.addControlComponent(mPrepareView, true)
        thumbView?.addView(videoView, 0)

        videoView?.setUrl(mPreloadManager!!.getPlayUrl(currentMeasurement!!.video)) //设置视频地址

        videoView?.start()
        videoView?.setLooping(true)
        videoView?.setMute(false)

        LogUtil.d("==like isv start:")
    }

    /**
     * 释放视频
     */
    private fun releaseVideoView() {
        LogUtil.d("==like releaseVideoView")
        // Release happens before the full-screen check. videoView must be non-null here, since it
        // is dereferenced with !!.
        videoView?.release()
        if (videoView!!.isFullScreen) {
            videoView?.stopFullScreen()
        }
        // Forces portrait when another orientation is requested, except when SDK_INT is 26.
        if (mActivity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && Build.VERSION.SDK_INT != 26) {
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mCurPos = -1

    }

    /**
     * On a VideoUserStatusEvent, reloads the list from page 1 on the main thread and cancels any
     * pending restart in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: VideoUserStatusEvent) {
        LogUtil.getInstance().d("==like onMessageEvent")
        mLastPos = -1
        refreshData()
    }

    /**
     * Saves the playing position before pausing, so onResume can restart it.
     */
    override fun onPause() {
        super.onPause()
        mLastPos = mCurPos
        if (videoView != null) {
            videoView!!.pause()
        }
    }

    /**
     * Reports a page-view event whose name depends on whether a category was supplied. It then
     * restores playback according to how the user left.
     */
    override fun onResume() {
        super.onResume()

        if (categoryName.isNotEmpty()) {
            StatisticsUtil.sendPageEventByName(mActivity, StatisticsUtil.TYPE_VIEW, "首页分类详情页", "")
        }
        else {
            StatisticsUtil.sendPageEventByName(mActivity, StatisticsUtil.TYPE_VIEW, "关注列表页", "")
        }

        LogUtil.d("==like isv:" + isVisible + " "+ videoView!!.currentPlayState + " " + hasClickedItem)

        // Returning from an opened video: a player that is not paused is released and rebuilt
        // after 500 ms, while a paused one simply resumes.
        if (hasClickedItem) {
            if (videoView!!.currentPlayState != BaseVideoView.STATE_PAUSED) {
                if (isVisible) {
                    videoView?.release()
                    recyclerview?.postDelayed(
                        {resumePlay()},
                        500
                    )
                }
            } else {
                if (isVisible) {
                    LogUtil.d("==like isv:resume " + videoView?.url.toString())
                    videoView?.resume()
                }
            }
            hasClickedItem = false
        } else {
            // Returning any other way restarts the position saved in onPause. A saved value of -1
            // means nothing was playing, and it returns.
            if (isVisible) {
                if (mLastPos == -1) return

                LogUtil.getInstance().d("==like mCurPos:onScrolled：$mLastPos $videoView")
                startPlay(mLastPos)
            }
        }

    }

    /**
     * Becoming hidden pauses playback unless a video was just opened. Becoming visible either
     * autoplays the first entry when nothing is held or resumes/starts the current player.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            if (!hasClickedItem) {
                videoView?.pause()
            }
        } else {
            if (!hasClickedItem) {
                // Throwables, including a null player before initView, are caught and only
                // printed.
                try {
                    LogUtil.d("==like mVideoView:" + videoView!!.currentPlayState + " mCurPos:" + mCurPos)
                    if (mCurPos == -1) {
                        autoPlayFirst()
                        return
                    }
                    if (videoView!!.currentPlayState == BaseVideoView.STATE_PAUSED) {
                        videoView?.resume()
                    } else {
                        videoView?.start()
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
        }
    }

    /**
     * Loads the header's new fans. Errors and completion are ignored, so a failed load leaves the
     * header as it was.
     */
    private fun loadFans() {
        MeasurementRepository.loadNewFans(mActivity, object : MeasurementRepository.FansCallback {
            override fun onLoaded(measurements: List<NewFansBean>) {
                renderFans(measurements)
            }

            override fun error(error: String) {
            }

            override fun finish() {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
