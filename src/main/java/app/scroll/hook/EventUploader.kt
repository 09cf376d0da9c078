/*
 * Sends analytics events as JSON to a relative API path after adding device details, and stores
 * each failed event through a shared view model as a TrackerFailBean record. When a send succeeds,
 * it re-sends the stored failures for that same path, and the cacheFlushing flag keeps that flush
 * to one at a time. reportEvent is the entry point, sendJson posts through the top activity's
 * HttpClient, and getViewModel creates the view model on first use. addBrowserInfo and addPageInfo
 * are separate helpers that callers may apply to the JSON before reporting.
 */
package app.scroll.hook

import android.app.Activity
import android.os.Build
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.db.table.TrackerFailBean
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.RemoteIp
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.vm.mine.MyViewModel
import java.text.SimpleDateFormat
import java.util.UUID
import app.http.HttpClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.statistics.PageTracker
import app.statistics.WebPathHistory
import app.factory.MyViewModelFactoryProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers

object EventUploader {
    const val TAG = "Uploader"
    /**
     * Set when a flush starts and cleared when it ends; volatile so the IO threads running later
     * uploads see the cleared value.
     */
    @Volatile
    private var cacheFlushing = false
    private var viewModel: MyViewModel? = null
    /**
     * Synchronized so concurrent IO coroutines create at most one view model, which every later
     * call reuses.
     */
    @Synchronized
    private fun getViewModel(): MyViewModel {
        if (viewModel == null) {
            val application = BaseApplication.getInstance()
            val factory = MyViewModelFactoryProvider.provideViewModelFactory(application)
            viewModel = factory.create(MyViewModel::class.java)
        }
        return viewModel!!
    }

    // Posts the event and reports whether the server answered with code 200.
    private suspend fun sendJson(json: JSONObject, url: String): Boolean {
        // With no top activity no request is made and the result is false; otherwise success needs
        // a body that parses to an object whose integer code is 200, so a null body, unparsable
        // text or any other code gives false.
        return ActivityUtil.getTopActivity()?.let {
            var result = HttpClient.getInstance(it).post(url, json, false)
            LogUtil.d(TAG, result)
            if (result != null) {
                try {
                    val resultObj = JSON.parseObject(result)
                    return@let resultObj != null && resultObj.getInteger("code") == 200
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            false
        } ?: false
    }

    /**
     * Puts the device fields into the caller's JSON, replacing any values already under the same
     * keys.
     */
    private fun addDeviceInfo(json: JSONObject, activity: Activity) {
        val ip = RemoteIp.getRemoteIp()
        json.put("ip", ip)
        json.put("sessionId", PageTracker.sessionEntryPage)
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

    fun addBrowserInfo(json: JSONObject) {
        json.put("browser", "osBrowser")
        json.put("browserVersion", "unknown")
        json.put("invokePlatform", "android")
    }

    fun addPageInfo(json: JSONObject) {
        val webPathHistory = WebPathHistory.peek()
        json.put("url", webPathHistory?.url)
        json.put("referrer", webPathHistory?.referrer)
        json.put("referrerScreenName", webPathHistory?.referrerScreenName)
    }

    /**
     * Returns at once when no activity is in front, so that event is neither sent nor cached.
     */
    fun reportEvent(json: JSONObject, api: String) {
        val activity = ActivityUtil.getTopActivity()
        if(activity == null) {
            return
        }
        var logUrl = api
        // Strips one leading slash, so "/log" becomes "log" and the stored record's url matches
        // the later lookup by logUrl.
        if(api.startsWith("/")) {
            logUrl = api.substring(1)
        }
        addDeviceInfo(json, activity)
        // Runs the upload on the IO dispatcher, so the caller returns before the request finishes.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                val success = sendJson(json, logUrl)
                val viewModel = getViewModel()
                if(!success) {
                    // Keep the failed event so it can be re-sent after a later successful upload.
                    val failBean = TrackerFailBean(
                        id = UUID.randomUUID().toString(),
                        userId = viewModel.getCount(),
                        url = logUrl,
                        json = json.toJSONString(),
                        eventTime = DateUtils.getServiceSystemTime()
                    )
                    viewModel.saveTrackerFail(failBean)
                } else {
                    // Checks and claims the flag under one lock: the block runs only when no flush
                    // is active, and a success that arrives during a flush skips flushing.
                    if(synchronized(this@EventUploader) { (!cacheFlushing).also { if (it) cacheFlushing = true } }) {
                        val cacheEvents = viewModel.loadTrackerFailsByUrl(logUrl)
                        LogUtil.d(TAG, "cache count = ${cacheEvents.size}")
                        cacheEvents.forEach { failBean ->
                            try {
                                // Sets eventTime on the stored JSON to the record's saved time,
                                // formatted as "yyyy-MM-dd HH:mm:ss".
                                val json = JSON.parseObject(failBean.json).apply {
                                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    put("eventTime", format.format(failBean.eventTime))
                                }
                                val success = sendJson(json, failBean.url)
                                // Only events that send successfully are deleted by id; failed
                                // ones stay stored for a later flush.
                                if(success) {
                                    viewModel.removeVideo(failBean.id)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Clears the flag so the next successful upload can start another flush.
                        cacheFlushing = false
                    }
                }
            }
        }
    }
}
