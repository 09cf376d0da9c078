/*
 * Runs a two-step music picker in two bottom sheets: a category sheet with eight image-and-title
 * tiles, then a song list sheet for the tapped category. Categories are fetched once with a GET
 * and kept in categories. Songs are fetched per category with a POST and kept in musicsByCategory
 * by id, so reopening a category reuses them. The selection pushed in through setSelectedMusic
 * controls the voice row and is handed to each new MusicAdapter. The listener hears about
 * dismissals and voice clicks, and handleBackPress lets the host close the sheets in order.
 */
package com.evsazo.bcfa.issue.manager

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.video.Music
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BottomSheetMusic(
    private val activity: BaseActivity,
    bottomSheetMusicKind: BottomSheetLayout,
    bottomSheetMusicList: BottomSheetLayout,
    private val showWhenSelected: Boolean,
    private val listener: MusicPickListener,
) {

    private val kindSheet = bottomSheetMusicKind
    private val listSheet = bottomSheetMusicList

    /**
     * Filled at most once: the category fetch is skipped while this list is non-empty, and it
     * stays empty after a failed or short response.
     */
    private val categories = mutableListOf<MusicCategory>()
    /**
     * Cache of songs by category id; a missing or empty entry triggers a new POST, so an empty
     * result is never cached.
     */
    private val musicsByCategory = mutableMapOf<Int, MutableList<Music>>()

    private var selectedMusic: Music? = null
    /**
     * Points at rl_voice of the most recently inflated list sheet and is null until the first list
     * is shown, so updateVoiceVisibility does nothing before then.
     */
    private var voiceView: View? = null

    init {
        // The peek translation is screen height plus status bar height, e.g. 1920 + 63 = 1983 px,
        // computed once at construction.
        kindSheet.setPeekSheetTranslation(ScreenUtil.getScreenHeight(activity).toFloat()
                + StatusBarUtil.getStatusBarHeight(activity))
        kindSheet.setShouldDimContentView(false)
        // A dismissal leaves the sheet gone, so both show methods call visible() before
        // showWithSheetView.
        kindSheet.addOnSheetDismissedListener { onKindSheetDismissed(it) }

        listSheet.setPeekSheetTranslation(ScreenUtil.getScreenHeight(activity).toFloat()
                + StatusBarUtil.getStatusBarHeight(activity))
        listSheet.setShouldDimContentView(false)
        listSheet.addOnSheetDismissedListener { onListSheetDismissed(it) }
    }

    private fun onKindSheetDismissed(bottomSheetLayout: BottomSheetLayout) {
        listener.onSheetDismissed()
        kindSheet.gone()
    }

    private fun onListSheetDismissed(bottomSheetLayout: BottomSheetLayout) {
        listener.onSheetDismissed()
        listSheet.gone()
    }

    /**
     * Runs inside showMusicKind's coroutine after the sheet is shown. It needs at least as many
     * categories as tiles (eight), and it keeps only the first eight. With 10 returned, entries 0
     * to 7 are used. With 5 returned, a toast shows, the sheet is dismissed and categories stays
     * empty, so the next open fetches again.
     */
    private suspend fun loadMusicCategories(music1: ArrayList<CustomImageView>,
                                            music2: ArrayList<TextView>) {
        if (categories.isEmpty()) {
            val api = Api.getInstance(activity)
            val json = api.get(ApiEndpoints.QUERY_MUSIC_CATEGORY, JSONObject::class.java)
            val data = json?.getJSONArray("data")
            val musicSize = music1.size
            if (data == null || data.isEmpty() || data.size < musicSize) {
                TCToastUtils.showToast("未读取到数据")
                // An exception from dismissing is printed and swallowed, so execution still
                // reaches the binding step, which binds nothing because categories is empty.
                try {
                    kindSheet.dismissSheet()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                categories.clear()
                for (i in 0 until musicSize) {
                    val jsonObject = data.getJSONObject(i)
                    val id = jsonObject.getIntValue("id")
                    val title = jsonObject.getString("categoryName")
                    val coverUrl = jsonObject.getString("imgUrl")
                    categories += MusicCategory(id, title, coverUrl)
                }
            }
        }
        // Binding runs on every call because each showMusicKind inflates fresh tiles. Indexing
        // music1 and music2 by i is in range because exactly music1.size categories were stored.
        if (categories.isNotEmpty()) {
            for (i in categories.indices) {
                val category = categories[i]
                music1[i].setImage(category.imgUrl)
                music2[i].text = category.categoryName
                music1[i].setOnClickListener {
                    onCategoryClick(category, it)
                }
            }
        }
    }

    private fun onCategoryClick(category: MusicCategory, view: View) {
        // A category with a null id ignores the tap; otherwise the id is converted with toInt for
        // the cache key and request.
        category.id?.let { loadMusicByCategory(it.toInt()) }
    }

    /**
     * A cached non-empty list is shown at once. Otherwise the request body is categoryId plus sort
     * 0, and each data entry becomes a Music from id, musicUrl, title and musicDuration.
     */
    private fun loadMusicByCategory(categoryId: Int) {
        activity.lifecycleScope.launch {
            val musics = musicsByCategory[categoryId]
            if (musics == null || musics.isEmpty()) {
                val json = JSONObject().apply {
                    put("categoryId", categoryId)
                    put("sort", 0)
                }
                val api = Api.getInstance(activity)
                val json1 = api.post(ApiEndpoints.QUERY_MUSIC_BY_CATEGORY, json, JSONObject::class.java)
                val data = json1?.getJSONArray("data")
                if (data == null || data.isEmpty()) {
                    TCToastUtils.showToast("未读取到数据")
                } else {
                    val musics = mutableListOf<Music>()
                    for (i in 0 until data.size) {
                        val jsonObject = data.getJSONObject(i)
                        val id = jsonObject.getIntValue("id")
                        val url = jsonObject.getString("musicUrl")
                        val name = jsonObject.getString("title")
                        val duration = jsonObject.getLong("musicDuration")
                        musics += Music(id, url, name, duration)
                    }
                    // The list is cached before it is shown, so later taps on this category skip
                    // the request.
                    musicsByCategory[categoryId] = musics
                    showMusicList(musics)
                }
            } else {
                showMusicList(musics)
            }
        }
    }

    private fun showMusicList(musicList: MutableList<Music>) {
        // Builds a new layout and adapter on each call, and does so only when isFastClick returns
        // true for listSheet.
        if (BtnClickUtil.isFastClick(activity, listSheet)) {
            activity.lifecycleScope.launch {
                val v = LayoutInflater.from(activity).inflate(R.layout.drawer_bottom_publish_music_list, null)
                val llChild = v.findViewById<View>(R.id.ll_child)
                val llBack = v.findViewById<View>(R.id.ll_back)
                val rv = v.findViewById<RecyclerView>(cn.jiguang.imui.R.id.rv)
                val rlVoice = v.findViewById<View>(R.id.rl_voice)
                val tvVoice = v.findViewById<TextView>(R.id.tv_voice)
                // The field is reassigned before updateVoiceVisibility so the new sheet's row
                // reflects the current selection immediately.
                voiceView = rlVoice
                updateVoiceVisibility()
                rv.layoutManager = LinearLayoutManager(activity)
                val adapter = MusicAdapter(activity, this@BottomSheetMusic, listener)
                rv.adapter = adapter
                adapter.setMusicList(musicList)
                adapter.setSelectedMusic(selectedMusic)
                // A tap on the root outside the panel closes the sheet. The empty listener on
                // llChild makes the panel clickable, so taps inside it are consumed and don't
                // reach the root.
                v.setOnClickListener {
                    if (BtnClickUtil.isFastClick(activity, v)) {
                        if (listSheet.isSheetShowing()) {
                            listSheet.dismissSheet()
                        }
                    }
                }
                llChild.setOnClickListener { }
                llBack.setOnClickListener {
                    listSheet.dismissSheet()
                }
                tvVoice.setOnClickListener {
                    listener.onVoiceClick()
                }
                // The panel stays invisible while the sheet is shown and becomes visible after a
                // 100 ms delay.
                llChild.invisible()
                listSheet.visible()
                listSheet.showWithSheetView(v)
                withContext(Dispatchers.Main) {
                    delay(100)
                }
                llChild.visible()
            }
        }
    }

    /*
    音乐选中时显示使用录音选项
     */
    private fun updateVoiceVisibility() {
        // The row is visible only when showWhenSelected is true and a song is selected. For
        // example, with showWhenSelected true and selectedMusic null, the row is gone.
        val textSelected = selectedMusic
        if (showWhenSelected) {
            if (textSelected != null) {
                voiceView?.visible()
            } else {
                voiceView?.gone()
            }
        } else {
            voiceView?.gone()
        }
    }

    /**
     * Entry point for the picker. Tiles are collected in the order iv1..iv8 and tv1..tv8, so
     * category i binds to tile i+1. The sheet appears before categories load, so on the first open
     * the tiles are unbound until the GET returns.
     */
    fun showMusicKind() {
        if (BtnClickUtil.isFastClick(activity, kindSheet)) {
            activity.lifecycleScope.launch {
                val v = LayoutInflater.from(activity).inflate(R.layout.drawer_bottom_publish_music_kind, null)
                val llChild = v.findViewById<View>(R.id.ll_child)
                val ivMusicList = arrayListOf<CustomImageView>()
                ivMusicList += v.findViewById<CustomImageView>(R.id.iv1)
                ivMusicList += v.findViewById<CustomImageView>(R.id.iv2)
                ivMusicList += v.findViewById<CustomImageView>(R.id.iv3)
                ivMusicList += v.findViewById<CustomImageView>(R.id.iv4)
                ivMusicList += v.findViewById<CustomImageView>(R.id.iv5)
                ivMusicList += v.findViewById<CustomImageView>(R.id.iv6)
                ivMusicList += v.findViewById<CustomImageView>(R.id.iv7)
                ivMusicList += v.findViewById<CustomImageView>(R.id.iv8)
                val tvMusicList = arrayListOf<TextView>()
                tvMusicList += v.findViewById<TextView>(R.id.tv1)
                tvMusicList += v.findViewById<TextView>(R.id.tv2)
                tvMusicList += v.findViewById<TextView>(R.id.tv3)
                tvMusicList += v.findViewById<TextView>(R.id.tv4)
                tvMusicList += v.findViewById<TextView>(R.id.tv5)
                tvMusicList += v.findViewById<TextView>(R.id.tv6)
                tvMusicList += v.findViewById<TextView>(R.id.tv7)
                tvMusicList += v.findViewById<TextView>(R.id.tv8)
                v.setOnClickListener {
                    if (BtnClickUtil.isFastClick(activity, v)) {
                        if (kindSheet.isSheetShowing()) {
                            kindSheet.dismissSheet()
                        }
                    }
                }
                llChild.setOnClickListener { }
                llChild.invisible()
                kindSheet.visible()
                kindSheet.showWithSheetView(v)
                withContext(Dispatchers.Main) {
                    delay(100)
                }
                llChild.visible()

                // Called only after the panel is revealed; on the first open this waits on the
                // network.
                loadMusicCategories(ivMusicList, tvMusicList)
            }
        }
    }

    /**
     * The list sheet is checked first, so Back closes the top sheet before the category sheet. The
     * method returns true when it consumed the press and false when neither sheet is showing.
     */
    fun handleBackPress(): Boolean {
        if (listSheet.isSheetShowing()) {
            listSheet.dismissSheet()
            return true
        }
        if (kindSheet.isSheetShowing()) {
            kindSheet.dismissSheet()
            return true
        }
        return false
    }

    /**
     * Refreshes only the voice row of the current list sheet; the selection reaches a MusicAdapter
     * when showMusicList next creates one.
     */
    fun setSelectedMusic(music: Music?) {
        selectedMusic = music
        updateVoiceVisibility()
    }
}
