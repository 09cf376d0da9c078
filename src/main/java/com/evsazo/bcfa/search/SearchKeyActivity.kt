/*
 * Drives a search-entry screen that shows stored search history, three auto-scrolling rows of hot
 * words fetched from the server, and live suggestions while the user types; every chosen term
 * opens the search list route with a "key" extra. History is one comma-joined preference string
 * that submitSearch writes and loadSearchHistory reads on each resume. Hot-word scrolling runs on
 * a Timer that loadHotWords and onResume start and onPause and onDestroy stop, with scrollTimer
 * preventing a second timer. Recycler click listeners use safe calls, so they take effect only if
 * initView has already created the wrapping adapters.
 */
package com.evsazo.bcfa.search

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.search.HotEventAdapter
import com.evsazo.bcfa.adapter.search.HotKeyAdapter
import com.evsazo.bcfa.adapter.search.SearchAssociateAdapter
import com.evsazo.bcfa.adapter.search.SearchTopicAdapter
import com.evsazo.bcfa.bean.search.HotEvent
import com.evsazo.bcfa.bean.search.SearchAssociateBean
import com.evsazo.bcfa.bean.search.SearchTopic
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceHorizontalScrollView
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceScrollView
import com.evsazo.lwblibrary.utils.AndroidWorkaroundUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.system.KeyboardUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.evsazo.lwblibrary.widget.layout.UnevenLayout
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.launch
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/qmyx/search/key")
class SearchKeyActivity : BaseActivity(), CustomRelativeLayout.ResizeListener {

    private var hotKeyAdapter: HotKeyAdapter? = null
    private var hotKeyRecyclerAdapter: LRecyclerViewAdapter? = null
    private var eventAdapter: HotEventAdapter? = null
    private var hotEventRecyclerAdapter: LRecyclerViewAdapter? = null
    private var searchTopicAdapter: SearchTopicAdapter? = null
    private var searchAssociateAdapter: SearchAssociateAdapter? = null

    private var searchTopicRecyclerAdapter: LRecyclerViewAdapter? = null
    private var searchAssociateRecyclerAdapter: LRecyclerViewAdapter? = null


    /**
     * Search term injected from the route's "key" extra; when non-empty it becomes the input hint
     * and is the query submitSearch falls back to when the box is blank.
     */
    @Autowired(name = "key")
    @JvmField
    var keyStr:String = ""

    private var hotEvents: MutableList<HotEvent>? = null
    private var searchTopics: MutableList<SearchTopic>? = null

    /**
     * Backing list for the suggestion adapter, created in initData; the suggestion click listener
     * indexes into it, so it must match what the adapter shows.
     */
    private var searchAssociates: MutableList<SearchAssociateBean>? = null

    /**
     * Non-null only while auto-scroll is running; startHotScroll returns early when it is set, and
     * stopHotScroll clears it.
     */
    private var scrollTimer: Timer? = null

    private val logTag: String
        get() = "SearchKeyActivity"

    @Autowired(name = "flag")
    @JvmField
    var flag: Int = 1

    /**
     * Texts of the latest hot-word reply in server order; initData shows the first one as the hint
     * when no key was passed.
     */
    private var hotSearchWords: MutableList<String>? = null
    private var pageIndex = 1

