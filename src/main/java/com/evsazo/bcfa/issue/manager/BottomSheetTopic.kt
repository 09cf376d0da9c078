/*
 * Shows a bottom sheet listing topics and passes the user's choice to a TopicSheetListener through
 * TopicSheetAdapter. The constructor configures the sheet once. On each accepted click, display()
 * inflates a fresh sheet view and shows it with the list hidden, waits briefly, then reveals the
 * list and fills it through loadTopics. The topics list is shared across calls, so the request
 * runs only while it is empty and later opens reuse the stored entries.
 */
package com.evsazo.bcfa.issue.manager

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.topic.TopicBean
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.LHttpParams
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BottomSheetTopic constructor(
    private val activity: AppCompatActivity,
    private val bottomSheetTopic: BottomSheetLayout,
    private val shouldDimContentView: Boolean,
    private val listener: TopicSheetListener
)  {
    /*
    * 布局初始化
    * */
    init {
        // Peek translation is the screen height plus the status bar height, for example 1920 + 72
        // = 1992 px.
        bottomSheetTopic.setPeekSheetTranslation(ScreenUtil.getScreenHeight(activity).toFloat()+ StatusBarUtil.getStatusBarHeight(activity))
        bottomSheetTopic.setShouldDimContentView(shouldDimContentView)
        bottomSheetTopic.addOnSheetDismissedListener{
            // The sheet passed to the listener is ignored. The bottomSheetTopic field is always
            // hidden, so the layout stays gone until display() makes it visible again.
            hideBottomSheet(it)
        }
    }
    /*
    * 关闭之后的回调处理
    * */
    private fun hideBottomSheet(bottomSheet: BottomSheetLayout){
        bottomSheetTopic.gone()
    }

    /**
     * Stays empty after a missing or empty response, so the next display() retries the request.
     */
    private var topics = mutableListOf<TopicBean>()
    /*
    * 加载话题数据
    * */
    private suspend fun loadTopics(view: RecyclerView){
        if (topics.isEmpty()) {
            //加载数据
            val mLhttpParams = LHttpParams();
            mLhttpParams.put("topNum", 100); //查询排名前100的话题
            val res = Api.getInstance(activity)
                .request(ApiEndpoints.NEW_COMMON_TOPICS,
                    mLhttpParams,
                    JSONObject::class.java)
            // A null response gives a null lhDatas, which takes the same path as an empty array.
            val lhDatas = res?.getJSONArray("data")

            if (lhDatas == null || lhDatas.isEmpty()) {
                TCToastUtils.showToast("未读取到数据")
                try {
                    // Exceptions from dismissSheet are caught and printed, so they do not escape
                    // the coroutine.
                    bottomSheetTopic.dismissSheet()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                val len = lhDatas.size
                // Each element is serialized back to a string and parsed into a TopicBean, then
                // appended in response order.
                for (index in 0 until len) {
                    val topic: TopicBean = JSON.parseObject(
                        lhDatas.getJSONObject(index).toJSONString(),
                        TopicBean::class.java
                    )
                    topics.add(topic)
                }
            }
        }
        // The adapter is rebuilt on every call because display() inflates a new RecyclerView each
        // time.
        if (topics.isNotEmpty()){
            view.layoutManager = LinearLayoutManager(activity)
            val adapter = TopicSheetAdapter(activity, listener)
            view.adapter = adapter
            adapter.setData(topics)
        }
    }
    /*
    * 显示话题列表布局
    * */
    fun display(){
        // The sheet opens only when isFastClick returns true for this sheet layout.
        if (BtnClickUtil.isFastClick(activity, bottomSheetTopic)) {
            // Runs in the activity's lifecycleScope, so the delay and the request are cancelled
            // when the activity is destroyed.
            activity.lifecycleScope.launch {
                // bottomSheet内部的layout
                val newDrawerView: View =
                    LayoutInflater.from(activity).inflate(R.layout.drawer_bottom_publish_topic_list, null)
                val childView: View = newDrawerView.findViewById(R.id.ll_child)
                val recycleView = newDrawerView.findViewById<RecyclerView>(cn.jiguang.imui.R.id.rv)

                // A tap on the outer view, outside ll_child, closes the sheet if it is showing.
                newDrawerView.setOnClickListener {
                    if (BtnClickUtil.isFastClick(activity, newDrawerView)) {
                        //关闭局部加载的bottomSheet
                        if (bottomSheetTopic.isSheetShowing()) bottomSheetTopic.dismissSheet()
                    }
                }

                // This empty listener consumes clicks on the list area, so they never reach
                // newDrawerView's listener and never close the sheet.
                childView.setOnClickListener {
                    //这里什么都不干，只是把它的click事件拦截
                }
                //让列表不展示
                childView.invisible()
                //展开bottomSheet
                bottomSheetTopic.visible()
                bottomSheetTopic.showWithSheetView(newDrawerView)
                // Only the delay runs on the IO dispatcher. The code after it resumes on the
                // launching dispatcher, which is needed for the view updates.
                withContext(Dispatchers.IO){
                    delay(100)//延迟一段时间再显示控件
                }
                //让列表展示
                childView.visible()
                //加载列表数据
              loadTopics(recycleView)
            }
        }
    }
    /*
    * 关闭弹出布局
    * */
    fun dismiss():Boolean{
        // The result is true only if the sheet was showing when this method was called.
        var isClosed = false//是否成功关闭了
        if(bottomSheetTopic.isSheetShowing()){
            bottomSheetTopic.dismissSheet()
            isClosed = true//证明成功关闭了
        }
        return isClosed
    }
}
