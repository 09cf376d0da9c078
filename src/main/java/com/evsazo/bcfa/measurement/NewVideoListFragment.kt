/*
 * A vertical, one-video-per-screen feed. initView sets up a ViewPagerLayoutManager whose listener
 * plays the video in the top attached child, releases the player it leaves behind, and moves
 * PreloadManager's preloading forward or pauses it. loadData fetches a page into videoList and
 * appends it to the adapter. loadMeasurements fetches later pages and attaches image preloading
 * plus an end-of-list scroll listener. The page counter and currentVideoView are shared across
 * these paths and the lifecycle callbacks.
 */
package com.evsazo.bcfa.measurement

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.measurement.NewVideoAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.cache.PreloadManager
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.pager.ViewPagerLayoutManager
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import kotlinx.android.synthetic.main.frag_new_video_list.*
import app.invite.DialogUtils
import com.bumptech.glide.util.FixedPreloadSizeProvider as ImageSize
import qmyx.listener.PlayerStateListener
import app.video.measure.MeasurementRepository
import qmyx.preload.PreloadModelProvider

class NewVideoListFragment : CoreKotFragment() {
    /**
     * Set at the start of loadMeasurements and cleared only in its onComplete, so scroll events
     * during a request cannot start a second one.
     */
    private var isLoading = false
    private var layoutManager: ViewPagerLayoutManager? = null
    private var currentVideoView: IjkVideoView? = null
    private var preloadManager: PreloadManager? = null
    /**
     * Next page number passed to the repository; each successful load increments it, and
     * refresh(update) puts it back to 1.
     */
    private var page = 1
    /**
     * Filled only by loadData, which clears it first; onReady and onModeChanged index into it by
     * position.
     */
    private val videoList: MutableList<MeasurementBean> = ArrayList()
    /**
     * Lazy, and it dereferences preloadManager with !!, so the first access must come after
     * initView assigns preloadManager; initView sets the adapter last for that reason.
     */
    private val adapter by lazy { NewVideoAdapter(this, preloadManager!!) }
    private var resetPage = 1
    /**
     * While true, reaching the last item calls adapter.setLoading(false) instead of requesting
     * another page; only a reset clears it.
     */
    private var lastPageReached = false

    //设置图片预加载，滑到底部时加载更多
    private fun setupPreloader(list: List<BaseMeasurementBean>) {
        //预加载key值
        val videoItems = list.map { it as MeasurementBean }
        // Each element must be a MeasurementBean or the cast in map throws.
        val modelProvider = PreloadModelProvider(mActivity, videoItems)
        val sizeProvider = ImageSize<MeasurementBean>(650, 650)
        // Glide preloads images for up to 5 items ahead of the visible range, each requested at
        // 650 by 650.
        val preloader = RecyclerViewPreloader(
            this@NewVideoListFragment,
            modelProvider, sizeProvider, 5
        )
        recyclerview?.addOnScrollListener(preloader)
        recyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as ViewPagerLayoutManager
                // Checked only when the scroll state changes; for example, with 10 items it fires
                // when position 9 is the last visible.
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    if (!this@NewVideoListFragment.lastPageReached) {
                        loadMeasurements(
                            false,
                            reset = false,
                            nextPage = true
                        )
                    } else {
                        adapter.setLoading(false)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    //释放播放器
    private fun releaseVideoView(position: Int) {
        // getChildAt takes an index among the currently attached children, not an adapter
        // position.
        val itemView: View = recyclerview.getChildAt(position)
        val videoView = itemView.findViewById<IjkVideoView>(R.id.tiktok_View)
        videoView.release()
    }

    //从接口获取数据
    private fun loadMeasurements(
        showLoading: Boolean,
        showProgressLoading: Boolean = false,
        reset: Boolean,
        nextPage: Boolean
    ) {
        mActivity ?: return
        // Check-and-set guard against overlapping requests.
        if (isLoading) return else isLoading = true
        var reload = nextPage

        // A reset returns to first-page state and keeps the loading indicator off even if nextPage
        // was requested.
        if (reset) {
            resetPage = 1
            reload = false
            lastPageReached = false
        }
        if (reload) {
            adapter.setLoading(true)
        }
        MeasurementRepository.loadDynamicsByDistinction(mActivity, "1", "", false, page,
            object : MeasurementRepository.ListLoadCallback() {
                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    // Keeps only MeasurementBean entries; null data gives an empty list.
                    val list = mutableListOf<MeasurementBean>().apply {
                        measurementListBean.data
                            ?.forEach { if (it is MeasurementBean) add(it) }
                    }
                    // The page advances only after a successful response, so a failed request
                    // retries the same page.
                    page++
                    setupPreloader(measurementListBean.data)
                    adapter.appendData(list)
                }

                override fun onError(error: String) {
                    TCToastUtils.showToast(mActivity, error)
                }

                // isLoading is cleared only here, so until the repository calls onComplete no
                // further page can be requested.
                override fun onComplete() {
                    isLoading = false
                    DialogUtils.dismissSafely(loadingDialog)
                }

            }
        )
    }

    private fun playVideoUrl(videoUrl: String) {
        val itemView: View? = recyclerview.getChildAt(0)
        // Playback starts only if the top attached child carries a tag; otherwise nothing is
        // played and currentVideoView is left unchanged.
        if (itemView?.tag != null) {
            currentVideoView = itemView.findViewById(R.id.tiktok_View) as IjkVideoView
            //播放状态为4时恢复播放，否则设置地址重新播放
            if (currentVideoView!!.currentPlayState == 4)
                currentVideoView?.resume()
            else {
                currentVideoView!!.setUrl(videoUrl)
                currentVideoView!!.start()
            }
        }
    }


    /**
     * Replaces videoList with the fetched page, appends it to the adapter and turns initial
     * prefetch down to 0.
     */
    override fun loadData() {
        MeasurementRepository.loadDynamicsByDistinction(mActivity, "1", "", false, page,
            object : MeasurementRepository.ListLoadCallback() {

            override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                videoList?.clear()
                measurementListBean.data?.forEach { if (it is MeasurementBean) videoList?.add(it) }
                page++
                adapter.appendData(videoList)
                layoutManager?.setInitialPrefetchItemCount(0)
                LogUtil.d("##mVideoList:" + videoList.size)
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }

            override fun onComplete() {
                DialogUtils.dismissSafely(loadingDialog)
            }

        })
    }