    /**
     * Inflates one pill for a hot-word JSON object and appends it to the given row, with a dp_8
     * margin on each side; a null object adds nothing. Objects with isHot true get the highlighted
     * text color, background tint and the hot marker, while others hide the marker. Tapping a pill
     * opens the search list with the pill's own text.
     */
    private fun addHotEventTag(itemObj: JSONObject?, hotChildView1: LinearLayout) {
        itemObj?.let {
            val itemView = LayoutInflater.from(this).inflate(R.layout.item_hot_event_tag, null)

            val prentView = itemView.findViewById<LinearLayout>(R.id.prent_tag)
            val hotImgView = itemView.findViewById<TextView>(R.id.hot)

            val tagView = itemView.findViewById<TextView>(R.id.tag)
            tagView.text = it.getString("word")

            val isHot: Boolean = it.getBoolean("isHot")
            if (isHot) {
                tagView.setTextColor(Color.parseColor("#F4143C"))
                prentView?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FAE2E4"))
                hotImgView?.visible()
            } else {
                hotImgView?.gone()
                tagView.setTextColor(Color.parseColor("#333333"))
                prentView?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F7F7F7"))
            }

            tagView?.setOnClickListener {
                ARouter.getInstance().build("/qmyx/search/list")
                    .withString("key", tagView.text.toString())
                    .navigation()
            }



            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.leftMargin = resources.getDimensionPixelOffset(R.dimen.dp_8)
            layoutParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.dp_8)
            hotChildView1.addView(itemView, layoutParams)
        }
    }

    /**
     * Appends one history pill that searches its own text when tapped; empty keys are skipped, so
     * blank pieces left by splitting the stored string never become pills.
     */
    private fun addHistoryTag(key: String, prentView: UnevenLayout) {
        if (key == "") {
            return
        }

        val itemView = LayoutInflater.from(this).inflate(R.layout.item_hot_tag, null)

        val tagView = itemView.findViewById<TextView>(R.id.tag)
        tagView.text = key

        tagView?.setOnClickListener {
            ARouter.getInstance().build("/qmyx/search/list")
                .withString("key", tagView.text.toString())
                .navigation()
        }

        prentView.addView(itemView)
    }

    /**
     * Uses the trimmed input, or keyStr when the box is blank; if both are empty, only a toast is
     * shown. Otherwise it navigates and then moves the term to the front of the stored history.
     * For example, stored "b,a,c" with query "a" is split, filtered to "b,c", and saved as
     * "a,b,c".
     */
    private fun submitSearch() {
        val flipper = findViewById<EditText>(R.id.search_flipper)
        var keyTxt = flipper.text.toString().trim()
        if (keyTxt.isEmpty() ) {
            keyTxt = keyStr
        }
        if (keyTxt.isNotEmpty()) {
            ARouter.getInstance().build("/qmyx/search/list").withString("key", keyTxt).navigation()

            val historyStr = SharedPreUtil.get("key_search_history_str","")
            // Filtering drops existing copies of the term and blank pieces, so each term is stored
            // once. An empty stored value splits to [""] and filters to "", which takes the
            // single-term branch below.
            val newStr = historyStr.split(",").filter { it != keyTxt && it != "" }.joinToString(",")
            val newStr2 = newStr
            if (newStr2 == "") {
                SharedPreUtil.set("key_search_history_str", keyTxt)
            } else {
                SharedPreUtil.set("key_search_history_str", "$keyTxt,$newStr2")
            }
        } else {
            TCToastUtils.showToast("请输入搜索关键字！")
        }
    }

    /**
     * Rebuilds the history row from preferences on every call by clearing the old pills first.
     * When nothing is stored, both the label and the row are hidden.
     */
    private fun loadSearchHistory() {
        val historyStr = SharedPreUtil.get("key_search_history_str","")
        LogUtil.d("historyStr:$historyStr")
        findViewById<UnevenLayout>(R.id.history_list_key)?.removeAllViews()
        if (historyStr != "") {
            if (historyStr.contains(",")) {
                val historyArray = historyStr.split(",")
                for (i in historyArray.indices) {
                    // Only indices 0 to 9 are drawn. Because submitSearch prepends, these are the
                    // ten most recent terms.
                    if (i < 10) {
                        addHistoryTag(historyArray[i], findViewById<UnevenLayout>(R.id.history_list_key))
                    }
                }
            } else {
                addHistoryTag(historyStr, findViewById<UnevenLayout>(R.id.history_list_key))
            }

            findViewById<LinearLayout>(R.id.history_list_label)?.visible()
            findViewById<UnevenLayout>(R.id.history_list_key)?.visible()
        } else {
            findViewById<LinearLayout>(R.id.history_list_label)?.gone()
            findViewById<UnevenLayout>(R.id.history_list_key)?.gone()
        }
    }

    private suspend fun loadSearchSuggestions(keyword: String) {
        // Results are collected into a local list, and a reply with no "data" still leaves the
        // adapter empty after replaceAll.
        val results = ArrayList<SearchAssociateBean>()

        // Asks for the first page of at most 20 suggestions for the exact text typed. Each
        // returned item's "text" becomes a bean's content, with the keyword stored alongside it.
        val params = SimpleRequest().apply {
            putString("searchWord", keyword)
            putInt("page", 1)
            putInt("pageSize", 20)
        }
        val responseObj = HttpClient.getInstance(this@SearchKeyActivity).request(
            ApiEndpoints.NEW_AP_HOTSEARCH,
            params,
            JSONObject::class.java
        )


        responseObj?.getJSONArray("data")?.let { data ->
            for (suggestionObj in data) {
                val suggestion = suggestionObj as JSONObject
                val item = SearchAssociateBean()
                val text = suggestion.getString("text")
                val score = suggestion.getString("score")
                item.keyStr = keyword
                item.content = text
                item.status = ""
                results.add(item)
            }
        }

        // Discards the reply if the box no longer holds exactly this keyword. This stops a slow
        // reply for an earlier prefix from overwriting newer suggestions; for example, after
        // typing "ab", a late reply for "a" is dropped.
        if (findViewById<EditText>(R.id.search_flipper)?.text?.toString() != keyword) {
            return
        }
        // The shared list is refilled in place before being handed to the adapter, so click
        // positions resolve against the same items.
        searchAssociates?.clear()
        searchAssociates?.addAll(results)
        searchAssociateAdapter?.replaceAll(searchAssociates)
    }

    /**
     * Requests a page of up to 40 hot words, records their texts, and spreads the objects over
     * three rows. It then starts the scroll timer whether or not data arrived.
     */
    private suspend fun loadHotWords() {

        val params = SimpleRequest().apply {
            putInt("page", pageIndex)
            putInt("pageSize", 40)
        }
        val responseObj = HttpClient.getInstance(this@SearchKeyActivity).request(
            ApiEndpoints.NEW_APP_SEARCH_HOTSEARCH,
            params,
            JSONObject::class.java
        )


        val data = responseObj?.getJSONArray("data")
        // The layouts are cleared when data arrives, so each call replaces the tags already shown.
        hotSearchWords?.clear()
        data?.let {
            findViewById<LinearLayout>(R.id.hot_child_view1)?.removeAllViews()
            findViewById<LinearLayout>(R.id.hot_child_view2)?.removeAllViews()
            findViewById<LinearLayout>(R.id.hot_child_view3)?.removeAllViews()
            for (j in 0 until it.size) {
                it.getJSONObject(j)?.getString("word")?.let { w -> hotSearchWords?.add(w) }
            }
            // 热词重复填充多轮，分三行排列，配合自动横向滚动
            for (i in 0..9) {
                val size = it.size
                for (j in 0 until size) {
                    val hotWord = it.getJSONObject(j)
                    // The row is chosen by j % 3. With 5 words, rows one, two and three get
                    // indices 0 and 3, 1 and 4, and 2; over ten rounds that is 20, 20 and 10
                    // pills.
                    when (j % 3) {
                        0 -> {
                            addHotEventTag(hotWord, findViewById<LinearLayout>(R.id.hot_child_view1))
                        }

                        1 -> {
                            addHotEventTag(hotWord, findViewById<LinearLayout>(R.id.hot_child_view2))
                        }

                        2 -> {
                            addHotEventTag(hotWord, findViewById<LinearLayout>(R.id.hot_child_view3))
                        }
                    }
                }
            }

        }

        // This call does nothing if the timer is already running, because startHotScroll returns
        // early then.
        startHotScroll()
    }

    /**
     * Milliseconds between one-pixel steps, which gives about 50 pixels of scrolling per second.
     */
    private val scrollInterval = 20L
    /**
     * The TimerTask runs on the timer's own thread, so each tick posts scrollBy onto the view's UI
     * queue instead of touching the view from that thread.
     */
    private fun startHotScroll() {
        if (scrollTimer != null) {
            return
        }
        scrollTimer  = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    findViewById<AdvanceHorizontalScrollView>(R.id.hot_list_key_view)?.post {
                        findViewById<AdvanceHorizontalScrollView>(R.id.hot_list_key_view)?.scrollBy(
                            1,
                            0
                        )
                    }
                }
            }, 0, scrollInterval)     // 单位ms
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the field is cleared to let the
     * next startHotScroll create a fresh one.
     */
    private fun stopHotScroll() {
        scrollTimer?.cancel()
        scrollTimer = null
    }

    override fun addListener() {

        findViewById<CustomImageView>(R.id.backBtn)?.setOnClickListener {
            onBackPressed()
        }

        // Tapping the input hides the second chat-bot button; inputMethodHide shows it again
        // later.
        findViewById<EditText>(R.id.search_flipper)?.setOnClickListener {
            findViewById<AppCompatImageView>(R.id.go_chat_bot2)?.gone()
        }

        findViewById<AppCompatImageView>(R.id.go_chat_bot)?.setOnClickListener {
            LogUtil.d(logTag, "go_chat_bot")
            // The body runs only when BtnClickUtil.isFastClick returns true. A logged-out user is
            // sent to login instead of to the chat bot.
            if (BtnClickUtil.isFastClick(this@SearchKeyActivity, it)){
                if (!UserInfoCache.isLogin(this@SearchKeyActivity)) {
                    BaseJumpUtil.login(this@SearchKeyActivity)
                    return@setOnClickListener
                }
                StatisticsUtil.reportUmengEvent(this@SearchKeyActivity,"qmyx_event_SearchChatBot")
                ARouter.getInstance().build("/qmyx/chatBotDetail/Activity").navigation()
            }
        }
        // Same flow as go_chat_bot, for the button that inputMethodHide shows while the keyboard
        // is down.
        findViewById<AppCompatImageView>(R.id.go_chat_bot2)?.setOnClickListener {
            LogUtil.d(logTag, "go_chat_bot")
            if (BtnClickUtil.isFastClick(this@SearchKeyActivity, it)){
                if (!UserInfoCache.isLogin(this@SearchKeyActivity)) {
                    BaseJumpUtil.login(this@SearchKeyActivity)
                    return@setOnClickListener
                }
                StatisticsUtil.reportUmengEvent(this@SearchKeyActivity,"qmyx_event_SearchChatBot")
                ARouter.getInstance().build("/qmyx/chatBotDetail/Activity").navigation()
            }
        }


        findViewById<AdvanceHorizontalScrollView>(R.id.hot_list_key_view)?.addOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
        }


        hotKeyRecyclerAdapter?.setOnItemClickListener { view, position ->
            if (hotSearchWords!!.isNotEmpty()) {
                val hotKeyStr = hotSearchWords!![position]
                ARouter.getInstance().build("/qmyx/search/list").withString("key", hotKeyStr).navigation()
            }
        }


        hotEventRecyclerAdapter?.setOnItemClickListener { view, position ->

            val event = hotEvents!![position]
            BaseJumpUtil.openUrl(this@SearchKeyActivity, event.type, event.htmlPath, event.productId, event.shelvesId, event.androidPath)
        }


        searchTopicRecyclerAdapter?.setOnItemClickListener { view, position ->
            val topic = searchTopics!![position]
            ARouter.getInstance().build("/qmyx/main/topic/detail").withString("topicId", topic.id.toString()).navigation()
        }

        // Tapping a suggestion searches the suggested content, not the partly typed text.
        searchAssociateRecyclerAdapter?.setOnItemClickListener { view, position ->
            if (searchAssociates!!.isNotEmpty()) {
                val keyStr = searchAssociates!![position].content
                ARouter.getInstance().build("/qmyx/search/list").withString("key", keyStr).navigation()
            }
        }

        findViewById<TextView>(R.id.tv_search)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this@SearchKeyActivity, it)){
                submitSearch()
            }
        }

        // Enter and the keyboard search key both route through tv_search's click, so they pass the
        // same fast-click check before submitSearch runs.
        findViewById<EditText>(R.id.search_flipper).setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                findViewById<TextView>(R.id.tv_search)?.performClick()
                return@setOnKeyListener true
            }
            false
        }


        findViewById<EditText>(R.id.search_flipper)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each non-empty change launches its own request, and stale replies are dropped inside
            // loadSearchSuggestions. Emptying the box clears the list and switches back to the
            // default view with history and hot words.
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null && editable.isNotEmpty()) {

                    lifecycleScope.launch {
                        loadSearchSuggestions(editable.toString())
                    }

                    findViewById<AdvanceScrollView>(R.id.default_view)?.gone()
                    findViewById<LRecyclerView>(R.id.search_key_list)?.visible()
                } else {
                    searchAssociates?.clear()
                    findViewById<AdvanceScrollView>(R.id.default_view)?.visible()
                    findViewById<LRecyclerView>(R.id.search_key_list)?.gone()
                }
            }
        })


        // Removing the preference key makes loadSearchHistory read the empty default, so the
        // history section is hidden.
        findViewById<CustomImageView>(R.id.history_list_delete)?.setOnClickListener {
            SharedPreUtil.remove("key_search_history_str")
            loadSearchHistory()
        }

        // Reloads hot words on the lifecycle scope, which replaces the pills already shown.
        findViewById<TextView>(R.id.search_toggle_txt)?.setOnClickListener {
            lifecycleScope.launch {
                loadHotWords()
            }
        }
        // Whether hot_list_none is shown is the toggle state: while it is shown, a tap reveals the
        // scrolling rows and swaps the icon, and otherwise the rows are hidden.
        findViewById<CustomImageView>(R.id.search_toggle_icon)?.setOnClickListener {
            if (findViewById<TextView>(R.id.hot_list_none).isShown) {
                findViewById<CustomImageView>(R.id.search_toggle_icon)?.setImage(R.drawable.icon_gray_visi)
                findViewById<TextView>(R.id.hot_list_none)?.gone()
                findViewById<AdvanceHorizontalScrollView>(R.id.hot_list_key_view)?.visible()
            } else {
                findViewById<CustomImageView>(R.id.search_toggle_icon)?.setImage(R.drawable.icon_gray_visi_off)
                findViewById<TextView>(R.id.hot_list_none)?.visible()
                findViewById<AdvanceHorizontalScrollView>(R.id.hot_list_key_view)?.gone()

            }
        }
    }

    override fun initData() {
        if(keyStr == "") {
        } else {
            findViewById<EditText>(R.id.search_flipper)?.hint = keyStr
        }

        // Waits until the activity is resumed so the input method is requested for a visible
        // field, and hides the second chat-bot button at that point.
        this@SearchKeyActivity.lifecycleScope.launchWhenResumed {
            findViewById<AppCompatImageView>(R.id.go_chat_bot2)?.gone()
            val flipper = findViewById<EditText>(R.id.search_flipper)
            SysUtil.showInputMethod(flipper)
        }

        // These lists must exist before loadHotWords runs or the user types, because every writer
        // uses safe calls and silently skips a null list.
        hotEvents = ArrayList()
        searchTopics = ArrayList()
        hotSearchWords = ArrayList()
        searchAssociates = ArrayList()

        this@SearchKeyActivity.lifecycleScope.launch {
            loadHotWords()
            // Without a passed key, the first hot word is shown only as the hint. keyStr stays
            // empty, so submitSearch on a blank box still shows the toast.
            if (keyStr == ""
                && (hotSearchWords?.size ?: 0) > 0) {
                findViewById<EditText>(R.id.search_flipper)?.hint = hotSearchWords!![0]
            }
        }
    }

    /**
     * Each of the three lists gets a CustomLinearLayoutManager with scrolling turned off and
     * pull-to-refresh disabled. Each item adapter is wrapped in an LRecyclerViewAdapter, which is
     * the object addListener attaches click listeners to.
     */
    override fun initView() {
        AndroidWorkaroundUtil.assistActivity(findViewById<CustomRelativeLayout>(R.id.prent_view))
        // Registers this activity as the root layout's ResizeListener.
        findViewById<CustomRelativeLayout>(R.id.prent_view)?.setResizeListener(this)

        findViewById<CustomImageView>(R.id.search_key_cover)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.search_key_cover)?.setImage(R.drawable.bg_search_new_top2)

        findViewById<LRecyclerView>(R.id.hot_actives)?.setPullRefreshEnabled(false)
        val hotEventManager = CustomLinearLayoutManager(this@SearchKeyActivity)
        hotEventManager.setScrollEnabled(false)
        findViewById<LRecyclerView>(R.id.hot_actives)?.layoutManager = hotEventManager
        eventAdapter = HotEventAdapter(this@SearchKeyActivity)
        hotEventRecyclerAdapter = LRecyclerViewAdapter(eventAdapter)
        findViewById<LRecyclerView>(R.id.hot_actives)?.adapter = hotEventRecyclerAdapter

        findViewById<AppCompatImageView>(R.id.go_chat_bot)?.setImage("https://cdn.example/app/static/android/icon_chat_bot_logo.gif")
        findViewById<AppCompatImageView>(R.id.go_chat_bot2)?.setImage("https://cdn.example/app/static/android/icon_chat_bot_logo2.gif")

        findViewById<LRecyclerView>(R.id.hot_topics)?.setPullRefreshEnabled(false)
        val searchTopicManager = CustomLinearLayoutManager(this@SearchKeyActivity)
        searchTopicManager.setScrollEnabled(false)
        findViewById<LRecyclerView>(R.id.hot_topics)?.layoutManager = searchTopicManager
        searchTopicAdapter = SearchTopicAdapter(this@SearchKeyActivity)
        searchTopicRecyclerAdapter = LRecyclerViewAdapter(searchTopicAdapter)
        findViewById<LRecyclerView>(R.id.hot_topics)?.adapter = searchTopicRecyclerAdapter

        findViewById<LRecyclerView>(R.id.search_key_list)?.setPullRefreshEnabled(false)
        val searchAssociateManager = CustomLinearLayoutManager(this@SearchKeyActivity)
        searchAssociateManager.setScrollEnabled(false)
        findViewById<LRecyclerView>(R.id.search_key_list)?.layoutManager = searchAssociateManager
        searchAssociateAdapter = SearchAssociateAdapter(this@SearchKeyActivity)
        searchAssociateRecyclerAdapter = LRecyclerViewAdapter(searchAssociateAdapter)
        findViewById<LRecyclerView>(R.id.search_key_list)?.adapter = searchAssociateRecyclerAdapter

        StatusBarUtil.setTransparent(this@SearchKeyActivity)
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_search_key
    }

    /**
     * After a 100 ms delay, hides the chat-bot bar and shows the small button; inputMethodPop
     * makes the opposite swap after the same delay.
     */
    override fun inputMethodHide() {
        LogUtil.d(logTag, "inputMethodHide")
        findViewById<LinearLayout>(R.id.go_chat_bot_view)?.postDelayed({
            findViewById<LinearLayout>(R.id.go_chat_bot_view)?.gone()
            findViewById<AppCompatImageView>(R.id.go_chat_bot2)?.visible()
        }, 100)
    }

    override fun inputMethodPop() {
        LogUtil.d(logTag, "inputMethodPop")
        findViewById<LinearLayout>(R.id.go_chat_bot_view)?.postDelayed({
            findViewById<LinearLayout>(R.id.go_chat_bot_view)?.visible()
            findViewById<AppCompatImageView>(R.id.go_chat_bot2)?.gone()
        }, 100)
    }

    /**
     * With the soft keyboard showing, back only closes the keyboard; a later back press leaves the
     * screen.
     */
    override fun onBackPressed() {
        if(KeyboardUtil.isSoftShowing(this@SearchKeyActivity)) {
            KeyboardUtil(this@SearchKeyActivity).closeKeybord()
            LogUtil.d("~~~~~~~~~~~~~~1")
        } else {
            LogUtil.d("~~~~~~~~~~~~~~2")
            super.onBackPressed()
        }
    }

    override fun isShoulHideInput(v: View?, ev: MotionEvent?): Boolean {
        return false
    }

    /**
     * Stopping the timer here keeps its thread from posting scroll steps after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopHotScroll()
    }

    override fun onPause() {
        super.onPause()
        SysUtil.hideInputMethod(this@SearchKeyActivity)
        // Scrolling pauses while the screen is in the background; onResume restarts it.
        stopHotScroll()
    }

    override fun onResume() {
        super.onResume()
        // Reloading history on every resume makes a term saved by submitSearch just before
        // navigating appear when the user returns.
        loadSearchHistory()
        startHotScroll()
    }

}
