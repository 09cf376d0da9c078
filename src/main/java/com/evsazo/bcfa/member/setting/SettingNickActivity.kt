/*
 * Edits the user's nickname. The field is prefilled from UserInfoCache, and a watcher shows or
 * hides the clear icon and shows the trimmed length out of 20. Save runs only when
 * BtnClickUtil.isFastClick returns true. It rejects an empty trimmed name with a toast and closes
 * without a request when the name matches the cached one. Otherwise it sends only the nickname
 * through UserProfileHelper.updateUserInfo. The request's callbacks share a local failed flag, and
 * onFinish uses it to decide whether to close.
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
import com.evsazo.lwblibrary.utils.clear
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import app.http.Callback
import com.alibaba.fastjson.JSONObject
import qmyx.profile.UserProfileHelper

class SettingNickActivity : BaseActivity() {

    override fun getLayoutView(): Int {
        return R.layout.activity_setting_nick
    }

    override fun initView() {
        showBack()
        showTitle("修改昵称")
        setTitleBarColor(titleBarColor)
    }

    override fun addListener() {
        findViewById<TextView>(R.id.tv_save)?.setOnClickListener {
            onSaveClick(it)
        }
        findViewById<OriginalImageView>(R.id.iv_clean).setOnClickListener { onClearClick(it) }
        findViewById<EditText>(R.id.et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val content = s.toString().trim()
                // Whitespace-only input counts as empty, so the clear icon is hidden even though
                // the field holds spaces.
                if(content.isNotEmpty()){
                    visible(findViewById<OriginalImageView>(R.id.iv_clean))
                }else{
                    gone(findViewById<OriginalImageView>(R.id.iv_clean))
                }
                // The 20 is only displayed; nothing here stops longer input.
                findViewById<TextView>(R.id.tv_input_tip).text = "${content.length}/20"
            }
        })

        // The text is set after the watcher is registered, so the icon and counter match the
        // prefilled name at once.
        findViewById<EditText>(R.id.et).setText(UserInfoCache.getUserName(this))
    }

    override fun initData() {

    }

    private fun onSaveClick(view: View){
        if(BtnClickUtil.isFastClick(this, view)){
            submitNick()
        }
    }

    /**
     * 清除内容
     */
    private fun onClearClick(view: View){
        clear(findViewById<EditText>(R.id.et))
    }

    /**
     * 修改用户昵称
     */
    private fun submitNick(){
        val nickName = findViewById<EditText>(R.id.et).text.toString().trim()
        // For example, "   " trims to an empty string and is refused before any request is made.
        if(nickName.isEmpty()){
            TCToastUtils.showToast("昵称不能为空")
            return
        }
        // The name is compared after trimming, so typing " Tom" when the cached name is "Tom"
        // closes the screen without a request.
        if(nickName != UserInfoCache.getUserName(this)){
            showDialog()
            // The callback captures this flag, writes it in onFail and reads it in onFinish, so
            // closing depends on onFail running before onFinish.
            var failed = false
            UserProfileHelper.instance.updateUserInfo(null,nickName, null,null,null,null,null,null,object : Callback{
                // Success does nothing by itself; onFinish decides whether to close.
                override fun onSuccess(o: JSONObject?) {
                }

                override fun onFail(errorMessage: String?) {
                    failed = true
                }

                // The dialog is closed here; the screen closes only when the request did not fail.
                override fun onFinish() {
                    cleanDialog()
                    if(!failed){
                        finish()
                    }
                }

            })
        }else{
            finish()
        }
    }
}
