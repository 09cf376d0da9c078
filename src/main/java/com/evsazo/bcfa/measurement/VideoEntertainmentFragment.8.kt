package com.evsazo.bcfa.measurement

import android.graphics.Color
import android.media.MediaPlayer
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.EntertainmentAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.db.table.VideoIdBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.cache.PreloadManager
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.video.controller.TikTokController
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.video.view.TikTokView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.evsazo.lwblibrary.widget.viewpager.VerticalViewPager
import app.analytics.DynamicReporter
import qmyx.profile.VideoPlayerManager
import app.task.PlayStateListener
import app.video.measure.VideoListRepository
import java.util.ArrayList

/**
 * Fragment for a vertical pager of entertainment items. One shared IjkVideoView is moved into
 * whichever page is playing, and picture items play background music through a MediaPlayer.
 */
class VideoEntertainmentFragment : CoreKotFragment(), CustomRelativeLayout.LayoutListener ,TikTokView.VideoPlayStateListener
    , PlayStateListener {
    private var controller: TikTokController? = null
    private var videoView: IjkVideoView? = null
    private var preloadManager: PreloadManager? = null
    private var currentMeasurement: MeasurementBean? = null
    private var adapterListener: EntertainmentAdapter.ViewHolder?=null
    private var adapter: EntertainmentAdapter?=null
    private var currentPosition2: Int = 0
    private var selectedMeasurement: MeasurementBean? = null
    private var authorId : String = ""
    // Holds the id of the measurement last started as a video, not a pager index. It stays -1
    // until the first video starts.
    private var currentPosition3:Int = -1
    // Holds the id of the item whose watch time is being counted. It stays null until the first
    // fresh start, so no duration is reported for the first item.
    private var currentUrl: String?= null
    // Wall-clock milliseconds when the current item started. It is used to compute the reported
    // watch duration.
    private var lastPlayTime : Long = 0
    private var mediaPlayer: MediaPlayer?=null
    private val measurementList: MutableList<MeasurementBean> = ArrayList()

    // While this is null, every callback call is skipped.
    private var callback: ActionListener?=null

    interface ActionListener{
        fun onError(error:String)

        fun onComment(id: String)

        fun onRefresh()

        fun onCommentDeleted(qId:String)
    }

    // Plays the page whose ViewHolder position equals position. When time > 0, it re-attaches
    // playback for selectedMeasurement. Otherwise it releases the old players, reports watch
    // statistics and starts measurementList[position] from scratch. If no child matches, nothing
    // plays, but the background is still set to black.
    private fun startPlay(position:Int,time:Long) {
        LogUtil.d("==status2 startPlay:$position $time")
        val viewPager = findViewCached(R.id.viewpager) as VerticalViewPager?
        for (i in 0 until viewPager!!.childCount) {
            val itemView = (findViewCached(R.id.viewpager) as VerticalViewPager?)?.getChildAt(i)
            // Every pager child must carry an EntertainmentAdapter.ViewHolder tag, or this cast
            // throws.
            val viewHolder: EntertainmentAdapter.ViewHolder = itemView!!.tag as EntertainmentAdapter.ViewHolder
            if (viewHolder.position == position) {
                adapter?.playAt(position)
                // The previous holder's timer is stopped and its state reset before it is
                // replaced, so only one page keeps running.
                adapterListener?.apply {
                    tikTokView.stopTimer()
                    resetState()
                }
                adapterListener = viewHolder
                LogUtil.d("==status1-0:${selectedMeasurement!!.status}")
                // This path reads selectedMeasurement, which must be non-null, not
                // measurementList[position].
                if (time > 0) {
                    LogUtil.d("==status1:${selectedMeasurement!!.status}")
                    // Status 1 shows the bottom bar. The owner sees the menu, with a pin or unpin
                    // label chosen by topVideo; other users see the input box and report icon.
                    if (selectedMeasurement!!.status == 1) {
                        (findViewCached(R.id.bottom_view) as RelativeLayout?)?.visibility = View.VISIBLE
                        if (selectedMeasurement!!.userId == UserInfoCache.getUserId(mActivity)) {
                            (findViewCached(R.id.bottom_status_view) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.bottom_input_btm) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.iv_report) as CustomImageView?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.bottom_menu_view) as LinearLayout?)?.apply {
                                visible()
                            }
                            if(selectedMeasurement?.topVideo == 1){
                                (findViewCached(R.id.bottom_menu_zd) as TextView).text = "取消置顶"
                            }else{
                                (findViewCached(R.id.bottom_menu_zd) as TextView).text = "置顶"
                            }
                        } else {
                            (findViewCached(R.id.bottom_status_view) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.bottom_input_btm) as LinearLayout?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.iv_report) as CustomImageView?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.bottom_menu_view) as LinearLayout?)?.apply {
                                gone()
                            }
                        }
                    } else {
                        // For any status other than 1, the bar shows only while the item is still
                        // publishing; otherwise it is hidden.
                        if(selectedMeasurement!!.isPublishingVideo){
                            (findViewCached(R.id.bottom_view) as RelativeLayout?)?.visibility = View.VISIBLE
                            (findViewCached(R.id.bottom_status_view) as LinearLayout?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.bottom_input_btm) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.iv_report) as CustomImageView?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.bottom_menu_view) as LinearLayout?)?.apply {
                                gone()
                            }
                        }else{ 
                            (findViewCached(R.id.bottom_view) as RelativeLayout?)?.visibility = View.GONE
                        }
                    }
                    // Video is re-attached unless status is 2, or status is 3 with a non-null
                    // musicUrl. Those cases play musicUrl on the existing mediaPlayer, and if it
                    // is null these calls do nothing.
                    if (selectedMeasurement!!.status != 2  && (selectedMeasurement!!.status != 3  || selectedMeasurement!!.musicUrl == null) ) {
                        viewHolder.tikTokView.setData(selectedMeasurement, true)
                        controller!!.addControlComponent(viewHolder.tikTokView, true)
                        // A View can have only one parent, so the shared player is detached before
                        // addView, which would otherwise throw.
                        VideoPlayerManager.removeViewFromParent(videoView)
                        // The controller takes the player's current state, so re-attaching does
                        // not restart playback.
                        controller?.setPlayState(videoView!!.getCurrentPlayState())
                        controller?.setPlayerState(videoView!!.getCurrentPlayerState())
                        // Index 0 places the player first among the container's children, so it
                        // draws beneath its siblings.
                        viewHolder.playerContainer.addView(videoView, 0)
                    } else {
                        try {
                            mediaPlayer?.setDataSource(selectedMeasurement!!.musicUrl)
                            mediaPlayer?.isLooping = true
                            mediaPlayer?.prepare()
                            mediaPlayer?.start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // Both players are released before the new item starts. mediaPlayer is nulled
                    // so a picture item creates a fresh one.
                    videoView!!.release()
                    mediaPlayer?.release()
                    mediaPlayer = null
                    // position must be a valid index into measurementList.
                    val measurement = measurementList[position]
                    //==============统计观看时长
                    currentUrl?.let{
                        // Integer division truncates to whole seconds, e.g. 12700 ms gives 12. The
                        // duration is charged to the previous item's id.
                        val duration = (System.currentTimeMillis() - lastPlayTime)/1000
                        DynamicReporter.report(mActivity, it, "3", duration.toString())
                        LogUtil.d("==lastPlayTime:$lastPlayTime duration：$duration")
                    }
                    VideoListRepository.instance.saveSeemId(measurement.id.toString(),VideoIdBean.CATEGORY_VIDEO_LIST,authorId)
                    // 统计播放视频的次数
                    DynamicReporter.report(mActivity, measurement.id.toString(), "2", "0")
                    // currentUrl and lastPlayTime are set only after the previous item is
                    // reported, so the next call measures this item.
                    currentUrl = measurement.id.toString()
                    lastPlayTime = System.currentTimeMillis()
                    LogUtil.d("==status2:${measurement.status} ${measurement.dynamicType}")
                    if (measurement.status == 1) {
                        (findViewCached(R.id.bottom_view) as RelativeLayout?)?.visibility = View.VISIBLE
                        if (measurement.userId == UserInfoCache.getUserId(mActivity)) {
                            (findViewCached(R.id.bottom_status_view) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.bottom_input_btm) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.iv_report) as CustomImageView?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.bottom_menu_view) as LinearLayout?)?.apply {
                                visible()
                            }
                            if(measurement.topVideo == 1){
                                (findViewCached(R.id.bottom_menu_zd) as TextView).text = "取消置顶"
                            }else{
                                (findViewCached(R.id.bottom_menu_zd) as TextView).text = "置顶"
                            }
                        } else {
                            (findViewCached(R.id.bottom_status_view) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.bottom_input_btm) as LinearLayout?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.iv_report) as CustomImageView?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.bottom_menu_view) as LinearLayout?)?.apply {
                                gone()
                            }
                        }
                    } else {
                        if(measurement.isPublishingVideo){ 
                            (findViewCached(R.id.bottom_view) as RelativeLayout?)?.visibility = View.VISIBLE
                            (findViewCached(R.id.bottom_status_view) as LinearLayout?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.bottom_input_btm) as LinearLayout?)?.apply {
                                gone()
                            }
                            (findViewCached(R.id.iv_report) as CustomImageView?)?.apply {
                                visible()
                            }
                            (findViewCached(R.id.bottom_menu_view) as LinearLayout?)?.apply {
                                gone()
                            }
                        }else{ 
                            (findViewCached(R.id.bottom_view) as RelativeLayout?)?.visibility = View.GONE
                        }
                    }
                    // Picture items play looping music instead of video. prepare() is synchronous.
                    // Any exception, including a null from the !!, is caught and only logged, so
                    // the music does not start.
                    if(measurement.dynamicType == "img"){ 
                        mediaPlayer = MediaPlayer()
                        try {
                            mediaPlayer?.setDataSource(currentMeasurement!!.musicUrl)
                            mediaPlayer?.isLooping = true
                            mediaPlayer?.prepare()
                            mediaPlayer?.start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        callback?.onCommentDeleted(measurement.userId.toString())
                    }else{ 
                        VideoPlayerManager.removeViewFromParent(videoView)
                        currentPosition3 = measurement.id
                        viewHolder.tikTokView.setData(measurement, true)
                        controller!!.addControlComponent(viewHolder.tikTokView, true)
                        // The URL passed to the player comes from preloadManager rather than
                        // measurement.video directly.
                        val playUrl = preloadManager!!.getPlayUrl(measurement.video)
                        videoView!!.setUrl(playUrl)
                        LogUtil.getInstance().d("==startPlay:" + playUrl + "\n" + measurement.video)
                        videoView!!.start()
                        callback?.onCommentDeleted(measurement.userId.toString())
                        viewHolder.playerContainer.addView(videoView, 0)
                    }
                }
                // Only the first matching child is handled.
                currentPosition2 = position
                break
            }
        }
        (findViewCached(R.id.prent_view) as CustomRelativeLayout?)?.setBackgroundColor(Color.BLACK)
    }

}
