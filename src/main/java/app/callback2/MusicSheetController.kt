/*
 * Drives two bottom sheets for picking music: a category grid and a track list for one category.
 * showMusicKindSheet inflates and shows the grid, then fetches categories once into kindList and
 * binds them to eight image and text slots. Tapping a slot calls loadMusicByCategory, which reuses
 * musicCache or fetches the tracks before openMusicList shows them through MusicAdapter. Both
 * sheets get the same peek translation, and on every dismissal both notify listener.onPrepare and
 * are hidden. selectedMusic and currentView are shared state, so setSelectedMusic can toggle the
 * voice row of the most recently opened list sheet.
 */
package app.callback2

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiEndpoints
import app.http.HttpClient
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.issue.manager.MusicAdapter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.video.Music
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicSheetController(
    private val activity: BaseActivity,
    private val bottomSheetMusicKind: BottomSheetLayout,
    private val bottomSheetMusicList: BottomSheetLayout,
    private val showWhenMusicSelected: Boolean,
    private val listener: MusicCallback
) {
    /**
     * Filled at most once per controller; while it is non-empty, bindKindCategories skips the
     * request and rebinds from it.
     */
    private val kindList = ArrayList<MusicCategory>()
    /**
     * Keyed by category id; only non-empty results are stored, so a failed or empty load is
     * fetched again on the next tap.
     */
    private val musicCache = LinkedHashMap<Int, List<Music>>()
    /**
     * Last value given to setSelectedMusic; it is passed to each new adapter through updatePlaying
     * and decides whether the voice row is shown.
     */
    private var selectedMusic: Music? = null
    /**
     * Voice row of the latest list sheet; it stays null until openMusicList runs, so
     * updateChildVisibility does nothing before then.
     */
    private var currentView: View? = null

    init {
        // Peek translation is full screen height plus status bar height; the list sheet below uses
        // the same value.
        bottomSheetMusicKind.setPeekSheetTranslation(ScreenUtil.getScreenHeight(activity).toFloat() + StatusBarUtil.getStatusBarHeight(activity))
        bottomSheetMusicKind.setShouldDimContentView(false)
        bottomSheetMusicKind.addOnSheetDismissedListener { onKindSheetDismissed(it) }

        bottomSheetMusicList.setPeekSheetTranslation(ScreenUtil.getScreenHeight(activity).toFloat() + StatusBarUtil.getStatusBarHeight(activity))
        bottomSheetMusicList.setShouldDimContentView(false)
        bottomSheetMusicList.addOnSheetDismissedListener { onListSheetDismissed(it) }
    }

    /**
     * Runs on every dismissal of the category sheet, whatever closed it; the layout argument is
     * ignored because this handler is bound to one sheet.
     */
    private fun onKindSheetDismissed(@Suppress("UNUSED_PARAMETER") bottomSheetLayout: BottomSheetLayout) {
        listener.onPrepare()
        bottomSheetMusicKind.gone()
    }

    private fun onListSheetDismissed(@Suppress("UNUSED_PARAMETER") bottomSheetLayout: BottomSheetLayout) {
        listener.onPrepare()
        bottomSheetMusicList.gone()
    }

    /**
     * A category whose id is null does nothing when tapped.
     */
    private fun onCategoryClicked(category: MusicCategory, @Suppress("UNUSED_PARAMETER") v: View) {
        category.id?.let { loadMusicByCategory(it) }
    }

    /**
     * Suspends in the coroutine that showMusicKindSheet launched, after the sheet is already
     * visible; the slot count is imageViews.size, which is eight there.
     */
    private suspend fun bindKindCategories(imageViews: ArrayList<CustomImageView>, textViews: ArrayList<TextView>) {
        if (kindList.isEmpty()) {
            val req = HttpClient.getInstance(activity).request(ApiEndpoints.QUERY_MUSIC_CATEGORY, JSONObject::class.java)
            val mArray = req?.getJSONArray("data")
            val length = imageViews.size
            // The response must hold at least one category per slot; seven categories against
            // eight slots counts as a failure, shows a toast and dismisses the sheet, and leaves
            // kindList empty so the next open retries.
            if (mArray.isNullOrEmpty() || mArray.size < length) {
                TCToastUtils.showToast("未读取到数据")
                try {
                    // Any exception from dismissing is printed and swallowed, so binding ends
                    // without rethrowing.
                    bottomSheetMusicKind.dismissSheet()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Only as many categories as there are image slots are taken
                kindList.clear()
                // With ten categories returned and eight slots, indices 0 to 7 are kept in
                // response order.
                for (i in 0 until length) {
                    val jsonObject = mArray.getJSONObject(i)
                    val id = jsonObject.getInteger("id")
                    val categoryName = jsonObject.getString("categoryName")
                    val imgUrl = jsonObject.getString("imgUrl")
                    kindList.add(MusicCategory(id, categoryName, imgUrl))
                }
            }
        }
        if (!kindList.isNullOrEmpty()) {
            // Indexing imageViews and textViews by kindList.indices relies on kindList never
            // holding more entries than there are slots, which the fill loop keeps.
            for (i in kindList.indices) {
                val category = kindList[i]
                imageViews[i].setImage(category.imgUrl)
                textViews[i].text = category.categoryName
                imageViews[i].setOnClickListener { onCategoryClicked(category, it) }
            }
        }
    }

    /**
     * Inflates a fresh view and adapter on each call, and replaces currentView with the new voice
     * row.
     */
    private fun openMusicList(musics: List<Music>) {
        // The sheet is built only when BtnClickUtil.isFastClick returns true for the list sheet.
        if (BtnClickUtil.isFastClick(activity, bottomSheetMusicList)) {
            activity.lifecycleScope.launch {
                val view = LayoutInflater.from(activity).inflate(R.layout.drawer_bottom_publish_music_list, null)
                val llChild = view.findViewById<View>(R.id.ll_child)
                val llBack = view.findViewById<View>(R.id.ll_back)
                val recyclerView = view.findViewById<RecyclerView>(cn.jiguang.imui.R.id.rv)
                val rlVoice = view.findViewById<View>(R.id.rl_voice)
                val tvVoice = view.findViewById<TextView>(R.id.tv_voice)

                // currentView must be set before updateChildVisibility so the new row takes the
                // current selection state.
                currentView = rlVoice
                updateChildVisibility()

                recyclerView.layoutManager = LinearLayoutManager(activity)
                val adapter = MusicAdapter(activity, this@MusicSheetController, listener)
                recyclerView.adapter = adapter
                adapter.setData(musics)
                // Marks the already selected track, if any, in the new list.
                adapter.updatePlaying(selectedMusic)

                // A tap on the root outside the content dismisses the sheet; the empty listener on
                // llChild makes the content clickable, so taps there stop at llChild.
                view.setOnClickListener {
                    if (BtnClickUtil.isFastClick(activity, view)) {
                        if (bottomSheetMusicList.isSheetShowing()) {
                            bottomSheetMusicList.dismissSheet()
                        }
                    }
                }
                llChild.setOnClickListener { }
                llBack.setOnClickListener { bottomSheetMusicList.dismissSheet() }
                tvVoice.setOnClickListener { listener.onRelease() }

                // Content stays invisible while the sheet is shown and is revealed after a 100 ms
                // delay on the main dispatcher.
                llChild.invisible()
                bottomSheetMusicList.visible()
                bottomSheetMusicList.showWithSheetView(view)
                withContext(Dispatchers.Main) { delay(100) }
                llChild.visible()
            }
        }
    }

    fun showMusicKindSheet() {
        if (BtnClickUtil.isFastClick(activity, bottomSheetMusicKind)) {
            activity.lifecycleScope.launch {
                val view = LayoutInflater.from(activity).inflate(R.layout.drawer_bottom_publish_music_kind, null)
                val llChild = view.findViewById<View>(R.id.ll_child)

                val imageViews = arrayListOf<CustomImageView>(
                    view.findViewById(R.id.iv1), view.findViewById(R.id.iv2),
                    view.findViewById(R.id.iv3), view.findViewById(R.id.iv4),
                    view.findViewById(R.id.iv5), view.findViewById(R.id.iv6),
                    view.findViewById(R.id.iv7), view.findViewById(R.id.iv8)
                )
                val textViews = arrayListOf<TextView>(
                    view.findViewById(R.id.tv1), view.findViewById(R.id.tv2),
                    view.findViewById(R.id.tv3), view.findViewById(R.id.tv4),
                    view.findViewById(R.id.tv5), view.findViewById(R.id.tv6),
                    view.findViewById(R.id.tv7), view.findViewById(R.id.tv8)
                )

                view.setOnClickListener {
                    if (BtnClickUtil.isFastClick(activity, view)) {
                        if (bottomSheetMusicKind.isSheetShowing()) {
                            bottomSheetMusicKind.dismissSheet()
                        }
                    }
                }
                llChild.setOnClickListener { }
                llChild.invisible()
                bottomSheetMusicKind.visible()
                bottomSheetMusicKind.showWithSheetView(view)
                withContext(Dispatchers.Main) { delay(100) }
                llChild.visible()
                // Binding comes after the reveal, so the first category request runs with the
                // sheet already on screen and the slots still empty.
                bindKindCategories(imageViews, textViews)
            }
        }
    }

    /**
     * Closes the list sheet before the category sheet, one sheet per call, and returns true only
     * when a sheet was dismissed.
     */
    fun closeOpenSheet(): Boolean {
        return when {
            bottomSheetMusicList.isSheetShowing() -> {
                bottomSheetMusicList.dismissSheet()
                true
            }
            bottomSheetMusicKind.isSheetShowing() -> {
                bottomSheetMusicKind.dismissSheet()
                true
            }
            else -> false
        }
    }

    /**
     * Can be called before any list is open; the row state is then applied when openMusicList next
     * runs.
     */
    fun setSelectedMusic(music: Music?) {
        selectedMusic = music
        updateChildVisibility()
    }

    /**
     * The row is shown only when showWhenMusicSelected is true and a track is selected; every
     * other case hides it.
     */
    private fun updateChildVisibility() {
        if (showWhenMusicSelected) {
            if (selectedMusic != null) currentView?.visible() else currentView?.gone()
        } else {
            currentView?.gone()
        }
    }

    private fun loadMusicByCategory(categoryId: Int) {
        activity.lifecycleScope.launch {
            var list = musicCache[categoryId]
            // An empty cached list counts as a miss and triggers a new request.
            if (list.isNullOrEmpty()) {
                val t = JSONObject()
                t.put("categoryId", categoryId)
                // sort is always sent as 0.
                t.put("sort", 0)
                val req = HttpClient.getInstance(activity).request(ApiEndpoints.QUERY_MUSIC_BY_CATEGORY, t, JSONObject::class.java)
                val mArray = req?.getJSONArray("data")
                if (mArray.isNullOrEmpty()) {
                    TCToastUtils.showToast("未读取到数据")
                } else {
                    val newList = ArrayList<Music>()
                    for (i in 0 until mArray.size) {
                        val item = mArray.getJSONObject(i)
                        val music = Music(
                            item.getInteger("id"),
                            item.getString("musicUrl"),
                            item.getString("title"),
                            item.getLong("musicDuration")
                        )
                        newList.add(music)
                    }
                    // Results are cached only after the whole array has been parsed.
                    musicCache[categoryId] = newList
                    list = newList
                }
            }
            // After a failed fetch, list is still null or empty, so no sheet opens and only the
            // toast is shown.
            if (!list.isNullOrEmpty()) {
                openMusicList(list)
            }
        }
    }
}
