/*
 * Feeds the result of an amount request into the fragment's red-pack sequence, so that either
 * outcome ends in stopRedPackTask.
 */
package com.evsazo.bcfa.view.frag.main

import com.alibaba.fastjson.JSONObject
import app.http.Callback

/**
 * 金额请求回调
 *
 * 职责：请求成功时按返回的金额启动数字增长动画，失败时直接结束任务
 *
 * @param fragment 首页Fragment实例
 */
class AmountRequestCallback(private val fragment: HomeShoppingFragment) : Callback {

    override fun onFail(error: String) {
        fragment.stopRedPackTask()
    }

    override fun onFinish() {
        // 请求完成时不做处理
    }

    override fun onSuccess(dataObj: JSONObject) {
        val amount = dataObj.getDoubleValue("changeConsumAmount")
        // The double goes in as its Kotlin string form, e.g. 12.5 becomes "12.5", and the
        // count-up's completion lambda stops the task.
        fragment.startRedPackCountUp(amount.toString()) {
            fragment.stopRedPackTask()
        }
    }
}
