/*
 * Shows a device and user information screen and lets the user pick which API environment the app
 * talks to. On setup, the stored "app_api_status" preference decides which environment button is
 * marked selected and tinted red. A multi-line report of device, app and cached user details is
 * then written into a text field. Each environment button saves its code to that same preference,
 * clears the cached user info, shows a restart toast and exits the app, so the new choice only
 * takes effect on the next launch.
 */
package com.evsazo.bcfa.member

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.shared.MySharedPrences
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.textview.CustomCopyEditText

/**
 * Registers the screen under this ARouter path so it can be opened by route string instead of by
 * class reference.
 */
@Route(path = "/qmyx/debug/activity")
class DebugActivity: BaseActivity() {

    companion object {}

    /**
     * Builds the title bar with a back button and the title "设备信息" (device info).
     */
    override fun initView() {
        initTitleBar(true)
        showBack()
        showTitle("设备信息")
        applyTitleStyle(titleStyle)
    }

    private fun handlePath(originPath: String) {

    }

    override fun initData() {
        // "app_api_status": 1 = dev, 2 = test, 3 = release, 4 = release2
        when(MySharedPrences.getString(this, "app_api_status", "0")) {
            "1" -> {
                // Only the active button gets the red tint, while isSelected is set on all three
                // buttons so that exactly one of them is selected.
                findViewById<TextView>(R.id.dev)?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#DD1A21"));
                findViewById<TextView>(R.id.test)?.isSelected = false;
                findViewById<TextView>(R.id.dev)?.isSelected = true;
                findViewById<TextView>(R.id.release)?.isSelected = false;
            }
            "2" -> {
                findViewById<TextView>(R.id.test)?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#DD1A21"));
                findViewById<TextView>(R.id.dev)?.isSelected = false;
                findViewById<TextView>(R.id.test)?.isSelected = true;
                findViewById<TextView>(R.id.release)?.isSelected = false;
            }
            "3" -> {
                findViewById<TextView>(R.id.release)?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#DD1A21"));
                findViewById<TextView>(R.id.dev)?.isSelected = false;
                findViewById<TextView>(R.id.test)?.isSelected = false;
                findViewById<TextView>(R.id.release)?.isSelected = true;
            }
        }

        // Every field after the first starts with "\n" so each one sits on its own line, and the
        // "\n\n" before the user section leaves a blank line between device and user details.
        val deviceInfo = StringBuilder().apply {
            append("手机型号：${TCSystemUtil.getAndroidModel()}")
            append("\n手机系统：${TCSystemUtil.getAndroidVersion()}")
            append("\n所在地区和语言：${TCSystemUtil.getAndroidCondition()}")
            append("\n手机品牌：${Build.BRAND}")
            append("\n主机地址：${Build.HOST}")
            append("\n手机ID：${Build.ID}")
            append("\napp版本名：6.9.5")
            append("\napp版本号：17246")
            append("\noaid：${BaseApplication.oaId}")
            append("\nUUID：${TCSystemUtil.getUUId(this@DebugActivity)}")
            append("\nandroidId：${TCSystemUtil.getAndroidId(this@DebugActivity)}")
            append("\n渠道：${TCSystemUtil.getChannel(this@DebugActivity)}")
            // Reported as width*height, for example 1080*2340.
            append("\n手机尺寸：${ScreenUtil.getScreenWidth(this@DebugActivity)}*${ScreenUtil.getScreenHeight(this@DebugActivity)}")
            append("\n系統通知开关：${TCSystemUtil.getNotifiState(this@DebugActivity)}")
            append("\n\n使用者信息")
            append("\n用户id：${UserInfoCache.getUserId(this@DebugActivity)}")
            append("\n昵称：${UserInfoCache.getUserName(this@DebugActivity)}")
            append("\n登录token：${UserInfoCache.getToken(this@DebugActivity)}")
        }
        // The safe call means that if the layout has no device_info view, the report is built but
        // never shown.
        findViewById<CustomCopyEditText>(R.id.device_info)?.setText(deviceInfo)
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_user_debug
    }

    override fun addListener() {
        // All four handlers follow the same order: toast, save the environment code, update the
        // selection, clear the cached user, then exit. The cached user is removed so the next
        // launch does not start with the user data from the previous environment.
        findViewById<TextView>(R.id.test)?.setOnClickListener {
            TCToastUtils.showToast(this, "请重新启动APP！")
            UserInfoCache.removeUserInfo(this)
            MySharedPrences.putString(this, "app_api_status", "2")
            findViewById<TextView>(R.id.test)?.isSelected = true;
            findViewById<TextView>(R.id.release)?.isSelected = false;
            UserInfoCache.removeUserInfo(this)
            // The app exits right after the selection update, so that update is seen only briefly;
            // the saved code is what the next launch relies on.
            ActivityUtil.exit()
        }
        findViewById<TextView>(R.id.release)?.setOnClickListener {
            TCToastUtils.showToast(this, "请重新启动APP！")
            MySharedPrences.putString(this, "app_api_status", "3")
            findViewById<TextView>(R.id.test)?.isSelected = false;
            findViewById<TextView>(R.id.release)?.isSelected = true;
            UserInfoCache.removeUserInfo(this)
            ActivityUtil.exit()
        }
        findViewById<TextView>(R.id.dev)?.setOnClickListener {
            TCToastUtils.showToast(this, "请重新启动APP！")
            MySharedPrences.putString(this, "app_api_status", "1")
            findViewById<TextView>(R.id.test)?.isSelected = false;
            findViewById<TextView>(R.id.release)?.isSelected = false;
            findViewById<TextView>(R.id.dev)?.isSelected = true;
            UserInfoCache.removeUserInfo(this)
            ActivityUtil.exit()
        }
        findViewById<TextView>(R.id.release2)?.setOnClickListener {
            TCToastUtils.showToast(this, "请重新启动APP！")
            MySharedPrences.putString(this, "app_api_status", "4")
            findViewById<TextView>(R.id.test)?.isSelected = false;
            findViewById<TextView>(R.id.release)?.isSelected = false;
            findViewById<TextView>(R.id.release2)?.isSelected = true;
            UserInfoCache.removeUserInfo(this)
            ActivityUtil.exit()
        }
    }

    /**
     * Left empty because each button's clicks are handled by the lambdas set in addListener.
     */
    override fun onClick(v: View){
    }

    /**
     * Only forwards to the superclass and adds no handling of its own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
