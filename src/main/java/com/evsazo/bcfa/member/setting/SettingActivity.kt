/*
 * Runs the account settings screen: each row leads to navigation, sharing, cache clearing, logout
 * or an update check, and the push and recommendation switches are stored in shared preferences.
 * The update flow runs from checkForUpdate through the UpdateDialog confirm to downloadApk, whose
 * ApkDownloadCallback then calls back into installApk. Result code 2 links this screen with
 * others. It is set on finish after a cache clear and after logout, and a child screen that
 * returns it makes initData refresh the version and cache labels. The broadcast receiver
 * registered in initView is unregistered in onDestroy.
 */
package com.evsazo.bcfa.member.setting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.shared.MySharedPrences
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.soltalia.loginmodule.suggest.SuggestActivity
import com.suke.widget.SwitchButton
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import qmyx.cache.CacheCleaner
import app.device.PushManager
import qmyx.dialog.UpdateDialog
import qmyx.dialog2.LogoutDialog
import org.greenrobot.eventbus.EventBus
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.invite.BaseDialog
import app.invite.MessageDialog
import com.alibaba.fastjson.JSONObject
import app.network.ShareUtil
import qmyx.popup.ProgressPopup
import app.result.ApiResult
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File

class SettingActivity : BaseActivity() {

    /**
     * Stays 0 until a version response carries versionCode; onClose records a dismissed version
     * only when this is non-zero.
     */
    private var remoteVersionCode: Int = 0  // 远程版本版本号
    private var flag: Boolean = false
    /**
     * Filled from the version response; while it is empty, the update dialog's confirm starts no
     * download.
     */
    private var downloadUrl: String = ""

    /**
     * Set once the user confirms clearing the cache, so that finish reports result code 2 to the
     * caller.
     */
    private var cacheCleared: Boolean = false
    /**
     * Created on the first update check and reused afterwards, so its listener is attached only
     * once.
     */
    private var updateDialog: UpdateDialog? = null
    /**
     * Built in initView with EmptyDialogCallback, so confirming or cancelling it runs no action
     * here.
     */
    private var cancellationDialog: LogoutDialog? = null

    /**
     * Every view lookup uses a safe call, so a layout without one of these ids leaves that row
     * without a handler. Most click handlers act only when BtnClickUtil.isFastClick lets the click
     * through.
     */
    override fun addListener() {

        findViewById<TextView>(R.id.set_env)?.setOnClickListener(this::onDebugClick)

        // 下载包-查看下载包页面
        findViewById<TextView>(R.id.user_update_package_view)?.setOnClickListener { onDownloadPageClick(this, it) }

        // 发VLog
        findViewById<TextView>(R.id.pub_vlog)?.setOnClickListener { onVlogClick(this, it) }

        // 账号注销
        findViewById<TextView>(R.id.cancellation)?.setOnClickListener { onCancellationClick(this, it) }

        // 分享
        findViewById<TextView>(R.id.user_share)?.setOnClickListener { onShareClick(this, it) }

        // 收货地址
        findViewById<TextView>(R.id.user_address)?.setOnClickListener { onAddressClick(this, it) }

        // 绑定手机号
        findViewById<TextView>(R.id.bind_phone_view)?.setOnClickListener { onChangePhoneClick(this, it) }

        // 建议反馈
        findViewById<TextView>(R.id.user_suggest)?.setOnClickListener { onSuggestClick(this, it) }

        // 隐私
        findViewById<TextView>(R.id.user_agree)?.setOnClickListener { onPrivacyClick(this, it) }

        // 关于
        findViewById<TextView>(R.id.setting_about)?.setOnClickListener { onAboutClick(this, it) }

        // 清除缓存
        findViewById<LinearLayout>(R.id.user_cache_view)?.setOnClickListener { onClearCacheClick(this, it) }

        // 检查更新
        findViewById<LinearLayout>(R.id.user_update_view)?.setOnClickListener { onUpdateClick(this, it) }

        // 退出登录
        findViewById<TextView>(R.id.submit_logout)?.setOnClickListener { onLogoutClick(this, it) }

        // 订阅列表
        findViewById<TextView>(R.id.user_subscribe)?.setOnClickListener { onSubscribeClick(this, it) }

        // 允许消息推送
        findViewById<SwitchButton>(R.id.user_push_btn)?.setOnCheckedChangeListener { view, isChecked ->
            onPushSwitched(this, view, isChecked)
        }
        // 允许推荐
        findViewById<SwitchButton>(R.id.user_d_push_btn)?.setOnCheckedChangeListener { view, isChecked ->
            onRecommendSwitched(this, view, isChecked)
        }
    }

