/*
 * Collects text feedback from a single input and posts it as a "content" field to the
 * idea-response endpoint, then shows the server's message and closes on success. The base activity
 * calls getLayoutView, initView and addListener; initView must fill the view fields first, because
 * the submit listener and submit() dereference them with !!. A page-view event is sent on every
 * resume, and the companion start() opens the screen with no extras.
 */
package com.soltalia.loginmodule.suggest

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.soltalia.loginmodule.LoginResources
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSONObject

class SuggestActivity: BaseActivity() {
    override fun getLayoutView(): Int {
        return LoginResources.LayoutIds.activitySuggest
    }

    override fun initData() {

    }

    override fun initView() {
        // These fields stay null until initView runs, and later code uses them without null
        // checks.
        editText = findViewById(LoginResources.LoginIds.feedbackInput)
        submitButton = findViewById(LoginResources.LoginIds.feedbackSubmit)
        showBack()
        showTitle("意见反馈")
        initTitleBar(titleBar)
    }

    override fun addListener() {
        submitButton!!.setOnClickListener { submit() }
    }

    override fun onResume() {
        super.onResume()
        // This fires on every return to the foreground, not only on first open.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW,"意见反馈", "")
    }

    override fun onClick(v: View) {
    }

    private fun submit(){
        val content = editText!!.text.toString()
        // Only an exactly empty string is rejected, so whitespace-only text is still sent.
        if (content == "") {
            TCToastUtils.showToast(this, "请填写反馈内容！")
            return
        }

        val params = JSONObject()
        params.put("content", content)
        HttpApiClient.getInstance(this)
            .postObject(ApiEndpoints.ideaResponseApi, params, object : Callback{
                override fun onSuccess(result: JSONObject?) {
                    // On success, the "message" field of the response is shown and the screen
                    // closes; the result is dereferenced without a null check.
                    TCToastUtils.showToast(this@SuggestActivity, result!!.getString("message"))
                    finish()
                }

                override fun onFail(error: String?) {
                    // On failure, the screen stays open with the text intact, so the user can
                    // submit again.
                    TCToastUtils.showToast(this@SuggestActivity, error)
                }

                override fun onFinish() {
                }

            })
    }

    companion object {
        fun start(activity: Activity){
            val intent = Intent(activity, SuggestActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private var editText: EditText? = null
    private var submitButton: TextView? = null
}
