/*
 * Hosts a MainFragment2 from the layout, under a search bar whose ViewFlipper rotates keyword
 * suggestions, along with back and publish buttons. initData queues a callback on the fragment and
 * loads the keywords. showSearchKeywords fills the flipper and stores each server keyword as its
 * child view's tag. onSearchClick reads the tag of whichever child is showing and uses it to seed
 * the search screen. The publish button needs a login and otherwise opens the measure list with
 * request code 1.
 */
package com.evsazo.bcfa.active

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.view.frag.main.MainFragment2
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlinx.coroutines.launch
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/qmyx/zhongCao/list")
class ZhongCaoActivity : BaseActivity() {
    override fun getLayoutView(): Int {
        return R.layout.activity_zhong_cao
    }

    override fun initData() {
        // The layout must contain a MainFragment2 at main_fragment, because the cast is not
        // nullable; onMainFragmentReady is queued through the fragment's postRunnable.
        val mainFragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as MainFragment2
        mainFragment.postRunnable { onMainFragmentReady() }

        // lifecycleScope ties the launch to this activity's lifecycle, while the request itself
        // completes through its callback.
        lifecycleScope.launch {
            launch {
                loadSearchKeywords()
            }
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setTextDark(this, true)
    }

    override fun addListener() {
        findViewById<LinearLayout>(R.id.search_view)?.setOnClickListener { onSearchClick(it) }
        findViewById<CustomImageView>(R.id.go_release)?.setOnClickListener { onReleaseClick(it) }
        findViewById<CustomImageView>(R.id.back_btn)?.setOnClickListener { onBackClick(it) }
    }

    /**
     * 拉取动态的占位搜索标题
     */
    private fun loadSearchKeywords() {
        // The placeholder goes in first so the bar is not empty while waiting, or if the request
        // fails.
        showSearchKeywords(null)
        val request = SimpleRequest()
        HttpApiClient.getInstance(this)
                .get(ApiEndpoints.findKeywordAllApi, request, object : Callback {
                    override fun onSuccess(result: JSONObject?) {
                        val list = mutableListOf<String>()
                        val data = result?.getJSONArray("data")
                        val dataSize = data?.size ?: 0
                        // Entries whose keyword is missing or empty are skipped. Example:
                        // [{keyword:"a"},{keyword:""},{}] yields ["a"].
                        for (i in 0 until dataSize) {
                            val item = data?.getJSONObject(i)
                            val keyword = item?.getString("keyword")
                            if (keyword.isNullOrEmpty()) {
                                continue
                            }
                            list.add(keyword)
                        }
                        // A response with no usable keyword keeps the placeholder instead of
                        // clearing the bar.
                        if (list.isNotEmpty()) {
                            showSearchKeywords(list)
                        }
                    }

                    override fun onFail(message: String?) {

                    }

                    override fun onFinish() {

                    }
                })
    }

    private fun onMainFragmentReady() {
    }

    /**
     * 点击发布
     */
    private fun onReleaseClick(view: View) {
        // A logged-out user is sent to login; otherwise the publish screen opens with request code
        // 1.
        if (!UserInfoCache.isLogin(this)) {
            BaseJumpUtil.startLogin(this)
        } else {
            ARouter.getInstance()
                    .build("/qmyx/issue/measureList/Activity")
                    .navigation(this, 1)
        }
    }


    /**
     * 点击搜索
     */
    private fun onSearchClick(view: View) {
        if (BtnClickUtil.isFastClick(this, view)) {
            val viewFlipper = findViewById<ViewFlipper>(R.id.home_search_content_txt)
            // The word stays empty when the flipper is missing, or when the shown child has no
            // tag, as with the placeholder.
            var word = ""
            if (viewFlipper != null) {
                val child = viewFlipper.getChildAt(viewFlipper.displayedChild)
                if (child != null) {
                    val tag = child.tag
                    if (tag != null) {
                        word = tag.toString()
                    }
                }
            }
            BaseJumpUtil.openSearch(this, word, 1)
        }

        val jsonObject = JSONObject()
        jsonObject.put("eventName", "点击搜索")
        StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "model_main_page", "main_recommend", jsonObject)
    }

    /**
     * 关闭
     */
    private fun onBackClick(view: View) {
        this.finish()
    }

    /**
     * 刷新搜索词
     */
    private fun showSearchKeywords(words: List<String>?) {
        // A null or empty list falls back to a single default placeholder.
        val useServest = words != null && words.isNotEmpty()
        val newWords = if (useServest) {
            words?.toMutableList()
        } else {
            mutableListOf("搜索商品")
        }
        val viewFlipper = findViewById<ViewFlipper>(R.id.home_search_content_txt)
        // Old children are removed so that repeated calls replace the words instead of appending
        // to them.
        viewFlipper?.removeAllViews()
        newWords?.forEach { word ->
            val searchView = LayoutInflater.from(this).inflate(R.layout.item_search_view, null) as View
            val content = searchView.findViewById<TextView>(cn.jiguang.imui.R.id.content)
            content.setTextColor(Color.parseColor("#A1A1A1"))
            content.text = " $word"
            // Only server keywords get a tag. onSearchClick relies on that tag, so tapping while
            // the placeholder shows searches with an empty word.
            if (useServest) {
                searchView.tag = word
            }
            val viewFlipper = findViewById<ViewFlipper>(R.id.home_search_content_txt)
            viewFlipper?.addView(searchView)
        }
        // Children flip every 5000 ms, but flipping starts only when there is more than one child;
        // a lone keyword or the placeholder stays still.
        findViewById<ViewFlipper>(R.id.home_search_content_txt)?.setFlipInterval(5000)
        if ((findViewById<ViewFlipper>(R.id.home_search_content_txt)?.childCount ?: 0) > 1) {
            findViewById<ViewFlipper>(R.id.home_search_content_txt)?.startFlipping()
        }
    }
}
