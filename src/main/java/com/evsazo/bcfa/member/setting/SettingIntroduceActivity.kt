/*
 * Edits the user's self-introduction. addListener fills the field from UserInfoCache unless the
 * cached text is empty or equals the helper's placeholder text, and a watcher shows the trimmed
 * length out of 100. Saving runs only when BtnClickUtil.isFastClick returns true. It sends only
 * the description through UserProfileHelper.updateUserInfo, with every other argument null. Text
 * that has not changed just closes the screen. A progress dialog is shown before the request and
 * cleared in onFinish.
 */
package com.evsazo.bcfa.member.setting

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import app.http.Callback
import com.alibaba.fastjson.JSONObject
import qmyx.profile.UserProfileHelper

class SettingIntroduceActivity : BaseActivity() {

    override fun getLayoutView(): Int {
        return R.layout.activity_setting_introduce
    }

    override fun initView() {
        showBack()
        showTitle("修改简介")
        setTitleBarColor(titleBarColor)
    }

    override fun addListener() {
        findViewById<TextView>(R.id.tv_save)?.setOnClickListener {
            onSaveClick(it)
        }
        findViewById<EditText>(R.id.et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val content = s.toString().trim()
                // The counter counts trimmed characters, so leading and trailing spaces are not
                // counted. The 100 is only displayed, not enforced here.
                findViewById<TextView>(R.id.tv_input_tip).text = "${content.length}/100"
            }
        })

        val introduce = UserInfoCache.getUserDesc(this)
        // The placeholder stands for no introduction, so it is not loaded as editable text and the
        // field stays empty.
        if(!introduce.isNullOrEmpty() && introduce != UserProfileHelper.instance.placeholderText){
            // This runs after the watcher is attached, so the counter matches the loaded text at
            // once.
            findViewById<EditText>(R.id.et).setText(introduce)
        }
    }

    override fun initData() {

    }

    private fun onSaveClick(view: View){
        if(BtnClickUtil.isFastClick(this, view)){
            submitIntroduce()
        }
    }

    private fun submitIntroduce(){
        val content = findViewById<EditText>(R.id.et).text.toString().trim()
        // The trimmed input is compared with the raw cached value. If the cache holds the
        // placeholder and the field is empty, "" differs from it, so an empty description is sent.
        // A cached "hi " against a typed "hi" also counts as a change.
        if(content != UserInfoCache.getUserDesc(this)){
            showDialog()
            UserProfileHelper.instance.updateUserInfo(null,null,content, null,null,null,null, null, object : Callback{
                override fun onSuccess(o: JSONObject?) {
                    finish()
                }

                override fun onFail(errorMessage: String?) {
                }

                // The dialog is closed here. The screen closes only in onSuccess; after a failure it stays
                // open, and UserInfoSaveCallback has shown the error.
                override fun onFinish() {
                    cleanDialog()
                }
            })
        }else{
            finish()
        }
    }
}
