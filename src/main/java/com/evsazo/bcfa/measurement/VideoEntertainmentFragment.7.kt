package com.evsazo.bcfa.measurement

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.EntertainmentAdapter
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BarragesBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.system.KeyboardUtil
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.view.TikTokView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.evsazo.lwblibrary.widget.progressbar.CircleProgressBar2
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.evsazo.lwblibrary.widget.viewpager.VerticalViewPager
import com.github.jdsjlzx.recyclerview.LRecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import qmyx.api.ApiTask
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import qmyx.json.JsonObject
import qmyx.json.JsonUtil
import app.task.PlayStateListener

/**
 * Fragment that shows the video entertainment feed.
 */
class VideoEntertainmentFragment : CoreKotFragment(),
    CustomRelativeLayout.LayoutListener,
    TikTokView.VideoPlayStateListener,
    PlayStateListener {

    private var currentJob: ApiTask? = null
    private val measurementList = mutableListOf<MeasurementBean>()
    private var autoPlay = false
    private var noMoreData = false
    private var categoryId = 0L
    var searchKeyword: String = ""
    private var hideAnimation: Animation? = null
    private var inAnimation: Animation? = null
    private var countDownTimer: CustomCountDownTimer? = null
    private var adapterListener: EntertainmentAdapter.VideoViewHolder? = null
    private var tabName: String = ""
    private var authorId: String = ""
    private var topicId: String = ""
    var uniqueId: String = ""
    private var scrollRatio: Float = -1f

    interface ActionListener {
        fun onRefresh()
        fun onComment(str: String)
        fun onCommentDeleted(str: String)
        fun onError(str: String)
    }

    /**加载搜索视频分页数据*/
    private fun loadVideoPage(pageIndex: Int, updateTime: String) {
        LogUtil.d("==myShouSuoShiPin")
        lifecycleScope.launch {
            val simpleRequest = SimpleRequest().apply {
                putString("name", searchKeyword)
                putInt("pageNum", this@VideoEntertainmentFragment.pageIndex)
                // The page size of 10 is the same figure the short-page check below uses.
                putInt("pageSize", 10)
                putString("uniqueId", uniqueId)
            }
            val response = HttpClient.getInstance(mActivity)
                .request(ApiEndpoints.NEW_APP_SEARCH_VIDEO_LIST, simpleRequest, JsonObject::class.java) as JsonObject?
            if (response != null && response.get("data") != null) {
                val jsonArray = response.getJsonObject("data")?.getJsonArray("list")
                val videoArray = arrayListOf<com.evsazo.lwblibrary.bean.video.BaseMeasurementBean>()

                jsonArray?.forEach {
                    val item = JsonUtil.parseObject(it.toString(), MeasurementBean::class.java) as MeasurementBean
                    item.setViewType(1)
                    videoArray.add(item as com.evsazo.lwblibrary.bean.video.BaseMeasurementBean)
                }

                // 去掉重复播放的视频
                if (measurementList.size == 1) {
                    for (i in videoArray.indices) {
                        val item = videoArray[i]
                        if (item is MeasurementBean && item.getId() == measurementList[0].getId()) {
                            videoArray.removeAt(i)
                            break
                        }
                    }
                }
                videoArray.forEach {
                    if (it is MeasurementBean) {
                        measurementList.add(it as MeasurementBean)
                    }
                }

                // The page counter advances only after a response with data. After a failed
                // request it stays the same, so the next load asks for the same page.
                this@VideoEntertainmentFragment.pageIndex++
                adapter?.notifyDataSetChanged()
                // A page shorter than 10 is taken as the last one. For example, 7 items sets
                // noMoreData.
                if (videoArray.size < 10) {// 判断是否剩余数据不足
                    noMoreData = true
                }
                // The timeline update is skipped for page 0 and while a load is in progress.
                if (!isLoading && pageIndex != 0) {
                    callUpdateTimeline(pageIndex, -1)
                }
            } else {
                // With no response or no "data", the list is marked as finished and load-more is
                // switched off.
                view?.findViewById<LRecyclerView>(R.id.video_list)?.setNoMore(true)
                view?.findViewById<LRecyclerView>(R.id.video_list)?.setLoadMoreEnabled(false)
            }
        }
    }

    /**更新任务视图*/
    private fun updateTaskScoreView(tasking: Boolean) {
        if (tasking) {
            view?.findViewById<OriginalImageView>(R.id.bg_score_ing2)?.visible()
            view?.findViewById<CustomImageView>(R.id.bg_score2)?.invisible()
            view?.findViewById<MediumBoldTextView>(R.id.time_score2)?.invisible()
        } else {
            // Both animations are loaded once and reused. The listener is attached only when
            // inAnimation is first created, so repeated calls never stack listeners.
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_in_only)
            }
            if (inAnimation == null) {
                inAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_out_only)
                inAnimation?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        view?.findViewById<OriginalImageView>(R.id.bg_score_ing2)?.gone()
                        view?.findViewById<CustomImageView>(R.id.bg_score2)?.visible()
                        view?.findViewById<CustomImageView>(R.id.bg_score2)?.setImage(R.drawable.icon_video_task_add_score)
                        // The time score appears 500 ms after the add-score icon is shown.
                        view?.findViewById<MediumBoldTextView>(R.id.time_score2)?.postDelayed({
                            revealTimeScore(this@VideoEntertainmentFragment)
                        },500)

                        // This loop runs while the user stays logged in and the fragment stays
                        // resumed. 2000 ms after the animation ends the icon is swapped, and 1000
                        // ms later the cycle restarts. Each check is made again after the delays,
                        // so logging out or pausing ends the loop.
                        lifecycleScope.launch {
                            if (UserInfoCache.isLogin(context) && this@VideoEntertainmentFragment.isResumed) {
                                delay(2000)
                                view?.findViewById<CustomImageView>(R.id.bg_score2)?.setImage(R.drawable.icon_video_task_score2)
                                delay(1000)
                                if (UserInfoCache.isLogin(context) && this@VideoEntertainmentFragment.isResumed) {
                                    updateTaskScoreView(false)
                                }
                            }
                        }
                    }
                })
            }
            view?.findViewById<OriginalImageView>(R.id.bg_score_ing2)?.startAnimation(inAnimation)
        }
    }

    private fun revealTimeScore(fragment: VideoEntertainmentFragment) {
        fragment.view?.findViewById<MediumBoldTextView>(R.id.time_score2)?.visible()
        fragment.view?.findViewById<MediumBoldTextView>(R.id.time_score2)?.startAnimation(outAnimation)
    }


    /**发送弹幕*/
    private fun sendBarrage(barrageContent: String) {
        // Only a zero-length string is rejected; content made only of spaces is still sent.
        if (barrageContent.isEmpty()) {
            TCToastUtils.showToast(mActivity, "请输入发送内容！")
            return
        }
        val bodyData = JsonObject()
        bodyData.put("content", barrageContent)
        // The barrage is tied to the video at the pager's current item.
        val bean = measurementList[view!!.findViewById<VerticalViewPager>(R.id.viewpager).getCurrentItem()]
        bodyData.put("dynamicId", bean.getId())
        HttpApiClient.getInstance(mActivity).postObject(
            ApiEndpoints.addBarrageApi,
            bodyData,
            object : Callback {
                override fun onSuccess(body: JsonObject?) {
                    KeyboardUtil(mActivity).keyboard()
                    // A local entry with id 0, marked as the user's own, is added so the barrage
                    // shows without reloading.
                    val barragesBean = BarragesBean().apply {
                        this.setId(0)
                        this.setContent(barrageContent)
                        this.setUser(true)
                    }
                    measurementList[currentPosition].barrages?.add(barragesBean)

                    // The danmaku is placed 800 after the view's current time. For example, at
                    // 12000 it is placed at 12800.
                    adapterListener
                        ?.tikTokView
                        ?.getQDanmakuView()
                        ?.addTextDanmaku("0", barrageContent,
                            adapterListener?.tikTokView?.getQDanmakuView()!!
                                .getCurrentTime() +800, true)
                }

                override fun onFail(s: String?) {}

                override fun onFinish() {}
            }
        )
    }

    private fun showFollowingGuide() {
        // The guide is hidden and the flag is saved only on the first call. Because the flag then
        // stays true, later calls do nothing.
        if (!SharedPreUtil.get("key_video_camera_show", false)) {
            view?.findViewById<RelativeLayout>(R.id.following_view)?.gone()
            SharedPreUtil.set("key_video_camera_show", true)
        }
    }

    /**
     * Synchronized so that overlapping calls cannot interleave the changes to autoPlay and the
     * timer.
     */
    @Synchronized
    private fun refreshLoginState() {
        val isLogin = UserInfoCache.isLogin(context)
        if (isLogin) {
            fetchRedPacketAmount()
            if (!autoPlay) {
                autoPlay = true
                releaseResources()
            }
            if (autoPlay) {
                // A paused timer is resumed only when BaseApplication.videoStatus is not 1.
                if (countDownTimer != null && countDownTimer!!.isPaused) {
                    if (BaseApplication.videoStatus != 1) {
                        countDownTimer?.resume()
                    }
                }
            }
        } else {
            // When logged out, autoPlay is cleared, the progress is set to 1000, the score and
            // slide views are hidden and the timer is paused.
            autoPlay = false
            view?.findViewById<CircleProgressBar2>(R.id.progress_view3)?.setProgress(1000)
            view?.findViewById<RelativeLayout>(R.id.score_view2)?.gone()
            view?.findViewById<LinearLayout>(R.id.slide_view)?.gone()
            countDownTimer?.pause()
        }
    }

}
