/*
 * Sends tracking events as JSON to a server path and keeps a database backlog of events that
 * failed to send. upload adds device fields, then posts through doUpload on the IO dispatcher. A
 * failed post is stored as a TrackerFailBean through a lazily created view model. A successful
 * post triggers a replay of the cached events for the same path, deleting each one that now
 * succeeds. The uploading flag, checked and set under the object's lock, lets only one replay run
 * at a time.
 */
package com.evsazo.lwblibrary.statistical.tracker.tools

import android.app.Activity
import android.os.Build
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.db.table.TrackerFailBean
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.statistical.tracker.page.PageInfo
import com.evsazo.lwblibrary.statistical.tracker.page.PageTracker
import com.evsazo.lwblibrary.statistical.tracker.page.SessionManager
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.RemoteIp
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.vm.mine.MyViewModel
import viewmodel.ViewModelFactory
import java.text.SimpleDateFormat
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object Uploader {
    const val TAG = "Uploader"

    /**
     * 设备信息
     */
    private fun addDeviceInfo(json: JSONObject, activity: Activity): Unit {
        // Put replaces any value the caller already set under these keys.
        json.put("ip", RemoteIp.getRemoteIp())
        json.put("sessionId", SessionManager.sessionId())
        json.put("deviceId", TCSystemUtil.getUUId(activity))
        json.put("os", "android")
        json.put("osVersion", TCSystemUtil.getAndroidVersion())
        json.put("screenHeight", ScreenUtil.getScreenHeight(activity))
        json.put("screenWidth", ScreenUtil.getScreenWidth(activity))
        json.put("manufacturer", Build.MANUFACTURER)
        json.put("packageName", activity.application.packageName)
        json.put("model", TCSystemUtil.getAndroidModel())
        json.put("appVersion", SysUtil.getCurrentVersion(activity))
    }

    /**
     * 添加浏览器信息
     */
    fun addBrowserInfo(json: JSONObject): Unit {
        json.put("browser", "osBrowser")
        json.put("browserVersion", "unknown")
        json.put("invokePlatform", "android")
    }

    /**
     * 添加页面信息
     */
    fun addPageInfo(json: JSONObject): Unit {
        // With no current page, all three keys are still written, each with a null value.
        val pageInfo: PageInfo? = PageTracker.currentPage()
        json.put("url", pageInfo?.url)
        json.put("referrer", pageInfo?.referrer)
        json.put("referrerScreenName", pageInfo?.referrerScreenName)
    }

    /**
     * Locked so that concurrent IO coroutines create at most one view model.
     */
    @Synchronized
    private fun getViewModel(): MyViewModel {
        if (viewModel == null) {
            viewModel =
                ViewModelFactory.getProvider(BaseApplication.getInstance())
                    .create(MyViewModel::class.java)
        }
        return viewModel!!
    }

    fun upload(json: JSONObject, api: String) {
        // With no top activity, the event is neither sent nor cached.
        val activity = ActivityUtil.getTopActivity() ?: return
        // Example: "/track/event" becomes "track/event", so cached rows and the replay query share
        // one key whether or not the caller adds a leading slash.
        val url = if (api.startsWith("/")) api.substring(1) else api
        // 添加设备信息
        addDeviceInfo(json, activity)
        MainScope().launch {
            withContext(Dispatchers.IO) {
                val success = doUpload(json, url)
                val viewModel = getViewModel()
                // The stored row keeps the payload with its device fields, plus the app id and the
                // server time of the failure.
                if (!success) {
                    // 缓存到数据库
                    val bean = TrackerFailBean(
                        UUID.randomUUID().toString(),
                        viewModel.getAppId(),
                        url,
                        json.toJSONString(),
                        DateUtils.getServiceSystemTime()
                    )
                    viewModel.saveFailBean(bean)
                } else {
                    // 重试缓存
                    synchronized(this@Uploader) {
                        // Returns only from withContext: this successful event stays sent, but the
                        // replay is skipped while another replay runs.
                        if (uploading) {
                            return@withContext
                        }
                        uploading = true
                    }
                    // Only events cached under this exact path are retried.
                    val beans = viewModel.getFailBeans(url)
                    LogUtil.d(TAG, "cache count = ${beans.size}")
                    for (bean in beans) {
                        try {
                            val json = JSON.parseObject(bean.json)
                            // Replaces any eventTime in the payload with the stored failure time,
                            // formatted as "yyyy-MM-dd HH:mm:ss".
                            json["eventTime"] =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(bean.eventTime)
                            val flag = doUpload(json, bean.url)
                            // Rows that fail again stay cached until a later successful upload
                            // replays them.
                            if (flag) {
                                viewModel.deleteFailBean(bean.id)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Cleared after the loop so the next successful upload can start a new replay.
                    uploading = false
                }
            }
        }
    }

    private var viewModel: MyViewModel? = null
    @Volatile
    private var uploading = false

    private suspend fun doUpload(json: JSONObject, url: String): Boolean {
        var success = false
        // With no top activity this returns false, so upload caches the event.
        val api = ActivityUtil.getTopActivity()?.let { Api.getInstance(it) } ?: return false
        val response = api.post(url, json, false)
        LogUtil.d(TAG, response)
        if (response != null) {
            try {
                val jsonObject = JSON.parseObject(response)
                // Success needs a body that parses to an object with code 200; a missing code
                // reads as 0 and counts as failure.
                if (jsonObject != null && jsonObject.getIntValue("code") == 200) {
                    success = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return success
    }
}