    /**
     * setResult must come before super.finish for the caller to receive it. Without a cache clear,
     * the result stays whatever was set earlier, such as the 2 set by logout.
     */
    override fun finish() {
        if (cacheCleared) {
            setResult(2)
        }
        super.finish()
    }

    /**
     * Fills the version and cache labels. onActivityResult calls this again whenever a child
     * screen returns code 2, so it must tolerate repeated calls.
     */
    override fun initData() {

        // The version label is a fixed string, not read from the installed package.
        findViewById<TextView>(R.id.user_update_version)?.text = "V6.9.5"

        // 缓存大小，计算缓存大小
        findViewById<TextView>(R.id.user_cache_total)?.text = CacheCleaner.getCacheSize(this)
    }

    override fun initView() {
        initTitleBar(true)
        showBack()
        showTitle("账号设置")

        // 获取消息推送开关状态
        val isPushEnabled = SharedPreUtil.getInstance(this).getSharedPreference("key_push_enabled", true) as Boolean
        findViewById<SwitchButton>(R.id.user_push_btn)?.setChecked(isPushEnabled)

        // 获取推荐开关状态
        val isRecommendEnabled = SharedPreUtil.getInstance(this).getSharedPreference("key_recommend_enabled", false) as Boolean
        findViewById<SwitchButton>(R.id.user_d_push_btn)?.setChecked(isRecommendEnabled)


        cancellationDialog = LogoutDialog(this, EmptyDialogCallback())

        // 检测用户是否登录
        if (UserInfoCache.getToken(this) != "") {
            findViewById<CardView>(R.id.cv_normal)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.user_suggest)?.visibility = View.VISIBLE
            findViewById<CardView>(R.id.cv_logout)?.visibility = View.VISIBLE
        } else {
            findViewById<CardView>(R.id.cv_normal)?.visibility = View.GONE
            findViewById<TextView>(R.id.user_suggest)?.visibility = View.GONE
            findViewById<CardView>(R.id.cv_logout)?.visibility = View.GONE
        }

        // The developer card is hidden whatever the login state.
        findViewById<CardView>(R.id.cv_dev)?.gone()

