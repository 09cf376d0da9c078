package com.evsazo.bcfa.member.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache

/**
 * 个人信息：头像、昵称、简介、性别和地区，取自缓存的用户资料。
 */
class UserInfoActivity : BaseActivity() {

    override fun getLayoutView(): Int = R.layout.activity_user_info

    override fun initView() {
        showBack()
        showTitle("个人信息")
    }

    override fun initData() {
        val userInfo = UserInfoCache.getUserInfo(this)
        findViewById<TextView>(R.id.tv_user_info_nick).text = userInfo.nickname
        findViewById<TextView>(R.id.tv_user_info_desc).text = userInfo.userDesc
        findViewById<TextView>(R.id.tv_user_info_sex).text = when (userInfo.sex) {
            1 -> "男"
            2 -> "女"
            else -> ""
        }
        findViewById<TextView>(R.id.tv_user_info_location).text =
            listOfNotNull(userInfo.province, userInfo.city).joinToString("·")
    }

    override fun addListener() {}

    companion object {
        @JvmStatic
        fun start(activity: Activity, view: View?) {
            activity.startActivity(Intent(activity, UserInfoActivity::class.java))
        }
    }
}
