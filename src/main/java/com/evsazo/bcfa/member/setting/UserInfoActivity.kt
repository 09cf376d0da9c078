package com.evsazo.bcfa.member.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.issue.ImageSourceActivity
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.imageselector.ResultData
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.profile.UserProfileHelper
import java.io.File

/**
 * 个人信息：头像、昵称、简介、性别和地区，取自缓存的用户资料；头像、昵称和简介各由一行打开它的编辑页，存进账户资料。
 */
class UserInfoActivity : BaseActivity() {

    override fun getLayoutView(): Int = R.layout.activity_user_info

    override fun initView() {
        initTitleBar(true)
        showBack()
        showTitle("个人信息")
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        showUserInfo()
        loadUserInfo()
    }

    private fun showUserInfo() {
        val userInfo = UserInfoCache.getUserInfo(this)
        findViewById<CustomImageView>(R.id.iv_user_info_head).setImage(userInfo.headImg)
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

    /** 编辑页存过之后，从服务器取回用户资料存进缓存再显示 */
    private fun loadUserInfo() {
        val params = SimpleRequest()
        params.put("userId", UserInfoCache.getUserId(this))
        HttpApiClient.getInstance(this).get(ApiEndpoints.getUsersApi, params, object : Callback {
            override fun onSuccess(userOb: JSONObject) {
                UserInfoCache.saveUserInfo(this@UserInfoActivity, JSON.parseObject(userOb.toJSONString(), UserInfo::class.java))
                showUserInfo()
            }

            override fun onFail(error: String?) {}

            override fun onFinish() {}
        })
    }

    override fun addListener() {
        // the app's own picker, one photo (the publish page's cover picker)
        findViewById<View>(R.id.rl_user_info_head).setOnClickListener {
            startActivityForResult(Intent(this, ImageSourceActivity::class.java).putExtra("singleImage", "1"), PICK_IMAGE)
        }
        findViewById<View>(R.id.rl_user_info_nick).setOnClickListener { startActivity(Intent(this, SettingNickActivity::class.java)) }
        findViewById<View>(R.id.rl_user_info_desc).setOnClickListener { startActivity(Intent(this, SettingIntroduceActivity::class.java)) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == PICK_IMAGE) {
            val photo = data.getParcelableExtra<ResultData>("data")?.selectedFiles?.firstOrNull() ?: return
            startActivityForResult(Intent(this, SettingCropActivity::class.java).setData(photo.contentUri), CROP_IMAGE)
        } else if (requestCode == CROP_IMAGE) {
            uploadHead(data.getStringExtra("path") ?: return)
        }
    }

    /** 裁好的头像先上传，再把它的地址存进账户资料 */
    private fun uploadHead(path: String) {
        showDialog()
        val request = SimpleRequest().apply { addFile("file", File(path)) }
        HttpApiClient.getInstance(this).post(ApiEndpoints.ossUploadApi, request, object : Callback {
            override fun onSuccess(obj: JSONObject) {
                UserProfileHelper.updateUserInfo(headImg = obj.getString("url"), callback = object : Callback {
                    override fun onSuccess(o: JSONObject?) {}

                    override fun onFail(error: String?) {}

                    override fun onFinish() {
                        loadUserInfo()
                    }
                })
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(error)
            }

            override fun onFinish() {
                cleanDialog()
            }
        })
    }

    companion object {
        private const val PICK_IMAGE = 1
        private const val CROP_IMAGE = 2

        @JvmStatic
        fun start(activity: Activity, view: View?) {
            activity.startActivity(Intent(activity, UserInfoActivity::class.java))
        }
    }
}
