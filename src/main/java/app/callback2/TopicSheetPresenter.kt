/*
 * Shows a bottom sheet listing topics fetched from the server, and passes the listener to the list
 * adapter. The constructor configures the sheet once. showTopicSheet inflates a new sheet view for
 * each call and shows it with its content hidden. After 100 ms it reveals the content and calls
 * loadTopics, which fetches only while the cached list is empty and then binds a new adapter.
 * dismissIfShowing lets callers close the sheet and learn whether it was open.
 */
package app.callback2

import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.topic.TopicBean
import com.evsazo.bcfa.issue.manager.TopicSheetAdapter
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.HttpClient
import qmyx.http.RequestParams
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * 话题列表面板
 */
class TopicSheetPresenter(
    private val activity: AppCompatActivity,
    private val bottomSheet: BottomSheetLayout,
    private val shouldDimContent: Boolean,
    private val listener: TopicSelectListener,
) {
    /**
     * Cached topics for this presenter's lifetime; once filled, later shows reuse them without a
     * new request.
     */
    private var topics: MutableList<TopicBean> = mutableListOf()

    init {
        val screenHeight = ScreenUtil.getScreenHeight(activity).toFloat()
        // Peek translation is the screen height plus the status bar height, for example 1920 + 63
        // = 1983.
        bottomSheet.setPeekSheetTranslation(screenHeight + StatusBarUtil.getStatusBarHeight(activity))
        bottomSheet.setShouldDimContentView(shouldDimContent)
        bottomSheet.addOnSheetDismissedListener {
            //弹窗消失后隐藏
            bottomSheet.gone()
        }
    }

    private suspend fun loadTopics(view: RecyclerView) {
        // If the data array is missing or empty, a toast is shown, the sheet is closed and the
        // cache stays empty, so the next show retries the request.
        if (topics.isEmpty()) {
            val params = RequestParams()
            params.put("topNum", 100)
            val result =
                HttpClient.getInstance(activity).request(ApiEndpoints.NEW_COMMON_TOPICS, params, JSONObject::class.java)
            val resultData = result?.getJSONArray("data")
            if (resultData == null || resultData.isEmpty()) {
                TCToastUtils.showToast("未读取到数据")
                try {
                    bottomSheet.dismissSheet()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                for (index in 0 until resultData.size) {
                    val item = resultData.getJSONObject(index)
                    // Each array element is re-serialized and parsed into a TopicBean, then
                    // appended in server order.
                    val topicBean = JSON.parseObject(item.toJSONString(), TopicBean::class.java)
                    topics.add(topicBean)
                }
            }
        }
        if (topics.isNotEmpty()) {
            // A new layout manager and adapter are bound on every show, even when the topics come
            // from the cache.
            view.layoutManager = LinearLayoutManager(activity)
            val adapter = TopicSheetAdapter(activity, listener)
            view.adapter = adapter
            adapter.setData(topics)
        }
    }


    fun showTopicSheet() {
        // The sheet is built only when isFastClick returns true for the sheet view.
        if (BtnClickUtil.isFastClick(activity, bottomSheet)) {
            activity.lifecycleScope.launch {
                val view = LayoutInflater.from(activity).inflate(R.layout.drawer_bottom_publish_topic_list, null)
                val child = view.findViewById<View>(R.id.ll_child)
                val rv = view.findViewById<RecyclerView>(cn.jiguang.imui.R.id.rv)
                // Tapping the outer view closes the sheet if it is showing.
                view.setOnClickListener {
                    if (BtnClickUtil.isFastClick(activity, view)) {
                        if (bottomSheet.isSheetShowing()) {
                            bottomSheet.dismissSheet()
                        }
                    }
                }
                // 在这里写一个空的就是为了起到拦截点击事件的作用，否则点击弹窗任何地方都会隐藏弹窗
                child.setOnClickListener { }

                // child stays invisible until the delay ends. Because withContext returns to the
                // launching context, visible() and loadTopics run there.
                child.invisible()
                bottomSheet.visible()
                bottomSheet.showWithSheetView(view)
                withContext(Dispatchers.IO) {
                    delay(100)
                }
                child.visible()
                loadTopics(rv)
            }
        }
    }

    /**
     * Returns true only when this call closed an open sheet, so a caller can tell whether its
     * action was consumed.
     */
    fun dismissIfShowing(): Boolean {
        if (bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet()
            return true
        }
        return false
    }
}