        // Paired with the unregisterReceiver call in onDestroy.
        registerBroadcastReceiver(receiverAction)
    }


    /**
     * Only the result code is checked, whatever the request code was; code 2 reloads the version
     * and cache labels.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2) {
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Reports a page view on every resume, not only when the screen is first created.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "账户设置页", "")
    }

    private fun onDebugClick(view: View) {
        ARouter.getInstance().build("/qmyx/debug/activity").navigation()
    }

    /**
     * On success, it clears the cached user, sets result 2, posts an ApiResult with code 7 on
     * EventBus for any subscribers, then finishes. On failure, only a toast appears and the screen
     * stays open.
     */
    private fun requestLogout() {
        val httpApiClient = HttpApiClient.getInstance(this)
        httpApiClient.getWithoutParams(ApiEndpoints.loginOutApi, object : Callback {
            override fun onFail(error: String) {
                TCToastUtils.showToast(this@SettingActivity,error)
            }

            override fun onSuccess(dataObj: JSONObject) {
                UserInfoCache.removeUserInfo(this@SettingActivity)

                this@SettingActivity.setResult(2)

                val apiResult: ApiResult<*> = ApiResult<Any?>()
                apiResult.setCode(7)
                EventBus.getDefault().post(apiResult)
                finish()
            }

            override fun onFinish() {

            }
        })
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_setting
    }


    companion object {

        /**
         * Starts this screen for result with request code 1, so the caller's onActivityResult
         * receives the code set before finish.
         */
        @JvmStatic
        fun startSettingAcyivity(activity: Activity) {
            val intent = Intent(activity, SettingActivity::class.java)
            intent.putExtra("page", "name")
            intent.putExtra("age", "24")
            activity.startActivityForResult(intent, 1)
        }

    }

    /**
     * Builds a mini-program path that carries the current user id as fuserid, and shares it with
     * the user's name and photo.
     */
    private fun onShareClick(activity: SettingActivity, it: View) {
        if (BtnClickUtil.isFastClick(activity, it)) {
            val path = "/packageA/pages/choiceOfficer/he_index?fuserid=${UserInfoCache.getUserId(activity!!)}"
            ShareUtil.shareMiniProgram(activity,path,UserInfoCache.getUserName(activity!!),UserInfoCache.getUserPhoto(activity!!),-1)

        }
    }

    private fun onUpdateClick(activity: SettingActivity, it: View) {
        if (BtnClickUtil.isFastClick(activity, it)) {
            activity?.checkForUpdate()

        }
    }

    private fun onDownloadPageClick(activity: SettingActivity, it: View) {
        BaseJumpUtil.openUrl(activity, "https://www.pgyer.com/example")
    }

    /**
     * Clearing happens only after the user confirms in the dialog. The label is then set to 0M
     * directly rather than recomputed, and cacheCleared makes finish report 2.
     */
    private fun onClearCacheClick(activity: SettingActivity, it: View) {
        if (BtnClickUtil.isFastClick(activity, it)) {
            val messageDialog = MessageDialog(activity, object : BaseDialog.ConfirmCallback {
                override fun confrim() {
                    activity.cacheCleared = true
                    CacheCleaner.clearCache(activity)
                    activity.findViewById<TextView>(R.id.user_cache_total)?.text = "0M"
                }

                override fun clearn() {

                }

            }, "确认是否清除缓存")
            messageDialog.show()
            messageDialog.setTitleText("")
        }
    }

    private fun onLogoutClick(activity: SettingActivity, it: View) {
        if (BtnClickUtil.isFastClick(activity, it)) {
            activity.requestLogout()
        }
    }

    private fun onSubscribeClick(activity: SettingActivity, it: View) {
        if (BtnClickUtil.isFastClick(activity, it)) {
            ARouter.getInstance().build("/memberCenter/subscribeList/Activity").navigation()
        }
    }

    /**
     * Only stores the flag; unlike the push switch, it starts and stops nothing.
     */
    private fun onRecommendSwitched(activity: SettingActivity, view: SwitchButton, isChecked: Boolean) {
        // 处理开关状态变化的逻辑
        LogUtil.getInstance().d("==isChecked:" + isChecked)
        // 保存开关状态到 SharedPreferences
        SharedPreUtil.getInstance(activity).put("key_recommend_enabled", isChecked)
    }

    /**
     * Saves the flag first so that initView restores the same state on the next visit. It then
     * turns push on with startPush followed by enablePush, or off with stopPush.
     */
    private fun onPushSwitched(activity: SettingActivity, view: SwitchButton, isChecked: Boolean) {
        // 处理开关状态变化的逻辑
        LogUtil.getInstance().d("==isChecked:" + isChecked)
        // 保存开关状态到 SharedPreferences
        SharedPreUtil.getInstance(activity).put("key_push_enabled", isChecked)

        if (isChecked) {
            PushManager.startPush()
            PushManager.enablePush()
        } else {
            PushManager.stopPush()
        }
    }

    /**
     * Uses UserInfoCache.isLogin rather than the token check in initView, and sends logged-out
     * users to login instead of the recorder.
     */
    private fun onVlogClick(activity: SettingActivity, it: View) {
        if (UserInfoCache.isLogin(activity)) {
            ARouter.getInstance().build("/qmyx/video/record").navigation()
        } else {
            com.evsazo.lwblibrary.utils.BaseJumpUtil.startLogin(activity)
        }
    }

    /**
     * Shows the dialog built in initView; before initView has run, the field is null and nothing
     * happens.
     */
    private fun onCancellationClick(activity: SettingActivity, it: View) {
       cancellationDialog?.show()
    }

    /**
     * Opens the web view route with the H5 privacy page, a title and showTop set to true.
     */
    private fun onPrivacyClick(activity: SettingActivity, it: View) {
        if (BtnClickUtil.isFastClick(activity, it)) {
            ARouter.getInstance().build("/qmyx/webview/activity")
                .withString("url", UrlConfig.getH5HashPagesUrl() + "agreement/privacy").withString(
                    "title", "隐私政策"
                ).withBoolean("showTop", true).navigation()
        }
    }

    /**
     * Navigates with request code 1, so the phone screen's result reaches onActivityResult, where
     * code 2 reruns initData.
     */
    private fun onChangePhoneClick(activity: SettingActivity, it: View) {
        if (BtnClickUtil.isFastClick(activity, it)) {
            ARouter.getInstance().build("/memberCenter/changePhone/Activity").navigation(activity, 1)
        }
    }

    private fun onAddressClick(activity: SettingActivity, it: View) {
        if (BtnClickUtil.isFastClick(activity, it)) {
            ARouter.getInstance().build("/memberCenter/meAddress/Activity").navigation()
        }
    }

    private fun onSuggestClick(activity: SettingActivity, it: View) {
        if (BtnClickUtil.isFastClick(activity, it)) {
            SuggestActivity.start(activity)
        }
    }

    private fun onAboutClick(activity: SettingActivity, it: View) {
        if (BtnClickUtil.isFastClick(activity, it)) {
            // Unlike the privacy page, this passes no title or showTop flag.
            ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5HashPagesUrl() + "aboutUs/about").navigation()
        }
    }

    /**
     * Saves to app.apk under the app's internal files directory and creates the parent folders
     * when the file is absent. The same directory and name go to download, so the File given to
     * the callback points at the downloaded APK. The popup starts at 0; the callback then advances
     * it, dismisses it and installs the file on success.
     */
    private fun downloadApk(url: String) {
        val apkPath = filesDir.path
        val file = File(apkPath, "app.apk")
        if (!file.exists()) {
            file.parentFile?.mkdirs()
        }

        val progressPopup = ProgressPopup(this@SettingActivity)
        progressPopup.show()
        progressPopup.setProgress(0)

        val httpApiClient = HttpApiClient.getInstance(this@SettingActivity)
        httpApiClient!!.download(url, apkPath, "app.apk", ApkDownloadCallback(file,progressPopup,this))
    }


    private fun checkLoggedIn(): Boolean {
        if (UserInfoCache.getToken(this) == "") {
            com.evsazo.lwblibrary.utils.BaseJumpUtil.startLogin(this)
            return false
        }
        return true
    }

    // 安装APK
    fun installApk(file: File) {
        // From Android N onward, a FileProvider content URI with a read grant is needed, because
        // file URIs cannot be passed to other apps; older versions use the plain file URI. The
        // authority must match a provider declared in the manifest. Any exception, such as an
        // unknown authority, is only printed, and no installer opens.
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Intent.ACTION_VIEW
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uriForFile = FileProvider.getUriForFile(this, "com.evsazo.bcfa.provider", file)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            }
            startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call queries the version endpoint with type 1101 and version 17246. A versionCode above
     * 17246 shows the reused dialog with force update off; anything else toasts that the app is
     * current. For example, 17250 opens the dialog and 17246 shows the toast. The fields
     * downloadUrl and remoteVersionCode hold the response, so the dialog's listener reads the
     * latest values.
     */
    private fun checkForUpdate() {
        if (updateDialog == null) {
            updateDialog = UpdateDialog(this, object : UpdateDialog.UpdateListener {
                override fun onConfirm() {
                    if (downloadUrl != "") {
                        downloadApk(downloadUrl)
                    }
                }

                override fun onClose() {
                    // Closing records the version in qmyx_update_version as a comma-separated
                    // list: an empty value becomes 17250, then 17250,17260 after a later close.
                    val remoteVersionCode = remoteVersionCode
                    if (remoteVersionCode != 0) {
                        // 记录用户关闭过更新提示的版本号
                        val vCode = MySharedPrences.getString(this@SettingActivity, "qmyx_update_version", "")!!
                        MySharedPrences.putString(
                            this@SettingActivity,
                            "qmyx_update_version",
                            if (vCode == "") {
                                remoteVersionCode.toString()
                            } else {
                                "$vCode,$remoteVersionCode"
                            }
                        )
                    }
                    // Runs even when no version is known, so closing always dismisses the dialog.
                    updateDialog!!.dismiss()
                }
            })
        }
        var params: SimpleRequest? = SimpleRequest()
        params!!.put("type", "1101")
        params.put("version", 17246)
        HttpApiClient.getInstance(this).get(ApiEndpoints.versionV2Api, params, object : Callback {
            override fun onFail(error: String) {
                TCToastUtils.showToast(this@SettingActivity, error)
            }

            override fun onFinish() {
            }

            override fun onSuccess(dataObj: JSONObject) {
                // Each field is read only when its key is present, so a missing key leaves
                // downloadUrl or remoteVersionCode at the value from an earlier response instead
                // of resetting it.
                if (dataObj.getString("downloadUrl") != null) {
                    downloadUrl = dataObj.getString("downloadUrl")
                }
                if (dataObj.getString("versionCode") != null) {
                    remoteVersionCode = dataObj.getInteger("versionCode").toInt()
                }
                var version: String = ""
                if (dataObj.getString("version") != null) {
                    version = dataObj.getString("version")
                }
                version?.let {
                    val versionInfo = dataObj.getString("versionInfo")
                    LogUtil.d("_versionCode", remoteVersionCode.toString() + ", " + 17246)
                    if (remoteVersionCode <= 17246) {
                        // 已经是最新版本，不需要更新
                        TCToastUtils.showToast(this@SettingActivity, "已是最新版本！")
                    } else {
                        updateDialog!!.show()
                        updateDialog!!.setForceUpdate(false)
                        updateDialog!!.setVersionInfo(versionInfo, version)
                    }
                }

            }

        })
    }
}
