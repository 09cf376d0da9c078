/*
 * Handles the server's answer to a barrage send. On success it calls KeyboardUtil's keyboard,
 * appends the text as a user barrage with id 0 to the activity's item at currentPosition, and
 * shows it on the activity's danmaku view 800 after that view's current time. Failure and finish
 * do nothing.
 */
package com.evsazo.bcfa.measurement

import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.bean.video.BarragesBean
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.system.KeyboardUtil

class DanmakuSendCallback(
        private val content: String,
        private val activity: NewMeasurementVideoDetailActivity
) : HttpCallback {

    override fun onSuccess(dataObj: JSONObject?) {
        LogUtil.getInstance().d("==sendDanmaku:${dataObj!!.toJSONString()} $content")
        KeyboardUtil(activity).keyboard()
        val barragesBean = BarragesBean()
        barragesBean.id = 0
        barragesBean.content = content
        barragesBean.setUser(true)
        activity.measurements[activity.currentPosition].barrages?.add(barragesBean)
        if (activity.danmakuView != null) {
            activity.danmakuView!!.addTextDanmaku("0", content, activity.danmakuView!!.currentTime + 800, true)
        }
    }

    override fun onFail(error: String?) {
    }

    override fun onFinish() {
    }

}
