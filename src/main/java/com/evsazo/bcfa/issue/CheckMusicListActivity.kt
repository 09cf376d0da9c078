/*
 * Shows a list of background music fetched from the server, lets the user preview one track at a
 * time through a single shared MediaPlayer, and returns the chosen IssueMusicBean to the caller
 * with result code 3. A status click changes isPlay flags in musicList and passes the bean to
 * handlePlayToggle, which prepares and starts playback on a worker thread. A one-second Timer then
 * copies the player position into playingBean and refreshes the adapter. onDestroy stops that
 * timer before releasing the player.
 */
package com.evsazo.bcfa.issue

import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.lssue.MusicCheckAdapter
import com.evsazo.bcfa.bean.lssue.IssueMusicBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import kotlinx.android.synthetic.main.activity_music_check_list.*
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.invite.DialogUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

@Route(path = "/qmyx/main/musicCheck/activity")
class CheckMusicListActivity : BaseActivity() {
    private var musicAdapter: MusicCheckAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null

    private var mediaPlayer: MediaPlayer? = null
    private var timer: Timer? = null

    /**
     * Bean whose position the timer tick updates. It is set only once the player reports prepared,
     * and it is cleared while a new track loads so ticks skip it.
     */
    private var playingBean: IssueMusicBean? = null
    private var elapsedMillis = 0


    private var page = 1
    private val musicList = mutableListOf<IssueMusicBean>()
    override fun addListener() {
        // The listener is attached only if initView has already created musicAdapter; otherwise
        // the safe call does nothing.
        musicAdapter?.listener = object : MusicCheckAdapter.OnMusicActionListener {
            override fun onPlayClick(issueMusicBean: IssueMusicBean) {
                val intent = Intent().apply {
                    putExtra("issueMusicBean", issueMusicBean)
                }
                // The caller receives result code 3 with the bean under "issueMusicBean", and the
                // activity closes right away.
                setResult(3, intent)
                finish()
            }

            override fun onStatusClick(issueMusicBean: IssueMusicBean) {
                // Starting a track marks only the clicked id as playing and clears every other
                // flag, so at most one row shows as playing; for example, ids 1, 2 and 3 with 2
                // clicked give false, true, false. Clicking a playing row just clears its flag,
                // which handlePlayToggle turns into a pause.
                if (!issueMusicBean.isPlay) {
                    for (i in 0 until musicList.size) {
                        musicList[i].isPlay = issueMusicBean.id == musicList[i].id
                    }
                } else {
                    issueMusicBean.isPlay = false
                }

                handlePlayToggle(issueMusicBean)
            }
        }
    }

    override fun getLayoutView(): Int = R.layout.activity_music_check_list

    /**
     * 控制播放或暂停
     */
    private fun handlePlayToggle(issueMusicBean: IssueMusicBean) {
        try {
            LogUtil.getInstance().d("==player:" + issueMusicBean.isPlay)
            if (issueMusicBean.isPlay) {
                DialogUtils.showSafely(loadingDialog)
                // prepare() blocks until the source is ready, so loading runs off the UI thread
                // while the loading dialog is shown.
                Thread {
                    try {
                    issueMusicBean.currentPosition = 0
                    // Clearing playingBean first keeps timer ticks from writing a position into
                    // the previous track while the player is reset.
                    playingBean = null
                    // reset() returns the shared player to its idle state, which setDataSource
                    // needs when a track was already loaded.
                    mediaPlayer?.reset()
                    mediaPlayer?.setDataSource(issueMusicBean.musicUrl)
                    mediaPlayer?.isLooping = true
                    mediaPlayer?.setOnPreparedListener {
                        playingBean = issueMusicBean
                        musicAdapter?.notifyDataSetChanged()
                        cleanDialog()
                        LogUtil.getInstance().d("==t:" + it.duration)
                        LogUtil.getInstance().d("==t:" + it.currentPosition)
                    }
                    mediaPlayer?.prepare()
                    mediaPlayer?.start()
                    } catch (e: Exception) {
                        // A load failure only dismisses the dialog; the bean keeps isPlay set to
                        // true.
                        runOnUiThread { cleanDialog() }
                    }
                }.start()
            } else {
                mediaPlayer?.pause()
                musicAdapter?.notifyDataSetChanged()
            }
        } catch (e: IOException) {
        }
    }

    /**
     * 更新音乐播放时间
     */
    private fun updatePlaybackPosition() {
        // Runs on the Timer thread once a second and does nothing unless a prepared bean is still
        // flagged as playing.
        mediaPlayer?.let { player ->
            playingBean?.takeIf { it.isPlay }?.let { bean ->
                bean.currentPosition = player.currentPosition
                runOnUiThread {
                    try {
                        // Dismisses a loading dialog that is still open once a tick finds playback
                        // running.
                        if (playingBean!!.isPlay && loadingDialog.isShowing) {
                            cleanDialog()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    musicAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun initView() {
        mediaPlayer = MediaPlayer()
        recyclerview.setPullRefreshEnabled(false)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerview?.layoutManager = linearLayoutManager

        musicAdapter = MusicCheckAdapter(this)
        recyclerAdapter = LRecyclerViewAdapter(musicAdapter)
        recyclerview?.adapter = recyclerAdapter

        showTitle("选择背景音乐")
        showBack()

        val loadingFooter = LoadingFooter(this)
        //设置到底部加载原的样式
        loadingFooter.setLoadingHint("加载中...")
        loadingFooter.setHintTextColor(R.color.color_99)
        loadingFooter.setNoMoreHint("已到底部")
        loadingFooter.setNoNetWorkHint("加载失败")

        recyclerview?.setLoadMoreFooter(loadingFooter, true)

        StatusBarUtil.setColor(this, Color.WHITE)
    }

    override fun initData() {
        loadMusicList()
        // Ticks start immediately and repeat every 1000 ms until onDestroy cancels the timer.
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                elapsedMillis += 1000
                updatePlaybackPosition()
            }
        }, 0, 1000)
    }

    private fun loadMusicList() {
        val httpApiClient = HttpApiClient.getInstance(this)
        httpApiClient.getWithoutParams(ApiEndpoints.musicAllApi, object : Callback {
            override fun onSuccess(json: JSONObject?) {
                val data = json!!.getJSONArray("data")
                for (i in 0 until data.size) {
                    val bean = JSON.toJavaObject(
                        data.getJSONObject(i),
                        IssueMusicBean::class.java
                    )
                    // Duration is scaled by 1000, so 30 becomes 30000.
                    bean.musicDuration = bean.musicDuration * 1000
                    musicList.add(bean)
                }
                musicAdapter?.replaceAll(musicList)
                // Fewer than 20 items in total ends paging: the footer shows its no-more hint and
                // load-more is turned off.
                if (musicList.size < 20) {
                    recyclerview?.setNoMore(true)
                    recyclerview?.setLoadMoreEnabled(false)
                } else {
                    recyclerview?.setNoMore(false)
                    page += 1
                }
            }

            override fun onFinish() {
            }

            override fun onFail(msg: String?) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "测评音乐选择列表页", "")

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer and clearing the player reference before release stops ticks from
        // touching a released player.
        timer?.cancel()
        timer = null
        val player = mediaPlayer
        mediaPlayer = null
        player?.release()
    }

    override fun onClick(v: View) {
    }
}