    override fun initView(parent: View) {
        preloadManager = PreloadManager.getInstance(mActivity)
        // Vertical paging; 3 items are prefetched initially, until loadData lowers this to 0.
        layoutManager = ViewPagerLayoutManager(mActivity, LinearLayoutManager.VERTICAL).apply {
            setInitialPrefetchItemCount(3)
        }
        layoutManager?.setItemPrefetchEnabled(true)
        layoutManager?.setOnViewPagerListener(object : PlayerStateListener {
            // Going forward releases child 0 and resumes preloading from the next position, for
            // example from 5 when moving to position 4; going back releases child 1 and pauses
            // preloading at the current position.
            override fun onStateChanged(isNext: Boolean, adapterPosition: Int) {
                LogUtil.d("##onPageRelease ${isNext} ${adapterPosition} ${preloadManager!!.ismIsStartPreload()}")
                if (!isNext) {
                    releaseVideoView(1)
                } else {
                    releaseVideoView(0)
                }
                if (isNext)
                    preloadManager!!.resumePreload(adapterPosition + 1, false)
                else
                    preloadManager!!.pausePreload(adapterPosition, true)
            }

            override fun onReady() {
                // Starts playback only once, while no player is tracked: it plays item 0, resumes
                // preloading from 0 and queues item 1 at index 1 if it exists.
                if (currentVideoView == null && videoList != null && videoList?.isNotEmpty() == true) {
                    val videoBean = videoList!![0]
                    val playUrl = preloadManager!!.getPlayUrl(videoBean.video)
                    playVideoUrl(playUrl)
                    preloadManager!!.resumePreload(0, false)
                    if (videoList.size > 1) {
                        PreloadManager.getInstance(mActivity).addPreloadTask(videoList!![1].video, 1)
                    }
                }
            }

            override fun onModeChanged(position: Int, isFinalPage: Boolean) {
                LogUtil.d("##onPageSelected:${position} ${isFinalPage} ${videoList.size}")
                // position must lie within videoList; on the final page an empty URL is passed and
                // a toast is shown.
                if (!isFinalPage) {
                    val videoBean = videoList!![position]
                    val play = PreloadManager.getInstance(mActivity).getPlayUrl(videoBean.video)
                    playVideoUrl(play)
                } else {
                    playVideoUrl("")
                    TCToastUtils.showToast("已加载到最后~~")
                }
            }
        })
        recyclerview?.layoutManager = layoutManager
        recyclerview?.itemAnimator = null
        recyclerview?.setItemViewCacheSize(3)
        recyclerview?.adapter = adapter
    }

    fun addListener() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Lifecycle calls act on whichever player was last tracked: pause on onPause, release on
        // destroy, resume on refresh.
        currentVideoView?.release()
    }

    override fun onPause() {
        super.onPause()
        currentVideoView?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.frag_new_video_list

    override fun initData() {}

    override fun refresh() {
        //恢复播放
        currentVideoView?.resume()
    }

    fun getCurrentVideoView() = currentVideoView

    /**
     * Restarts from page 1 through loadData, which replaces videoList rather than adding to it.
     */
    fun refresh(update: Boolean) {
        page = 1
        loadData()
    }

    /**
     * Lets callers swap the tracked player that pause, resume and release act on.
     */
    fun setCurrentVideoView(currentVideoView: IjkVideoView?) {
        this.currentVideoView = currentVideoView
    }
}
